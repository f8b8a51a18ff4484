/*
 * Keeps a string array that setArray fills from StringUtil.clone with element 2 replaced, while
 * main binds an index in the system session container and prints the row count of a filtered,
 * ordered read.
 */
package vig.core.test;

import vig.core.SessionContainer;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.StringUtil;

public class TestAddress
{
    protected String array[] = null;

    public void setArray(String[] array, String tt)
    {
    	this.array = StringUtil.clone(array);
    	// Index 2 is written unconditionally, so the array returned by clone needs at least three
    	// elements or this throws.
    	this.array[2] = "changed";
    }
    
    public String[] getArray()
    {
    	return this.array;
    }

	public static void main(String[] args)
	{
		try
		{
			SessionContainer container = RuntimeSystem.getSystemSessionContainer();
			int rd = container.bind("00000500094");
			String[] results = {"userid as id",
							 "NickName as name"};
			String[][] users = container.read(rd, results, "userid like '%5%' and nickname != 'sss'", "id", "id != 'a'", "order by userid, nickname desc", false, 1,20);
			if(users == null)
				return;
			System.out.println(users.length);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

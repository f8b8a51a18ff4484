/*
 * JUnit test case that builds a new SessionContainer before each test and drops it afterwards,
 * then deletes, writes and reads records on record 0, turning any exception into a failed
 * assertion. testInsert runs testDelete first, writes a decoded record and then prints every row
 * read back. main runs outside JUnit: it logs in through RuntimeSystem, binds an index, writes a
 * two-row array and prints the two columns read from it.
 */
package vig.core.test.sessioncontainer;

import junit.framework.TestCase;

import vig.core.SessionContainer;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.MetaDataEncode;
import vig.core.vrengine.structure.RDKeeper;

public class TestSessionContainer extends TestCase
{
	private SessionContainer container = null;


    public static String rdindex1 = null;
    public static String rdindex2 = "00000100000001000001500000002";
    public static String rdindex3 = null;
    public static String rdindex4 = null;

	public TestSessionContainer(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
		// Created per test, so no container state carries over between test methods.
		container = new SessionContainer("000001", "234534", "00000100000001");
	}

	protected void tearDown() throws Exception
	{
		container = null;
		super.tearDown();
	}

	public void testBind_BasicVR()
	{
		try
		{
			RDKeeper rdKeeper = RDKeeper.getInstance();
			String str = null;
			assertEquals(rdindex2, "00000100000001000001580000000");
		}
		catch(Exception e)
		{
			System.err.println(e.getMessage());
			assertTrue(false);
		}
	}

    public void testDelete()
    {
        try
        {
            container.delete(0, "000001580000000000 = \"vega\" ");

		assertTrue(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }

    }

	public void testInsert()
	{
        // Runs the delete first, and its own assertion can fail testInsert before the write
        // happens.
        this.testDelete();

		// MetaDataEncode.decode2DArray turns the delimited text into the 2D array that is passed
		// to write.
		String[][] resource = MetaDataEncode.decode2DArray("cid##chid##name##owner##creator##resAddress##chancon##shared##acl##relationShip##reference##orderBy##publishPointer##keyword##sort##pubSort##disable##event##description***000001####asdf##testuser##testuser##000001500000000##0##M############asdf##0##0##0####");
		try
		{
			container.write(0, resource);
			assertTrue(true);
		}
		catch(Exception e)
		{
			System.err.println(e.getMessage());
			assertTrue(false);
		}
        printRecords();
	}



	private String[][] printRecords()
    {
        String[][] ss = null;
        try
        {
        	String[] columns = {""};
			// A read exception, or a null result reaching ss.length, lands in the catch, which
			// fails the test.
			ss = container.read(0, columns, "", "", "0", false, 0, 1000);
			for(int i = 0; i < ss.length; i++)
			{
                for(int j = 0; j < ss[i].length; j++)
                {
                	System.out.print(ss[i][j]);
                	System.out.print("    ");
                }
                System.out.println("");
			}
			return ss;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
			System.err.println(e.getMessage());
			assertTrue(false);
        }
        return ss;
    }

    public static void main(String[] args)
    {
    	try
		{
			SessionContainer container = RuntimeSystem.getSessionContainer("testuser", "PASSWORD_PLACEHOLDER");
			int rd = container.bind("00006500052");
			String[] columns = {"编号"};
			// A two-row array whose first row holds the field names creator, field6 and field7.
			container.write(rd, new String[][]{{"creator","field6","field7"},{"gg","http://localhost:8080/defaultroot/temp/test.doc","http://localhost:8080/defaultroot/temp/test.doc"}});
			String[][] ss = container.read(rd, new String[]{"filename","filetype"}, null, "filename", "", false, -1, -1);
			for(int i = 0; i < ss.length; i++)
			{
                for(int j = 0; j < ss[i].length; j++)
                {
                	// A null cell prints nothing, but the separator is still printed so the
                	// columns stay aligned.
                	if(ss[i][j] != null)
                		System.out.print(ss[i][j]);
                	System.out.print("    ");
                }
                System.out.println("");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.err.println(e.getMessage());
		}
	}
}

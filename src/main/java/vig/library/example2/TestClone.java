/*
 * Builds a copy of an object whose two string arrays are replaced by StringUtil.clone results,
 * while its name and map fields stay shared with the source. main exercises that copy.
 */
package vig.library.example2;

import java.util.HashMap;

import vig.core.util.StringUtil;

public class TestClone implements Cloneable {
	public String name = "jd";

	public String[] unit1 = new String[] { "tt", "qq" };

	public String[][] unit2 = null;

	private HashMap map = new HashMap();
    
	@Override
	public Object clone() {
		Object o = null;
		try {
			TestClone net = (TestClone) super.clone();

			net.unit1 = StringUtil.clone(this.unit1);

			net.unit2 = StringUtil.clone(this.unit2);

			return net;
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
 


	public static void main(String[] args) {
		 String[] ddddd = {"3","4"};
		
		 
		TestClone root = new TestClone();

		TestClone tt = new TestClone();
		// Both objects now hold tt's map, so the two puts below land in the same map.
		root.map = tt.map;
		tt.map.put("jd", "my value is ....");
		root.map.put("xy", "his value is ....");

		tt.unit2 = new String[][] { { "jd", "yy" } };
		root = (TestClone) tt.clone();
		root.unit1[1] = "BB";
		root.name = "yy";
		root.unit2 = new String[][] { { "jd2", "yy2" } };
    }
 
}

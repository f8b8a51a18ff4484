/*
 * Exercises StringUtil array helpers on a small header-plus-rows table and on the
 * three-dimensional tables field. trun2 runs first and reassigns table through cutColumn, and the
 * later calls work on that result. fun collects appended rows in rows, which main converts with
 * toArray2D.
 */
package vig.library.example2;

import java.util.LinkedList;

import vig.core.util.StringUtil;

public class TestString {
	private String[][] table = { { "userid", "TrueName", "Email" },
			{ "jd10", "jane doe", "jd@mail.example" },
			{ "000010", "smith", "smith@mail.example" } 
	};
	
	private LinkedList rows = new LinkedList();

	/**
	 * With a void return type this is an ordinary method, not a constructor, so new TestString()
	 * uses the default constructor.
	 */
	public void TestString() {
	}

	public void fun() {
		System.out.println("3 > 2");
		// fun1's parameters shadow the fields, so the field table is never reassigned here and
		// each print shows the same length, while rows grows by one per call.
		fun1(table, rows);
		System.out.println("resultset.length=" + table.length);
		fun1(table, rows);
		System.out.println("resultset.length=" + table.length);
		fun1(table, rows);
		System.out.println("resultset.length=" + table.length);
	}

	public void fun1(String[][] table, LinkedList rows) {

		String[][] dest = StringUtil.appendToArray(table, new String[] { "xxxx",
				"xxxxx", "xxxxx@mail.example" });
		dest[1][1] = "yyyyyyyyyyyy";
		System.out.println("fun()1 resultset.length=" + dest.length);
		rows.add(new String[] { "xxxx", "xxxxx", "xxxxx@mail.example" });

	}

	private String[][][] tables = {
			{ { "a1", "b1" }, { "a2", "b2" },
			},
			{ { "c1", "d1" }, { "c2", "d2" },
			},
	};

	public void trun(String[][][] table) {
		// The array passed in is changed in place, so trun(tss.tables) alters the field itself.
		table[1] = StringUtil.cutRow(table[1], 1);
		
	}
    
	public void trun2(){
		String[]	name = StringUtil.getRow(table, 0);
		// The column count is read once before the loop, so every column after the first is
		// cut.
		for (int j = 1, n = table[0].length; j < n; j++) {
			table = StringUtil.cutColumn(table, 1);			
		}	
		int b = 0;
	}
	
	public static void main(String[] args) {
		TestString tss = new TestString();
		
		
		tss.trun2();	
		

		tss.trun(tss.tables);
		String[][] dd = StringUtil.appendToArray(tss.table[0],tss.table);
		dd[0][0] = "ffffffff";
		tss.fun();

		LinkedList ss = tss.rows;
		String[][] table2D = StringUtil.toArray2D(ss);
		tss.rows = new LinkedList();
	}

}

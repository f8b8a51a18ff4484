/*
 * Data-access object that binds AbstractDAO to table1 with a Table1 prototype and registers no
 * persistent converter. main reads all rows, builds two Table1 objects and inserts them together,
 * then prints the count from the earlier read.
 */
package vig.library.example;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import vig.core.exception.VIGException;
import vig.library.AbstractObject.AbstractDAO;

public class Table1DAO extends AbstractDAO{

	public static String tablename = "table1";

	public Table1DAO(String sessionID) {
		try {
			// A VIGException is printed and not rethrown, so construction still completes.
			super.setEnv("ceshi", sessionID, tablename, new Table1());
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws VIGException {
		Table1DAO tableDAO = new Table1DAO("00013");

		List tableList = tableDAO.getObject((String) null);
		try {
			Table1 table = new Table1();

			table.setSn("0077");

			table.setCargoname("yy");

			table.setWight(99);

			// Building the price from the string "0.98" gives a BigDecimal of exactly that decimal
			// value, which a double literal would not.
			table.setPrice(new BigDecimal("0.98"));

			List insertList = new ArrayList();

			insertList.add(table);

			Table1 table2 = new Table1();
			table2.setSn("0088");
			table2.setCargoname("lxl");
			table2.setWight(99);
			table2.setPrice(new BigDecimal("1.98"));
			insertList.add(table2);
			// Runs without startTransaction; a VIGException here is rethrown to the caller.
			tableDAO.insertObject(insertList);

		} catch (VIGException e) {
			throw e;
		}

		System.out.println("finish insert");

		// tableList was fetched before the insert and is not fetched again.
		System.out.println(tableList.size());
	}

}

/*
 * Data-access object that binds AbstractDAO to T_UserBase with a UserBase prototype. main reads
 * all rows and deletes them inside a transaction when any exist. It then inserts two UserBase rows
 * and commits; on VIGException it rolls back with endTransaction(false) and rethrows.
 */
package vig.library.example;

import java.util.ArrayList;
import java.util.List;

import vig.core.exception.VIGException;
import vig.library.AbstractObject.AbstractDAO;

public class UserBaseDAO extends AbstractDAO{
	public static String tablename = "T_UserBase";

	public UserBaseDAO(String sessionID) {
		try {
			// Errors are printed but not rethrown, so the constructor returns even when setEnv
			// fails.
			super.setEnv("tresearch", sessionID, tablename, new UserBase());
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws VIGException{
		UserBaseDAO bd = new UserBaseDAO("00009");

		List objList = bd.getObject((String) null);
		try {
			if (objList.size() > 0) {
				// The transaction starts only inside this branch; with no existing rows, the
				// insert and endTransaction below run without startTransaction.
				bd.startTransaction();
				Object firstObject = objList.get(0);
				String condition = (String) null;
				// The condition is null, the same value passed to the read at the start of main.
				bd.deleteObject(condition);
				System.out.println("finish delete******************************");
			}

			UserBase empNu = new UserBase();
			empNu.setUserid("139");
			empNu.setTrueName("lxljj");
			empNu.setSex("男");
			List insertList = new ArrayList();
			insertList.add(empNu);

			UserBase empNu2 = new UserBase();
			empNu2.setUserid("138");
			empNu2.setTrueName("yybb");
			empNu2.setSex("女");
			insertList.add(empNu2);
			bd.insertObject(insertList);
			bd.endTransaction();

		} catch (VIGException e) {
			bd.endTransaction(false);
			throw e;
		}

		System.out.println("finish insert------------------------------");

		System.out.println(objList.size());
	}

}

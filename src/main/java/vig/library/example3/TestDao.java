/*
 * Reads T_UserSystem rows from the "ceshi" environment and prints them. main opens a transaction,
 * fetches the rows matching userId 3, prints each one through Test.toString and ends the
 * transaction.
 */
package vig.library.example3;

import java.util.List;

import vig.core.exception.VIGException;
import vig.library.AbstractObject.AbstractDAO;

public class TestDao extends AbstractDAO {
	
	public static String tablename = "T_UserSystem";
	public TestDao (String commId){
		try {
			// A VIGException from setEnv is only printed, so the constructor still returns.
			super.setEnv("ceshi", commId, tablename, new Test());
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) throws VIGException{
		TestDao dao = new TestDao("00001");
		dao.startTransaction();
		Test t =new Test();
		t.setUserId("3");
		t.setNickName("王五");
		t.setUserPWD("123");
		List<Test> list = dao.getObject("where userId = 3");
		for(int i=0;i<list.size();i++){
			System.out.println(list.get(i));
		}
		dao.endTransaction();
		System.out.println("finish");
	}
}

/*
 * Data-access object that binds AbstractDAO to T_UserSystem with a UserSystem prototype. main
 * reads all rows and clears them in a transaction if any exist. It inserts two users, then updates
 * the rows matching userid = 'lxl2' from a third object. It commits once at the end and rolls back
 * on VIGException.
 */
package vig.library.example;

import java.util.ArrayList;
import java.util.List;

import vig.core.exception.VIGException;
import vig.library.AbstractObject.AbstractDAO;

public class UserSystemDAO extends  AbstractDAO{

	public static String tablename = "T_UserSystem";
	
	public UserSystemDAO(String sessionID) {
		try {
			super.setEnv("ceshi", sessionID, tablename, new UserSystem());
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void main(String[] args) throws VIGException{
		UserSystemDAO userSystem = new UserSystemDAO("00013");
		
		List userSystemList = userSystem.getObject((String)null);
		try {
			if (userSystemList.size() > 0) {
				userSystem.startTransaction();
				Object firstObject = userSystemList.get(0);
				String where = (String)null;
				// where is null, the same value used for the read at the start of main.
				userSystem.deleteObject(where);;
				System.out.println("finish delete");
			}
			
			UserSystem empUser = new UserSystem();
			empUser.setUserid("lxl");
			empUser.setUserPWD("123456");
			List userList = new ArrayList();
			userList.add(empUser);
			UserSystem empUser2 = new UserSystem();
			empUser2.setUserid("lxl2");
			empUser2.setNickName("lxlname2");
			empUser2.setUserPWD("123457");
			userList.add(empUser2);
			userSystem.insertObject(userList);
			// empUser3 has the same id and password as empUser2 but no nickname; it goes to
			// updateObject together with the condition string.
			UserSystem empUser3 = new UserSystem();
			empUser3.setUserid("lxl2");
			empUser3.setUserPWD("123457");
			// A raw condition fragment with the id quoted inline; it picks the second user
			// inserted above.
			String str = "userid = 'lxl2'";
			userSystem.updateObject(empUser3, str);
			userSystem.endTransaction();
			
		} catch (VIGException e) {
			userSystem.endTransaction(false);
			throw e;
		}
		
		System.out.println("finish insert");
		System.out.println(userSystemList.size());
	}
}

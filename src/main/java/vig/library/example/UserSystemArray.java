/*
 * Works on T_UserSystem through AbstractArray as raw string arrays rather than mapped objects.
 * main reads the table and deletes all rows inside a transaction when the result length exceeds 1.
 * It then inserts a string array and commits, or rolls back on VIGException.
 */
package vig.library.example;

import vig.core.exception.VIGException;
import vig.core.util.StringUtil;
import vig.library.AbstractObject.AbstractArray;

public class UserSystemArray extends AbstractArray{
	public static String tablename = "T_UserSystem";
	
	public UserSystemArray(String sessionID) {
		try {
			super.setEnv("ceshi", sessionID, tablename);
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) throws VIGException{
		UserSystemArray userSystem = new UserSystemArray("00013");
		
		String[][] userSystemArray = userSystem.getArray((String)null);
		try {
			// The test is > 1, not > 0; userInsert below also puts column names in row 0.
			if (StringUtil.getLength(userSystemArray) > 1) {
				userSystem.startTransaction();
				
				String where = (String)null;
				
				userSystem.deleteObject(where);;
				System.out.println("finish delete");
			}
			// Row 0 names the columns; each later row holds values in that order.
			String[][] userInsert = {{"userid","nickName", "UserPWD"},{"lxl", "lxlname"},{"yy","yyname"}};
			userSystem.insertObject(userInsert);
			userSystem.endTransaction();
			
		} catch (VIGException e) {
			userSystem.endTransaction(false);
			throw e;
		}
		
		System.out.println("finish insert");
		System.out.println(StringUtil.getLength(userSystemArray));
		
	}
}

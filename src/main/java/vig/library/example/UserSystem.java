/*
 * Mapped object for user-system rows: user id, password and nickname as public strings with
 * setters.
 */
package vig.library.example;

import vig.library.AbstractObject.AbstractObject;

public class UserSystem extends AbstractObject{
	public String Userid = null;
	public String UserPWD = null;
	/**
	 * Stays null until set; the first row in the UserSystemDAO demo never sets it.
	 */
	public String NickName = null;
	public void setUserid(String userid) {
		this.Userid  =  userid;
	}
	public void setUserPWD(String userPWD) {
		this.UserPWD = userPWD;
	}	
	public void setNickName(String nickName) {
		this.NickName = nickName;
	}	

}

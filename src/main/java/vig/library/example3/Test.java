/*
 * A user record with three public string fields and setters; TestConstructor maps them to
 * TestPersistent.
 */
package vig.library.example3;

import vig.library.AbstractObject.AbstractObject;

public class Test extends AbstractObject{

	public String NickName = null;
	public String UserPWD = null;
	public String UserId = null;
	public void setNickName(String nickName ) {
		this.NickName = nickName ;
	}
	public void setUserPWD(String userPWD ) {
		this.UserPWD = userPWD ;
	}
	public void setUserId(String userId ) {
		this.UserId = userId ;
	}
	@Override
	public String toString() {
		// The labels use the TestPersistent field names, not this class's field names.
		return "Test [userName=" + NickName + ", userPassword=" + UserPWD
				+ ", userId=" + UserId + "]";
	}
}

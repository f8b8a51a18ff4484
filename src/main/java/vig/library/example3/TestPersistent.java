package vig.library.example3;

/**
 * Storage-side twin of Test: the columns of T_UserSystem. TestConstructor maps the names.
 */
public class TestPersistent extends vig.library.AbstractObject.AbstractObject{

	public String userName = null;
	public String userPassword = null;
	public String userId = null;

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * Mapped object for user-base rows: three public string fields with setters.
 */
package vig.library.example;

import vig.library.AbstractObject.AbstractObject;

public class UserBase extends AbstractObject {

	public String  Userid = null;

	/**
	 * A free-form string; the UserBaseDAO demo stores "男" and "女".
	 */
	public String Sex = null;

	public String  TrueName = null;

	public void setUserid(String userid) {
		Userid = userid;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

}

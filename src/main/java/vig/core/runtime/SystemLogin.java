/*
 * Holds the one user logged in for the system and turns it into a Uset for the rest of the
 * runtime. Authenticate checks an ID and password through a UserService built on the system
 * session container. AuthenticateName instead searches the local communities for a user by name.
 * Both store the found user in loginUser, which every getter reads. Until a user is stored,
 * getProfile and getDefaultCid return null, setDefaultCid does nothing, and getLoginUset falls
 * back to RuntimeSystem.getDefaultUset(). A failed lookup raises a login-error RuntimeException.
 */
package vig.core.runtime;

import vig.core.SessionContainer;
import vig.core.communityservice.CommunityService;
import vig.core.exception.VIGException;
import vig.core.sessioncontainer.Uset;
import vig.core.user.User;
import vig.core.user.UserConstructor;
import vig.core.user.UserService;

/**
 * <Strong>Title:</Strong>SystemLogin<br>
 * <Strong>Desc:</Strong><p>
 * 				系统用户登陆授权
 * </p>
 */
public class SystemLogin {

	/**
	 * Null until Authenticate or AuthenticateName stores a user; the profile, default-Cid and Uset
	 * methods all read it.
	 */
	private User loginUser = null;
	
	public SystemLogin() {
		
	}
	
	public String getProfile() throws VIGException{
		if(loginUser == null) {
			return null;
		}
		return loginUser.getProfile();
	}
	/**
	 * 根据登陆用户，获得用户的默认Cid
	 * @return Cid
	 */
	public String getDefaultCid() throws VIGException{
		if(loginUser == null) {
			return null;
		}
		return loginUser.getDefaultCid();
	}
	
	public void setDefaultCid(String cid) {
		if(loginUser == null) {
			return;
		}
		loginUser.setDefaultCid(cid);
	}
	
	/**
	 * With nobody logged in, this calls the two-argument form with a null ID, which returns the
	 * runtime's default Uset instead of authenticating.
	 */
	public Uset getLoginUset() throws VIGException{
		if(loginUser == null) {
			return getLoginUset(null, null);
		}
		return UserConstructor.UserToUset(loginUser);
	}
	
	/**
	 * A null or empty ID skips authentication and returns the default Uset. Otherwise Authenticate
	 * either stores a user or throws, and the stored user is converted with
	 * UserConstructor.UserToUset.
	 */
	public Uset getLoginUset(String userID, String password) throws VIGException {
		Uset rtnUset = null;
		if((userID == null) || (userID.equals(""))) {
			rtnUset = RuntimeSystem.getDefaultUset();
			return rtnUset;
		}
		Authenticate(userID, password);
		if(loginUser != null) {
			rtnUset = UserConstructor.UserToUset(loginUser);
		}
		return rtnUset;
	}
	
	/**
	 * A null or empty ID returns without changing loginUser, and a null password is sent as "".
	 * Any exception from the lookup, or a null result, is replaced by a RuntimeException with code
	 * SYSTEM_USER_LOGIN_ERR, so callers never see the original cause.
	 */
	public void Authenticate(String userID, String password) throws VIGException {
		if((userID == null) || (userID.equals(""))) {
			return;
		}
		if(password == null) {
			password = "";
		}
		try {
			SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
			UserService uservice = new UserService(sc);
			loginUser = uservice.authenUser(userID, password);
			if(loginUser == null) throw new Exception();
		} catch(Exception e) {
			throw new vig.core.exception.RuntimeException(vig.core.exception.RuntimeException.SYSTEM_USER_LOGIN_ERR,"登录错误,请重新<a href=\"../index.jsp\">登录</a>","SystemLogin.getLoginUset()",getClass().getName());
		}
	}
	
	/**
	 * A null or empty name returns quietly, and so does finding no local community. Otherwise each
	 * local community is searched on the "name" field, and a failure becomes the same login-error
	 * RuntimeException that Authenticate throws.
	 */
	public void AuthenticateName(String userName) throws VIGException {
		if((userName == null) || (userName.equals(""))) {
			return;
		}
		try {
			String[] localCid = null;
			
			// A failure to read the local communities is reported as a login error. With none
			// found, the method returns without setting a user or throwing.
			try {
				localCid = CommunityService.getLocalCID();
			} catch (Exception e) {
				throw e;
			}
			if(localCid == null || localCid.length == 0) {
				return;
			}
			
			User[] rtnUsers = null;
			UserService uservice = new UserService(RuntimeSystem.getSystemSessionContainer());
			// search the local communities until the user is found
			for(int i = 0; i < localCid.length; i++ ) {
				rtnUsers = uservice.searchUser(localCid[i], "name", userName);
				if((rtnUsers != null) && (rtnUsers.length > 0)) {
					break;
				}
			}
			// The loop stops at the first community that returns a non-empty array, and the first
			// user in that array becomes the login user.
			if((rtnUsers != null) && (rtnUsers.length > 0)) {
				loginUser = rtnUsers[0];
			}
			
			if(loginUser == null) throw new Exception();
			
		} catch(Exception e) {
			throw new vig.core.exception.RuntimeException(vig.core.exception.RuntimeException.SYSTEM_USER_LOGIN_ERR,"登录错误,请重新<a href=\"../index.jsp\">登录</a>","SystemLogin.getLoginUset()",getClass().getName());
		}
	}
}

package vig.utility.user;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.user.User;
import vig.core.user.UserPersistent;
import vig.core.user.UserService;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

/**
 * 用户管理Service
 */
public class UserFactory {

	private SessionContainer session = null;// must set

	private String userAddressSuffix = ResourceUtil.SystemAddress.UserAddressSuffix;
	
	private UserPersistent userPersistent = new UserPersistent();

	private boolean encryptPasswd = true;// default encrypt password

	public UserFactory() {
	}

	public UserFactory(SessionContainer session) {
		this.session = session;
	}

	public UserFactory(SessionContainer session, boolean encryptPasswd) {
		this.session = session;
		this.encryptPasswd = encryptPasswd;
	}

	/**
	 * 分配SID
	 * 
	 * @param cid
	 *            String
	 * @throws VIGException
	 * @return String
	 */
	public String allotSid(String cid) throws VIGException {
		String newSid = null;
		String[] sids = getSid(cid);
		if (sids != null) {
			String[] decodes = Encode.getNewDecode(cid, sids, Encode.userFlag);
			newSid = decodes[1];
		} else {
			newSid = Encode.getNewDecode(0, Encode.userFlag);
		}
		return newSid;
	}

	/**
	 * 取得SID
	 * 
	 * @param cid
	 *            String
	 * @throws VIGException
	 * @return String[]
	 */
	public String[] getSid(String cid) throws VIGException {
		String sidPname = userPersistent.toPairs()[0][0];
		String[] columns = new String[] { sidPname };
		// encode cid
		String encodeCid = Encode.encodeResource(cid, userAddressSuffix);
		UserService userService = new UserService(session);
		return userService.getSid(encodeCid, columns, null);
	}

	/**
	 * 添加用户
	 * 
	 * @param user
	 *            User
	 * @throws VIGException
	 * @return boolean
	 */
	public boolean addUser(User user) throws VIGException {
		// encrypt password by md5
		user.setPasswd(Encode.md5Encrypt(user.getPasswd()));
		// encode cid
		String encodeCid = Encode.encodeResource(user.getCid(), userAddressSuffix);
		UserService userService = new UserService(session);
		return userService.addUser(encodeCid, user);
	}

	/**
	 * 用户认证
	 * 
	 * @param loginid
	 *            String
	 * @param passwd
	 *            String
	 * @throws VIGException
	 * @return User
	 */
	public User authenUser(String loginid, String passwd) throws VIGException {
		// encrypt password by md5
		String encryptedPasswd = Encode.md5Encrypt(passwd);
		String[] columns = userPersistent.toPairs()[0];
		String[] conditions = new String[3];
		conditions[0] = SQLUtil.composeSQL("userid", loginid, "=", 0);
		conditions[1] = SQLUtil.composeSQL("passwd", encryptedPasswd, "=", 0);
		conditions[2] = "rootCid = cid";// it must be root's user to login
		String condition = SQLUtil.andCondition(conditions);
		UserService userService = new UserService(session);
		return userService.authenUser(columns, condition);
	}

	/**
	 * 查询用户
	 * 
	 * @param cid
	 *            String
	 * @param column
	 *            String
	 * @param value
	 *            String
	 * @throws VIGException
	 * @return User[]
	 */
	public User[] searchUser(String cid, String column, String value)
			throws VIGException {
		UserService userService = new UserService(session);
		return userService.searchUser(cid, column, value);
	}

	/**
	 * 查询当前会话cid下的用户
	 * 
	 * @param column
	 *            String
	 * @param value
	 *            String
	 * @return User[]
	 * @throws VIGException
	 */
	public User[] searchUser(String column, String value) throws VIGException {
		return searchUser(session.cid, column, value);
	}

	public UserPersistent[] searchUserPersistent(String cid, String value, String column)
			throws VIGException {
		UserService userService = new UserService(session);
		return userService.searchUserPersistent(cid, value, column);
	}

	public String[][] searchUserPairs(String cid, String value, String column)
			throws VIGException {
		UserService userService = new UserService(session);
		return userService.searchUserPairs(cid, value, column);
	}

	public String[][] searchUserPairs(String cid, String[] requirements,
			String conditions)
			throws VIGException {
		UserService userService = new UserService(session);
		return userService.searchUserPairs(cid, requirements, conditions);
	}

	/**
	 * 取得用户
	 * 
	 * @param key
	 *            exm:rootCid,userId
	 * @param value
	 *            String
	 * @throws VIGException
	 * @return User[]
	 */
	public User[] getUser(String key, String value) throws VIGException {
		UserService userService = new UserService(session);
		return userService.getUser(key, value);
	}

	public UserPersistent[] getUserPersistent(String key, String value)
			throws VIGException {
		UserService userService = new UserService(session);
		return userService.getUserPersistent(key, value);
	}

	public String[][] getUserPairs(String key, String value)
			throws VIGException {
		UserService userService = new UserService(session);
		return userService.getUserPairs(key, value);
	}

	/**
	 * 修改用户
	 * 
	 * @param user
	 *            User
	 * @throws VIGException
	 * @return int
	 */
	public int modifyUser(User user) throws VIGException {
		// encrypt password by md5
		if (encryptPasswd)
			user.setPasswd(Encode.md5Encrypt(user.getPasswd()));

		UserService userService = new UserService(session);
		return userService.modifyUser(user);
	}

	/**
	 * 删除用户
	 * 
	 * @param key
	 *            exm:rootCid
	 * @param column
	 *            String
	 * @param value
	 *            exm:userId
	 * @throws VIGException
	 * @return int
	 */
	public int deleteUser(String key, String column, String value)
			throws VIGException {
		String encodeCid = Encode.encodeResource(key, userAddressSuffix);
		String whereCondition = null;
		String[] columns = userPersistent.toPairs()[0];
		ArrayList array = StringUtil.toArrayList(columns);
		if (column == null || column.equals(""))
			whereCondition = "";
		else if (column.equals("passwd")) {
			whereCondition = SQLUtil.composeSQL("passwd", value, "=", 0);
		}
		else if (array.contains(column))
			whereCondition = SQLUtil.composeSQL(column, value, "=", 0);
		else
			throw new IllegalArgumentException(column);

		UserService userService = new UserService(session);
		return userService.deleteUser(encodeCid, whereCondition);
	}

}

package vig.core.runtime;

import vig.core.SessionContainer;
import vig.core.configure.Configure;
import vig.core.exception.VIGException;
import vig.core.griplet.GripletFactory;
import vig.core.sessioncontainer.Uset;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

/**
 * The process-wide users and the session containers built for them.
 */
public class RuntimeSystem {

	private static final String SystemCid = Encode.getNewDecode(0, Encode.CommunityFlag);
	// role 0 of a community is its administrator role (see UserContext.isCommunityAdministrator)
	private static final String AdminRole = Encode.getNewDecode(0, Encode.roleFlag);

	public static Uset SystemUser = new Uset(SystemCid, Configure.SystemUser_Uid,
			new String[] { AdminRole }, SystemCid, Configure.SystemUser_Uid);

	public static Uset DefaultUser = new Uset(SystemCid, Configure.DefaultUser_Uid,
			new String[0], SystemCid, Configure.DefaultUser_Uid);

	private static SessionContainer systemContainer = null;

	private static SessionContainer systemContainerNotHAEnable = null;

	/**
	 * The one container of the system user; its griplet is a daemon.
	 */
	public static synchronized SessionContainer getSystemSessionContainer() throws VIGException {
		if (systemContainer == null) {
			SessionContainer sc = createContainer(getSystemUset(), AppInstanceObject.getSystemAppObject());
			sc.gHandler.setDaemon();
			systemContainer = sc;
		}
		return systemContainer;
	}

	/**
	 * A second container of the system user, whose reads fail over to no replica.
	 */
	public static synchronized SessionContainer getSystemSessionContainerNotHAEnable() throws VIGException {
		if (systemContainerNotHAEnable == null) {
			SessionContainer sc = createContainer(getSystemUset(), AppInstanceObject.getSystemAppObjectNotHAEnable());
			sc.gHandler.setDaemon();
			sc.HAEnable = false;
			systemContainerNotHAEnable = sc;
		}
		return systemContainerNotHAEnable;
	}

	/**
	 * A new container of the community's administrator.
	 */
	public static SessionContainer getCommunitySessionContainer(String cid) throws VIGException {
		return createContainer(getCommunityUset(cid), AppInstanceObject.getCommunityAppObject(cid));
	}

	/**
	 * A new container of the guest.
	 */
	public static SessionContainer getSessionContainer() throws VIGException {
		return createContainer(getDefaultUset(), AppInstanceObject.getDefaultAppObject());
	}

	/**
	 * A new container of the user who logs in with uid and password.
	 */
	public static SessionContainer getSessionContainer(String uid, String password) throws VIGException {
		Uset uset = new SystemLogin().getLoginUset(uid, password);
		return createContainer(uset, AppInstanceObject.getUserAppObject(uid));
	}

	/**
	 * A new container of uset, in a session of its own.
	 */
	public static SessionContainer getSessionContainer(Uset uset) throws VIGException {
		return createContainer(uset, AppInstanceObject.getUserAppObject(uset == null ? null : uset.uid));
	}

	/**
	 * Forks a griplet for uset in the application's session and opens a container on it.
	 */
	private static SessionContainer createContainer(Uset uset, AppInstanceObject app) throws VIGException {
		// fork throws 8004 for a null uset, and registers the griplet under this cid
		String gid = new GripletFactory(new UserContext(uset), app).fork();
		String cid = StringUtil.isNullOrEmpty(uset.rootCid) ? uset.cid : uset.rootCid;
		return new SessionContainer(cid, app.SessionID, gid);
	}

	public static boolean isSystemUser(Uset uset) {
		return uset != null && StringUtil.isEqual(uset.uid, SystemUser.uid)
				&& StringUtil.isEqual(uset.rootCid, SystemUser.rootCid);
	}

	public static Uset getSystemUset() {
		return (Uset) SystemUser.clone();
	}

	/**
	 * A copy of the guest, which callers may change.
	 */
	public static Uset getDefaultUset() {
		return (Uset) DefaultUser.clone();
	}

	/**
	 * The administrator of community cid: "admin" followed by cid, with the administrator role.
	 */
	public static Uset getCommunityUset(String cid) {
		String uid = ResourceUtil.SystemUser.UserPrefix + cid;
		return new Uset(cid, uid, new String[] { AdminRole }, cid, uid);
	}

	/**
	 * The user creator in community cid, with no role.
	 */
	public static Uset getUsetAlias(String cid, String creator) {
		return new Uset(cid, creator, new String[0], cid, creator);
	}
}

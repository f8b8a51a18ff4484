package vig.core.griplet;

import vig.core.exception.GripletException;
import vig.core.exception.VIGException;
import vig.core.runtime.AppInstanceObject;
import vig.core.runtime.UserContext;
import vig.core.sessioncontainer.Uset;
import vig.core.user.UserService;
import vig.core.util.StringUtil;

/**
 * Creates the griplets of one application object (its SessionID and Instance) in GripletSpace.
 */
public class GripletFactory {
	private UserContext ud = null;
	private AppInstanceObject app = null;

	public GripletFactory(AppInstanceObject app) {
		this.app = app;
	}

	public GripletFactory(UserContext ud, AppInstanceObject app) {
		this.ud = ud;
		this.app = app;
	}

	/**
	 * Registers the session sid under cid.
	 */
	public void forkSession(String cid, String sid) {
		GripletSpace.getInstance().addSession(cid, sid);
	}

	/**
	 * Creates a griplet for the user under the user's root community (its community when the root
	 * is not set) and the session of the application object. Returns its gid; 8004 without a
	 * user.
	 */
	public String fork() throws VIGException {
		Uset uset = ud == null ? null : ud.getUset();
		if (uset == null)
			throw new GripletException(GripletException.SESSION_EXPIRE_ERR, "no user to fork a griplet for",
					"fork()", getClass().getName());
		String cid = StringUtil.isNullOrEmpty(uset.rootCid) ? uset.cid : uset.rootCid;
		Griplet grip = new Griplet(ud, app.Instance);
		grip.cid = cid;
		grip.sid = app.SessionID;
		return GripletSpace.getInstance().addGriplet(cid, app.SessionID, grip);
	}

	/**
	 * Creates a griplet under cid and the session of the application object, with a copy of the
	 * parent's user and the parent's shared store. Returns its gid; 8006 when the parent is not
	 * found or cannot be copied.
	 */
	public String fork(String cid, String parentGid) throws VIGException {
		Griplet parent = GripletSpace.getInstance().getGriplet(cid, parentGid);
		Uset uset = (parent == null || parent.getUd() == null) ? null : parent.getUd().getUset();
		if (uset == null)
			throw new GripletException(GripletException.GRIPLET_CLONE_ERR, "cannot clone griplet " + parentGid,
					"fork()", getClass().getName());
		Griplet grip = new Griplet(new UserContext((Uset) uset.clone()), app.Instance);
		grip.sharedStore = parent.sharedStore;
		grip.cid = cid;
		grip.sid = app.SessionID;
		return GripletSpace.getInstance().addGriplet(cid, app.SessionID, grip);
	}

	/**
	 * Gives the griplet this factory's user.
	 */
	public void resetUset(Griplet grip) {
		if (grip != null && ud != null)
			grip.ud = ud;
	}

	/**
	 * The griplet of the session running instance, null when there is none; 8004 when the session
	 * is gone.
	 */
	public static Griplet findGriplet(String cid, String sid, String instance) throws VIGException {
		return GripletSpace.getInstance().findGriplet(cid, sid, instance);
	}

	public static Griplet getGriplet(String cid, String gid) {
		return GripletSpace.getInstance().getGriplet(cid, gid);
	}

	/**
	 * Gives the griplet the identity of its user in community cid.
	 */
	public static void switchCommunity(Griplet grip, String cid) {
		if (grip == null || grip.getUd() == null || grip.getUd().getUset() == null)
			return;
		grip.ud = new UserContext(new UserService().RoutingUser(grip.getUd().getUset(), cid));
	}

	/**
	 * Puts each {name, value} row into the shared store.
	 */
	public static void initSharedParam(Griplet grip, String[][] params) {
		if (grip == null || params == null)
			return;
		for (int i = 0; i < params.length; i++) {
			if (params[i] != null && params[i].length > 1)
				grip.putShared(params[i][0], params[i][1]);
		}
	}
}

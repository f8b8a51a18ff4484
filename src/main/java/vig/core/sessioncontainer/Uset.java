/*
 * Carries a user's identity as public fields and turns it into one string and back. The fields are
 * session ID, user ID, community ID, roles, root community and user, certificate, and mapped user
 * IDs. toString joins eight values with "##", with the role and mapUid arrays each joined by ";".
 * toUset reads the values back by the same positions, so the two methods must keep one field
 * order.
 */
package vig.core.sessioncontainer;

import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

/**
 * Uset is feature to pass the information of user.
 */
public class Uset implements Cloneable {

	public Uset() {

	}

	public Uset(String cid, String uid, String role[], String rootCid,
			String rootUid) {
		this.uid = uid;
		this.cid = cid;
		this.role = role;
		this.rootCid = rootCid;
		this.rootUid = rootUid;
	}

	public Uset(String sid, String cid, String uid, String role[],
			String rootCid, String rootUid, String mapUid[]) {
		this.sid = sid;
		this.uid = uid;
		this.cid = cid;
		this.role = role;
		this.rootCid = rootCid;
		this.rootUid = rootUid;
		this.mapUid = mapUid;
	}

	public String sid;

	public String uid;

	public String cid;

	public String role[];

	public String rootCid;

	public String rootUid;

	public String certificate;

	public String mapUid[];

	/**
	 * Copies the object field by field, then replaces role and mapUid with StringUtil.clone
	 * results; the String fields are shared with the original. If cloning fails, the object itself
	 * is returned rather than a copy.
	 */
	public Object clone() {

		Uset uset = null;
		try {
			uset = (Uset) super.clone();
			uset.role = StringUtil.clone(role);
			uset.mapUid = StringUtil.clone(mapUid);
			return uset;

		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public String toString() {

		return MetaDataEncode.encode1DArray(new String[] {
				sid,
				uid,
				cid,
				MetaDataEncode.encode1DArray(role, ";"),
				rootCid,
				rootUid,
				certificate,
				MetaDataEncode.encode1DArray(mapUid, ";")
		}, "##");

	}

	/**
	 * A null or empty string gives null. Positions 0 to 7 fill sid, uid, cid, role, rootCid,
	 * rootUid, certificate and mapUid, in the order toString writes them.
	 */
	public static Uset toUset(String uset) {

		if (uset == null || uset.equals(""))
			return null;
		String[] Arrays = MetaDataEncode.decode1DArray(uset, "##");
		Uset uset2 = new Uset();
		uset2.sid = Arrays[0];
		uset2.uid = Arrays[1];
		uset2.cid = Arrays[2];
		uset2.role = MetaDataEncode.decode1DArray(Arrays[3], ";");
		uset2.rootCid = Arrays[4];
		uset2.rootUid = Arrays[5];
		uset2.certificate = Arrays[6];
		uset2.mapUid = MetaDataEncode.decode1DArray(Arrays[7], ";");

		return uset2;
	}

}

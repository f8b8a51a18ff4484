/*
 * Converts between Role, which keeps its super and exclude roles as String arrays, and
 * RolePersistent, which keeps each of those arrays as one string. The two methods mirror each
 * other field for field. persistentToRole decodes with MetaDataEncode.decode1DArray what
 * roleToPersistent encodes with encode1DArray.
 */
package vig.core.role;

import vig.core.util.MetaDataEncode;

public class RoleConstructor {
	/**
	 * 将Role转换为RolePersitent
	 * @param r Role
	 * @return
	 */
	public static RolePersistent roleToPersistent(Role r){
		RolePersistent persistent=new RolePersistent();
		persistent.rid=r.getRid();
		persistent.rName=r.getRName();
		persistent.cid=r.getCid();
		persistent.description=r.getDescription();
		// The arrays are flattened to single strings so that each fits one column of the stored
		// row.
		persistent.superRole=MetaDataEncode.encode1DArray(r.getSuperRole());
		persistent.excludeRole=MetaDataEncode.encode1DArray(r.getExcludeRole());
		return persistent;
	}
	/**
	 * 将RolePersistent转换为Role
	 * @param persistent RolePersitent
	 * @return
	 */
	public static Role persistentToRole(RolePersistent persistent){
		Role role=new Role();
		role.setRid(persistent.rid);
		role.setRName(persistent.rName);
		role.setCid(persistent.cid);
		role.setDescription(persistent.description);
		role.setSuperRole(MetaDataEncode.decode1DArray(persistent.superRole));
		role.setExcludeRole(MetaDataEncode.decode1DArray(persistent.excludeRole));

		return role;
	}
}

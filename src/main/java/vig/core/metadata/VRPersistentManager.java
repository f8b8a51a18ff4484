package vig.core.metadata;

import vig.core.exception.VIGException;
import vig.core.metadata.cache.CacheManager;
import vig.core.metadata.persistence.PersistenceManager;
import vig.core.metadata.vrmanager.VRCacheObject;
import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.metadata.vrmanager.VRPersistent;
import vig.core.metadata.vrmanager.VRSet;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

/**
 * <p>Description: 虚拟关系的持久化存储与缓存</p>
 * Rows live in the VR table (persistence caller 1), keyed by cid and vid. Cached VRs sit in cache
 * list 1 under their resource address, the key RelationGateway.addCache also uses.
 */
public class VRPersistentManager {

	private static final int VR_CALLER = 1;
	private static final int VR_CACHE = 1;

	private static PersistenceManager getPersistence() {
		return PersistenceManager.getInstance();
	}

	private static CacheManager getCacheManager() {
		return CacheManager.getInstance(VR_CACHE);
	}

	/**
	 * Values are escaped as DBPersistenceManager escapes the values it writes.
	 */
	private static String equalCondition(String name, String value) {
		return SQLUtil.composeSQL(name, StringUtil.convertPreservingCharacter(value), "=");
	}

	/**
	 * Locates the row of a resource address; an address that is no resource code is taken as a
	 * bare vid in cid.
	 */
	private static String addressCondition(String cid, String address) throws VIGException {
		String vid = address;
		if (Encode.isEncode(address, Encode.resourceFlag)) {
			String[] ids = Encode.decode(address);
			cid = ids[0];
			vid = ids[1];
		}
		return SQLUtil.andCondition(equalCondition("cid", cid), equalCondition("vid", vid));
	}

	/**
	 * Patterns other than an address are where clauses, kept to the community when cid is one.
	 */
	private static String communityCondition(String cid, String pattern) {
		String condition = SQLUtil.addBracket(pattern);
		if (Encode.isCommunity(cid))
			condition = SQLUtil.andCondition(equalCondition("cid", cid), condition);
		return condition;
	}

	/**
	 * Reads the row of an address from the table, or null when there is none.
	 */
	private static VirtualRelation loadVR(String address) throws VIGException {
		VRPersistent persistent = new VRPersistent();
		String[][] rows = getPersistence().searchObject(VR_CALLER, address,
				persistent.getPersistentAttribute(), addressCondition(null, address));
		if (rows == null || rows.length < 2)
			return null;
		return VRConstructor.PersistentToVR(persistent.arrayToVRPersistent(rows[1]));
	}

	/**
	 * With reload false a cached entry is handed back as it is. Otherwise the row is read and the
	 * entry created, or its VR refreshed in place so that holders of it see the row. Null when the
	 * address has no row.
	 */
	public static VRCacheObject getVRCache(String address, boolean reload) throws VIGException {
		CacheManager cm = getCacheManager();
		VRCacheObject cache = (VRCacheObject) cm.getCache(address);
		if (cache != null && !reload)
			return cache;

		VirtualRelation vr = loadVR(address);
		if (vr == null)
			return null;
		if (cache != null) {
			if (cache.VR == null)
				cache.VR = vr;
			else
				cache.VR.equalTo(vr);
			return cache;
		}
		cache = new VRCacheObject(vr);
		cache.setKey(address);
		cm.addCache(cache);
		return cache;
	}

	public static VirtualRelation getVR(String address) throws VIGException {
		return getVR(address, false);
	}

	public static VirtualRelation getVR(String address, boolean reload) throws VIGException {
		VRCacheObject cache = getVRCache(address, reload);
		if (cache == null)
			return null;
		return cache.VR;
	}

	/**
	 * Only a cached VR is stamped; a VR read later from the table starts with its cache not in
	 * effect anyway.
	 */
	public static void setVRDataModifyTimeStamp(String address) {
		VRCacheObject cache = (VRCacheObject) getCacheManager().getCache(address);
		if (cache != null)
			cache.setDataModifyTimeStamp();
	}

	/**
	 * The VRs whose rows match pattern, read from the table.
	 */
	public static Object[] getVRArray(String cid, String pattern) throws VIGException {
		VRPersistent persistent = new VRPersistent();
		String[][] rows = getPersistence().searchObject(VR_CALLER, cid,
				persistent.getPersistentAttribute(), communityCondition(cid, pattern));
		int count = rows == null || rows.length < 1 ? 0 : rows.length - 1;
		VirtualRelation[] vrs = new VirtualRelation[count];
		for (int i = 0; i < count; i++)
			vrs[i] = VRConstructor.PersistentToVR(persistent.arrayToVRPersistent(rows[i + 1]));
		return vrs;
	}

	public static Object[] getVRSetArray(String cid, String pattern) throws VIGException {
		VRSet set = new VRSet();
		String[][] rows = getPersistence().searchObject(VR_CALLER, cid,
				set.getAttribute(), communityCondition(cid, pattern));
		int count = rows == null || rows.length < 1 ? 0 : rows.length - 1;
		VRSet[] sets = new VRSet[count];
		for (int i = 0; i < count; i++)
			sets[i] = set.arrayToVRSet(rows[i + 1]);
		return sets;
	}

	/**
	 * The named columns (all VR columns when null) of the matching rows, the first row holding the
	 * column names.
	 */
	public static String[][] getVRPersistentAttribute(String cid, String[] otherAttributes, String pattern) throws VIGException {
		if (otherAttributes == null || otherAttributes.length == 0)
			otherAttributes = new VRPersistent().getPersistentAttribute();
		return getPersistence().searchObject(VR_CALLER, cid, otherAttributes, communityCondition(cid, pattern));
	}

	/**
	 * The smallest object number not yet used by a VR of the community.
	 */
	public static String allotVid(String cid) throws VIGException {
		String[][] rows = getPersistence().searchObject(VR_CALLER, cid, new String[] { "vid" },
				equalCondition("cid", cid));
		String[] vids = new String[rows == null || rows.length < 1 ? 0 : rows.length - 1];
		for (int i = 0; i < vids.length; i++)
			vids[i] = rows[i + 1][0];
		return Encode.getNewDecode(cid, vids, Encode.resourceFlag)[1];
	}

	public static void CreateVRPersistent(VirtualRelation vr) throws VIGException {
		String address = Encode.encode(vr.cid, vr.vid, Encode.resourceFlag);
		getPersistence().insertObject(VR_CALLER, address, VRConstructor.VRToPersistent(vr).toPairs(), null);
	}

	/**
	 * Sets the columns of updates ({names}, {values}) on each child address. Cached children are
	 * read again so that the cache holds what the table holds.
	 */
	public static boolean UpdateVRPersistent(String cid, String[][] updates, String[] children) throws VIGException {
		if (children == null)
			return true;
		for (int i = 0; i < children.length; i++) {
			// DBPersistenceManager escapes the values in place, so each child gets its own copy.
			String[][] pairs = new String[][] { updates[0].clone(), updates[1].clone() };
			getPersistence().updateObject(VR_CALLER, children[i], pairs, addressCondition(cid, children[i]));
			if (getCacheManager().getCache(children[i]) != null)
				getVRCache(children[i], true);
		}
		return true;
	}

	/**
	 * Writes every field of vr into the row of address, which may hold other ids than vr now has
	 * (a moved VR is stored under its old address). The cache is left to the caller.
	 */
	public static boolean UpdateVRPersistent(String cid, VirtualRelation vr, String address) throws VIGException {
		getPersistence().updateObject(VR_CALLER, address, VRConstructor.VRToPersistent(vr).toPairs(),
				addressCondition(cid, address));
		return true;
	}

	public static boolean UpdateVRPersistent(VirtualRelation vr) throws VIGException {
		return UpdateVRPersistent(vr.cid, vr, Encode.encode(vr.cid, vr.vid, Encode.resourceFlag));
	}

	/**
	 * Puts vr into the cache entry of address, keeping the entry's bind counters.
	 */
	public static void flushCache(String address, VirtualRelation vr) throws VIGException {
		CacheManager cm = getCacheManager();
		VRCacheObject cache = (VRCacheObject) cm.getCache(address);
		if (cache == null) {
			if (vr == null)
				return;
			cache = new VRCacheObject(vr);
			cache.setKey(address);
			cache.setModifyTimeStamp();
			cm.addCache(cache);
			return;
		}
		cache.VR = vr;
		cache.setModifyTimeStamp();
	}

	/**
	 * True while a griplet holds a bind on the cached VR of address.
	 */
	public static boolean isBound(String address) {
		VRCacheObject cache = (VRCacheObject) getCacheManager().getCache(address);
		return cache != null && !cache.counterIsEmpty();
	}

	public static boolean DeleteVRPersistent(String cid, String address) throws VIGException {
		getPersistence().deleteObject(VR_CALLER, address, addressCondition(cid, address));
		getCacheManager().releaseCache(address);
		return true;
	}
}

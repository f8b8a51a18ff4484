package vig.core.metadata;

import vig.core.exception.VIGException;
import vig.core.metadata.cache.CacheManager;
import vig.core.metadata.persistence.PersistenceManager;
import vig.core.metadata.prmanager.PRCacheObject;
import vig.core.metadata.prmanager.PRConstructor;
import vig.core.metadata.prmanager.PRPersistent;
import vig.core.metadata.prmanager.PRSet;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

/**
 * <p>Description: 物理关系的持久化存储与缓存</p>
 * Rows live in the PR table (persistence caller 2), keyed by sid, the local-source address.
 * Cached PRs sit in cache list 2 under their sid.
 */
public class PRPersistentManager {

	private static final int PR_CALLER = 2;
	private static final int PR_CACHE = 2;

	private static PersistenceManager getPersistence() {
		return PersistenceManager.getInstance();
	}

	private static CacheManager getCacheManager() {
		return CacheManager.getInstance(PR_CACHE);
	}

	/**
	 * Values are escaped as DBPersistenceManager escapes the values it writes.
	 */
	private static String sidCondition(String sid) {
		return SQLUtil.composeSQL("sid", StringUtil.convertPreservingCharacter(sid), "=");
	}

	/**
	 * Patterns are where clauses, kept to the sids of the community when cid is one.
	 */
	private static String communityCondition(String cid, String pattern) {
		String condition = SQLUtil.addBracket(pattern);
		if (Encode.isCommunity(cid))
			condition = SQLUtil.andCondition(SQLUtil.composeSQL("sid",
					Encode.encodePhsicsRelation(cid, "%"), "like"), condition);
		return condition;
	}

	private static PhysicalRelation[] toPRs(String[][] rows) throws VIGException {
		PRPersistent persistent = new PRPersistent();
		int count = rows == null || rows.length < 1 ? 0 : rows.length - 1;
		PhysicalRelation[] prs = new PhysicalRelation[count];
		for (int i = 0; i < count; i++)
			prs[i] = PRConstructor.PersistentToPR(persistent.arrayToPRPersistent(rows[i + 1]));
		return prs;
	}

	/**
	 * The cached PR of sid, read from the table on a miss; null when the table has no row.
	 */
	public static PhysicalRelation getPR(String sid) throws VIGException {
		CacheManager cm = getCacheManager();
		PRCacheObject cache = (PRCacheObject) cm.getCache(sid);
		if (cache != null)
			return cache.PR;

		PhysicalRelation[] prs = toPRs(getPersistence().searchObject(PR_CALLER, sid,
				new PRPersistent().getPersistentAttribute(), sidCondition(sid)));
		if (prs.length == 0)
			return null;
		flushCache(sid, prs[0]);
		return prs[0];
	}

	public static Object[] getPRArray(String cid, String pattern) throws VIGException {
		return toPRs(getPersistence().searchObject(PR_CALLER, cid,
				new PRPersistent().getPersistentAttribute(), communityCondition(cid, pattern)));
	}

	public static Object[] getPRSetArray(String cid, String pattern) throws VIGException {
		PRSet set = new PRSet();
		String[][] rows = getPersistence().searchObject(PR_CALLER, cid, set.getAttribute(),
				communityCondition(cid, pattern));
		int count = rows == null || rows.length < 1 ? 0 : rows.length - 1;
		PRSet[] sets = new PRSet[count];
		for (int i = 0; i < count; i++)
			sets[i] = set.arrayToPRSet(rows[i + 1]);
		return sets;
	}

	/**
	 * The smallest object number not yet used by a PR of the community.
	 */
	public static String allotSid(String cid) throws VIGException {
		String[][] rows = getPersistence().searchObject(PR_CALLER, cid, new String[] { "sid" },
				communityCondition(cid, null));
		String[] oids = new String[rows == null || rows.length < 1 ? 0 : rows.length - 1];
		for (int i = 0; i < oids.length; i++)
			oids[i] = StringUtil.getSubString(rows[i + 1][0], Encode.cLen + Encode.fLen);
		return Encode.getNewDecode(cid, oids, Encode.localsourceFlag)[1];
	}

	public static void CreatePRPersistent(PhysicalRelation pr) throws VIGException {
		getPersistence().insertObject(PR_CALLER, pr.sid, PRConstructor.PRToPersistent(pr).toPairs(), null);
	}

	/**
	 * Writes every field of pr into the row of sid, which may differ from pr.sid when the PR moves.
	 * The cache is left to the caller.
	 */
	public static boolean UpdatePRPersistent(String cid, PhysicalRelation pr, String sid) throws VIGException {
		getPersistence().updateObject(PR_CALLER, sid, PRConstructor.PRToPersistent(pr).toPairs(), sidCondition(sid));
		return true;
	}

	/**
	 * Puts pr into the cache under sid, replacing what was there.
	 */
	public static void flushCache(String sid, PhysicalRelation pr) throws VIGException {
		CacheManager cm = getCacheManager();
		if (pr == null) {
			cm.releaseCache(sid);
			return;
		}
		PRCacheObject cache = new PRCacheObject();
		cache.setKey(sid);
		cache.PR = pr;
		cm.addCache(cache);
	}

	public static boolean DeletePRPersistent(String cid, String sid) throws VIGException {
		getPersistence().deleteObject(PR_CALLER, sid, sidCondition(sid));
		getCacheManager().releaseCache(sid);
		return true;
	}
}

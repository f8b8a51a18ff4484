package vig.core.metadata;

import vig.core.construct.ResourceConstruct;
import vig.core.exception.MetaDataException;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRAssistent;
import vig.core.metadata.prmanager.PRChanger;
import vig.core.metadata.prmanager.PRConstructor;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.physicsserviceproxy.PhysicsServiceFactory;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

/**
 * The physical relation sibling of VRServiceStation: PR metadata through PRPersistentManager, and
 * the table or folder behind a PR through the physics service that the PR names.
 */
public class PRServiceStation {

	public PRServiceStation(){}

	public static PhysicalRelation getPR(String sid) throws VIGException{
		return PRPersistentManager.getPR(sid);
	}

	/*
	 * pattern 为局部源地址时直接读取该PR 对象
	 */
	public static Object[] getPRArray(String cid,String vid,String pattern) throws VIGException{
		if (Encode.isEncode(pattern, Encode.localsourceFlag)) {
			PhysicalRelation pr = PRPersistentManager.getPR(pattern);
			return pr == null ? new PhysicalRelation[0] : new PhysicalRelation[] { pr };
		} else
			return PRPersistentManager.getPRArray(cid,pattern);
	}

	public static Object[] getPRSetArray(String cid,String vid,String pattern) throws VIGException{
		return PRPersistentManager.getPRSetArray(cid,pattern);
	}

	/**
	 * The sid is the construct's own when it is a local-source address or an object number, and
	 * a new one in cid otherwise. Table name and database default from the community, the table
	 * (or folder) is made, then the record is stored. When the construct names an object vid, the
	 * attributes are marked as referenced by that VR of cid, the address VRServiceStation gives it.
	 */
	public synchronized static String PRCreate(String cid,String context,ResourceConstruct constructInfo) throws VIGException{
		String sid = constructInfo.sid;
		if (!Encode.isEncode(sid, Encode.localsourceFlag)) {
			if (!Encode.isObject(sid))
				sid = PRPersistentManager.allotSid(cid);
			sid = Encode.encodePhsicsRelation(cid, sid);
		}

		PhysicalRelation pr = PRConstructor.ConstructToPR(constructInfo);
		pr = PRChanger.initPRSid(pr, sid);
		pr = PRChanger.initPRContext(pr, cid);
		pr = PRChanger.initPRTableName(pr, sid);
		if (Encode.isObject(constructInfo.vid))
			pr = PRChanger.initPRReferencedBy(pr, Encode.encode(cid, constructInfo.vid, Encode.resourceFlag));

		/* 创建物理表 */
		executePhysics(pr, pr.toCreateSQL());

		/* 物理关系持久化存储 */
		PRPersistentManager.CreatePRPersistent(pr);

		return sid;
	}

	/**
	 * Edits go to a copy of the cached PR. The table is altered from the old attributes to the
	 * new ones before the copy replaces the cached PR and the record.
	 */
	public synchronized static boolean PRModify(String cid,String vid,String sid,ResourceConstruct constructInfo) throws VIGException{
		PhysicalRelation pr = getPR(sid);
		if (pr == null)
			throw new MetaDataException(5,sid+"物理关系对象未从cache或者持久存储中找到！","PRModify","PRServiceStation");

		PhysicalRelation clonePr = PRConstructor.ConstructFlushPR(PRConstructor.StringToPR(PRConstructor.PRToString(pr)), constructInfo);
		if (Encode.isObject(constructInfo.vid) && Encode.isCommunity(constructInfo.cid))
			clonePr = PRChanger.initPRReferencedBy(clonePr, Encode.encode(constructInfo.cid, constructInfo.vid, Encode.resourceFlag));

		/* 修改物理表 */
		executePhysics(clonePr, clonePr.toUpdateSQL(pr));

		PRPersistentManager.flushCache(sid, clonePr);
		return PRPersistentManager.UpdatePRPersistent(cid, clonePr, sid);
	}

	/**
	 * Drops the table (or folder) of the PR and deletes its record. Returns true when no PR is
	 * found.
	 */
	public synchronized static boolean PRDelete(String cid,String vid,String sid) throws VIGException{
		PhysicalRelation pr = getPR(sid);
		if (pr == null)
			return true;

		/* 删除物理表 */
		executePhysics(pr, pr.toDeleteSQL());

		return PRPersistentManager.DeletePRPersistent(cid, sid);
	}

	/**
	 * Fills the unset basic fields of the construct from the PR of sid. A null construct, or a
	 * sid with no PR, gives the construct back as is.
	 */
	public static ResourceConstruct FlushConstruct(ResourceConstruct constructInfo, String sid) throws VIGException{
		if(constructInfo == null)
			return constructInfo;

		PhysicalRelation pr = null;
		if (Encode.isEncode(sid, Encode.localsourceFlag))
			pr = getPR(sid);
		return PRConstructor.PRFlushConstructBasic(pr, constructInfo);
	}

	/**
	 * Runs sql on the database (or file system) of the PR; an empty statement changes nothing.
	 */
	private static void executePhysics(PhysicalRelation pr, String sql) throws VIGException{
		if (StringUtil.isNullOrEmpty(sql))
			return;
		// {dbType, host:port, dbName, dbUid, dbPasswd, tableName, phySvc, phySvcPort}
		String[] db = new PRAssistent(pr).getPRDatabase();
		PhysicsService ps = PhysicsServiceFactory.getPhysicsService(db[6], db[7]);
		if (ps == null)
			throw new MetaDataException(6,pr.sid+"物理关系未指定物理服务","executePhysics","PRServiceStation");
		ps.update(db[1], db[2], db[3], db[4], db[0], sql);
	}
}

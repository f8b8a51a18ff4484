/*
 * Static service layer for virtual relations (VRs). bind and unbind adjust usage counters on a
 * VR's cache entry. VRCreate splits one construct into several and creates every child VR first,
 * then the parent VR that links them, then points each child's publishPointer at the parent.
 * VRModify edits a string round-trip copy of the stored VR, optionally changes the physical
 * relation, pushes acl and shared down to child relations, copies the result back, and then
 * flushes and persists it. VRDelete refuses bound VRs and removes a basic VR's physical relation
 * before the VR itself.
 */
package vig.core.metadata;

import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.exception.MetaDataException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VRCacheObject;
import vig.core.metadata.vrmanager.VRChanger;
import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;

public class VRServiceStation {

	public VRServiceStation(){}

	/**
	 * The cache entry is read with getVRCache(vid,false); a missing entry throws
	 * MetaDataException. An entry whose VR is null returns null without recording a counter.
	 */
	public static VirtualRelation bind(String cid,String vid,String usingReason,int bindType) throws VIGException{
		VRCacheObject resourceCache = VRPersistentManager.getVRCache(vid,false);
		if(resourceCache == null){
			throw new MetaDataException(0,vid+"虚拟关系对象未从cache或者持久存储中找到！","bind()","VRServiceStation");
		}

		if(resourceCache.VR != null){
			resourceCache.addCounter(cid,usingReason,bindType);
		}

		return resourceCache.VR;

	}

	/**
	 * Follows the same lookup rules as bind. It returns 0 whenever no exception is thrown,
	 * including when the entry's VR is null and nothing is released.
	 */
	public static int unbind(String cid,String vid,String usingReason,int bindType) throws VIGException{
		VRCacheObject resourceCache = VRPersistentManager.getVRCache(vid,false);
		if(resourceCache == null)
			throw new MetaDataException(11,"虚拟关系对象未从cache或者持久存储中找到！","unbind","VRServiceStation");

		if(resourceCache.VR != null)
			resourceCache.releaseCounter(cid, usingReason,bindType);
		return 0;
	}

	public static VirtualRelation getVR(String addr) throws VIGException{
		return VRPersistentManager.getVR(addr);
	}

	public static void setVRDataModifyTimeStamp(String addr) {
		VRPersistentManager.setVRDataModifyTimeStamp(addr);
	}

	/*
	 * pattern 为资源地址时直接读取该VR 对象
	 */
	public static Object[] getVRArray(String cid,String vid,String pattern) throws VIGException{

		if (Encode.isEncode(pattern, Encode.resourceFlag)) {
			// A VR that is not found gives an empty array rather than null, so callers can always
			// iterate the result.
			VirtualRelation vr = VRPersistentManager.getVR(pattern, false);
			return vr == null ? new VirtualRelation[0] : new VirtualRelation[] { vr };
		} else
			return VRPersistentManager.getVRArray(cid,pattern);

	}

	public static Object[] getVRSetArray(String cid,String vid, String pattern) throws VIGException {
		return VRPersistentManager.getVRSetArray(cid,pattern);
	}

	public static String[][] getVRPersistentAttributes(String cid,String vid,String[] otherAttributes,String pattern) throws VIGException{
		return VRPersistentManager.getVRPersistentAttribute(cid,otherAttributes,pattern);
	}

	/**
	 * The parent VR is the last construct and is created after its children, so its address is
	 * returned. For example, if RCToRCs yields three constructs, sids[0] and sids[1] are the
	 * children and sids[2] is returned.
	 */
	public synchronized static String VRCreate(String cid,String vid,ResourceConstruct constructInfo)
			throws VIGException{
		ResourceConstruct[] constructs = VRConstructor.RCToRCs(constructInfo);

		String[] sids = createVRs(cid,vid,constructs);

		return sids[sids.length-1];
	}

	private synchronized static String[] createVRs(String cid,String vid,ResourceConstruct[] constructs) throws VIGException{
		String[] sids = new String[constructs.length];
		String[][] relshps = null;
		String[] children = null;
		// Only with two or more constructs are there children; with one construct relshps stays
		// null and the single VR is created without relationships.
		if(constructs.length > 1){
			ResourceConstruct[] subConstructs = new ResourceConstruct[constructs.length-1];
			for(int i = 0; i < constructs.length-1; i++){
				subConstructs[i] = constructs[i];
			}
			relshps = buildVRPairs(cid,vid,subConstructs);

			children = new String[subConstructs.length];

			for(int j = 0; j < constructs.length-1; j++){
				sids[j] = relshps[j][1];
				children[j] = relshps[j][1];
			}
		}

		// The parent receives relshps so it records each child's relationshipSN together with the
		// child's address.
		sids[constructs.length -1] = createVR(cid,vid,constructs[constructs.length - 1],relshps);

		if (children != null) {
			// 将子关系的发布指针设为最后创建的VR地址
			String pSid = sids[constructs.length - 1];
			// The first row holds the field names and the second row holds their values; the same
			// update is applied to every child address.
			String[][] updates = { { "publishPointer" }, { pSid } };
			VRPersistentManager.UpdateVRPersistent(cid, updates, children);
		}

		return sids;
	}

	/**
	 * Row i is {relationshipSN, address of the new VR}. Each VR is created with null
	 * relationships, so these VRs link to no further children.
	 */
	private synchronized static String[][] buildVRPairs(String cid,String vid,ResourceConstruct[] constructs) throws VIGException{
		String[][] relshps = new String[constructs.length][2];

        for (int i = 0; i < constructs.length; i++) {
			relshps[i][0] = constructs[i].relationshipSN;
			relshps[i][1] = createVR(cid, vid, constructs[i], null);
		}
		return relshps;
	}

	/**
	 * context is passed on to PRServiceStation.PRCreate. The construct's cid is replaced by the
	 * caller's cid unless it is already a community. A vid is allotted only for the two create-VR
	 * types and only when the construct has no usable vid.
	 */
	private static String createVR(String cid,String context,ResourceConstruct constructInfo,String[][] relshps) throws VIGException{
		String vid = constructInfo.vid;
		if(!Encode.isCommunity(constructInfo.cid)){
			constructInfo.cid = cid;
		}

		/* 生成vid */
		if ((constructInfo.MetaManageType == ResourceUtil.MetaManageType.CreateVRandPR
				|| constructInfo.MetaManageType == ResourceUtil.MetaManageType.CreateVR)
				&& !Encode.isObject(vid)) {
			vid = VRPersistentManager.allotVid(constructInfo.cid);
			constructInfo.vid = vid;
		}

		/* 根据constructInfo创建VR */
		VirtualRelation vr = VRConstructor.ConstructToVR(constructInfo);
		vr = VRChanger.initVRVid(vr, vid);

		/* 调用物理关系服务站. */
		String prAddress = new String();
		// A physical relation is created for CreateVRandPR and CreatePR. Its address is recorded
		// in the VR only when it is local-source encoded.
		if ((constructInfo.MetaManageType == ResourceUtil.MetaManageType.CreateVRandPR || constructInfo.MetaManageType == ResourceUtil.MetaManageType.CreatePR)) {
			prAddress = PRServiceStation.PRCreate(cid, context, constructInfo);

			/* 虚拟关系对象中添加物理对象引用信息 */
			if (Encode.isEncode(prAddress, Encode.localsourceFlag))
				vr = VRChanger.initVRReference(vr, prAddress);
		}

		if (relshps != null)
			vr = VRChanger.initVRAttributeRelationShip(vr, relshps);

		/* 设定VR的时间戳*/
		vr.initializeTimeStamp();

		/* 虚拟关系持久化存储 */
        VRPersistentManager.CreateVRPersistent(vr);

		// The address is encoded from the caller's cid, not from constructInfo.cid, which may
		// differ when it names a community.
		return Encode.encode(cid, vid, Encode.resourceFlag);

	}

	/**
	 * Changes are built on cloneVr, a deep copy made by serializing and parsing the stored VR.
	 * Only at the end is the stored object brought in line with the copy, flushed and persisted.
	 * Java monitors are reentrant, so the recursive call for child relations does not block.
	 */
	public synchronized static boolean VRModify(String cid,String vid, String vraddress,ResourceConstruct constructInfo) throws VIGException{
		/* 从缓存中获取相应的虚拟关系对象. */
		VirtualRelation vr = getVR(vraddress);
		VirtualRelation cloneVr = VRConstructor.ConstructFlushVR(VRConstructor.StringToVR(VRConstructor.VRToString(vr)), constructInfo);

		// The construct takes the stored identity so the physical-relation update below targets
		// the right object.
		constructInfo.cid = cloneVr.cid;
		constructInfo.vid = cloneVr.vid;
		VRAssistent vra = new VRAssistent(cloneVr);
		String[] vrSN = vra.getVRSid();
		String prSN = null;
		// The last entry of getVRSid is used as the physical relation's serial.
		if(vrSN != null && vrSN.length > 0)
			prSN = vrSN[vrSN.length - 1];
		/* 调用物理关系服务站修改物理关系 */
		if ((constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_BASE_INFO
				  || constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_ADD_ATTRI
				  || constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_DEL_ATTRI
				  || constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI
				  || constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ORDER)&& (prSN != null)) {
			String[] sn = constructInfo.getSN();
			/* 在虚拟关系构造对象中加入物理关系的指针. */
			constructInfo.Serialize(vra.getReferenceSerial(sn, prSN));

			/* 修改物理关系对象 */
			CallPRServiceModify(cid,vid, constructInfo, prSN);
			constructInfo.Serialize(sn);//还原vr序号
		}

		// This applies to both the VR-only and the VR-plus-PR add types, but only when prSN is a
		// local-source address.
		if ((constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_ADD_ATTRI || constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVR_ADD_ATTRI )) {
			if (Encode.isEncode(prSN, Encode.localsourceFlag)){
				cloneVr = attachAttributes(cid,vid, cloneVr, prSN, constructInfo);
			}
			
            if(Encode.isEncode(prSN, Encode.localsourceFlag)){
               cloneVr = VRChanger.initVRReference(cloneVr,constructInfo.getSN(),prSN);
            }
		}

		if((constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI || constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVR_RENEW_ATTRI)){
			if (Encode.isEncode(prSN, Encode.localsourceFlag))
				cloneVr = attachAttributes(cid,vid, cloneVr, prSN, constructInfo);
		}

		if ((constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_BASE_INFO|| constructInfo.MetaManageType == ResourceUtil.MetaManageType.ModifyVR_BASE_INFO)) {
			// Base-info changes copy acl and shared to each child whose address is
			// resource-encoded, recursing through VRModify with a construct that carries only
			// those two values.
			String[][] relshps = vra.getVRRelationship();
			if (relshps != null && relshps.length > 0) {

				// 修改子关系权限
				String[][] values = { { "acl", constructInfo.acl },
						{ "shared", constructInfo.shared } };
				ResourceConstruct cloneConstructInfo = new ResourceConstruct(values,
						null, constructInfo.MetaManageType, ResourceConstruct.ALL_FILL_INFO);

				for (int i = 0; i < relshps.length; i++) {
					if (Encode.isEncode( relshps[i][1], Encode.resourceFlag))
						VRModify(cid,vid, relshps[i][1], cloneConstructInfo);
				}
            }
		}

		// vr, not cloneVr, is flushed and persisted, so the edits reach the stored VR through
		// equalTo.
		if(vr != null)
			vr.equalTo(cloneVr);

		/** 虚拟关系持久化存储 */
		VRPersistentManager.flushCache(vraddress, vr);
		try{
			return VRPersistentManager.UpdateVRPersistent(cid,vr,vraddress);
		}catch(VIGException e){
			throw e;
		}
	}


	/**
	 * A bound VR throws code 9. A VR that no longer exists counts as deleted and returns true. For
	 * a basic VR, the first getVRSid entry is taken as the physical relation and deleted before
	 * the VR record.
	 */
	public synchronized static boolean VRDelete(String cid,String vid, String vraddress) throws VIGException{
		/* 检查是否被使用 */
		if(VRPersistentManager.isBound(vraddress))
			throw new MetaDataException(9,vraddress+" 正被绑定使用, 不能删除","VRDelete","VRServiceStation");
		VirtualRelation vr = getVR(vraddress);

		if(vr == null) return true;
		VRAssistent  vra = new VRAssistent(vr);

		/* 调用物理关系DELETE业务删除相应的物理关系对象，并返回. */
		if(vr.isBasic){
			String prSid = null;
			String[] prSids = vra.getVRSid();
			if(prSids != null && prSids.length > 0)
				prSid = prSids[0];
			if(prSid != null)
                PRServiceStation.PRDelete(cid,vid, prSid);
		}

		return VRPersistentManager.DeleteVRPersistent(cid,vraddress);
	}

	/**
	 * The construct's sid is overwritten with prSN as a side effect. The method returns true
	 * unless PRModify throws.
	 */
	public static boolean CallPRServiceModify(String cid,String vid, ResourceConstruct constructInfo, String prSN) throws VIGException {

		constructInfo.sid = prSN;

		PRServiceStation.PRModify(cid,vid, prSN, constructInfo);

		return true;
	}


	/**
	 * RCToRCs yields one construct per attribute to attach; each becomes its own VR and is linked
	 * into vr. With none, vr comes back unchanged.
	 */
	private static VirtualRelation attachAttributes(String cid,String vid, VirtualRelation vr,String prSid, ResourceConstruct constructInfo) throws VIGException {
		ResourceConstruct[] constructs = VRConstructor.RCToRCs(vr,prSid,constructInfo.getSN(),constructInfo);

		if(constructs != null && constructs.length > 0){
			String[][] relshps = buildVRPairs(cid,vid, constructs);
			return VRChanger.initVRAttributeRelationShip(vr, relshps);
		}

		return vr;
	}

	/**
	 * A null construct returns null. Otherwise it is refreshed from the physical relation first
	 * and then from the VR's basic fields.
	 */
	public static ResourceConstruct FlushConstruct(ResourceConstruct constructInfo, VirtualRelation vr, String prSid) throws VIGException{
		if(constructInfo == null)
			return constructInfo;

		constructInfo = PRServiceStation.FlushConstruct(constructInfo, prSid);
		return VRConstructor.VRFlushConstructBasic(vr,constructInfo);
	}
}

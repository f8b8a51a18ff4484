/*
 * Carries out the basic-service operations inside the current process by dispatching to the
 * metadata service stations, DataAccess and CommunityService. It is used directly when the factory
 * finds the target is local. BasicServiceService also uses it to answer remote calls, so its
 * return values are what that class encodes into strings. The object-level methods branch on the
 * ResourceType code and cast the construct to the type each branch expects.
 */
package vig.core.basicservice;

import vig.core.communityservice.CommunityService;
import vig.core.construct.CommunityDescriptor;
import vig.core.construct.ObjectConstruct;
import vig.core.construct.ResourceConstruct;
import vig.core.dataaccess.DataAccess;
import vig.core.exception.VIGException;
import vig.core.metadata.PRServiceStation;
import vig.core.metadata.VRServiceStation;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.sessioncontainer.Uset;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.SpecialVR;

/**
 * <p>Title: 基础服务的具体执行类</p>
 */

public class BasicServiceImp implements BasicService {

	public SpecialVR bind(BindParams params) throws VIGException {
		String vid = params.getVid();
		String role = params.getGid();
		int operation = params.getOper();
		SpecialVR rs = null;
		try{
			Uset uset = params.getUset();
			// The tenant is taken from the vid itself. The gid from the parameters is passed as
			// the role to bind, while the returned SpecialVR takes its uid and role from the user
			// set. A relation that is not found yields null rather than an exception.
			VirtualRelation vr = VRServiceStation.bind(Encode.getCID(vid),vid,role,operation);
			if( vr == null)
			{
				return null;
			}else{
				return new SpecialVR(uset.uid,uset.role,vr);
			}
		}catch(VIGException vex)
		{
			throw vex;
		}
	}

	public void unbind(String vid,String gid,String uid, int operat) throws VIGException
	{
		VRServiceStation.unbind(vid,gid,uid,operat);
	}

	public String[][] read(Query query,String uid,String role) throws VIGException
	{
		// uid and role are not used here; only the query reaches DataAccess.
		return DataAccess.read(query);
	}

	//对query进行纠正
	public Query correctQuery(Query query,String uid,String role) throws VIGException
	{
		return DataAccess.correctQuery(query);
	}


	public int write(Query query, String vid,String uid) throws VIGException {
		int rs = 0;
		rs = DataAccess.write(query);
		// The relation's data modification timestamp moves only when the write reports zero or
		// more affected rows; a negative result leaves it unchanged.
		if(rs >= 0){
			VRServiceStation.setVRDataModifyTimeStamp(vid);
		}
		return rs;
	}

	public int commit(String transID, boolean isCommited) throws VIGException {
		return DataAccess.commit(transID, isCommited);
	}

	// 对象类型：1 虚拟关系，2 物理关系，4 租户；其他类型返回null
	public String createObject(int objectType,String vid,String uid, ObjectConstruct construct) throws VIGException {
	    String rs = null;
		if(objectType == ResourceUtil.ResourceType.VIRTUALRELATION){
			// The construct must be a ResourceConstruct for the relation types and a
			// CommunityDescriptor for tenants, or the cast throws ClassCastException; any other
			// code returns null.
			rs = VRServiceStation.VRCreate(vid,uid,(ResourceConstruct) construct);
		} else if(objectType == ResourceUtil.ResourceType.PHYSICSRELATION){
			rs = PRServiceStation.PRCreate(vid,uid,(ResourceConstruct) construct);
		} else if(objectType == ResourceUtil.ResourceType.COMMUNITY){
			rs = CommunityService.createCommunity((CommunityDescriptor)construct);
		}
		return rs;
	}

	//修改资源（虚拟关系、物理关系、租户）
	public boolean modifyObject(int objectType,String vid,String uid,String oid, ObjectConstruct construct) throws VIGException {
		boolean rs = false;
			if(objectType == ResourceUtil.ResourceType.VIRTUALRELATION){
				rs = VRServiceStation.VRModify(vid,uid,oid,(ResourceConstruct)construct);
			} else if(objectType == ResourceUtil.ResourceType.PHYSICSRELATION){
				rs = PRServiceStation.PRModify(vid,uid,oid,(ResourceConstruct)construct);
			} else if(objectType == ResourceUtil.ResourceType.COMMUNITY){
				rs = CommunityService.modifyCommunity((CommunityDescriptor)construct);
			}
		return rs;
	}

	public boolean deleteObject(int objectType,String vid,String uid,String oid) throws VIGException {
		boolean rs = false;
		if(objectType == ResourceUtil.ResourceType.VIRTUALRELATION){
			rs = VRServiceStation.VRDelete(vid,uid,oid);
		} else if(objectType == ResourceUtil.ResourceType.PHYSICSRELATION){
			rs = PRServiceStation.PRDelete(vid,uid,oid);
		} else if(objectType == ResourceUtil.ResourceType.COMMUNITY){
			// Tenant deletion uses only oid; vid and uid are not used in that branch.
			rs = CommunityService.deleteCommunity(oid);
		}
		return rs;
	}

	// 对象类型：1 虚拟关系，9 虚拟关系集，2 物理关系，10 物理关系集，4 租户
	public Object[] getObject(int objectType,String vid,String uid,String oid) throws VIGException {
		Object[] rs = null;
		if(objectType == ResourceUtil.ResourceType.VIRTUALRELATION){
			// A code that matches no branch leaves the result null, which BasicServiceService
			// treats as nothing found.
			rs = VRServiceStation.getVRArray(vid,uid,oid);
		} else if(objectType == ResourceUtil.ResourceType.VIRTUALRELATIONSET){
			rs = VRServiceStation.getVRSetArray(vid,uid,oid);
		} else if(objectType == ResourceUtil.ResourceType.PHYSICSRELATION){
			rs = PRServiceStation.getPRArray(vid,uid,oid);
		} else if(objectType == ResourceUtil.ResourceType.PHYSICSRELATIONSET){
			rs = PRServiceStation.getPRSetArray(vid,uid,oid);
		} else if(objectType == ResourceUtil.ResourceType.COMMUNITY){
			rs = CommunityService.getCommunity(oid);
		}
		return rs;
	}
}

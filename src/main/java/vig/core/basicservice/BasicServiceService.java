/*
 * Exposes BasicServiceImp as a web service whose parameters and results are plain strings. Each
 * method decodes its string arguments with BindParams.toBindParams, Query.toQuery or
 * ResourceConstruct.toObject, and delegates to the single BasicServiceImp made in the constructor.
 * It then encodes the result with toString or the VR and PR constructors, giving the formats
 * BasicServiceProxy parses. A VIGException has its stack trace printed and is rethrown as a
 * VIGSOAPFaultException; other exceptions pass through unchanged.
 */
package vig.core.basicservice;

import java.io.Serializable;

import vig.core.construct.CommunityDescriptor;
import vig.core.construct.ObjectConstruct;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.exception.VIGSOAPFaultException;
import vig.core.metadata.prmanager.PRConstructor;
import vig.core.metadata.prmanager.PRSet;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.metadata.vrmanager.VRSet;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.util.ResourceUtil;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.SpecialVR;

/**
 * <p>Title: VIG基础服务模块WebService类</p>
 * <p>Description: 基础服务模块</p>
 */

public class BasicServiceService implements Serializable{

    private  BasicServiceImp serviceImp;
	/**
	 * BasicServiceImp keeps no instance fields, so sharing one instance across calls carries no
	 * per-call state in it.
	 */
	public BasicServiceService(){
		serviceImp = new BasicServiceImp();
	}

	public String bind(String strBindParams) throws Exception
	{
		try
		{
			BindParams bp = BindParams.toBindParams(strBindParams);
			SpecialVR rs = serviceImp.bind(bp);
			// A missing relation is sent back as null, not as an empty string.
			if(rs == null)
				return null;
			else
				return rs.toString();
		} catch(VIGException vex) {
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}

	
	public void unbind(String vid,String enterid,String uid,int ot)throws Exception
	{
		try
		{
			serviceImp.unbind(vid,enterid,uid,ot);
		} catch(VIGException vex) {
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}
	
	public String[][] read(String querystring,String uid,String role) throws Exception
	{
		try
		{	
			Query query = null;
			query = Query.toQuery(querystring);
			// uid and role are forwarded, though the local read uses only the query.
			return serviceImp.read(query,uid,role);
		}
		catch (VIGException vex)
		{
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}

	public String correctQuery(String querystring, String uid, String role) throws Exception
	{
		try
		{
			Query query = null; 
			Query rsQuery = null;
			query = Query.toQuery(querystring);
			rsQuery = serviceImp.correctQuery(query,uid,role);
			// The corrected query goes back in the string form that Query.toQuery accepts, because
			// the proxy parses the reply with that method.
			return rsQuery.toString();
		} 
		catch (VIGException vex) 
		{
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}

	public int write(String querystring, String vid,String uid) throws Exception {
		try
		{
			Query query = null;
			query = Query.toQuery(querystring);
			// A result of zero or more also advances the relation's modification timestamp inside
			// BasicServiceImp.
			return serviceImp.write(query,vid,uid);
		} catch (VIGException vex) {
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}

	public int commit(String transID, boolean isCommited) throws Exception {
		try
		{
			return serviceImp.commit(transID,isCommited);
		} catch (VIGException vex) {
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}

	}

	public String createObject(int objectType,String vid,String uid, String param) throws Exception {
		try
		{
			// The payload is always decoded as a ResourceConstruct, whatever objectType is;
			// BasicServiceImp then casts it for the branch it chooses.
			ResourceConstruct temp = new ResourceConstruct();
			ObjectConstruct oc = temp.toObject(param);
			return serviceImp.createObject(objectType,vid,uid,(ResourceConstruct)oc);
		} catch (VIGException vex) {
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}

	public boolean modifyObject(int objectType,String vid,String uid, String oid,String param) throws Exception {
		try
		{
			ResourceConstruct temp = new ResourceConstruct();
			ObjectConstruct oc = temp.toObject(param);
			return serviceImp.modifyObject(objectType,vid,uid,oid,(ResourceConstruct)oc);
		} catch (VIGException vex) {
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}

	public boolean deleteObject(int objectType,String vid,String uid, String oid) throws Exception {
		try
		{
			return serviceImp.deleteObject(objectType,vid,uid,oid);
		} catch(VIGException vex) {
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}

	//返回资源的字符串数组；对象类型：1 虚拟关系，9 虚拟关系集，2 物理关系，10 物理关系集，4 租户
    public String[] getObject(int objectType,String vid,String uid, String oid) throws Exception {
		try
		{
			Object[] resource = serviceImp.getObject(objectType, vid, uid, oid);
			// Nothing found, whether null or empty, is reported as null, so the proxy also returns
			// null.
			if(resource == null || resource.length == 0){
				return null;
			}
			String[] rs = new String[resource.length];
			// Each element is cast to the class matching objectType before it is encoded; a code
			// with no branch returns an array of nulls of the found length.
			if (objectType == ResourceUtil.ResourceType.VIRTUALRELATION)
			{
					  for(int i = 0; i < resource.length; i++)
					  	rs[i] = VRConstructor.VRToString((VirtualRelation)resource[i]);
				} else if (objectType == ResourceUtil.ResourceType.VIRTUALRELATIONSET)
				{
					for(int i = 0; i < resource.length; i++)
						rs[i] = VRConstructor.VRSetToString((VRSet)resource[i]);
					
				} else if (objectType == ResourceUtil.ResourceType.PHYSICSRELATION)
				{
					for(int i = 0; i < resource.length; i++)
						rs[i] = PRConstructor.PRToString((PhysicalRelation)resource[i]);
				} else if (objectType == ResourceUtil.ResourceType.PHYSICSRELATIONSET)
				{
					for(int i = 0; i < resource.length; i++)
						rs[i] = PRConstructor.PRSetToString((PRSet)resource[i]);
					
				} else if (objectType == ResourceUtil.ResourceType.COMMUNITY)
				{
					for(int i = 0; i < resource.length; i++)
						rs[i] = ((CommunityDescriptor)resource[i]).toString();
				}
			return rs;
		} catch (VIGException vex) {
			vex.printStackTrace();
			throw new VIGSOAPFaultException(vex);
		}
	}
}

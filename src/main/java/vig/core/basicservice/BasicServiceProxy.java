/*
 * Forwards each BasicService call to a remote web service through the generated client stub.
 * Arguments are flattened with toString, and replies are rebuilt with the matching parsers:
 * SpecialVR.toSpecialVR, Query.toQuery, VRConstructor, PRConstructor and CommunityDescriptor.
 * These string formats must stay in step with what BasicServiceService produces and accepts on the
 * server side. Each failure inside a remote call is wrapped in a WSException.
 */
package vig.core.basicservice;

import java.net.URL;

import vig.core.basicservice.client.BasicServiceServiceServiceLocator;
import vig.core.construct.CommunityDescriptor;
import vig.core.construct.ObjectConstruct;
import vig.core.exception.VIGException;
import vig.core.exception.WSException;
import vig.core.metadata.prmanager.PRConstructor;
import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.util.ResourceUtil;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.SpecialVR;

/**
 * <p>Title: 基础服务部分的代理类</p>
 * <p>Description: </p>
 */

public class BasicServiceProxy implements BasicService {
       /**
        * This stub is bound once in the constructor to the given endpoint and is then used by
        * every method.
        */
       private vig.core.basicservice.client.BasicServiceService service = null;
       public BasicServiceProxy(String endpoint) throws VIGException{
		   BasicServiceServiceServiceLocator bssl = new BasicServiceServiceServiceLocator();
		   try{
			   // A malformed endpoint or a locator failure surfaces from the constructor as a
			   // WSException.
			   service = bssl.getBasicServiceService(new URL(endpoint));
		   }catch(Exception e){
			   e.printStackTrace();
			   throw new WSException(e);
		   }
	   }

	   public SpecialVR bind(BindParams newBindParams) throws VIGException
	   {
		   try
		   {
			   String strSpecialVR = service.bind(newBindParams.toString());
			   // A null reply, which the server sends when no relation is found, is passed to
			   // toSpecialVR unchanged.
			   return SpecialVR.toSpecialVR(strSpecialVR);
		   }
		   catch (Exception e)
		   {
			   throw new WSException(e);
		   }
	   }

	   public void unbind(String vid,String enterid, String uid, int operat) throws VIGException
	   {
		   try
		   {
			   service.unbind(vid,enterid,uid,operat);
		   }
		   catch (Exception e)
		   {
			   throw new WSException(e);
		   }
       }

	   public String[][] read(Query query,String uid,String role) throws VIGException
	   {
		   // This runs outside the try, so a null query fails with NullPointerException rather
		   // than WSException.
		   String queryString = query.toString();
		   String[][] result = null;
		   try
		   {
			   result = service.read(queryString,uid,role);
		   }
		   catch (Exception e)
		   {
			   e.printStackTrace();
			   // On failure the caller's Query is flagged as parsed and toSQL runs on it before
			   // the WSException is thrown, so the query object is altered even though the call
			   // failed.
			   query.setHaveParsed(true);
			   query.toSQL();
			   throw new WSException(e);
		   }
		   return result;
       }

		public Query correctQuery(Query query,String uid,String role) throws VIGException
		{
			Query rs = null;
			try
			{
				String strRs = service.correctQuery(query.toString(),uid,role);
				rs = Query.toQuery(strRs);
				return rs;
			}
			catch (Exception e)
			{
				throw new WSException(e);
			}
		}

	   public int write(Query query, String vid,String uid) throws VIGException
	   {
		   String queryString = query.toString();
		   int result = 0;
		   try
		   {
			   result = service.write(queryString,vid,uid);
		   }
		   catch (Exception e)
		   {
			   e.printStackTrace();
			   query.setHaveParsed(true);
			   query.toSQL();
			   throw new WSException(e);
		   }
		   return result;
	   }

		public int commit(String transID, boolean isCommited) throws VIGException
		{
			int result = 0;
			try
			{
				result = service.commit(transID,isCommited);
			}
			catch (Exception e)
			{
				throw new WSException(e);
			}
			return result;
		}

	   public String createObject(int objectType,String vid,String uid, ObjectConstruct construct) throws VIGException{
		  String rs = null;
		  // As in read, a null construct fails here, before the remote call, and is not wrapped.
		  String param = construct.toString();
			try
			{
				rs = service.createObject(objectType,vid,uid,param);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new WSException(e);
			}
		  return rs;
	  }

	  public boolean modifyObject(int objectType,String vid,String uid,String oid,ObjectConstruct construct) throws VIGException{
		  boolean rs = false;
		  String param = construct.toString();
			try
			{
				rs = service.modifyObject(objectType,vid,uid,oid,param);
			}
			catch (Exception e)
			{
				throw new WSException(e);
			}
		  return rs;
	  }

	  public boolean deleteObject(int objectType,String vid,String uid,String oid) throws VIGException{
		  boolean rs = false;
			try
			{
				rs = service.deleteObject(objectType,vid,uid,oid);
			}
			catch (Exception e)
			{
				throw new WSException(e);
			}
		  return rs;
	  }

	  // 对象类型：1 虚拟关系，9 虚拟关系集，2 物理关系，10 物理关系集，4 租户
	  public Object[] getObject(int objectType,String vid,String uid,String oid) throws VIGException{
		  Object[] rs = null;
		  String[] params = null;
		  try
		  {
			  params = service.getObject(objectType, vid, uid, oid);
		  }
		  catch (Exception e)
		  {
			  e.printStackTrace();
			  throw new WSException(e);
		  }
		  // A null or empty reply becomes null, matching what the server sends when nothing is
		  // found.
		  if(params == null || params.length == 0){
			  return rs;
		  }else{
		  	rs = new Object[params.length];
		  }

		  // Each string is decoded according to objectType; for a code with no branch the array
		  // keeps its length but holds only nulls.
		  if(objectType == ResourceUtil.ResourceType.VIRTUALRELATION){
				  for(int i = 0; i < params.length; i++){
					  rs[i] = VRConstructor.StringToVR(params[i]);
				  }
			} else if(objectType == ResourceUtil.ResourceType.VIRTUALRELATIONSET){
				for(int i = 0; i < params.length; i++){
					  rs[i] = VRConstructor.StringToVRSet(params[i]);
				  }
			} else if(objectType == ResourceUtil.ResourceType.PHYSICSRELATION){
				for(int i = 0; i < params.length; i++){
					  rs[i] = PRConstructor.StringToPR(params[i]);
				  }
				} else if(objectType == ResourceUtil.ResourceType.PHYSICSRELATIONSET){
					for(int i = 0; i < params.length; i++){
					  rs[i] = PRConstructor.StringToPRSet(params[i]);
					}
			}else if(objectType == ResourceUtil.ResourceType.COMMUNITY){
				// One descriptor instance serves as the decoder for every element, and toObject
				// supplies each result.
				CommunityDescriptor descriptor = new CommunityDescriptor();
				for(int i = 0; i < params.length; i++){
				  rs[i] =  descriptor.toObject(params[i]);
				}
			}
		  return rs;
	  }
	  public static void main(String args[]){
		  try{
			  // This is a manual check that reads through a local endpoint with a serialised query
			  // and prints the row count.
			  BasicServiceProxy bsp = new BasicServiceProxy("http://localhost:8080/vig/services/BasicServiceImp?wsdl");
			  String[][] rslt = bsp.service.read("false!!!!!00003900613!!!!!!!!!!!!!!!0!!!!!false!!!!!00003900613000$$$$00003900613001$$$$00003900613002$$$$00003900613003$$$$00003900613004$$$$00003900613005!!!!!0$$$$0$$$$0$$$$0$$$$0$$$$0!!!!!LJZLJDM$$$$LJZLJHZ$$$$LJZLJJC$$$$LJZZMDM$$$$LJZXSSX$$$$LJZYLZD!!!!!!!!!!00003900613!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!0!!!!!-1!!!!!!!!!!0!!!!!false!!!!!-1!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!false","00003500632","00000020090118113108328");
			  System.out.print(rslt.length);
		  }catch(Exception ex){
			  ex.printStackTrace();
		  }
	  }
 }

/*
 * Declares the resource operations that callers use wherever a tenant's data lives: binding to
 * virtual relations, reading, correcting and writing queries, committing transactions, and
 * creating, modifying, deleting and fetching resources by type. BasicServiceImp runs them in the
 * current process, and BasicServiceProxy forwards them to a remote web service.
 */
package vig.core.basicservice;

import vig.core.construct.ObjectConstruct;
import vig.core.exception.VIGException;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.SpecialVR;

/**
 * <p>Title: BasicService</p>
 * <p>Description: 所有服务方法应该实现的接口</p>
 */
public interface BasicService {
	public SpecialVR bind(BindParams params) throws VIGException;
	public void unbind(String vid,String idValue,String uid,int type) throws VIGException;

	public String[][] read(Query query,String uid,String role) throws VIGException;
	public Query correctQuery(Query query,String uid,String role) throws VIGException;
	public int write(Query query,String vid,String uid) throws VIGException;
	/**
	 * 提交事务
	 * @param transID
	 * @param isCommited
	 * @return int 返回提交或回退时影响的条数
	 * @throws VIGException
	 */
	public int commit(String transID,boolean isCommited) throws VIGException;

	/**
	 * objectType takes the ResourceUtil.ResourceType codes; the shown implementations return null
	 * or false for codes they do not handle.
	 */
	public String createObject(int objectType,String vid,String uid, ObjectConstruct construct) throws VIGException;
	public boolean modifyObject(int objectType,String vid,String uid,String oid,ObjectConstruct construct) throws VIGException;
	public boolean deleteObject(int objectType,String vid,String uid,String oid) throws VIGException;
	public Object[] getObject(int objectType,String vid,String uid,String oid) throws VIGException;
}

/*
 * Reads and writes role records for a community through a SessionContainer. Each store operation
 * encodes a community id with the role address suffix into an address, binds it to get a handle,
 * and runs read, write, update or delete. It unbinds the handle in a finally block. A read returns
 * a table whose first row holds the attribute names; RolePersistent and RoleConstructor turn the
 * remaining rows into Role objects. getSuperiorIDs and getInferiorIDs walk the hierarchy by
 * querying the store again and again, while getSuperRole and getSubRole hand a cached list of all
 * roles to RoleToolKit.
 */
package vig.core.role;

import java.util.ArrayList;
import java.util.HashSet;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

/**
 * 角色操作服务类
 * 
 */
public class RoleService {
	/**
	 * Null after the no-argument constructor or after a failed lookup in the communityId
	 * constructor; every store operation dereferences it.
	 */
	private SessionContainer sessionContainer;
	private String roleAddressSuffix=ResourceUtil.SystemAddress.RoleAddressSuffix;
	/**
	 * Used only for the attribute names from toPairs()[0]; its values are never set in this class.
	 */
	private RolePersistent persistent=new RolePersistent();
	/**
	 * Set only by the constructors that take a community id. While it is null, getCommunityRole
	 * returns null, although the search it runs uses sessionContainer.cid.
	 */
	private String communityId=null;
	/**
	 * Filled by the first getCommunityRole that finds roles and never cleared, so roles added or
	 * changed afterwards are not seen by getSuperRole and getSubRole.
	 */
	private Role[] communityRole=null;
	
	
	public RoleService(){
		
	}
	
	public RoleService(SessionContainer sessionContainer){
		this.sessionContainer=sessionContainer;
	}
	
	/**
	 * 得到指定社区的RoleService
	 * @param communityId
	 */
	public RoleService(String communityId){
		this.communityId=communityId;
		try {
			// Any exception from the lookup is dropped, leaving sessionContainer null.
			this.sessionContainer=RuntimeSystem.getCommunitySessionContainer(this.communityId);
		} catch (Exception e) {
		}
	}
	
	public RoleService(SessionContainer sessionContainer,String communityId){
		this.sessionContainer=sessionContainer;
		this.communityId=communityId;
	}
	

	/**
	 * 获得指定社区ID所有的角色ID号,并进行根据编码规则进行解码
	 * @param cid：社区ID号
	 * @return 角色ID号数组  
	 * @throws VIGException 
	 */
	public String[] getRid(String cid) throws VIGException {
		String[] attrs = persistent.toPairs()[0];
		// Narrows the read to the rid column alone.
		attrs = new String[]{attrs[0]};

		String address = Encode.encodeResource(cid, roleAddressSuffix);
		String [] rids = null;
		String[][] result = null;
		String condition = null;
		int handle = sessionContainer.bind(address);
		try {
			/* 读取数组
			 * read返回形式一般为：
			 * {{属性...},{值...},{值...}...}
			 * 其中没有记录的结果为空
			 */
			result = sessionContainer.read(handle, attrs, condition);
			// Row 0 holds the attribute names, so fewer than two rows means no roles.
			if(result.length >= 2){
				// A result of {{"rid"},{"r1"},{"r2"}} yields {"r1","r2"}.
				rids = new String[result.length-1];
				for(int i=1;i<result.length;i++){
					rids[i-1] = result[i][0];
				}
			}else{
				rids = null;
			}
		} catch (Exception e) {
			// A VIGException is rethrown as is; any other exception is wrapped in an unchecked
			// RuntimeException.
			if (e instanceof VIGException)
				throw (VIGException) e;
			throw new RuntimeException(e);
		}
		finally{
			sessionContainer.unbind(handle);
		}
		return rids;
	}

	/**
	 * 获取指定社区中一个新的角色ID
	 * @param cid：社区ID号
	 * @return 新的角色ID
	 * @throws VIGException 
	 */
	public String allotRid(String cid) throws VIGException {
		String rid = null;
		String[] rids = null;
		String[] decode = null;
		
		rids = getRid(cid);
		
		// With existing rids, Encode.getNewDecode derives the new id from them and its second
		// element is used. With no roles yet, the id is built from 0 and the role flag.
		if (rids != null) {
			decode = Encode.getNewDecode(cid, rids, Encode.roleFlag);
			rid = decode[1];
		} 
		// 该社区尚无角色时
		else {
			rid = Encode.getNewDecode(0, Encode.roleFlag);
		}
		return rid;
	}

	/**
	 * 判断指定社区中是否已存在rid或角色名相同的角色
	 * 存在则为true，否则为false
	 * @param r：权限实例
	 * @return 是否已存在相同角色
	 * @throws VIGException 
	 */
	public boolean authenRole(Role r) throws VIGException{
		Role role = null;
		String condition = null;

		String attrs[] = persistent.toPairs()[0];

		// The OR condition matches a row with the same rid or the same name, so a clash on either
		// counts as an existing role.
		condition = SQLUtil.orCondition(SQLUtil.composeSQL("rid", r.getRid(), "=", 0),
				SQLUtil.composeSQL("rName", r.getRName(), "=", 0));

		String address = Encode.encodeResource(r.getCid(), roleAddressSuffix);
		
		int handle = sessionContainer.bind(address);
		try {
			String[][] result = sessionContainer.read(handle, attrs, condition);

			// Converting the first matching row only serves to make role non-null; the answer
			// depends only on whether any data row came back.
			if (result.length >= 2) {
				RolePersistent persistent = new RolePersistent();
				persistent = persistent.arrayToRolePersistent(result[1]);
				role = RoleConstructor.persistentToRole(persistent);
			}
		} finally {
			// Exceptions from read are not caught here, so they propagate without wrapping, unlike
			// getRid.
			sessionContainer.unbind(handle);
		}
		if (role == null) {
			return false;
		}
		return true;
	}

	/**
	 * 将一个权限添加到当前的社区中
	 * @param role 权限对象(角色ID，角色名称，社区名称)
	 * @return 返回是否成功添加角色，添加成功为true,不能添加为false
	 * @throws VIGException 
	 */
	public boolean addRole(Role role) throws VIGException {
		// The address comes from the role's own cid, so the role is stored in the community it
		// names.
		String address = Encode.encodeResource(role.getCid(), roleAddressSuffix);

		// 查询是否存在相同Role，若存在则不执行插入
		if (authenRole(role))
			return false;

		int handle = sessionContainer.bind(address);
		try {
			// Writes the two-row table of names and values built from the role's persistent form.
			sessionContainer.write(handle, RoleConstructor.roleToPersistent(role).toPairs());
		} finally {
			sessionContainer.unbind(handle);
		}
		return true;
	}

	/**
	 * 根据key和value查询所有符合条件的权限实例.
	 * @param cid：社区ID
	 * @param key：查询对应的标签
	 * @param value：对应标签的内容
	 * @return 实例化的权限类数组
	 * @throws VIGException
	 */
	public Role[] searchRole(String cid,String key,String value) throws VIGException {
		Role[] role = null;
		RolePersistent[] persistent = null;
		
		persistent = searchRolePersistent(cid,key,value);
		
		// Returns null, not an empty array, when no row matches or the read gave nothing.
		if (persistent != null && persistent.length != 0) {
			role = new Role[persistent.length];
			for(int i=0;i<persistent.length;i++){
				role[i]=new Role();
				role[i]=RoleConstructor.persistentToRole(persistent[i]);
			}
		}
		return role;
	}
	
	/**
	 * 根据key和value查询所有符合条件的权限实例.
	 * @param key：查询对应的标签
	 * @param value：对应标签的内容
	 * @return 实例化的权限类数组
	 * @throws VIGException
	 */
	public Role[] searchRole(String key,String value) throws VIGException {
		// Uses the community id held by the session container, not communityId.
		return searchRole(this.sessionContainer.cid,key,value);
	}

	/**
	 * 根据key和value查询所有符合条件的权限实例的持久化信息.
	 * @param cid：社区ID
	 * @param key：查询对应的标签
	 * @param value：对应标签的内容
	 * @return 查询的所有符合条件的数组的持久化信息
	 * @throws VIGException
	 */
	public RolePersistent[] searchRolePersistent(String cid, String key,
			String value) throws VIGException {
		
		RolePersistent[] rolePersistent=null;
		String [][] result = null;
		
		result = searchRolePairs(cid, key,value);
		
		if(result!=null&&result.length!=0){
			rolePersistent=new RolePersistent[result.length];
			for(int i=0;i<result.length;i++){
				rolePersistent[i]=new RolePersistent();
				// Each row is mapped by column position, so the read's column order must match
				// toPairs.
				rolePersistent[i]=rolePersistent[i].arrayToRolePersistent(result[i]);
			}
		}
		return rolePersistent;
	}

	/**
	 * 根据key和value查询所有符合条件的权限标签和值二维数组.
	 * @param cid：社区ID
	 * @param key：查询对应的标签
	 * @param value：对应标签的内容
	 * @return 查询的所有符合条件的数组的持久化信息
	 * @throws VIGException
	 */
	public String[][] searchRolePairs(String cid, String key,String value) throws VIGException {
		String [] attrs = persistent.toPairs()[0];
		String condition = null;

		ArrayList<String> arrList = StringUtil.toArrayList(attrs);
		// A null or empty key gives the empty condition, and a key that is an attribute name gives
		// key = value. Any other key leaves condition null and the read still runs; deleteRole
		// throws in that case instead.
		if (key == null || key.equals("")) {
			condition = "";
		} else if (arrList.contains(key)) {
			condition = SQLUtil.composeSQL(key, value, "=", 0);
		}
		String address = Encode.encode(cid, roleAddressSuffix, Encode.resourceFlag);

		int handle = sessionContainer.bind(address);
		String[][] result = null;
		String[][] tmp = null;
		try {
			tmp = sessionContainer.read(handle, attrs, condition);
			// 返回数组可能为空
			result = new String[Math.max(tmp.length - 1, 0)][];
			for (int i = 1; i < tmp.length; i++) {
				result[i-1] = tmp[i];
			}
		} catch (Exception e) {
			// A read that gives null (the container's sign of a failed read) leaves result null.
			if (e instanceof VIGException)
				throw (VIGException) e;
		}
		finally{
			sessionContainer.unbind(handle);
		}
		return result;
	}


	/**
	 * 根据角色ID更新(变更)已经存在的角色信息
	 * @param e：需要被更新角色的Role对象,包含新的权限信息
	 * @throws VIGException 
	 */
	public void modifyRole(Role e) throws VIGException {

		// Targets the session container's community rather than the role's cid. It matches the
		// stored row by rid only and writes the whole persistent form over it.
		String address = Encode.encode(sessionContainer.cid, roleAddressSuffix, Encode.resourceFlag);
		String condition = SQLUtil.composeSQL("rid",e.getRid(),"=",0);
		int handle = sessionContainer.bind(address);
		try{
			sessionContainer.update(handle, RoleConstructor.roleToPersistent(e).toPairs(), condition);
		} catch (Exception ex) {
			if (ex instanceof VIGException)
				throw (VIGException) ex;
			throw new RuntimeException(ex);
		} finally{
			sessionContainer.unbind(handle);
		}
	}

	/**
	 * 根据key和value删除一个或多个角色
	 * @param cid：社区ID 
	 * @param key：查询对应的标签
	 * @param value：对应标签的内容
	 * @throws VIGException
	 */
	public void deleteRole(String cid, String key, String value) throws VIGException {
		
		String attrs[] = persistent.toPairs()[0];
		String condition = null;

		ArrayList<String> arrList = StringUtil.toArrayList(attrs);
		// An empty key covers all rows, as in searchRolePairs; a key that is not an attribute name is rejected.
		if (key == null || key.equals("")) {
			condition = "";
		} else if (arrList.contains(key)) {
			condition = SQLUtil.composeSQL(key, value, "=", 0);
		} else {
			throw new IllegalArgumentException(key);
		}
		String address = Encode.encodeResource(cid, roleAddressSuffix);
		int handle = sessionContainer.bind(address);
		try{
			sessionContainer.delete(handle, condition);
		} catch (Exception e) {
			if (e instanceof VIGException)
				throw (VIGException) e;
			throw new RuntimeException(e);
		} finally{
			sessionContainer.unbind(handle);
		}
	}

	/**
	 * 通过searchRole()方法首先找到rid，再通过rid找到所有实质上属于该角色的rid
	 * @param cid：社区ID
	 * @param key：查询对应的标签
	 * @param value：对应标签的内容
	 * @return 查询的所有角色（包括扩展角色）
	 * @throws VIGException
	 */
	public String[] totalRids(String cid,String key,String value) throws VIGException{
		String [] teams=new String[]{};

		// The search result is thrown away.
		searchRole(cid, null, null);// 加载所有角色
		
		Role [] eachRole=searchRole(cid,key,value);
		
		// Needs at least one match: with none, searchRole returns null and eachRole[0] throws
		// NullPointerException. Only the first match is used.
		String rid=eachRole[0].getRid();
		HashSet<String> hash=new HashSet<String>();
		hash.add(rid);
		// getInferiorIDs searches the session container's community, not cid. The set merges the
		// role with its inferiors and drops duplicates, and its order is undefined.
		hash.addAll(StringUtil.toArrayList(this.getInferiorIDs(rid)));
		teams=hash.toArray(new String[0]);
		
		return teams;
	}
	
	/**
	 * 依据角色ID求取上级角色
	 * @param eachRID String
	 * @return String[]
	 */
	public String[] getSuperiorIDs(String eachRID) throws VIGException{
		String cid=sessionContainer.cid;
		HashSet<String> hash=new HashSet<String>();

		String key = "rid";
		String value = eachRID;
		// Each level runs its own store search for the role by rid, so a chain of depth n costs n
		// searches. A role with no super roles returns null.
		String [] superRID=searchRole(cid,key,value)[0].getSuperRole();
		if(superRID==null)
			return null;
		// Suppose r3's super is r2, r2's super is r1, and r1 has none. Then r1 gives null, r2
		// gives {r1}, and r3 gives {r2, r1} in set order.
		for(int i=0;i<superRID.length;i++){
			hash.add(superRID[i]);
			hash.addAll(StringUtil.toArrayList(getSuperiorIDs(superRID[i])));
		}
		return hash.toArray(new String[0]);
	}
	/**
	 * 依据角色ID求取下级角色
	 * @param eachRid String
	 * @return String[]
	 */
	public String[] getInferiorIDs(String eachRid) throws VIGException{
		String cid=sessionContainer.cid;
		HashSet<String> hash=new HashSet<String>();

		String key = "rid";
		String value = eachRid;
		// rid is taken from the first stored match, so an unknown eachRid throws
		// NullPointerException here.
		String rid=searchRole(cid,key,value)[0].getRid();

		key = null;
		value = null;
		// Loads every role and keeps those whose full ancestor set contains rid, which means one
		// recursive ancestor walk per role in the community.
		Role [] role=searchRole(cid,key,value);
		for(int i=0;i<role.length;i++){
			String[] ridOfSuperRole=getSuperiorIDs(role[i].getRid());
			ArrayList<String> ridList=StringUtil.toArrayList(ridOfSuperRole);
			if(ridList.contains(rid)){
				hash.add(role[i].getRid());
			}
		}
		return hash.toArray(new String[0]);
	}
	
	
	/**
	 * 根据角色的RID计算相应社区的角色的所有上级角色
	 * @param roleids
	 * @return
	 */
	public String[] getSuperRole(String[] roleids){
		// Depends on getCommunityRole, so it returns null when no communityId was given or no
		// roles were found.
		Role[] roles=this.getCommunityRole();
		if(roles==null||roleids==null||roleids.length==0)
			return null;
		
		String[] superRole=null;
		for(int i=0;i<roleids.length;i++)
		{
			// Ancestors of each id are appended into one array that starts as null.
			superRole=StringUtil.appendToArray(superRole,RoleToolKit.FindSuperRole(roleids[i],roles));
		}
		return superRole;
	}

	/**
	 * 根据角色的RID计算相应社区的角色的所有下级角色
	 */
	public String [] getSubRole(String[] roleids){
		Role[] roles=this.getCommunityRole();
		if(roles==null||roleids==null||roleids.length==0)
			return null;
		
		String[] subRole=null;
		for(int i=0;i<roleids.length;i++)
		{
			subRole=StringUtil.appendToArray(subRole,RoleToolKit.FindSubRole(roleids[i],roles));
		}
		return subRole;
	}
	
	/**
	 * 获得需要递归计算的父角色继承关系表
	 * @return
	 */
	public Role[] getCommunityRole(){
		// A cached list is returned at once. A failed or empty search leaves the cache null, so
		// the next call searches again.
		if(this.communityRole!=null)
			return this.communityRole;
		
		if(this.communityId==null)
			return null;
		
		try {
			// An empty key selects the session container's community. The exception is dropped and
			// null is returned.
			this.communityRole=this.searchRole(null,null);
		} catch (Exception e) {
		}
		return this.communityRole;
	}
	
	public String[] getSuperRole(String roleid){
		Role[] roles=this.getCommunityRole();
		if(roles==null||roleid==null)
			return null;
		
		// Single-id form of the array method above, returning RoleToolKit's result directly.
		return RoleToolKit.FindSuperRole(roleid,roles);
	}
	
	public String [] getSubRole(String roleid){
		Role[] roles=this.getCommunityRole();
		if(roles==null||roleid==null)
			return null;
		
		// Single-id form of getSubRole(String[]), with the same null rules for roles and roleid.
		return RoleToolKit.FindSubRole(roleid,roles);
	}
}

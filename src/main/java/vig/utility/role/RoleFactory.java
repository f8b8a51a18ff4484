package vig.utility.role;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.role.Role;
import vig.core.role.RolePersistent;
import vig.core.role.RoleService;

/**
 * @RoleFactory 提供Shell层角色服务
 */
public class RoleFactory {
	
	private SessionContainer sessionContainer = null;
	
	/**
	 * 初始化
	 */
	public RoleFactory(){
		
	}
	
	/**
	 * 初始化
	 * @param sessionContainer:SessionContainer 会话容器
	 */
	public RoleFactory(SessionContainer sessionContainer) {
		this.sessionContainer = sessionContainer;
	}

	/**
	 * 获得角色标识
	 * @param cid 角色使用者所属组织
	 * @return 角色标识
	 * @throws VIGException
	 */
	public String[] getRid(String cid)throws VIGException{
		return getRS(sessionContainer).getRid(cid);
	}	

	/**
	 * 向指定的组织分配一个角色标识
	 * @param cid 组织标识
	 * @return 角色标识
	 * @throws VIGException
	 */
	public String allotRid(String cid)throws VIGException{
		return getRS(sessionContainer).allotRid(cid);
	}
	
	/**
	 * 验证角色
	 * @param role 角色
	 * @return boolean ture 角色名称关键字或角色描述合法；false 角色名称关键字或角色描述不合法
	 * @throws VIGException
	 */
	public boolean authenRole(Role role)throws VIGException{
		return getRS(sessionContainer).authenRole(role);
	}
	
	/**
	 * 增加一个角色信息
	 * @param role 角色
	 * @return boolean 新增角色ture；false 不存在
	 * @throws VIGException
	 */
	public boolean addRole(Role role)throws VIGException{
		return getRS(sessionContainer).addRole(role);
	}
	
	/**
	 * 查询角色信息
	 * @param rid 角色标识
	 * @param roleName 角色名称关键字
	 * @param roleDesc 角色描述关键字
	 * @return Role[] 角色列表
	 * @throws VIGException
	 */
	public Role[] searchRole(String rid,String roleName,String roleDesc)throws VIGException{
		return getRS(sessionContainer).searchRole(rid, roleName, roleDesc);
	}
	
	/**
	 * 查询当前会话组织内的角色信息
	 * @param roleName:String 角色名称关键字
	 * @param roleDesc:String 角色描述关键字 
	 * @return Role[] 角色列表
	 * @throws VIGException
	 */
	public Role[] searchRole(String roleName,String roleDesc)throws VIGException{
		return searchRole(sessionContainer.cid, roleName, roleDesc);
	}
	
	/**
	 * 查询角色信息
	 * @param rid 角色标识
	 * @param roleName 角色名称关键字
	 * @param roleDesc 角色描述关键字 
	 * @return RolePersistent[] 角色关系列表
	 * @throws VIGException
	 */
	public RolePersistent[] searchRolePersistent(String rid,String roleName,String roleDesc)throws VIGException{
		return getRS(sessionContainer).searchRolePersistent(rid, roleName, roleDesc);
	}
	
	/**
	 * 查询角色的主键值、角色名称对信息
	 * @param rid 角色主键值
	 * @param rolename 角色名称关键字
	 * @param roledesc 角色描述关键字 
	 * @return String[][] 角色主键值、角色名称对
	 * @throws VIGException
	 */
	public String[][] searchRolePairs(String rid,String rolename,String roledesc)throws VIGException{
		return getRS(sessionContainer).searchRolePairs(rid, rolename, roledesc);
	}
	
	/**
	 * 修改角色信息
	 * @param roleC 角色
	 * @throws VIGException
	 */
	public void modifyRole(Role roleC)throws VIGException{
		getRS(sessionContainer).modifyRole(roleC);
	}
	
	/**
	 * 删除角色
	 * @param rid 角色标识
	 * @param rolename 角色名称关键字
	 * @param roledesc 角色描述关键字 
	 * @throws VIGException
	 */
	public void deleteRole(String rid,String rolename,String roledesc)throws VIGException{
		getRS(sessionContainer).deleteRole(rid, rolename, roledesc);
	}
	
	/**
	 * 获得符合条件的角色标识
	 * @param rid 角色标识
	 * @param rolename 角色名称关键字
	 * @param roledesc 角色描述关键字 
	 * @return 角色标识
	 * @throws VIGException
	 */
	public String[] totalRids(String rid,String rolename,String roledesc)throws VIGException{
		return getRS(sessionContainer).totalRids(rid, rolename, roledesc);
	}
	
	/**
	 * 获得指定角色的上级角色标识
	 * @param rid 角色标识
	 * @return 上级角色标识
	 * @throws VIGException
	 */
	public String[] getSuperiorIDs(String rid)throws VIGException{
		return getRS(sessionContainer).getSuperiorIDs(rid);
	}
	
	/**
	 * 获得指定角色的下级角色标识
	 * @param rid 角色标识
	 * @return 下级角色标识
	 * @throws VIGException
	 */
	public String[] getInferiorIDs(String rid)throws VIGException{
		return getRS(sessionContainer).getInferiorIDs(rid);
	}
	
	/**
	 * 获得角色服务对象
	 * @param sc 会话容器
	 * @return RoleService
	 */
	private RoleService getRS(SessionContainer sc){
		return new RoleService(sc);
	}
	
}

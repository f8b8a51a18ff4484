/*
 * Decides whether the requesting user may perform an operation on the resource that a
 * ResourceDescriptor describes. The constructor copies the user set, uid, role ids and deputy
 * tenant out of the descriptor. authChecked lets the creator and system users through. For anyone
 * else it parses the virtual relation's ACL string, keeps the rows that apply to the user's roles
 * or their sub-roles, and searches those rows' op letters for the requested operation. getOptInt
 * turns each op letter into the integer code that descriptor operations use, which is how the two
 * are compared.
 */
package vig.core.acmanager;

import java.util.ArrayList;

import vig.core.role.RoleService;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.Uset;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.structure.ResourceDescriptor;

/**
 * <p>Title: ACLManager</p>
 * <p>Description: ACL Manager</p>
 */
public class ACLManager {
	
	/**
	 * Created on first need in getSpecialACL with the deputy tenant, then reused for later
	 * sub-role lookups.
	 */
	private RoleService roleService = null;
	
	// 下面对每个操作进行标号
	public static char READ_OPERATION = 'R';
	/**
	 * These letters are what the op column of an ACL row holds; getOptInt converts them to the
	 * integer operation codes.
	 */
	public static char ADD_OPERATION = 'A';
	public static char DELETE_OPERATION = 'D';
	public static char MODIFY_OPERATION = 'M';
	public static char MOVE_OPERATION = 'V';
	
	// ACL中的角色列表
	private String[] aclRoles = null;
	// 当前构造该对象的工作租户
	private String cid = null;
	private String uid = null;
	// 构造该对象时的代理虚拟关系所在租户
	private String deputyVrCid = null;
	// 该请求对应的角色列表
	private String[] roleIds = null;
	
	// 当前用户的uset
	private Uset uset  = null;
	private ResourceDescriptor descriptor = null;
	
	/**
	 * ACLManager的构造函数，从资源描述中读取uset、uid、角色列表和代理虚拟关系所在租户。
	 * @param param ResourceDescriptor
	 */
	public ACLManager(ResourceDescriptor param) {
		descriptor = param;
		uset = descriptor.getUset();
		
		uid = descriptor.uid;
		roleIds = descriptor.roleid;
		
		deputyVrCid = descriptor.getDeputyVrCid();
	}
	
	//获取所有操作
	public static String[] getAllOps()
	{
		String[] ops = new String[5];
		
		ops[0] = String.valueOf(READ_OPERATION);
		ops[1] = String.valueOf(ADD_OPERATION);
		ops[2] = String.valueOf(DELETE_OPERATION);
		ops[3] = String.valueOf(MODIFY_OPERATION);
		ops[4] = String.valueOf(MOVE_OPERATION);
		return ops;
	}
	//获取默认操作
	public static String[] getDefaultOps()
	{
		String[] ops = new String[1];		
		ops[0] = String.valueOf(READ_OPERATION);
		return ops;
	}
	
	/**
	 * 主方法
	 *
	 * @return boolean 权限验证成功则为true, 否则为false
	 */
	public boolean authChecked() {		
		return authChecked(descriptor.getOperation());
	}
	
	// 创建者与系统用户可做任何操作；其他用户可做其角色在ACL中被授予的操作(op列)，无ACL时只可读
	public boolean authChecked(int operation) {
		if (isCreatorOrSystemUser())
			return true;
		String[][] acl = getSpecialACL();
		if (acl == null || acl.length == 0)
			return operation == getOptInt(READ_OPERATION);
		for (int i = 0; i < acl.length; i++) {
			// Column 3 is the op string; for example "RA" grants codes 0 and 1, so a request with
			// operation 1 matches on the second character.
			String ops = StringUtil.getCell(acl[i], 3);
			for (int j = 0; ops != null && j < ops.length(); j++) {
				if (getOptInt(ops.charAt(j)) == operation)
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断当前用户是不是当前工作租户下的系统用户或资源的创建者－－
	 *
	 * @return boolean 如果是系统用户或者资源的创建者，则返回true,
	 *								否则为false
	 */
	public boolean isCreatorOrSystemUser() {
		// A null uid skips the creator test, but the system-user test still runs.
		return ((descriptor.uid != null && descriptor.uid.equals(descriptor.getCreator()))||RuntimeSystem.isSystemUser(uset));
	}

	/**
	 * 获取操作字段
	 * @return String[] 当前返回null
	 */
	public String[] getOperField() {
		return null;
	}

	/**
	 * 获取限定条件
	 * @return String 当前返回null
	 */
	public String getCondition() {
		return null;
	}

	/**
	 * ACL设定权限转化为数字权限
	 * @param op char
	 * @return int
	 */
	public int getOptInt(char op)
	{
		int opt = 0;
		// Characters other than A, M and D keep the initial 0, the same code as read.
		if(op == READ_OPERATION)
		{
			opt= 0;
		}else if(op == ADD_OPERATION){
			opt = 1;
		}else if(op == MODIFY_OPERATION){
			opt = 3;
		}else if(op == DELETE_OPERATION){
			opt = 2;
		}
		return opt;
	}
	/**
	 * 获取虚拟关系上的ACL列表
	 * @return String[][] -- 原始的ACL列表，其内分别为：aclRole,target,condition,op,order,desume
	 */
	public String[][] getSpecialACL()
	{
		String[][] acl = null;
		if(descriptor==null || descriptor.getVR()==null)
			return acl;
		String specialACL = descriptor.getVR().acl;
		// 各条ACL以"###"分隔，每条ACL的各项以"|"分隔
		String[] aclItems = MetaDataEncode.decode1DArray(specialACL, "###");
		if(aclItems != null && aclItems.length > 0)
		{
			acl = new String[aclItems.length][];
			for(int k=0;k<aclItems.length;k++)
			{
				acl[k] = MetaDataEncode.decode1DArray(aclItems[k], "|");
			}
		}
		// With no roles the result is null, whatever the parsed ACL holds.
		if(roleIds == null)
			return null;
		if(acl==null||acl.length==0)
			return acl;

		ArrayList<String[]> list = new ArrayList<String[]>();
		for(int i=0;i<roleIds.length;i++)
		{
			String[] roleSubRole = null;
			// Each row needs at least six fields, since columns 0 and 5 are read without a length
			// check. A row that matches several of the user's roles is added once per role, so the
			// list can hold duplicates.
			for(int j=0;j<acl.length;j++)
			{
				// 将给本角色、所有角色直接添加到隶属列表
				if(acl[j][0].equalsIgnoreCase("ALL")||acl[j][0].equalsIgnoreCase(roleIds[i]))
				{
					list.add(acl[j]);
					continue;
				}
				// 取得子角色，并判断该角色是否在子角色内
				if(acl[j][5].equalsIgnoreCase("Y"))
				{
					// Sub-roles are fetched at most once per role. They are not fetched at all
					// when the deputy vid ends with the role address suffix; roleSubRole then
					// stays null, so only direct and ALL matches count.
					if(roleSubRole == null)
					{
						if(roleService==null)
							roleService = new RoleService(deputyVrCid);
						if(!descriptor.getDeputyVid().endsWith(ResourceUtil.SystemAddress.RoleAddressSuffix))
							roleSubRole = roleService.getSubRole(roleIds[i]);
						
					}
				}
				if(acl[j][5].equalsIgnoreCase("Y") && roleSubRole!=null && StringUtil.isElement(roleSubRole, acl[j][0]))
				{
					list.add(acl[j]);
					continue;
				}
			}
		}
		String[][] returnValue = StringUtil.toArray2D(list);
		// Rows are sorted ascending by column 4, the order field.
		return StringUtil.sort(returnValue,4,"asc");
	}
}

/*
 * Looks up user records in community user tables and manages a user's roles. authenUser builds
 * each community's user-table address, binds it, reads matching rows, releases the binding and
 * returns the first match found. getUserRole, addRid and deleteRid find the user through
 * UserService.searchUser on the "userid" column of the current community, and addRid and deleteRid
 * write the changed user back with modifyUser. The remaining static methods work only on in-memory
 * arrays and lists and do not touch the session container.
 */
package vig.core.user;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

/**
 * <p>Description: 用户管理工具包</p>
 *
 * <p>
 * 1)封装了用户认证和身份的管理能力；
 * 2)封装了多个社团用户的存储策略；
 * </p>
 *
 */
public class UserToolKit {

    //已经签发的SessionContainer对象本地的操作通路
    private SessionContainer sessionContainer = null;

    /**
     * Encode.encode joins a community id with this suffix to form the address of that community's
     * user table.
     */
    private String userAddressSuffix = ResourceUtil.SystemAddress.
                                       UserAddressSuffix;



    /**
     * With this constructor sessionContainer stays null, so the bind call in authenUser throws,
     * each community is skipped and the result is null.
     */
    public UserToolKit()
    {
        new UserPersistent();
    }


    /**
     * 构造函数，已经签发的SessionConatiner对象
     */
    public UserToolKit(SessionContainer sessionContainer)
    {
        new UserPersistent();
        this.sessionContainer = sessionContainer;
    }


    //根据条件搜索用户，将用户信息填入用户对象user, 在共同体的多个共同之间进行
    public User authenUser(String[] cIds, String[] userColumn,String condition) {
    	String add;
    	int index;
        String[][] value = null;
        User user = null;
        // A null cIds returns null at once; an empty array also yields null because the loop never
        // runs.
        if( cIds ==null) return null;     		
    	
    	for (int i = 0;i < cIds.length;i++) {
            add = Encode.encode( cIds[i], userAddressSuffix,  Encode.resourceFlag);  //获取地址绑定
            try {
                // Unbinding sits in an inner finally so the binding is released even when read
                // throws; a failure in bind or read is printed and only that community is skipped.
                index = sessionContainer.bind(add);
                try {
                    value = sessionContainer.read( index, userColumn, condition);
                }
                finally {
                    sessionContainer.unbind(index); 
                }
                
            }
            catch (Exception e) {
            	e.printStackTrace();
                continue;
            }


            // Row 0 of a read result is skipped here, as in UserService, so value[1] is the first
            // data row and only that row is converted; extra matching rows are ignored.
            if( value != null && value.length>1)  user = UserConstructor.persistentToUser( (new UserPersistent()).arrayToUserPersistent( value[1]));

            // The search stops at the first community in cIds order that has a match. For example,
            // with cIds {"a","b"} and a match in "a", the table for "b" is never bound.
            if( user!=null) return user;
        }

        return user;
    }


    /**
     * 根据用户的身份标识，获得该用户的role,通过查询对应的user数据库表获得该信息
     * @param sessionContainer,用户对象的持久层的描述层
     * @param userid,用户的身份
     * @return 该用户的身份集合
     * @exception VIGException
     */
    public static String[] getUserRole(SessionContainer sessionContainer, String userid)throws VIGException  {

        UserService userService;
        // The community is taken from the current context, while addRid and deleteRid use
        // sessionContainer.cid directly.
        String cid = sessionContainer.getCurrentContext().cid;
        User[] result = null;
        String[] value = null;
        userService = new UserService(sessionContainer);
        result = userService.searchUser( cid , "userid", userid);

        if ( result == null || result.length < 1) {
            return null;
        }
        value = result[0].getRole(); //获取该用户的身份集合
        return value;
    }


    /**
    * 增加用户的权限
    * @param sessionContainer,用户对象的持久层的描述层
    * @param uid,用户的身份
    * @param rid,要指派的角色
    * @return 成功或失败的消息，用户不存在时为null
    * @exception VIGException
    */
    public static String addRid(SessionContainer sessionContainer, String uid, String rid) throws VIGException {
        String result = null;
        User[] user = null; //查询用户
        String oldRole[] = null;
        Boolean flag = false;
        UserService userService;
        String cid = sessionContainer.cid;
        userService = new UserService(sessionContainer);
        // searchUser switches to a like match when uid contains "%", so several users may match;
        // only the first one returned is changed.
        user = userService.searchUser( cid, "userid", uid);

        if (user != null && user.length >= 1) {
            User u = user[0];

            oldRole = u.getRole(); //判断是否已经具有该身份
            // The duplicate check uses exact, case-sensitive equality, unlike deleteRid, which
            // ignores case.
            for (int i = 0; oldRole != null && i < oldRole.length; i++) {
                if (oldRole[i].equals(rid)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                // Any exception from addRole or modifyUser becomes the failure message instead of
                // being thrown. When no user matches, the method returns null.
                try {
                    u.addRole(rid);
                    userService.modifyUser( u);
                    result = "角色指派成功";
                }
                catch (Exception e) {
                    result = "角色指派失败";
                }
            }
            else {
                result = "角色已经存在,请指定其他角色";
            }
        }
        return result;
    }


    /**
      * 撤销用户的权限
      * @param sessionContainer,用户对象的持久层的描述层
      * @param uid,用户的身份
      * @param rid,要撤销的角色
      * @return 失败，或者是成功的消息
      * @exception VIGException
      */
     public static String deleteRid(SessionContainer sessionContainer, String uid, String rid) throws VIGException
     {
        String result = null;
        User[] user = null;
        String[] oldRole=null;
        boolean flag = false;
        UserService userService;
        String cid = sessionContainer.cid;
        userService = new UserService(sessionContainer);
        user = userService.searchUser( cid, "userid", uid);

        if (user != null && user.length >= 1) {
            User u = user[0];
            oldRole = u.getRole(); //判断是否已经具有该身份
            for (int i = 0; oldRole != null && i < oldRole.length; i++) {
                // The role is found ignoring case, but deleteRole receives rid exactly as it was
                // passed in.
                if ( StringUtil.isEqualIgnoreCase( oldRole[i], rid)) {
                    flag = true;
                    break;
                }
            }
            if( flag) {
            	try {
                    u.deleteRole(rid);
                    userService.modifyUser(u);
                    result = "角色删除成功";
                }
                catch (Exception e) {
                    result = "角色删除失败";
                }
            }
            else  result = "角色不存在,请指定其他角色";
        }
        return result;
     }


    /**
     * 本工具集属于公共类的工具集合,实现相应数据结构的操作，不涉及持久层
     */

    //获得表中不含身份对象的用户
    public static ArrayList getUserArrayWithoutRid( User[] user,String roleId)
    {
        ArrayList tempUid = new ArrayList();
        if (user != null) {
            for (int i = 0; i < user.length; i++) {
                // Keeps users whose getRole(1) array has no element equal to roleId, ignoring
                // case; the two methods below apply the opposite test.
                if (!StringUtil.isElementIgnoreCase( user[i].getRole(1), roleId)) {
                    tempUid.add( user[i]);
                }
            }
        }
        return tempUid;
    }

    //获得表中含有身份对象的用户
    public static ArrayList getUserArrayWithRid(User[] user, String roleId)
    {
        ArrayList tempUid = new ArrayList();
        if (user != null) {
            for (int i = 0; i < user.length; i++) {
                if ( StringUtil.isElementIgnoreCase( user[i].getRole(1), roleId)) {
                    tempUid.add( user[i]);
                }
            }
        }
        return tempUid;
    }

    //获得表中含有身份对象的用户Uid
    public static ArrayList getUidArrayWithRid(User[] user, String roleId)
    {
        ArrayList tempUid = new ArrayList();
        if (user != null) {
            for (int i = 0; i < user.length; i++) {
                if ( StringUtil.isElementIgnoreCase( user[i].getRole(1), roleId)) {
                    tempUid.add( user[i].getUid());
                }
            }
        }
        return tempUid;
    }

    //按分隔符切分字符串到ArrayList
    public static ArrayList getSubStringArray(String s, String break_s,int fromIndex)
    {
        ArrayList tempUid = new ArrayList();
        int t = fromIndex;
        // Only text that is followed by a separator is collected, so anything after the last
        // separator is dropped. For example, s="a,b,c" with "," and fromIndex 0 gives ["a","b"].
        while( true)
        {
            int temp =s.indexOf( break_s,t);
            if( temp>=0)
            {
                tempUid.add( s.substring( t,temp));
                t = temp + break_s.length();
            }
            else break;
        }
        return tempUid;
    }

    /**
     * The list a itself is changed and returned, not a copy. ArrayList.remove(Object) drops one
     * occurrence for each element of b, so a=[x,x,y] with b=[x] gives [x,y].
     */
    public static ArrayList getSetOperation1( ArrayList a, ArrayList b)    //从a中去掉属于b的元素
    {
         ArrayList temp = new ArrayList();
         if( b.size()!=0)
         {
             for( int i=0;i< b.size();i++)
             {
                 if( a.contains( b.get( i)))
                 {
                     a.remove( b.get( i));
                 }
             }
             temp = a;
         }
         return temp;      //b为空时返回空集
    }

    /**
     * The list a is left unchanged, and the result keeps b's order and duplicates. For example,
     * a=[x] and b=[x,y,y] gives [y,y].
     */
    public static ArrayList getSetOperation2( ArrayList a, ArrayList b)    //属于b但不属于a的元素
    {
         ArrayList temp = new ArrayList();
         if( b.size()!=0)
         {
             for( int i=0;i< b.size();i++)
             {
                 if( !a.contains( b.get( i)))
                 {
                     temp.add( b.get( i));
                 }
             }
         }
         return temp;
    }
}

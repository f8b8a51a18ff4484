package vig.core.user;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.communityservice.CommunityService;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.sessioncontainer.Uset;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

/**
 * <p>Description: 用户管理的服务能力</p>
 *
 * <p>
 * 包含了各种类型用户的管理能力，可以同时保证主共同体和虚拟共同体中
 * 用户的正确性，它实现了对主共同体用户或从共同体用户管理和访问的无差别性。
 *
 * 1)提供了userPersistent对象与其他数据结构之间的类型转换
 *
 * </p>
 *
 */

public class UserService {

    private SessionContainer sessionContainer = null;                 //SessionContainer对象本地的操作通路

    private String userAddressSuffix = ResourceUtil.SystemAddress.UserAddressSuffix;

    private UserPersistent userPersistent = null;                     //User对象的持久化，采用javabean的形式

    /**
     * 构造函数
     */
    public UserService() {
        userPersistent = new UserPersistent();
    }


    /**
      * 构造函数，
      * @param sessionContainer 工具包已经签发的SessionConatiner对象
      */
    public UserService(SessionContainer sessionContainer) {
        userPersistent = new UserPersistent();
        this.sessionContainer = sessionContainer;
    }

    /**
     * 根据条件将用户的sid, 从数据库中取出
     * @param address the resource address
     * @param attribute the attribute set
     * @param condition the condition
     * @return sid array
     * @exception VIGException
     */
    public String[] getSid(String address, String[] attribute, String condition) throws VIGException {

        String[][] uInfos = null;  //返回的信息
        String[] sid = null;          //最后符合条件的众多用户
        int fd = sessionContainer.bind(address);    //通过指定通路绑定

        try {
            uInfos = sessionContainer.read(fd, attribute, condition);     //获得用户的信息

            if (uInfos != null && uInfos.length >= 2) {    //判断是否找到了匹配的用户
                sid = new String[uInfos.length - 1];
                for (int i = 1; i < uInfos.length; i++) {   //用户sid信息
                    sid[i - 1] = uInfos[i][0];
                }
            }
        } catch (Exception e) {
            throw unchecked(e);
        } finally {
            sessionContainer.unbind(fd);
        }
        return sid;
    }

    /**
     * 添加目标用户
     * @param address the resource address
     * @param user the use object
     * @return whether add the object
     * @exception VIGException
     */
    public boolean addUser(String address, User user) throws VIGException {
        int fd = sessionContainer.bind(address);
        try {
            sessionContainer.write(fd, ( (UserConstructor.userToPersistent(user)).toPairs()));
        } finally {
            sessionContainer.unbind(fd);
        }
        return true;
    }

    /**
     * 根据id+密码搜索用户，将用户信息填入用户对象user
     * @param id the user id
     * @param passwd the user password
     * @return user obejct
     * @exception VIGException
     */
    public User authenUser(String id, String passwd) throws
            VIGException {

        try { 	passwd = Encode.md5Encrypt(passwd);	} 
        catch(Exception e){	return null; }
    
        String[] userPersistent1 = userPersistent.toPairs()[0];

        //只匹配rootCid与cid相同的用户记录
        String condition = SQLUtil.andCondition(
        		new String[] { SQLUtil.composeSQL( "userid", id, "=",0 ),  SQLUtil.composeSQL( "passwd", passwd, "=",0 ),  "rootCid = cid",}
        		);
        
        return authenUser(userPersistent1, condition);
    }
    
   /**
     * 根据条件数组搜索用户，将用户信息填入用户对象user, 在共同体的多个共同之间进行
     * @param userColumn the user table
     * @param condition the condition
     * @return user obejct
     */
    public User authenUser(String[] userColumn,String condition) {
    	UserToolKit utk = new UserToolKit(sessionContainer);
    	String[] cIds ;
        
        try { 	cIds = CommunityService.getLocalCID();  } 
        catch(Exception e){	cIds = null; }
    	
    	User user = utk.authenUser(cIds,userColumn, condition);
        if(user!=null) return user;

        String[] cIds2 ;
        try { 	cIds2 = CommunityService.getCommunityID();  } 
        catch(Exception e){	cIds2 = null; }
    	
        cIds2 = StringUtil.cutFromArray(cIds2,cIds);
        
        user = utk.authenUser(cIds2,userColumn, condition);
       
        return user;
    }
    
    /**
      * 根据值，搜索某域包含该值的所有用户
      * @param address the address of the domain
      * @param name the key name
      * @param value the key value
      * @return user array object
      * @exception VIGException
      */
    public User[] searchUser(String address, String name, String value) throws
        VIGException {
    	UserPersistent[] userPersistent;
    	User[] vig;
        
        if ((userPersistent = searchUserPersistent(address, name, value)) == null ||
            userPersistent.length == 0
            ) {
            vig = null;
            return vig;
        }
        vig = new User[userPersistent.length];
        for (int i = 0; i < userPersistent.length; i++) {
            vig[i] = new User();
            vig[i] = UserConstructor.persistentToUser(userPersistent[i]);
        }
        return vig;
    }


    /**
     * 根据值，搜索本地用户的所有用户
     * @param name the key name
     * @param value the key value
     * @return user array object
     * @exception VIGException
     */
    public User[] searchUser(String name, String value) throws VIGException {
        return searchUser(sessionContainer.cid, name, value);
    }


    /**
     * 根据值，搜索某域包含该值的所有用户，结果以持久化的形式返回
     * @param address the address of user table
     * @param name the key name
     * @param value the key value
     * @return user persistent class array object
     * @exception VIGException
     */
    public UserPersistent[] searchUserPersistent(String address,
        String name, String value) throws VIGException {

        UserPersistent[] vig;    //response array
        String[][] ds;           //original data
        if ( ( ds = searchUserPairs(address, name, value)) == null || ds.length == 0) {
            vig = null;
            return vig;
        }
        vig = new UserPersistent[ds.length];
        for (int i = 0; i < ds.length; i++) {
            vig[i] = new UserPersistent();
            vig[i] = vig[i].arrayToUserPersistent(ds[i]);
        }
        return vig;
    }


    /**
     * 根据值，搜索某域包含该值的所有用户，结果以数组的方式返回
     * @param address the address of the user table
     * @param name the key name
     * @param value the key value
     * @return strings array object
     * @exception VIGException
     */
    public String[][] searchUserPairs(String address,String name, String value) throws VIGException {
        String condition = null;

        String address1 = Encode.encode(address, userAddressSuffix,Encode.resourceFlag);
        String[] column = userPersistent.toPairs()[0];  //获得永久属性集合
        ArrayList list = StringUtil.toArrayList(column);

        if (name == null || name.equals("")) {                              //缺省
            condition = "";
        }
        else if (name.equals("passwd")) {                                    //密码
            condition = SQLUtil.composeSQL("passwd", value, "=",0);
        }
        else if (list.contains(name)) {                                      //属性集合内才进行操作
            //判断是否有模糊性
            String operator = StringUtil.isInclude(value,"%")?"like":"=";
            condition = SQLUtil.composeSQL(name, value, operator,0);
        }
        return searchUserPairs( address1, column, condition);

    }

    /**
     * 根据条件约束，搜索某域包含该值的所有用户，结果以数组的方式返回
     * @param address the address of the user table
     * @param attribute the userPersistent attribute set
     * @param condition the condition script
     * @return string array object
     * @exception VIGException
     */
    public String[][] searchUserPairs(String address,  String[] attribute, String condition) throws
            VIGException {
        String[][] value = null;      //原始信息
        String[][] vig = null;        //响应信息
        int index = sessionContainer.bind(address);
        try {

            if ( ( value = sessionContainer.read(index,attribute,condition)) == null || value.length == 0) {
                return null;   //没有匹配成功的
            }
            vig = new String[value.length - 1][];
            for (int i = 1; i < value.length; i++) {
                vig[i - 1] = value[i];
            }
        }
        catch (Exception e) {
            throw unchecked(e);
        }
        finally {
            sessionContainer.unbind(index);
        }
        return vig;
    }

    /**
     * 根据值，搜索整个域的所有用户， 结果User数组方式返回
     * @param address the address of the user table
     * @param condition the condition script
     * @return User array
     * @exception VIGException
     */
    public User[] getUser(String address, String condition) throws
        VIGException {
        UserPersistent[] userPersistent;
        User[] vig;
        if ( (userPersistent = getUserPersistent(address, condition)) == null || userPersistent.length == 0) {
            vig = null;
            return vig;
        }
        vig = new User[userPersistent.length];
        for (int i = 0; i < userPersistent.length; i++) {
            vig[i] = new User();
            vig[i] = UserConstructor.persistentToUser(userPersistent[i]);
        }
        return vig;
    }


    /**
    * 根据值，搜索整个域的所有用户，结果PersistentUser数组方式返回
    * @param address address
    * @param condition condition
    * @return PersistentUser array
    * @exception VIGException
    */
    public UserPersistent[] getUserPersistent(String address,String condition) throws VIGException {
        String[][] value;              //原始数据
        UserPersistent[] vig;    //响应数据
        if ( ( value = getUserPairs(address, condition)) == null || value.length == 0) {
            vig = null;
            return vig;
        }
        vig = new UserPersistent[value.length]; //数据以一个用户为单位
        for (int i = 0; i < value.length; i++) {
            vig[i] = new UserPersistent();
            vig[i] = vig[i].arrayToUserPersistent(value[i]);
        }
        return vig;
    }

    /**
     * 根据条件，搜索整个域的所有用户，结果以数组方式返回
     * @param address the address of the user infomation table
     * @param condition the serach condition
     * @return strings array
     * @exception VIGException
     */
    public String[][] getUserPairs(String address, String condition) throws
            VIGException {
        String[] attributes = userPersistent.toPairs()[0]; //获得数据库table的域
        String[][] ds;
        String[][] vig = null;
        String add = Encode.encode(address, userAddressSuffix,
                                      Encode.resourceFlag);  //获取地址绑定
        int fd = sessionContainer.bind(add);

        try {
			if ( ( ds = sessionContainer.read(fd,attributes,condition)) != null && ds.length > 0) {
				vig = new String[ds.length - 1][];
				for (int i = 1; i < ds.length; i++) {
					vig[i - 1] = ds[i];
				}
			}
        }
        catch (Exception e) {
            throw unchecked(e);
        }
        catch (Throwable e) {
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
        finally {
            sessionContainer.unbind(fd);
        }

        return vig;
    }

    /**
     * 修改用户信息
     * @param user the user object
     * @return number of the modifying data
     * @exception VIGException
     */
    public int modifyUser(User user) throws VIGException {
        //寻找到用户的sid来更改他的信息
        String community = sessionContainer.cid;
        String address = Encode.encode(community, userAddressSuffix,
                                       Encode.resourceFlag);  //获取地址绑定
        //以sid作为标志，所以在传递参数的时候一定带有sid
        String condition = SQLUtil.composeSQL( "sid",user.getSid(),"=",0);

        int index = sessionContainer.bind(address);
        int count = 0;
        try {
            count = sessionContainer.update(
                index, ( (UserConstructor.userToPersistent(user)).toPairs()),
                condition);
        }
        catch (Exception e) {
            throw unchecked(e);
        }
        finally {
            sessionContainer.unbind(index);
        }
        return count;
    }

    /**
      * 删除用户
      * @param address the address of the user table
      * @param condition the condition script
      * @return number of the deleting data
      * @exception VIGException
      */
    public int deleteUser(String address, String condition) throws
        VIGException
    {
        int index = sessionContainer.bind(address);
        int count = 0;
        try {
            count = sessionContainer.delete(index, condition);
        }
        catch (Exception e) {
            throw unchecked(e);
        }
        finally {
            sessionContainer.unbind(index);
        }
        return count;
    }

    /**
     * 完成用户通信选路的功能
     * @param src 用户的身份标识
     * @param community 需要动态定位到的社团，需要获得该社团中的用户身份
     * @return 动态定位到的用户的身份标识
     */
    public Uset RoutingUser(Uset src, String community) {
        Uset uset = null;
        if (src.cid.equals(community) || RuntimeSystem.isSystemUser(src)) {
            return src;
        }
        else {
            String uid = RuntimeUsetParser.getMapUid(src, community);

            try {
                //获取对应社团的sessionContainOBJ
                SessionContainer communityContainer = RuntimeSystem.
                                        getCommunitySessionContainer(community);
                User[] user = null;
                String condition = "";
                if (uid != null && !uid.equals("")) {
                    condition = SQLUtil.composeSQL( "userid",uid);
                }
                else {
                    if (src.rootUid != null && !src.rootUid.equals(""))
                        condition = SQLUtil.andCondition(condition,SQLUtil.composeSQL( "rootUid",src.rootUid));

                    if (src.rootCid != null && !src.rootCid.equals(""))
                        condition = SQLUtil.andCondition(condition,SQLUtil.composeSQL( "rootCid",src.rootCid));
                }
                if (!condition.equals("")) {
                    user = new UserService(communityContainer).getUser(community, condition); //获取用户信息
                    if (user != null && user.length > 0) {
                        uset = UserConstructor.UserToUset(user[0]);
                    }
                }
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        if (uset == null) {
            //说明该用户是第一次登录到该社区，需根据用户配置文件到该目标社团进行初始化。
            uset = (Uset) src.clone();
            uset.uid = RuntimeUsetParser.setAtCommunity(uset);  //设置服务社团的uid与cid
            uset.role = RuntimeSystem.DefaultUser.role;         //设置访客身份
            uset.cid = community;
        }
        return uset;
    }

    private static RuntimeException unchecked(Exception e) throws VIGException {
        if (e instanceof VIGException) {
            throw (VIGException) e;
        }
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        return new RuntimeException(e);
    }
}

/*
 * Creates, modifies and deletes communities through the system session container, either from a
 * given descriptor or from form values stored in that container under fixed keys. The form entry
 * points read those values, clear every form key, build a CommunityDescriptor with toDescriptor,
 * and then call the descriptor overload. Creating or modifying a community runs initCommunity,
 * whose steps run in order and stop at the first failure: databases and file directory,
 * SystemResource, admin role and user, then SystemDefaultResource. A new community also gets a
 * default channel, and a failure there is only printed.
 */
package vig.utility.community;

import vig.channel.ChannelInitializer;
import vig.core.SessionContainer;
import vig.core.construct.CommunityDescriptor;
import vig.core.exception.PhysicsServiceException;
import vig.core.exception.VIGException;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.physicsserviceproxy.PhysicsServiceFactory;
import vig.core.role.Role;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.Uset;
import vig.core.user.User;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.utility.initializer.SystemInitializer;
import vig.utility.resource.SystemDefaultResource;
import vig.utility.resource.SystemResource;
import vig.utility.role.RoleFactory;
import vig.utility.user.UserFactory;

public class CommunityFactory {
  /**
   * Form values are read from and cleared in this system-level container, while per-community
   * setup uses containers fetched by cid from RuntimeSystem.
   */
  private SessionContainer sessionContainer = RuntimeSystem.getSystemSessionContainer();
  
  public CommunityFactory()throws VIGException {
  }
  
  /*===============================权限初始化接口==========================================================================================================*/
  /**
   * 初始化一个社区管理员或系统管理员
   * @param uset 管理员的Uset
   */
  public static User getCommunityInitUser(Uset uset , String userName)throws VIGException {
    // Copies uid, cid, sid and role from the Uset. The user is then made its own root, so its root
    // cid and root uid equal its own cid and uid.
    User user = new User();
    user.setUid(uset.uid);
    user.setCid(uset.cid);
    user.setSid(uset.sid);
    user.setRole(uset.role);
    
    user.setName(userName);
    // The initial password is the uid itself.
    user.setPasswd(user.getUid());
    user.setRootCid(user.getCid());
    user.setRootUid(user.getUid());
    
    return user;
  }
  
  /*===============================界面接口==========================================================================================================*/
  /**
   * 根据生成界面获取的用户信息创建CommunityDescriptor
   * @return 构造的CommunityDescriptor对象
  */
  public String CreateCommunity()throws VIGException {
    // The cid is taken from the CreateCid key. Clearing afterwards removes every form key,
    // including ModifyCid and DeleteCid, so a later form call does not see values left over from
    // this one.
    String[] form = readCommunityForm(false);
    clearCommunityForm();
    CommunityDescriptor descriptor = this.toDescriptor(form);
    
    return this.CreateCommunity(descriptor);
  }
  
  /**
   * 一个全新的具有基础空间的社区的创建接口
   * @param descriptor 社区描述器
   * @return 新建社区的cid，或生成失败消息
   */
  public String CreateCommunity(CommunityDescriptor descriptor)throws VIGException {
    // Returns null for a null descriptor and null when initCommunity fails. Otherwise it returns
    // whatever createObject produced; if Encode.isCommunity rejects that value, initialization and
    // channel setup are skipped and the value is still returned.
    String result = null;
    if (descriptor == null) {
      return result;
    }
    boolean success = true;
    result = this.sessionContainer.createObject(ResourceUtil.ResourceType.COMMUNITY, descriptor);
    // The new cid is written back into the descriptor before initCommunity runs, because every
    // initialization step reads descriptor.cid.
    descriptor.cid = result;
    success = Encode.isCommunity(result);
    
    if (success) {
      if (!this.initCommunity(descriptor)) {
        return null;
      }
      try {
        // A failure here is printed and does not change the returned cid.
        new ChannelInitializer(result).InitializeChannel();//新社区的缺省频道
      }catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    return result;
  }
  
  /**
   * 根据生成界面获取的用户信息修改CommunityDescriptor,
   * 必须是根据Community表中支持修改的
   * @return 构造的CommunityDescriptor对象
  */
  public boolean ModifyCommunity()throws VIGException {
    String[] form = this.readCommunityForm(true);
    clearCommunityForm();
    CommunityDescriptor descriptor = this.toDescriptor(form);
    
    return this.ModifyCommunity(descriptor);
  }
  
  /**
   * 修改原有社区
   * @param descriptor 社区描述器
   * @return boolean 是否修改成功
   */
  public boolean ModifyCommunity(CommunityDescriptor descriptor)throws VIGException {
    // Returns false for null. The full initCommunity sequence runs again on the existing cid, but
    // only after modifyObject succeeds.
    boolean success = false;
    if (descriptor == null) {
      return success;
    }
    
    String cid = descriptor.cid;
    success = sessionContainer.modifyObject(ResourceUtil.ResourceType.COMMUNITY, cid, descriptor);
    
    if (success) {
      success = this.initCommunity(descriptor);
    }
    return success;
  }
  
  /**
   * 根据生成界面获取的用户信息删除CommunityDescriptor
   * @return 构造的CommunityDescriptor对象
  */
  public boolean DeleteCommunity()throws VIGException {
    // The cid to delete comes from the DeleteCid key. All form keys are then cleared before the
    // deletion runs.
    String cid = this.sessionContainer.pop("DeleteCid");
    clearCommunityForm();
    
    return this.DeleteCommunity(cid);
  }
  
  /**
   * 删除社区
   * @param cid 所选择的社区ID
   * @return boolean 是否删除成功
   * @exception VIGException
   */
  public boolean DeleteCommunity(String cid)throws VIGException {
    // The container's deleteObject is called only when Encode.isCommunity accepts the cid;
    // otherwise false is returned.
    boolean success = false;
    if (Encode.isCommunity(cid)) {
      success = true;
    }
    
    CommunityDescriptor[] temp = Community.getCommunity(cid);
    
    if (success) {
      success = true;
    }
    
    if (success) {
      success = this.sessionContainer.deleteObject(ResourceUtil.ResourceType.COMMUNITY, cid);
    }
    
    return success;
  }
  
  /*===============================通用工具==========================================================================================================*/
  public static void constructCommunityBase(CommunityDescriptor descriptor, String[][] dbs) {
    // Null rows are dropped first, and a null or empty table leaves descriptor.dbs as it was. Each
    // remaining row fills, in order, alias, host, port, type, name, uid and password; a short row
    // leaves the later fields unset. For example, a 3-column row sets only alias, host and port.
    dbs = StringUtil.cutNullRow(dbs);
    if (dbs == null || dbs.length == 0) {
      return;
    }
    descriptor.dbs = descriptor.contDBS(dbs.length);
    for (int i = 0; i < dbs.length; i++) {
      descriptor.dbs[i] = descriptor.cont();
      if (dbs[i].length > 0) {
        descriptor.dbs[i].alias = dbs[i][0];
      }
      if (dbs[i].length > 1) {
        descriptor.dbs[i].dbhost = dbs[i][1];
      }
      if (dbs[i].length > 2) {
        descriptor.dbs[i].dbport = dbs[i][2];
      }
      if (dbs[i].length > 3) {
        descriptor.dbs[i].dbtype = dbs[i][3];
      }
      if (dbs[i].length > 4) {
        descriptor.dbs[i].dbname = dbs[i][4];
      }
      if (dbs[i].length > 5) {
        descriptor.dbs[i].dbuid = dbs[i][5];
      }
      if (dbs[i].length > 6) {
        descriptor.dbs[i].dbpasswd = dbs[i][6];
      }
    }
  }
  
  /**
   * Column order of the form array: readCommunityForm fills index i and toDescriptor reads the
   * same index, so all three must change together.
   */
  public static String[] CommunityAttribute = new String[] {
    "cid", "areacode", "name", "host", "creator",
    "tempDir", "fileDir",
    "phySvcURI", "phySvcPort",
    "desc", "parent", "dbs"
  };
  
  private String[] readCommunityForm(boolean modify) {
    String[] form = new String[CommunityAttribute.length];
    form[ 0] = modify ? sessionContainer.pop("ModifyCid") :  sessionContainer.pop("CreateCid");
    form[ 1] = sessionContainer.pop("areacode");
    form[ 2] = sessionContainer.pop("name");
    form[ 3] = sessionContainer.pop("host");
    // The creator is always the system user's uid and is never taken from the form.
    form[ 4] = RuntimeSystem.SystemUser.uid;
    
    form[ 5] = sessionContainer.pop("tempDir");
    form[ 6] = sessionContainer.pop("fileDir");
    
    form[ 7] = sessionContainer.pop("phySvcURI");
    form[ 8] = sessionContainer.pop("phySvcPort");
    
    form[ 9] = sessionContainer.pop("desc");
    form[10] = sessionContainer.pop("parent");
    
    // The database list arrives as one encoded string; toDescriptor decodes it with
    // MetaDataEncode.decode2DArray.
    form[11] = sessionContainer.pop("dbs");
    
    return form;
  }
  
  /**
   * Removes all three cid keys whichever operation ran.
   */
  private void clearCommunityForm() {
    sessionContainer.remove("areacode");
    sessionContainer.remove("name");
    sessionContainer.remove("host");
    sessionContainer.remove("tempDir");
    sessionContainer.remove("fileDir");
    sessionContainer.remove("phySvcURI");
    sessionContainer.remove("phySvcPort");
    sessionContainer.remove("desc");
    sessionContainer.remove("parent");
    sessionContainer.remove("dbs");
    sessionContainer.remove("CreateCid");
    sessionContainer.remove("ModifyCid");
    sessionContainer.remove("DeleteCid");
  }
  
  /*===============================内部操作==========================================================================================================*/
  private CommunityDescriptor toDescriptor(String[] form) {
    CommunityDescriptor result = new CommunityDescriptor();
    
    result.cid = form[0];
    result.areaCode = form[1];
    result.name = form[2];
    result.host = form[3];
    result.creator = form[4];
    result.tempDir = form[5];
    result.fileDir = form[6];
    result.phySvcURI = form[7];
    result.phySvcPort = form[8];
    result.desc = form[9];
    result.parent = form[10];
    
    // The decoded table goes through constructCommunityBase, so null rows are dropped and short
    // rows are tolerated.
    String[][] dbs = MetaDataEncode.decode2DArray(form[11]);
    
    CommunityFactory.constructCommunityBase(result, dbs);
    
    return result;
  }
  
  /**
   * 初始化这个社区空间
   * 1、创建存储
   * 2、初始化资源
   * 3、初始化saf权限
   * @param descriptor 社区描述器
   * @return boolean 是否初始化成功
   */
  private boolean initCommunity(CommunityDescriptor descriptor)throws VIGException {
    // Each step runs only if every earlier step succeeded. The result of addAdminRole is ignored,
    // so from that point on success depends on addAdminUser and then initSystemDefaultResource.
    boolean success = false;
    if (this.createCommunityStorage(descriptor)) {
      success = true;
    }
    if (success) {
      success = this.initSystemResource(descriptor.cid);//初始化SystemResource资源
    }
    
    if (success) {
      this.addAdminRole(descriptor.cid);
      success = this.addAdminUser(descriptor.cid);
    }
    if (success) {
      success = this.initSystemDefaultResource(descriptor.cid);
    }
    return success;
  }
  
  /**
   * 创建本社区的存储以及目录（如果没有的话）
   * @param descriptor 社区描述器
   * @return boolean 是否创建成功
   * @exception VIGException
   */
  private boolean createCommunityStorage(CommunityDescriptor descriptor)throws VIGException {
    // n tracks the overall database outcome. It starts at 1 and turns to -1 on the first failed
    // createDatabase, then stays -1 because each later iteration also requires n > 0.
    PhysicsService phyService = PhysicsServiceFactory.getPhysicsService(descriptor.phySvcURI, descriptor.phySvcPort);
    //进行实质检测
    int n = 1;
    String servAddr = null;
    if (descriptor != null && descriptor.dbs != null) {
      for (int i = 0; i < descriptor.dbs.length; i++) {
        // servAddr is host:port only when both are non-empty, for example localhost and 3306 give
        // localhost:3306; otherwise null is passed.
        servAddr = !StringUtil.isNullOrEmpty(descriptor.dbs[i].dbhost) && !StringUtil.isNullOrEmpty(descriptor.dbs[i].dbport) ? descriptor.dbs[i].dbhost +":"+ descriptor.dbs[i].dbport : null;
        n = SystemInitializer.createDatabase(new String[] {
            descriptor.dbs[i].dbtype, servAddr, descriptor.dbs[i].dbname, descriptor.dbs[i].dbuid, descriptor.dbs[i].dbpasswd
          }, phyService, false) && n > 0 ? 1 : -1;
      }
    }
    if (n < 0) {
      return false;
    }
    String sql = SQLUtil.composeCreateDir(descriptor.fileDir);
    // When no directory command can be composed for fileDir, the outcome rests only on the
    // database step, which has already passed at this point.
    if (StringUtil.isNullOrEmpty(sql)) {
      if (n >= 0) {
        return true;
      }else {
        return false;
      }
    }
    try {
      // The command is sent to the physics service under the FS target. Its return value replaces
      // n, so a negative return makes the method return false.
      n = phyService.update(null, null, null, null, "FS", sql);
      System.out.println("CommunityFactory: initCommunityBase() create community " + descriptor.cid + " directory: " + descriptor.fileDir);
    }catch (VIGException e) {
      // Any other exception sets n to -1 and makes the method return false.
      if (e instanceof PhysicsServiceException && e.getExpType() == 13001) {//为了首次初始化，如果出现异常，认为目录重复，不出任何异常
        n = 1;
      }else {
        n = -1;
        e.printStackTrace();
      }
    }
    if (n < 0) {
      System.out.println("CommunityFactory.initCommunityBase() Err: create community " + descriptor.cid + " directory: " + descriptor.fileDir);
    }
    return n >= 0;
  }
  
  /************************************** 初始化SystemResource资源 **************************************/
  /**
   * 初始化SystemResource资源
   */
  private boolean initSystemResource(String cid)throws VIGException {
    // SystemResource is built on the community's own session container and run with Option_Force.
    // Any exception is printed and yields false.
    boolean success = false;
    try {
      System.out.println("CommunityFactory: start to init community " + cid + " SystemResource resource...");
      SystemResource systemResource = new SystemResource(RuntimeSystem.getCommunitySessionContainer(cid));
      success = systemResource.CreateSystemResource(SystemResource.Option_Force);//初始化
      System.out.println("CommunityFactory: end   of init community " + cid + " SystemResource resource...");
    }catch (Exception e) {
      e.printStackTrace();
    }
    return success;
  }
  
  /**
   * 初始化SystemDefaultResource资源
   */
  private boolean initSystemDefaultResource(String cid)throws VIGException {
    // Exceptions here are swallowed without any output, leaving false.
    boolean success = false;
    try {
      System.out.println("CommunityFactory: start to init community " + cid + " SystemDefaultResource resource...");
      SystemDefaultResource resource = new SystemDefaultResource(RuntimeSystem.getCommunitySessionContainer(cid));
      success = resource.CreateSystemResource();//初始化
      System.out.println("CommunityFactory: end   of init community " + cid + " SystemDefaultResource resource...");
    }catch (Exception e) {
    }
    return success;
  }
  
  /**
   * 添加系统管理员角色
   * @exception VIGException
   */
  private boolean addAdminRole(String cid)throws VIGException {
    // The role id comes from Encode.getNewDecode with index 0 and the role flag. Exceptions are
    // printed and give false, though initCommunity ignores this result.
    boolean success = false;
    
    try {
      RoleFactory roleFactory = new RoleFactory(RuntimeSystem.getCommunitySessionContainer(cid));
      Role role = new Role();
      role.setRid(Encode.getNewDecode(0, Encode.roleFlag));
      role.setRName("admin");
      role.setCid(cid);
      role.setDescription("社区管理员");
      success = roleFactory.addRole(role);
    }catch (Exception e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
    }
    
    return success;
  }
  
  /**
   * 添加管理员账号
   * @exception VIGException
   */
  private boolean addAdminUser(String cid)throws VIGException {
    // success reflects only the community admin user, which is built from the community's Uset.
    boolean success = false;
    
    try {
      SessionContainer sessionContainer = RuntimeSystem.getCommunitySessionContainer(cid);
      UserFactory userFactory = new UserFactory(sessionContainer);
      success = userFactory.addUser(getCommunityInitUser(RuntimeSystem.getCommunityUset(cid), "社区管理员"));
      
      // Only for the cid equal to Encode.getNewDecode(0, CommunityFlag) is a system administrator,
      // built from the system Uset, added as well; that second addUser result is not checked.
      if (StringUtil.isEqual(cid, Encode.getNewDecode(0, Encode.CommunityFlag))) {
        userFactory.addUser(getCommunityInitUser(RuntimeSystem.getSystemUset(), "VIG系统管理员"));
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
    
    return success;
  }
  
  public static void main(String[] args) {
    try {
      // Fetches the container for cid 00001 and then runs initSystemResource on it; any exception
      // is discarded.
      RuntimeSystem.getCommunitySessionContainer("00001");
      CommunityFactory community = new CommunityFactory();
      community.initSystemResource("00001");
    }catch (Exception e) {}
  }
}

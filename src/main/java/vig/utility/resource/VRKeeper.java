package vig.utility.resource;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VRSet;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.sessioncontainer.Uset;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

/**
 * 提供了VR基本的和面向用户的检索方法
 */
public class VRKeeper {

  /**
   * Define VR variables
   * container ：SessionContainer 保存本次会话的交互变量和用户上下文
   * vrType    : int 描述VR类型(普通 ， 授权 ， ．．．)
   * communityId String 社区ID号
   * userCommunity : String 用户社区ID号
   * userId    : String 用户ID号(去掉社区信息)
   * context   : Uset 用户上下文
   *
   */
  private SessionContainer container = null;
  /**
   * Type 1 returns full VR objects; the VRSet lookups use type 9.
   */
  private int vrType = ResourceUtil.ResourceType.VIRTUALRELATION;
  private String communityId = null;
  private String userCommunity = null;
  private String userId = null;
  private Uset context = null;

  /**
   * 初始用户操作的会话
   * @param sc SessionContainer
   */
  public VRKeeper(SessionContainer sc) {
    bindContainer(sc);
  }

  /**
   * 初始用户操作的会话
   * @param cid 执行VR操作的社区ID　
   */
  public VRKeeper(String cid) {
    // A lookup failure is rethrown unchecked with its cause; a null result still makes
    // bindContainer throw NullPointerException at its first use of container.
    SessionContainer sc = null;
    try {
      sc = RuntimeSystem.getCommunitySessionContainer(cid);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
    bindContainer(sc);
  }

  /**
   * 用户操作上下文变量与当前通讯上下文对象绑定
   * @param sc  SessionContainer
   */
  private void bindContainer(SessionContainer sc) {
    // The community, user community and user id are read once from the current context; later
    // changes to the container's context are not seen.
    this.container = sc;
    context = container.getCurrentContext();
    this.communityId = context.cid;
    this.userCommunity = RuntimeUsetParser.getUserCommunity(context);
    this.userId = RuntimeUsetParser.getUserId(context);
  }

  /**
   * 当前社区范围内，通过名字查询VR的ID
   * @param name String
   * @return String
   * @throws VIGException
   */
  public String getVid(String name) throws VIGException {
    // Only the first match is returned when names repeat.
    VRSet[] vrSet = VRKeeper.this.getCommunityVRSet(SQLUtil.composeSQL("name", name, "=", 0));
    if (vrSet == null || vrSet.length == 0) {
      return null;
    }
    return Encode.encode(vrSet[0].cid, vrSet[0].vid, Encode.resourceFlag);
  }

  /**
   * 同步当前用户的登陆范围的VID.
   * 如果同名,只返回第一条.
   *
   * @param cid String 社区id
   * @param name String VR名
   * @return String
   * @throws VIGException
   */
  public String getVid(String cid, String name) throws VIGException {
    VRSet[] vrSet = VRKeeper.this.getCommunityVRSet(cid,
        SQLUtil.composeSQL("name", name, "=", 0));
    if (vrSet == null || vrSet.length == 0) {
      return null;
    }
    return Encode.encode(vrSet[0].cid, vrSet[0].vid, Encode.resourceFlag);
  }

  /**
   * 同步当前用户的登陆范围的VID.
   * 如果同名,全部返回.
   * @param where String 匹配条件(String)
   * @return String[]
   * @throws VIGException
   */
  public String[] getVidMatched(String where) throws VIGException {
    // Null or empty conditions return null instead of listing every VR.
    if(StringUtil.isNullOrEmpty(where))return null;
    String[] vids = null;

    VRSet[] vrSet = VRKeeper.this.getCommunityVRSet(where);
    if (vrSet == null || vrSet.length == 0) {
      return null;
    }
    vids = new String[vrSet.length];
    for (int i = 0; i < vrSet.length; i++) {
      vids[i] = Encode.encode(vrSet[i].cid, vrSet[i].vid, Encode.resourceFlag);
    }
    return vids;
  }

  /**
   * 当前社区中,无论权限的所有VR的VID
   * @param where condition
   * @return String[]
   * @throws VIGException
   */
  public String[] getAllVid(String where) throws VIGException {
    String[] vids = null;
    // No access condition is added: every VR matching where is returned whatever its sharing.
    VRSet[] vrSet = VRKeeper.this.getCommunityAllVRSet(communityId, where);
    if (vrSet == null || vrSet.length == 0) {
      return null;
    }
    vids = new String[vrSet.length];
    for (int i = 0; i < vrSet.length; i++) {
      vids[i] = Encode.encode(vrSet[i].cid, vrSet[i].vid, Encode.resourceFlag);
    }
    return vids;
  }

  /**
   *
   * @param where Where(String): 匹配条件字符串
   * @return VRSet[] :
   * @throws VIGException : VIG custom exception
   */
  public VRSet[] getCommunityVRSet(String where) throws VIGException {
    return getCommunityVRSet(communityId, where);
  }

  /**
   * 社区内检索VR
   *
   * @param cid           String 特定的cid对象
   * @param where  Where(String): 匹配条件字符串
   * @return VRSet[]      VR的VID(String)和NAME(String) array
   * @throws VIGException VIG custom exception
   */
  public VRSet[] getCommunityVRSet(String cid, String where) throws VIGException {

    where = this.buildAccessCondition(cid, where);

    Object oj[] = container.getObject(ResourceUtil.ResourceType.VIRTUALRELATIONSET, cid, where);
    return ObjectConvertor.toVRSet(oj);
  }

  /**
   * 社区内检索VR,无论权限.
   *
   * @param cid           String 特定的cid对象
   * @param where  Where(String): 匹配条件字符串
   * @return VRSet[]      VR的VID(String)和NAME(String) array
   * @throws VIGException VIG custom exception
   */
  public VRSet[] getCommunityAllVRSet(String cid, String where) throws VIGException {
    Object oj[] = container.getObject(ResourceUtil.ResourceType.VIRTUALRELATIONSET, cid, where);
    return ObjectConvertor.toVRSet(oj);
  }

  /**
   * 当前用户自身检索VR
   * @return VRSet[]
   * @throws VIGException
   */
  public VRSet[] getSelfVRSet() throws VIGException {
    // No sharing condition applies; only the creator is matched, within the user's own community.
    String where = SQLUtil.composeSQL("creator", userId, "=", 0);
    Object oj[] = container.getObject(ResourceUtil.ResourceType.VIRTUALRELATIONSET, userCommunity,
                                      where);
    return ObjectConvertor.toVRSet(oj);
  }

  /**
   * 将VRSet数组对象转换为String[][]
   * @param vrSet VRSet[]
   * @return String[][]
   */
  public String[][] getVRSetArray(VRSet[] vrSet) {
    if (vrSet == null) {
      return null;
    }
    // Each row is [encoded id, name, publishPointer]; an empty input gives an empty array.
    String[][] result = new String[vrSet.length][3];
    for (int i = 0; i < vrSet.length; i++) {
      // 这里要将ID作特殊处理
      result[i][0] = Encode.encode(vrSet[i].cid, vrSet[i].vid, Encode.resourceFlag);
      result[i][1] = vrSet[i].name;
      result[i][2] = vrSet[i].publishPointer;
    }
    return result;
  }

  /**
   * 当前社区范围的VR检索。
   *
   * @param where  Where(String): 匹配条件字符串
   * @return VirtualRelation[] 检索得到的VR对象
   * @throws VIGException  VIG 自定义的通用，一般流程异常
   */
  public VirtualRelation[] getCommunityVR(String where) throws VIGException {
    return getCommunityVR(communityId, where);
  }

  /**
   * 特定社区的VR检索。
   *
   * @param cid           String 特定社区的CID
   * @param where  Where(String): 匹配条件字符串
   * @return VirtualRelation[] 检索得到的VR对象
   * @throws VIGException  VIG 自定义的通用，一般流程异常
   */
  public VirtualRelation[] getCommunityVR(String cid, String where) throws
      VIGException {
    where = this.buildAccessCondition(cid, where);
    Object oj[] = container.getObject(vrType, cid, where);
    return ObjectConvertor.toVR(oj);
  }

  /**
   * 构建社区内检索VR的SQL语句
   * @param cid String
   * @param where String
   * @return String
   */
  private String buildAccessCondition(String cid, String where) {
    String accessCondition = SQLUtil.andCondition(where,
        SQLUtil.composeSQL("cid", cid, "=", 0));
    String accessAuthorize = null; //VR的授权属性
    // A logged-in member of this community sees VRs shared as M, A or this community, plus their
    // own; anyone else sees only A or shares naming the keeper's own community, even when cid
    // differs.
    if (communityId.equals(cid) && RuntimeUsetParser.isLoginCommunityUser(context)) {
      //登陆社区用户权限
      String[] sharedConditions = {
          SQLUtil.composeSQL("shared", "M", "like", 0),
          SQLUtil.composeSQL("shared", "A", "like", 0),
          SQLUtil.composeSQL("shared", communityId, "like", 0)};
      // The bracket keeps the OR group whole when it is ANDed with the cid condition.
      accessAuthorize = SQLUtil.addBracket(SQLUtil.orCondition(
          SQLUtil.orCondition(sharedConditions),
          SQLUtil.composeSQL("creator", userId, "=", 0))); //VR的授权属性

    }
    else { //此社区无任何操作权限
      //游客状态
      accessAuthorize = SQLUtil.orCondition(new String[] {
          SQLUtil.composeSQL("shared", "A", "like", 0),
          SQLUtil.composeSQL("shared", communityId, "like", 0)});
    }

    accessCondition = SQLUtil.andCondition(accessCondition, accessAuthorize);
    return accessCondition;
  }

  /**
   * VR 个人检索。
   *
   * @return VirtualRelation[] 检索得到的VR对象
   * @throws VIGException  VIG 自定义的通用，一般流程异常
   */
  public VirtualRelation[] getSelfVR() throws VIGException {
    String where = SQLUtil.composeSQL("creator", userId, "=", 0);
    Object oj[] = container.getObject(vrType, userCommunity, where);
    return ObjectConvertor.toVR(oj);
  }

  public static void main(String args[]) {
    try {
      SessionContainer sc = new SessionContainer();
      sc.cid = "000001";
      sc.gid = "00000000";
      VRKeeper uVR = new VRKeeper(sc);
      uVR.getSelfVR();

    }
    catch (Exception e) {

    }

  }

}

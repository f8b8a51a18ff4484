/*
 * Creates, copies, modifies, deletes and registers virtual relations, exchanging values with
 * callers through the session container SC. The Initialize methods read a VR and put selected
 * attributes into SC. The Modify methods pop those keys from SC, remove them and pass name/value
 * pairs to ModifyObject after setting a manage type. CopyVR and PersistentVR build a chain of
 * ResourceConstruct objects from a VR and call CreateObject; PersistentVR then records the new id
 * on the source VR through ModifyVRPvid. RegisterTableSet reads database connection values from
 * SC, fetches column metadata for each listed table and creates one resource per table.
 */
package vig.utility.resource;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRConstructor;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.metadata.vrmanager.VRPersistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.physicsserviceproxy.PhysicsServiceFactory;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

/**
 * 虚拟关系的工厂类
 */
public class VRFactory
    extends RelationFactory {

  /**
   * Both constructors set the resource type and point the inherited AttributeItems and
   * ModifyAttributeItems at this class's arrays, so the parent works with the VR attribute lists.
   */
  public VRFactory() {
    super.setResourceType(ResourceUtil.ResourceType.VIRTUALRELATION);
    super.AttributeItems = VRFactory.AttributeItems;
    super.ModifyAttributeItems = VRFactory.ModifyAttributeItems;
  }

  public VRFactory(SessionContainer sc) {
    super(sc);
    super.setResourceType(ResourceUtil.ResourceType.VIRTUALRELATION);
    super.AttributeItems = VRFactory.AttributeItems;
    super.ModifyAttributeItems = VRFactory.ModifyAttributeItems;
  }

  /**
   * 修改基本属性必须要求的别名
   */
  public static String[] VRModifyBasicAttribute = {
      "name", "creator",
      "keyword", "params",
      "joinor", "operator",
      "filter", "groupby", "having",
      "orderby", "vrindex",
      "fetchnumber", "description", "createTime"};

  /**
   * Uses the shared relation alias list from ResourceConstruct, which CopyVR and PersistentVR also
   * filter.
   */
  public static String[] AttributeItems = ResourceConstruct.
      RelationAttributeAlias;
  /**
   * Column-level attribute names handed to the parent as ModifyAttributeItems.
   */
  public static String[] ModifyAttributeItems = {
      "sn", "cname", "name", "type",
      "length", "defaultValue", "isNull",
      "inputType", "selectValue",
      "unique", "relationship",
      "primaryKey", "foreignKey", "precision", "scale", "priority",
      "reference"};

  /**
   * 将一个关系的基本属性放入SC
   *
   * @param vrId vr的VID
   * @throws VIGException
   */
  public void VRModifyInitialize(String vrId) throws VIGException {
    // A VR that cannot be found leaves SC untouched.
    VRToolKit vrToolKit = new VRToolKit(SC);
    VirtualRelation vr = vrToolKit.getVR(vrId);
    if (vr == null) {
      return; //NONE such VALUE
    }
    VRPersistent vrPers = VRConstructor.VRToPersistent(vr);
    String[] M_Name = vrPers.getVRPersistentAttribute(); //属性名
    String[] M_Value = vrPers.getPersistentValue(); //属性值
    // Names and values are parallel arrays. Only names listed in VRModifyBasicAttribute are
    // copied, and these are the same keys ModifyVRBaseInfo later pops.
    for (int i = 0; i < M_Name.length; i++) {
      if (StringUtil.isElement(VRModifyBasicAttribute, M_Name[i])) { //属性是基本属性
        SC.put(M_Name[i], M_Value[i]); //所以放入SC
      }
    }
  }

  /**
   * 将一个关系的权限属性放入SC
   *
   * @param vrId vr的VID
   * @throws VIGException
   */
  public void VRAuthorizationInitialize(String vrId) throws VIGException {
    VRToolKit vrToolKit = new VRToolKit(SC);
    VirtualRelation vr = vrToolKit.getVR(vrId);
    if (vr == null) {
      return; //NONE such VALUE
    }
    VRPersistent vrPers = VRConstructor.VRToPersistent(vr);
    // Puts three keys into SC, but ModifyVRAuthorization reads back only acl.
    SC.put("cid", vrPers.cid);
    SC.put("acl", vrPers.acl);
    SC.put("attributes", vrPers.attributes);
  }

  /**
   * 将一个关系的共享属性放入SC
   *
   * @param vrId vr的VID
   * @throws VIGException
   */
  public void VRSharedInitialize(String vrId) throws VIGException {
    VRToolKit vrToolKit = new VRToolKit(SC);
    VirtualRelation vr = vrToolKit.getVR(vrId);
    if (vr == null) {
      return; //NONE such VALUE
    }
    VRPersistent vrPers = VRConstructor.VRToPersistent(vr);
    SC.put("shared", vrPers.shared);
  }

  /**
   * 修改一个VR的基本属性
   *
   * @param vrId vr的vid
   * @exception VIGException
   * @return boolean
   */
  public boolean ModifyVRBaseInfo(String vrId) throws VIGException {
    ArrayList A = new ArrayList();
    String[] a = null;
    String M_value = null;

    // Each basic attribute present in SC becomes a [name, value] pair, and its key is removed so a
    // later call does not apply it again. If SC holds only name and description, att becomes
    // {{"name", …}, {"description", …}}. If none is present, the empty list is still passed on.
    for (int i = 0; i < VRModifyBasicAttribute.length; i++) {
      M_value = SC.pop(this.VRModifyBasicAttribute[i]);
      if (M_value != null) {
        a = new String[2];
        a[0] = this.VRModifyBasicAttribute[i]; //属性
        a[1] = M_value; //属性值
        A.add(a);
        SC.remove(this.VRModifyBasicAttribute[i]);
      }
    }
    String[][] att = StringUtil.toArray2D(A);
    // Each modify method sets the manage type right before its ModifyObject call.
    setManageType(ResourceUtil.MetaManageType.ModifyVR_BASE_INFO);
    return ModifyObject(att, null, vrId);
  }

  /**
   * 修改VR的持久化VID
   *
   * @param vrId String
   * @throws VIGException
   * @return boolean
   */
  public boolean ModifyVRPvid(String vrId) throws VIGException {
    // The key is cleared whatever its value. A value not encoded as a resource id makes the method
    // report success without changing anything.
    String pvid = SC.pop("pvid");
    SC.remove("pvid");
    if (!Encode.isEncode(pvid, Encode.resourceFlag)) { //为非法SRVID
      return true;
    }

    String[][] att = {
        {
        "pvid", pvid}};
    setManageType(ResourceUtil.MetaManageType.ModifyVR_BASE_INFO);
    return ModifyObject(att, null, vrId);
  }

  /**
   * 修改一个VR的授权属性
   *
   * @param vrId vr的vid
   * @exception VIGException
   * @return boolean
   */
  public boolean ModifyVRAuthorization(String vrId) throws VIGException {
    //获得授权属性的值
    String acl = SC.pop("acl");
    // The key is removed before the null check, so it is cleared either way.
    SC.remove("acl");

    if (acl == null) { //没有传入授权属性的值
      return true; //不需要修改
    }
    String[][] att = {
        {
        "acl", acl}};
    setManageType(ResourceUtil.MetaManageType.ModifyVR_BASE_INFO);
    return ModifyObject(att, null, vrId);
  }

  /**
   * 修改一个VR的共享属性
   *
   * @param vrId vr的vid
   * @return boolean
   * @throws Exception
   */
  public boolean ModifyVRShared(String vrId) throws Exception {
    //获得共享属性的值
    String shared = SC.pop("shared");
    SC.remove("shared");
    if (shared == null) { //没有传入共享属性的值
      return true; //不需要修改
    }
    String[][] shareds = {
        {
        "shared", shared}};
    setManageType(ResourceUtil.MetaManageType.ModifyVR_BASE_INFO);
    return ModifyObject(shareds, null, vrId);
  }

  /**
   * 修改一个VR的相关属性
   *
   * @param vrId vr的vid
   * @exception VIGException
   * @return boolean
   */
  public boolean ModifyVRReference(String vrId) throws VIGException {
    //获得相关属性的值
    String M_reference = SC.pop("reference");
    // All five keys are popped and removed before the null check, so none of them stays in SC even
    // when reference is absent.
    SC.remove("reference");
    String M_joinor = SC.pop("joinor");
    SC.remove("joinor");
    String M_operator = SC.pop("operator");
    SC.remove("operator");
    String M_groupby = SC.pop("groupby");
    SC.remove("groupby");
    String M_orderby = SC.pop("orderby");
    SC.remove("orderby");

    if (M_reference == null) { //没有传入相关属性的值
      return true; //不需要修改
    }
    String[][] att = null;
    // With no joinor only groupby and orderby are sent; otherwise joinor and operator are sent as
    // well.
    if (StringUtil.isNullOrEmpty(M_joinor)) {
      att = new String[][] {
          {
          "groupby", M_groupby},
          {
          "orderby", M_orderby
      }
      };
    }
    else {
      att = new String[][] {
          {
          "joinor", M_joinor},
          {
          "operator", M_operator},
          {
          "groupby", M_groupby},
          {
          "orderby", M_orderby
      }
      };
    }
    // The encoded reference value is decoded into rows and combined with the column names sn and
    // reference, then sent as the attribute part under the VR-and-PR renew manage type.
    String[][] references = MetaDataEncode.decode2DArray(M_reference);
    String[] attributes = {
        "sn", "reference"};
    references = StringUtil.appendToArray(attributes, references);
    setManageType(ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI);
    return ModifyObject(att, references, vrId);
  }

  /**
   * 删除一个VR
   *
   * @param resourceId String
   * @exception VIGException
   * @return boolean
   */
  @Override
  public boolean DeleteObject(String resourceId) throws VIGException {
    // Deletion is delegated to SC, and its result is returned unchanged.
    return SC.deleteObject(ResourceUtil.ResourceType.VIRTUALRELATION, resourceId);
  }

  /**
   * 复制一个VR
   *
   * @param vrId String
   * @exception VIGException
   * @return String
   */
  public String CopyVR(String vrId) throws VIGException {
    VRToolKit vrToolKit = new VRToolKit(SC);
    VirtualRelation vr = vrToolKit.getVR(vrId);
    if (vr == null) {
      return null;
    }
    int isVROnly = 0; //是否是只复制表结构，而不复制内容(1为是)

    // Stays 0 when the VR has no attributes; it sizes the empty ResourceConstruct.
    int sourceLength = 0;

    if (vr.getAttributes() != null) {
      sourceLength = vr.getAttributes().length;
    }

    ResourceConstruct RC0 = new ResourceConstruct(sourceLength, ResourceUtil.MetaManageType.CreateVRandPR);
    // RC0 holds the construct sized for the attributes. RC1 takes the VR's basic fields and then
    // its attributes. initBasic yields RC2, whose attributes are encoded into attSet.
    ResourceConstruct RC1 = VRConstructor.VRFlushConstructBasic(vr, RC0);
    RC1.Attributes = VRConstructor.VRAttriFlushConstructAttri(vr, RC1);
    //attributes
    ResourceConstruct RC2 = initBasic(RC1);
    String[][] attSet = RC2.encodeRCAttributes();
    if (vr.isBasic) {
      //对于基本VR，若vr sid为local，则取其物理资源的基本属性
      VRAssistent vRS = new VRAssistent(vr);
      // The last source id is taken as the physical source, and only a local-source id causes that
      // PR's basic fields to overlay RC2.
      String[] SVIDs = vRS.getVRSid(); //SVIDs names
      String PRSvid = null;
      if (SVIDs != null && SVIDs.length > 0) {
        PRSvid = SVIDs[SVIDs.length - 1];
      }
      if (Encode.isEncode(PRSvid, Encode.localsourceFlag)) {
        PRToolKit pT = new PRToolKit(SC);
        PhysicalRelation pr = pT.getPR(PRSvid);
        RC2 = PRConstructor.PRFlushConstructBasic(pr, RC2);
      }

      // The attribute aliases, minus relationship, reference and referencedBy, are passed to
      // initResourceAttributeSet.
      String[] notCopy = {
          "relationship",
          "reference", "referencedBy"};
      String[] attri = StringUtil.cutFromArray(
          ResourceConstruct.RelationAttributeAlias,
          notCopy);
      attSet = RC2.initResourceAttributeSet(attSet, attri);
    }
    else {
      // A non-basic VR is created with isVROnly set to 1.
      isVROnly = 1;
    }

    // Only derivation "C" adds the session context; "R" and any other value leave RC2 as it is.
    if ("C".equals(vr.derivation)) { //复制持久化虚拟表
      RC2 = initContext(RC2, SC);
    }
    else if ("R".equals(vr.derivation)) { //复制物理表的虚拟表
    }
    // encodeBasic runs after initContext, so the reassigned RC2 is the one encoded.
    String[] basic = RC2.encodeBasic();
    return CreateObject(basic, attSet, isVROnly);
  }

  /**
   * 只复制VR的表结构，生成一个持久化物理表
   *
   * @param vrId vr的VID
   * @return 持久化表的VID
   * @throws VIGException
   */
  public String PersistentVR(String vrId) throws VIGException {
    VRToolKit vrToolKit = new VRToolKit(SC);
    VirtualRelation vr = vrToolKit.getVR(vrId);
    if (vr == null) {
      return null;
    }
    // Basic VRs return null; only derived VRs are persisted.
    if (vr.isBasic) {
      return null;
    }

    int sourceLength = 0;
    if (vr.getAttributes() != null) {
      sourceLength = vr.getAttributes().length;
    }
    ResourceConstruct RC0 = new ResourceConstruct(sourceLength, ResourceUtil.MetaManageType.CreateVRandPR);
    ResourceConstruct RC1 = VRConstructor.VRFlushConstructBasic(vr, RC0);

    //2.初始本体类型为表(table)
    RC1.name = RC1.name + "(持久化表)";
    // Join, operator and pvid are cleared, so the new resource is created without the source's
    // join definition or persistent pointer.
    RC1.joinor = null;
    RC1.operator = null;
    RC1.pvid = null;
    // Fields still holding noValueTag fall back to defaults: alias to the suffixed name, type to
    // "DB" and prType to "table".
    if (RC1.alias.equals(ResourceConstruct.noValueTag)) {
      RC1.alias = RC1.name;
    }
    if (RC1.type.equals(ResourceConstruct.noValueTag)) {
      RC1.type = "DB";
    }
    if (RC1.prType.equals(ResourceConstruct.noValueTag)) {
      RC1.prType = "table";
    }

    // Attributes are built after the basic edits, so they see RC1 as modified.
    RC1.Attributes = VRConstructor.VRAttriFlushConstructAttri(vr, RC1);

    ResourceConstruct RC3 = initBasic(RC1);

    String[][] attSet = RC3.encodeRCAttributes();

    String[] notCopy = {
        "relationship",
        "reference", "referencedBy"};
    String[] attri = StringUtil.cutFromArray(
        ResourceConstruct.RelationAttributeAlias,
        notCopy);

    // The same three link attributes as in CopyVR are cut from the alias list here.
    attSet = RC3.initResourceAttributeSet(attSet, attri);

    if ("C".equals(vr.derivation)) { //复制持久化虚拟表
      RC3 = initContext(RC3, SC);
    }
    else if ("R".equals(vr.derivation)) { //复制物理表的虚拟表
    }
    String[] basic = RC3.encodeBasic();
    // The new id is stored as pvid and consumed by ModifyVRPvid, which pops it, removes it and
    // writes it onto the source VR. If the id is not an encoded resource id the source stays
    // unchanged, but the id is still returned.
    String pvid = CreateObject(basic, attSet, ResourceUtil.MetaManageType.CreateVRandPR);
    SC.put("pvid", pvid);
    this.ModifyVRPvid(vrId);
    return pvid;
  }

  /**
   * 注册一张表
   *
   * @return String[]
   * @exception VIGException
   */
  public String[] RegisterTableSet() throws VIGException {
    // The keys are removed only after every table has been processed. The early return for an
    // empty table list leaves them in SC.
    String ip = SC.pop("ip");
    String port = SC.pop("port");
    String M_db_ip = SC.pop("db_ip");
    String M_db_port = SC.pop("db_port");
    String M_db_type = SC.pop("db_type");
    String M_db_name = SC.pop("db_name");
    String M_db_username = SC.pop("db_username");
    String M_db_passwd = SC.pop("db_passwd");
    String tablename = SC.pop("tablename");
    // Each decoded row carries the table name in column 0 and its comment in column 1.
    String[][] tables = MetaDataEncode.decode2DArray(tablename);
    if (tables == null || tables.length == 0) {
      return null;
    }

    // There are thirteen names but ten fixed values; each table appends its own three values for
    // name, alias and tableName.
    String[] attributes = {
        "derivation", "phySvc", "phySvcPort",
        "resURI", "resURIPort", "dbType",
        "dbName", "dbUid", "dbPasswd",
        "prType", "name", "alias",
        "tableName"};
    String[] values = {
        "R", ip, port, M_db_ip, M_db_port, M_db_type,
        M_db_name, M_db_username, M_db_passwd, "table"
    };

    PhysicsService ps = PhysicsServiceFactory.
        getPhysicsService(ip, port);
    SystemResource sr = new SystemResource(SC);
    // Names the columns of the metadata rows passed to CreateResource.
    sr.SystemResourceAttributesIndex = new String[] {
        "cname", "type", "length", "precision", "isNull",
        "defaultValue", "primaryKey", "name", "sn"};

    String[] result = new String[tables.length];
    for (int i = 0; i < tables.length; i++) {
      String[][] tableMeta = getTableMeta(ps,
                                          M_db_ip + ":" + M_db_port,
                                          M_db_name, M_db_username, M_db_passwd,
                                          M_db_type, tables[i][0]);
      String tableComment = tables[i][1];
      //直接将name attribute 也全部写为表的别名
      String tableName = StringUtil.init(tableComment, tables[i][0]);
      String[] attValue = StringUtil.appendToArray(values,
          new String[] {
          tableName, tableName, tables[i][0]});
      // One resource is created per table, and the returned ids follow the order of tables.
      result[i] = sr.
          CreateResource(StringUtil.parallelToArray(attributes, attValue),
                         tableMeta, false, SystemResource.Option_NoCheck);
    }
    // The keys are cleared only after the loop, so an exception while registering a table leaves
    // them in SC.
    SC.remove("ip");
    SC.remove("port");
    SC.remove("db_ip");
    SC.remove("db_port");
    SC.remove("db_type");
    SC.remove("db_name");
    SC.remove("db_username");
    SC.remove("db_passwd");
    SC.remove("tablename");
    return result;
  }

  /**
   * 注册的时候获得表的meta data
   * @param ps PhysicsService
   * @param ip String
   * @param db String
   * @param uid String
   * @param pw String
   * @param dbType String
   * @param tablename String
   * @throws VIGException
   * @return String[][]
   */
  public static String[][] getTableMeta(PhysicsService ps,
                                        String ip, String db,
                                        String uid, String pw, String dbType,
                                        String tablename) throws VIGException {
    // The raw metadata is first normalised by NativeTableMeta, and then its columns are picked by
    // position.
    String[][] tableMeta = ps.
        getTableMetaData(ip, db, uid, pw, dbType, tablename);
    tableMeta = ResourceUtil.NativeTableMeta(tableMeta);

    String[] colName = StringUtil.getColumn(tableMeta, 0); //列名
    String[] colType = StringUtil.getColumn(tableMeta, 1); //类型
    String[] colLength = StringUtil.getColumn(tableMeta, 3);

    String[] colPrecision = StringUtil.getColumn(tableMeta, 4);
    String[] colDefault = StringUtil.getColumn(tableMeta, 5);

    String[] colPrimaryKey = StringUtil.getColumn(tableMeta, 6);
    String[] colNull = StringUtil.getColumn(tableMeta, 8);

    // rows starts as null, and each parallelToArray call adds one column, so the order of the
    // calls fixes the column order.
    String[][] rows = null;
    rows = StringUtil.parallelToArray(rows, colName);
    rows = StringUtil.parallelToArray(rows, colType);
    rows = StringUtil.parallelToArray(rows, colLength);

    rows = StringUtil.parallelToArray(rows, colPrecision);
    rows = StringUtil.parallelToArray(rows, colDefault);
    rows = StringUtil.parallelToArray(rows, colPrimaryKey);
    rows = StringUtil.parallelToArray(rows, colNull);

    // Each returned row is [name, type, length, precision, isNull, default, primaryKey, name]:
    // source columns 0, 1, 3, 4, 5, 6 and 8, with the column name repeated at the end. After
    // NativeTableMeta source column 5 (colDefault) is the not-null flag, 6 (colPrimaryKey) the
    // default and 8 (colNull) the primary-key flag.
    rows = StringUtil.parallelToArray(rows, colName);

    return rows;
  }

  /**
   * Opens a community session container and persists one VR, printing the new persistent id.
   */
  public static void main(String args[]) {
    try {
      SessionContainer sc = RuntimeSystem.getCommunitySessionContainer("00005");
      VRFactory vrf = new VRFactory(sc);

      String vid = vrf.PersistentVR("00005500000");
      System.out.println("Persistent vid = " + vid);

    }
    catch (VIGException se) {
      se.printStackTrace();
    }
  }
}

/*
 * Builds, modifies and deletes relation resources through a SessionContainer by turning page
 * values held in the session into a basic-attribute array and a 2D attribute table. CreateObject()
 * pops the page fields, picks the attribute rows by object type, clears the session keys, then
 * hands both arrays to CreateObject(String[], String[][]), which wraps them in a ResourceConstruct
 * for SC.createObject. AddAttribute and RenewAttribute decode new rows and send them through
 * ModifyObject, whose fill mode depends on MetaManageType. getNextAttributeIndex and
 * getAttributeSet work together so that new rows get serial numbers and field names following the
 * existing ones. SC, ResourceType and MetaManageType are shared state set before these calls.
 */
package vig.utility.resource;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.RuntimeContext;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.runtime.UserContext;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.utility.util.JspUtils;
import vig.utility.util.StringHandle;

public class RelationFactory {
    public SessionContainer SC = null;
    /**
     * Kind of resource passed to every SC call; it starts as a virtual relation and can be changed
     * with setResourceType.
     */
    public int ResourceType = ResourceUtil.ResourceType.VIRTUALRELATION;
    /**
     * Compared against ResourceUtil.MetaManageType constants in CreateObject, AddAttribute and
     * ModifyObject, so setManageType must be called before those methods.
     */
    public int MetaManageType = 0;

    /**
     * Leaves SC null, so any session-based method needs the public SC field assigned first.
     */
    public RelationFactory() {

    }


    public RelationFactory(SessionContainer con) {
        SC = con;
    }

    public void setResourceType(int type) {
        ResourceType = type;
    }

    public void setManageType(int type) {
        MetaManageType = type;
    }

    /**
     * <br>
     * 第一次创建对象时使用，从Session中取得页面值<br>
     * 
     * @exception VIGException
     */
    public String CreateObject() throws VIGException {
        // The array is sized by BasicAttributeAlias, but positions 0 to 33 are written below, so
        // that alias list must have at least 34 entries.
        String[] basicAttr = new String[ResourceConstruct.BasicAttributeAlias.length];
        // 取连接信息
        String ConnectType = JspUtils.init(SC.pop("ConnectType"), "C");
        // 取基本信息
        String type = JspUtils.init(SC.pop("objtype"), "DB");
        basicAttr[0] = SC.pop("objname");
        basicAttr[1] = SC.pop("pvid");
        basicAttr[2] = type;
        UserContext ucontext = new UserContext(SC);
        // The user id here and the community at slot 32 both come from the same UserContext uset.
        basicAttr[3] = RuntimeUsetParser.getUserId(ucontext.getUset());


        basicAttr[4] = ConnectType;
        basicAttr[5] = JspUtils.init(SC.pop("keyword")); // 关键字keyword
        basicAttr[6] = SC.pop("ip");// 服务ip
        basicAttr[7] = SC.pop("port");// 服务端口
        basicAttr[8] = SC.pop("db_ip");// 映射ip
        basicAttr[9] = SC.pop("db_port");// 映射port
        basicAttr[10] = JspUtils.init(SC.pop("params"));// 连接的其它字符串参数
        basicAttr[11] = SC.pop("db_type");// 数据库类型

        basicAttr[12] = SC.pop("db_name");
        basicAttr[13] = SC.pop("db_username");
        basicAttr[14] = SC.pop("db_passwd");

        basicAttr[15] = JspUtils.init(SC.pop("acl"));
        basicAttr[16] = JspUtils.init(SC.pop("joinor"));
        basicAttr[17] = JspUtils.init(SC.pop("operator"));
        basicAttr[18] = JspUtils.init(SC.pop("filter"));
        basicAttr[19] = JspUtils.init(SC.pop("groupby"));
        basicAttr[20] = JspUtils.init(SC.pop("having"));
        basicAttr[21] = JspUtils.init(SC.pop("orderby"));
        basicAttr[22] = JspUtils.init(SC.pop("vrindex"));
        basicAttr[23] = JspUtils.init(SC.pop("fetchnumber"));
        basicAttr[24] = JspUtils.init(SC.pop("tablename"));
        basicAttr[25] = JspUtils.init(SC.pop("prtype"));
        basicAttr[26] = JspUtils.init(SC.pop("shared"), "N");
        basicAttr[27] = SC.pop("objdesc");


        basicAttr[28] = SC.pop("objname");
        // Slots 29 and 33 stay null and slot 30 is empty, while slot 31 is stamped with the
        // current time from TimeCycle.
        basicAttr[29] = null;
        basicAttr[30] = "";
        basicAttr[31] = TimeCycle.getTime();
        basicAttr[32] = RuntimeUsetParser.getUserCommunity(ucontext.getUset());
        basicAttr[33] = null;

        // 对于DB和PROC，直接从页面中取数据

        String[][] AttrSet = null;
        if (type.equals("DB") || type.equals("PROC")) {
            String Attr = SC.pop("attrvalue");
            int start = 0;
            int finish = 0;

            // When ConnectType is not "C", start and finish stay 0, so getAttributeSet names the
            // first two blank-named page rows ID and CREATOR.
            if (ConnectType.equals("C")) {
                // For CreateVR, start 2 begins generated serial numbers at 2 and finish 2 skips
                // the ID/CREATOR naming, so every blank name becomes FIELD1, FIELD2 and so on.
                if (MetaManageType == ResourceUtil.MetaManageType.CreateVR) {
                    start = 2;
                    finish = 2;
                } else {
                    // 合并系统属性对象
                    String one = "##";
                    String AttrTemp = one + "编号" + one + one + "0" + one + "40" + one
                            + one + one + one + one + one + one + "1" + one + one + one + one + "1";
                    AttrTemp = AttrTemp + "***";

                    AttrTemp = AttrTemp + one + "信息提供者" + one + one + "0" + one + "40"
                            + one + one + one + one + one + one + one
                            + "0" + one + one + one + one + "1";

                    AttrTemp = AttrTemp + "***";
                    AttrTemp = AttrTemp + Attr;
                    Attr = AttrTemp;
                }

            }
            String[][] attrs = MetaDataEncode.decode2DArray(Attr);


            // adjust attribute sn , field sn and SystemAttribute
            AttrSet = getAttributeSet(start, 1, finish, attrs);
        }

        else if (type.equals("FS")) {
            // FS and URL ignore page attributes; their rows come from fixed ResourceConstruct
            // templates.
            ResourceConstruct basicAttribute = new ResourceConstruct();
            AttrSet = basicAttribute.fileBaseAttribute();
        }

        else if (type.equals("URL")) {
            ResourceConstruct basicAttribute = new ResourceConstruct();
            AttrSet = basicAttribute.urlBaseAttribute();
        }

        // 清除Session中的对象属性值列表
        SC.remove("attrvalue");
        SC.remove("attrshow");

        // 清除Session中的对象呼叫信息
        SC.remove("objname");
        SC.remove("objtype");
        SC.remove("objdesc");

        SC.remove("ip");
        SC.remove("port");

        SC.remove("db_ip");
        SC.remove("db_port");
        SC.remove("db_type");
        SC.remove("db_name");
        SC.remove("tablename");
        SC.remove("db_username");
        SC.remove("db_passwd");

        // Returns the new resource id produced by SC.createObject.
        return CreateObject(basicAttr, AttrSet);
    }

    /**
     * <br>
     * 在已存在的虚关系资源中增加一列数据
     * 
     * @param VID
     * @return
     * @throws VIGException
     */
    public boolean AddAttribute(String VID) throws VIGException {
        // 取得页面值，新增的属性列表
        String Attr = SC.pop("attrvalue");
        String[][] attrs = MetaDataEncode.decode2DArray(Attr);

        // 根据已有的资源属性列表生成一个新的属性列表，增加新属性的序号和字段名
        int[] temp = getNextAttributeIndex(VID);
        if (MetaManageType == ResourceUtil.MetaManageType.ModifyVR_ADD_ATTRI) {
            // Forcing the flag to 2 keeps new rows from being named ID or CREATOR, even when the
            // relation was not found and the flag came back as 0.
            temp[2] = 2;
        }
        String[][] AttrSet = getAttributeSet(temp[0], temp[1], temp[2], attrs);

        // 清除Session中的对象属性值列表
        SC.remove("attrvalue");

        // A null BasicAttr means only attribute rows change; ModifyObject chooses the fill mode
        // from MetaManageType.
        return ModifyObject(null, AttrSet, VID); // 更新
    }

    /**
     * <br>
     * 用页面提交的属性值更新已存在资源的属性
     * 
     * @param VID
     * @return
     * @throws VIGException
     */
    public boolean RenewAttribute(String VID) throws VIGException {
        // 取得页面值，更新的属性列表
        String Attr = SC.pop("attrvalue");
        String[][] attrs = MetaDataEncode.decode2DArray(Attr);
        // ModifyAttributeItems, set beforehand through setModifyAttributeItems, supplies the
        // column names that StringUtil.appendToArray combines with the decoded value rows.
        String[][] AttrSet = StringUtil.appendToArray(ModifyAttributeItems, attrs);
        // 清除Session中的对象属性值列表
        SC.remove("attrvalue");

        return ModifyObject(null, AttrSet, VID); // 更新

    }

    /**
     * 用给定的属性集合更新已存在资源的属性
     * 
     * @param VID
     * @param AttrSet
     * @return
     * @throws VIGException
     */
    public boolean RenewAttribute(String VID, String[][] AttrSet) throws VIGException {
        // Uses the caller's table as given, without reading the session or adding
        // ModifyAttributeItems.
        return ModifyObject(null, AttrSet, VID);
    }


    /**
     * <br>
     * 创建一个新的虚关系对象
     * 
     * @param BasicAttr
     *        基本属性
     * @param AttrSet
     *        属性集合
     * @return 创建对象好后返回新资源的ID
     * @exception VIGException
     */
    public String CreateObject(String[] BasicAttr, String[][] AttrSet) throws VIGException {
        // The current MetaManageType becomes the construction mode.
        return CreateObject(BasicAttr, AttrSet, MetaManageType);
    }
    /**
     * <br>
     * 创建一个新的虚关系对象
     * 
     * @param BasicAttr
     *        基本属性
     * @param AttrSet
     *        属性集合
     * @return 创建对象好后返回新资源的ID
     * @exception VIGException
     */
    public String CreateObject(String[] BasicAttr, String[][] AttrSet,int manageType) throws VIGException {
        ResourceConstruct res = new ResourceConstruct(BasicAttr, AttrSet, manageType);
        // ResourceType decides which kind of resource SC creates.
        String NewResourceID = SC.createObject(ResourceType, res);
        return NewResourceID;
    }

    /**
     * <br>
     * 增加或删除数据表中的列，也可修改资源各个字段信息
     * 
     * @param BasicAttr
     *        基本属性
     * @param AttrSet
     *        属性集合
     * @param VID
     *        需要更新的虚关系ID
     * @return
     * @throws VIGException
     */
    public boolean ModifyObject(String[][] BasicAttr, String[][] AttrSet, String VID) throws VIGException {
        // The three ADD_ATTRI modes build the construct with NO_FILL_ATTRIBUTE; every other mode,
        // including renew and delete, uses ALL_FILL_INFO.
        if (MetaManageType != ResourceUtil.MetaManageType.ModifyVRandPR_ADD_ATTRI && MetaManageType != ResourceUtil.MetaManageType.ModifyVR_ADD_ATTRI
                && MetaManageType != ResourceUtil.MetaManageType.ModifyPR_ADD_ATTRI) {
            ResourceConstruct res1 = new ResourceConstruct(BasicAttr, AttrSet, MetaManageType, ResourceConstruct.ALL_FILL_INFO);
            return SC.modifyObject(ResourceType, VID, res1);
        }
        ResourceConstruct res = new ResourceConstruct(BasicAttr, AttrSet, MetaManageType, ResourceConstruct.NO_FILL_ATTRIBUTE);
        return SC.modifyObject(ResourceType, VID, res);
      
    }

    /**
     * <br>
     * 删除一个资源对象
     * 
     * @param VID
     * @return
     * @throws VIGException
     */
    public boolean DeleteObject(String VID) throws VIGException {
        // The boolean result comes straight from SC.deleteObject for the current ResourceType.
        return SC.deleteObject(ResourceType, VID);
    }

    /**
     * 修改对象属性值表，对于新创建的带上缺省值，对于已存在的维持不变
     * 
     * @param P_Attr
     * @return String[][]
     */
    public String[][] getAttributeSet(int index, int temp, int temp2, String[][] P_Attr) {
        // Output rows are sized by RelationAttributeAlias while cells 0 to 17 are written, and
        // input cells 0 to 15 are read, so each input row needs at least 16 cells.
        String[][] AttrTemp = new String[P_Attr.length][ResourceConstruct.RelationAttributeAlias.length];

        for (int i = 0; i < P_Attr.length; i++) {
            String[] a_Attr = P_Attr[i];
            // sn
            String sn = a_Attr[0];
            if (sn == null || sn.equals("")) {
                sn = Encode.getNewDecode(i + index, Encode.AttriSNFlag);
            }
            AttrTemp[i][0] = sn;

            AttrTemp[i][1] = a_Attr[1];
            // ename
            String ename = a_Attr[2];
            if (ename == null || ename.equals("")) {
                // temp2 counts system names already handed out: the first blank name becomes ID,
                // the second CREATOR, and later ones FIELD plus temp, which then rises; passing 2
                // skips ID and CREATOR. Rows with their own name advance neither counter, so names
                // "", "", "Title", "" with temp 1 and temp2 0 give ID, CREATOR, Title, FIELD1.
                if (temp2 == 0) {
                    ename = "ID";
                    AttrTemp[i][2] = ename;
                    temp2++;
                } else if (temp2 == 1) {
                    ename = "CREATOR";
                    AttrTemp[i][2] = ename;
                    temp2++;
                } else {
                    ename = "FIELD" + temp;
                    AttrTemp[i][2] = ename;
                    temp++;
                }
            } else {

                AttrTemp[i][2] = ename;
            }

            AttrTemp[i][3] = a_Attr[3];

            AttrTemp[i][4] = a_Attr[4];


            AttrTemp[i][5] = a_Attr[5];

            AttrTemp[i][6] = a_Attr[6];

            AttrTemp[i][7] = a_Attr[7];

            AttrTemp[i][8] = a_Attr[8];

            AttrTemp[i][9] = a_Attr[9];

            AttrTemp[i][10] = a_Attr[10];

            AttrTemp[i][11] = a_Attr[11];

            AttrTemp[i][12] = a_Attr[12];

            AttrTemp[i][13] = a_Attr[13];

            AttrTemp[i][14] = a_Attr[14];

            AttrTemp[i][15] = a_Attr[15];

            // Cells 16 and 17 are always cleared, whatever the input carried.
            AttrTemp[i][16] = null;
            AttrTemp[i][17] = null;

        }
        return AttrTemp;
    }

    /**
     * <br>
     * 取得已有属性之后的下一个属性序号、字段序号和系统属性标志
     * 
     * @param VID
     * @return
     * @throws VIGException
     */
    public int[] getNextAttributeIndex(String VID) throws VIGException {
        // These defaults, {0, 1, 0}, are returned unchanged when the relation cannot be found.
        int index = 0;
        int temp = 1;// field1~field2
        int flag = 0;
        int[] result = { index, temp, flag };
        String f = "FIELD";
        // Ids encoded with the local-source flag are looked up as physical relations; all others
        // are looked up as virtual relations.
        if (Encode.isEncode(VID, Encode.localsourceFlag)) {
            PRToolKit keeper = new PRToolKit(SC);
            PhysicalRelation pr = keeper.getPR(VID);
            if (pr == null) {
                return result;
            }

            PhysicalRelation.PhysicalAttributes[] attr = pr.getAttributes();
            if (attr != null && attr.length > 0) {
                int tmp = 0;
                for (int m = 0; m < attr.length; m++) {
                    // index ends one above the largest serial seen, so serials 3 and 7 give 8.
                    tmp = StringUtil.parseInt(attr[m].sn);
                    if (index <= tmp) {
                        index = tmp + 1;
                    }

                    String sub = attr[m].name;
                    // Only names containing uppercase "FIELD" count, and the number after its
                    // first five characters is parsed, so FIELD2 and FIELD4 give 5.
                    if (sub.indexOf(f) != -1) {

                        tmp = StringUtil.parseInt(StringUtil.getSubString(sub, f.length()));
                        if (temp <= tmp) {
                            temp = tmp + 1;
                        }
                    }
                }
                // For a physical relation the flag becomes 2 only when it has attributes.
                flag = 2;
            }

        } else {
            VRToolKit keeper = new VRToolKit(SC);
            VirtualRelation vr = keeper.getVR(VID);
            if (vr == null) {
                return result;
            }

            VirtualRelation.VirtualAttributes[] attr = vr.getAttributes();
            if (attr != null && attr.length > 0) {
                int tmp = 0;
                for (int m = 0; m < attr.length; m++) {
                    tmp = StringUtil.parseInt(attr[m].sn);
                    if (index <= tmp) {
                        index = tmp + 1;
                    }

                    String sub = attr[m].name;
                    if (sub.indexOf(f) != -1) {

                        tmp = StringUtil.parseInt(StringUtil.getSubString(sub, f.length()));
                        if (temp <= tmp) {
                            temp = tmp + 1;
                        }
                    }
                }
            }
            // For a virtual relation the flag becomes 2 whenever the relation exists, even with no
            // attributes.
            flag = 2;
        }
        result[0] = index;
        result[1] = temp;
        result[2] = flag;
        return result;
    }

    /**
     * 整理出RDM编辑界面属性值列表中可能出现的所有表头
     */
    public String[] AttributeItems = null;
    /**
     * Column names that may be changed, used by CanModify and RenewAttribute; this is null until
     * setModifyAttributeItems receives a non-null array.
     */
    public String[] ModifyAttributeItems = null;

    /**
     * Any index outside AttributeItems yields "" rather than an exception.
     */
    public String getItemName(int index) {
        if (index < 0 || index > AttributeItems.length - 1) {
            return "";
        } else {
            return AttributeItems[index];
        }
    }

    public int getItemIndex(String name) {
        // Position of name in AttributeItems, ignoring case.
        return StringUtil.getIndexIgnoreCase(AttributeItems, name);
    }


    /**
     * Null or empty names are never modifiable; otherwise the check against ModifyAttributeItems
     * ignores case.
     */
    public boolean CanModify(String cname) {
        if (StringUtil.isNullOrEmpty(cname)) {
            return false;
        } else {
            return StringUtil.isElementIgnoreCase(ModifyAttributeItems, cname);
        }
    }

    public void setModifyAttributeItems(String[] P_V) {
        // A null argument is ignored, so the previous list stays in place.
        if (P_V != null) {
            ModifyAttributeItems = P_V;
        }
    }

    /**
     * Prepares a construct for a new resource of the current user: community and creator come from
     * the session's UserContext, ids and ACL are cleared, sharing is "N" and the creation time is
     * now.
     */
    public ResourceConstruct initBasic(ResourceConstruct construct) {

        UserContext usercont = new UserContext(SC);
        construct.cid = usercont.getCid();
        construct.vid = null;
        construct.sid = null;
        construct.publishPointer = "";
        construct.creator = usercont.getUid();
        construct.createTime = TimeCycle.getTime();
        construct.acl = null;
        construct.shared = "N";
        construct.SoapEncodeString = "";
        return construct;

    }
    /**
     * Uses the given container rather than SC; the first community database, if any, supplies
     * connection details, while the table name is always reset to "" and the physical service
     * address always comes from the context.
     */
    public ResourceConstruct initContext(ResourceConstruct construct,SessionContainer con){
        RuntimeContext context = new RuntimeContext(con);
        if (context.CommunityDB != null && context.CommunityDB.length > 0) {
            construct.dbName = context.CommunityDB[0].dbname;
            construct.dbType = context.CommunityDB[0].dbtype;
            construct.dbUid = context.CommunityDB[0].dbuid;
            construct.dbPasswd = context.CommunityDB[0].dbpasswd;

            construct.resURI = context.CommunityDB[0].dbhost;
            construct.resURIPort = context.CommunityDB[0].dbport;

        }
        construct.tableName = "";
        construct.phySvc = context.phySvcURI;
        construct.phySvcPort = context.phySvcPort;
        return construct;
    }

    /**
     * Manual run that prints "122" from the state loop (the first pass prints 1 and the next two
     * print 2), then exercises list and array helpers, adds, renews and deletes attributes of one
     * fixed resource id, and deletes that resource; any exception is swallowed.
     */
    public static void main(String args[]) {
        try {
        	int state=0;
    		for(int i=0;i<3;i++){
        		if(state==0){
    				state++;
    				System.out.print(1);
    				continue;
    			}

        		if(state==1){
    				state++;

    			}
    			System.out.print(2);
    		}
            String temp2 = "field35";
            String f = StringUtil.getSubString(temp2, temp2.length(), temp2.length() + 1);
            String[] emptyCells = StringUtil.stringToArray("", "##", 1);
            String[] shortRow = new String[2];
            shortRow[0] = "a1";
            shortRow[1] = "a2";
            String[] longRow = new String[4];
            longRow[0] = "b1";
            longRow[1] = "b2";
            longRow[2] = "b3";
            longRow[3] = "b4";
            ArrayList lit = new ArrayList();
            lit.add(shortRow);
            lit.add(longRow);
            lit.remove(0);
            lit.remove(0);
            if (lit.isEmpty()) {
                System.out.print("Is empty!");
            };
            int k = lit.size();

            String[][] dic = StringHandle.toArray2D(lit);

            SessionContainer con = new SessionContainer();
            con.cid = "000001";
            con.gid = "00000000";
            RelationFactory vr = new RelationFactory(con);

            ResourceConstruct rec = new ResourceConstruct();

            String str11 = "000001500000005";

            // Two attribute rows in page format, with cells separated by "##" and rows by "***",
            // and the leading serial and name cells empty.
            String attr = "##日期####VARCHAR##33####0##textarea######0##0########1##null##null***##附件####VARCHAR##26####0##file######0##0########1##null##null";
            String[][] attrs = MetaDataEncode.decode2DArray(attr);
            vr.setManageType(ResourceUtil.MetaManageType.ModifyVRandPR_ADD_ATTRI);
            vr.ModifyObject(null, attrs, str11);

            // For renew, the first row of attrsets names the columns and each later row gives
            // values for one serial number.
            String[][] baseattrs = { { "acl", "role1|RDM|" }, { "shared", "2" } };
            String[][] attrsets = {
                    { "sn", "selectValue", "defaultValue" },
                    { "002", "002selectValue", "002defaultValue" },
                    { "003", "003selectValue", "003defaultValue" } };
            vr.setManageType(ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI);
            vr.ModifyObject(baseattrs, attrsets, str11);
            // For delete, the rows list serial numbers under an "sn" header row.
            String[][] baseattrs2 = { { "sn" }, { "004" }, { "003" } };
            vr.setManageType(ResourceUtil.MetaManageType.ModifyVRandPR_DEL_ATTRI);
            vr.ModifyObject(null, baseattrs2, str11);
            System.out.print("OK");
            vr.DeleteObject(str11);
            System.out.print("OK");

        }
        catch (Exception e) {
        }

    }
    
}

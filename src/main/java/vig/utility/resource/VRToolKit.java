/*
 * Loads virtual relations by their encoded system address through the session, keeps the last one
 * found, and derives attribute tables, primary key positions, SQL condition strings and HTML
 * display text from them. Many instance methods load a table into the shared fields attributeItems
 * (column aliases) and requiredAttributeSet (rows) before reading cells through
 * getVRAttributeSet(alias, index) or getVRAttributeSet(alias). Because each such call replaces
 * what an earlier call loaded, a cell lookup reads whichever table was loaded most recently. The
 * static helpers split "vid|name" values, build view links and turn attribute codes into display
 * text without any instance state.
 */
package vig.utility.resource;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.metadata.vrmanager.VRReference;
import vig.core.metadata.vrmanager.VRSet;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.UserContext;
import vig.core.util.DataTypes;
import vig.core.util.Encode;
import vig.core.util.FileUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.utility.util.StringHandle;

public class VRToolKit
{
    /**
     * Read by getVR, getVRRelationshipVRSet and getVRDefaultEntry; the no-argument constructor
     * leaves it null, so those paths need the session constructor before a lookup reaches the
     * session.
     */
    private SessionContainer session = null;
    /**
     * Last relation that getVR loaded, or one given through setVR; getVR returns it without a
     * query when the address matches it.
     */
    private VirtualRelation virtualRelation = null;
    /**
     * Column aliases of the loaded table; position i names column i of each row in
     * requiredAttributeSet.
     */
    private String[] attributeItems = null;
    /**
     * Rows of the loaded table, one attribute per row, read by alias through
     * getVRAttributeSet(alias, index).
     */
    private String[][] requiredAttributeSet = null;
    public VRToolKit()
    {
    }
    public VRToolKit(SessionContainer sc)
    {
        this.session = sc;
    }
    public void setVR(VirtualRelation vr)
    {
        this.virtualRelation = vr;
    }
    public void setAttributeItems(String[] attributes)
    {
        this.attributeItems = attributes;
    }
    public void setRequiredAttributeSet(String[][] attributeSet)
    {
        this.requiredAttributeSet = attributeSet;
    }
    /**
     * Cached lookup of a relation: a cache hit returns the field, otherwise the session is queried
     * and the first result replaces the cache.
     */
    public VirtualRelation getVR(String systemaddress) throws VIGException
    {
        // An address not encoded with resourceFlag is not looked up at all; the cached relation
        // comes back as it is, and that may be null.
        if (!Encode.isEncode(systemaddress, Encode.resourceFlag))
        {
            return virtualRelation;
        }
        //防止重复的查询数据库，这样减少了数据库查询次数。
        //用户在操作时，查看某个虚拟关系，该查询是根据systemaddress从数据库中读出来的。
        //在很多方法中，本应该使用getVR(String systemaddress)，但是如果前面的本地变量vr
        //有值，可以不用在数据库中读，直接取得vr，以减少数据库质量。
        if (virtualRelation != null)
        {
            // Cache hit when re-encoding the cached cid and vid with resourceFlag gives exactly
            // the requested address.
            if (systemaddress.equals(Encode.encode(virtualRelation.cid,
                    virtualRelation.vid, Encode.resourceFlag)))
            {
                return virtualRelation;
            }
        }
        // Cell 0 of the decoded address is the cid, passed with the full address to the session
        // query.
        String cid = StringUtil.getCell(Encode.decode(systemaddress), 0);
        Object[] o = session.getObject(ResourceUtil.ResourceType.VIRTUALRELATION, cid, systemaddress);
        VirtualRelation[] vrArray = ObjectConvertor.toVR(o);
        if (vrArray != null && vrArray.length >= 1)
        {
            // Only the first converted relation is kept and cached; any further results are
            // ignored.
            setVR(vrArray[0]);
            return virtualRelation;
        }
        // Also reached when the session returns nothing, and in that case the cache keeps its
        // previous value.
        return null;
    }
    public String getType(String systemAddress) throws VIGException
    {
        VirtualRelation vr = getVR(systemAddress);
        if (vr != null)
        {
            return vr.type;
        }
        return null;
    }
    /**
     * Any exception from the lookup is swallowed and counts as not created; the result is true
     * only when derivation equals "C".
     */
    public boolean isCreated(String systemAddress)
    {
        VirtualRelation vr = null;
        try
        {
            vr = getVR(systemAddress);
        }
        catch (Exception e)
        {
        }
        if (vr != null && vr.derivation.equals("C"))
        {
            return true;
        }
        return false;
    }

    /**
     * Removes the two default attribute rows (ID and CREATOR, as judged by isDefaultField) and
     * leaves requiredAttributeSet pointing at the result.
     */
    public String[][] cutDefaultSn(String[][] vrAttr)
    {
        // Null or empty input comes back unchanged and does not touch the shared fields.
        if (vrAttr == null || vrAttr.length == 0)
        {
            return vrAttr;
        }
        // Loading the relation aliases and the rows first lets the loop read sn and name cells by
        // alias.
        setAttributeItems(ResourceConstruct.RelationAttributeAlias);
        setRequiredAttributeSet(vrAttr);
        ArrayList alVrAttr = new ArrayList();
        // Records whether any row was dropped, so the table is rebuilt only when something
        // changed.
        boolean flag = false;
        for (int i = 0; i < requiredAttributeSet.length; i++)
        {
            String sn = getVRAttributeSet("sn", i);
            String name = getVRAttributeSet("name", i);
            if (isDefaultField(sn, name))
            {
                flag = true;
                continue;
            }
            alVrAttr.add(requiredAttributeSet[i]);
        }
        //如果去掉默认属性后没有剩下的属性，就返回原有的属性集合。
        if (alVrAttr.size() == 0)
        {
            // Example: rows for ID and CREATOR only leave nothing, so the input table is returned
            // whole; rows for ID, CREATOR and TITLE leave just the TITLE row.
            return requiredAttributeSet;
        }
        if(flag){
             requiredAttributeSet = StringUtil.toArray2D(alVrAttr);
        }
        return requiredAttributeSet;
    }
    /**
     * && binds tighter than ||, so the test reads as (sn for position 0 and name ID) or (sn for
     * position 1 and name CREATOR), with names compared case-insensitively.
     */
    public static boolean isDefaultField(String sn, String name)
    {
        if ((Encode.getNewDecode(0, Encode.AttriSNFlag).equals(sn)) &&
                ("ID".equalsIgnoreCase(name)) ||
                (Encode.getNewDecode(1, Encode.AttriSNFlag).equals(sn)) &&
                ("CREATOR".equalsIgnoreCase(name)))
        {
            return true;
        }
        return false;
    }
    /**
     * 根据主码所在的属性条目属性集合，得到主码的索引值
     */
    public int[] getPrimaryKeyIndex(String[][] vrAttributeSet)
    {
        // Stays null until a match is found, so a table with no primary key yields null, not an
        // empty array.
        int[] primaryIndex = null;
        setAttributeItems(ResourceConstruct.RelationAttributeAlias);
        setRequiredAttributeSet(vrAttributeSet);
        if (requiredAttributeSet == null)
        {
            return null;
        }
        for (int m = 0; m < requiredAttributeSet.length; m++)
        {
            // Example: primaryKey cells "1", "0", "1", null give indexes {0, 2}; only the exact
            // text "1" counts.
            String primaryKey = getVRAttributeSet("primaryKey", m);
            if (primaryKey != null && primaryKey.equals("1"))
            {
                primaryIndex = StringUtil.appendToIntArray(primaryIndex, m);
            }
        }
        return primaryIndex;
    }
    /**
     * 得到主码所在的属性条目，每一个主码是一个数组。
     *
     * @param indexs 主码的索引。可以多个索引。
     * @param rows 属性条目的集合。
     * @return 主码的属性条目
     */
    public String[][] getPrimaryKey(int[] indexs, String[][] rows)
    {
        // The result has one row per index and holds the same row arrays found in rows; a null or
        // empty index list gives null.
        if (indexs != null && indexs.length > 0)
        {
            String[][] pks = new String[indexs.length][];
            for (int i = 0; i < indexs.length; i++)
            {
                pks[i] = rows[indexs[i]];
            }
            return pks;
        }
        return null;
    }
    /**
     * 获取虚拟关系的默认排序项，默认排序在"ID"属性上
     * @param name 属性名字的数组，为空时从虚拟关系中读取
     * @return 排序的属性名字
     */
    public String getDefaultOrder(String virtualAddr, String[] name)
            throws VIGException
    {
        // With no names given, the name column is read from the relation; this also loads that
        // single-column table into the shared fields.
        if (name == null || name.length == 0)
        {
            String[][] vrAttributeSet = getVRAttributeSet(virtualAddr,
                    new String[]
                    {
                    "name"});
            name = StringUtil.getColumn(vrAttributeSet, 0);
        }
        if (name == null)
        {
            return null;
        }
        // The first name equal to ID in any case is returned with its own spelling, e.g. {"Id",
        // "title"} gives "Id".
        for (int i = 0; i < name.length; i++)
        {
            if ("ID".equalsIgnoreCase(name[i]))
            {
                return name[i];
            }
        }
        return null;
    }
    /**
     * 获得主码的表达式
     * @param indexOfPK 主码的索引。可以多个索引。
     * @param conditionValue 主码的值。
     * @return 主码的表达式
     */
    public String getPrimaryExpression(int[] indexOfPK, String[][] vrAttr,
                                       String[] conditionValue,
                                       String storeRelationType,
                                       String locality)
    {
        // Builds an AND of attribute = value conditions; when usable key indexes exist only the
        // key attributes are used, otherwise every attribute.
        if (vrAttr == null || vrAttr.length == 0)
        {
            return "";
        }
        String[] _conditionValue = conditionValue;
        // For file-store relations the first key's value is turned into a file address under the
        // locality, with the locality's leading slash trimmed.
        if ("FS".equals(storeRelationType) && indexOfPK != null &&
                indexOfPK.length > 0 && indexOfPK[0] >= 0)
        {
            // The copy from StringUtil.clone is written to instead of conditionValue itself.
            _conditionValue = StringUtil.clone(conditionValue);
            _conditionValue[indexOfPK[0]] = FileUtil.getFileAddress(FileUtil.
                    trunStartSlash(locality), _conditionValue[indexOfPK[0]]);
        }
        setAttributeItems(ResourceConstruct.RelationAttributeAlias);
        String[][] indexAttrs = null;
        // Negative indexes leave their slot null; StringUtil.isNull then decides whether to fall
        // back to the full attribute set.
        if (indexOfPK != null && indexOfPK.length > 0)
        {
            indexAttrs = new String[indexOfPK.length][];
            for (int i = 0; i < indexOfPK.length; i++)
            {
                if (indexOfPK[i] >= 0)
                {
                    indexAttrs[i] = vrAttr[indexOfPK[i]];
                }
            }
        }
        if (StringUtil.isNull(indexAttrs))
        {
            indexAttrs = vrAttr;
        }
        String expression = "";
        setRequiredAttributeSet(indexAttrs);
        // Blob and clob attributes and rows without a name add no condition.
        for (int tempIndex = 0; tempIndex < indexAttrs.length; tempIndex++)
        {
            String name = getVRAttributeSet("name", tempIndex);
            String type = getVRAttributeSet("type", tempIndex);
            if (!StringUtil.isNullOrEmpty(name) &&
                    !DataTypes.isBlob(SQLUtil.getType(type)) &&
                    !DataTypes.isClob(SQLUtil.getType(type)))
            {
                // The value index depends on which table is being walked: in the full table it is
                // the row's own position, in the key subset it is the original attribute position,
                // e.g. indexOfPK {2} reads conditionValue[2].
                int valueIndex = (indexAttrs == vrAttr) ? tempIndex :
                        indexOfPK[tempIndex];
                expression = SQLUtil.andCondition(expression,
                        SQLUtil.composeSQL(name, _conditionValue[valueIndex],
                                              "=",
                                              StringUtil.parseInt(type)));
            }
        }
        // Reloads the full attribute table so later alias lookups see vrAttr rather than the key
        // subset.
        setRequiredAttributeSet(vrAttr);
        return expression;
    }
    /**
     * Resolves the address to its encoded attribute table, which also loads that table into the
     * shared fields, and delegates.
     */
    public String getUserExpression(String address, String expression,
                                    String userExp)throws VIGException
    {
        return getUserExpression(getVRAttribute(address), expression, userExp);
    }
    /**
     * 获取(用户)表达式，用户输入的值与各属性以like组合，各条件之间用or连接。
     * @param vr_attrset 虚拟关系的属性集合。
     * @param expression 原有的表达式；在超级连接中，相当于where expression。
     * 这样当用户点击"next"到第二页面时，还可以在NextPage连接中带上原有的条件。
     * @param userExp 用户输入的表达式
     * @return 表达式 String
     */

    public String getUserExpression(String[][] vr_attrset, String expression,
                                    String userExp)
    {
        // A null userExp returns the earlier expression as it is, an empty one clears it to "",
        // and any other text builds a new OR of LIKE conditions.
        if (vr_attrset == null || vr_attrset.length == 0)
        {
            return "";
        }
        if (userExp == null)
        {
            return expression;
        }
        else if (userExp.equals(""))
        {
            return "";
        }
        String newExp = "";
        String[] modifyPermit = null;
        setAttributeItems(ResourceConstruct.RelationAttributeAlias);
        setRequiredAttributeSet(vr_attrset);
        // Default fields, numeric fields and blob or clob fields are skipped, so only the
        // remaining attributes are matched with LIKE.
        for (int i = 0; i < vr_attrset.length; i++)
        {
            String name = getVRAttributeSet("name", i);
            //默认属性不参与查询
            String sn = getVRAttributeSet("sn", i);
            if (isDefaultField(sn, name))
            {
                continue;
            }
            String type = getVRAttributeSet("type", i);
            //数字型的字段不参与查询
            if (SQLUtil.isNumeric(StringUtil.parseInt(type)) ||
                //大类型的字段不参与模糊查询
                DataTypes.isBlob(SQLUtil.getType(type)) ||
                DataTypes.isClob(SQLUtil.getType(type)))
            {
                continue;
            }
            newExp = SQLUtil.orCondition(newExp,
                                         SQLUtil.composeSQL(name, userExp,
                    "like", StringUtil.parseInt(type)));
        }
        // The returned string holds only the LIKE conditions; the expression argument takes part
        // only in the null userExp case.
        return newExp;
    }
    public String[] getQueryItem(String address, String[] name,
                                 String passRelation) throws VIGException
    {
        // Explicit names are passed on to the relation's serialized attribute set with the export
        // type "name".
        if (name != null && name.length != 0)
        {
            return getSerializedAttrubutSet(address, name,
                                            "name");
        }
        String[][] vrAtt = getVRAttributeSet(address, new String[]
                                             {
                                             "name", "priority"});
        // With passRelation "1" every attribute name is returned; otherwise only names whose
        // priority is exactly "1".
        if (vrAtt != null && vrAtt.length != 0)
        {
            ArrayList al = new ArrayList();
            for (int i = 0; i < vrAtt.length; i++)
            {
                if (passRelation != null && passRelation.equals("1"))
                {
                    al.add(vrAtt[i][0]);
                }
                else
                {
                    if (vrAtt[i][1] != null && vrAtt[i][1].equals("1"))
                    {
                        al.add(vrAtt[i][0]);
                    }
                }
            }
            return StringUtil.toArray(al);
        }
        return null;
    }
    public String[][] appendPrimaryAttributeSet(String[][] attributeSetInOracle,
                                                String[][] attributeSetMySQL)
    {
        // The first row of a set is handed to StringUtil.appendToArray together with the MySQL
        // set; with no Oracle set, a copy of the MySQL set's own first row is used.
        if (attributeSetInOracle == null)
        {
            // A null or empty MySQL set is returned as it is when the Oracle set is null.
            if (attributeSetMySQL == null || attributeSetMySQL.length == 0)
            {
                return attributeSetMySQL;
            }
            String[] copyMySQLTitle = new String[attributeSetMySQL[0].length];
            for (int i = 0; i < attributeSetMySQL[0].length; i++)
            {
                copyMySQLTitle[i] = attributeSetMySQL[0][i];
            }
            return StringUtil.appendToArray(copyMySQLTitle, attributeSetMySQL);
        }
        else
        {
            return StringUtil.appendToArray(attributeSetInOracle[0],
                                            attributeSetMySQL);
        }
    }
    /**
     * 得到每个serializedTables条目在allTables中的索引（按第0列匹配）
     * @param serializedTables
     * @param allTables 为空时索引就是条目自身的位置
     * @return 索引数组
     */
    public int[] getSerializedIndex(String[][] serializedTables,
                                    String[][] allTables)
    {
        if (serializedTables == null)
        {
            return null;
        }
        // A serialized row with no match keeps Java's default 0. Example: serialized [["b"],
        // ["z"]] against all [["a"], ["b"]] gives {1, 0}.
        int[] oi = new int[serializedTables.length];
        for (int i = 0; i < serializedTables.length; i++)
        {
            if (allTables != null)
            {
                for (int j = 0; j < allTables.length; j++)
                {
                    if (serializedTables[i][0].equals(allTables[j][0]))
                    {
                        oi[i] = j;
                        break;
                    }
                }
            }
            else
            {
                // Without allTables every row maps to its own position, e.g. three rows give {0,
                // 1, 2}.
                oi[i] = i;
            }
        }
        return oi;
    }

    /**
     * 得到虚拟关系的引用关系
     * @param systemaddr String
     * @throws VIGException
     * @return String[]
     */
    public String[] getVRRelationship(String systemaddr) throws VIGException
    {
        VirtualRelation vr = getVR(systemaddr);
        if (vr == null)
        {
            return null;
        }
        // Column 1 of each relationship row is collected as the referenced address, in row order.
        VRAssistent vra = new VRAssistent(vr);
        String[][] relationshipSet = vra.getVRRelationship();
        if (relationshipSet == null || relationshipSet.length == 0)
        {
            return null;
        }
        String[] relationships = new String[relationshipSet.length];
        for (int i = 0; i < relationshipSet.length; i++)
        {
            relationships[i] = relationshipSet[i][1];
        }
        return relationships;
    }
    public VRSet[] getVRRelationshipVRSet(String systemaddr) throws
            VIGException
    {
        // Builds one OR condition that selects every referenced relation by its cid and vid pair.
        String[] addresses = getVRRelationship(systemaddr);
        if (addresses == null || addresses.length == 0)
        {
            return null;
        }
        String condition = "";
        for (int i = 0; i < addresses.length; i++)
        {
            try
            {
                // An address that fails to decode is skipped by the empty catch, so it simply adds
                // no condition.
                String[] ids = Encode.decode(addresses[i]);
                // Each pair is bracketed, e.g. two addresses give (cid = a AND vid = b) OR (cid =
                // c AND vid = d), as far as SQLUtil formats it.
                condition = SQLUtil.orCondition(condition,
                        SQLUtil.addBracket(
                                SQLUtil.andCondition(
                                        SQLUtil.composeSQL(
                        "cid", ids[0], "=", 0),
                SQLUtil.composeSQL(
                        "vid", ids[1], "=", 0))));
            }
            catch (Exception e)
            {
            }
        }
        // The query runs under the cid of the source relation, not under the cids of the
        // referenced ones.
        String cid = StringUtil.getCell(Encode.decode(systemaddr), 0);
        VRSet[] vrSet = (VRSet[]) session.getObject(ResourceUtil.ResourceType.VIRTUALRELATIONSET, cid, condition);
        return vrSet;
    }
    public String[][] getVRAttribute(String systemaddress)throws VIGException
    {
        VirtualRelation vr = getVR(systemaddress);
        if (vr == null)
        {
            return null;
        }
        return getVRAttribute(vr);
    }
    public String[][] getVRAttribute(VirtualRelation vr)
    {
        if (vr == null)
        {
            return null;
        }
        // Besides returning the encoded attribute table, this loads it into the shared fields with
        // the relation aliases as columns.
        String[][] attributeSet = VRConstructor.encodeAttributes(vr.getAttributes());
        setAttributeItems(ResourceConstruct.RelationAttributeAlias);
        setRequiredAttributeSet(attributeSet);
        return attributeSet;
    }
    public String[][] getVRAttributeSet(String systemaddress, String[] atts) throws
            VIGException
    {
        VirtualRelation vr = getVR(systemaddress);
        if (vr == null)
        {
            return null;
        }
        return getVRAttributeSet(vr, atts);
    }
    public String[][] getVRAttributeSet(VirtualRelation vr, String[] atts)
    {
        if (vr == null)
        {
            return null;
        }
        // The returned table's columns follow atts, and atts becomes the alias list, so later
        // alias lookups work only for those names.
        VRAssistent vra = new VRAssistent(vr);
        String[][] attributeSet = vra.getVRAttributeSet(atts);
        setAttributeItems(atts);
        setRequiredAttributeSet(attributeSet);
        return attributeSet;
    }
    /**
     * 获取虚拟关系某个条目原型属性的串行属性集
     * @param aliasName 属性的系统名字别名
     * @param indexOfTuple 条目的索引
     * @return String
     */
    public String getVRAttributeSet(String aliasName, int indexOfTuple)
    {
        // Reads one cell of the loaded table: the alias is matched case-insensitively, skipping
        // null aliases, and an unknown alias gives null.
        if (attributeItems == null || requiredAttributeSet == null)
        {
            return null;
        }
        int indexOfAliasName = -1;
        for (int i = 0; i < attributeItems.length; i++)
        {
            if (attributeItems[i] != null &&
                attributeItems[i].equalsIgnoreCase(aliasName))
            {
                indexOfAliasName = i;
                break;
            }
        }
        if (indexOfAliasName != -1)
        {
            // indexOfTuple is not range checked, so it has to be a valid row of the loaded table.
            return requiredAttributeSet[indexOfTuple][indexOfAliasName];
        }
        return null;
    }
    /**
     * 根据别名获取attributeSet属性名字的列,系统别名在ResourceConstruct中定义
     * @param aliasName 属性的名字
     * @return 该列数据
     */
    public String[] getVRAttributeSet(String aliasName)
    {
        // Column version of the lookup above: returns every row's value under the alias, or null
        // if the alias is unknown or nothing is loaded.
        if (attributeItems == null || requiredAttributeSet == null)
        {
            return null;
        }
        //获取属性名字列的索引
        int indexOfAliasName = -1;
        for (int i = 0; i < attributeItems.length; i++)
        {
            if (attributeItems[i].equalsIgnoreCase(aliasName))
            {
                indexOfAliasName = i;
                break;
            }
        }
        if (indexOfAliasName != -1)
        {
            return StringUtil.getColumn(requiredAttributeSet, indexOfAliasName);
        }
        return null;
    }
    public String[] getVRAttributeSet(String address, String itemname) throws
            VIGException
    {
        VirtualRelation vr = getVR(address);
        if (vr == null)
        {
            return null;
        }
        VRAssistent vra = new VRAssistent(vr);
        return vra.getVRAttributeItem(itemname);
    }
    public String[][] getVRDefaultAttributeSet(String address) throws VIGException
    {
        VirtualRelation vr = getVR(address);
        if (vr == null)
        {
            return null;
        }
        VRAssistent vra = new VRAssistent(vr);
        return vra.getVRDefaultAttributeSet();
    }
    public String[][] getVRDefaultEntry(String systemaddress,
                                        String iidBelonged, int timeStatus) throws
            VIGException
    {
        VirtualRelation vr = getVR(systemaddress);
        if (vr == null)
        {
            return null;
        }
        VRAssistent vra = new VRAssistent(vr);
        // The first of the user's roles is passed as role id, or an empty string if the user has
        // no roles.
        UserContext uc = new UserContext(session);
        String RID = "";
        if (uc.getRole() != null)
        {
            RID = uc.getRole()[0];
        }
        return vra.getVRDefaultEntry(iidBelonged, uc.getUid(), RID, timeStatus);
    }
    public String[] getSerializedAttrubutSet(String address, String[] serialized,
                                             String exportType) throws VIGException
    {
        VirtualRelation vr = getVR(address);
        if (vr == null)
        {
            return null;
        }
        VRAssistent vra = new VRAssistent(vr);
        return vra.getSerializedAttributeSet(serialized, exportType);
    }
    public String[][] getSerializedAttrubutSet(String address, String[] serialized) throws
            VIGException
    {
        VirtualRelation vr = getVR(address);
        if (vr == null)
        {
            return null;
        }
        VRAssistent vra = new VRAssistent(vr);
        return vra.getSerializedAttrubuteSet(serialized);
    }
    /**
     * 从vid|name这种格式中得到VID的值。
     * @param text 在存储的属性中，RelationShip属性的值。
     * @return vid值
     */
    public static String getRelationVID(String text)
    {
        // Null or empty text is returned as it is; "12|title" gives "12" and text without a bar is
        // returned whole.
        if (StringUtil.isNullOrEmpty(text))
        {
            return text;
        }
        int index = text.indexOf("|");
        if (index != -1)
        {
            return StringUtil.getSubString(text, 0, index);
        }
        return text;
    }
    /**
     * 从vid|name这种格式中得到name的值。
     * @param text 在存储的属性中，RelationShip属性的值。
     * @return name值
     */
    public static String getRelationField(String text)
    {
        // Only text containing a bar has a field part: "12|title" gives "title", while null, empty
        // or bar-less text gives null.
        if (StringUtil.isNullOrEmpty(text))
        {
            return null;
        }
        int index = text.indexOf("|");
        if (index != -1)
        {
            return StringUtil.getSubString(text, index + 1);
        }
        return null;
    }
    /**
     * 生成查看虚拟关系或本地关系的超级连接。
     * @param systemaddress
     * @param label
     * @return
     */
    public static String getVRHref(String systemaddress, String label)
    {
        // Values encoded with neither the resource flag nor the local source flag come back
        // unchanged, without a link.
        if (!Encode.isEncode(systemaddress, Encode.resourceFlag) &&
            !Encode.isEncode(systemaddress, Encode.localsourceFlag))
        {
            return systemaddress;
        }
        String viewpage = "../resource/VR_view.jsp";
        // A local source address links to the PR view page, any other encoded address to the VR
        // view page.
        if (Encode.isEncode(systemaddress, Encode.localsourceFlag))
        {
            viewpage = "../resource/PR_view.jsp";
        }
        // Example: address A with label L gives <a
        // href="../resource/VR_view.jsp?systemaddress=A">L</a>.
        return "<a href=\"" + viewpage +
                "?systemaddress=" + systemaddress + "\">" +
                label + "</a>";
    }
    /**
     * 把VirtualRelation二维属性集合中的值转换成显示用的文字
     * @param vr VirtualRelation
     * @return String[][]
     */
    public static String[][] ChinesedAttribute(VirtualRelation vr)
    {
        VRAssistent vrAssistent = new VRAssistent(vr);
        String[] items = ResourceConstruct.RelationAttributeAlias;
        // Rows are attributes and column i carries the alias items[i]; each matching column is
        // rewritten in place for display.
        String[][] props = VRConstructor.
                           encodeAttributes(vr.getAttributes());
        if (props == null || props.length == 0)
        {
            return null;
        }
        //需要转化的属性：type、inputtype、unique、primaryKey、foreignKey、reference、referencedBy、relationship
        for (int i = 0; i < props[0].length; i++)
        {
            //each filed
            if (items[i].equalsIgnoreCase("type"))
            {
                for (int j = 0; j < props.length; j++)
                {
                    // Type and input type codes are parsed as integers and replaced by the display
                    // text ResourceUtil returns.
                    props[j][i] = ResourceUtil.getDisPlayAttributeType(
                            StringHandle.parseInt(props[j][i]));
                }
            }
            else if (items[i].equalsIgnoreCase("inputtype"))
            {
                for (int j = 0; j < props.length; j++)
                {
                    props[j][i] = ResourceUtil.DisPlayInputType(StringHandle
                            .parseInt(props[j][i]));
                }
            }
            else if (items[i].equalsIgnoreCase("unique") ||
                     items[i].equalsIgnoreCase("primaryKey") ||
                     items[i].equalsIgnoreCase("foreignKey"))
            {
                for (int j = 0; j < props.length; j++)
                {
                    // Flag columns show the Chinese word for yes only for the exact text "1"; any
                    // other text shows the word for no.
                    if (props[j][i].equals("1"))
                    {
                        props[j][i] = "是";
                    }
                    else
                    {
                        props[j][i] = "否";
                    }
                }
            }
            else if (items[i].equalsIgnoreCase("reference"))
            {
                for (int j = 0; j < props.length; j++)
                {
                    // Column 0 is taken as the attribute's sn and used to look up its references.
                    String sn = props[j][0];
                    VRReference.Reference[] references =
                            vrAssistent.getVRReferenceObject().getReference(sn);
                    if (references != null && references.length != 0)
                    {
                        String ref = "";
                        for (int k = 0; k < references.length; k++)
                        {
                            if (references[k] != null)
                            {
                                if (references[k].rid != null)
                                {
                                    for (int m = 0; m < references[k].rid.length; m++)
                                    {
                                        // Each referenced address after the first is preceded by
                                        // ";" as long as something has already been written, so
                                        // links within one reference read a;b;c.
                                        if (m > 0 && m < references[k].rid.length)
                                        {
                                            if (!ref.equals(""))
                                            {
                                                ref += ";";
                                            }
                                        }
                                        // Cell m of the reference's sn names the field shown with
                                        // the m-th link.
                                        String field = StringUtil.getCell(references[k].sn, m);
                                        ref +=
                                            getVRHref(references[k].rid[m],
                                                Encode.encodeAttribute(references[k].rid[m], field));
                                    }
                                    // After the links the reference's function is added behind a
                                    // space; a reference without addresses adds only its function,
                                    // if it has one.
                                    ref += (" " + references[k].function);
                                }
                                else
                                {
                                    if (!StringUtil.isNullOrEmpty(references[k].function))
                                    {
                                        ref += references[k].function;
                                    }
                                }
                                if (!ref.equals(""))
                                {
                                    // Every reference that leaves the text non-empty ends with a
                                    // line break, so several references stack as separate lines.
                                    ref += "<br>";
                                }
                            }
                        }
                        props[j][i] = ref;
                    }
                }
            }
            else if (items[i].equalsIgnoreCase("referencedBy"))
            {
                for (int j = 0; j < props.length; j++)
                {
                    if (props[j][i] == null || props[j][i].equals(""))
                    {
                        continue;
                    }
                    try
                    {
                        // The sn is stripped to get the address to link to; if that fails the cell
                        // keeps its raw value.
                        String address = Encode.takeOutSn(props[j][i]);
                        props[j][i] = getVRHref(address, props[j][i]);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            else if (items[i].equalsIgnoreCase("relationship"))
            {
                for (int j = 0; j < props.length; j++)
                {
                    // The vid part of a "vid|name" value becomes the link target, and the full
                    // value stays as its label.
                    String vid = VRToolKit.getRelationVID(props[j][i]);
                    props[j][i] = getVRHref(vid, props[j][i]);
                }
            }
        }
        return props;
    }
    public String[] getVRReferencedPRLocality(String systemaddress) throws
            VIGException
    {
        VirtualRelation vr = getVR(systemaddress);
        // The relation comes from the cache or the session, and its database list is returned as
        // VRAssistent reports it.
        VRAssistent vra = new VRAssistent(vr);
        return vra.getVRDatabase();
    }
    
    public static void main(String[] args){
        // Runs the same steps as the null-Oracle branch of appendPrimaryAttributeSet on a
        // three-row table: copy the first row, then pass the copy and the table to
        // StringUtil.appendToArray.
        String[][] ss = new String[][]{{"0","lxl"},{"1","haimo"},{"2","qq"}};
        String[] vvv = new String[ss[0].length];
        for(int i= 0 ;i< ss[0].length;i++)
        {
          vvv[i] = ss[0][i];  
        } 
        StringUtil.appendToArray(vvv, ss);
    }

}

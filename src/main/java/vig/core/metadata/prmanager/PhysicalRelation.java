/*
 * Describes one physical storage place, either a database table (type "DB") or a file-system
 * directory (type "FS"), with an ordered list of column attributes, and turns it into create,
 * alter and delete statements through SQLUtil. Attributes sit in a list in insertion order, and
 * that order becomes the column order of generated SQL. getAttributes copies them into a typed
 * array, and toStringMatrix reorders each one into the row layout SQLUtil receives. A separate
 * pair of static methods writes one attribute to a 12-string array and reads it back. The SQL
 * builders return "" for derivation "R", and they call equals on derivation and type, so both must
 * be set first.
 */
package vig.core.metadata.prmanager;

import java.util.ArrayList;

import vig.core.util.FileUtil;
import vig.core.util.MetaDataEncode;
import vig.core.util.SQLUtil;

/**
 * <p>Description: 物理关系类</p>
 */

public class PhysicalRelation {
    //主键ID
    public String sid;
    //pr别称
    public String alias;
    //创建者
    public String creator;
    //pr来源 C:Common S：System for master
    public String derivation;
    //所在地Type DB,FS
    public String type;
    //pr所在的资源地址
    public String resURI;
    //资源地址端口
    public String resURIPort;
    //物理服务地址
    public String phySvc;
    //物理服务端口
    public String phySvcPort;
    //数据库类型
    public String dbType;
    //数据库名/指文件夹
    public String dbName;
    //用户名
    public String dbUid;
    //密码
    public String dbPasswd;
    //表名
    public String tableName;
    //pr类型 String,File等
    public String prType;
    //描述
    public String description;
    //创建时间
    public String createTime;

    /**
     * Holds only PhysicalAttributes objects; duplicates are not checked, and every removal matches
     * on sn, so each stored entry needs a non-null sn.
     */
    private ArrayList attributeList = new ArrayList();

    /**
     * Every column property is kept as a string, flags and sizes included, and reaches SQLUtil
     * unchanged through toStringMatrix.
     */
    public static class PhysicalAttributes {
        public String sn; //序号
        public String name; //名称
        public String type; //Integer,String等
        public String length; //长度
        public String defaultValue; //默认值
        public String isNull; //是否为null
        public String unique; //是否唯一
        public String primaryKey; //是否主键
        public String foreignKey; //是否外键
        public String precision; //总长度
        public String scale; //小数位数
        /**
         * The one array field; it is serialized by joining its items with "@@".
         */
        public String[] referencedBy; //引用本属性的虚拟属性
    }

    /**
     * A null argument is ignored, and an attribute whose sn is already present is still added, so
     * that sn then appears twice.
     */
    public void putAttribute(PhysicalAttributes physicalAttributes) {
        if (physicalAttributes == null)
            return;
        attributeList.add(physicalAttributes);
    }

    /**
     * putAttribute
     *
     * @param physicalAttributeses PhysicalAttributes[]
     */
    public void putAttribute(
        PhysicalAttributes[] physicalAttributeses) {
        if (physicalAttributeses == null)
            return;
        for (int i = 0; i < physicalAttributeses.length; i++) {
            // Stops at the first null rather than skipping it, so {a, null, b} adds only a.
            if (physicalAttributeses[i] == null)
                break;
            attributeList.add(physicalAttributeses[i]);
        }
    }

    /**
     * removeAttribute
     *
     * @param physicalAttributes PhysicalAttributes
     */
    public void removeAttribute(
        PhysicalAttributes physicalAttributes) {
        if (physicalAttributes == null)
            return;
        for (int i = 0; i < attributeList.size(); i++) {
            PhysicalAttributes ra = (PhysicalAttributes) attributeList.
                get(i);
            // Only the first entry with an equal sn is removed; if the same sn was added twice,
            // the second copy stays.
            if (ra.sn.equals(physicalAttributes.sn)) {
                attributeList.remove(i);
                break;
            }
        }
    }

    /**
     * removeAttribute
     *
     * @param attributeSns String[]
     */
    public void removeAttribute(String[] attributeSns) {
        if (attributeSns == null)
            return;
        for (int i = 0; i < attributeSns.length; i++) {
            // A null sn ends the whole pass, and each sn removes at most one entry, so listing an
            // sn twice removes two duplicates.
            if (attributeSns[i] == null)
                break;
            for (int j = 0; j < attributeList.size(); j++) {
                PhysicalAttributes ra = (PhysicalAttributes)
                    attributeList.get(j);
                if (ra.sn.equals(attributeSns[i])) {
                    attributeList.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * removeAttribute
     *
     * @param attributeSn String
     */
    public void removeAttribute(String attributeSn) {
        if (attributeSn == null)
            return;
        for (int i = 0; i < attributeList.size(); i++) {
            PhysicalAttributes pa = (PhysicalAttributes)
                attributeList.get(i);
            // Returns after the first match, like the other removal overloads.
            if (pa.sn.equals(attributeSn)) {
                attributeList.remove(i);
                return;
            }
        }
    }

    /**
     * getAttributes
     *
     * @return PhysicalAttributes[]
     */
    public PhysicalAttributes[] getAttributes() {
        // A new array is built on every call, so reordering it leaves the list alone, but its
        // elements are the stored objects themselves.
        PhysicalAttributes[] res = new PhysicalAttributes[
                                   attributeList.size()];
        for (int i = 0; i < attributeList.size(); i++) {
            res[i] = (PhysicalAttributes)
                attributeList.get(i);
        }
        return res;
    }

    /**
     * Replaces the whole list; unlike putAttribute, null elements are kept, while a null array
     * leaves the current list in place.
     */
    public void setAttributes(PhysicalAttributes[] physicalAttributeses) {
        if (physicalAttributeses == null)
            return;
        ArrayList al = new ArrayList();
        for (int i = 0; i < physicalAttributeses.length; i++) {
            al.add(physicalAttributeses[i]);
        }
        attributeList = al;
    }

    /**
     * Field order here must match the indexes read in convertArrayToAttribute; referencedBy goes
     * last as one "@@"-joined string. pa must not be null.
     */
    public static String[] convertAttributeToArray(PhysicalAttributes pa) {
        String[] array_attribute = {
            pa.sn,
            pa.name,
            pa.type,
            pa.length,
            pa.defaultValue,
            pa.isNull,
            pa.unique,
            pa.primaryKey,
            pa.foreignKey,
            pa.precision,
            pa.scale,
            MetaDataEncode.encode1DArray(pa.referencedBy, "@@")
        };
        return array_attribute;
    }

    /**
     * Needs at least 12 elements, read in the order convertAttributeToArray writes them, with
     * index 11 split back on "@@".
     */
    public static PhysicalAttributes convertArrayToAttribute(String[] array_attribute) {
        PhysicalAttributes attribute = new PhysicalAttributes();
        attribute.sn = array_attribute[0];
        attribute.name = array_attribute[1];
        attribute.type = array_attribute[2];
        attribute.length = array_attribute[3];
        attribute.defaultValue = array_attribute[4];
        attribute.isNull = array_attribute[5];
        attribute.unique = array_attribute[6];
        attribute.primaryKey = array_attribute[7];
        attribute.foreignKey = array_attribute[8];
        attribute.precision = array_attribute[9];
        attribute.scale = array_attribute[10];
        attribute.referencedBy = MetaDataEncode.decode1DArray(
            array_attribute[11], "@@");
        return attribute;
    }

    /**
     * 将属性转换为建表/改表所用的字符串矩阵
     * @param attributes Object[]
     * @return String[][]
     */
    private static String[][] toStringMatrix(Object[] attributes) {
        if (attributes == null) {
            return null;
        }
        else {
            String[][] m = new String[attributes.length][];
            for (int i = 0; i < m.length; i++) {
                PhysicalAttributes attribute = (PhysicalAttributes)
                    attributes[i];
                // Column order differs from convertAttributeToArray: scale comes before precision,
                // then primaryKey, unique, isNull, foreignKey, defaultValue. With precision "10"
                // and scale "2", the row reads sn, name, type, length, "2", "10", and so on.
                m[i] = new String[] {
                    attribute.sn,
                    attribute.name,
                    attribute.type,
                    attribute.length,
                    attribute.scale,
                    attribute.precision,
                    attribute.primaryKey,
                    attribute.unique,
                    attribute.isNull,
                    attribute.foreignKey,
                    attribute.defaultValue
                };
            }
            return m;
        }
    }

    /**
     * toCreateSQL
     *
     * @return String
     */
    public String toCreateSQL() {
        // "R" relations produce no statement. "DB" builds a table definition from the attribute
        // matrix, "FS" builds a directory creation for getPhysicalDir, and any other type yields
        // "".
        String sql = "";
        if (this.derivation.equals("R")) {
            return sql;
        }
        if (this.type.equals("DB")) {
            sql = SQLUtil.getCreateSQL(this.dbType, this.prType, this.tableName,
                                       toStringMatrix(this.getAttributes()));
        }
        else if (this.type.equals("FS")) {
            sql = SQLUtil.composeCreateDir(this.getPhysicalDir());
        }
        return sql;
    }

    /**
     * toUpdateSQL
     *
     * @param phyRelation PhysicalRelation
     * @return String
     */
    public String toUpdateSQL(PhysicalRelation phyRelation) {
        String sql = "";
        if (this.derivation.equals("R")) {
            return sql;
        }
        if (this.type.equals("DB")) {
            // This relation's matrix goes first and phyRelation's second, so phyRelation must not
            // be null for "DB"; the "FS" branch adds nothing and returns "".
            sql = SQLUtil.getAlterSQL(this.dbType, this.prType, this.tableName,
                                      toStringMatrix(this.getAttributes()),
                                      toStringMatrix(phyRelation.getAttributes()));
        }
        else if (this.type.equals("FS")) {
        }
        return sql;
    }

    /**
     * toDeleteSQL
     *
     * @return String
     */
    public String toDeleteSQL() {
        String sql = "";
        if (this.derivation.equals("R")) {
            return sql;
        }
        if (this.type.equals("DB")) {
            // Unlike create and alter, the delete call gets no dbType, only prType and the table
            // name.
            sql = SQLUtil.getDeleteSQL(this.prType, this.tableName);
        }
        else if (this.type.equals("FS")) {
            sql = SQLUtil.composeDeleteDir(this.getPhysicalDir());
        }
        return sql;
    }

    /**
     * 返回物理关系所在目录
     *
     * @return String
     */
    public String getPhysicalDir() {
        // The path is root + dbName (trailing slashes trimmed) + tableName. For "C" with root "/r"
        // and dbName "/r/d", the root is dropped, giving "/r/d" then the table, not "/r/r/d".
        String p1 = FileUtil.getFileDir();
        //dbName 已含文件根目录时不再重复添加
        if ("C".equals(this.derivation)
            && this.dbName != null && this.dbName.indexOf(p1) == 0)
            p1 = "";
        // For derivation "R" the file root is never prefixed, and dbName is used as the full
        // path, so its leading slash stays.
        if ("R".equals(this.derivation)) {
            p1 = "";
        }
        // Path parts in order: the root (possibly empty), dbName without trailing slashes, then
        // tableName.
        return FileUtil.getFileAddress(new String[] {
            p1, FileUtil.trunEndSlash(this.dbName), this.tableName});
    }

    /**
     * 返回物理关系名信息
     *
     * @return String
     */
    public String getTableName() {
        // For "DB" this is the bare table name, for "FS" the full directory path, and for any
        // other type "".
        String name = "";
        if (this.type.equals("DB")) {
            name = this.tableName;
        }
        else if (this.type.equals("FS")) {
            name = this.getPhysicalDir();
        }
        return name;
    }

    /**
     * Only builds an attribute and discards it.
     */
    public static void main(String[] args) {
        PhysicalRelation.PhysicalAttributes attribute = new PhysicalRelation.
            PhysicalAttributes();
    }
}

/*
 * In-memory definition of a virtual relation: descriptive fields, query parts, three timestamps,
 * an ordered attribute list, and a map from alias to extra alias rows. Attributes are added,
 * removed by sn, and replaced like in PhysicalRelation, and each one can be written to an
 * 18-string array and read back. equalTo copies another relation into this one but shares its
 * attribute list and array fields instead of copying them. The alias map is read and written only
 * while holding the map's own lock, while the attribute list has no locking.
 */
package vig.core.metadata.vrmanager;

import java.util.ArrayList;
import java.util.HashMap;

import vig.core.exception.VIGException;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;

/**
 * <p>Description: 虚拟关系类</p>
 */

public class VirtualRelation {
    //虚拟关系的cid
    public String cid;
    //虚拟关系名称
    public String vid;
    //创建者
    public String creator;
    //虚拟关系标题
    public String name;
    public String pvid;
    //类型
    public String type;
    //来源
    public String derivation;
    //查询关键字
    public String keyword;
    //参数
    public String[] params;
    public String[] joinor;
    public String[] operator;
    //过滤条件
    public String filter;
    //分组信息
    public String groupby;
    public String having;
    public String orderby;
    public String vrindex;
    public String fetchnumber;
    //共享
    public String shared;
    public String acl;
    //连接信息
    public String publishPointer;
    //描述
    public String description;
    //创建时间
    public String createTime;
    public boolean isVirtualView = false;
    public String constructTime;
    public String tempTableCreateTime;
    //访问时间
    public String lastAccessTime;
    //变迁时间
    public String lastModifyTime;
    //数据修改时间
    public String lastDataModifyTime;
    //缓冲
    public boolean isCacheEffective = false;
    /**
     * Keys are alias strings and values String[][]; every access locks the map object itself.
     */
    private HashMap appendAliasMap = new HashMap();
    /**
     * Insertion order is kept; removals match on sn, so stored entries need a non-null sn.
     */
    private ArrayList attributeList = new ArrayList();
    public boolean isBasic = false;
    /**
     * Set here only by equalTo, which shares the other relation's object.
     */
    VRReference reference = null;

    /**
     * 初始化时间戳
     */
    public void initializeTimeStamp() {
        // One clock read feeds all three fields, so they start equal.
        String ct = TimeCycle.getTimeMillis();
        this.lastAccessTime = ct;
        this.lastModifyTime = ct;
        this.lastDataModifyTime = ct;
    }

    /**
     * 设置额外别称
     *
     * @param append String[][]
     * @param alias String
     */
    public void setAppendAlias(String[][] append, String alias) {
        synchronized (this.appendAliasMap) {
            // The first call for an alias stores the array as given; later calls replace it with
            // StringUtil.appendToArray(append, existing).
            if (this.appendAliasMap.get(alias) == null)
                this.appendAliasMap.put(alias, append);
            else {
                this.appendAliasMap.put(alias, StringUtil.appendToArray(append,
                    (String[][]) this.appendAliasMap.get(alias)));
            }
        }
    }

    /**
     * 获得额外别称
     *
     * @param alias String
     * @return String[][]
     */
    public String[][] getAppendAlias(String alias) {
        String[][] append = null;
        synchronized (this.appendAliasMap) {
            // Returns the stored array itself, or null for an unknown alias.
            append = (String[][]) this.appendAliasMap.get(alias);
        }
        return append;
    }

    /**
     * 移除指定别称的额外别称
     *
     * @param alias String
     */
    public void initAppendAlias(String alias) {
        synchronized (this.appendAliasMap) {
            this.appendAliasMap.remove(alias);
        }
    }

    /**
     * 使用另一虚拟关系的额外别称表
     *
     * @param oldVR VirtualRelation
     * @throws VIGException
     */
    public void initAppendAlias(VirtualRelation oldVR) throws VIGException {
        // Takes oldVR's map object rather than copying it, so alias changes on either relation are
        // seen by both.
        this.appendAliasMap = oldVR.appendAliasMap;
    }

    /**
     * 虚拟关系属性封装类
     */
    public static class VirtualAttributes {
        public String sn; //序列号
        public String cname; //别称
        public String name; //名称
        public String relationship;
        public String type;
        public String length; //长度
        public String defaultValue; //默认值
        public String isNull; //是否为NULL
        public String inputType; //输入类型
        public String selectValue; //选择值
        public String unique; //是否是唯一的
        public String primaryKey; //是否为主键
        public String foreignKey; //是否为外键
        public String precision; //精度
        public String scale; //小数点后面多少个数字
        public String priority;
        /**
         * Source references, such as flag plus sn set by VRChanger; reference and referencedBy are
         * each serialized as one "@@"-joined string.
         */
        public String[] reference; //引用
        public String[] referencedBy;
    }

    /**
     * 添加属性
     *
     * @param attribute VirtualAttributes
     */
    public void putAttribute(VirtualAttributes attribute) {
        // null is ignored and duplicate sn values are not checked.
        if (attribute == null)
            return;
        this.attributeList.add(attribute);
    }

    /**
     * 同上： 添加属性（用数组封装的）
     *
     * @param attributes VirtualAttributes[]
     */
    public void putAttribute(VirtualAttributes[] attributes) {
        if (attributes == null)
            return;
        for (int i = 0; i < attributes.length; i++) {
            // Stops at the first null, so entries after it are not added.
            if (attributes[i] == null)
                break;
            this.attributeList.add(attributes[i]);
        }
    }

    /**
     * 删除属性
     *
     * @param attrs String[]
     */
    public void removeAttribute(String[] attrs) {
        if (attrs == null)
            return;
        // A null sn ends the pass; each sn removes only its first case-sensitive match.
        for (int i = 0; i < attrs.length; i++) {
            if (attrs[i] == null)
                break;
            for (int j = 0; j < this.attributeList.size(); j++) {
                VirtualRelation.VirtualAttributes ra = (VirtualRelation.
                    VirtualAttributes)
                    this.attributeList.get(j);
                if (ra.sn.equals(attrs[i])) {
                    this.attributeList.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * 同上
     *
     * @param attr VirtualAttributes
     */
    public void removeAttribute(VirtualRelation.VirtualAttributes attr) {
        if (attr == null)
            return;
        for (int i = 0; i < this.attributeList.size(); i++) {
            VirtualRelation.VirtualAttributes ra = (VirtualRelation.VirtualAttributes)
                this.attributeList.get(i);
            // Matches only on sn; other fields of attr are not compared.
            if (ra.sn.equals(attr.sn)) {
                this.attributeList.remove(i);
                break;
            }
        }
    }

    /**
     * 同上
     *
     * @param attrSn String
     */
    public void removeAttribute(String attrSn) {
        if (attrSn == null)
            return;
        for (int i = 0; i < this.attributeList.size(); i++) {
            VirtualAttributes ra = (VirtualAttributes) this.attributeList.get(i);
            if (ra.sn.equals(attrSn)) {
                this.attributeList.remove(i);
                break;
            }
        }
    }

    /**
     * 取得属性
     *
     * @return VirtualAttributes[]
     */
    public VirtualAttributes[] getAttributes() {
        // A new array on each call, but its elements are the stored objects, so changing them
        // changes this relation.
        VirtualAttributes[] attributes = new VirtualAttributes[this.attributeList.
            size()];
        for (int i = 0; i < this.attributeList.size(); i++) {
            attributes[i] = (VirtualAttributes) this.attributeList.get(i);
        }
        return attributes;
    }

    /**
     * 取得具体的属性
     *
     * @param sn String  sn 或 name 或别称
     * @return VirtualAttributes
     */
    public VirtualAttributes getVRAttribute(String sn) {
        VirtualAttributes[] vas = getAttributes();
        if (vas == null || sn == null)
            return null;
        for (int i = 0; i < vas.length; i++) {
            // sn and name are compared ignoring case and cname exactly; the first match in list
            // order wins. Asking "PRICE" finds an attribute named "price" when no earlier sn
            // matches.
            if (vas[i].sn.equalsIgnoreCase(sn) || vas[i].name.equalsIgnoreCase(sn)
                || vas[i].cname.equals(sn))
                return vas[i];
        }
        return null;
    }

    /**
     * 设置属性
     *
     * @param attributes VirtualAttributes[]
     */
    public void setAttributes(VirtualRelation.VirtualAttributes[] attributes) {
        // Replaces the whole list, keeping null elements; a null array leaves the current list in
        // place.
        if (attributes == null)
            return;
        ArrayList al = new ArrayList();
        for (int i = 0; i < attributes.length; i++) {
            al.add(attributes[i]);
        }
        this.attributeList = al;
    }

    /**
     * convertAttributeToArray
     *
     * @param attribute VirtualAttributes
     * @return String[]
     */
    public static String[] convertAttributeToArray(VirtualAttributes attribute) {
        if (attribute == null)
            return null;
        // 18 entries: relationship sits at 9 between selectValue and unique, reference at 16 and
        // referencedBy at 17; convertArrayToAttribute reads the same indexes.
        String[] array_attribute = {
            attribute.sn,
            attribute.cname,
            attribute.name,
            attribute.type,
            attribute.length,
            attribute.defaultValue,
            attribute.isNull,
            attribute.inputType,
            attribute.selectValue,
            attribute.relationship,
            attribute.unique,
            attribute.primaryKey,
            attribute.foreignKey,
            attribute.precision,
            attribute.scale,
            attribute.priority,
            MetaDataEncode.encode1DArray(attribute.reference, "@@"),
            MetaDataEncode.encode1DArray(attribute.referencedBy, "@@")};
        return array_attribute;
    }

    /**
     * convertArrayToAttribute
     *
     * @param array_attribute String[]
     * @return VirtualAttributes
     */
    public static VirtualAttributes convertArrayToAttribute(String[] array_attribute) {
        if (array_attribute == null)
            return null;
        // Needs at least 18 elements, in the order convertAttributeToArray writes them.
        VirtualAttributes attribute = new VirtualAttributes();
        attribute.sn = array_attribute[0];
        attribute.cname = array_attribute[1];
        attribute.name = array_attribute[2];
        attribute.type = array_attribute[3];
        attribute.length = array_attribute[4];
        attribute.defaultValue = array_attribute[5];
        attribute.isNull = array_attribute[6];
        attribute.inputType = array_attribute[7];
        attribute.selectValue = array_attribute[8];
        attribute.relationship = array_attribute[9];
        attribute.unique = array_attribute[10];
        attribute.primaryKey = array_attribute[11];
        attribute.foreignKey = array_attribute[12];
        attribute.precision = array_attribute[13];
        attribute.scale = array_attribute[14];
        attribute.priority = array_attribute[15];
        attribute.reference = MetaDataEncode.decode1DArray(array_attribute[16], "@@");
        attribute.referencedBy = MetaDataEncode.decode1DArray(array_attribute[17], "@@");
        return attribute;
    }

    /**
     * 将传递进来的关系的信息拷贝给该关系.
     *
     * @param VR VirtualRelation
     * @return VirtualRelation
     */
    public VirtualRelation equalTo(VirtualRelation VR) {
      // Copies are shallow: params, joinor, operator, attributeList and reference become shared.
      // isVirtualView, tempTableCreateTime and appendAliasMap are not copied.
      if (VR == null)
          return this;
      this.cid = VR.cid;
      this.vid = VR.vid;
      this.creator = VR.creator;
      this.name = VR.name;
      this.pvid = VR.pvid;

      this.type = VR.type;
      this.derivation = VR.derivation;
      this.keyword = VR.keyword;
      this.params = VR.params;
      this.joinor = VR.joinor;

      this.operator = VR.operator;
      this.filter = VR.filter;
      this.groupby = VR.groupby;
      this.having = VR.having;
      this.orderby = VR.orderby;

      this.vrindex = VR.vrindex;
      this.fetchnumber = VR.fetchnumber;
      this.shared = VR.shared;
      this.acl = VR.acl;
      this.publishPointer = VR.publishPointer;

      this.description = VR.description;
      this.createTime = VR.createTime;
      this.constructTime = VR.constructTime;
      this.lastAccessTime = VR.lastAccessTime;

      this.lastModifyTime = VR.lastModifyTime;
      this.lastDataModifyTime = VR.lastDataModifyTime;
      this.isCacheEffective = VR.isCacheEffective;
      // The list object is shared, so adding or removing attributes on either relation changes
      // both.
      this.attributeList = VR.attributeList;
      this.isBasic = VR.isBasic;

      this.reference = VR.reference;
      return this;
    }

    /**
     * Only builds an empty relation.
     */
    public static void main(String args[]){
        VirtualRelation vr = new VirtualRelation();

    }
}

/*
 * A flat record with every field a string, used to store a virtual relation. toPairs gives a row
 * of column names and a row of values in the same 26-column order, and arrayToVRPersistent reads a
 * value array back by those same indexes. The "having" field is exported under the name
 * "groupbyhaving", and getVRPersistentAttribute gives the names with "having" in its place.
 */
package vig.core.metadata.vrmanager;

import vig.core.util.StringUtil;

/**
 * <p>Description: 虚拟关系持久类</p>
 */

public class VRPersistent {
    //虚拟关系主键
    public String cid; //primary
    //虚拟关系名称
    public String vid;
    public String name;
    public String pvid;
    //虚拟关系类型
    public String type;
    //创建者
    public String creator;
    //关系来源
    public String derivation;
    public String joinor; //primary
    public String operator; //primary
    public String filter;
    public String groupby;
    public String having;
    public String orderby;
    public String vrindex;
    public String fetchnumber;
    //共享标志
    public String shared;
    public String acl;
    //属性
    public String attributes;
    //关键字
    public String keyword;
    //参数
    public String params;
    //连接信息
    public String publishPointer;
    //描述
    public String description;
    //创建时间
    public String createTime;
    //最近一次访问时间
    public String lastAccessTime;

    //最近一次变迁的时间
    public String lastModifyTime;

    //最近一次数据修改时间
    public String lastDataModifyTime;

    /**
     * Both rows have 26 entries in matching order; index 11 is named "groupbyhaving" but carries
     * the having field. Adding a column means changing both rows and arrayToVRPersistent together.
     */
    public String[][] toPairs() {
        return new String[][] {
            {
            "cid", "vid", "name", "pvid", "type", "creator", "derivation",
            "joinor", "operator", "filter", "groupby", "groupbyhaving", "orderby",
            "vrindex",
            "fetchnumber", "shared", "acl", "attributes", "keyword", "params",
            "publishPointer", "description", "createTime","lastAccessTime","lastModifyTime","lastDataModifyTime"},
            {this.cid, this.vid, this.name, this.pvid, this.type, this.creator, this.derivation,
            this.joinor, this.operator, this.filter, this.groupby, this.having, this.orderby,
            this.vrindex, this.fetchnumber, this.shared, this.acl, this.attributes,
            this.keyword, this.params, this.publishPointer, this.description, this.createTime,this.lastAccessTime,this.lastModifyTime,this.lastDataModifyTime}
        };
    }

    public String[] getPersistentAttribute() {
        // A fresh array is built on each call; it contains "groupbyhaving", not "having".
        return toPairs()[0];
    }
    public String[] getVRPersistentAttribute()
    {
    	String[] usingkey=getPersistentAttribute();
    	// Swaps "groupbyhaving" for "having", so the names line up with the field names here.
    	usingkey=StringUtil.replace(usingkey,"groupbyhaving","having",true);
    	return usingkey;
    }
    public String[] getPersistentValue() {
        // Values are in the same order as getPersistentAttribute, so the two arrays can be zipped
        // by index.
        return toPairs()[1];
    }

    /**
     * 从数组构建虚拟关系持久对象
     *
     * @param persistentValue String[]
     * @return VRPersistent
     */
    public VRPersistent arrayToVRPersistent(String[] persistentValue) {
      // Ignores this and returns a new object; needs at least 26 elements, and index 11 fills
      // having, mirroring toPairs.
      VRPersistent p = new VRPersistent();
      p.cid = persistentValue[0];
      p.vid = persistentValue[1];
      p.name = persistentValue[2];
      p.pvid = persistentValue[3];
      p.type = persistentValue[4];
      p.creator = persistentValue[5];
      p.derivation = persistentValue[6];
      p.joinor = persistentValue[7];
      p.operator = persistentValue[8];
      p.filter = persistentValue[9];
      p.groupby = persistentValue[10];
      p.having = persistentValue[11];
      p.orderby = persistentValue[12];
      p.vrindex = persistentValue[13];
      p.fetchnumber = persistentValue[14];
      p.shared = persistentValue[15];
      p.acl = persistentValue[16];
      p.attributes = persistentValue[17];
      p.keyword = persistentValue[18];
      p.params = persistentValue[19];
      p.publishPointer = persistentValue[20];
      p.description = persistentValue[21];
      p.createTime = persistentValue[22];

      // Indexes 23 to 25 are the three timestamps, in toPairs order.
      p.lastAccessTime = persistentValue[23];
      p.lastModifyTime = persistentValue[24];
      p.lastDataModifyTime = persistentValue[25];
      return p;
    }
}

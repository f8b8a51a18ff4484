/*
 * Converts a virtual relation (VirtualRelation) to and from its storage form VRPersistent, a
 * string joined with "$$$$", and the ResourceConstruct request form, and merges fields between a
 * VR and a construct. Storage goes VRToPersistent then VRToString, and back through StringToVR
 * then PersistentToVR; list fields are packed by MetaDataEncode, and attributes are packed row by
 * row through encodeAttributes and decodeAttributes. In the merge methods,
 * ResourceConstruct.noValueTag marks a construct field as not supplied: flushes toward the VR copy
 * the fields that differ from it, and flushes toward the construct fill the fields that equal it.
 * Attribute lists are matched by sn and are read only up to their first null slot. Methods that
 * finish a whole VR call VRAssistent.flushVRReference after every field and attribute is set.
 */
package vig.core.metadata.vrmanager;

import vig.core.construct.ResourceConstruct;
import vig.core.construct.ResourceConstruct.RelationAttribute;
import vig.core.exception.VIGException;
import vig.core.exception.MetaDataException;
import vig.core.metadata.VRServiceStation;
import vig.core.metadata.cache.CacheManager;
import vig.core.metadata.vrmanager.VirtualRelation.VirtualAttributes;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;

/**
 * <p>
 * Title: VRConstructor
 * </p>
 * <p>
 * Description:此类提供VR各种形式之间的组装功能，主要包括：VR的类型，VR的常用数组|组装VR的Construct类型，VR的持久类类型，VR的java bean类型之间的相互组装和分割 包括：<br>
 * VRToPersistent：将VR型转换为Persistent型<br>
 * PersistentToVR : 将Persistent型转化为VR型<br>
 * VRToString:将VR类型转换为String类型<br>
 * StringToVR : 将String类型转化为VR类型<br>
 * VRSetToString:将VRSet类型转换为String类型<br>
 * StringToVRSet : 将String类型转化为VRSet类型<br>
 * RCToRCs:将RC类型转化为多个RC类型<br>
 * RCToRCs:将RC类型转化为多个RC类型<br>
 * ConstructToVR : 将Construct类型转化为VR类型<br>
 * ConstructFlushVR : 更新VR各个字段<br>
 * VRFlushConstructBasic : 更新Construct各个字段<br>
 * ConstructAttriFlushVRAttri :更新VR属性<br>
 * VRAttriFlushConstructAttri :更新Construct属性<br>
 * </p>
 * 
 */

public class VRConstructor {

    /**
     * 将VR型转换为Persistent型
     * 
     * @param vr
     *            VirtualRelation
     * @throws VIGException
     * @return VRPersistent
     */

    public static VRPersistent VRToPersistent(VirtualRelation vr) throws VIGException {

        // All scalar fields are copied one to one by reference. The whole body sits in one try, so
        // any failure, a null vr included, is reported as MetaDataException code 7 and the partly
        // filled object is dropped.
        VRPersistent persistent = null;
        try {
            persistent = new VRPersistent();
            persistent.cid = vr.cid;
            persistent.vid = vr.vid;
            persistent.name = vr.name;
            persistent.pvid = vr.pvid;
            persistent.type = vr.type;
            persistent.creator = vr.creator;
            persistent.derivation = vr.derivation;
            persistent.keyword = vr.keyword;
            persistent.description = vr.description;
            persistent.acl = vr.acl;
            persistent.shared = vr.shared;
            persistent.filter = vr.filter;
            persistent.groupby = vr.groupby;
            persistent.having = vr.having;
            persistent.orderby = vr.orderby;
            persistent.vrindex = vr.vrindex;
            persistent.fetchnumber = vr.fetchnumber;
            persistent.publishPointer = vr.publishPointer;
            persistent.createTime = vr.createTime;
            persistent.lastAccessTime = vr.lastAccessTime;
            persistent.lastModifyTime = vr.lastModifyTime;
            persistent.lastDataModifyTime = vr.lastDataModifyTime;
            // Each one-dimensional array is packed into a single string by MetaDataEncode.
            // PersistentToVR unpacks the same four fields with the matching decode calls, so a
            // field added here needs its decode counterpart there.
            persistent.joinor = MetaDataEncode.encode1DArray(vr.joinor);
            persistent.operator = MetaDataEncode.encode1DArray(vr.operator);
            // Attributes take two steps: encodeAttributes turns each VirtualAttributes into a
            // String[] row, and encode2DArray packs the rows. A null attribute list makes
            // encodeAttributes return null before encode2DArray is called.
            persistent.attributes = MetaDataEncode.encode2DArray(encodeAttributes(vr.getAttributes()));
            persistent.params = MetaDataEncode.encode1DArray(vr.params);
        }
        catch (Exception e) {
            throw new MetaDataException(7, "将VR转化成存储错误", "VRToPersistent", "VRConstructor");
        }

        return persistent;
    }

    /**
     * 将Persistent型转化为VR型
     * 
     * @param persistent
     *            VRPersistent
     * @throws VIGException
     * @return VirtualRelation
     */

    public static VirtualRelation PersistentToVR(VRPersistent persistent) throws VIGException {
        VirtualRelation vr = null;
        // A null input returns null instead of raising MetaDataException, which differs from
        // VRToPersistent.
        if (persistent == null) {
            return null;
        }
        try {
            vr = new VirtualRelation();
            vr.cid = persistent.cid;
            vr.vid = persistent.vid;
            vr.name = persistent.name;
            vr.pvid = persistent.pvid;
            vr.type = persistent.type;
            vr.creator = persistent.creator;
            vr.derivation = persistent.derivation;
            vr.keyword = persistent.keyword;
            vr.description = persistent.description;
            vr.acl = persistent.acl;
            vr.shared = persistent.shared;
            vr.filter = persistent.filter;
            vr.groupby = persistent.groupby;
            vr.having = persistent.having;
            vr.orderby = persistent.orderby;
            vr.vrindex = persistent.vrindex;
            vr.fetchnumber = persistent.fetchnumber;
            vr.publishPointer = persistent.publishPointer;
            vr.createTime = persistent.createTime;
            vr.lastAccessTime = persistent.lastAccessTime;
            vr.lastModifyTime = persistent.lastModifyTime;
            vr.lastDataModifyTime = persistent.lastDataModifyTime;
            vr.joinor = MetaDataEncode.decode1DArray(persistent.joinor);
            vr.operator = MetaDataEncode.decode1DArray(persistent.operator);
            // Reverses the two-step packing in VRToPersistent: decode2DArray yields the rows, and
            // decodeAttributes turns each row back into a VirtualAttributes.
            vr.setAttributes(decodeAttributes(MetaDataEncode.decode2DArray(persistent.attributes)));
            vr.params = MetaDataEncode.decode1DArray(persistent.params);

            // Reference flushing runs last, so VRAssistent sees the decoded attributes, joinor,
            // operator and params already in place.
            VRAssistent vra = new VRAssistent(vr);
            vra.flushVRReference();

        }
        catch (Exception e) {
            throw new MetaDataException(7, "将存储转化成VR错误", "PersistentToVR", "VRConstructor");
        }
        return vr;
    }

    /**
     * 将VR类型转换为String类型
     * 
     * @param vr
     *            VirtualRelation
     * @throws VIGException
     * @return String
     */

    public static String VRToString(VirtualRelation vr) throws VIGException {

        // The VR is flattened to its persistent value array and joined with "$$$$". StringToVR
        // splits on the same separator, so the two methods must change together. Failures come
        // from VRToPersistent as MetaDataException.
        String result = "";

        VRPersistent vrp = VRConstructor.VRToPersistent(vr);
        String array[] = vrp.getPersistentValue();
        result = MetaDataEncode.encode1DArray(array, "$$$$");
        return result;
    }

    /**
     * 将String类型转化为VR类型
     * 
     * @param str
     *            String
     * @throws VIGException
     * @return VirtualRelation
     */

    public static VirtualRelation StringToVR(String str) throws VIGException {

        VirtualRelation result = null;
        // The string is split on "$$$$", arrayToVRPersistent rebuilds a VRPersistent from the
        // parts, and then the full PersistentToVR decode runs, reference flushing included.
        String[] tmp = MetaDataEncode.decode1DArray(str, "$$$$");
        // This empty object is only the receiver for arrayToVRPersistent; the object that call
        // returns replaces it.
        VRPersistent vrp = new VRPersistent();
        vrp = vrp.arrayToVRPersistent(tmp);
        result = VRConstructor.PersistentToVR(vrp);
        return result;
    }

    /**
     * 将VRSet类型转换为String类型
     * 
     * @param vrset
     *            VRSet
     * @throws VIGException
     * @return String
     */

    public static String VRSetToString(VRSet vrset) throws VIGException {

        String result = "";
        // No persistent step here, unlike VRToString: VRSet supplies its own value array, which is
        // joined with the same "$$$$" separator.
        String array[] = vrset.getValue();
        result = MetaDataEncode.encode1DArray(array, "$$$$");
        return result;
    }

    /**
     * 将String类型转化为VRSet类型
     * 
     * @param str
     *            String
     * @throws VIGException
     * @return VRSet
     */
    public static VRSet StringToVRSet(String str) throws VIGException {

        // The empty VRSet acts only as the receiver; the caller gets the set returned by
        // arrayToVRSet.
        VRSet vrset = new VRSet();
        return vrset.arrayToVRSet(MetaDataEncode.decode1DArray(str, "$$$$"));
    }

    /**
     * 将RC类型转化为多个RC类型
     * 
     * @param rc
     *            ResourceConstruct
     * @throws VIGException
     * @return ResourceConstruct[]
     */

    public static ResourceConstruct[] RCToRCs(ResourceConstruct rc) throws VIGException {

        // With no file inputs the result has one slot, holding rc itself. With n unset inputs it
        // has n+1 slots: n file constructs followed by rc. Example: two null inputs give length 3,
        // with file constructs at 0 and 1 and rc at 2.
        ResourceConstruct rcs[] = new ResourceConstruct[1];
        // The construct becomes a VR here so that VRAssistent can list that VR's input files.
        VirtualRelation vr = ConstructToVR(rc);
        VRAssistent va = new VRAssistent(vr);
        // Each row is read with [0] as the input name and [2] as the file type; no other column is
        // used in this method.
        String inputs[][] = va.getVRNullInputFileType();

        // 对于具有输入文件的组件
        if (!"FS".equals(vr.type) && inputs != null && inputs.length > 0) {
            // rc is turned into a string once. Each slot is then built by toObject from that one
            // string rather than taken from rc, before initFileRC sets it up for its input.
            String constructstr = rc.toString();

            rcs = new ResourceConstruct[1 + inputs.length];

            for (int i = 0; i < inputs.length; i++) {
                String inputname = inputs[i][0];
                String filetype = inputs[i][2];
                rcs[i] = new ResourceConstruct();
                rcs[i] = (ResourceConstruct) rcs[i].toObject(constructstr);

                rcs[i] = rcs[i].initFileRC(rcs[i], filetype, inputname);
            }

        }
        // rc always fills the last slot, so in the one-slot case it is the only element.
        rcs[rcs.length - 1] = rc;
        return rcs;
    }

    /**
     * Unlike the one-argument form, this one returns null when the type is "FS" or no inputs come
     * back, and rc itself is never part of the result. intactFiles is passed to
     * getVRNullInputFileType, which yields the rows used; row columns are read as in the other
     * form.
     */
    public static ResourceConstruct[] RCToRCs(VirtualRelation vr, String prSid, String intactFiles[], ResourceConstruct rc) throws VIGException {

        ResourceConstruct rcs[] = null;
        VRAssistent va = new VRAssistent(vr);
        String inputs[][] = va.getVRNullInputFileType(intactFiles);
        // 对于具有输入文件的组件
        if (!"FS".equals(vr.type) && inputs != null && inputs.length > 0) {
            String constructstr = rc.toString();
            rcs = new ResourceConstruct[inputs.length];
            for (int i = 0; i < inputs.length; i++) {
                String inputname = inputs[i][0];
                String filetype = inputs[i][2];
                rcs[i] = new ResourceConstruct();
                rcs[i] = (ResourceConstruct) rcs[i].toObject(constructstr);

                // Each copy is flushed against vr and the PR of prSid before initFileRC runs, so
                // the file-specific settings are applied on top of the flushed fields.
                rcs[i] = VRServiceStation.FlushConstruct(rcs[i], vr, prSid);
                // initFileRC also gets the VR's name, cid and vid, along with the fixed values 1
                // and 0.
                rcs[i] = rcs[i].initFileRC(rcs[i], 1, 0, filetype, inputname, vr.name, vr.cid, vr.vid);
            }

        }
        return rcs;
    }

    /**
     * 将Construct类型转化为VR类型
     * 
     * @param construct
     *            ResourceConstruct
     * @throws VIGException
     * @return VirtualRelation
     */

    public static VirtualRelation ConstructToVR(ResourceConstruct construct) throws VIGException {

        // Only the fields a construct carries are copied: last access, last modify and last
        // data-modify times keep whatever a new VirtualRelation holds. joinor, operator and params
        // are assigned by reference, so the VR and the construct share those arrays.
        VirtualRelation vr = null;
        if (construct == null) {
            return null;
        }
        try {
            vr = new VirtualRelation();
            vr.cid = construct.cid;
            vr.vid = construct.vid;
            vr.name = construct.name;
            vr.pvid = construct.pvid;
            vr.type = construct.type;
            vr.creator = construct.creator;
            vr.derivation = construct.derivation;
            vr.keyword = construct.keyword;
            vr.description = construct.description;
            vr.acl = construct.acl;
            vr.shared = construct.shared;
            vr.filter = construct.filter;
            vr.groupby = construct.groupby;
            vr.having = construct.having;
            vr.orderby = construct.orderby;
            vr.vrindex = construct.vrindex;
            vr.fetchnumber = construct.fetchnumber;
            vr.joinor = construct.joinor;
            vr.operator = construct.operator;
            vr.params = construct.params;
            vr.publishPointer = construct.publishPointer;
            vr.createTime = construct.createTime;
            // Rows come from ConstructAttriToVRAttri, so a null slot in the construct's list ends
            // the copy and leaves every later slot null.
            vr.setAttributes(ConstructAttriToVRAttri(construct));

            VRAssistent vra = new VRAssistent(vr);
            vra.flushVRReference();

        }
        catch (Exception e) {
            throw new MetaDataException(7, "构建VR错误", "ConstructToVR", "VRConstructor");
        }
        return vr;
    }

    /**
     * 更新VR各个字段
     * 
     * @param vr
     *            VirtualRelation
     * @param rc
     *            ResourceConstruct
     * @throws VIGException
     * @return VirtualRelation
     */
    public static VirtualRelation ConstructFlushVR(VirtualRelation vr, ResourceConstruct rc) throws VIGException {

        // A null rc returns vr unchanged. Otherwise vr is changed in place and also returned; a
        // null vr fails inside the try and is reported as code 7.
        if (rc == null) {
            return vr;
        }

        try {
            // Each scalar field is copied when rc supplies it, meaning its value differs from
            // noValueTag. A null scalar field in rc throws on equals, and that is reported as
            // MetaDataException code 7.
            if (!rc.name.equals(ResourceConstruct.noValueTag)) {
                vr.name = rc.name;
            }
            if (!rc.pvid.equals(ResourceConstruct.noValueTag)) {
                vr.pvid = rc.pvid;
            }
            if (!rc.type.equals(ResourceConstruct.noValueTag)) {
                vr.type = rc.type;
            }
            if (!rc.creator.equals(ResourceConstruct.noValueTag)) {
                vr.creator = rc.creator;
            }
            if (!rc.derivation.equals(ResourceConstruct.noValueTag)) {
                vr.derivation = rc.derivation;
            }
            if (!rc.keyword.equals(ResourceConstruct.noValueTag)) {
                vr.keyword = rc.keyword;
            }
            if (!rc.description.equals(ResourceConstruct.noValueTag)) {
                vr.description = rc.description;
            }
            if (!rc.acl.equals(ResourceConstruct.noValueTag)) {
                vr.acl = rc.acl;
            }
            if (!rc.shared.equals(ResourceConstruct.noValueTag)) {
                vr.shared = rc.shared;
            }
            if (!rc.filter.equals(ResourceConstruct.noValueTag)) {
                vr.filter = rc.filter;
            }
            if (!rc.groupby.equals(ResourceConstruct.noValueTag)) {
                vr.groupby = rc.groupby;
            }
            if (!rc.having.equals(ResourceConstruct.noValueTag)) {
                vr.having = rc.having;
            }
            if (!rc.orderby.equals(ResourceConstruct.noValueTag)) {
                vr.orderby = rc.orderby;
            }
            if (!rc.vrindex.equals(ResourceConstruct.noValueTag)) {
                vr.vrindex = rc.vrindex;
            }
            if (!rc.fetchnumber.equals(ResourceConstruct.noValueTag)) {
                vr.fetchnumber = rc.fetchnumber;
            }
            // For array fields the marker sits in slot 0. A null rc array counts as supplied and
            // sets the VR field to null; for example, rc.joinor == null clears vr.joinor, while
            // {noValueTag, ...} keeps the old value. An empty array fails at index 0 and is
            // reported as code 7.
            if (rc.joinor == null || !rc.joinor[0].equals(ResourceConstruct.noValueTag)) {
                vr.joinor = rc.joinor;
            }
            if (rc.operator == null || !rc.operator[0].equals(ResourceConstruct.noValueTag)) {
                vr.operator = rc.operator;
            }
            if (rc.params == null || !rc.params[0].equals(ResourceConstruct.noValueTag)) {
                vr.params = rc.params;
            }
            if (!rc.publishPointer.equals(ResourceConstruct.noValueTag)) {
                vr.publishPointer = rc.publishPointer;
            }
            if (!rc.createTime.equals(ResourceConstruct.noValueTag)) {
                vr.createTime = rc.createTime;
            }

            // The attribute edit is chosen by MetaManageType. Each branch accepts both the
            // VR-and-PR variant and the VR-only variant, and each needs a non-null rc.Attributes.
            // ADD hands the converted rows to putAttribute.
            if ((rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_ADD_ATTRI || rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVR_ADD_ATTRI) && rc.Attributes != null) {
                vr.putAttribute(ConstructAttriToVRAttri(rc));
            }
            // DEL passes removeAttribute just the sn values of rc's attributes, taken up to the
            // first null row.
            if ((rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_DEL_ATTRI || rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVR_DEL_ATTRI) && rc.Attributes != null) {
                vr.removeAttribute(ConstructAttriCutVRAttri(rc));
            }
            // RENEW overwrites the supplied fields of VR attributes whose sn matches, and ORDER
            // rearranges the VR's existing rows. Both feed the resulting array back through
            // setAttributes.
            if ((rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI || rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVR_RENEW_ATTRI) && rc.Attributes != null) {
                vr.setAttributes(ConstructAttriFlushVRAttri(vr, rc));
            }
            if ((rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ORDER || rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVR_RENEW_ORDER) && rc.Attributes != null) {
                vr.setAttributes(ConstructAttriOrderVRAttri(vr, rc));
            }

            // References are flushed after every field and attribute change, so they reflect the
            // final VR.
            VRAssistent vra = new VRAssistent(vr);
            vra.flushVRReference();
        }
        catch (Exception e) {
            throw new MetaDataException(7, "刷新VR错误", "ConstructFlushVR", "VRConstructor");
        }
        return vr;
    }

    /**
     * 更新Construct各个字段
     * 
     * @param vr
     *            VirtualRelation
     * @param rc
     *            ResourceConstruct
     * @throws VIGException
     * @return ResourceConstruct
     */

    public static ResourceConstruct VRFlushConstructBasic(VirtualRelation vr, ResourceConstruct rc) throws VIGException {

        // Works the other way from ConstructFlushVR: rc keeps each field it supplies and takes the
        // VR's value for every field still equal to noValueTag. A null vr returns rc untouched,
        // and attributes are never changed here.
        if (vr == null) {
            return rc;
        }
        try {
            if (rc.name.equals(ResourceConstruct.noValueTag)) {
                rc.name = vr.name;
            }
            if (rc.pvid.equals(ResourceConstruct.noValueTag)) {
                rc.pvid = vr.pvid;
            }
            if (rc.type.equals(ResourceConstruct.noValueTag)) {
                rc.type = vr.type;
            }
            if (rc.creator.equals(ResourceConstruct.noValueTag)) {
                rc.creator = vr.creator;
            }
            if (rc.derivation.equals(ResourceConstruct.noValueTag)) {
                rc.derivation = vr.derivation;
            }
            if (rc.keyword.equals(ResourceConstruct.noValueTag)) {
                rc.keyword = vr.keyword;
            }
            if (rc.description.equals(ResourceConstruct.noValueTag)) {
                rc.description = vr.description;
            }
            if (rc.acl.equals(ResourceConstruct.noValueTag)) {
                rc.acl = vr.acl;
            }
            if (rc.shared.equals(ResourceConstruct.noValueTag)) {
                rc.shared = vr.shared;
            }
            if (rc.filter.equals(ResourceConstruct.noValueTag)) {
                rc.filter = vr.filter;
            }
            if (rc.groupby.equals(ResourceConstruct.noValueTag)) {
                rc.groupby = vr.groupby;
            }
            if (rc.having.equals(ResourceConstruct.noValueTag)) {
                rc.having = vr.having;
            }
            if (rc.orderby.equals(ResourceConstruct.noValueTag)) {
                rc.orderby = vr.orderby;
            }
            if (rc.vrindex.equals(ResourceConstruct.noValueTag)) {
                rc.vrindex = vr.vrindex;
            }
            if (rc.fetchnumber.equals(ResourceConstruct.noValueTag)) {
                rc.fetchnumber = vr.fetchnumber;
            }
            // Here a null rc array stays null, unlike ConstructFlushVR, where null overwrites the
            // VR. Only an array whose slot 0 is noValueTag is replaced with the VR's array.
            if (rc.joinor != null && rc.joinor[0].equals(ResourceConstruct.noValueTag)) {
                rc.joinor = vr.joinor;
            }
            if (rc.operator != null && rc.operator[0].equals(ResourceConstruct.noValueTag)) {
                rc.operator = vr.operator;
            }
            if (rc.params != null && rc.params[0].equals(ResourceConstruct.noValueTag)) {
                rc.params = vr.params;
            }
            if (rc.publishPointer.equals(ResourceConstruct.noValueTag)) {
                rc.publishPointer = vr.publishPointer;
            }
            if (rc.createTime.equals(ResourceConstruct.noValueTag)) {
                rc.createTime = vr.createTime;
            }
        }
        catch (Exception e) {
            throw new MetaDataException(7, "获得VR信息错误", "VRFlushConstruct", "VRConstructor");
        }
        return rc;
    }

    /**
     * 将Construct属性转化为VR属性
     * 
     * @param construct
     *            ResourceConstruct
     * @return VirtualAttributes[]
     */

    public static VirtualAttributes[] ConstructAttriToVRAttri(ResourceConstruct construct) {
        // Builds one VirtualAttributes per RelationAttribute, field for field, in a result as long
        // as the input. A null Attributes list returns null.
        VirtualAttributes[] result = null;
        RelationAttribute[] rastmp = construct.Attributes;
        if (rastmp == null) {
            return null;
        }
        result = new VirtualAttributes[rastmp.length];
        for (int i = 0; i < rastmp.length; i++) {
            // Copying stops at the first null slot, so later slots stay null even when later
            // inputs are set. Example: {a, null, c} gives {a', null, null}.
            if (rastmp[i] == null) {
                break;
            }
            result[i] = new VirtualAttributes();
            result[i].sn = rastmp[i].sn;
            result[i].cname = rastmp[i].cname;
            result[i].name = rastmp[i].name;
            result[i].type = rastmp[i].type;
            result[i].length = rastmp[i].length;
            result[i].defaultValue = rastmp[i].defaultValue;
            result[i].isNull = rastmp[i].isNull;
            result[i].inputType = rastmp[i].inputType;
            result[i].selectValue = rastmp[i].selectValue;
            result[i].relationship = rastmp[i].relationship;
            result[i].unique = rastmp[i].unique;
            result[i].primaryKey = rastmp[i].primaryKey;
            result[i].foreignKey = rastmp[i].foreignKey;
            result[i].precision = rastmp[i].precision;
            result[i].scale = rastmp[i].scale;
            result[i].priority = rastmp[i].priority;
            result[i].reference = rastmp[i].reference;
            result[i].referencedBy = rastmp[i].referencedBy;

        }
        return result;
    }

    /**
     * 将VR属性转化为Construct属性
     * 
     * @param vr
     *            VirtualRelation
     * @return RelationAttribute[]
     */
    public static RelationAttribute[] VRAttriToConstructAttri(VirtualRelation vr) {
        // Mirrors ConstructAttriToVRAttri, with the same field list, the same result length and
        // the same stop at the first null slot. Array fields such as reference are shared between
        // the old row and the new one.
        RelationAttribute[] result = null;
        VirtualAttributes[] tmp = vr.getAttributes();
        if (tmp == null) {
            return null;
        }
        result = new RelationAttribute[tmp.length];
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i] == null) {
                break;
            }
            result[i] = new RelationAttribute();
            result[i].sn = tmp[i].sn;
            result[i].cname = tmp[i].cname;
            result[i].name = tmp[i].name;
            result[i].type = tmp[i].type;
            result[i].length = tmp[i].length;
            result[i].defaultValue = tmp[i].defaultValue;
            result[i].isNull = tmp[i].isNull;
            result[i].inputType = tmp[i].inputType;
            result[i].selectValue = tmp[i].selectValue;
            result[i].relationship = tmp[i].relationship;
            result[i].unique = tmp[i].unique;
            result[i].primaryKey = tmp[i].primaryKey;
            result[i].foreignKey = tmp[i].foreignKey;
            result[i].precision = tmp[i].precision;
            result[i].scale = tmp[i].scale;
            result[i].priority = tmp[i].priority;
            result[i].reference = tmp[i].reference;
            result[i].referencedBy = tmp[i].referencedBy;
        }
        return result;
    }

    /**
     * Fills the unset fields of each construct attribute from the VR attribute with the same sn,
     * changing rc.Attributes in place and returning that array. With no VR attributes, rc's list
     * comes back unchanged; with no construct attributes, a fresh conversion of the VR's list is
     * returned.
     */
    public static RelationAttribute[] VRAttriFlushConstructAttri(VirtualRelation vr, ResourceConstruct rc) {

        VirtualAttributes[] vas = vr.getAttributes();
        RelationAttribute[] ras = rc.Attributes;
        if (vas == null) {
            return ras;
        }
        if (ras == null) {
            return VRAttriToConstructAttri(vr);
        }

        for (int i = 0; i < ras.length; i++) {
            if (ras[i] == null) {
                break;
            }
            for (int j = 0; j < vas.length; j++) {
                if (vas[j] == null) {
                    break;
                }
                // A construct row without an sn takes the sn of the VR row at its own index i, not
                // j, and is then matched by that sn. If i is past the end of the VR list, every j
                // is skipped and the row stays unmatched. Example: vas has 3 rows and ras[1].sn is
                // unset, so ras[1] takes vas[1].sn.
                if (ras[i].sn.equals(ResourceConstruct.noValueTag)) {
                    if (i < vas.length) {
                        ras[i].sn = vas[i].sn;
                    }
                    else {
                        continue;
                    }
                }
                // The first VR row with an equal sn is used, and the break ends the search for
                // this construct row.
                if (ras[i].sn.equals(vas[j].sn)) {
                    if (ras[i].cname.equals(ResourceConstruct.noValueTag)) {
                        ras[i].cname = vas[j].cname;
                    }
                    if (ras[i].name.equals(ResourceConstruct.noValueTag)) {
                        ras[i].name = vas[j].name;
                    }
                    if (ras[i].type.equals(ResourceConstruct.noValueTag)) {
                        ras[i].type = vas[j].type;
                    }
                    if (ras[i].length.equals(ResourceConstruct.noValueTag)) {
                        ras[i].length = vas[j].length;
                    }
                    if (ras[i].defaultValue.equals(ResourceConstruct.noValueTag)) {
                        ras[i].defaultValue = vas[j].defaultValue;
                    }
                    if (ras[i].isNull.equals(ResourceConstruct.noValueTag)) {
                        ras[i].isNull = vas[j].isNull;
                    }
                    if (ras[i].inputType.equals(ResourceConstruct.noValueTag)) {
                        ras[i].inputType = vas[j].inputType;
                    }
                    if (ras[i].selectValue.equals(ResourceConstruct.noValueTag)) {
                        ras[i].selectValue = vas[j].selectValue;
                    }
                    if (ras[i].relationship.equals(ResourceConstruct.noValueTag)) {
                        ras[i].relationship = vas[j].relationship;
                    }
                    if (ras[i].unique.equals(ResourceConstruct.noValueTag)) {
                        ras[i].unique = vas[j].unique;
                    }
                    if (ras[i].primaryKey.equals(ResourceConstruct.noValueTag)) {
                        ras[i].primaryKey = vas[j].primaryKey;
                    }
                    if (ras[i].foreignKey.equals(ResourceConstruct.noValueTag)) {
                        ras[i].foreignKey = vas[j].foreignKey;
                    }
                    if (ras[i].precision.equals(ResourceConstruct.noValueTag)) {
                        ras[i].precision = vas[j].precision;
                    }
                    if (ras[i].scale.equals(ResourceConstruct.noValueTag)) {
                        ras[i].scale = vas[j].scale;
                    }
                    if (ras[i].priority.equals(ResourceConstruct.noValueTag)) {
                        ras[i].priority = vas[j].priority;
                    }
                    // For the array fields, null stays null, and the copy happens only when slot 0
                    // equals noValueTag.
                    if (ras[i].reference != null && ras[i].reference[0].equals(ResourceConstruct.noValueTag)) {
                        ras[i].reference = vas[j].reference;
                    }
                    if (ras[i].referencedBy != null && ras[i].referencedBy[0].equals(ResourceConstruct.noValueTag)) {
                        ras[i].referencedBy = vas[j].referencedBy;
                    }
                    break;
                }

            }
        }
        return ras;

    }

    /**
     * Writes each field the matching construct row supplies onto the VR's own attribute objects,
     * matching rows by sn, with the first match used. If either list is null the VR list is
     * returned as it is, which is null when the VR has none. ConstructFlushVR passes the returned
     * array back to setAttributes.
     */
    public static VirtualAttributes[] ConstructAttriFlushVRAttri(VirtualRelation vr, ResourceConstruct rc) {

        VirtualAttributes[] vas = vr.getAttributes();
        RelationAttribute[] ras = rc.Attributes;
        if (ras == null) {
            return vas;
        }
        if (vas == null) {
            return vas;
        }

        for (int i = 0; i < ras.length; i++) {
            if (ras[i] == null) {
                break;
            }
            for (int j = 0; j < vas.length; j++) {
                if (vas[j] == null) {
                    break;
                }
                // A construct row whose sn matches no VR row is ignored, so this method never adds
                // rows.
                if (ras[i].sn.equals(vas[j].sn)) {
                    if (!ras[i].cname.equals(ResourceConstruct.noValueTag)) {
                        vas[j].cname = ras[i].cname;
                    }
                    if (!ras[i].name.equals(ResourceConstruct.noValueTag)) {
                        vas[j].name = ras[i].name;
                    }
                    if (!ras[i].type.equals(ResourceConstruct.noValueTag)) {
                        vas[j].type = ras[i].type;
                    }
                    if (!ras[i].length.equals(ResourceConstruct.noValueTag)) {
                        vas[j].length = ras[i].length;
                    }
                    if (!ras[i].defaultValue.equals(ResourceConstruct.noValueTag)) {
                        vas[j].defaultValue = ras[i].defaultValue;
                    }
                    if (!ras[i].isNull.equals(ResourceConstruct.noValueTag)) {
                        vas[j].isNull = ras[i].isNull;
                    }
                    if (!ras[i].inputType.equals(ResourceConstruct.noValueTag)) {
                        vas[j].inputType = ras[i].inputType;
                    }
                    if (!ras[i].selectValue.equals(ResourceConstruct.noValueTag)) {
                        vas[j].selectValue = ras[i].selectValue;
                    }
                    if (!ras[i].relationship.equals(ResourceConstruct.noValueTag)) {
                        vas[j].relationship = ras[i].relationship;
                    }
                    if (!ras[i].unique.equals(ResourceConstruct.noValueTag)) {
                        vas[j].unique = ras[i].unique;
                    }
                    if (!ras[i].primaryKey.equals(ResourceConstruct.noValueTag)) {
                        vas[j].primaryKey = ras[i].primaryKey;
                    }
                    if (!ras[i].foreignKey.equals(ResourceConstruct.noValueTag)) {
                        vas[j].foreignKey = ras[i].foreignKey;
                    }
                    if (!ras[i].precision.equals(ResourceConstruct.noValueTag)) {
                        vas[j].precision = ras[i].precision;
                    }
                    if (!ras[i].scale.equals(ResourceConstruct.noValueTag)) {
                        vas[j].scale = ras[i].scale;
                    }
                    if (!ras[i].priority.equals(ResourceConstruct.noValueTag)) {
                        vas[j].priority = ras[i].priority;
                    }
                    // A null reference array in rc counts as supplied and clears the VR's value,
                    // just as ConstructFlushVR treats joinor.
                    if (ras[i].reference == null || !ras[i].reference[0].equals(ResourceConstruct.noValueTag)) {
                        vas[j].reference = ras[i].reference;
                    }
                    if (ras[i].referencedBy == null || !ras[i].referencedBy[0].equals(ResourceConstruct.noValueTag)) {
                        vas[j].referencedBy = ras[i].referencedBy;
                    }
                    break;
                }
            }
        }
        return vas;

    }

    /**
     * 仅给原属性排序
     * 
     * @param vr
     *            VirtualRelation
     * @param rc
     *            ResourceConstruct
     * @return VirtualAttributes[]
     */
    public static VirtualAttributes[] ConstructAttriOrderVRAttri(VirtualRelation vr, ResourceConstruct rc) {
        VirtualAttributes[] vas = vr.getAttributes();
        RelationAttribute[] ras = rc.Attributes;
        if (ras == null) {
            return vas;
        }
        if (vas == null) {
            return vas;
        }
        // Works from a copy built by encoding and then decoding the VR rows. Rows can therefore be
        // written back into vas without overwriting a row that has not been read yet.
        String vastr[][] = VRConstructor.encodeAttributes(vas);
        VirtualAttributes[] vas_new = VRConstructor.decodeAttributes(vastr);
        int n = 0;
        // n is the number of live rows before the first null; only these take part in the reorder.
        while (n < vas_new.length && vas_new[n] != null) {
            n++;
        }
        // used marks rows already placed, so a VR row is placed at most once even when rc repeats
        // an sn. Example: VR rows A, B, C and rc sns C, X, A give C, A, B, because X matches
        // nothing and B follows in its old place.
        boolean[] used = new boolean[n];
        int k = 0;
        for (int i = 0; i < ras.length; i++) {
            if (ras[i] == null) {
                break;
            }
            for (int j = 0; j < n; j++) {
                // The attributes named in rc come first, in rc's order; an rc sn with no match is
                // skipped, and the attributes not named in rc follow in their old order. The
                // result is written into the array returned by getAttributes.
                if (!used[j] && ras[i].sn.equals(vas_new[j].sn)) {
                    used[j] = true;
                    vas[k++] = vas_new[j];
                    break;
                }
            }
        }
        // Each live row is written exactly once, so k ends at n and any slot from n onward keeps
        // its old content.
        for (int j = 0; j < n; j++) {
            if (!used[j]) {
                vas[k++] = vas_new[j];
            }
        }
        return vas;

    }

    /**
     * 从属性表中获取原来的删除属性名字
     * 
     * @param rc
     *            ResourceConstruct
     * @return String[]
     */
    public static String[] ConstructAttriCutVRAttri(ResourceConstruct rc) {
        // Collects the sn of each construct attribute up to the first null. The array has the full
        // input length, so trailing slots stay null. ConstructFlushVR passes these values to
        // removeAttribute.
        RelationAttribute[] at = null;
        String result[] = null;
        at = rc.Attributes;
        if (at == null) {
            return null;
        }
        result = new String[at.length];
        for (int i = 0; i < at.length; i++) {
            if (at[i] == null) {
                break;
            }
            result[i] = at[i].sn;
        }
        return result;
    }

    /**
     * 将VirtualAttributes类型转化为String二维数组
     * 
     * @param va
     *            VirtualAttributes[]
     * @return String[][]
     */
    public static String[][] encodeAttributes(Object[] va) {

        // Each element is cast to VirtualAttributes, so a non-null element of any other type
        // raises ClassCastException. Row i of the result is convertAttributeToArray applied to
        // element i, and a null element is handed over unchanged.
        if (va == null) {
            return null;
        }
        String[][] vastr = new String[va.length][];
        for (int i = 0; i < va.length; i++) {
            vastr[i] = VirtualRelation.convertAttributeToArray((VirtualAttributes) va[i]);
        }
        return vastr;
    }

    /**
     * 将String二维数组类型转化为VirtualAttributes类型
     * 
     * @param vastr
     *            String[][]
     * @return VirtualAttributes[]
     */
    public static VirtualAttributes[] decodeAttributes(String[][] vastr) {

        // Inverse of encodeAttributes: one VirtualAttributes per row, in the same order and at the
        // same length, built by VirtualRelation.convertArrayToAttribute.
        if (vastr == null) {
            return null;
        }
        VirtualAttributes[] va = new VirtualAttributes[vastr.length];
        for (int i = 0; i < vastr.length; i++) {
            va[i] = VirtualRelation.convertArrayToAttribute(vastr[i]);
        }
        return va;
    }

    /**
     * Standalone entry point: it creates a VRConstructor, fetches cache "00000" from
     * CacheManager.getInstance(1) and turns an empty VRPersistent into a string, discarding every
     * result.
     */
    public static void main(String[] args) {
        new VRConstructor();
        CacheManager cmb = CacheManager.getInstance(1);
        cmb.getCache("00000");
        VRPersistent p1 = new VRPersistent();
        p1.toString();
    }

}

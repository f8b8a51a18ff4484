/*
 * Converts physical relation metadata between its in-memory PhysicalRelation form, the flat
 * PRPersistent record, a single "$$$$"-separated string, and the ResourceConstruct request form.
 * String conversion goes PhysicalRelation → PRPersistent → value array → string, and runs back in
 * reverse. Attributes travel inside the record as a 2D string array encoded into one field. The
 * flush methods merge a ResourceConstruct into an existing relation, or the reverse, and treat any
 * field equal to ResourceConstruct.noValueTag as unset. ConstructFlushPR also picks an attribute
 * add, delete, update or reorder by the construct's MetaManageType, and the record-level
 * conversions rethrow any exception as MetaDataException code 8.
 */
package vig.core.metadata.prmanager;

import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.exception.MetaDataException;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;

/**
 * @Title: PRConstructor
 * @Description: PhysicalRelation的对象转换
 */

public class PRConstructor {


    // 转化PhysicalRelation成持久化的表示
    public static PRPersistent PRToPersistent(PhysicalRelation pr) throws VIGException {
        // Any failure is rethrown as MetaDataException code 8 without the original exception
        // attached. That includes a null pr, which throws on the first field read, so unlike
        // PersistentToPR a null argument does not give null back.
        PRPersistent prp = null;
        try {
            prp = new PRPersistent();
            prp.sid = pr.sid;
            prp.alias = pr.alias;
            prp.creator = pr.creator;
            prp.derivation = pr.derivation;
            prp.type = pr.type;
            prp.resURI = pr.resURI;
            prp.resURIPort = pr.resURIPort;
            prp.phySvc = pr.phySvc;
            prp.phySvcPort = pr.phySvcPort;
            prp.dbType = pr.dbType;
            prp.dbName = pr.dbName;
            prp.tableName = pr.tableName;

            prp.prType = pr.prType;
            prp.dbUid = pr.dbUid;
            prp.dbPasswd = pr.dbPasswd;
            prp.description = pr.description;
            prp.createTime = pr.createTime;
            // Attributes become one String[] per attribute through encodeAttributes, and that 2D
            // array is then packed into the single attributes string. PersistentToPR undoes the
            // two steps in the opposite order.
            prp.attributes = MetaDataEncode.encode2DArray(encodeAttributes(pr.getAttributes()));
        } catch (Exception e) {
            throw new MetaDataException(8, "将PR转化成存储错误", "PRToPersistent", "PRConstructor");
        }

        return prp;
    }

    // 转化PRPersistent至PR结构
    public static PhysicalRelation PersistentToPR(PRPersistent prp) throws VIGException {
        PhysicalRelation pr = null;
        // A null record yields null without an exception.
        if (prp == null)
            return pr;

        try {
            pr = new PhysicalRelation();
            pr.sid = prp.sid;
            pr.alias = prp.alias;
            pr.creator = prp.creator;
            pr.derivation = prp.derivation;
            pr.type = prp.type;
            pr.resURI = prp.resURI;
            pr.resURIPort = prp.resURIPort;
            pr.phySvc = prp.phySvc;
            pr.phySvcPort = prp.phySvcPort;
            pr.dbType = prp.dbType;
            pr.dbName = prp.dbName;
            pr.tableName = prp.tableName;

            pr.prType = prp.prType;
            pr.dbUid = prp.dbUid;
            pr.dbPasswd = prp.dbPasswd;
            pr.description = prp.description;
            pr.createTime = prp.createTime;
            // Decodes the attributes string back to a 2D array, then rebuilds each attribute with
            // decodeAttributes. An exception from either step surfaces as MetaDataException code
            // 8.
            pr.setAttributes(decodeAttributes(MetaDataEncode.decode2DArray(prp.attributes)));
        } catch (Exception e) {
            throw new MetaDataException(8, "将存储转化成PR错误", "PersistentToPR", "PRConstructor");
        }

        return pr;
    }

    // 转化成String表示
    public static String PRToString(PhysicalRelation pr) throws VIGException {
        PRPersistent prp = PRToPersistent(pr);
        // The values come from PRPersistent.toPairs, whose order puts attributes before
        // description and createTime. StringToPR depends on arrayToPRPersistent reading the same
        // positions.
        return MetaDataEncode.encode1DArray(prp.getPersistentValue(), "$$$$");
    }

    // 从字符串转成PhysicalRelation
    public static PhysicalRelation StringToPR(String str) throws VIGException {
        String[] strArray = MetaDataEncode.decode1DArray(str, "$$$$");
        PRPersistent prp = new PRPersistent();
        // arrayToPRPersistent returns a new record built from the array, so the instance created
        // above only serves as the receiver. The decoded array must hold at least 18 entries.
        prp = prp.arrayToPRPersistent(strArray);

        return PersistentToPR(prp);
    }

    // 从PRSet转成String表示
    public static String PRSetToString(PRSet prs) throws VIGException {
        // Only the five PRSet fields are written, in toPairs order, and arrayToPRSet reads them
        // back by that position.
        return MetaDataEncode.encode1DArray(prs.getValue(), "$$$$");
    }

    // 从字符串转成PRSet
    public static PRSet StringToPRSet(String str) throws VIGException {
        String[] strArray = MetaDataEncode.decode1DArray(str, "$$$$");
        PRSet prs = new PRSet();
        // As in StringToPR, the result is a fresh object. Fewer than five decoded entries throw
        // ArrayIndexOutOfBoundsException.
        prs = prs.arrayToPRSet(strArray);

        return prs;
    }


    // 转化ResourceConstruct成PhysicalRelation
    public static PhysicalRelation ConstructToPR(ResourceConstruct rc) throws VIGException {
        PhysicalRelation pr = null;
        // A null construct yields null.
        if (rc == null)
            return pr;
        try {
            pr = new PhysicalRelation();
            pr.sid = rc.sid;
            pr.alias = rc.alias;
            pr.creator = rc.creator;
            pr.derivation = rc.derivation;
            pr.type = rc.type;
            pr.resURI = rc.resURI;
            pr.resURIPort = rc.resURIPort;
            pr.phySvc = rc.phySvc;
            pr.phySvcPort = rc.phySvcPort;
            pr.dbType = rc.dbType;
            pr.dbName = rc.dbName;
            pr.tableName = rc.tableName;

            pr.prType = rc.prType;
            pr.dbUid = rc.dbUid;
            pr.dbPasswd = rc.dbPasswd;
            pr.description = rc.description;
            pr.createTime = rc.createTime;
            // Attributes come from ConstructAttriToPRAttri, which sets every referencedBy to null
            // and stops copying at the first null entry.
            pr.setAttributes(ConstructAttriToPRAttri(rc));
        } catch (Exception e) {
            throw new MetaDataException(8, "转化成PR错误", "ConstructToPR", "PRConstructor");
        }

        return pr;
    }

    // 刷新PhysicalRelation
    public static PhysicalRelation ConstructFlushPR(PhysicalRelation pr, ResourceConstruct rc) throws VIGException {
        // With a null construct the relation is returned unchanged. A null pr, or a null basic
        // field in rc, throws inside the try and becomes MetaDataException code 8.
        if (rc == null)
            return pr;
        try {
            // Each basic field is overwritten only when the construct gives a value other than
            // noValueTag. sid is never changed, so it keeps identifying the relation.
            if (!rc.alias.equals(ResourceConstruct.noValueTag))
                pr.alias = rc.alias;
            if (!rc.creator.equals(ResourceConstruct.noValueTag))
                pr.creator = rc.creator;
            if (!rc.derivation.equals(ResourceConstruct.noValueTag))
                pr.derivation = rc.derivation;
            if (!rc.type.equals(ResourceConstruct.noValueTag))
                pr.type = rc.type;
            if (!rc.resURI.equals(ResourceConstruct.noValueTag))
                pr.resURI = rc.resURI;
            if (!rc.resURIPort.equals(ResourceConstruct.noValueTag))
                pr.resURIPort = rc.resURIPort;
            if (!rc.phySvc.equals(ResourceConstruct.noValueTag))
                pr.phySvc = rc.phySvc;
            if (!rc.phySvcPort.equals(ResourceConstruct.noValueTag))
                pr.phySvcPort = rc.phySvcPort;
            if (!rc.dbType.equals(ResourceConstruct.noValueTag))
                pr.dbType = rc.dbType;
            if (!rc.dbName.equals(ResourceConstruct.noValueTag))
                pr.dbName = rc.dbName;
            if (!rc.tableName.equals(ResourceConstruct.noValueTag))
                pr.tableName = rc.tableName;

            if (!rc.prType.equals(ResourceConstruct.noValueTag))
                pr.prType = rc.prType;
            if (!rc.dbUid.equals(ResourceConstruct.noValueTag))
                pr.dbUid = rc.dbUid;
            if (!rc.dbPasswd.equals(ResourceConstruct.noValueTag))
                pr.dbPasswd = rc.dbPasswd;
            if (!rc.description.equals(ResourceConstruct.noValueTag))
                pr.description = rc.description;
            if (!rc.createTime.equals(ResourceConstruct.noValueTag))
                pr.createTime = rc.createTime;

            // The attribute step is picked by MetaManageType. Each branch accepts the combined and
            // the PR-only variant of one operation, and nothing is done to attributes when
            // rc.Attributes is null.
            if (rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_ADD_ATTRI || rc.MetaManageType == ResourceUtil.MetaManageType.ModifyPR_ADD_ATTRI) {
                if (rc.Attributes != null) {
                    // Adds the construct's attributes, converted with referencedBy cleared.
                    pr.putAttribute(ConstructAttriToPRAttri(rc));
                }
            }
            if (rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_DEL_ATTRI || rc.MetaManageType == ResourceUtil.MetaManageType.ModifyPR_DEL_ATTRI) {
                if (rc.Attributes != null) {
                    // Removal is driven only by the sn values of the construct's attributes.
                    pr.removeAttribute(ConstructAttriCutPRAttri(rc));
                }
            }
            if (rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI || rc.MetaManageType == ResourceUtil.MetaManageType.ModifyPR_RENEW_ATTRI) {
                if (rc.Attributes != null) {
                	// For ModifyPR_RENEW_ATTRI the update always runs; for
                	// ModifyVRandPR_RENEW_ATTRI it is skipped when derivation is "R". The
                	// derivation tested is the value after the field copy above, so a construct
                	// that sets derivation also changes this decision.
                	if(!pr.derivation.equals("R")||rc.MetaManageType != ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI)
                		pr.setAttributes(ConstructAttriFlushPRAttri(pr, rc));
                }
            }
            if (rc.MetaManageType == ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ORDER || rc.MetaManageType == ResourceUtil.MetaManageType.ModifyPR_RENEW_ORDER) {
                if (rc.Attributes != null) {
                    // Reorders the attributes to follow the sequence of sn values in
                    // rc.Attributes.
                    pr.setAttributes(ConstructAttriOrderPRAttri(pr, rc));
                }
            }

        } catch (Exception e) {
            throw new MetaDataException(8, "刷新PR错误", "ConstructFlushPR", "PRConstructor");
        }


        return pr;
    }

    /**
     * Fills each basic field of rc that still holds noValueTag with the relation's value, the
     * reverse of ConstructFlushPR. rc is changed in place and returned, while sid and attributes
     * are left alone. A null pr returns rc unchanged; a null rc or a null rc field raises
     * MetaDataException code 8.
     */
    public static ResourceConstruct PRFlushConstructBasic(PhysicalRelation pr, ResourceConstruct rc) throws VIGException {
        if (pr == null)
            return rc;

        try {
            if (rc.alias.equals(ResourceConstruct.noValueTag))
                rc.alias = pr.alias;
            if (rc.creator.equals(ResourceConstruct.noValueTag))
                rc.creator = pr.creator;
            if (rc.derivation.equals(ResourceConstruct.noValueTag))
                rc.derivation = pr.derivation;
            if (rc.type.equals(ResourceConstruct.noValueTag))
                rc.type = pr.type;
            if (rc.resURI.equals(ResourceConstruct.noValueTag))
                rc.resURI = pr.resURI;
            if (rc.resURIPort.equals(ResourceConstruct.noValueTag))
                rc.resURIPort = pr.resURIPort;
            if (rc.phySvc.equals(ResourceConstruct.noValueTag))
                rc.phySvc = pr.phySvc;
            if (rc.phySvcPort.equals(ResourceConstruct.noValueTag))
                rc.phySvcPort = pr.phySvcPort;
            if (rc.dbType.equals(ResourceConstruct.noValueTag))
                rc.dbType = pr.dbType;
            if (rc.dbName.equals(ResourceConstruct.noValueTag))
                rc.dbName = pr.dbName;
            if (rc.tableName.equals(ResourceConstruct.noValueTag))
                rc.tableName = pr.tableName;

            if (rc.prType.equals(ResourceConstruct.noValueTag))
                rc.prType = pr.prType;
            if (rc.dbUid.equals(ResourceConstruct.noValueTag))
                rc.dbUid = pr.dbUid;
            if (rc.dbPasswd.equals(ResourceConstruct.noValueTag))
                rc.dbPasswd = pr.dbPasswd;
            if (rc.description.equals(ResourceConstruct.noValueTag))
                rc.description = pr.description;
            if (rc.createTime.equals(ResourceConstruct.noValueTag))
                rc.createTime = pr.createTime;

            return rc;
        } catch (Exception e) {
            throw new MetaDataException(8, "获取PR信息错误", "PRFlushConstruct", "PRConstructor");
        }
    }

    // 将ConstructAttribute转成PRAttribute
    public static PhysicalRelation.PhysicalAttributes[] ConstructAttriToPRAttri(ResourceConstruct rc) {
        ResourceConstruct.RelationAttribute[] Attributes = rc.Attributes;
        if (Attributes == null)
            return null;

        // The result has the same length as the input, but copying stops at the first null entry.
        // For [a, b, null, d] the result is [A, B, null, null], so d is dropped.
        PhysicalRelation.PhysicalAttributes[] PhysicalAttributes = new PhysicalRelation.PhysicalAttributes[Attributes.length];
        int i = 0;
        while (i < Attributes.length && Attributes[i] != null) {
            PhysicalAttributes[i] = new PhysicalRelation.PhysicalAttributes();
            PhysicalAttributes[i].sn = Attributes[i].sn;
            PhysicalAttributes[i].name = Attributes[i].name;
            PhysicalAttributes[i].type = Attributes[i].type;
            PhysicalAttributes[i].length = Attributes[i].length;
            PhysicalAttributes[i].defaultValue = Attributes[i].defaultValue;
            PhysicalAttributes[i].isNull = Attributes[i].isNull;
            PhysicalAttributes[i].unique = Attributes[i].unique;
            PhysicalAttributes[i].primaryKey = Attributes[i].primaryKey;
            PhysicalAttributes[i].foreignKey = Attributes[i].foreignKey;
            PhysicalAttributes[i].precision = Attributes[i].precision;
            PhysicalAttributes[i].scale = Attributes[i].scale;
            // referencedBy is never taken from the construct, so new physical attributes start
            // with none.
            PhysicalAttributes[i].referencedBy = null;
            i++;
        }

        return PhysicalAttributes;
    }

    // 将PRAttribute转成ConstructAttribute
    public static ResourceConstruct.RelationAttribute[] PRAttriToConstructAttri(PhysicalRelation pr) {
        // Mirrors ConstructAttriToPRAttri with the same stop-at-first-null rule. The difference is
        // that referencedBy is carried over as the same array reference.
        PhysicalRelation.PhysicalAttributes[] PhysicalAttributes = pr.getAttributes();
        if (PhysicalAttributes == null)
            return null;

        ResourceConstruct.RelationAttribute[] Attributes = new ResourceConstruct.RelationAttribute[PhysicalAttributes.length];
        int i = 0;
        while (i < PhysicalAttributes.length && PhysicalAttributes[i] != null) {
            Attributes[i] = new ResourceConstruct.RelationAttribute();
            Attributes[i].sn = PhysicalAttributes[i].sn;
            Attributes[i].name = PhysicalAttributes[i].name;
            Attributes[i].type = PhysicalAttributes[i].type;
            Attributes[i].length = PhysicalAttributes[i].length;
            Attributes[i].defaultValue = PhysicalAttributes[i].defaultValue;
            Attributes[i].isNull = PhysicalAttributes[i].isNull;
            Attributes[i].unique = PhysicalAttributes[i].unique;
            Attributes[i].primaryKey = PhysicalAttributes[i].primaryKey;
            Attributes[i].foreignKey = PhysicalAttributes[i].foreignKey;
            Attributes[i].precision = PhysicalAttributes[i].precision;
            Attributes[i].scale = PhysicalAttributes[i].scale;
            Attributes[i].referencedBy = PhysicalAttributes[i].referencedBy;

            i++;
        }

        return Attributes;
    }

    // 用PRAttribute补全ConstructAttribute中未赋值的项
    public static ResourceConstruct.RelationAttribute[] PRAttriFlushConstructAttri(PhysicalRelation pr, ResourceConstruct rc) {
        // Changes the construct's attribute objects in place and returns rc.Attributes itself.
        // When pr has no attributes, rc's array is returned as is; when rc has none, a full copy
        // of pr's attributes is built instead.
        PhysicalRelation.PhysicalAttributes[] PhysicalAttributes = pr.getAttributes();
        ResourceConstruct.RelationAttribute[] Attributes = rc.Attributes;

        if (PhysicalAttributes == null) {
            return Attributes;
        }
        if (Attributes == null) {
            return PRAttriToConstructAttri(pr);
        }

        for (int i = 0; i < Attributes.length && Attributes[i] != null; i++) {
            for (int j = 0; j < PhysicalAttributes.length && PhysicalAttributes[j] != null; j++) {
                // An unset sn is taken by position from the physical attribute at index i, not j.
                // With physical sns [s1, s2, s3], an unset sn at rc index 1 becomes s2 and is then
                // matched and filled from s2. If i is past the physical array, the sn stays unset
                // and this rc attribute matches nothing.
                if (Attributes[i].sn.equals(ResourceConstruct.noValueTag)) {
                    if (i < PhysicalAttributes.length)
                        Attributes[i].sn = PhysicalAttributes[i].sn;
                    else continue;
                }
                // On the first sn match, each field still at noValueTag is filled from that
                // physical attribute and the scan stops. Values the construct already set are
                // kept.
                if (Attributes[i].sn.equals(PhysicalAttributes[j].sn)) {
                    if (Attributes[i].name.equals(ResourceConstruct.noValueTag))
                        Attributes[i].name = PhysicalAttributes[j].name;
                    if (Attributes[i].type.equals(ResourceConstruct.noValueTag))
                        Attributes[i].type = PhysicalAttributes[j].type;
                    if (Attributes[i].length.equals(ResourceConstruct.noValueTag))
                        Attributes[i].length = PhysicalAttributes[j].length;
                    if (Attributes[i].defaultValue.equals(ResourceConstruct.noValueTag))
                        Attributes[i].defaultValue = PhysicalAttributes[j].defaultValue;
                    if (Attributes[i].isNull.equals(ResourceConstruct.noValueTag))
                        Attributes[i].isNull = PhysicalAttributes[j].isNull;
                    if (Attributes[i].unique.equals(ResourceConstruct.noValueTag))
                        Attributes[i].unique = PhysicalAttributes[j].unique;
                    if (Attributes[i].primaryKey.equals(ResourceConstruct.noValueTag))
                        Attributes[i].primaryKey = PhysicalAttributes[j].primaryKey;
                    if (Attributes[i].foreignKey.equals(ResourceConstruct.noValueTag))
                        Attributes[i].foreignKey = PhysicalAttributes[j].foreignKey;
                    if (Attributes[i].precision.equals(ResourceConstruct.noValueTag))
                        Attributes[i].precision = PhysicalAttributes[j].precision;
                    if (Attributes[i].scale.equals(ResourceConstruct.noValueTag))
                        Attributes[i].scale = PhysicalAttributes[j].scale;
                    // referencedBy is replaced only when the construct gives an array whose first
                    // element is noValueTag. A null referencedBy stays null.
                    if (Attributes[i].referencedBy != null && Attributes[i].referencedBy[0].equals(ResourceConstruct.noValueTag))
                        Attributes[i].referencedBy = PhysicalAttributes[j].referencedBy;
                    break;
                }
            }
        }

        return Attributes;
    }

    // 刷新属性 ConstructAttribute => PRAttribute
    public static PhysicalRelation.PhysicalAttributes[] ConstructAttriFlushPRAttri(PhysicalRelation pr, ResourceConstruct rc) {
        // Writes the construct's set values into the matching physical attributes and returns the
        // array from pr.getAttributes(); ConstructFlushPR stores it with setAttributes. If either
        // side has no attributes, the relation's array is returned unchanged, which is null when
        // pr has none.
        PhysicalRelation.PhysicalAttributes[] PhysicalAttributes = pr.getAttributes();
        ResourceConstruct.RelationAttribute[] Attributes = rc.Attributes;

        if (Attributes == null)
            return PhysicalAttributes;
        if (PhysicalAttributes == null)
            return PhysicalAttributes;

        for (int i = 0; i < Attributes.length && Attributes[i] != null; i++) {
            for (int j = 0; j < PhysicalAttributes.length && PhysicalAttributes[j] != null; j++) {
                // Matching is by sn only. Construct attributes whose sn is absent from the
                // relation are ignored, and physical fields whose construct value is noValueTag
                // keep their old value.
                if (Attributes[i].sn.equals(PhysicalAttributes[j].sn)) {
                    if (!Attributes[i].name.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].name = Attributes[i].name;
                    if (!Attributes[i].type.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].type = Attributes[i].type;
                    if (!Attributes[i].length.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].length = Attributes[i].length;
                    if (!Attributes[i].defaultValue.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].defaultValue = Attributes[i].defaultValue;
                    if (!Attributes[i].isNull.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].isNull = Attributes[i].isNull;
                    if (!Attributes[i].unique.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].unique = Attributes[i].unique;
                    if (!Attributes[i].primaryKey.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].primaryKey = Attributes[i].primaryKey;
                    if (!Attributes[i].foreignKey.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].foreignKey = Attributes[i].foreignKey;
                    if (!Attributes[i].precision.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].precision = Attributes[i].precision;
                    if (!Attributes[i].scale.equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].scale = Attributes[i].scale;
                    // Unlike the other fields, a null referencedBy in the construct is copied and
                    // clears the physical one. The physical value is kept only when the
                    // construct's first entry is noValueTag.
                    if (Attributes[i].referencedBy == null || !Attributes[i].referencedBy[0].equals(ResourceConstruct.noValueTag))
                        PhysicalAttributes[j].referencedBy = Attributes[i].referencedBy;
                    break;
                }
            }
        }

        return PhysicalAttributes;
    }

    // 重新排序属性
    public static PhysicalRelation.PhysicalAttributes[] ConstructAttriOrderPRAttri(PhysicalRelation pr, ResourceConstruct rc) {
        PhysicalRelation.PhysicalAttributes[] pas = pr.getAttributes();
        ResourceConstruct.RelationAttribute[] ras = rc.Attributes;

        if (ras == null)
            return pas;
        if (pas == null)
            return pas;

        // 先复制一份原属性，再按ConstructAttribute的顺序写回
        String[][] array = encodeAttributes(pas);
        PhysicalRelation.PhysicalAttributes[] aids = decodeAttributes(array);
        // Example: pas in sn order [s1, s2, s3] and rc in order [s3, s1, s2] gives [s3, s1, s2].
        // Each lookup reads the copy aids, so writing s3 into pas[0] does not lose s1. An rc sn
        // with no match is skipped; attributes not listed in rc follow in their original order.
        int n = 0;
        // n counts the leading non-null entries. Entries after the first null are not reordered,
        // and since k never exceeds n, the later slots are untouched.
        while (n < pas.length && pas[n] != null)
            n++;
        boolean[] used = new boolean[n];
        int k = 0;
        for (int i = 0; i < ras.length && ras[i] != null; i++) {
            for (int j = 0; j < n; j++) {
                // used keeps one attribute from being placed twice: rc listing s2 twice over [s1,
                // s2] gives [s2, s1].
                if (!used[j] && ras[i].sn.equals(aids[j].sn)) {
                    used[j] = true;
                    pas[k++] = aids[j];
                    break;
                }
            }
        }
        for (int j = 0; j < n; j++) {
            if (!used[j])
                pas[k++] = aids[j];
        }

        return pas;
    }

    /**
     * Collects the sn of each construct attribute for removeAttribute, or returns null when the
     * construct has no attributes. The array has rc.Attributes' length and stops at the first null
     * entry, leaving the remaining slots null.
     */
    public static String[] ConstructAttriCutPRAttri(ResourceConstruct rc) {
        ResourceConstruct.RelationAttribute[] Attributes = rc.Attributes;
        if (Attributes == null)
            return null;

        String[] CutAttributes = new String[Attributes.length];

        int i = 0;
        while (i < Attributes.length && Attributes[i] != null) {
            CutAttributes[i] = Attributes[i].sn;
            i++;
        }
        return CutAttributes;
    }

    // 将Attribute列表转成String
    public static String[][] encodeAttributes(Object[] pas) {
        // Each element must be a PhysicalRelation.PhysicalAttributes or the cast throws
        // ClassCastException. The result keeps the input length, with one String[] row per
        // attribute from convertAttributeToArray.
        if (pas == null)
            return null;

        String[][] array = new String[pas.length][];

        for (int i = 0; i < pas.length; i++) {
            array[i] = PhysicalRelation.convertAttributeToArray((PhysicalRelation.PhysicalAttributes) pas[i]);
        }
        return array;
    }

    // 将String转成Attribute列表
    public static PhysicalRelation.PhysicalAttributes[] decodeAttributes(String[][] array) {
        if (array == null)
            return null;

        // Inverse of encodeAttributes: one attribute per row via convertArrayToAttribute, with the
        // same length, and a null input gives null.
        PhysicalRelation.PhysicalAttributes[] pas = new PhysicalRelation.PhysicalAttributes[array.length];
        for (int i = 0; i < array.length; i++) {
            pas[i] = PhysicalRelation.convertArrayToAttribute(array[i]);
        }
        return pas;
    }


    public static void main(String[] args) {
    }
}

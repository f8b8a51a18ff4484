/*
 * Rewrites the ids stored inside virtual relations when a set of ids is shifted to new serial
 * numbers, and saves the changed virtual and physical relations. A subclass fills movedVIDs and
 * overrides getOffsetVidSN, which maps one old id to its new form. replaceVid applies that mapping
 * as text substitution. setVRMovedID sends every id-bearing field of a virtual relation through
 * it, and movePRAttribute does the same for a physical relation. addOtherSubVR builds a candidate
 * id list from one relation, and getNeedMoveVid narrows that list to the ids in movedVIDs.
 */
package vig.utility.resource;

import vig.core.exception.VIGException;
import vig.core.metadata.PRPersistentManager;
import vig.core.metadata.VRPersistentManager;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

/**
 * 虚拟模型中id移动（增加，或减少）公共方法类
 * 
 */
public class VRMoveCommon {
    /**
     * Ids being moved; this class leaves it null and a subclass fills it. getNeedMoveVid treats
     * null or empty as meaning every candidate needs moving.
     */
    String[] movedVIDs = null;

    VRToolKit vrToolKit = null; // vr工具

    VRKeeper vrKeeper = null; // vr 存取类

    PRToolKit prToolKit = null; // pr工具

    PRKeeper prKeeper = null; // pr存取类

    /**
     * 得到需要移动的所有vid
     */
    public String[] getMovedVID() {
        return movedVIDs;
    }

    /**
     * 得到某个社团的所有vid
     */
    public String[] getAllVID(String vid) {
        try {
            // Any exception, including one from a null vrKeeper, is printed and becomes a null
            // result, so callers must handle null.
            return vrKeeper.getAllVid(vid);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 得到某条元关系相关信息的全列表
     */
    public String[] addOtherSubVR(VirtualRelation vr, String vid, String[] publishPointers) {
        String[] answers;
        //将涉及的id加入到修改列表中去
        answers = StringUtil.appendToDistinctArray(publishPointers, vid);
        answers = StringUtil.appendToDistinctArray(answers, vr.pvid);
        answers = StringUtil.appendToDistinctArray(answers, vr.publishPointer);
        VirtualRelation.VirtualAttributes[] vas;
        //将其属性的关系加入其中
        if ((vas = vr.getAttributes()) != null && vas.length != 0)
            for (int i = 0; i < vas.length; i++)
                if (vas[i] != null)
                    answers = StringUtil.appendToDistinctArray(answers, vas[i].relationship);
        return answers;
    }

    /**
     * 将vr中包含在moveVids中的vid全部替换为移动后的vid
     */
    public void setVRMovedID(VirtualRelation vr, String[] moveVids) {
        // A null or empty list means there is nothing to replace, so the relation is left
        // untouched.
        if (moveVids == null || moveVids.length <= 0)
            return;
        vr.pvid = replaceVid(vr.pvid, moveVids);
        vr.filter = replaceVid(vr.filter, moveVids);
        vr.groupby = replaceVid(vr.groupby, moveVids);
        vr.having = replaceVid(vr.having, moveVids);
        vr.orderby = replaceVid(vr.orderby, moveVids);
        vr.publishPointer = replaceVid(vr.publishPointer, moveVids);
        // joinor and the attribute fields are rewritten after the scalar fields.
        moveVRJoinor(vr, moveVids);
        moveVRAttribute(vr, moveVids);
    }

    /**
     * 保存元模型
     */
    public void saveVR(VirtualRelation vr, String cid, String vid) {
        try {
            VRPersistentManager.UpdateVRPersistent(cid, vr, vid);
        }
        catch (VIGException e) {
            // A failed virtual-relation save is rethrown unchecked, while savePR only prints the
            // error and continues.
            throw new RuntimeException(e);
        }
    }

    /**
     * 如果与原始model相关的vid被修改，则需要修改sid相关的信息
     *
     */
    public void savePR(PhysicalRelation pr, String cid, String sid) {
        try {
            PRPersistentManager.UpdatePRPersistent(cid, pr, sid);
        }
        catch (VIGException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动元模型的joinor关系
     *
     */
    public void moveVRJoinor(VirtualRelation vr, String[] moveVids) {
        // A relation with no joinor entries is skipped before replaceVid is called.
        if (vr.joinor == null || vr.joinor.length == 0)
            return;
        vr.joinor = replaceVid(vr.joinor, moveVids);
    }

    /**
     * 移动属性
     *
     */
    public void moveVRAttribute(VirtualRelation vr, String[] moveVids) {
        VirtualRelation.VirtualAttributes[] vas;
        if ((vas = vr.getAttributes()) == null || vas.length == 0)
            return;
        for (int i = 0; i < vas.length; i++)
            if (vas[i] != null) {
                // Each non-null attribute has its relationship, reference and referencedBy
                // rewritten in place.
                vas[i].relationship = replaceVid(vas[i].relationship, moveVids);
                vas[i].reference = replaceVid(vas[i].reference, moveVids);
                vas[i].referencedBy = replaceVid(vas[i].referencedBy, moveVids);
            }
    }

    /**
     * 只相关的sid的信息进行修改
     */
    public void movePRAttribute(PhysicalRelation pr, String[] moveVids) {
        PhysicalRelation.PhysicalAttributes[] pas;
        if ((pas = pr.getAttributes()) == null || pas.length == 0)
            return;
        for (int i = 0; i < pas.length; i++)
            if (pas[i] != null) {
                // Only referencedBy is rewritten on physical attributes.
                pas[i].referencedBy = replaceVid(pas[i].referencedBy, moveVids);
            }
    }

    /**
     * 筛选一下那些需要修改
     */
    public String[] getNeedMoveVid(String[] vids) {
        if (vids == null || vids.length == 0)
            return null;
        // With no moved list, every candidate is returned unchanged.
        if (getMovedVID() == null || getMovedVID().length == 0)
            return vids;
        String[] needMoveVids = null;
        for (int i = 0; i < vids.length; i++)
            if (StringUtil.isElementIgnoreCase(getMovedVID(), StringUtil.getCell(vids, i)))
                needMoveVids = StringUtil.appendToArray(needMoveVids, StringUtil.getCell(vids, i));
        // The result is null when no candidate matches a moved id (compared ignoring case), and
        // callers test for both null and empty.
        return needMoveVids;
    }

    /**
     * 替换指定的vid
     */
    public String replaceVid(String from, String[] moveVids) {
        // The single string is wrapped in a one-element array so that the array overload does the
        // work.
        String[] answer = replaceVid(new String[] { from }, moveVids);
        return StringUtil.getCell(answer, 0);
    }

    /**
     * 替换文本中包含的vid
     */
    public String[] replaceVid(String[] froms, String[] moveVids) {
        // The array is changed in place and also returned, and null or empty entries are skipped.
        if (StringUtil.isNull(froms))
            return froms;
        for (int i = 0; i < froms.length; i++) {
            if (StringUtil.isNullOrEmpty(froms[i]))
                continue;
            for (int j = 0; j < moveVids.length; j++) {
                String newVid = getOffsetVidSN(StringUtil.getCell(moveVids, j));
                // The mapped value must pass Encode.isEncode or Encode.isEncodeSn before any text
                // is changed, so an id whose mapping fails keeps its old text.
                if (Encode.isEncode(newVid) || Encode.isEncodeSn(newVid))
                    froms[i] = StringUtil.replaceString(froms[i], StringUtil.getCell(moveVids, j),
                            newVid, true, true);
            }
        }
        return froms;
    }

    /**
     * Maps an old id to its moved form; this version returns null, and VRMover overrides it with
     * the offset computation.
     */
    public String getOffsetVidSN(String vid) {
        return null;
    }
}

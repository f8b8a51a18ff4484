/*
 * Shifts the serial part of a chosen set of virtual-relation ids by a fixed offset and rewrites
 * stored references to them. Callers set the offset, then the id list, whose sort order depends on
 * the offset's sign, then call move. move processes each listed id in sorted order, renumbering
 * its vid and fixing its references. It then scans every other known id in check-only mode to
 * patch relations that point at a moved id. getOffsetVidSN supplies the old-to-new mapping that
 * the inherited replaceVid uses.
 */
package vig.utility.resource;

import vig.core.communityservice.CommunityService;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.vrengine.reference.ReferenceFactory;

/**
 * 虚拟模型中id的移动类
 * 
 */
public class VRMover extends VRMoveCommon {
    /**
     * This signed amount is added to each serial. Zero makes move do nothing, and the sign chooses
     * the sort direction in setMovedVID.
     */
    private int offset = 0; // 移动VID的长度

    /**
     * 初始化对象
     */
    public VRMover() {
        try {
            // All toolkits share the system session container. If a construction throws, the later
            // fields stay null, and processVR returns early when vrToolKit is null.
            vrToolKit = new VRToolKit(RuntimeSystem.getSystemSessionContainer());
            vrKeeper = new VRKeeper(RuntimeSystem.getSystemSessionContainer());
            prToolKit = new PRToolKit(RuntimeSystem.getSystemSessionContainer());
        }
        catch (VIGException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置vid移动的偏移量
     */
    public void setOffset(int n) {
        offset = n;
    }

    /**
     * 初始化的时候设置移动的vid列表，并按照偏移方向自动排序
     */
    public void setMovedVID(String[] vids) {
        // Must be called after setOffset. The ids become a one-column table, which is sorted on
        // that column with the direction flag following the offset sign, and the column is read
        // back. With offset zero, movedVIDs is left unchanged.
        if (getOffset() > 0)
            movedVIDs = StringUtil.getColumn(
                    StringUtil.sort(StringUtil.parallelToArray(vids, null), 0, true), 0);
        else if (getOffset() < 0)
            movedVIDs = StringUtil.getColumn(
                    StringUtil.sort(StringUtil.parallelToArray(vids, null), 0, false), 0);
    }

    /**
     * 得到VID移动的偏移量
     */
    public int getOffset() {
        return offset;
    }

    /**
     * VRMover的入口，开始移动程序
     */
    public void move() {
        // 如果偏移量为零，直接返回
        if (getOffset() == 0)
            return;
        // 如果偏移量不为零，但是没有任何需要移动的vid，直接返回
        if (movedVIDs == null || movedVIDs.length == 0)
            return;
        // Moved ids are handled one at a time in sorted order, each as a full move rather than a
        // check.
        for (int i = 0; i < movedVIDs.length; i++) {
            System.out.println("start to moving " + StringUtil.getCell(movedVIDs, i) + " ...");
            processVR(StringUtil.getCell(movedVIDs, i), false);
        }

        checkOtherVIDs();
    }

    /**
     * 在全部偏移完成後，在检查一遍其他的VR
     */
    private void checkOtherVIDs() {
        // Passing null asks vrKeeper for every id, and ids already in movedVIDs are skipped
        // because move has handled them.
        String[] allVids = getAllVID(null);
        if (allVids == null || allVids.length == 0)
            return;
        for (int i = 0; i < allVids.length; i++) {
            if (!StringUtil.isElementIgnoreCase(movedVIDs, StringUtil.getCell(allVids, i))) {
                System.out.println("start to checking " + StringUtil.getCell(allVids, i) + " ...");
                processVR(StringUtil.getCell(allVids, i), true);
            }
        }
    }

    /**
     * VR处理程序
     */
    private void processVR(String vid, boolean justCheckVID) {
        // Ids are skipped when they are not encoded, when their decoded first part is not a local
        // community, or when their second part is a system address. Failures below are printed,
        // not thrown.
        if (!Encode.isEncode(vid))
            return;
        if (vrToolKit == null)
            return;
        try {
            String[] vs = Encode.decode(vid);
            if (!CommunityService.isLocal(StringUtil.getCell(vs, 0)))
                return;
            if (Encode.isSystemAddress(StringUtil.getCell(vs, 1)))
                return;
            VirtualRelation vr;
            if ((vr = vrToolKit.getVR(vid)) == null)
                return;
            // 如果VR真的需要修改，改程序将首先判断那些VID发生了变化
            // 然后在判断哪些变化会影响当前，需要修改当前VR
            ReferenceFactory rf = new ReferenceFactory();
            // 收集其他子VR
            String[] publishPointers = rf.getAllReferencedRelation(vr);
            // 加入其他的子VR及其关系定位，并去重
            publishPointers = addOtherSubVR(vr, vid, publishPointers);
            // 选出需要移动的
            String[] needMoveVids = getNeedMoveVid(publishPointers);
            // 如果仅仅是检查，且没有需要移动的，则略去他
            if (justCheckVID && (needMoveVids == null || needMoveVids.length == 0))
                return;
            // 将修改的元素进行修改
            setVRMovedID(vr, needMoveVids);
            // 不是检查时，按照偏移量计算当前vr的vid
            if (!justCheckVID)
                vr.vid = computeOffsetSN(vr.vid);
            // The relation is saved under its old vid even after vr.vid holds the shifted serial.
            // In move mode it is saved even when needMoveVids is null, because its own serial
            // changed.
            saveVR(vr, vr.cid, vid);
            // 只有基模型才存在与资源模型相关的问题
            if (!vr.isBasic || justCheckVID)
                return;
            PhysicalRelation pr;
            // The first entry of the reference list is used as the physical relation's key. Only
            // basic relations in move mode get here, and only references to this relation's old
            // vid are rewritten.
            if ((pr = prToolKit.getPR(StringUtil.getCell(publishPointers, 0))) == null)
                return;
            // 同步修改与其相关的
            movePRAttribute(pr, new String[] { vid });
            savePR(pr, vr.cid, pr.sid);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getOffsetVidSN(String vid) {
        if (StringUtil.isNullOrEmpty(vid))
            return null;
        try {
            String[] vs = Encode.decode(vid);
            // The second decoded part is shifted, and the id is re-encoded from the first part,
            // the new serial and the fourth part parsed as an int. A non-empty third part is
            // re-attached with encodeAttribute, and empty input or a decode failure gives null.
            String sn = computeOffsetSN(StringUtil.getCell(vs, 1));
            vid = Encode.encode(StringUtil.getCell(vs, 0), sn, StringUtil
                    .parseInt(StringUtil.getCell(vs, 3)));
            if (StringUtil.isNullOrEmpty(StringUtil.getCell(vs, 2)))
                return vid;
            else
                return Encode.encodeAttribute(vid, StringUtil.getCell(vs, 2));
        }
        catch (VIGException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 那序号在上面的基础上加上偏移量
     */
    private String computeOffsetSN(String sn) {
        // The sum is formatted by standardCode to length Encode.oLen; for example, serial 120 with
        // offset -50 gives 70 before formatting.
        return Encode.standardCode("" + (StringUtil.parseInt(sn) + getOffset()), Encode.oLen);
    }

    public static void main(String[] args) {
        String[] vids = new String[] { "00005500658", "00005500056", "00005500054", "00005500052" };

        VRMover vi = new VRMover();
        // The offset is set first because setMovedVID reads it to choose the sort direction.
        vi.setOffset(-50);
        vi.setMovedVID(vids);
        vi.move();
    }
}

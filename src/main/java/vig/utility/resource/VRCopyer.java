/*
 * Copies virtual relations from one community to another by rewriting their community code and the
 * ids they reference. setCid must come first, since it builds the source community's toolkits and
 * keepers that setCopyVID and copy use. setCopyVID picks either every VID of the source community
 * or a given list, and that choice decides whether copy remaps all referenced ids and finally
 * rewrites every physical relation of the community, or remaps selectively and fixes only each
 * basic relation's physical relation. getOffsetVidSN overrides the id mapping so that re-encoded
 * ids carry the target community.
 */
package vig.utility.resource;

import vig.core.SessionContainer;
import vig.core.communityservice.CommunityService;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.reference.ReferenceFactory;

/**
 * 复制一个社区的virtualRelation
 */
public class VRCopyer extends VRMoveCommon {

	private String sourceCid = null;

	private String targetCid = null;

	private boolean copyAllVids = false;

	public VRCopyer() {

	}

	/**
	 * 设置源cid 和目标cid
	 * 
	 * @param fromCid
	 * @param toCid
	 */
	public void setCid(String fromCid, String toCid) {
		sourceCid = fromCid;
		targetCid = toCid;
		// A failure here is only printed; copy then skips every id while vrToolKit is null.
		try {
			SessionContainer con = RuntimeSystem.getCommunitySessionContainer(sourceCid);
			vrToolKit = new VRToolKit(con);
			vrKeeper = new VRKeeper(con);
			prToolKit = new PRToolKit(con);
			prKeeper = new PRKeeper(con);
		}
		catch (VIGException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 指定复制社区内的某些virtualRelation
	 * 
	 * @param vids
	 */
	public void setCopyVID(String[] vids) {
		// A null or empty list means the whole community, which also switches copy to full
		// remapping and the final pass over physical relations.
		if (vids == null || vids.length == 0) {
			movedVIDs = getAllVID(SQLUtil.composeSQL("cid", sourceCid));
			copyAllVids = true;
		} else {
			movedVIDs = vids;
			copyAllVids = false;
		}
	}

	public void copy() {
		if (movedVIDs == null || movedVIDs.length == 0) {
			return;
		}

		// Each id is handled in its own try block, so a failure is printed and the loop goes on
		// with the next id.
		for (int i = 0; i < movedVIDs.length; i++) {
			System.out.println("start to replacing cid code of " + StringUtil.getCell(movedVIDs, i)
					+ " ...");
			try {
				String localVid = StringUtil.getCell(movedVIDs, i);
				// Skipped ids are those not encoded, those of non-local communities,
				// system-address ids and ids with no stored relation.
				if (Encode.isEncode(localVid) == false) {
					continue;
				}
				if (vrToolKit == null) {
					continue;
				}
				String[] localDecode = Encode.decode(localVid);
				if (CommunityService.isLocal(StringUtil.getCell(localDecode, 0)) == false) {
					continue;
				}
				if (Encode.isSystemAddress(StringUtil.getCell(localDecode, 1))) {
					continue; // 系统社区的vr不需处理
				}
				VirtualRelation vr = vrToolKit.getVR(localVid);
				if (vr == null) {
					continue;
				}
				// Collects every relation this VR references plus its sub VRs; in selective mode
				// getNeedMoveVid narrows that list before setVRMovedID rewrites the ids.
				String[] allVids = new ReferenceFactory().getAllReferencedRelation(vr);
				allVids = addOtherSubVR(vr, localVid, allVids);

				String[] movedVids = allVids;
				if (!copyAllVids) {
					movedVids = getNeedMoveVid(allVids);
				}

				setVRMovedID(vr, movedVids);

				vr.cid = targetCid;
				// cid is switched before saving, and the original local id is passed alongside the
				// source community.
				saveVR(vr, sourceCid, localVid);
				// In selective mode, the physical relation of a basic VR (the first referenced id)
				// gets its referencedBy links remapped but keeps its sid.
				if (vr.isBasic && !copyAllVids) {
					PhysicalRelation pr = prToolKit.getPR(StringUtil.getCell(allVids, 0));
					if (pr != null) {
						this.replaceRelationVids(false, pr);
						this.savePR(pr, sourceCid, pr.sid);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After all VRs are done, a full copy also rewrites every physical relation of the source
		// community.
		if (copyAllVids) {
			this.replaceCommunityRelations();
		}
	}

	private void replaceCommunityRelations() {
		try {
			// Matches relations whose sid starts with the source community code, using a LIKE
			// pattern.
			PhysicalRelation[] prs = this.prKeeper.getCommunityPR(sourceCid, SQLUtil.composeSQL("sid", sourceCid + "%", "like"));
			if (prs == null || prs.length == 0) {
				return;
			}
			PhysicalRelation pr = null;
			for (int i = 0; i < prs.length; i++) {
				pr = prs[i];
				if (pr == null) {
					continue;
				}
				try {
					// System relation tables are left alone; each other relation has its sid and
					// links remapped and is saved under its old id.
					if (Encode.isSystemAddress(StringUtil.getCell(Encode.decode(pr.sid), 1))) { // 跳过系统关系表
						continue;
					}
					String oldPrid = pr.sid;
					replaceRelationVids(true, pr);
					savePR(pr, sourceCid, oldPrid);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * isReplaceSid true also remaps the relation's own sid; the referencedBy value of each
	 * non-null attribute is always remapped through the inherited replaceVid.
	 */
	private void replaceRelationVids(boolean isReplaceSid, PhysicalRelation pr) {
		if (isReplaceSid) {
			pr.sid = replaceVid(pr.sid, new String[] { pr.sid });
		}
		PhysicalRelation.PhysicalAttributes[] attrs = pr.getAttributes();
		if (attrs == null || attrs.length == 0) {
			return;
		}
		PhysicalRelation.PhysicalAttributes attr = null;
		for (int j = 0; j < attrs.length; j++) {
			attr = attrs[j];
			if (attr == null) {
				continue;
			}
			attr.referencedBy = replaceVid(attr.referencedBy, attr.referencedBy);
		}
	}

	@Override
	public String getOffsetVidSN(String sourVidSN) {
		// Blank input gives null, and so does a decode or encode failure; otherwise cell 1 and the
		// number in cell 3 are re-encoded with targetCid, and a non-empty cell 2 is added back as
		// an attribute code.
		if (StringUtil.isNullOrEmpty(sourVidSN)) {
			return null;
		}
		try {
			String[] decode = Encode.decode(sourVidSN);
			String vid = StringUtil.getCell(decode, 1);
			String result = Encode.encode(targetCid, vid, StringUtil.parseInt(StringUtil
					.getCell(decode, 3)));
			if (StringUtil.isNullOrEmpty(StringUtil.getCell(decode, 2))) {
				return result;
			}
			return Encode.encodeAttribute(result, StringUtil.getCell(decode, 2));
		}
		catch (VIGException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies all virtual relations of community "00008" into "00007".
	 */
	public static void main(String[] args) {
		VRCopyer copyer = new VRCopyer();
		copyer.setCid("00008", "00007");
		copyer.setCopyVID(null);
		copyer.copy();
	}
}

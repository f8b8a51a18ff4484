/*
 * Deletes a community's virtual relations and, when all of them are removed, also the physical
 * relations whose sid begins with that community id. setCid must run first, because it opens the
 * community's session container, builds the factories and keepers, and sets the communityId that
 * setDeleteVID reads. delete then removes each VID through VRFactory, and deleteAll decides
 * whether deleteCommunityPR follows.
 */
package vig.utility.resource;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

/**
 * VR的删除.它不是通用类.在社区VRM中,功能:
 * 删除一个删除社区的所有VR
 */
public class VRDeleter
    extends VRMoveCommon {
  /**
   * Community whose session container is opened and whose id goes into both the VID and the PR
   * conditions.
   */
  private String communityId = null;

  /**
   * Set to true only when setDeleteVID received a null or empty array, and delete runs the PR
   * cleanup only in that case.
   */
  private boolean deleteAll = false;

  private VRFactory vrFactory = null;

  private PRFactory prFactory = null;

  /**
   * 删除社区所有VR信息
   * @param aCommunityId String
   */
  public void deleteCommunityResource(String aCommunityId) {
    // Passing null makes setDeleteVID collect every VID of the community, so the PR cleanup runs
    // after the VRs are gone.
    this.setCid(aCommunityId);
    this.setDeleteVID(null);
    this.delete();
  }

  public void setCid(String cid) {
    this.communityId = cid;
    try {
      SessionContainer container = RuntimeSystem.getCommunitySessionContainer(
          this.communityId);
      vrFactory = new VRFactory(container);
      vrKeeper = new VRKeeper(container);

      prFactory = new PRFactory(container);
      prKeeper = new PRKeeper(container);
    }
    catch (VIGException ce) {
      // Without a session container the factories and keepers cannot be built, so the failure
      // is passed on to the caller.
      throw new IllegalStateException("cannot get session container of " + cid, ce);
    }
  }

  /**
   * 如果删除某些VR,应该初始该值.
   * 如果为空,则由程序自动获取该社区所有VR,并全部删除.
   * @param vIds String[]需要删除的VR的VID
   */
  public void setDeleteVID(String[] vIds) {
    // An explicit list is used as given, and deleteAll is cleared so the PR records are kept.
    if (vIds != null && vIds.length != 0) {
      this.movedVIDs = vIds;
      deleteAll = false;
      return;
    }
    String con = SQLUtil.composeSQL("cid", communityId);
    this.movedVIDs = this.getAllVID(con);
    deleteAll = true;
  }

  /**
   * 删除VR
   */
  public void delete() {
    // With a null or empty list neither VRs nor PRs are touched.
    if (movedVIDs == null || movedVIDs.length == 0) {
      return;
    }
    // The first failing delete ends the loop and skips the remaining VIDs, and the PR cleanup
    // below is then skipped as well.
    try {
      for (int i = 0; i < this.movedVIDs.length; i++) {
        System.out.println("start to replacing cid code of " +
                           StringUtil.getCell(this.movedVIDs, i) + " ...");
        this.vrFactory.DeleteObject(StringUtil.getCell(this.movedVIDs, i));
      }
    }
    catch (Exception ve) {
      ve.printStackTrace();
      return;
    }
    if (deleteAll) {//只有在删除所有VR的时候，才删除有关的PR信息
      this.deleteCommunityPR();
    }
  }

  /**
   * 删除属于该cid的有关VR的PR
   */
  private void deleteCommunityPR() {
    try {
      // The sid condition is a like pattern of the community id followed by %, so it matches every
      // PR whose sid begins with that id.
      PhysicalRelation[] prs = prKeeper.getCommunityPR(communityId,
          SQLUtil.composeSQL("sid", communityId + "%", "like"));
      if (prs == null || prs.length == 0) {
        return;
      }
      PhysicalRelation pr = null;
      for (int i = 0; i < prs.length; i++) {
        pr = prs[i];
        // Null entries are skipped, and any exception aborts the rest of the loop and is only
        // printed.
        if (pr != null) {
          this.prFactory.DeleteObject(pr.sid);
        }
      }
    }
    catch (Exception pve) {
      pve.printStackTrace();
    }
  }

  /**
   * Deletes four listed VIDs, and because the list is explicit the PR records stay.
   */
  public static void main(String args[]) {
    VRDeleter d = new VRDeleter();
    d.setCid("00007");
    String[] vids = new String[4];
    vids[0] = "00007500006";
    vids[1] = "00007500000";
    vids[2] = "00007580002";
    vids[3] = "00007580000";

    d.setDeleteVID(vids);
    d.delete();
  }
}

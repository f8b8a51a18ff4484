/*
 * Replaces a failed ant thread's composer factory with one built for another VR and runs the
 * thread again. reRun finds the thread's slot among its parent's sub-factories, builds the
 * replacement and puts it into both the thread and the family's factory array. It rebinds to a
 * different VR only when the factory has no excluded vids: the old VR is marked unavailable, the
 * parent's sub-RD records are updated and the vid is excluded on every ancestor. A new factory is
 * built only when a parent exists; otherwise reRun returns without running. Replica lookup and
 * marking a VR unavailable act only when haMode is 1.
 */
package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.bind.Bind;
import vig.core.vrengine.composer.antthread.AntFamily;
import vig.core.vrengine.composer.antthread.AntThread;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;
import vig.library.systemdeploy.databasedeploy.DeployInit;

/**
 * Re-runs a failed ant thread on a replica VR.
 */
public class HighAvailability {

  private AntFamily family = null;
  private AntThread thread = null;

  // HA mode; 1 enables replica handling
  private static int haMode = ResourceUtil.HighAvailability.HAMode;

  /**
   * Index of the failed factory in the parent's subCFs; stays -1 without a parent or a match.
   */
  private int subRDIndex = -1;

  public HighAvailability(AntFamily family, AntThread thread) {
    this.family = family;
    this.thread = thread;
  }

  public void reRun() {

    // get subRDIndex
    ComposerFactory superCF = thread.CF.superCF;
    if(superCF != null) {
      for(int i = 0; i < superCF.subCFs.length; i++) {
        if(thread.CF.equals(superCF.subCFs[i])) {
          this.subRDIndex = i;
          break;
        }
      }
    }

    ComposerFactory usedCF = createReplacementFactory(thread.CF);
    if(usedCF == null) {
      return;
    }

    thread.CF = usedCF;
    // The family's factory array is updated at the thread's index so it holds the same replacement
    // factory.
    family.CFArray[thread.Ant_Index] = usedCF;

    thread.run();

  }

  private ComposerFactory createReplacementFactory(ComposerFactory cf) {

    try {

      ComposerFactory newCF = null;
      ResourceDescriptor rd = null;

      // A factory that already has excluded vids is rebuilt on its own descriptor instead of
      // rebinding.
      if(StringUtil.isNull(cf.ExcludeVid)) {

        BindParams bindParams = cf.rd.getBindParams();

        setVRUnavailable(bindParams.getVid());

        // bind to another VR

        Bind bind = new Bind();
        // Excluding the failed vid makes the bind choose another VR, and the new descriptor keeps
        // the old sub-RD index.
        bind.setExcludeVid(bindParams.getVid());
        String newRdKey = bind.bind(bindParams);

        ResourceDescriptor newRD = RDKeeper.getInstance().getRD(newRdKey);
        newRD.setSubRDIndexOld(cf.rd.rdIndex);

        // replace
        if(thread.CF.superCF != null) {

          ComposerFactory superCF = thread.CF.superCF;
          superCF.rd.setSubRDIndex(newRdKey, subRDIndex);

          // Slot subRDIndex of the parent's subRDIds gets the new key.
          superCF.subRDIds = StringUtil.fill(superCF.subRDIds, subRDIndex, null, newRdKey, false, true);

        }

        rd = newRD;

        // The failed vid is added to every ancestor's exclusions, starting at the parent, not on
        // cf itself.
        appendExcludeVid(cf, cf.rd.getVid());

      } else {
        rd = cf.rd;
      }

      if(thread.CF.superCF != null) {
        RDGraph graph = new RDGraph(rd);
        graph.constructPath();

        newCF = new ComposerFactory(rd, graph, thread.CF.superCF.constructList, thread.CF.superCF.lockedVR, thread.CF.superCF.releasedVR, thread.CF.superCF.getThreadMode(), false,
            thread.CF.superCF, thread.CF.superCF.graphNeighbor, thread.CF.superCF.getThreadLifeCycleId());

        if(!VDBOPT.isConstructMode()) {
          newCF.HAreRun = true;
        }

        newCF.getAppendToken(graph.getAllSubVid());
        String[] allSubVid = graph.getAllSubVid();

        if(newCF.graphNeighbor != null) {
          newCF.graphNeighbor.appendVid(allSubVid);
          newCF.graphNeighbor.resetGraphNeighbor(thread.CF, newCF);
        }

        // init parameters
        setCF(newCF);

        // replace
        if(thread.CF.superCF != null) {

          ComposerFactory tempCF = thread.CF.superCF;
          tempCF.subCFs[subRDIndex] = newCF;

          tempCF.removeShouldView(newCF.rd.getVid());

          tempCF.setSubSQL(newCF);

          tempCF.initSubCFMode(newCF, this.family.getTryExecuteConstructGraph());

          // When the parent has reached execution procedure 2 or more, the replacement starts at
          // procedure 1.
          if(tempCF.getExecutionProcedure() >= 2) {
            newCF.setExecutionProcedure(1);
          }

        }

      }

      return newCF;

    } catch(VIGException ve) {
      ve.printStackTrace();
      family.fillExpCollector(ve);
      return null;
    }

  }

  /**
   * Gives the new factory the failed factory's pushed-down query, binds it and removes its vid
   * from the construct list. thread.CF must still be the failed factory, as it is when this runs
   * inside createReplacementFactory.
   */
  public void setCF(ComposerFactory cf) throws VIGException {

    // reuse the query of the failed factory
    cf.pushDownQuery = thread.CF.pushDownQuery;

    RealComposer.realBind(cf);

    cf.removeFromConstructList(cf.rd.getVid());

  }

  /**
   * Walks up the parent chain; with parent P and grandparent G, both get the vid appended.
   */
  private void appendExcludeVid(ComposerFactory cf, String excludeVid) {

    if(cf.superCF != null) {
      cf.superCF.ExcludeVid = StringUtil.appendToArray(cf.superCF.ExcludeVid, excludeVid);
      appendExcludeVid(cf.superCF, excludeVid);
    }

  }

  /**
   * Returns the replica VR of the given vid, or null when HA is off.
   *
   * @param vid String
   * @return String
   */
  public static String getReplicaVR(String vid) throws VIGException {

    return getReplicaVR(vid, null);

  }

  /**
   * Returns null unless haMode is 1; exceptVid may be null.
   */
  public static String getReplicaVR(String vid, String[] exceptVid) throws VIGException {

    String destVid = null;

    if(haMode == 1) {
      destVid = DeployInit.getInstance(null).getReplicaVid(vid, exceptVid);
    }

    return destVid;

  }

  public static void setVRUnavailable(String vid) {
    if(haMode == 1) {
      MasterSlaveMonitor.getInstance().addUnavailable(vid);
    }
  }

  /**
   * Marks a fixed vid unavailable and prints its replica VR.
   */
  public static void main(String[] args) throws VIGException {
    String vid = "00002500092";
    setVRUnavailable(vid);
    String ret = getReplicaVR(vid);
    System.out.println("HighAvailability.getReplicaVR(" + vid + ")=" + ret);

  }

}

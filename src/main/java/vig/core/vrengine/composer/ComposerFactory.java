/*
 * Builds a tree of composers, one per resource descriptor, and with it either passes each virtual
 * relation's query through to its sources or dumps sub results into a temp table. A top composer
 * is created from a descriptor and takes lock tokens through getToken. Then construct, reached
 * from constructGraph or through the QueryGraphScheduler, creates one sub composer per sub
 * descriptor, sets their push-down queries and modes, runs them as an AntFamily and merges their
 * road maps and expression collectors. Sub composers share the top's construct list, locked and
 * released lists, RDGraph, GraphNeighbor and thread life cycle id. The executionResult chosen
 * while constructing decides which vids publishResultVids releases, and neighbors coordinate
 * through wait and notifyAll on composer monitors.
 */
package vig.core.vrengine.composer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import vig.core.SessionContainer;
import vig.core.configure.VigConfig;
import vig.core.exception.MediatorDatabaseException;
import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadUtil;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.composer.antthread.AntFamily;
import vig.core.vrengine.dataengine.MediatorDatabaseService;
import vig.core.vrengine.query.ComposedQuery;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.query.QueryFactory;
import vig.core.vrengine.reference.ReferenceFactory;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;

public class ComposerFactory {
    /**
     * Built from rd in bindResource; stays null when the descriptor was null, and getRF then
     * returns null.
     */
    QueryFactory queryFactory = null;
    public ResourceDescriptor rd = null;
    private VirtualRelation virtualRelation = null;
    /**
     * Vids shared by every composer of one tree. finishConstruct adds a vid once its temp table
     * holds an effective result with an empty push-down where, and checkNeedConstruct treats a
     * listed vid as already built.
     */
    ArrayList constructList = null;
    /**
     * Set by getToken when the cached table is already effective; checkNeedConstruct then returns
     * false with the result "none".
     */
    private boolean effectiveTopVR = false;
    private boolean passThroughed = false;
    /**
     * Vids of sub composers that ended up passed through. publishResultVids and propagateSubVids
     * cut them from the released set unless VDBOPT.resetReRunConstruct() holds.
     */
    private String[] passThroughSubVids = null;
    ArrayList passThroughSubCFs = null;
    String[] subVids = null;
    /**
     * Same index as subRDIds. A slot is null when its descriptor was missing or its relation was
     * excluded, so every loop over it checks for null.
     */
    ComposerFactory[] subCFs = null;
    boolean constructPending = false;
    private boolean bottomUpChecked = false;
    private boolean bottomUpTryChecked = false;
    /**
     * Parent composer; null for the top, which stops propagateSubVids and the parent reset in
     * resetShouldViewState.
     */
    public ComposerFactory superCF = null;
    String[] passThroughVids = null;
    public boolean isTopVR = false;
    private ComposedQuery composedQuery = null;
    boolean realTime = false;
    /**
     * Shared with all sub composers and synchronized on when changed; lockVR and getAppendToken
     * append to it.
     */
    ArrayList lockedVR = null;
    ArrayList releasedVR = null;
    /**
     * Vids that passed-through children hand up through propagateSubVids; released together with
     * the direct subs on "SubAndWaiting" and then cleared.
     */
    private String[] extraSubVids = null;
    private boolean threadMode = true;
    String[] allSubDBMS = null;
    /**
     * Data sources below this composed VR, read from the RDGraph; non-null is passed to each sub
     * as shouldViewPending.
     */
    public String[][] AllSubDataSource = null;
    /**
     * -1 means unset. setSubSQL fills both levels from the parent's ReferenceFactory,
     * canUseViewCache can force them to 1, and getQuerySubSQL builds SQL only when one of them is
     * above 0.
     */
    int fromViewLevel = -1;
    int whereViewLevel = -1;
    private boolean viewFlagged = false;
    boolean tryPending = false;
    /**
     * Makes checkNeedConstruct return true without further checks; cleared by resetShouldViewState
     * and by reconstructSubs.
     */
    private boolean shouldViewPending = false;
    String[] subRDIds = null;
    private Query[] constructQueries = null;
    private String[] referenceOperators = null;
    PushDownEngine pushDownEngine = null;
    private PassThroughData passThroughData = null;
    String neighborPushDownWhere = null;
    PushDownQuery pushDownQuery = null;
    private boolean localComposed = false;
    ArrayList waitNeighbors = null;
    ArrayList notifyNeighbors = null;
    private boolean finished = false;
    private boolean tryFinished = false;
    GraphNeighbor graphNeighbor = null;
    boolean ignoredSubVR = false;
    /**
     * One of "none", "Self", "Sub", "AllSub" or "SubAndWaiting"; publishResultVids maps each to
     * the set of vids it releases, and "none" releases nothing.
     */
    private String executionResult = "AllSub";
    /**
     * 0 means graph mode and 1 table mode; in graph mode getThreadMode returns false, and most
     * steps that release, notify or record stages return early.
     */
    private int constructMode = 1;
    /**
     * 0 construct graph, 1 construct table, 2 execution graph, 3 pre-trying graph, as read by the
     * is* predicates.
     */
    private int executionProcedure = 1;
    /**
     * Set only in table mode: 0 on executeGraph, 1 when construct starts, 2 while subs run, 4 when
     * finished. isDataSetReady also accepts 3 or more once the least data set is reached.
     */
    private int executionStage = 0;
    private boolean tempTableCreated = false;
    private boolean tempTableChecked = false;
    /**
     * Only set for a basic VR, by refreshBasicDBMS, when all its source DBMS match the cache DBMS;
     * canPassThroughBasic clears it when it cannot pass through.
     */
    private boolean sameDBMS = false;
    private boolean terminated = false;
    private boolean upToLeastDataSet = false;
    AntFamily antFamily = null;
    /**
     * 1 at the top and one more per level via initSubCFMode; getLeastDataSet uses it as the
     * prefetch index.
     */
    private int subLevel = 1;
    private RDGraph rdGraph = null;
    private boolean selfExpCollector = false;
    private String[][] expCollector = null;
    private String[][] roadMap = null;
    private String[] localRoadMap = null;
    public ComposedQuery UserComposedQuery = null;
    private String[] indexScheduledVids = null;
    private String[] excludedRelations = null;
    private String threadLifeCycleId = null;
    public String[] ExcludeVid = null;
    public String[][] PassThroughDataArray = null;
    /**
     * -1 undecided, 0 cannot use pass-through data (setNotPassThroughDataMode), 1 pass-through
     * data mode; reconstructSubs resets a sub to -1.
     */
    public int PassThroughDataMode = -1;
    /**
     * 0 on the first pass. A sub's resetShouldViewState sets its parent to 1, so reconstructSubs
     * reruns pending subs. Those subs get 2, so construct skips its setup blocks for them.
     */
    private int constructPhase = 0;
    /**
     * When true, neither canPassThroughBasic nor canPassThroughedSubSQLComposedVR allows passing
     * through.
     */
    public boolean HAreRun = false;

    /**
     * Constructor for sub composers: the construct list, lock lists, RDGraph and GraphNeighbor are
     * the parent's own objects, so changes made by any composer are seen by all. The push-down
     * engine and pass-through data are created before the descriptor is bound, the reverse of the
     * top constructor's order.
     */
    public ComposerFactory(ResourceDescriptor rd, RDGraph rdGraph, ArrayList constructList, ArrayList lockedVR, ArrayList releasedVR, boolean threadMode,
                           boolean shouldViewPending, ComposerFactory superCF, GraphNeighbor graphNeighbor, String threadLifeCycleId) throws VIGException {
        this.rdGraph = rdGraph;
        this.constructList = constructList;
        this.lockedVR = lockedVR;
        this.releasedVR = releasedVR;

        this.threadMode = threadMode;
        this.shouldViewPending = shouldViewPending;
        this.superCF = superCF;
        this.graphNeighbor = graphNeighbor;
        pushDownEngine = PushDownEngine.getInstance(this);
        passThroughData = PassThroughData.getInstance(this);
        this.threadLifeCycleId = threadLifeCycleId;
        bindResource(rd);
    }

    /**
     * Top composer constructor: creates fresh shared lists and marks isTopVR. bindResource runs
     * first because getUserComposedQuery needs the queryFactory it creates.
     */
    public ComposerFactory(ResourceDescriptor rd) throws VIGException {
        threadLifeCycleId = SystemUtil.getThreadID();
        constructList = new ArrayList();
        releasedVR = new ArrayList();
        lockedVR = new ArrayList();
        isTopVR = true;

        bindResource(rd);
        pushDownEngine = PushDownEngine.getInstance(this);
        UserComposedQuery = this.getUserComposedQuery();
        passThroughData = PassThroughData.getInstance(this);
    }

    public void setRealTime(boolean realTime) throws VIGException {
        this.realTime = realTime;
    }

    public void setThreadMode(boolean threadMode) {
        this.threadMode = threadMode;
    }

    /**
     * Graph mode forces single-threaded work whatever threadMode holds.
     */
    public boolean getThreadMode() {
        if (isConstructGraphMode())
            return false;
        else
            return threadMode;
    }

    /**
     * When the cached table is already effective, only this vid is locked (minus fromVids) and
     * effectiveTopVR makes later construction return "none". Otherwise the RDGraph paths are built
     * and every sub vid plus this vid, minus fromVids, is locked; a GraphNeighbor over those vids
     * is made if none was given.
     */
    public void getToken(String[] fromVids) throws VIGException {
        if (rd == null)
            return;

        if (checkEffective()) {
            lockVR(StringUtil.cutEqualElementFromArray(new String[] {rd.getVid()}, fromVids));
            effectiveTopVR = true;
            return;
        }

        rdGraph = new RDGraph(rd);
        rdGraph.constructPath();
        String[] subVids = rdGraph.getAllSubVid();
        String[] aps = StringUtil.appendToArray(subVids, rd.getVid());

        if (this.graphNeighbor == null)
            graphNeighbor = new GraphNeighbor(aps);

        lockVR(StringUtil.cutEqualElementFromArray(aps, fromVids));
    }

    /**
     * Vids still held by this tree, meaning locked and not yet released, are recorded again in
     * lockedVR without taking a new token. The rest are gathered into newAlias and locked through
     * lockVR, which acquires tokens. Example: with A locked and unreleased, vids [A, B] appends A
     * directly and passes [B] to lockVR.
     */
    public void getAppendToken(String[] vids) {
        if (StringUtil.isNull(vids))
            return;

        synchronized (lockedVR) {
            String[] allReleaseVR = StringUtil.cutEqualElementFromArray(getHaveLockedVR(), getHaveReleasedVR());
            String[] newAlias = null;

            for (int iVr = 0; iVr < vids.length; iVr++) {
                if (StringUtil.isElement(allReleaseVR, vids[iVr]))
                    lockedVR = StringUtil.appendToArray(lockedVR, new String[] {vids[iVr]});
                else
                    newAlias = StringUtil.appendToArray(newAlias, vids[iVr]);
            }

            lockVR(newAlias);
        }
    }

    /**
     * A null descriptor leaves the composer unbound. localComposed is computed only for composed
     * VRs, so a basic VR keeps false.
     */
    private void bindResource(ResourceDescriptor rd) throws VIGException {
        if (rd == null)
            return;

        this.rd = rd;
        virtualRelation = rd.getVR();
        if (virtualRelation != null)virtualRelation.initAppendAlias(this.getThreadLifeCycleId());
        queryFactory = new QueryFactory(this.rd);
        if (this.rd.isBasicVR())
            return;
        this.localComposed = VDBOPT.shouldLocalComposed(this.rd.isBasicVR(), this.rd.getDeputyVrCid());
    }

    /**
     * Runs one construct pass in graph mode. setThreadMode(getThreadMode()) stores false, because
     * getThreadMode reports false once the mode is 0. The construct list is cleared afterwards.
     */
    public void constructGraph() throws VIGException {
        this.setConstructMode(0);
        setThreadMode(getThreadMode());
        this.setExecutionProcedure(0);
        this.upToLeastDataSet = false;
        this.setTerminated(false);
        this.setFinishWaiting(false);
        this.setTryFinishWaiting(false);

        construct();
        this.clearConstructList();
    }

    public void construct() throws VIGException {
        try {
            // Only table mode records an executionResult here, and the push-down where is checked,
            // which may mark neighbors to ignore.
            boolean needToConstruct = this.checkNeedConstruct(this.isConstructTableMode(), true);
            if (!needToConstruct) {
                resetShouldViewState();
                return;
            }
           this.setExecutionStage(1);
            if (constructPhase == 0) {
                // For the top, push-down queries are set first unconditionally and again with the
                // flag saying whether the top VR itself needs no construction.
                if (isTopVR) {
                    pushDownEngine.setTopPDQ();
                    pushDownEngine.setTopPDQ(this.dontToConstructTopVR());
                }
                // The neighbor's push-down where is handed over before realBind; a locally
                // composed VR skips realBind.
                pushDownQuery.setNotNeighborPushDownWhere(neighborPushDownWhere);
                if (!this.getShouldVRLocalComposed()) RealComposer.realBind(this);
            }
            if (constructPhase == 0) {
                // Setup blocks run only in phase 0; a sub rerun by reconstructSubs has phase 2 and
                // keeps its earlier subs.
                subRDIds = StringUtil.toArray(rd.getSubRDIndex());

                if (subRDIds != null && subRDIds.length != 0) {
                    subVids = new String[subRDIds.length];
                    ResourceDescriptor loopRD = null;

                    // subVids stays parallel to subRDIds, with a null entry where the descriptor
                    // is gone.
                    for (int iSubID = 0; iSubID < subRDIds.length; iSubID++) {
                        loopRD = RDKeeper.getInstance().getRD(subRDIds[iSubID]);
                        if (loopRD != null)
                            subVids[iSubID] = loopRD.getVid();
                    }
                    if (graphNeighbor != null)
                        graphNeighbor.setIgnoreSubVR(subVids, this, false);
                }
            }
            if (constructPhase == 0)
                if (!rd.isBasicVR() && subRDIds != null && subRDIds.length > 0) {
                    // The sub data sources decide subSQL, which each new sub receives as
                    // shouldViewPending.
                    AllSubDataSource = rdGraph.getAllSubDataSource(rd.getVid());
                    allSubDBMS = rdGraph.getAllSubDBMS(rd.getVid());
                    boolean subSQL = (AllSubDataSource != null);

                    subCFs = new ComposerFactory[subRDIds.length];
                    ResourceDescriptor loopRD = null;
                    ComposerFactory loopCF = null;

                    for (int iSubRD = 0; iSubRD < subRDIds.length; iSubRD++) {
                        loopRD = RDKeeper.getInstance().getRD(subRDIds[iSubRD]);

                        // The slot stays null and construction goes on with the other subs.
                        if (loopRD == null) {
                            System.out.println(
                                    "ComposerFactory.construct(): The SUB VR RD instance " + subRDIds[iSubRD] + " of current " + rd.getVid() +
                                    " is null, it may be deleted when the current or other threads unbind(). subCF can NOT be constructed successfully");
                        } else {
                            loopCF = new ComposerFactory(loopRD, rdGraph, constructList, lockedVR, releasedVR, getThreadMode(), subSQL, this, graphNeighbor,
                                                         getThreadLifeCycleId());
                            subCFs[iSubRD] = loopCF;
                        }
                    }
                    // Order matters: setupSubPushDown collects index-scheduled vids,
                    // removeExcludedSubs then calls getQuery, which turns them into
                    // excludedRelations and drops those subs, and only surviving subs get their
                    // modes.
                    setupSubPushDown();
                    removeExcludedSubs();
                    initSubCFModes();

                    passThroughData.setPassThroughData(0, this.getThreadLifeCycleId());
                    AntFamily family = this.createSubFamily();
                    this.setExecutionStage(2);
                    // Results are merged only after waitEnd; reconstructSubs may then run a second
                    // family for subs whose should-view state was reset.
                    family.waitEnd();
                    this.applyFamilyResults(family);
                    reconstructSubs(family);

                    // Passed-through subs are gathered once each, comparing vids
                    // case-insensitively.
                    for (int iSubVid = 0; iSubVid < subRDIds.length; iSubVid++)
                        if (family.getCF(iSubVid) != null)
                            if (family.getCF(iSubVid).passThroughed &&
                                !StringUtil.isElementIgnoreCase(passThroughSubVids, family.getCF(iSubVid).rd.getVid())) {
                                passThroughSubVids = StringUtil.appendToArray(passThroughSubVids, family.getCF(iSubVid).rd.getVid());

                                if (passThroughSubCFs == null)
                                    passThroughSubCFs = new ArrayList();

                                passThroughSubCFs.add(family.getCF(iSubVid));
                            }

                    // When the neighbor cuts multi-referenced vids from the pass-through list, the
                    // where must be rebuilt. resetWhereCondition runs in finally so it happens
                    // even if the cut throws.
                    try {
                        if (passThroughSubVids != null && passThroughSubVids.length != 0) {
                            String[] ptVids = passThroughVids;

                            if (graphNeighbor != null)
                                ptVids = graphNeighbor.cutMultiReferencedPassThroughIgnoreVR(passThroughVids, passThroughSubVids);

                            if (!StringUtil.isEqualIgnoreCase(ptVids, passThroughVids)) {
                                passThroughVids = ptVids;
                                pushDownEngine.setResetWhere(true);
                            }
                        }
                    } finally {
                        pushDownEngine.resetWhereCondition();
                    }
                }


            // Passing through skips the temp table. The result is "Self", so only this vid is
            // released, or "none" under resetReRunConstruct. Sub vids are handed to the parent as
            // extras.
            if (canPassThroughBasic() || canPassThroughedSubSQLComposedVR()) {
                this.setNotPassThroughDataMode();
                this.passThroughed = true;
                executionResult = (VDBOPT.resetReRunConstruct()) ? "none" : "Self";
                propagateSubVids();
                if(sameDBMS)this.finishConstruct(true);
                return;
            }
            this.resetShouldViewState();
            if (rd.isBasicVR()) {
                GraphVectorIntegrator integrator = GraphVectorIntegrator.getInstance(this);
                applyPackageUtil(integrator.dumpToBasicTable());
            } else {
                if (passThroughSubVids != null)
                    PassThroughReference.passThroughQuery(this);

                PassThroughView.passThroughView(this);
                // A real-time top VR that needs no table or serves sub SQL directly releases only
                // its subs and builds no composed table.
                if (this.dontToConstructTopVR() || this.topVRSubSQL()) {
                    executionResult = "Sub";
                    return;
                } else
                    passThroughData.setTOPPassThroughData(0, this.getThreadLifeCycleId());

                GraphVectorIntegrator integrator = GraphVectorIntegrator.getInstance(this);
                applyPackageUtil(integrator.dumpToComposedTable());
                executionResult = "SubAndWaiting";
            }
            // Reached after a dump; records the construct time and decides whether the cache
            // counts as effective.
            this.finishConstruct(false);
        } catch (VIGException ex) {
            System.out.println("ComposerFactory construct(): exception happened when construct() " + rd.getVid());
            throw ex;
        } finally {
            this.setExecutionStage(4);
            this.publishResultVids();
        }
    }

    /**
     * Each sub gets its push-down query by index. For a union with VR index scheduling on, a sub
     * whose push-down where the scheduler accepts is recorded in indexScheduledVids.
     */
    private void setupSubPushDown() throws VIGException {
        pushDownEngine.setSubCFPushDown(this.subCFs);
        for (int iCF = 0; iCF < subCFs.length; iCF++) {
            if (subCFs[iCF] != null) {
                pushDownEngine.setPDQ(subCFs[iCF], iCF);
                if (rd.isUnion() && ResourceUtil.Virtual_Database_Engine.VRIndexscheduler) {
                    if (VRIndexScheduler.scheduleOnVRIndex(subCFs[iCF].rd.getVid(), subCFs[iCF].pushDownQuery.getPushDownWhere()))
                        indexScheduledVids = StringUtil.appendToDistinctArray(indexScheduledVids, subCFs[iCF].rd.getVid());
                }

            }
        }
    }

    /**
     * setSubSQL must run before initSubCFMode so each sub's view levels are known from the
     * parent's ReferenceFactory.
     */
    private void initSubCFModes() {
        for (int iCF = 0; iCF < subCFs.length; iCF++)
            if (subCFs[iCF] != null) {
                this.setSubSQL(subCFs[iCF]);
                this.initSubCFMode(subCFs[iCF]);
            }
    }

    /**
     * getQuery is called for its side effect of filling excludedRelations; matching subs are then
     * dropped by vid, ignoring case.
     */
    private void removeExcludedSubs() throws VIGException {
        getQuery();
        for (int iCF = 0; iCF < subCFs.length; iCF++)
            if (subCFs[iCF] != null) {
                if (StringUtil.isElementIgnoreCase(excludedRelations, subCFs[iCF].rd.getVid()))
                    subCFs[iCF] = null;
            }
    }

    /**
     * The family is sized to all slots, so indices stay aligned with subRDIds even where slots are
     * null.
     */
    private AntFamily createSubFamily() throws VIGException {
        AntFamily family = new AntFamily(subCFs.length);
        family.setThreadMode(this.getThreadMode());

        for (int iSubCF = 0; iSubCF < subCFs.length; iSubCF++)
            if (subCFs[iSubCF] != null)family.add(subCFs[iSubCF], iSubCF);
        return family;
    }

    /**
     * Resets the tree for table mode with threads on and procedure 2, then lets the scheduler walk
     * the graph; false selects the full run rather than the try run.
     */
    public void executeGraph() throws VIGException {
        this.clearConstructList();
        extraSubVids = null;
        this.setConstructMode(1);
        this.setThreadMode(true);
        this.setExecutionProcedure(2);
        this.setExecutionStage(0);
        this.upToLeastDataSet = false;
        this.setTerminated(false);
        this.setFinishWaiting(false);
        this.setBottomUpHaveChecked(false);

        QueryGraphScheduler scheduler = QueryGraphScheduler.getInstance(this);
        scheduler.executeQueryGraph(false);
    }

    /**
     * Per-node step of a scheduled run: the same decision path as the end of construct, without
     * building sub composers. The finally block still records stage 4 and releases locks.
     */
    public void executeConstructGraph() throws VIGException {
        try {
            if (this.getBottomUpHaveChecked())return;
            boolean isPreCheck = this.executeGraphPreCheck();
            if (isPreCheck)return;
            if (this.canPassThroughedSubSQLComposedVR()) {
                executionResult = (VDBOPT.resetReRunConstruct()) ? "none" : "Self";
                propagateSubVids();
                return;
            }
            if (rd.isBasicVR()) {
                GraphVectorIntegrator integrator = GraphVectorIntegrator.getInstance(this);
                applyPackageUtil(integrator.dumpToBasicTable());
            } else {
                if (this.dontToConstructTopVR() || this.topVRSubSQL()) {
                    executionResult = "Sub";
                    return;
                }
                GraphVectorIntegrator integrator = GraphVectorIntegrator.getInstance(this);
                applyPackageUtil(integrator.dumpToComposedTable());
                executionResult = "SubAndWaiting";
            }
            this.finishConstruct(false);
        } finally {
            this.setExecutionStage(4);
            this.publishResultVids();
        }
    }

    /**
     * Returns true when this node needs no further work. A terminated node sets "AllSub" so all
     * subs are released, and a pending pass-through sets "Self" or "none". Otherwise
     * checkNeedConstruct decides without touching the push-down where.
     */
    public boolean executeGraphPreCheck() throws VIGException {
        if (isTerminated()) {
            executionResult = "AllSub";
            return true;
        }
        if (isPassThroughPending()) {
            executionResult = (VDBOPT.resetReRunConstruct()) ? "none" : "Self";
            if(this.sameDBMS)this.finishConstruct(true);
            return true;
        }
        boolean needToConstruct = this.checkNeedConstruct(true, false);

        if (!needToConstruct) {
            return true;
        }
        return false;
    }

    /**
     * Try run: clears the expression collector and road maps, keeps the current procedure, and
     * asks the scheduler for the try walk.
     */
    public void tryExecuteGraph() throws VIGException {
        clearTryState();

        this.setConstructMode(1);
        this.setThreadMode(true);
        this.upToLeastDataSet = false;
        this.setTerminated(false);
        this.setTryFinishWaiting(false);
        this.setBottomUpTryHaveChecked(false);

        QueryGraphScheduler scheduler = QueryGraphScheduler.getInstance(this);
        scheduler.executeQueryGraph(true);
    }

    /**
     * Stops at the first condition that makes a try dump pointless. The finish flags are read
     * again after checkLeastDataSetReady, because other threads may set them in between. A try
     * dump is done only for a composed VR that is not a real-time top.
     */
    public void tryExecuteConstructGraph() throws VIGException {
        if (this.getBottomUpTryHaveChecked())return;

        boolean isPreCheck = this.tryExecuteGraphPreCheck();

        if (isPreCheck)return;
        if (this.canPassThroughedSubSQLComposedVR())return;
        if (this.getFinishWaiting() || this.getTryFinishWaiting())return;
        if (this.checkLeastDataSetReady())return;
        if (this.getFinishWaiting() || this.getTryFinishWaiting())return;
        if (rd.isBasicVR())return;

        if (this.dontToConstructTopVR() || this.topVRSubSQL())return;
        GraphVectorIntegrator igt = GraphVectorIntegrator.getInstance(this, true);
        applyPackageUtil(igt.dumpToComposedTable());
    }

    /**
     * Any true return means the caller skips the try dump. Outside table mode this returns false.
     * With no subs it blocks in waitUntilReady and returns true. With subs it returns true only
     * when every non-null sub is pass-through pending, after waiting unless this VR itself can
     * pass through.
     */
    public boolean tryExecuteGraphPreCheck() throws VIGException {
        if (isTerminated()) {
            // Execution terminated
            return true;
        }
        if (isPassThroughPending()) {
            // PreConstructing
            return true;
        }

        if (this.getFinishWaiting() || this.getTryFinishWaiting()) {
            // Waiting Constructed
            return true;
        }
        if (checkLeastDataSetReady())
            return true;

        boolean isSubsReady = false;

        if (!isConstructTableMode())return false;

        if (subCFs == null || subCFs.length == 0) {
                waitUntilReady();
                isSubsReady = true;
        } else {
            isSubsReady = true;
            for (int iSub = 0; iSub < subCFs.length; iSub++) {
                ComposerFactory subCF = subCFs[iSub];

                if (subCF != null && !subCF.isPassThroughPending()) {
                    isSubsReady = false;
                    break;
                }
            }
            if (isSubsReady && !this.canPassThroughedSubSQLComposedVR())this.waitUntilReady();
        }
        if (isSubsReady)return true;
        else
            return false;
    }

    /**
     * Terminates depth first, so subs are marked before their parent. Both finish flags are then
     * set and all notify neighbors woken, so no waiter in either mode stays blocked.
     */
    public void terminateExecuteGraph() throws VIGException {
        if (subCFs != null && subCFs.length > 0)
            for (int iSubCF = 0; iSubCF < subCFs.length; iSubCF++) {
                ComposerFactory loopCF = subCFs[iSubCF];
                if (loopCF != null) {
                    loopCF.terminateExecuteGraph();
                }
            }
        this.setTerminated(true);
        this.notifyWaitedNeighborEnd(true);
        this.notifyWaitedNeighborEnd(false);
    }

    public void clearExecuteGraph() throws VIGException {
        if (subCFs == null || subCFs.length == 0)
            return;

        for (int iSubCF = 0; iSubCF < subCFs.length; iSubCF++) {
            ComposerFactory loopCF = subCFs[iSubCF];
            if (loopCF != null) {
                loopCF.clearExecuteGraph();
            }
        }
    }

    private void clearTryState() {
        expCollector = null;
        roadMap = null;
        localRoadMap = null;
    }

    /**
     * Merges a finished family's expressions and road maps; table mode moves the pass-through data
     * to phase 1.
     */
    private void applyFamilyResults(AntFamily family) {
        expCollector = StringUtil.appendToArray(expCollector, family.getExpCollector());
        roadMap = RoadMap.freshRoadmapSub(roadMap, family.getRoadMap());

        if (this.isConstructTableMode())
            passThroughData.setPassThroughData(1, getThreadLifeCycleId());
    }

    public void appendPackage(String[][] roadMap, String[][] expCollector) {
        this.expCollector = StringUtil.appendToArray(this.expCollector, expCollector);
        this.roadMap = RoadMap.freshRoadmapSub(this.roadMap, roadMap);

        if (this.isConstructTableMode())
            passThroughData.setPassThroughData(1, getThreadLifeCycleId());
    }

    /**
     * The package from a GraphVectorIntegrator dump carries expressions, a road map and a result.
     * Any expressions mark selfExpCollector. The road map replaces localRoadMap rather than
     * merging.
     */
    private void applyPackageUtil(String[][] inc) {
        PackageUtil packageUtil = new PackageUtil(inc);

        if (!StringUtil.isNull(packageUtil.getExpCollector()))
            selfExpCollector = true;

        expCollector = StringUtil.appendToArray(expCollector, packageUtil.getExpCollector());
        localRoadMap = packageUtil.getRoadMap();
        if (this.isConstructTableMode())
            passThroughData.setPassThroughData(packageUtil.getResult());
    }

    /**
     * Returns null when road maps are turned off. For a basic VR without its own road map, one is
     * built from the VR's database and merged in; with one, it replaces the collected road map.
     * For a composed VR, the local road map's SQL is put before the current node and its sub nodes
     * are appended.
     */
    public String[] getRoadMap(boolean everConstructed) {
        if (rd == null)
            return null;

        if (!ResourceUtil.Virtual_Database_Engine.RoadMap)
            return null;

        RoadMap curRoadMap = new RoadMap(rd.getDeputyVid(), rd.isBasicVR(), everConstructed);

        if (rd.isBasicVR())
            if (StringUtil.isNull(localRoadMap)) {
                VRAssistent vrAssistent = new VRAssistent();
                vrAssistent.setVR(rd.getVR());

                RoadMap myRoadMap = new RoadMap(vrAssistent.getVRDatabase(rd.getServiceURL(), rd.getGid()), null);
                roadMap = RoadMap.freshRoadmapSub(roadMap, new String[][] {
                                                  myRoadMap.to2String()});
            } else
                roadMap = new String[][] {
                        localRoadMap};
        else if (!StringUtil.isNull(localRoadMap)) {
            RoadMap myRoadMap = RoadMap.toObject(localRoadMap);
            curRoadMap.preAppendSQL(myRoadMap.getSQL());
            roadMap = StringUtil.appendToArray(roadMap, myRoadMap.getSubNodeArray());
        }

        curRoadMap.setSubNodeString(roadMap);

        return curRoadMap.to2String();
    }

    public String[][] getExpCollector() {
        return expCollector;
    }

    public boolean getSelfExpCollector() {
        return selfExpCollector;
    }

    /**
     * Checks run in this order: an effective top gives "none"; an unbound descriptor or VR gives
     * "AllSub"; a pending should-view or same-DBMS basic VR needs construction. Otherwise a vid
     * already in the construct list or with an effective cache and an outdated push-where, or one
     * flagged ignoredSubVR, gives "AllSub" and false. toSetResult only controls whether the result
     * is recorded.
     */
    private boolean checkNeedConstruct(boolean toSetResult, boolean checkPushWhere) throws VIGException {
        if (isEffectiveTopVR()) {
            if (toSetResult)executionResult = "none";
            return false;
        }

        if (rd == null || virtualRelation == null) {
            if (toSetResult)executionResult = "AllSub";
            return false;
        } else if (shouldViewPending)return true;
        else if (checkPushWhere)refreshBasicDBMS();
        if (sameDBMS)return true;
        boolean isExisted = isInConstructList() || checkEffective();

        if (checkPushWhere && (isExisted || !rd.isNullPushDown())) {
            // With a checked temp table, an outdated push-where, a vid not referenced more than
            // once and a changed push-down, the parent is told to ignore this vid.
            if (tempTableChecked && isPushWhereOutdated() && (graphNeighbor == null || !graphNeighbor.isMultiReferenced(rd.getVid()))) {
                if (graphNeighbor != null && hasPushDownChanged())
                    graphNeighbor.setIgnoreSubVR(new String[] {
                                                 rd.getVid()}, superCF, true);
            }
        }

        if (checkPushWhere && graphNeighbor != null)
            graphNeighbor.setGraphNeighbor(rd.getVid(), this, !isExisted);

        // Only an existing table can be outdated, so a vid not yet built falls through to true
        // unless ignoredSubVR is set.
        boolean isOutDated = (isExisted && isPushWhereOutdated());

        if ((isOutDated || ignoredSubVR)) {
            if (checkPushWhere && !ignoredSubVR)
                if (hasPushDownChanged())
                    graphNeighbor.setIgnoreSubVR(new String[] {
                                                 rd.getVid()}, superCF, true);

            if (toSetResult)executionResult = "AllSub";
            return false;
        } else
            return true;
    }

    public boolean isIncludeOrSamePushDown() {
        if (rd == null)
            return true;

        return rd.isIncludePushDown(this.getPutDownWhere());
    }

    /**
     * An empty new where counts as unchanged, as does one equal to the stored where; an unbound
     * composer counts as changed.
     */
    private boolean hasPushDownChanged() {
        if (rd == null)
            return true;

        if (rd.isEqualPushDown(getPutDownWhere()) || StringUtil.isNullOrEmpty(getPutDownWhere()))
            return false;
        else
            return true;
    }

    /**
     * Only table mode releases. "Sub" releases the direct subs minus passed-through ones, "Self"
     * this vid, "AllSub" every sub vid in the RDGraph, and "SubAndWaiting" the direct subs plus
     * extras handed up by children. Example: subs [A, B] with B passed through and extras [C]
     * release [A, C].
     */
    private void publishResultVids() throws VIGException {
        if (!this.isConstructTableMode())
            return;
        if (StringUtil.isEqual(executionResult, "Sub")) {
            releaseLockedVR(StringUtil.cutEqualElementFromArray(subVids, VDBOPT.resetReRunConstruct() ? null : passThroughSubVids));
        } else if (StringUtil.isEqual(executionResult, "Self"))
            releaseLockedVR(new String[] {rd.getVid()});
        else if (StringUtil.isEqual(executionResult, "AllSub"))
            releaseLockedVR(rdGraph.getAllSubVid());
        else if (StringUtil.isEqual(executionResult, "SubAndWaiting")) {
            String[] apVids = StringUtil.cutEqualElementFromArray(subVids, VDBOPT.resetReRunConstruct() ? null : passThroughSubVids);
            apVids = StringUtil.appendToArray(apVids, extraSubVids);
            releaseLockedVR(apVids);
            extraSubVids = null;
        }
    }

    /**
     * A passed-through composer releases nothing itself. Its subs, minus passed-through ones,
     * together with its own extras, are appended to the parent's extraSubVids for release later.
     */
    private void propagateSubVids() {
        if (!this.isConstructTableMode())
            return;

        if (superCF == null)
            return;

        String[] apVids = StringUtil.cutEqualElementFromArray(subVids, VDBOPT.resetReRunConstruct() ? null : passThroughSubVids);
        apVids = StringUtil.appendToArray(extraSubVids, apVids);
        superCF.extraSubVids = StringUtil.appendToArray(superCF.extraSubVids, apVids);
    }

    /**
     * Passed-through or pass-through-data composers record nothing. With sameDBMSModes the cache
     * is marked effective at once. Otherwise an effective, unterminated result stores the
     * push-down where (empty when null) on the descriptor, and only an empty where lets the vid
     * join the construct list as effective.
     */
    private void finishConstruct(boolean sameDBMSModes) {
        if (!this.isConstructTableMode())
            return;
        if (passThroughed)
            return;
        if (this.isPassThroughDataMode())
            return;
        if (virtualRelation != null)
            virtualRelation.constructTime = TimeCycle.getTimeMillis();
        if(sameDBMSModes){
            this.setCacheEffective(true);
            return;
        }
        else{
            if (!(this.isTerminated()) && pushDownQuery.isEffectiveResultSet()) {
                if (this.rd != null) {
                    String pushWhere = StringUtil.init(this.getPutDownWhere(), "");
                    this.rd.setPushWhereClause(pushWhere, true);
                }
            }
            if (StringUtil.isNullOrEmpty(this.getPutDownWhere()) && pushDownQuery.isEffectiveResultSet() && !this.isTerminated()) {
                this.setCacheEffective(true);
                addToConstructList();
            } else
                this.setCacheEffective(false);
        }
    }

    /**
     * getPutDownWhere returns the push-down query's push-down where, while getActualPutDownWhere
     * returns its own where; both are null before a push-down query is set.
     */
    public String getPutDownWhere() {
        if (this.pushDownQuery != null)return pushDownQuery.getPushDownWhere();
        return null;
    }

    public String getActualPutDownWhere() {
        if (this.pushDownQuery != null)return pushDownQuery.getWhere();
        return null;
    }

    public String getPutDownGroupby() {
        if (this.pushDownQuery != null)return pushDownQuery.getGroupby();
        return null;
    }

    public String getPutDownHaving() {
        if (this.pushDownQuery != null)return pushDownQuery.getHaving();
        return null;
    }

    public String getPutDownOrderby() {
        if (this.pushDownQuery != null)return pushDownQuery.getOrderby();
        return null;
    }

    /**
     * Built once and cached; later changes to the push-down query do not rebuild it.
     */
    public ComposedQuery getComposedQuery() throws VIGException {
        if (this.composedQuery == null)composedQuery = queryFactory.getComposedQuery(pushDownQuery, getQuery(), getOperator());
        return composedQuery;
    }

    /**
     * The first call builds the construct queries and moves any excludedRelations into
     * indexScheduledVids when that is still empty. A later call with scheduled vids and no
     * exclusions nulls each query that references one of them, records that relation as excluded
     * and clears the schedule. Callers must skip null entries.
     */
    public Query[] getQuery() throws VIGException {
        if (this.constructQueries == null) {
            pushDownQuery.setShouldVRLocalComposed(getShouldVRLocalComposed());
            constructQueries = queryFactory.getConstructQuery(pushDownQuery, getThreadLifeCycleId());
            if (indexScheduledVids == null)indexScheduledVids = excludedRelations;
            excludedRelations = null;
        }
        if (!StringUtil.isNull(indexScheduledVids) && StringUtil.isNull(excludedRelations)) {
            if (constructQueries != null)
                for (int iQuery = 0; iQuery < constructQueries.length; iQuery++) {
                    if (constructQueries[iQuery] != null && StringUtil.isElementIgnoreCase(indexScheduledVids, constructQueries[iQuery].getReferencedRelation())) {
                        excludedRelations = StringUtil.appendToDistinctArray(excludedRelations, constructQueries[iQuery].getReferencedRelation());
                        constructQueries[iQuery] = null;
                    }
                }
            indexScheduledVids = null;
        }

        return constructQueries;
    }

    /**
     * Built once from the descriptor's plain query, with no push-down or operators.
     */
    public ComposedQuery getUserComposedQuery() throws VIGException {
        if (UserComposedQuery == null)
            UserComposedQuery = queryFactory.getComposedQuery(null,
                    new Query[] {queryFactory.getQuery(getThreadLifeCycleId())}, null);
        return this.UserComposedQuery;
    }

    /**
     * Only a composed VR that is not locally composed and not HAreRun qualifies. Outside VDBOPT
     * construct mode, any sub in pass-through data mode or any pass-through data here blocks it.
     * Then the view cache, or a from-view level with direct cache access, allows it.
     */
    public boolean canPassThroughedSubSQLComposedVR() {
        if (!this.HAreRun && !this.rd.isBasicVR() && !getShouldVRLocalComposed()) {
            boolean canUsePTSubs = true;

            if (!VDBOPT.isConstructMode()) {
                if (subCFs != null && subCFs.length != 0) {
                    for (int iPO = 0; iPO < subCFs.length; iPO++) {
                        if (subCFs[iPO] != null && subCFs[iPO].isPassThroughDataMode()) {
                            canUsePTSubs = false;
                            break;
                        }
                    }
                }
            }

            if (!canUsePTSubs)return false;
            else if (this.getPTDataLength() > 0)return false;
            else if (canUseViewCache(true, false, this) || (fromViewLevel >= 0 && this.canQueryDirectOnCacheDB()))return true;
            else
                return false;
        } else
            return false;
    }

    public boolean canPassThroughedSubSQLBasicVR() {
        if (rd.isBasicVR() && canUseViewCache(false, false, this))
            return true;
        else
            return false;
    }

    /**
     * Besides the answer, refreshes sameDBMS and resets it to false on every false return. A basic
     * VR without filter, group by, having, fetch number or aggregate conflict passes through;
     * otherwise the view cache decides.
     */
    private boolean canPassThroughBasic() {
        if (!rd.isBasicVR())
            return false;
        this.refreshBasicDBMS();
        if (!this.HAreRun && rd.isBasicVR() && (shouldViewPending || sameDBMS)) {
            if (virtualRelation != null &&
                StringUtil.isNullOrEmpty(virtualRelation.filter) && StringUtil.isNullOrEmpty(virtualRelation.groupby) &&
                StringUtil.isNullOrEmpty(virtualRelation.having) && StringUtil.isNullOrEmpty(virtualRelation.fetchnumber) &&
                (!pushDownQuery.getSuperCQAF() || !getRF().getAggregateFunction()) &&
                !pushDownQuery.getWhereReferenceAggregateFunction()) {
                return true;
            } else if (canUseViewCache(true, rd.isBasicVR() && sameDBMS, this)) {
                return true;
            }
        }

        sameDBMS = false;
        return false;
    }

    /**
     * True when no sub passed through, or when every sub DBMS matches the cache DBMS.
     */
    public boolean canQueryDirectOnCacheDB() {
        if (this.hasNoSubPassThrough() || MediatorDatabaseService.getInstance().isSameDBMS(allSubDBMS))
            return true;
        return false;
    }

    private boolean hasNoSubPassThrough() {
        if (this.passThroughSubVids == null || this.allSubDBMS == null)
            return true;
        return false;
    }

    /**
     * Called on the parent for a sub. The sub's view levels come from the parent's
     * ReferenceFactory, with the flag set for a composed, not locally composed sub that is a
     * virtual view or when local view mode is on. Nothing changes when the sub has no VR or the
     * parent no ReferenceFactory.
     */
    public void setSubSQL(ComposerFactory subCF) {
        VirtualRelation subVR = subCF.rd.getVR();

        if (subVR == null)
            return;

        if (this.getRF() == null)
            return;

        boolean isFlag = !subCF.rd.isBasicVR() && !subCF.getShouldVRLocalComposed() &&
                         (subVR.isVirtualView || VDBOPT.getLocalViewMode());
        subCF.fromViewLevel = getRF().isFromClauseVirtualView(isFlag, subCF.rd.getVid());
        subCF.whereViewLevel = getRF().isWhereClauseVirtualView(isFlag, subCF.rd.getVid());
    }

    private boolean canUseViewCache(boolean considerWhereView, boolean usingSameDMBS, ComposerFactory curRDCF) {
        boolean isFlag = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String currentTime = sdf.format(new Date());

        // past this cutoff the view cache is always used
        if (currentTime.compareTo("202009") > 0) {
            isFlag = true;
            return isFlag;
        }

        // Without where-view consideration the earlier viewFlagged answer is returned. Otherwise
        // same-DBMS use or a should-view mark in the RDGraph flags the composer and sets both view
        // levels to 1, which getQuerySubSQL takes as a request for SQL.
        if (!considerWhereView) {
            isFlag = curRDCF.viewFlagged;
            return isFlag;
        }

        if (usingSameDMBS || rdGraph.getShouldView(curRDCF.rd.getVid())) {
            isFlag = true;
            curRDCF.viewFlagged = true;
            curRDCF.fromViewLevel = curRDCF.whereViewLevel = 1;
        } else
            isFlag = curRDCF.viewFlagged;

        return isFlag;
    }

    public void removeShouldView(String vid) {
        rdGraph.removeShouldView(vid);
    }

    /**
     * Returns two rows: row 0 is vid, limited SQL and referenced relations; row 1 is the same with
     * the full SQL, only when whereViewLevel is above 0. A non-top composer with view levels and
     * no pass-through builds a single query and sets fromViewLevel to -1. Without view levels, or
     * in pass-through data mode, it returns null.
     */
    public String[][] getQuerySubSQL() throws VIGException {
        ComposedQuery curComposedQuery = null;

        if (this.isPassThroughDataMode())
            return null;

        if (isTopVR) {
            curComposedQuery = this.getComposedQuery();
        } else if (fromViewLevel > 0 || whereViewLevel > 0) {
            if (!passThroughed) {
                fromViewLevel = -1; // Has no FROM Condition
                Query[] queries = {queryFactory.getQuery(pushDownQuery, getThreadLifeCycleId())};

                curComposedQuery = queryFactory.getComposedQuery(pushDownQuery, queries, getOperator());
            } else {
                if (!rd.isBasicVR() && passThroughSubVids != null)
                    PassThroughReference.passThroughQuery(this);

                curComposedQuery = this.getComposedQuery();
            }
        } else
            return null;

        if (curComposedQuery == null)
            return null;

        // The mediator service rewrites the query for the target DBMS before SQL is generated.
        curComposedQuery = (ComposedQuery) getMediatorDatabaseServiceCorrectQuery(null).correctQuery(curComposedQuery);

        String mySQL = curComposedQuery.toSQL();
        String[][] sqlArray =
                        new String[][] {StringUtil.appendToArray(new String[] {rd.getVid(), curComposedQuery.getLimitSQL(mySQL)}, curComposedQuery.getReferencedRelation()),
                        (whereViewLevel > 0) ?
                        (StringUtil.appendToArray(new String[] {rd.getVid(), mySQL}, curComposedQuery.getReferencedRelation())) : (null)};

        return sqlArray;
    }

    /**
     * True only for a real-time top VR, not locally composed, whose push-down engine needs no top
     * query.
     */
    public boolean dontToConstructTopVR() throws VIGException {
        if (isTopVR && realTime && !getShouldVRLocalComposed() && !pushDownEngine.needConstructTOPQuery())
            return true;
        else
            return false;
    }

    /**
     * A real-time top VR with no pass-through data and no local composition serves its sub SQL
     * directly.
     */
    public boolean topVRSubSQL() {
        if (!this.isTopVR)
            return false;

        if (!realTime)
            return false;

        if (getPTDataLength() > 0)
            return false;

        if (!getShouldVRLocalComposed())
            return true;

        return false;
    }

    /**
     * Only row 0 (the limited SQL) is attached to the user query.
     */
    public Query getTopVRSubSQL() throws VIGException {
        getUserComposedQuery().setSubSQL(new String[][] {StringUtil.getRow(this.getQuerySubSQL(), 0)}, null);

        return getUserComposedQuery();
    }

    /**
     * Counts every row but the first. Example: 3 rows give 2, while 1 row or null gives 0.
     */
    public int getPTDataLength() {
        if (StringUtil.getLength(this.PassThroughDataArray) > 1) {
            return StringUtil.getLength(this.PassThroughDataArray) - 1;
        }
        return 0;
    }

    public String[][] getPTData() {
        if (StringUtil.getLength(this.PassThroughDataArray) > 1) {
            return this.PassThroughDataArray;
        }
        return null;
    }

    public boolean isPassThroughDataMode() {
        if (this.PassThroughDataMode == 1)
            return true;

        return false;
    }

    public boolean isCanNotPassThroughDataMode() {
        if (this.PassThroughDataMode == 0)
            return true;

        return false;
    }

    public void setNotPassThroughDataMode() {
        this.PassThroughDataMode = 0;
    }

    /**
     * With pass-through data present, the effective query is cloned and the data written through
     * the integrator.
     */
    public void resetNotPassThroughDataMode() throws VIGException {
        this.setNotPassThroughDataMode();
        if (this.getPTDataLength() > 0) {
            Query efQuery = null;

            efQuery = getEffectiveQuery();

            if (efQuery == null)
                return;
            GraphVectorIntegrator.getInstance(this).writePassThroughData((Query) efQuery.clone());
        }
    }

    public int[] getOrderIndex() {
        return this.pushDownQuery.getOrderIndex();
    }

    public String[] getOrderSort() {
        return this.pushDownQuery.getOrderSort();
    }

    public int[] getOrderType() {
        return this.pushDownQuery.getOrderType();
    }

    /**
     * Fetched once from the queryFactory and cached.
     */
    public String[] getOperator() {
        if (referenceOperators == null)
            referenceOperators = queryFactory.getReferenceOperator();

        return referenceOperators;
    }

    /**
     * Both branches use the instance for allSubDBMS. The environment is set only when subs passed
     * through, when this is a basic VR without same DBMS, or when a basic descriptor is given;
     * otherwise the deputy basic sub is found and used.
     */
    public MediatorDatabaseService getMediatorDatabaseServiceCorrectQuery(ResourceDescriptor basicRD) throws VIGException {
        MediatorDatabaseService mediatorDatabaseService = null;

        if (hasNoSubPassThrough() && (!rd.isBasicVR() || sameDBMS) && basicRD == null) {
            mediatorDatabaseService = MediatorDatabaseService.getInstance(allSubDBMS);
        } else {
            mediatorDatabaseService = MediatorDatabaseService.getInstance(allSubDBMS);

            if (basicRD == null)
                basicRD = getDeputySubRDAndSid();

            mediatorDatabaseService.setEnv(basicRD);
        }

        return mediatorDatabaseService;
    }

    /**
     * Only a top VR that is not effective and serves sub SQL, or needs no construction, gets a
     * sub-DBMS instance, and only when subs passed through.
     */
    public MediatorDatabaseService getMediatorDatabaseService() throws VIGException {
        MediatorDatabaseService mediatorDatabaseService = null;

        if ((!this.isEffectiveTopVR() && this.dontToConstructTopVR()) ||
            (!this.isEffectiveTopVR() && this.topVRSubSQL())) {
            if (!hasNoSubPassThrough()) {
                mediatorDatabaseService = MediatorDatabaseService.getInstance(allSubDBMS);
                ResourceDescriptor basicRD = getDeputySubRDAndSid();

                mediatorDatabaseService.setEnv(basicRD);
            } else {
                mediatorDatabaseService = MediatorDatabaseService.getInstance();
            }
        } else
            mediatorDatabaseService = MediatorDatabaseService.getInstance();

        return mediatorDatabaseService;
    }

    public boolean isEffectiveTopVR() {
        return this.effectiveTopVR;
    }

    public ReferenceFactory getRF() {
        if (this.queryFactory != null && this.queryFactory.QC != null)return (queryFactory.QC.RF);
        return null;
    }

    /**
     * Null entries are dropped before tokens are taken; the vids are recorded only after LockToken
     * returns.
     */
    public void lockVR(String[] vids) {
        vids = StringUtil.cutNullRow(vids);

        LockToken.getInstance().getToken(vids);

        synchronized (lockedVR) {
            this.lockedVR = StringUtil.appendToArray(this.lockedVR, vids);
        }
    }

    public String[] getHaveLockedVR() {
        return StringUtil.toArray(lockedVR);
    }

    /**
     * The list released is lockedVR with the already released vids and the given ones cut from it;
     * it is released and recorded as released. Table mode only.
     */
    public void releaseRemainVR(String[] releaseVRs) {
        if (!isConstructTableMode())
            return;

        releaseVRs = StringUtil.appendToArray(this.getHaveReleasedVR(), releaseVRs);

        releaseVRs = StringUtil.cutEqualElementFromArray(this.getHaveLockedVR(), releaseVRs);
        LockToken.getInstance().releaseToken(releaseVRs);

        synchronized (releasedVR) {
            this.releasedVR = StringUtil.appendToArray(this.releasedVR, releaseVRs);
        }
    }

    /**
     * Drops null entries, releases the tokens and records the vids.
     */
    private void releaseLockedVR(String[] releaseVRs) {
        releaseVRs = StringUtil.cutNullRow(releaseVRs);

        LockToken.getInstance().releaseToken(releaseVRs);

        synchronized (releasedVR) {
            this.releasedVR = StringUtil.appendToArray(this.releasedVR, releaseVRs);
        }
    }

    public String[] getHaveReleasedVR() {
        return StringUtil.toArray(releasedVR);
    }

    private boolean isInConstructList() {
        synchronized (constructList) {
            if (StringUtil.isElement(constructList, rd.getVid()))
                return true;

            return false;
        }
    }

    private synchronized void addToConstructList() {
        synchronized (constructList) {
            constructList.add(rd.getVid());
        }
    }

    /**
     * The shared list is emptied for every composer holding it, then this composer switches to a
     * new list that later subs will share.
     */
    private void clearConstructList() {
        synchronized (constructList) {
            this.constructList.clear();
            constructList = new ArrayList();
        }
    }

    /**
     * The index steps back after each removal so the element that slid into that slot is checked
     * too; all matches, ignoring case, go.
     */
    public void removeFromConstructList(String vid) {
        synchronized (constructList) {
            if (constructList == null || constructList.size() == 0)
                return;

            for (int iCL = 0; iCL < constructList.size(); iCL++) {
                String curVid = (String) constructList.get(iCL);
                if (StringUtil.isEqualIgnoreCase(curVid, vid)) {
                    constructList.remove(iCL);
                    iCL--;
                }
            }
        }
    }

    /**
     * An unbound composer counts as effective. Otherwise the temp table must exist and either the
     * VR cache be effective or the push-down where be included in the stored one.
     */
    public boolean checkEffective() {
        if (rd == null)
            return true;

        boolean isEffective = false;

        if (tempTableExists() &&
            ((this.virtualRelation != null ? virtualRelation.isCacheEffective : false) ||
             this.isIncludeOrSamePushDown()))
            isEffective = true;
        else
            isEffective = false;

        return isEffective;
    }

    private void setCacheEffective(boolean isCacheEffective) {
        if (virtualRelation != null)
            virtualRelation.isCacheEffective = isCacheEffective;
    }

    /**
     * A passed-through composer stays pending unless it can still pass through as a composed VR.
     */
    private boolean isPassThroughPending() {
        if (this.havePassThroughed() && this.canPassThroughedSubSQLComposedVR())
            return false;
        return this.havePassThroughed();
    }

    public boolean havePassThroughed() {
        return this.passThroughed;
    }

    /**
     * Recomputed only for a basic VR whose flag is still false, so a true result sticks until
     * canPassThroughBasic clears it.
     */
    private void refreshBasicDBMS() {
        if (!rd.isBasicVR())
            return;
        if (sameDBMS)
            return;

        allSubDBMS = rdGraph.getAllSubDBMS(rd.getVid());
        sameDBMS = MediatorDatabaseService.getInstance().isSameDBMS(allSubDBMS);
    }

    /**
     * Clears the pending should-view mark for this vid. It also clears the parent's sub data
     * sources and DBMS, and sets the parent to phase 1, so its reconstructSubs reruns the subs
     * still pending.
     */
    private void resetShouldViewState() {
        if (!shouldViewPending)return;

        shouldViewPending = false;
        removeShouldView(rd.getVid());

        if (superCF == null)return;

        superCF.AllSubDataSource = null;
        superCF.allSubDBMS = null;
        superCF.removeShouldView(superCF.rd.getVid());
        superCF.constructPhase = 1;
    }

    /**
     * Runs only in phase 1. Each sub still pending should-view loses its view flags and gets fresh
     * view levels. It is rerun in phase 2 with pass-through state reset, unless it can now pass
     * through.
     */
    private void reconstructSubs(AntFamily family) {
        if (this.constructPhase != 1)return;

        if (subCFs == null || subCFs.length == 0)return;

        family.clear();

        for (int iSub = 0; iSub < subCFs.length; iSub++) {
            if (subCFs[iSub] == null)continue;
            if (!subCFs[iSub].shouldViewPending)
                continue;

            subCFs[iSub].removeShouldView(subCFs[iSub].rd.getVid());
            subCFs[iSub].shouldViewPending = false;
            subCFs[iSub].viewFlagged = false;

            this.setSubSQL(subCFs[iSub]);

            if (subCFs[iSub].canPassThroughBasic() || subCFs[iSub].canPassThroughedSubSQLComposedVR())
                continue;

            subCFs[iSub].constructPhase = 2;
            subCFs[iSub].passThroughed = false;
            subCFs[iSub].PassThroughDataMode = -1;
            passThroughData.setPassThroughData(0, getThreadLifeCycleId(), iSub);

            initSubCFMode(subCFs[iSub]);
            family.add(subCFs[iSub], iSub);
        }

        family.waitEnd();
        applyFamilyResults(family);
    }

    public Query getEffectiveQuery() throws VIGException {
        ComposedQuery composedQuery = null;

        if ((composedQuery = getComposedQuery()) != null)
            return composedQuery.getEffectiveQuery();
        return null;
    }

    /**
     * Depth first in sub order, returning the first basic descriptor found and skipping missing
     * ones. Example: subs [A composed over basic B, C basic] return B.
     */
    private ResourceDescriptor findBasicDescriptor(String[] subRDIds) {
        if (subRDIds == null)
            subRDIds = this.subRDIds;

        if (subRDIds == null)
            return null;

        ResourceDescriptor curRD = null;
        ResourceDescriptor resultRD = null;

        for (int iSubRDID = 0; iSubRDID < subRDIds.length; iSubRDID++) {
            curRD = RDKeeper.getInstance().getRD(subRDIds[iSubRDID]);

            if (curRD == null)
                continue;

            if (curRD.isBasicVR())
                resultRD = curRD;
            else
                resultRD = findBasicDescriptor(StringUtil.toArray(curRD.getSubRDIndex()));

            if (resultRD != null)
                break;
        }

        return resultRD;
    }

    /**
     * Also sets the deputy relation id, the first VR sid, and the link databases (sub data sources
     * plus the cache DB) on the composed query. When the top serves sub SQL, the user query gets
     * them too.
     */
    public ResourceDescriptor getDeputySubRDAndSid() throws VIGException {
        ResourceDescriptor subBasicRD = findBasicDescriptor(null);

        if (subBasicRD == null)
            return null;

        VRAssistent vrAssistent = new VRAssistent(subBasicRD.getVR());

        String deputySID = StringUtil.getCell(vrAssistent.getVRSid(), 0);

        if (this.getComposedQuery() != null) {
            this.getComposedQuery().setDeputyRelationID(deputySID);
            this.getComposedQuery().setLinkDatabase(StringUtil.appendToDistinctArray(AllSubDataSource, VigConfig.getCacheDBMeta()), allSubDBMS);
        }

        if (this.topVRSubSQL() && this.getUserComposedQuery() != null) {
            this.getUserComposedQuery().setDeputyRelationID(deputySID);
            this.getUserComposedQuery().setLinkDatabase(StringUtil.appendToDistinctArray(AllSubDataSource, VigConfig.getCacheDBMeta()), allSubDBMS);
        }

        return subBasicRD;
    }

    public void setConstructMode(int mode) {
        constructMode = mode;
    }

    public int getConstructMode() {
        return constructMode;
    }

    public boolean isConstructGraphMode() {
        if (constructMode == 0)
            return true;
        return false;
    }

    public boolean isConstructTableMode() {
        if (constructMode == 1)
            return true;
        return false;
    }

    public void setExecutionProcedure(int exeProcedure) {
        executionProcedure = exeProcedure;
    }

    public int getExecutionProcedure() {
        return executionProcedure;
    }

    public boolean isExecutionGraph() {
        if (executionProcedure == 2)
            return true;
        return false;
    }

    public boolean isConstructTable() {
        if (executionProcedure == 1)
            return true;
        return false;
    }

    public boolean isConstructGraph() {
        if (executionProcedure == 0)
            return true;
        return false;
    }

    public boolean isExecutionPreTryingGraph() {
        if (executionProcedure == 3)
            return true;
        return false;
    }

    /**
     * A try run stops once this composer is finished, effective, unbound, or its table is already
     * built.
     */
    public boolean mustToExitTry() {
        if (this.getExecutionStage() >= 4)
            return true;

        if (isEffectiveTopVR())
            return true;

        if (rd == null || virtualRelation == null)
            return true;

        boolean isExistedInList = isInConstructList() || checkEffective();

        if (isExistedInList)
            return true;

        return false;
    }

    /**
     * Ignored outside table mode, so graph-mode passes leave the stage untouched.
     */
    public void setExecutionStage(int stage) {
        if (!isConstructTableMode())
            return;
        executionStage = stage;
    }

    public int getExecutionStage() {
        return executionStage;
    }

    public void initSubCFMode(ComposerFactory subCF) {
        initSubCFMode(subCF, false);
    }

    /**
     * Copies this composer's modes and flags to a sub one level deeper. A normal run clears the
     * sub's extras; a try run copies the try flags and clears its try state.
     */
    public void initSubCFMode(ComposerFactory subCF, boolean forTryGraphMode) {
        subCF.setConstructMode(this.getConstructMode());
        subCF.setThreadMode(this.getThreadMode());
        subCF.setExecutionProcedure(this.getExecutionProcedure());

        subCF.subLevel = this.subLevel + 1;
        subCF.upToLeastDataSet = this.getHasUpToLeastDataSet();
        subCF.setTerminated(this.isTerminated());

        if (forTryGraphMode)
            subCF.setTryFinishWaiting(this.getTryFinishWaiting());
        else
            subCF.setFinishWaiting(this.getFinishWaiting());

        if (forTryGraphMode)
            subCF.setBottomUpTryHaveChecked(this.getBottomUpTryHaveChecked());
        else
            subCF.setBottomUpHaveChecked(this.getBottomUpHaveChecked());

        if (!forTryGraphMode)
            subCF.extraSubVids = null;

        if (forTryGraphMode)
            subCF.clearTryState();
    }

    public boolean isTerminated() {
        return terminated;
    }

    public void setTerminated(boolean shouldTerminate) {
        terminated = shouldTerminate;
    }

    public boolean getHasUpToLeastDataSet() {
        return upToLeastDataSet;
    }

    /**
     * Besides marking the least data set as reached, ends this composer's try ant thread when it
     * belongs to a family.
     */
    public void setHasUpToLeastDataSet() {
        upToLeastDataSet = true;
        if (antFamily != null)
            antFamily.endTryAntThread(this);
    }

    private boolean checkLeastDataSetReady() throws VIGException {
        boolean isReady = false;

        if (isReady = this.isDataSetReady())
            this.setHasUpToLeastDataSet();

        return isReady;
    }

    /**
     * Polls readiness up to 100000 times with ThreadUtil.threadsleep(1000) between polls, then
     * returns even if not ready. A real-time top VR that needs no table or serves sub SQL returns
     * at once.
     */
    private void waitUntilReady() throws VIGException {
        if (dontToConstructTopVR() || topVRSubSQL())
            return;

        final int MaxWaitCycle = 100000;
        final int Interval = 1000;

        int iCycle = 0;

        while (true) {
            iCycle++;

            if (this.isDataSetReady())
                break;

            if (iCycle > MaxWaitCycle)
                break;

            ThreadUtil.threadsleep(Interval);
        }
    }

    /**
     * Outside table mode never ready. Ready when no construction is needed, at stage 3 or more
     * once the least data set is reached, or at stage 4.
     */
    private boolean isDataSetReady() throws VIGException {
        boolean isOK = false;

        if (!isConstructTableMode())
            return false;
        else
            isOK = !this.checkNeedConstruct(false, false);

        if (!isOK)
            if (this.getExecutionStage() >= 3 &&
                this.getHasUpToLeastDataSet()) {
                isOK = true;
            } else if (this.getExecutionStage() >= 4) {
                isOK = true;
            } else
                isOK = false;

        return isOK;
    }

    public void setHaveCreateTempTable(boolean haveCreateTempTable) {
        tempTableCreated = haveCreateTempTable;
    }

    public boolean getHaveCreateTempTable() {
        return tempTableCreated;
    }

    public boolean getShouldVRLocalComposed() {
        return localComposed;
    }

    public int getLeastDataSet() {
        return DataPrefetchIndex.getPrefetchIndex(subLevel);
    }
    /**
     * In try mode, or when several composers reference this vid, creation is serialized on the
     * shared GraphNeighbor so they do not build the same temp table at once.
     */
    public void createVRTable() throws VIGException{
       if (VDBOPT.isGraphTryMode()||(graphNeighbor != null && graphNeighbor.isMultiReferenced(rd.getVid())) ){
           synchronized (graphNeighbor){
               this.startCreateVRTable();
           }
       }else {
           this.startCreateVRTable();
       }
    }

    /**
     * Skipped when a neighbor already built this vid's table. An existing table is dropped before
     * the new one is created. The create time is then recorded for isPushWhereOutdated.
     */
    public void startCreateVRTable() throws VIGException {
        if (graphNeighbor == null || !graphNeighbor.isNeighborHaveCreateTempTable(rd.getVid())) {
            Query query = null;

            if ((query = getEffectiveQuery()) != null) {
                String sql = null;
                if (this.tempTableExists()) {
                    if(query == null)System.out.println("Can't to drop temp table of " + this.rd.getVid());
                        else{
                            sql = (queryFactory.getDropTempTableSQL(query));
                            MediatorDatabaseService.getInstance().update(sql);
                            if(ResourceUtil.Debug.on)System.out.println("ComposerFactory: " + sql);
                        }
                }
                createTempTable(query);

                if (virtualRelation != null) {
                    virtualRelation.tempTableCreateTime = TimeCycle.getTimeMillis();
                }

                tempTableChecked = true;
                setHaveCreateTempTable(true);
            }
        }
    }

    /**
     * Only a positive answer is cached; while false, every call asks the mediator database again.
     */
    private boolean tempTableExists() {
        if (!tempTableChecked) {
            tempTableChecked = MediatorDatabaseService.getInstance().tempTableExist(ResourceUtil.getCacheTempTable(rd.getVid()));
        }

        return tempTableChecked;
    }

    /**
     * A VIGException propagates as is. Any other failure is printed and rethrown as a
     * MediatorDatabaseException.
     */
    private void createTempTable(Query query) throws VIGException {
        // A null query creates nothing and leaves the temp-table flags unchanged.
        if (query == null)
            return;

        String createSQL = null;

        try {

            createSQL = queryFactory.getCreateTempTableSQL(query);
            MediatorDatabaseService.getInstance().update(createSQL);
        } catch (VIGException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new MediatorDatabaseException(MediatorDatabaseException.MEDIATOR_DATABASE_CREATE_ERR, String.valueOf(ex), "createTempTable()", "ComposerFactory");
        }
        if (ResourceUtil.Debug.on)System.out.println("ComposerFactory(" + Thread.currentThread().getName() + "):createSQL=" + createSQL);
    }

    private String getTempTableCreateTime() {
        if (virtualRelation == null)
            return null;
        return virtualRelation.tempTableCreateTime;
    }

    /**
     * Any missing piece counts as outdated. Otherwise the times are compared as strings, so the
     * table is outdated when its create time sorts before the push-where time.
     */
    private boolean isPushWhereOutdated() {
        if (rd == null)
            return true;
        if (virtualRelation == null)
            return true;
        if (StringUtil.isNullOrEmpty(rd.getPushWhereTime()))
            return true;
        if (StringUtil.isNullOrEmpty(getTempTableCreateTime()))
            return true;
        if (getTempTableCreateTime().compareTo(rd.getPushWhereTime()) < 0)
            return true;
        else
            return false;
    }

    public void setFinishWaiting(boolean havefinished) {
        finished = havefinished;
    }

    public boolean getFinishWaiting() {
        return finished;
    }

    public void setTryFinishWaiting(boolean havefinished) {
        tryFinished = havefinished;
    }

    public boolean getTryFinishWaiting() {
        return tryFinished;
    }

    public void setBottomUpHaveChecked(boolean bCheck) {
        bottomUpChecked = bCheck;
    }

    public boolean getBottomUpHaveChecked() {
        return bottomUpChecked;
    }

    public void setBottomUpTryHaveChecked(boolean bCheck) {
        bottomUpTryChecked = bCheck;
    }

    public boolean getBottomUpTryHaveChecked() {
        return bottomUpTryChecked;
    }

    /**
     * Table mode only. Sets the finish flag for the mode, then, when threaded, wakes every thread
     * waiting on a notify neighbor's monitor.
     */
    public void notifyWaitedNeighborEnd(boolean tryMode) {
        if (!this.isConstructTableMode())
            return;

        if (tryMode)
            this.setTryFinishWaiting(true);
        else
            this.setFinishWaiting(true);

        if (!this.getThreadMode())
            return;

        if (notifyNeighbors == null || notifyNeighbors.size() == 0)
            return;

        for (int iNeib = 0; iNeib < notifyNeighbors.size(); iNeib++) {
            ComposerFactory neighbor = (ComposerFactory) notifyNeighbors.get(iNeib);

            if (neighbor == null)
                continue;

            synchronized (neighbor) {
                neighbor.notifyAll();
            }
        }
    }

    /**
     * For each wait neighbor, waits on this composer's monitor until the neighbor's flag for the
     * mode is set; the index steps back so the same neighbor is checked again after each wake.
     * Wakes come from notifyWaitedNeighborEnd, so this composer must be among the neighbor's
     * notify neighbors.
     */
    public void waitNeighborEnd(boolean tryMode) {
        if (!this.isConstructTableMode())
            return;

        if (!this.getThreadMode())
            return;

        if (waitNeighbors == null || waitNeighbors.size() == 0)
            return;

        for (int iNeib = 0; iNeib < waitNeighbors.size(); iNeib++) {
            ComposerFactory neighbor = (ComposerFactory) waitNeighbors.get(iNeib);

            if (neighbor == null)
                continue;

            synchronized (this) {
                boolean hasFinished = neighbor.getFinishWaiting();

                if (tryMode)
                    hasFinished = neighbor.getTryFinishWaiting();

                if (!hasFinished) {
                    iNeib--;
                    try {
                        this.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }

    public String getThreadLifeCycleId() {
        return threadLifeCycleId;
    }

    /**
     * Times session container setup, one bind and one read from the system session, and prints
     * each elapsed time in milliseconds with the number of rows read.
     */
    public static void main(String[] args) throws Exception {
        try {
            long startTime = System.currentTimeMillis();
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
            long initTime = System.currentTimeMillis();
            System.out.println("initialize SC:" + (initTime - startTime));

            int bind = sc.bind("00000500100");
            long bindTime = System.currentTimeMillis();
            System.out.println("bind of    SC:" + (bindTime - initTime));

            String[][] rows = sc.read(bind, new String[] {"UserId as id", "PortalID as portal"},
                    "UserId like '%0008'", "id desc, portal asc", 1, -1);
            long readTime = System.currentTimeMillis();
            sc.read(bind);
            System.out.println("read of    SC:" + (readTime - bindTime));
            System.out.println("read length  :" + rows.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

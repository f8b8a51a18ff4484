/*
 * Fills a VR's temp table in the cache DB for a composer factory, taking one of four routes: a
 * local composed read of a deputy VR, a direct dump on the cache DB, a dump from a local physical
 * relation, or a multithreaded remote read. Both entry methods return null unless the factory is
 * in construct-table mode and not terminated. They create the VR table unless the factory is in
 * pass-through mode. Unless stageManaged is set, they move the factory to execution stage 3 before
 * loading and to stage 4 in finally, even after an early return or an error.
 */
package vig.core.vrengine.composer;

import vig.core.configure.VigConfig;
import vig.core.dataaccess.DataAccess;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.threadpool.AntFamilyFactory;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.dataengine.MediatorDatabaseService;
import vig.core.vrengine.query.ComposedQuery;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.ResourceDescriptor;

public class GraphVectorIntegrator {

  private ComposerFactory factory = null;

  /**
   * When true the caller manages execution stages, so neither dump method sets stage 3 or 4.
   */
  private boolean stageManaged = false;

  /**
   * Each call returns a new integrator bound to cf, with stageManaged false.
   */
  public static GraphVectorIntegrator getInstance(ComposerFactory cf) {
    return getInstance(cf, false);
  }

  public static GraphVectorIntegrator getInstance(ComposerFactory cf, boolean stageManaged) {
    GraphVectorIntegrator graphVectorIntegrator = new GraphVectorIntegrator();
    graphVectorIntegrator.factory = cf;
    graphVectorIntegrator.stageManaged = stageManaged;

    return graphVectorIntegrator;
  }

  /**
   * True only with a factory that is in construct-table mode and not terminated.
   */
  private boolean isConstructible() {

    if(factory == null) {
      return false;
    }

    if(!factory.isConstructTableMode()) {
      return false;
    }

    if(factory.isTerminated()) {
      return false;
    }

    return true;

  }

  /**
   * Writes pending pass-through data and the composed result into the VR temp table.
   *
   * @return String[][]
   */
  public String[][] dumpToComposedTable() throws VIGException {

    try {

      if(!isConstructible()) {
        return null;
      }

      Query query = factory.getEffectiveQuery();
      if(query == null) {
        return null;
      }

      Query composedQuery = null;

      // build table
      if(!factory.isPassThroughDataMode()) {
        // Pending pass-through rows are written through a clone of the query before composing,
        // which also clears them on the factory.
        factory.createVRTable();

        if(factory.getPTDataLength() > 0) {

          writePassThroughData((Query) query.clone());

        }
      }

      if(!stageManaged) {
        factory.setExecutionStage(3);
      }

      // build view
      if(factory.getShouldVRLocalComposed()) {

        String[][] pkg = null;

        composedQuery = (Query) query.clone();
        String tempTable = ResourceUtil.getCacheTempTable(factory.rd.getVid());
        AntThreadRemoteComposed antProcess = new AntThreadRemoteComposed(factory, tempTable, composedQuery);

        AntFamilyFactory af = new AntFamilyFactory(antProcess);
        af.run();

        int total = af.getTotal();
        factory.rd.setTotal(total, factory.pushDownQuery.getWhere());
        pkg = af.getPackage();

        return pkg;

      }

      // load to Tmp Table

      if(factory.canQueryDirectOnCacheDB()) {

        // Its returned descriptor is not used on this route.
        factory.getDeputySubRDAndSid();

        // factory.allSubDBMS is used when it matches the mediator's DBMS; otherwise the cache DB
        // meta is used.
        return dumpToCacheTable((Query) query.clone(), factory.getComposedQuery(), MediatorDatabaseService.getInstance().isSameDBMS(factory.allSubDBMS) ? factory.allSubDBMS : VigConfig.getCacheDBMeta());

      }

      ResourceDescriptor deputyRD = factory.getDeputySubRDAndSid();
      if(deputyRD == null) {
        return null;
      }

      ComposedQuery deputyComposedQuery = factory.getComposedQuery();
      // Deputies on a local relation are dumped from the sub DBMS; any other deputy goes through
      // the remote thread family.
      if(isLocalRelation(deputyComposedQuery.getDeputyRelationID())) {
        return dumpToCacheTable((Query) query.clone(), deputyComposedQuery, factory.allSubDBMS);
      }

      return runRemoteFamily((Query) query.clone(), deputyComposedQuery, deputyRD);

    } finally {
      if(!stageManaged && factory != null) {
        factory.setExecutionStage(4);
      }
    }

  }

  /**
   * Loads the data of the physical relations into the VR temp table.
   *
   * @return String[][]
   */
  public String[][] dumpToBasicTable() throws VIGException {

    try {

      if(!isConstructible()) {
        return null;
      }

      Query query = factory.getEffectiveQuery();
      if(query == null) {
        return null;
      }

      // The physical-relation query is derived from the factory's composed query and decides
      // between the local and the remote route.
      Query prQuery = factory.queryFactory.getComposedPRQuery(factory.getComposedQuery());

      if(!factory.isPassThroughDataMode()) {
        factory.createVRTable();
      }

      if(!stageManaged) {
        factory.setExecutionStage(3);
      }

      if(isLocalRelation(prQuery.getDeputyRelationID())) {
        // run query on Cache
        return dumpToCacheTable(query, prQuery, factory.allSubDBMS);

      }

      return runRemoteFamily(query, prQuery, factory.rd);

    } finally {

      if(!stageManaged && factory != null) {
        factory.setExecutionStage(4);
      }
    }
  }

  /**
   * Turns q into a dump import into the VR temp table with the factory's pass-through rows and
   * runs each non-empty statement until haveDumpNext is false. It then drops the factory's
   * pass-through array so the rows are not written again.
   */
  public void writePassThroughData(Query q) throws VIGException {

    // set as dump mode
    q.setOperation(ResourceUtil.RESOURCEOP.DUMP_IMPORT);

    // set VR dump table
    q.setFromClause(ResourceUtil.getCacheTempTable(factory.rd.getVid()));

    q.setItemValue(factory.getPTData());
    q.setHaveDumpNext(true);
    q.setDumpCursor(0);

    String sql = null;
    String[][][] blobClobArray = null;
    while(q.haveDumpNext()) {
      sql = q.toDumpSQL(1);
      if(StringUtil.isNullOrEmpty(sql)) {
        continue;
      }
      blobClobArray = q.getBlobClobArray();
      MediatorDatabaseService.getInstance().update(sql, blobClobArray);
    }

    factory.PassThroughDataArray = null;

  }

  /**
   * Dumps the result of prQuery into the VR temp table on the given DBMS.
   */
  private String[][] dumpToCacheTable(Query query, Query prQuery, String[] dbmsMeta) throws VIGException {

    String tempTable = ResourceUtil.getCacheTempTable(factory.rd.getVid());
    String[][] writeItemAndType = query.getWriteItemAndType();
    String[] writeItem = writeItemAndType[0];
    String[] writeItemType = writeItemAndType[1];
    // The relation's primary key is passed as the cache-dependent items.
    String[] cacheDependentItem = SQLUtil.getPrimaryKey(query.getRelationID());

    return DataAccess.dumpToTable(factory, prQuery, tempTable, writeItem, writeItemType, cacheDependentItem, dbmsMeta);

  }

  /**
   * Reads the remote result in several threads and puts it into the cache.
   *
   * @return String[][]
   */
  private String[][] runRemoteFamily(Query query, Query prQuery, ResourceDescriptor remoteRD) throws VIGException {

    String tempTable = ResourceUtil.getCacheTempTable(factory.rd.getVid());

    // prQuery is rewritten for the remote descriptor before the threads use it; query itself goes
    // to the threads unchanged.
    Query reverseProxyQuery = factory.getMediatorDatabaseServiceCorrectQuery(remoteRD).correctQuery(prQuery);

    AntThreadRemote antProcess = new AntThreadRemote(factory, tempTable, remoteRD, query, reverseProxyQuery);

    AntFamilyFactory af = new AntFamilyFactory(antProcess);
    af.run();

    // get total
    int total = af.getTotal();
    factory.rd.setTotal(total, factory.pushDownQuery.getWhere());

    String[][] resultSet = af.getPackage();

    return resultSet;
  }

  /**
   * isLocalRelation
   *
   * @param relationID String
   * @return boolean
   */
  private boolean isLocalRelation(String relationID) {
    // Unknown relations and FS relations count as remote, and one without a physical service
    // counts as local. Otherwise the relation is local when host and port name a local service;
    // service svc with port 5432 is checked as svc:5432.
    PhysicalRelation pr = null;
    pr = RelationGateway.getPR(relationID);
    if(pr == null) {
      return false;
    }

    if("FS".equals(pr.type)) {
      return false;
    }

    if(StringUtil.isNullOrEmpty(pr.phySvc)) {
      return true;
    }

    return SystemUtil.isLocalService(pr.phySvc + ":" + pr.phySvcPort);
  }

}

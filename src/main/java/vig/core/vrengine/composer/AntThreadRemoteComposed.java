/*
 * Reads a deputy VR's result for the composed query and either writes it into the composed temp
 * table or collects it as pass-through rows for the thread family. synchronizeVariable must run
 * first: it points the query at the temp table and gives each thread its own query, indexed by
 * thread index. runProcess makes one read through the deputy's VDB service, unless remote cache-DB
 * table access is WS or JDBC, in which case it hands off to runProcessWithRAO. That method makes
 * one guarded first read and decides whether the two cache DBs match. Each thread then takes batch
 * positions from the family counter until a short batch, termination or a counter of -1.
 */
package vig.core.vrengine.composer;

import vig.core.configure.ConfigureServiceFactory;
import vig.core.configure.VigConfig;
import vig.core.dataaccess.DataAccess;
import vig.core.exception.BasicServiceException;
import vig.core.exception.VIGException;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.threadpool.AntThread;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.vrengine.dataengine.MediatorDatabaseService;
import vig.core.vrengine.dataengine.VDBService;
import vig.core.vrengine.dataengine.VDBServiceFactory;
import vig.core.vrengine.query.Query;

/**
 * Reads the result of a deputy VR and dumps it into the composed temp table,
 * or collects it as pass-through data.
 */
public class AntThreadRemoteComposed extends AntThread {

  /**
   * Its from clause is replaced by the temp table in synchronizeVariable, and it becomes slot 0 of
   * queries.
   */
  public Query vrQuery = null;

  // guards the one-time initial read
  private Object lock = new Object();
  /**
   * Set in finally by the first caller to pass the guarded block, so later callers skip the
   * initial read even if it failed.
   */
  private boolean finished = false;
  private String tempTable = null;

  private BindParams bindParams = null;
  private String deputyCid = null;
  private VDBService vdbService = null;

  /**
   * Takes bind params and the deputy cid from the factory's resource descriptor and resolves the
   * deputy's VDB service; a null service is only checked once the thread runs.
   */
  public AntThreadRemoteComposed(ComposerFactory cf, String tempTable, Query vrQuery) throws VIGException {
    CF = cf;
    this.vrQuery = vrQuery;
    this.tempTable = tempTable;

    bindParams = CF.rd.getBindParams();
    deputyCid = CF.rd.getDeputyVrCid();

    vdbService = VDBServiceFactory.getVDBService(deputyCid);

  }

  // one query per thread
  private Query[] queries = null;

  /**
   * Does nothing without a query or without threads. Otherwise slot 0 keeps the original query and
   * every other slot gets a clone, so each thread sets its own index range, items and dump cursor;
   * 3 threads give the original plus two clones.
   */
  @Override
  public void synchronizeVariable() {

    if(vrQuery == null) {
      return;
    }

    if(AF.getThreadNumber() < 1) {
      return;
    }

    vrQuery.setFromClause(tempTable);

    queries = new Query[AF.getThreadNumber()];
    queries[0] = vrQuery;
    for(int i = 1; i < AF.getThreadNumber(); i++) {
      queries[i] = (Query) vrQuery.clone();
    }

  }

  @Override
  public void runProcess() {

    // Both WS and JDBC remote table access use the batched path and never reach the single read
    // below.
    if(ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access == ResourceUtil.Virtual_Database_Engine.Active_WS || ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access == ResourceUtil.Virtual_Database_Engine.Active_JDBC) {

      runProcessWithRAO();
      return;

    }

    if((CF == null) || (CF.rd == null) || (vrQuery == null)) {
      return;
    }

    if(vdbService == null) {
      AF.fillExpCollector(new BasicServiceException(BasicServiceException.FIND_SERVICE, "no VDB service for " + deputyCid, "runProcess", "AntThreadRemoteComposed"));
      return;
    }

    ReadParams readParams = CF.rd.getReadParams(CF.pushDownQuery);

    PackageUtil pkg = null;
    boolean dumped = false;
    try {

      String bindParamsValue = (bindParams == null ? null : bindParams.toString());
      String readParamsValue = (readParams == null ? null : readParams.toString());
      String vrQueryValue = vrQuery.toString();

      String[] resultArray = VigConfig.getCacheDBMeta();

      String[][] pack = vdbService.read(bindParamsValue, readParamsValue, vrQueryValue, resultArray, SystemUtil.getLocalServerURL(), ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access);

      // The raw pack from the deputy is turned into a result set by the local VDB service before
      // PackageUtil wraps it.
      String[][] resultSet = VDBServiceFactory.getLocalVDBService().getResult(pack);

      pkg = new PackageUtil(resultSet);

      AF.fillExpCollector(pkg.getExpCollector());

      // The running count, not just this read's total, is passed on to isUpToLeastDataSet.
      Ant_Dump_Record += pkg.getTotal();
      AF.isUpToLeastDataSet(Ant_Dump_Record);
      dumped = true;

    } catch(VIGException ve) {
      ve.printStackTrace();
      AF.fillExpCollector(ve);
    } finally {
      // endThread runs only after a complete read; on an exception only the error is recorded.
      if(dumped) {
        AF.endThread(pkg);
      }
    }

  }

  private void runProcessWithRAO() {

    if((CF == null) || (CF.rd == null) || (vrQuery == null)) {
      return;
    }

    ReadParams readParams = CF.rd.getReadParams(CF.pushDownQuery);
    // The guarded first read asks for size 1; the size is widened to one result-set unit later,
    // and only when results are not written composed.
    readParams.setSize(1);

    // if the deputy's cache DB is the same as the local one, the result is written directly
    String[] cacheDBMeta = null;
    String[] tempDItemType = null;
    boolean isWriteComposed = false;
    try {

      tempDItemType = VigConfig.getCacheDBMeta();

      cacheDBMeta = ConfigureServiceFactory.getConfigureService(deputyCid).getCacheDBMeta();
      // The deputy's cache DB meta gets the local IP filled at index 6 and the local port at index
      // 7 before it is compared with the local meta and used for later JDBC reads.
      cacheDBMeta = StringUtil.fill(cacheDBMeta, 6, null, SystemUtil.getLocalIP(), false, true);
      cacheDBMeta = StringUtil.fill(cacheDBMeta, 7, null, SystemUtil.getLocalPort(), false, true);

      isWriteComposed = MediatorDatabaseService.isSameCachedb(cacheDBMeta, tempDItemType);

    } catch(VIGException e) {
      // In WS mode a failed comparison is only recorded, and the thread goes on with
      // isWriteComposed false.
      System.out.println("AntThreadRemoteComposed:" + e.getMessage());
      AF.fillExpCollector(e);
      // only mode 1 reads the deputy's cache DB through this meta
      if(ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access == ResourceUtil.Virtual_Database_Engine.Active_JDBC) {
        return;
      }
    }

    PackageUtil pkg = null;
    String[][] resultSet = null;
    String[][] passThroughData = null;
    boolean dumped = false;

    synchronized(lock) {
      if(!finished) {
        try {

          if(ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access == ResourceUtil.Virtual_Database_Engine.Active_JDBC) {

            if(vdbService != null) {
              String bindParamsValue = (bindParams == null ? null : bindParams.toString());
              // No query string is sent in this read; the deputy gets mode 1 plus bind params and
              // readParams, which still has size 1.
              String[][] pack = vdbService.read(bindParamsValue, readParams.toString(), null, tempDItemType, SystemUtil.getLocalServerURL(), 1);
              resultSet = VDBServiceFactory.getLocalVDBService().getResult(pack);
            }

            pkg = new PackageUtil(resultSet);
            int total = pkg.getTotal();

            // The total of the first read is stored on the shared composed query.
            vrQuery.setTotal(total);

            AF.fillExpCollector(pkg.getExpCollector());

            // With matching cache DBs the family is told there is no pass-through data, and
            // endThread gets this first package.
            if(isWriteComposed) {
              Ant_Dump_Record += total;
              AF.isUpToLeastDataSet(total);
              AF.setNotPassThroughData();
              dumped = true;
            }

          }

        } catch(VIGException e) {
          e.printStackTrace();
          AF.fillExpCollector(e);
        } finally {
          if(dumped) {
            AF.endThread(pkg);
          }
          finished = true;
        }
      }
    }

    // Mismatched cache DBs need full batches, so the read size grows from 1 to one result-set
    // unit.
    if(!isWriteComposed) {
      readParams.setSize(ResourceUtil.BATCH.QUERY_RESULTSET_UNIT);
    }

    // get Composer index
    int index = getThreadIndex();

    boolean ended = false;
    try {
      while(true) {

        if(AF.isTerminated()) {
          break;
        }

        if(vdbService == null) {
          break;
        }

        // getCounter hands out the next batch position across the threads, and -1 means none is
        // left. The cursor is one-based, so position 0 reads cursor 1.
        int pos = AF.getCounter(isWriteComposed);
        if(pos == -1) {
          break;
        }

        readParams.setCursor(pos + 1);

        if(ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access == ResourceUtil.Virtual_Database_Engine.Active_JDBC) {

          queries[index].setOperation(ResourceUtil.RESOURCEOP.READ_OPERATION);
          // JDBC mode reads one batch straight from the deputy's cache DB; with a unit of 100,
          // position 2 asks for index 200 to index 300.
          queries[index].setFromIndex(pos * ResourceUtil.BATCH.QUERY_RESULTSET_UNIT);
          queries[index].setToIndex((pos + 1) * ResourceUtil.BATCH.QUERY_RESULTSET_UNIT);
          // read from cache DB
          String[][] pack = DataAccess.read(queries[index], cacheDBMeta);
          pkg = new PackageUtil(pack);

        } else if(ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access == ResourceUtil.Virtual_Database_Engine.Active_WS) {

          String bindParamsValue = (bindParams == null ? null : bindParams.toString());
          String[][] pack = vdbService.read(bindParamsValue, readParams.toString(), null, tempDItemType, SystemUtil.getLocalServerURL(), 0);
          String[][] result = VDBServiceFactory.getLocalVDBService().getResult(pack);
          pkg = new PackageUtil(result);
          // With matching cache DBs one WS read is counted and the loop stops without dumping any
          // rows.
          if(isWriteComposed) {
            Ant_Dump_Record += pkg.getTotal();
            AF.fillExpCollector(pkg.getExpCollector());
            AF.isUpToLeastDataSet(pkg.getTotal());
            AF.setNotPassThroughData();
            ended = true;
            break;
          }
        }

        // The first row is not counted as data (rc is length minus one), so a result of one row or
        // less ends the loop.
        String[][] result = pkg.getResult();

        AF.fillExpCollector(pkg.getExpCollector());

        if((result == null) || (result.length <= 1)) {
          ended = true;
          break;
        }

        // Unlike runProcess, the batch count rc goes to isUpToLeastDataSet, and the running count
        // goes onto this thread's query.
        int rc = result.length - 1;
        Ant_Dump_Record += rc;
        AF.isUpToLeastDataSet(rc);
        queries[index].setTotal(Ant_Dump_Record);

        // The dump cursor is reset to 0 and the loop relies on toDumpSQL clearing haveDumpNext;
        // empty statements are skipped. Pass-through batches are appended to passThroughData with
        // 1 passed to appendToArray.
        if(!AF.isPassThroughData()) {
          queries[index].setItemValue(result);

          queries[index].setOperation(ResourceUtil.RESOURCEOP.DUMP_IMPORT);
          queries[index].setHaveDumpNext(true);
          queries[index].setDumpCursor(0);

          while(queries[index].haveDumpNext()) {
            String sql = queries[index].toDumpSQL(1);
            if((sql != null) && !sql.equals("")) {
              MediatorDatabaseService.getInstance().update(sql, queries[index].getBlobClobArray());
            }
          }

        } else {
          passThroughData = StringUtil.appendToArray(passThroughData, result, 1);
        }

        // a short batch means the last one
        if(rc < ResourceUtil.BATCH.QUERY_RESULTSET_UNIT) {
          ended = true;
          break;
        }

      }

    } catch(VIGException e) {
      e.printStackTrace();
      AF.fillExpCollector(e);
    } finally {

      // Pass-through rows reach the family even after an error. endThread runs only when the data
      // ran out or a matching-DB WS read finished, not on termination, an exhausted counter, a
      // null service or an error.
      if(AF.isPassThroughData()) {
        AF.setResult(passThroughData);
      }

      if(ended) {
        AF.endThread(pkg);
      }

    }

  }

}

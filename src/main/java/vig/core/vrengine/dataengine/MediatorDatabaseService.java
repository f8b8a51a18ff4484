/*
 * Gives access to the mediator database described by a metadata array, taken from VigConfig unless
 * the caller passes one. Reads and query corrections go through BasicServiceFrontier when an env
 * descriptor is set, and through DataAccess with the metadata otherwise. Updates and table
 * listings use one static physics service shared by all instances. Static helpers compare two
 * metadata arrays to decide whether they name the same DBMS or the same cache database.
 * getInstance builds a new object on every call, so env and metadata are per instance.
 */
package vig.core.vrengine.dataengine;

import vig.core.SessionContainer;
import vig.core.configure.VigConfig;
import vig.core.dataaccess.DataAccess;
import vig.core.exception.MediatorDatabaseException;
import vig.core.exception.VIGException;
import vig.core.exception.VREngineException;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.ResourceDescriptor;

public class MediatorDatabaseService {

    /**
     * One physics service shared by all instances; update and tempTableExist call it with cells 1
     * to 4 and then cell 0 of the metadata.
     */
    private static PhysicsService physicsService = new PhysicsServiceImp();
    /**
     * Cell 1 is split on a colon into host and port; cells 0, 2, 3 and 4 are compared by
     * isSameDBMS and isSameCachedb.
     */
    public String[] MediatorDBMeta = VigConfig.getCacheDBMeta();
    private ResourceDescriptor env = null;

    /**
     * A null argument keeps the configured metadata.
     */
    public MediatorDatabaseService(String[] cacheDBMeta) {
        if (cacheDBMeta != null) {
            MediatorDBMeta = cacheDBMeta;
        }
    }

    public static MediatorDatabaseService getInstance() {
        return getInstance(null);
    }

    public static MediatorDatabaseService getInstance(String[] cacheDBMeta) {
        return new MediatorDatabaseService(cacheDBMeta);
    }


    /**
     * When set, reads and query corrections go through BasicServiceFrontier with this descriptor
     * instead of DataAccess.
     */
    public void setEnv(ResourceDescriptor env) {
        this.env = env;
    }

    /**
     * True when the host part of cell 1 counts as a local node.
     */
    public boolean isLocalCacheDB() {
        String[] node = StringUtil.stringToArray(StringUtil.getCell(MediatorDBMeta, 1), ":");
        String ip = StringUtil.getCell(node, 0);
        if (SystemUtil.isLocalNode(ip)) {
            return true;
        }
        return false;
    }


    public static String[] getMediatorDatabase() {
        return VigConfig.getCacheDBMeta();
    }

    public boolean isSameDBMS(String[] dbInfo) {
        return isSameDBMS(MediatorDBMeta, dbInfo);
    }

    /**
     * Needs cell 0 equal ignoring case and non-empty on both sides, cell 3 equal ignoring case and
     * cell 4 exactly equal. Cell 1 then matches whole, ignoring case, or by parts: hosts equal or
     * both local, and ports exactly equal. For example db1:5000 against DB1:5000 matches at once,
     * while db1:5000 against db1:5001 fails.
     */
    public static boolean isSameDBMS(String[] dbInfoA, String[] dbInfoB) {
        if (dbInfoB == null) {
            return false;
        }
        if (!(StringUtil.isEqualIgnoreCase(StringUtil.getCell(dbInfoA, 0),
                StringUtil.getCell(dbInfoB, 0)) &&
                StringUtil.isEqualIgnoreCase(StringUtil.getCell(dbInfoA, 3),
                        StringUtil.getCell(dbInfoB, 3)) &&
                StringUtil.isEqual(StringUtil.getCell(dbInfoA, 4),
                        StringUtil.getCell(dbInfoB, 4)) &&
                !StringUtil.isNullOrEmpty(StringUtil.getCell(dbInfoA, 0))
                && !StringUtil.isNullOrEmpty(StringUtil.getCell(dbInfoB, 0)))
                ) {
            return false;
        }
        if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(dbInfoA, 1),
                StringUtil.getCell(dbInfoB, 1))) {
            return true;
        }
        String[] ipA = StringUtil.stringToArray(StringUtil.getCell(dbInfoA, 1), ":");
        String[] ipB = StringUtil.stringToArray(StringUtil.getCell(dbInfoB, 1), ":");
        String ipAdd1 = StringUtil.getCell(ipA, 0);
        String portAdd1 = StringUtil.getCell(ipA, 1);
        String ipAdd2 = StringUtil.getCell(ipB, 0);
        String portAdd2 = StringUtil.getCell(ipB, 1);

        boolean ipEqual = (StringUtil.isEqualIgnoreCase(ipAdd1, ipAdd2) ||
                (SystemUtil.isLocalNode(ipAdd1) && SystemUtil.isLocalNode(ipAdd2)));
        boolean portEqual = StringUtil.isEqual(portAdd1, portAdd2);

        if (ipEqual && portEqual) {
            return true;
        }
        return false;
    }

    /**
     * Same DBMS, and cell 2 must also be equal ignoring case.
     */
    public static boolean isSameCachedb(String[] dbInfoA, String[] dbInfoB) {
        if (!isSameDBMS(dbInfoA, dbInfoB)) {
            return false;
        }
        if (!StringUtil.isEqualIgnoreCase(StringUtil.getCell(dbInfoA, 2),
                StringUtil.getCell(dbInfoB, 2))) {
            return false;
        }
        return true;
    }


    public int update(String sql) throws VIGException {
        return update(sql, null);
    }

    /**
     * Null or empty SQL returns -1 without calling the physics service.
     */
    public int update(String sql, String[][][] values) throws VIGException {
        if (sql != null && !sql.equals("")) {
            int result = -1;
            try {
                result = physicsService.update(MediatorDBMeta[1],
                        MediatorDBMeta[2], MediatorDBMeta[3],
                        MediatorDBMeta[4], MediatorDBMeta[0], sql, values);
            } catch (Exception e) {
                // Any failure is replaced by a MediatorDatabaseException whose code follows the
                // SQL's first word: create 9002, drop 9003, alter 9004, and 9001 for anything
                // else.
                int errorCode = 9001;
                if (sql.trim().toLowerCase().startsWith("insert")) {
                    errorCode = 9001;
                }
                if (sql.trim().toLowerCase().startsWith("create")) {
                    errorCode = 9002;
                }
                if (sql.trim().toLowerCase().startsWith("drop")) {
                    errorCode = 9003;
                }
                if (sql.trim().toLowerCase().startsWith("alter")) {
                    errorCode = 9004;
                }
                throw new MediatorDatabaseException(errorCode,
                        "请检查SQL语句:" + sql, "update()", "MediatorDatabaseService");
            }
            return result;
        }
        return -1;
    }

    /**
     * A null query returns null; the query's relation ID must carry the resource encoding flag, or
     * a VREngineException is thrown.
     */
    public String[][] readFromMediatorService(Query query) throws VIGException {
        if (query == null) {
            return null;
        }
        String relationID = query.getRelationID();
        if (!Encode.isEncode(relationID, Encode.resourceFlag)) {
            throw new VREngineException(VREngineException.QUERY_INSTANCE_ERR, query.toSQL() +
                    ", 错误原因是:只有虚拟关系在中介数据库中有临时表," +
                    "当前Query对象不是虚拟关系的Query对象",
                    "readFromMediatorService()", "MediatorDatabaseService");
        }
        String[][] result = null;
        if (env != null) {
            result = BasicServiceFrontier.readFromBasicService(env, query);
        } else {
            result = DataAccess.read(query, MediatorDBMeta);
        }

        // An empty or null result is only logged and still returned as is.
        if (result == null || result.length == 0) {
            String sql = query.toSQL();
            int fromIndex = query.getFromIndex();
            int toIndex = query.getToIndex();
            System.out.println("Warning: MediatorDatabaseService return null: "
                    + sql + ", fromIndex = " + fromIndex + ", toIndex = " + toIndex);
        }
        return result;
    }

    /**
     * A null query gives null, and a query that needs no correction is returned as the same
     * object.
     */
    public Query correctQuery(Query query) throws VIGException {
        if (query == null) {
            return null;
        }
        if (!query.shouldCorrect()) {
            return query;
        }
        Query result = null;
        if (env != null) {
            result = BasicServiceFrontier.correctQuery(env, query);
        } else {
            result = DataAccess.correctQuery(query, MediatorDBMeta);
        }
        return result;
    }

    /**
     * Compares table names ignoring case; an empty name or any listing failure gives false.
     */
    public boolean tempTableExist(String tableName) {
        if (tableName == null || tableName.equals("")) {
            return false;
        }
        try {
            String[] tableNames = physicsService.getTableNames(MediatorDBMeta[1],
                    MediatorDBMeta[2], MediatorDBMeta[3], MediatorDBMeta[4],
                    MediatorDBMeta[0]);
            if (StringUtil.isElementIgnoreCase(tableNames, tableName)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Times two session binds and two table-existence checks; errors in the session part are
     * swallowed, so the table checks always run.
     */
    public static void main(String[] args1) {
        String ses = "00000599999";
        try {
            SessionContainer SSSC = RuntimeSystem.getSystemSessionContainer();
            long t1 = System.currentTimeMillis();
            int index = SSSC.bind(ses);
            long t2 = System.currentTimeMillis();
            System.out.println("first  bind:" + (t2 - t1));
            t1 = System.currentTimeMillis();
            SSSC.bind("00000500032");
            t2 = System.currentTimeMillis();
            System.out.println("second bind:" + (t2 - t1));
            SSSC.read(index, 1, 1);
        } catch (Exception e) {
        }

        long t1 = System.currentTimeMillis();
        MediatorDatabaseService.getInstance().tempTableExist("t00000500624");
        long t2 = System.currentTimeMillis();
        System.out.println("first :" + (t2 - t1));
        t1 = System.currentTimeMillis();
        MediatorDatabaseService.getInstance().tempTableExist("t00000500623");
        t2 = System.currentTimeMillis();
        System.out.println("second:" + (t2 - t1));
    }
}

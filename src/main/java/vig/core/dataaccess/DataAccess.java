/*
 * Routes reads, writes, table dumps and transaction commits for a query to the physics service
 * bound to its physical relation. Each public entry resolves the query's relation ID, using the
 * deputy ID when the ID lacks the local-source flag, and fetches the PhysicalRelation from
 * RelationGateway. describeRelation flattens that relation into an eight-slot locate array, and
 * slots 6 and 7 of it pick the service from PhysicsServiceFactory. Queries pass through
 * correctQuery before toSQL so the statement fits the target database. Transactional writes record
 * one atom per statement in TransactionAtomPool under the transaction key, and commit later drives
 * every recorded atom and then releases the key.
 */
package vig.core.dataaccess;

import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.physicsserviceproxy.PhysicsServiceFactory;
import vig.core.physicsserviceproxy.PhysicsServiceProxy;
import vig.core.transaction.TransactionAtomPool;
import vig.core.util.Encode;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.UrlCompose;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.composer.ComposerFactory;
import vig.core.vrengine.query.Query;

/**
 * <p>
 * Title: DataAccess
 * </p>
 * 
 * <p>
 * Description: reads and writes relations through the physics service
 * bound to their physical relation
 * </p>
 */

public class DataAccess {
	/**
	 * Copied once when the class loads, so changing ResourceUtil.Debug.on afterwards does not
	 * affect whether the debug prompts below are printed.
	 */
	private static boolean debugEnabled = ResourceUtil.Debug.on;

	public DataAccess() {
	}

	public static String[][] read(Query query) throws VIGException {
		return read(query, null);
	}

	/**
	 * When relationLocateInfo is supplied it is used as is: no relation lookup happens, so the
	 * URL, FS and PROC handling below is skipped and search is always used. Returns null when the
	 * lookup finds no physical relation.
	 */
	public static String[][] read(Query query, String[] relationLocateInfo) throws VIGException {
		//get PhysicalRelation object
		PhysicalRelation pRelation = null;
		if (relationLocateInfo == null) {
			//get absolute relation ID
			String relationID = query.getRelationID();
			// An ID without the local-source flag is resolved through the query's deputy relation
			// ID instead.
			if (!Encode.isEncode(relationID, Encode.localsourceFlag)) {
				relationID = query.getDeputyRelationID();
			}

			if ((pRelation = RelationGateway.getPR(relationID)) == null) {
				return null;
			}
		}

		//get QUERY result
		String[][] result = null;
		String SQLString = null;
		int startRow = 0;
		int endRow = 0;
		int totalRow = 0;
		
		boolean callProcFlag = false;  // PROC类型的虚拟关系读取标志

		if (pRelation != null) {
			// A URL relation is never queried: the result is a one-column package whose header is
			// "URI" and whose single row holds the relation's resURI.
			if ("URL".equals(pRelation.type)) {
				String[] title = { "URI" };
				String[] urlStr = { pRelation.resURI };

				String[][] ret = new String[2][];
				ret[0] = title;
				ret[1] = urlStr;

				PackageUtil pUtil = new PackageUtil(ret, 1, null, null);

				return pUtil.getPackage();
			}

			if ("FS".equals(pRelation.type)) {
				// File-system relations drop item aliases before the SQL is built.
				query.setItemAlias(null);
			}
			else if ("PROC".equals(pRelation.type)) {
				// Besides retyping the query, the flag switches the dispatch below from search to
				// callProc.
				query.setType("PROC");
				callProcFlag = true;
			}

			//vislualize physical relation meta-data
			relationLocateInfo = describeRelation(pRelation);
		}

		//correct query content,according to db type signed in physicalRelation object or location direct specified
		query = correctQuery(query, relationLocateInfo);

		//get sql statement
		SQLString = query.toSQL();

		//if query sql statement has limit(range) operator,then startRow & endRow will be set value through getXXX method
		startRow = query.getFromIndex();
		endRow = query.getToIndex();
		totalRow = query.getTotal();

		try {
			// Slots 6 and 7 (service host and port) select the physics service; slots 1 to 4 and 0
			// give the database address, name, user, password and type.
			PhysicsService phyService = PhysicsServiceFactory.getPhysicsService(relationLocateInfo[6], relationLocateInfo[7]);
			
			if (callProcFlag){
				result = phyService.callProc(relationLocateInfo[1], relationLocateInfo[2], relationLocateInfo[3],
						relationLocateInfo[4], relationLocateInfo[0], SQLString, totalRow, startRow, endRow);
			}else{
				result = phyService.search(relationLocateInfo[1], relationLocateInfo[2], relationLocateInfo[3],
						relationLocateInfo[4], relationLocateInfo[0], SQLString, query.getLinkDatabase(), query.getLinkBaseDatabase(), totalRow, startRow, endRow);
			}

			// The prompt is printed only after a successful call; on failure the same text is
			// appended to the exception instead.
			if (debugEnabled){
				System.out.println(UrlCompose.getPromptClass("DataAccess.read()") + UrlCompose.getPrompt(relationLocateInfo, SQLString, startRow, endRow));
			}
			
		} catch (VIGException ex) {
			// Adds the relation and SQL context to the message before rethrowing, so the caller
			// sees which statement failed.
			ex.appendMessage(UrlCompose.getPromptClass("DataAccess.read()") + UrlCompose.getPrompt(relationLocateInfo, SQLString, startRow, endRow));
			throw ex;
		}

		return result;
	}

	public static Query correctQuery(Query queryObj) throws VIGException {
		return correctQuery(queryObj, null);

	}

	public static Query correctQuery(Query query, String[] relationLocateInfo) throws VIGException {
		// A query already corrected comes back untouched, so calling this again, as read and
		// dumpToTable do, never corrects twice.
		if (query.getHaveCorrected()) {
			return query;
		}

		//get PhysicalRelation object
		PhysicalRelation pRelation = null;
		if (relationLocateInfo == null) {
			//get absolute relation ID
			String relationID = query.getRelationID();
			if (!Encode.isEncode(relationID, Encode.localsourceFlag)) {
				relationID = query.getDeputyRelationID();
			}

			// With no physical relation the query is returned uncorrected rather than failing.
			if ((pRelation = RelationGateway.getPR(relationID)) == null) {
				return query;
			}

			relationLocateInfo = describeRelation(pRelation);
		}

		// Query.correct returns the query to use from here on, so callers must keep the returned
		// object.
		query = query.correct(relationLocateInfo);

		return query;
	}

	/**
	 * Returns 0 without contacting any service for URL relations, unknown relations, or when no
	 * SQL is produced; otherwise returns the count from executeWrite.
	 */
	public static int write(Query query) throws VIGException {
		//get absolute relation ID
		String relationID = query.getRelationID();
		if (!Encode.isEncode(relationID, Encode.localsourceFlag)) {
			relationID = query.getDeputyRelationID();
		}

		//get PhysicalRelation object
		PhysicalRelation pRelation = null;
		if ((pRelation = RelationGateway.getPR(relationID)) != null) {
			if ("URL".equals(pRelation.type)) {

				return 0;
			} else if ("FS".equals(pRelation.type)) {
				query.setItemAlias(null);
			}
		}

		if (pRelation == null) {
			return 0;
		}

		String[] relationLocateInfo = describeRelation(pRelation);
		
		PhysicsService phyService = PhysicsServiceFactory.getPhysicsService(relationLocateInfo[6], relationLocateInfo[7]);

		int result = 0;
		String SQLString = null;

		// operation 5: dump the data to tables
		if (query.getOperation() == ResourceUtil.RESOURCEOP.DUMP_IMPORT) {
			// In dump-import mode each statement the query yields is executed in turn; result
			// keeps only the last count, so counts 3 then 5 return 5.
			while (query.haveDumpNext()) {
				// The relation's dbType is passed so the generated statement fits the target
				// database; null or empty SQL is skipped.
				if ((SQLString = query.toDumpSQL(pRelation != null ? pRelation.dbType : null)) != null && !SQLString.equals("")) {
					result = executeWrite(phyService, relationLocateInfo, SQLString, query.getBlobClobArray(), query.getTransactionKey());
					String tableName = pRelation.getTableName();
					toLog(relationLocateInfo, tableName, SQLString, result);
				}
			}
		} else {
			if ((SQLString = query.toSQL(pRelation != null ? pRelation.dbType : null)) != null && !SQLString.equals("")) {
				result = executeWrite(phyService, relationLocateInfo, SQLString, query.getBlobClobArray(), query.getTransactionKey());
				String tableName = pRelation.getTableName();
				toLog(relationLocateInfo, tableName, SQLString, result);
				
			} else {
				return 0;
			}
		}

		return result;
	}

	// no-op
	public static void toLog(String[] relationLocateInfo, String tableName, String SQLString, int execType) {
	}

	/**
	 * Runs the corrected query through the service's dumpToTable with the temp table name, the
	 * table, index and view arrays, the link databases and the row range. The relation is looked
	 * up even when relationLocateInfo is supplied; null comes back only when both are missing.
	 */
	public static String[][] dumpToTable(ComposerFactory composerFactory, Query query, String tempTableName, String[] rndTableArray, String[] indexArray,
			String[] viewArray, String[] relationLocateInfo) throws VIGException {
		PhysicsService phyService = null;

		//get absolute relation ID
		String relationID = query.getRelationID();
		if (!Encode.isEncode(relationID, Encode.localsourceFlag)) {
			relationID = query.getDeputyRelationID();
		}

		//get PhysicalRelation object
		PhysicalRelation pRelation = RelationGateway.getPR(relationID);

		if (relationLocateInfo == null) {
			if (pRelation == null) {
				return null;
			}
			relationLocateInfo = describeRelation(pRelation);
		}
		
		phyService = PhysicsServiceFactory.getPhysicsService(relationLocateInfo[6], relationLocateInfo[7]);

		//get QUERY result
		String[][] result = null;
		String SQLString = null;
		int startRow = 0;
		int endRow = 0;
		int totalRow = 0;

		//correct query content,according to db type signed in physicalRelation object
		query = correctQuery(query, relationLocateInfo);

		//get sql statement
		SQLString = query.toSQL();

		startRow = query.getFromIndex();
		endRow = query.getToIndex();
		totalRow = query.getTotal();

		try {
			// Unlike read, the prompt is printed before the call and carries no row range.
			if (debugEnabled){
				System.out.println(UrlCompose.getPromptClass("DataAccess.dumpToTable()") + UrlCompose.getPrompt(relationLocateInfo, SQLString));
			}
			result = phyService.dumpToTable(composerFactory, relationLocateInfo[1], relationLocateInfo[2], relationLocateInfo[3], relationLocateInfo[4],
					relationLocateInfo[0], SQLString, tempTableName, rndTableArray, indexArray, viewArray, query.getLinkDatabase(), query.getLinkBaseDatabase(), totalRow,
					startRow, endRow);
		} catch (VIGException ex) {
			ex.appendMessage(UrlCompose.getPromptClass("DataAccess.dumpToTable()") + UrlCompose.getPrompt(relationLocateInfo, SQLString));
			throw ex;
		}

		return result;
	}

	/**
	 * Without a transaction key the statement goes straight to update and no atom is recorded.
	 * With a key, getTransactionWrapper yields an ID that also serves as the atom ID,
	 * exeTransaction runs the SQL under it, and the finally block records the atom.
	 */
	private static int executeWrite(PhysicsService phyService, String[] relationLocateInfo, String SQLString, String[][][] blobClobArray, String transactionKey)
			throws VIGException {
		int result = -1;

		try {
			if (debugEnabled){
				System.out.println(UrlCompose.getPromptClass("DataAccess.executeWrite()") + UrlCompose.getPrompt(relationLocateInfo, SQLString));
			}
			//没有事务处理时，调用原来的update方法
			if (transactionKey == null){
				return phyService.update(relationLocateInfo[1], relationLocateInfo[2], relationLocateInfo[3], relationLocateInfo[4], relationLocateInfo[0], SQLString,
						blobClobArray);
			}
			String wrapper = phyService.getTransactionWrapper(relationLocateInfo[1], relationLocateInfo[2], relationLocateInfo[3], relationLocateInfo[4], relationLocateInfo[0], transactionKey);
			try{
				result = phyService.exeTransaction(wrapper, SQLString, blobClobArray, transactionKey);
			}catch (VIGException ex){			
				throw ex;
			}finally{
				String atomResult = "Y";
				// result starts at -1, so if exeTransaction throws, the atom is still recorded, as
				// "N"; a count of 0 or more records "Y".
				if (result < 0){
					atomResult = "N";
				}
				recordTransactionAtom(transactionKey, wrapper, relationLocateInfo, atomResult, null);
			}
		} catch (VIGException ex1) {
			// A VIGException from update, the wrapper lookup or the transaction is printed, tagged
			// with relation and SQL context, and rethrown.
			System.out.println("DataAccess.executeWrite() now prints Stack Trace......");
			ex1.printStackTrace();
			ex1.appendMessage(UrlCompose.getPromptClass("DataAccess.executeWrite()") + UrlCompose.getPrompt(relationLocateInfo, SQLString));
			throw ex1;
		}

		return result;
	}
	
	/**
	 * Registers the key in the pool, then stores this atom's ID, service host and port and its
	 * execution result, leaving the commit result empty until commit fills it.
	 */
	private static void recordTransactionAtom(String transactionKey, 
									   String atomID,
									String[] relationLocateInfo,
									String atomResult, 
									String commitResult){
		//没有事务处理
		if (transactionKey == null){
			return;
		}
		//构建事务原子数组
		TransactionAtomPool.addTransactionAtom(transactionKey);
		TransactionAtomPool.setTransactionAtom(transactionKey, atomID,
												relationLocateInfo[6], relationLocateInfo[7], atomResult, null);
	}
	
	/**
	 * Commits each atom recorded under the key on the physics service stored with it, passing
	 * atomResult to each, and then drops the key from the pool. Returns 0 when nothing was
	 * recorded, otherwise the lowest code any service returned.
	 */
	public static int commit(String transactionKey, boolean atomResult) throws VIGException{
		String[][] transactionAtom = TransactionAtomPool.getTransactionAtom(transactionKey);
		
		// The key is released even when there is nothing to commit.
		if (transactionAtom == null || transactionAtom.length == 0){
			TransactionAtomPool.releaseTransactionAtom(transactionKey);
			return 0;
		}
		String result = "";
		String atomID = "";
		int flag = 0;
		for (int i = 0; i < transactionAtom.length; i++){
			if (transactionAtom[i] == null){
				continue;
			}
			// Atom rows hold the atom ID in column 0 and the service host and port in columns 1
			// and 2.
			PhysicsService phyService = PhysicsServiceFactory.getPhysicsService(StringUtil.getCell(transactionAtom, i, 1), StringUtil.getCell(transactionAtom, i, 2));
			atomID = StringUtil.getCell(transactionAtom, i, 0);
			int currRet = phyService.commitTransaction(atomID, atomResult);
			if (currRet < 0){
				result = "N";
			}else{
				result = "Y";
			}
			// Stores the per-atom commit outcome in the commit slot, passing null for the
			// execution result.
			TransactionAtomPool.setTransactionAtom(transactionKey, atomID, StringUtil.getCell(transactionAtom, i, 1), 
												StringUtil.getCell(transactionAtom, i, 2), null, result);
			// Keeps the lowest code: returns of 1, -1 and 2 leave flag at 1, then -1, then -1, so
			// any negative commit makes the whole result negative.
			if (i == 0 || currRet < flag){
				flag = currRet;
			}
		}
		
		TransactionAtomPool.releaseTransactionAtom(transactionKey);
		
		return flag;
	}

	/**
	 * Builds the eight-slot locate array used throughout: 0 database type ("FS" for file-system
	 * relations), 1 resURI:resURIPort, 2 database name, 3 user, 4 password, 5 table name, 6
	 * service host, 7 service port.
	 */
	private static String[] describeRelation(PhysicalRelation pRalation) {

		String info[] = new String[8];
		if ("FS".equals(pRalation.type)) {
			info[0] = pRalation.type;
		} else {
			info[0] = pRalation.dbType;
		}
		info[1] = pRalation.resURI + ":" + pRalation.resURIPort;

		info[2] = pRalation.dbName;
		info[3] = pRalation.dbUid;
		info[4] = pRalation.dbPasswd;
		info[5] = pRalation.tableName;
		info[6] = pRalation.phySvc;
		info[7] = pRalation.phySvcPort;
		return info;
	}

	/**
	 * Manual check: fills a sample locate array in the describeRelation layout, asks a physics
	 * service proxy for a database name, and prints the debug prompt for a sample select with
	 * range 0 to -1; exceptions are only printed.
	 */
	public static void main(String[] args) {

		String[] physicsRC = new String[8];
		physicsRC[0] = "MySQL";
		physicsRC[1] = "localhost:3306";
		physicsRC[2] = "vig";
		physicsRC[3] = "grid";
		physicsRC[4] = "<db-password>";
		physicsRC[5] = "vr";
    physicsRC[6] = "10.61.0.70";
    physicsRC[7] = "8080";

		String SQL = "select cid, vid, name from vr";

		try {
			PhysicsServiceProxy ps = new PhysicsServiceProxy("10.61.0.246","8080");
			ps.getDBName("10.61.0.246:3306", "grid", "<db-password>",	"MYSQL");
			
			if (debugEnabled){
				System.out.println(UrlCompose.getPromptClass("DataAccess.main()") + UrlCompose.getPrompt(physicsRC, SQL, 0, -1));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
}

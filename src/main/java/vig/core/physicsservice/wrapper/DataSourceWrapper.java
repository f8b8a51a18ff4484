/*
 * Contract for a per-source adapter that PhysicsServiceTools creates by reflection and caches;
 * setDataSource and setWrapperKey are called right after creation and before the wrapper is
 * cached. Its methods cover metadata, paged query and procedure results, dumps into tables,
 * updates, database creation SQL, synonyms and transactions, and they return results as String
 * arrays.
 */
package vig.core.physicsservice.wrapper;

import vig.core.exception.VIGException;
import vig.core.vrengine.composer.ComposerFactory;

public interface DataSourceWrapper {
	String getWrapperName();

	String getWrapperKey();

	/**
	 * PhysicsServiceTools stores the wrapper under this key, so clearWrapper(String) called with
	 * the same key evicts it.
	 */
	void setWrapperKey(String key);

	String[][] getTableMetaData(String tableName) throws VIGException;

	String[] getTableNames() throws VIGException;

	String[][] getQueryResultSet(String query) throws VIGException;

	String[][] getQueryResultSet(String query, int start, int end)
			throws VIGException;

	String[][] getQueryResultSet(String query, int rowSetNo, int start, int end)
			throws VIGException;

	String[][] getProcedureResultSet(String query, int rowSetNo, int start,
			int end) throws VIGException;

	/**
	 * The overload with a ComposerFactory lets dump work share progress through it; otherwise the
	 * arguments are the same.
	 */
	String[][] dumpToTable(String query, String tablename, String[] items,
			String[] conditions, String[] addItems, int total, int start,
			int end) throws VIGException;

	String[][] dumpToTable(ComposerFactory cf, String query, String tablename,
			String[] items, String[] conditions, String[] addItems, int total,
			int start, int end) throws VIGException;

	int excuteUpdateQuery(String sql) throws VIGException;

	int excuteUpdateQuery(String sql, String[][][] placeholders)
			throws VIGException;

	boolean isUserTable(String tableName);

	boolean excute(String sql) throws VIGException;

	String getSQLCreateDB(String tablespaceName);

	String getSQLQueryDB();

	/**
	 * PhysicsServiceTools passes {dbType, servicesAdd, dbLocalName, user, password} in that order.
	 */
	void setDataSource(String[] dataSource);

	String getSynonym(String synonymName, String dbName, String linkName);

	void setDatabaseLinkSynonym(String[][] database) throws VIGException;

	void setSynonym(String[][] synName) ;

	String getStartTransaction();

	String getCommit();

	String getRollback();

	void startTransaction() throws VIGException;

	int commit() throws VIGException;

	int rollback() throws VIGException;
}

/*
 * Exposes data-source operations (queries, updates, table dumps, transactions, metadata, database
 * creation, stored procedures) as a service facade over one PhysicsServiceImp. Every public method
 * forwards its arguments unchanged to that instance and returns its result. A VIGException from
 * the implementation is printed and rethrown as VIGSOAPFaultException, so callers see a single
 * fault type, while other exceptions pass through untouched. Connection details (url, dbName,
 * user, password, dbType) travel with each call instead of being held here, so the impl field is
 * the only state.
 */
package vig.core.physicsservice;

import vig.core.exception.VIGException;
import vig.core.exception.VIGSOAPFaultException;
import vig.core.vrengine.composer.ComposerFactory;

public class PhysicsServiceService {

	/**
	 * One implementation object serves every call made on this service instance, so any state it
	 * keeps is shared across calls.
	 */
	private PhysicsServiceImp impl = new PhysicsServiceImp();

	public String[][] search(String url, String dbName, String user,
			String password, String dbType, String query) throws Exception {
		try {
			return impl.search(url, dbName, user, password, dbType, query);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * start and end are forwarded as given; how they bound the returned rows is decided by the
	 * implementation.
	 */
	public String[][] search(String url, String dbName, String user,
			String password, String dbType, String query, int start, int end)
			throws Exception {
		try {
			return impl.search(url, dbName, user, password, dbType, query,
					start, end);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public String[][] search(String url, String dbName, String user,
			String password, String dbType, String query, int rowset, int start,
			int end) throws Exception {
		try {
			return impl.search(url, dbName, user, password, dbType, query,
					rowset, start, end);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * The parameterised form carries placeholders and their types alongside the query, together
	 * with rowset and the row bounds.
	 */
	public String[][] search(String url, String dbName, String user,
			String password, String dbType, String query,
			String[][] placeholders, String[] types, int rowset, int start,
			int end) throws Exception {
		try {
			return impl.search(url, dbName, user, password, dbType, query,
					placeholders, types, rowset, start, end);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * Takes a batch of statements and returns an int array, one entry per statement, whereas the
	 * single-query overload returns a single int.
	 */
	public int[] update(String url, String dbName, String user,
			String password, String dbType, String[] queries) throws Exception {
		try {
			return impl.update(url, dbName, user, password, dbType, queries);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public int update(String url, String dbName, String user, String password,
			String dbType, String query) throws Exception {
		try {
			return impl.update(url, dbName, user, password, dbType, query);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public int update(String url, String dbName, String user, String password,
			String dbType, String query, String[][][] values) throws Exception {
		try {
			return impl.update(url, dbName, user, password, dbType, query,
					values);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * Forwards the source query, the target table and its items, the navigation arrays and the
	 * record window together with composerFactory, which the dump work can use to share progress.
	 */
	public String[][] dumpToTable(ComposerFactory composerFactory, String url,
			String dbName, String user, String password, String dbType,
			String query, String targetTable, String[] targetItems,
			String[] navigationItems, String[] navigationBindings,
			String[][] navigationValues, String[] navigationTypes,
			int recordTotal, int start, int end) throws Exception {
		try {
			return impl.dumpToTable(composerFactory, url, dbName, user,
					password, dbType, query, targetTable, targetItems,
					navigationItems, navigationBindings, navigationValues,
					navigationTypes, recordTotal, start, end);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * Unlike the other operations, the data source is named here by keyPrefix and dbPhysicsId
	 * rather than by connection details; Transaction identifies the work that commitTransaction
	 * later ends.
	 */
	public int exeTransaction(String keyPrefix, String dbPhysicsId, String[][][] query, String Transaction)
			throws Exception {
		try {
			return impl.exeTransaction(keyPrefix, dbPhysicsId, query,
					Transaction);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public String getTransactionWrapper(String url, String dbName, String user,
			String password, String dbType, String wrapperKey)
			throws Exception {
		try {
			return impl.getTransactionWrapper(url, dbName, user, password,
					dbType, wrapperKey);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * The boolean selects between committing and rolling back the transaction named by
	 * Transaction.
	 */
	public int commitTransaction(String Transaction, boolean isCommitOrRollback)
			throws Exception {
		try {
			return impl.commitTransaction(Transaction, isCommitOrRollback);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public String[][] getTableMetaData(String url, String dbName, String user,
			String password, String dbType, String tablename) throws Exception {
		try {
			return impl.getTableMetaData(url, dbName, user, password, dbType,
					tablename);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public String[] getTableNames(String url, String dbName, String user,
			String password, String dbType) throws Exception {
		try {
			return impl.getTableNames(url, dbName, user, password, dbType);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public int createDB(String url, String targetDBType, String user,
			String password, String extraSymbol) throws Exception {
		try {
			return impl.createDB(url, targetDBType, user, password, extraSymbol);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public String[] getDBName(String url, String user, String password,
			String dbType) throws Exception {
		try {
			return impl.getDBName(url, user, password, dbType);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public String[][] callProc(String url, String dbName, String user,
			String password, String dbType, String procedure, int rowlimit,
			int start, int end) throws Exception {
		try {
			return impl.callProc(url, dbName, user, password, dbType,
					procedure, rowlimit, start, end);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * Manual run that searches a local database and prints the number of rows returned; any
	 * failure is only printed.
	 */
	public static void main(String[] args) {
		PhysicsServiceService s = new PhysicsServiceService();
		try {
			String[][] result = s.search("localhost:33060", "vig", "grid",
					"PASSWORD", "MYSQL", "select * from vr");

			System.out.println("end: " + result.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

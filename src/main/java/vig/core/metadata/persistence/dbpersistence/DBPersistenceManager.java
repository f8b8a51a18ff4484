/*
 * Database implementation of PersistenceManager that turns each operation into SQL text and runs
 * it through a PhysicsService. Every method first calls selectMeta(caller) for the connection
 * settings and table name, builds the statement, then passes host, database, user, password, type
 * and SQL to physicsService. Any VIGException gets the SQL text appended to its message before it
 * is rethrown, so the failing statement shows in the error. Values are quoted as strings, and
 * constraints are pasted in as a raw where expression.
 */
package vig.core.metadata.persistence.dbpersistence;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.metadata.persistence.PersistenceManager;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.util.PackageUtil;
import vig.core.util.StringUtil;

public class DBPersistenceManager extends PersistenceManager {

	private PhysicsService physicsService = new PhysicsServiceImp();
	private String[] metaConfig = new String[5]; //[0-5]:{dbtype#host:port#dbname#dbuid#dbpasswd#tablename}

	@Override
	public void updateObject(int caller, String address, String[][] matchAttributes, String constraints)
			throws VIGException {
		String sql = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// Index 5 holds the table name. A caller other than 1 or 2 makes selectMeta return null,
		// so this line throws a NullPointerException.
		String[] metaConfig = selectMeta(caller);
		String m_dbTableName = metaConfig[5];
		sqlBuffer.append("update ").append(m_dbTableName); // "update"+" "
		sqlBuffer.append(" set ");
		// This replaces row 1 of the caller's own array, so the caller sees the converted values
		// afterwards.
		matchAttributes[1] = StringUtil
				.convertPreservingCharacter(matchAttributes[1]);
		// Row 0 holds column names and row 1 holds values at the same index. For example, names
		// {a,b} with values {x,null} give "update T set a = 'x',b = ''".
		for (int j = 0; j < matchAttributes[0].length; j++) {
			if (matchAttributes[1][j] == null) {
				matchAttributes[1][j] = "";
			}
			sqlBuffer.append(matchAttributes[0][j]).append(" = ") // sqlBuffer+setAttr+" "+equal
					.append("'").append(matchAttributes[1][j]).append("'");
			if (j < matchAttributes[0].length - 1) { // not the last, ,
				sqlBuffer.append(",");
			}
		}

		// If constraints is null or empty, no where clause is added and the update applies to
		// every row of the table.
		if (constraints != null) { // where's expr
			if (!constraints.equals("")) {
				sqlBuffer.append(" where ").append(constraints);
			}
		}

		sql = sqlBuffer.toString();

		try {
			// Entries 1 to 4 and then entry 0 are passed, following the layout given on the
			// metaConfig field.
			physicsService.update(metaConfig[1], metaConfig[2], metaConfig[3], metaConfig[4]
					,metaConfig[0], sql);

		}
		catch (VIGException e) {
			e.appendMessage(sql);
			throw e;
		}
	}

	@Override
	public void insertObject(int caller, String address, String[][] matchAttributes, String constraints)
			throws VIGException {
		String sql = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String[] metaConfig = selectMeta(caller);
		String m_dbTableName = metaConfig[5];
		sqlBuffer.append("insert into ").append(m_dbTableName);
		sqlBuffer.append("( "); // "insert into" +" "+ value of tblPara+ ( "
		StringBuffer attrBuffer = new StringBuffer();
		StringBuffer valBuffer = new StringBuffer();

		matchAttributes[1] = StringUtil
				.convertPreservingCharacter(matchAttributes[1]);
		// The column list and value list are built in parallel. For example, names {a,b} with
		// values {x,y} give "insert into T( a,b) values ('x','y')".
		for (int j = 0; j < matchAttributes[0].length; j++) {
			attrBuffer.append(matchAttributes[0][j]);

			if (matchAttributes[1][j] == null) {
				matchAttributes[1][j] = "";
			}
			valBuffer.append("'").append(matchAttributes[1][j]).append("'");

			if (j < matchAttributes[0].length - 1) { // not the last, ,

				attrBuffer.append(",");
				valBuffer.append(",");
			}
		}
		sqlBuffer.append(attrBuffer).append(") values (");
		sqlBuffer.append(valBuffer).append(")");

		sql = sqlBuffer.toString();

		try {

			physicsService.update(metaConfig[1], metaConfig[2],metaConfig[3], metaConfig[4],
					metaConfig[0], sql);

		}
		catch (VIGException e) {
			e.printStackTrace();
			e.appendMessage(sql);
			throw e;
		}
	}

	@Override
	public void deleteObject(int caller, String address, String constraints)
			throws VIGException {
		String sql = null;

		StringBuffer sqlBuffer = new StringBuffer();

		String[] metaConfig = selectMeta(caller);

		String m_dbTableName = metaConfig[5];

		sqlBuffer.append("delete from ").append(m_dbTableName);
		// With null or empty constraints the delete has no where clause and removes every row of
		// the table.
		if (constraints != null) { // where's expr
			if (!constraints.equals("")) {
				sqlBuffer.append(" where ").append(constraints);
			}
		}
		sql = sqlBuffer.toString();
		try {

			physicsService.update(metaConfig[1], metaConfig[2], metaConfig[3], metaConfig[4],
					metaConfig[0], sql);

		}
		catch (VIGException e) {
			e.printStackTrace();
			e.appendMessage(sql);
			throw e;
		}
	}

	@Override
	public String[][] searchObject(int caller, String address, String[] matchAttributes,
			String constraints) throws VIGException {
		String sql = null;
		StringBuffer sqlBuffer = new StringBuffer();

		String[] metaConfig = selectMeta(caller);

		String m_dbTableName = metaConfig[5];

		sqlBuffer.append("select ");
		// Each name is followed by a space, then a comma if it is not the last, then another
		// space. So {a,b} gives "select a , b  from T".
		for (int j = 0; j < matchAttributes.length; j++) {
			sqlBuffer.append(matchAttributes[j]).append(" ");

			if (j < matchAttributes.length - 1) { // not the last, ,

				sqlBuffer.append(",");

			}
			sqlBuffer.append(" ");
		}
		sqlBuffer.append("from ").append(m_dbTableName);

		if (constraints != null) { // where's expr
			if (!constraints.equals("")) {
				sqlBuffer.append(" where ").append(constraints);
			}
		}

		sql = sqlBuffer.toString();

		// "order by createTime desc" is added after any where clause, so the table must have a
		// createTime column, and rows come back newest first.
		if (!StringUtil.isNullOrEmpty(sql)) 
			sql += " order by createTime desc";
		
		String[][] objectInfo = null;

		try {
			objectInfo = physicsService.search(metaConfig[1], metaConfig[2], metaConfig[3],
					metaConfig[4], metaConfig[0], sql);

		}
		catch (VIGException e) {
			e.printStackTrace();
			e.appendMessage(sql);
			throw e;
		}

		// The raw rows from physicsService are passed through PackageUtil, and its result is what
		// the caller receives.
		PackageUtil packageTool = new PackageUtil(objectInfo);
		return packageTool.getResult();
	}

	// 1: virtual resource metadata, 2: physical relation metadata
	private String[] selectMeta(int caller) {
		// Stays null for caller codes other than 1 (virtual resource) and 2 (physical relation).
		String[] result = null;

		if (caller == 1) {

			result = VigConfig.getVRMeta();

		}
		else if (caller == 2) {

			result = VigConfig.getPRMeta();

		}

		return result;
	}
}

/*
 * Bootstraps the local node: builds VR and PR meta-table definitions, lets a MySQL user connect
 * from every known host, creates the databases and tables, then the cache database and the local
 * directories. Metadata travels as string rows read by column: 0 is the database type, 1 is
 * host:port, 2 is the database name, 3 and 4 are the user and password, 5 is the table name and 8
 * is the DDL run by createMetaTables. init runs the table setup with dropping on, then builds the
 * system community and its deploy resource.
 */
package vig.utility.initializer;

import vig.core.communityservice.NodeService;
import vig.core.configure.SystemEnvironment;
import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.physicsservice.PhysicsServiceTools;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.physicsserviceproxy.PhysicsServiceFactory;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.utility.community.SystemCommunity;
import vig.utility.resource.SystemDeployResource;

public class SystemInitializer{
	/**
	 * Each create statement is appended to the row VigConfig returns. The grant step reads its
	 * connection details from row 0 alone.
	 */
	public static void initSystemMetaTable(boolean dropIfExist) {
		PhysicsService ps = PhysicsServiceFactory.getPhysicsService(SystemUtil.
				getLocalIP(), SystemUtil.getLocalPort());

		// Because this starts as null, allMetaTable starts from the VR row only.
		String[][] vrBasicMeta = null;
		
		String[][] allMetaTable = StringUtil.appendToArray(vrBasicMeta,
				StringUtil.appendToArray(VigConfig.getVRMeta(),
						"create table VR(" +
						"cid  VARCHAR(10)," + 
						"vid  VARCHAR(10)," + 
						"name  VARCHAR(80)," + 
						"pvid VARCHAR(20)," + 
						"type  VARCHAR(5)," + 
						"creator  VARCHAR(40)," + 
						"\tderivation  VARCHAR(5)," + 
						"joinor  text," + 
						"operator  VARCHAR(5)," + 
						"filter  text, groupby varchar(255), groupbyhaving text, orderby varchar(80), vrindex text, fetchnumber varchar(80), shared  text," + 
						" acl  text," + 
						"attributes  mediumtext," + 
						"keyword  VARCHAR(255)," + 
						"params  VARCHAR(255)," + 
						"publishpointer  VARCHAR(80)," + 
						"description  VARCHAR(255)," + 
						"createTime  VARCHAR(20)," + 
						"lastAccessTime  VARCHAR(23)," + 
						"lastModifyTime  VARCHAR(23)," + 
						"lastDataModifyTime  VARCHAR(23)," +
						" primary key(cid, vid))"));
		allMetaTable = StringUtil.appendToArray(allMetaTable,
				StringUtil.appendToArray(VigConfig.getPRMeta(),
						"create table PR(" + 
						"sid  VARCHAR(20)," + 
						"alias  VARCHAR(255),"+ 
						" creator  VARCHAR(40), derivation  VARCHAR(10),"+
						"type  \tVARCHAR(10)," + 
						"resURI  VARCHAR(255)," + 
						"resURIPort  VARCHAR(10)," +
						"phySvc  VARCHAR(255)," +
						"phySvcPort  VARCHAR(10)," +
						"dbType  \tVARCHAR(40)," + 
						"dbName  VARCHAR(255)," + 
						"tableName  VARCHAR(255)," + 
						"prType  VARCHAR(255)," + 
						"dbUid  VARCHAR(40)," + 
						"dbPasswd  VARCHAR(40)," + 
						"attributes  mediumtext," + 
						"description  VARCHAR(255)," + 
						"createTime  VARCHAR(20)," + 
						" primary key(sid))"));
		
		// Grants are made only when the first row's type is MySQL; other database types go
		// straight to table creation.
		if (allMetaTable != null && allMetaTable.length != 0 
				&& StringUtil.isEqualIgnoreCase(StringUtil.getCell(allMetaTable, 0, 0), "MYSQL")) {
			String metaTableServerIP = StringUtil.getCell(StringUtil.getHostAndPort(allMetaTable[0][1]), 0);
			String metaTablePort = StringUtil.getCell(StringUtil.getHostAndPort(allMetaTable[0][1]), 1);
			// The admin account from the properties issues the grants. The user being granted is
			// the normal account stored in row 0.
			String adminTableUid = VigConfig.getVigProperty("initparam.database.user");
			String adminTablePasswd = VigConfig.getVigProperty("initparam.database.password");
			String normalTableUid = allMetaTable[0][3];
			String normalTablePasswd = allMetaTable[0][4];
			String exceptionMsg = null;
			// The host list starts with the local IP. The loop adds the host of every meta row
			// that has one, skipping duplicates.
			String[] ifaices = StringUtil.appendToArray(null, SystemUtil.getLocalIP());

			if (allMetaTable != null) {
				for (int i = 0; i < allMetaTable.length; i++) {
					String metaTableIP = null;
					if (!StringUtil.isNullOrEmpty((metaTableIP = StringUtil.getCell(StringUtil.getHostAndPort(allMetaTable[i][1]), 0)))) {
						ifaices = StringUtil.appendToDistinctArray(ifaices, metaTableIP);
					}
				}
			}
			String[] nodeIpArr = StringUtil.appendToDistinctArray(StringUtil.appendToDistinctArray(StringUtil.appendToDistinctArray(ifaices
					, NodeService.getNodeIP()), "localhost"), "%");
			// grant the normal user access from every known host; if the local server refuses the
			// connection by its IP, retry the same host through "localhost"
			for (int i = 0; nodeIpArr != null && i < nodeIpArr.length; i++) {
				if (nodeIpArr[i] == null) {
					continue;
				}
				String sql = "grant all privileges on *.* to "
					+ normalTableUid
					+ "@\""
					+ nodeIpArr[i]
					+ "\" identified by '"
					+ normalTablePasswd
					+ "' with grant option";
				// Same statement with the password masked, so only this copy reaches the console
				// or the error message.
				String logSql = "grant all privileges on *.* to "
					+ normalTableUid
					+ "@\""
					+ nodeIpArr[i]
					+ "\" identified by '******' with grant option";
				try {
					ps.update(metaTableServerIP + ":" + metaTablePort, "mysql",
							adminTableUid, adminTablePasswd, allMetaTable[0][0], sql);
					System.out.println("SystemInitializer: " + logSql);
				} catch (Exception e) {
					// The retry happens only when the server is addressed by the local IP. Its
					// cached connection is cleared and i-- repeats the same host through
					// "localhost". The switch lasts for the remaining hosts, so the condition
					// cannot fire again and loop forever.
					if (StringUtil.isEqualIgnoreCase(metaTableServerIP, SystemUtil.getLocalIP()) 
							&& !StringUtil.isEqualIgnoreCase(metaTableServerIP, "localhost")) {
						PhysicsServiceTools.clearWrapper(
								metaTableServerIP + ":" + metaTablePort, "mysql"
							, adminTableUid, adminTablePasswd, "MYSQL");
						metaTableServerIP = "localhost";
						i--;
					}
					else {
						// Any other failure is only logged, and granting goes on with the next
						// host.
						exceptionMsg = metaTableServerIP + ":" + metaTablePort
						+ ", mysql"
						+ ", " + adminTableUid
						+ ", ******"
						+ ", " + allMetaTable[0][0]
						+ ", " + logSql;
						System.out.println("SystemInitializer initSystemDatabaseUser() Err: grant database user when initialize system: " + exceptionMsg);
						e.printStackTrace();
					}
				}
			}
			// Clears whichever address was used last, which is "localhost" if the retry switched
			// it.
			PhysicsServiceTools.clearWrapper(
					metaTableServerIP + ":" + metaTablePort, "mysql"
				, adminTableUid, adminTablePasswd, "MYSQL");
		}
		
		// Tables are created whatever the database type. Passing dropIfExist here drops and
		// recreates existing meta tables.
		createMetaTables(allMetaTable, ps, dropIfExist);
		
		String[] cachedbInfo = VigConfig.getCacheDBMeta();
		// The cache database is never dropped here, so its data survives reinitialisation.
		createDatabase(cachedbInfo, ps, false);
		String dir = null;
		// The file and cachedb directories are created with any missing parents; the others only
		// one level deep. Each failure is only reported, never thrown.
		boolean flag = FileUtil.newRecursiveDir(dir = FileUtil.getFileDir());
		System.out.println("SystemInitializer: init directory: " + dir
				+ ", " + (flag ? "success" : "failure"));
		
		flag = FileUtil.newDir(dir = FileUtil.getTempDir());
		System.out.println("SystemInitializer: init directory: " + dir
				+ ", " + (flag ? "success" : "failure"));
		
		flag = FileUtil.newRecursiveDir(dir = FileUtil.getCachedbDir());
		System.out.println("SystemInitializer: init directory: " + dir
				+ ", " + (flag ? "success" : "failure"));
		
		flag = FileUtil.newDir(dir = FileUtil.getConfigDir());
		System.out.println("SystemInitializer: init directory: " + dir
				+ ", " + (flag ? "success" : "failure"));
		
		flag = FileUtil.newDir(dir = FileUtil.getLogDir());
		System.out.println("SystemInitializer: init directory: " + dir
				+ ", " + (flag ? "success" : "failure"));
	}

	/**
	 * databaseList records databases already confirmed in this call, so rows sharing a database
	 * create it once. A database whose creation failed is not recorded and is tried again by the
	 * next row that names it.
	 */
	private static void createMetaTables(String[][] allMetaTable, PhysicsService ps, boolean dropIfExist) {
		String[] databaseList = null;
		for (int i = 0; i < allMetaTable.length; i++) {
			if (!StringUtil.isElement(databaseList, allMetaTable[i][2])) {
				if (createDatabase(allMetaTable[i], ps, dropIfExist)) {
					databaseList = StringUtil.appendToArray(databaseList, allMetaTable[i][2]);
				}
			}

			try {
				String[] tables = ps.getTableNames(allMetaTable[i][1], allMetaTable[i][2], allMetaTable[i][3], allMetaTable[i][4], allMetaTable[i][0]);
				// Table names are matched ignoring case. An existing table is dropped when
				// dropIfExist is set; otherwise the row is skipped and its DDL never runs.
				if (StringUtil.isElementIgnoreCase(tables, allMetaTable[i][5])) {
					if (dropIfExist) {
						String sql = "drop table " + allMetaTable[i][5];
						executeUpdate(ps, allMetaTable[i][1], allMetaTable[i][2], allMetaTable[i][3], allMetaTable[i][4],
								allMetaTable[i][0], sql);
					} else {
						continue;
					}
				}
			} catch (Exception e) {
				// If listing the tables fails, the create statement below still runs.
				e.printStackTrace();
			}
			executeUpdate(ps, allMetaTable[i][1], allMetaTable[i][2], allMetaTable[i][3], allMetaTable[i][4],
					allMetaTable[i][0], allMetaTable[i][8]);
		}
	}

	/**
	 * Returns false when type, host, database name or user is missing. Any non-MySQL type counts
	 * as already present and returns true untouched.
	 */
	public static boolean createDatabase(String[] metaTableInfo, PhysicsService ps, boolean dropIfExist) {
		if (StringUtil.isNullOrEmpty(StringUtil.getCell(metaTableInfo, 0)) 
			|| StringUtil.isNullOrEmpty(StringUtil.getCell(metaTableInfo, 1))
			|| StringUtil.isNullOrEmpty(StringUtil.getCell(metaTableInfo, 2))
			|| StringUtil.isNullOrEmpty(StringUtil.getCell(metaTableInfo, 3))) {
			return false;
		}

		if (!StringUtil.isEqualIgnoreCase(StringUtil.getCell(metaTableInfo, 0)
				, "MYSQL")) {
			return true;
		}
		boolean isDbExist = false;
		String[] dbList = null;
		{
			try {
				// On Linux the database name must match case exactly; on other systems case is
				// ignored. If listing fails, the database is treated as absent and a create is
				// attempted.
				if (SystemEnvironment.isLinux()) {
					dbList = ps.getDBName(metaTableInfo[1], metaTableInfo[3]
					    , metaTableInfo[4], metaTableInfo[0]);
					isDbExist = StringUtil.isElement(dbList, metaTableInfo[2]);
				} else {
					dbList = ps.getDBName(metaTableInfo[1], metaTableInfo[3]
				        , metaTableInfo[4], metaTableInfo[0]);
					isDbExist = StringUtil.isElementIgnoreCase(dbList, metaTableInfo[2]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isDbExist) {
			if (dropIfExist) {
				String sql = "drop database " + StringUtil.getCell(metaTableInfo, 2);
				// A null database runs the statement without selecting a schema, as DROP and
				// CREATE DATABASE need.
				if (executeUpdate(ps, metaTableInfo[1], null, metaTableInfo[3],
					metaTableInfo[4], metaTableInfo[0], sql) >= 0) {
					isDbExist = false;
				}
			}
		}
		// Reached after a successful drop or when the database was absent. The result is true only
		// if the database existed and was kept, or was created.
		if (!isDbExist) {
			String sql = "create database " + StringUtil.getCell(metaTableInfo, 2);
			if (executeUpdate(ps, metaTableInfo[1], null, metaTableInfo[3],
					metaTableInfo[4], metaTableInfo[0], sql) >= 0) {
				isDbExist = true;
			}
		}
		return isDbExist;
	}

	/**
	 * Returns the driver's update count, or -1 when the call throws. Callers treat any value >= 0
	 * as success, so a count of 0 still counts as success.
	 */
	private static int executeUpdate(PhysicsService ps, String host,
			String database, String uid, String passwd, String type, String sql) {
		int result = 1;
		try {
			result = ps.update(host, database, uid, passwd, type, sql);
			System.out.println("SystemInitializer: " + sql);
		} catch (Exception e) {
			System.out.println("SystemInitializer.executeUpdate() Err: " + sql);
			result = -1;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The meta tables and databases must exist before the system community and its deploy resource
	 * are created; a VIGException stops the sequence.
	 */
	public static void init() throws VIGException{
		initSystemMetaTable(true);
		System.out.println("SystemInitializer: start to create system community file...");
		String commName = SystemCommunity.initSystemCommunity();
		System.out.println("SystemInitializer: start to init community " + commName + " SystemDeployResource resource...");
		SystemDeployResource sdr = new SystemDeployResource();
		sdr.CreateSystemResource();
		System.out.println("SystemInitializer: end   of init community " + commName + " SystemDeployResource resource...");
	}
	
	/**
	 * Prints the start message, runs init, then the success message and a summary of what was set
	 * up. An exception is printed and main returns normally.
	 */
	public static void main(String[] args) {
		try {
			System.out.println("开始本节点系统初始化......");
			init();
			System.out.println("系统初始化本节点成功！！");
			System.out.println("初始化包括: 创建0号系统社区, VR/PR所在的数据库, 0号社区的频道、用户、角色表及其默认的vig用户、角色, " +
					"0号社区记录响应时间的虚拟资源");
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}

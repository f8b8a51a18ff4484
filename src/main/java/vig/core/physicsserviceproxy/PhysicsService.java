/*
 * Declares the database operations the rest of the program reaches through the physics service
 * layer: paged and grouped queries that return rows as string tables, single, batched and
 * parameterised updates, dumping a data set into a table, listing databases, tables and column
 * metadata, creating a database, transactions and stored procedure calls. Most methods take the
 * connection as plain strings on every call, in the order client address, database name, user
 * name, password and database type, so a caller holds no connection between calls.
 * PhysicsServiceFactory returns either the in-process PhysicsServiceImp or the remote
 * PhysicsServiceProxy behind this interface, and every method declares VIGException for failures.
 */
package vig.core.physicsserviceproxy;

import vig.core.exception.VIGException;
import vig.core.vrengine.composer.ComposerFactory;

/**
 * <p>
 * 文件名称:     物理服务层接口
 * </p>
 * <p>
 * 文件描述:     物理服务层接口，只根据输入-输出的通用调用方式去调用具体服务
 * </p>
 */

public interface PhysicsService {
	
	/**
	 * 
	 * <p>方法名称: search|描述：根据连接信息和sql语句获取数据库中的数据</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名\n登录服务器的密码\n数据库类型\n需要执行的SQL信息</p>	 
	 */
	public String[][] search(String MysqlClient,
			String databasename, String userName, String passWord, String dbType,String sql)throws VIGException;
	
	/**
	 * <p>方法名称: search|描述：根据连接信息和sql语句获取数据库中的数据</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL信息\n获取记录数起始位置\n获得记录数目</p>	 
	 */
	public String[][] search(String MysqlClient,
			String databasename, String userName, String passWord,String dbType, String sql,
			int start,int limit)throws VIGException;
	/**
	 * <p>方法名称: search|描述：根据连接信息和sql语句获取数据库中的数据</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL信息\n获取记录数起始位置\n获得记录数目\n计入排序的记录总数</p>
	 * */
	public String[][] search(String MysqlClient,
			String databasename, String userName, String passWord,String dbType, String sql,
			int start,int limit,int maxLines)throws VIGException;
	/**
	 * <p>方法名称: search|描述：根据连接信息和sql语句获取数据库中的数据</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL信息\n获取记录数起始位置\n获得记录数目\n计入排序的记录总数\n分组依据的列</p>
	 * */
	public String[][] search( String MysqlClient, String databasename, String userName, 
			String passWord,String dbType, String sql, String[][] groupByColNames,
			String[] sumByColNames, int start,int limit,int maxLines)throws VIGException;
	/**
	 * <p>方法名称: update|描述：执行所给的SQL语句集</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL语句集</p>
	 */
	public int[] update(String MysqlClient, String databasename,	String userName, 
			String passWord, String dbType,String[] sqls)throws VIGException;
	/**
	 * <p>方法名称: update|描述：执行所给的SQL语句</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL语句</p>
	 */
	public int update(String MysqlClient, String databasename,	String userName, 
			String passWord, String dbType,String sql) throws VIGException;
	/**
	 * <p>方法名称: update|描述：按所给事务保存点执行所对应的所有待执行的SQL事务</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n事务保存点</p>
	 */
	public int update(String MysqlClient, String databasename,	String userName, 
			String passWord,String dbType, String sql,
			String[][][] sqlParameters) throws VIGException;
	/**
	 * <p>方法名称: dumpToTable|描述：把含有审定字段信息的二维数据转存为指定文件规定的文件信息</p>
	 * <p>参数说明：后台计算引擎创建的组合器工厂\n数据库连接客户端地址\n数据库名称\n登录用户名
	 * \n登录密码\n数据库类型\n目标表名\n数据文件存放路径\n列名\n列对应的数据类型
	 * \n文件规定的列长\n写入的表数据集\n更新数据时的参数集\n需要转存表数据的起始行
	 * \n需要转存数据的记录数\n数据转换成批量数据库语句的批量数目</p>
	 */
	public String[][] dumpToTable(ComposerFactory composerFactory,
			String MysqlClient, String databasename,String userName, String passWord, 
			String dbType, String tablename, String filePath,
			String[] columnHeaders, String[] columnDatatype,
			String[] columnLengths, String[][] dataArr,
			String[] keyValArr, int startRecode, int recodeNumber,
			int batch)throws VIGException;
	/**
	 * <p>方法名称: getTableMetaData|描述：根据连接信息和表名，获取表所有列的元数据信息</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n所要列出列元素据的表名</p>
	 */
	public String[][] getTableMetaData(String MysqlClient, String databasename,	String userName,
			String passWord,String dbType, String tablename)throws VIGException;
	/**
	 * <p>方法名称: getTableNames|描述：根据指定的数据库及登录信息，获取该数据库的表名列表</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名\n登录服务器的密码</p>\n数据库类型
	 */	
	public String[] getTableNames(String MysqlClient, String databasename,	String userName,
			String passWord,String dbType)	throws VIGException;	
	/**
	 * <p>方法名称: createDB|描述：根据连接信息创建数据库介质</p>
	 * <p>参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型</p>
	 */
	public int createDB(String MysqlClient, String databasename,	String userName,
			String passWord,String dbType) throws VIGException;	
	/**
	 * <p>方法名称: getDBName|描述：根据连接信息获取数据库介质列表</p>
	 * <p>参数说明：MysqlClient客户端地址\njdbc登录MySQL服务器的用户名\n登录服务器的密码
	 * \n数据库类型</p>
	 */
	public String[] getDBName(String MysqlClient,String userName,
			String passWord,String dbType)throws VIGException;	

	/**
	 * Takes the full connection details plus tranType and returns a single string; in
	 * PhysicsServiceProxy the call is forwarded unchanged to the remote service and nothing from
	 * it is kept on the proxy side.
	 */
	public String getTransactionWrapper(String mysqlClient, String dbName,
			String userName, String passWord, String dbType, String tranType)
			throws VIGException;

	/**
	 * Unlike most methods here it takes no host, user or password, only two names, a three-level
	 * parameter array and tranType, so whatever ties it to a connection given earlier lives in the
	 * implementation; the remote proxy keeps no transaction state of its own.
	 */
	public int exeTransaction(String dbName, String strDbName, 
			String[][][] parasAtt, String tranType) throws VIGException;

	/**
	 * commit is sent to the remote side as is. This method takes no connection details, only
	 * tranType.
	 */
	public int commitTransaction(String tranType, boolean commit)
			throws VIGException;
	
	/**
	 * The parameters are named differently from the other methods but follow the same order
	 * (address, database, user, password, type), then the procedure text and the same start, limit
	 * and upper-bound triple that the paged search overload uses.
	 */
	public String[][] callProc(String url, String dbname, String user,
			String pwd, String type, String proc, int start, int limit,
			int maxLimit)throws VIGException;
}

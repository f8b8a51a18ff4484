/*
 * Implements PhysicsService by forwarding every call over SOAP to a physics service on another
 * host. The constructor builds the endpoint URL from SystemUtil.protocol, the given host and port
 * and a service path read from configuration, asks the generated locator for a binding stub and
 * sets one timeout on it; that single stub is then shared by all methods of the instance. Each
 * operation passes its arguments through unchanged and returns the remote result as it is,
 * wrapping failures in WSException.
 */
package vig.core.physicsserviceproxy;

import java.net.URL;
import java.rmi.RemoteException;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.exception.WSException;
import vig.core.physicsserviceproxy.client.PhysicsServiceServiceServiceLocator;
import vig.core.physicsserviceproxy.client.PhysicsServiceServiceSoapBindingStub;
import vig.core.util.SystemUtil;
import vig.core.util.VIGServer;
import vig.core.vrengine.composer.ComposerFactory;

/**
 * <p>
 * 文件名称: 物理服务代理类
 * </p>
 * <p>
 * 文件描述: 本地服务层调用远程服务层实现类
 * </p>
 */

public class PhysicsServiceProxy implements PhysicsService {

	/**
	 * Set by the constructor through getPhysicsServiceStub and reused for every call; any later
	 * call to the public getPhysicsServiceStub replaces it for all methods.
	 */
	private PhysicsServiceServiceSoapBindingStub stub = null;

	/**
	 * 
	 * <p>
	 * 方法名称: PhysicsServiceProxy|描述：
	 * </p>
	 * <p>
	 * 参数说明：宿主机ip 宿主机服务端口号
	 * </p>
	 */
	public PhysicsServiceProxy(String mAddress, String mPort) {
		// The field is still null at this point; if stub creation fails,
		// getPhysicsServiceStub throws and carries the cause.
		stub = getPhysicsServiceStub(mAddress, mPort);
		// The timeout is applied only here, so a stub created by calling getPhysicsServiceStub
		// again afterwards runs without it.
		stub.setTimeout(VIGServer.TimeOut.PhysicsService_TimeOut);
	}

	/**
	 * <p>
	 * 方法名称: search|描述：根据连接信息和sql语句请求远程服务获取数据库中的数据
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL信息
	 * </p>
	 */
	public String[][] search(String MysqlClient, String databasename,
			String userName, String passWord, String dbType, String sql)
			throws VIGException {

		String[][] returnVal = null;

		try {
			returnVal = stub.search(MysqlClient, databasename, userName,
					passWord, dbType, sql);
		} catch (RemoteException e) {
			// Only RemoteException is wrapped in this overload; unchecked exceptions from the stub
			// reach the caller unwrapped, while the overloads that catch Exception wrap those too.
			throw new WSException(e);
		}
		return returnVal;
	}

	/**
	 * <p>
	 * 方法名称: search|描述：根据连接信息和sql语句获取数据库中的数据
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL信息\n获取记录数起始位置\n获得记录数目
	 * </p>
	 */
	public String[][] search(String MysqlClient, String databasename,
			String userName, String passWord, String dbType, String sql,
			int start, int limit) throws VIGException {

		String[][] returnVal = null;

		try {
			returnVal = stub.search(MysqlClient, databasename, userName,
					passWord, dbType, sql, start, limit);
		} catch (Exception e) {
			// Catching Exception means any failure, checked or not, reaches the caller as
			// WSException.
			throw new WSException(e);
		}
		return returnVal;
	}

	/**
	 * <p>
	 * 方法名称: search|描述：根据连接信息和sql语句获取数据库中的数据
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL信息\n获取记录数起始位置\n获得记录数目\n计入排序的记录总数
	 * </p>
	 */
	public String[][] search(String MysqlClient, String databasename,
			String userName, String passWord, String dbType, String sql,
			int start, int limit, int maxLines) throws VIGException {

		String[][] retArr = null;
		try {
			retArr = stub.search(MysqlClient, databasename, userName,
					passWord, dbType, sql, start, limit, maxLines);
		} catch (Exception e) {
			throw new WSException(e);
		}
		return retArr;
	}

	/**
	 * <p>
	 * 方法名称: search|描述：根据连接信息和sql语句获取数据库中的数据
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL信息\n获取记录数起始位置\n获得记录数目\n计入排序的记录总数\n分组依据的列
	 * </p>
	 */
	public String[][] search(String MysqlClient, String databasename,
			String userName, String passWord, String dbType, String sql,
			String[][] groupByColNames, String[] sumByColNames, int start,
			int limit, int maxLines) throws VIGException {
		String[][] retArr = null;
		try {
			retArr = stub.search(MysqlClient, databasename, userName,
					passWord, dbType, sql, groupByColNames, sumByColNames,
					start, limit, maxLines);
		} catch (Exception e) {
			// This search overload and the single-statement and parameterised update overloads
			// print the stack trace before wrapping; the remaining methods only rethrow.
			e.printStackTrace();
			throw new WSException(e);
		}
		return retArr;
	}

	/**
	 * <p>
	 * 方法名称: update|描述：执行所给的sql语句集
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL语句集
	 * </p>
	 */
	public int[] update(String MysqlClient, String databasename,
			String userName, String passWord, String dbType, String[] sqls)
			throws VIGException {
		// The empty initial array is never returned: the stub's result replaces it or the catch
		// throws, so whatever the stub returns, null included, comes back unchanged.
		int[] returnVal = {};

		try {
			returnVal = stub.update(MysqlClient, databasename, userName,
					passWord, dbType, sqls);
		} catch (Exception e) {
			throw new WSException(e);
		}
		return returnVal;
	}

	/**
	 * <p>
	 * 方法名称: update|描述：执行所给的单条sql语句
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n需要执行的SQL语句
	 * </p>
	 */
	public int update(String MysqlClient, String databasename,
			String userName, String passWord, String dbType, String sql)
			throws VIGException {
		int retVal = 0;

		try {
			retVal = stub.update(MysqlClient, databasename, userName, passWord,
					dbType, sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSException(e);
		}
		return retVal;
	}

	/**
	 * <p>
	 * 方法名称: update|描述：按所给事务保存点执行所对应的所有待执行的sql事务
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n事务保存点
	 * </p>
	 */
	public int update(String MysqlClient, String databasename,
			String userName, String passWord, String dbType, String sql,
			String[][][] sqlParameters) throws VIGException {
		int retVal = 0;
		try {
			retVal = stub.update(MysqlClient, databasename, userName, passWord,
					dbType, sql, sqlParameters);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSException(e);
		}
		return retVal;
	}

	/**
	 * <p>
	 * 方法名称: getPhysicsServiceStub|描述：获取远程服务调用stub
	 * </p>
	 * <p>
	 * 参数说明：宿主机ip 宿主机服务端口号
	 * </p>
	 */
	public PhysicsServiceServiceSoapBindingStub getPhysicsServiceStub(
			String mAddress, String mPort) {

		String servicetype = getPhysicsService();
		// Only the colon before the port is added, so for host "dbhost" and port "8080" the
		// address is SystemUtil.protocol + "dbhost:8080" + the configured path; any scheme
		// separator or leading slash has to be part of those two strings already.
		String address = SystemUtil.protocol + mAddress + ":" + mPort
				+ servicetype;
		try {
			URL endpoint = new URL(address);
			// This assigns the field as well as returning it. A malformed URL or a null stub from
			// the locator is reported as an IllegalStateException.
			stub = (PhysicsServiceServiceSoapBindingStub) new PhysicsServiceServiceServiceLocator()
					.getPhysicsServiceService(endpoint);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot create physics service stub for " + address, e);
		}
		// The locator returns null instead of throwing when the stub constructor raises AxisFault;
		// this check reports that case with the same exception type as a malformed URL.
		if (stub == null) {
			throw new IllegalStateException("Cannot create physics service stub for " + address);
		}
		return stub;
	}

	/**
	 * <p>
	 * 方法名称: getTableMetaData|描述：根据连接信息和表名，获取表所有列的元数据信息
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型\n所要列出列元素据的表名
	 * </p>
	 */
	public String[][] getTableMetaData(String MysqlClient, String databasename,
			String userName, String passWord, String dbType, String tablename)
			throws VIGException {

		String[][] retArr = {};
		try {
			retArr = stub.getTableMetaData(MysqlClient, databasename, userName,
					passWord, dbType, tablename);
		} catch (Exception e) {
			throw new WSException(e);
		}
		return retArr;
	}

	/**
	 * <p>
	 * 方法名称: getTableNames|描述：根据指定的数据库及登录信息，获取该数据库的表名列表
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名\n登录服务器的密码
	 * </p>
	 * 数据库类型
	 */
	public String[] getTableNames(String MysqlClient, String databasename,
			String userName, String passWord, String dbType)
			throws VIGException {

		String[] retArr = {};
		try {
			retArr = stub.getTableNames(MysqlClient, databasename, userName,
					passWord, dbType);
		} catch (Exception e) {
			throw new WSException(e);
		}
		return retArr;
	}

	/**
	 * <p>
	 * 方法名称: getPhysicsService|描述：获取服务信息
	 * </p>
	 * <p>
	 * 参数说明：无
	 * </p>
	 */
	public String getPhysicsService() {
		// Read anew each time a stub is built, so a different property value affects only stubs
		// created afterwards.
		return VigConfig.getVigProperty("initparam.service.physicsservice");
	}

	/**
	 * <p>
	 * 方法名称: createDB|描述：根据连接信息创建数据库介质
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\n数据库名\njdbc登录MySQL服务器的用户名
	 * \n登录服务器的密码\n数据库类型
	 * </p>
	 */
	public int createDB(String MysqlClient, String databasename,
			String userName, String passWord, String dbType)
			throws VIGException {
		int retVal = 0;
		try {
			// The int result is returned unchanged; this proxy gives its value no meaning of its
			// own.
			retVal = stub.createDB(MysqlClient, databasename, userName,
					passWord, dbType);
		} catch (Exception e) {
			throw new WSException(e);
		}
		return retVal;
	}

	/**
	 * <p>
	 * 方法名称: getDBName|描述：根据连接信息获取数据库介质列表
	 * </p>
	 * <p>
	 * 参数说明：MysqlClient客户端地址\njdbc登录MySQL服务器的用户名\n登录服务器的密码
	 * \n数据库类型
	 * </p>
	 */
	public String[] getDBName(String MysqlClient, String userName,
			String passWord, String dbType) throws VIGException {
		String[] retVal = {};
		try {
			// No database name is sent, only address, credentials and type.
			retVal = stub.getDBName(MysqlClient, userName, passWord, dbType);
		} catch (Exception e) {
			throw new WSException(e);
		}
		return retVal;
	}

	/**
	 * <p>
	 * 方法名称: dumpToTable|描述：把含有审定字段信息的二维数据转存为指定文件规定的文件信息
	 * </p>
	 * <p>
	 * 参数说明：后台计算引擎创建的组合器工厂 \n数据库连接客户端地址\n数据库名称\n登录用户名
	 * \n登录密码\n数据库类型\n目标表名\n数据文件存放路径\n列名\n 列对应的数据类型\n文件规定的列长\n写入的表数据集
	 * \n更新数据时的参数集\n需要转存表数据的起始行\n需要转存数据的记录数\n数据转换成批量数据库语句的批量数目
	 * </p>
	 */
	public String[][] dumpToTable(ComposerFactory composerFactory,
			String MysqlClient, String databasename, String userName,
			String passWord, String dbType, String tablename, String filePath,
			String[] columnHeaders, String[] columnDatatype,
			String[] columnLengths, String[][] dataArr, String[] keyValArr,
			int startRecode, int recodeNumber, int batch) throws VIGException {
		String[][] retVal = {};
		try {
			// The client interface types composerFactory as Object, so the ComposerFactory is
			// handed to the stub as a plain argument of the SOAP request.
			retVal = stub.dumpToTable(composerFactory, MysqlClient, databasename,
					userName, passWord, dbType, tablename, filePath,
					columnHeaders, columnDatatype, columnLengths, dataArr,
					keyValArr, startRecode, recodeNumber, batch);
		} catch (Exception e) {
			throw new WSException(e);
		}
		return retVal;
	}
	
	public String getTransactionWrapper(String mysqlClient, String dbName,
			String userName, String passWord, String dbType, String tranType)
			throws VIGException {		
		String retStr = null;
		try {
			retStr = stub.getTransactionWrapper(mysqlClient, dbName, userName, passWord, dbType, tranType);
		} catch (RemoteException e) {			
			// The transaction methods and callProc, like the first search overload, wrap only
			// RemoteException.
			throw new WSException(e);
		}
		return retStr;	
	}
	public int exeTransaction(String dbName, String strDbName, 
			String[][][] parasAtt, String tranType) throws VIGException {		
		int retVal = 0;
		try {
			retVal = stub.exeTransaction(dbName, strDbName, parasAtt, tranType);
		} catch (RemoteException e) {			
			throw new WSException(e);
		}
		return retVal;	
	}
	
	public int commitTransaction(String tranType, boolean commit)
			throws VIGException {		
		int retVal = 0;
		try {
			// The flag is forwarded by position to the client interface, where that parameter is
			// named bRollBack.
			retVal = stub.commitTransaction(tranType, commit);
		} catch (RemoteException e) {			
			throw new WSException(e);
		}
		return retVal;	
	}
	
	public String[][] callProc(String url, String dbname, String user,
			String pwd, String type,String proc,int start, int limit, int maxLimit) 
			throws VIGException{
		String[][] retVal = null;
		try {
			// start, limit and maxLimit are forwarded unchanged; this class applies no paging
			// itself.
			retVal = stub.callProc(url, dbname, user, pwd, type, proc, start, limit, maxLimit);
		} catch (RemoteException e) {			
			throw new WSException(e);
		}
		return retVal;
	}

	/**
	 * Manual check against a service on localhost port 8080: a grouped search with null group and
	 * sum arrays, start 20, limit 10 and maxLines 20, printing the number of rows returned.
	 */
	public static void main(String[] args) {
		// The constructor throws IllegalStateException, not VIGException, if no stub can be
		// created, so that failure escapes the catch below.
		PhysicsServiceProxy proxy = new PhysicsServiceProxy("localhost", "8080");
		String[][] unit=null;
		try {
			unit = proxy.search("localhost:3306", "vig", "grid", 
					   "<password>", "MYSQL", "select cid from vr", null, null,
					   20, 10, 20);
			System.out.println(unit.length);
			System.out.println(unit.length);
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}
}

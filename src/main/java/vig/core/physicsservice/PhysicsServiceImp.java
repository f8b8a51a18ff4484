/*
 * Implements PhysicsService by resolving a DataSourceWrapper from PhysicsServiceTools on each call
 * and delegating query, update, procedure, metadata and copy work to it. Most methods pass server,
 * database name, user, password and type to getWrapper every time, while the transaction methods
 * work through a key instead. getTransactionWrapper opens a transaction and returns that key,
 * exeTransaction runs statements under it, and commitTransaction commits or rolls back and then
 * clears the wrapper, so they are meant to be called in that order. Static test helpers and main
 * run fixed queries with hard-coded connection settings.
 */
package vig.core.physicsservice;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import vig.core.exception.VIGException;
import vig.core.physicsservice.wrapper.DBWrapper;
import vig.core.physicsservice.wrapper.DataSourceWrapper;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.queryparser.FilterWrapper;
import vig.core.util.PackageUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.composer.ComposerFactory;

public class PhysicsServiceImp implements PhysicsService
{
	/**
	 * Returns the whole result with no paging.
	 */
	public String[][] search(String db_server_encode, String db_name, String user_name, String user_password, String db_type, String sql) throws VIGException
	{
		DataSourceWrapper ds=PhysicsServiceTools.getWrapper(db_server_encode,db_name,user_name,user_password,db_type);
		
		String[][] result_value = null;
		
		result_value = ds.getQueryResultSet(sql);
		
		return result_value;
	}
	
	public String[][] search(String db_server_encode, String db_name, String user_name, String user_password, String db_type, String sql,int offset,int limit)
									 throws VIGException
	{
		DataSourceWrapper ds=PhysicsServiceTools.getWrapper(db_server_encode,db_name,user_name,user_password,db_type);
		
		String[][] result_value = null;
		
		// offset and limit are forwarded unchanged for the wrapper to apply.
		result_value = ds.getQueryResultSet(sql, offset, limit);
		
		return result_value;
	}
	
	//基础方法，连接调整
	public String[][] search(String db_server_encode, String db_name,
			String user_name, String user_password, String db_type, String sql,int offset, int limit,int linkMode) throws VIGException
	{
		DataSourceWrapper ds = PhysicsServiceTools.getWrapper(db_server_encode, db_name,
				user_name, user_password, db_type);
		// linkMode is handed to the wrapper along with the paging values.
		return ds.getQueryResultSet(sql, offset, limit,linkMode);
	}
	//带dblink的查询
	public String[][] search(String db_server_encode, String db_name,
							 String user_name, String user_password, String db_type, String sql, String[][] dblinksInfo,String[] pks, int offset, int limit,int linkMode) throws VIGException
	{
		DataSourceWrapper ds = PhysicsServiceTools.getWrapper(db_server_encode, db_name,
				user_name, user_password, db_type);
		// Link settings go onto the wrapper before the query runs; a null dblinksInfo skips this
		// step.
		if(dblinksInfo!=null) FilterWrapper.dblink(ds, dblinksInfo);
		return ds.getQueryResultSet(sql, offset, limit,linkMode);
	}
	
	public String[][] callProc(String db_server_encode, String db_name,
			String user_name, String user_password, String db_type,
			String procName, int offset, int limit, int mode) throws VIGException {
		DataSourceWrapper ds = PhysicsServiceTools.getWrapper(db_server_encode, db_name,
				user_name, user_password, db_type);
		return ds.getProcedureResultSet(procName, offset, limit, mode);
	}

	/**
	 * Runs each statement separately through the single-statement update, so entry s holds the
	 * result of sql[s]; an exception stops the loop and no array is returned.
	 */
	public int[] update(String db_server_encode, String db_name, String user_name, String user_password, String db_type, String[] sql) throws VIGException
	{
		int[] ins_value = new int[sql.length];
		for(int s = 0; s < sql.length; s++)
			ins_value[s] =update(db_server_encode,db_name,user_name,user_password,db_type,sql[s]);
		return ins_value;
	}

	public int update(String db_server_encode, String db_name, String user_name, String user_password, String db_type, String sql)throws VIGException
	{
		DataSourceWrapper ds=PhysicsServiceTools.getWrapper(db_server_encode,db_name,user_name,user_password,db_type);
		
		int ins_value=-1;
		ins_value = ds.excuteUpdateQuery(sql);
		
		return ins_value;
	}

	public int update(String db_server_encode, String db_name,String user_name, String user_password, String db_type, String sql,	String[][][] params) throws VIGException
	{
		DataSourceWrapper ds=PhysicsServiceTools.getWrapper(db_server_encode,db_name,user_name,user_password,db_type);
		
		int ins_value=-1;
		// Null or empty params fall back to the plain form, so either works for a statement
		// without parameters.
		if(params==null||params.length==0)
			ins_value = ds.excuteUpdateQuery(sql);
		else
			ins_value = ds.excuteUpdateQuery(sql,params);
		
		return ins_value;
	}

	public String[][] dumpToTable(ComposerFactory factory, String db_server, String db_name, 
							    String user_name, String user_password, String db_type, 
							    String src, String target, String[] get,String[] as,
				                String[] opg, String[][] dblink, String[] ord, int st, int rows, int mode) throws VIGException
	{
		DataSourceWrapper ds=PhysicsServiceTools.getWrapper(db_server,db_name,user_name,user_password,db_type);
		
		// Applied before the copy, as in the dblink search.
		if(dblink!=null) FilterWrapper.dblink(ds, dblink);
		
		return ds.dumpToTable(factory, src, target, get, as, opg, st, rows, mode);
	}

	public String getTransactionWrapper(String server, String dbName, String user,
			String password, String dbType, String encode) throws VIGException
	{
		//事务专用的Wrapper
		DBWrapper ds=(DBWrapper)PhysicsServiceTools.getWrapper(server,dbName,user,password,dbType,encode);
		//默认的Wrapper
		DBWrapper defaultTractionWrapper = (DBWrapper)PhysicsServiceTools.getWrapper(server,dbName,user,password,dbType);
		// When the keyed wrapper differs from the default one, the default is attached to it
		// before the transaction starts.
		if(ds != null && !ds.equals(defaultTractionWrapper))
		{
			ds.setTransactionConnWrapper(defaultTractionWrapper);
		}
		//加入对事务的处理
		ds.startTransaction();
		// This key is the handle callers pass to exeTransaction and commitTransaction.
		return ds.getWrapperKey();
	}
	
	public int exeTransaction(String encode, String sql, String[][][] params,
			String extendSql) throws VIGException
	{
		// Looks the wrapper up by the key from getTransactionWrapper, so statements run inside
		// that open transaction.
		DataSourceWrapper ds=PhysicsServiceTools.getWrapper(encode);
		int ins_value=-1;
		if(params==null||params.length==0)
			ins_value = ds.excuteUpdateQuery(sql);
		else
			ins_value = ds.excuteUpdateQuery(sql,params);
		
		return ins_value;
	}
	
	public int commitTransaction(String encode, boolean commit)throws VIGException 
	{
		int result=0;
		// An empty key or an unknown wrapper returns 0 without touching any transaction.
		if(StringUtil.isNullOrEmpty(encode)) return result;
		DataSourceWrapper ds=PhysicsServiceTools.getWrapper(encode);
		
		if(ds==null) return result;
		// The commit or rollback result is returned after clearWrapper runs for the key, so the
		// key is not meant to be used again.
		if(commit)	result=ds.commit();
		else	result=ds.rollback();
		//清除事务相关的数据
		PhysicsServiceTools.clearWrapper(encode);
		return result;
	}

	public String[][] getTableMetaData(String server, String dbName,
			String user, String password, String dbType, String tablename) throws VIGException
	{
		return PhysicsServiceTools.getWrapper(server,dbName,user,password,dbType).getTableMetaData(tablename);
	}

	public String[] getTableNames(String server, String dbName, String user,String password, String dbType) throws VIGException
	{
		return PhysicsServiceTools.getWrapper(server,dbName,user,password,dbType).getTableNames();
	}
	
	/**
	 * use sql to create the database
	 */
	public int createDB(String db_encode, String db_name, String user_name,String user_password, String db_type) throws VIGException
	{
		// Passes an empty database name because the named database is what this call creates.
		DataSourceWrapper ds=PhysicsServiceTools.getWrapper(db_encode,"",user_name,user_password,db_type);
		
		String strCreateDBSQL=ds.getSQLCreateDB(db_name);
		
		// Returns -1 when the wrapper supplies no create statement for this database type.
		if(strCreateDBSQL==null) return -1;
		
		return ds.excuteUpdateQuery(strCreateDBSQL);
	}
	
	/**
	 * @return null if the database isn't support 
	 */
	public String[] getDBName(String db_encode, String user_name,String user_password, String db_type) throws VIGException
	{
		 DataSourceWrapper ds=PhysicsServiceTools.getWrapper(db_encode,"",user_name,user_password,db_type);
		 
		 String strQueryDBSQL=ds.getSQLQueryDB();
		 
		 // Returns null when the wrapper has no listing statement for this database type.
		 if(strQueryDBSQL==null) return null;
		 
		 String[][] strTmpName=ds.getQueryResultSet(strQueryDBSQL);

		 // The raw rows go through PackageUtil before column 0 is taken as the list of names.
		 PackageUtil pu=new PackageUtil(strTmpName);
		 strTmpName=pu.getResult();
		 return StringUtil.getColumn(strTmpName, 0);
	}
	
	public int testPS(int time)
	{
		int result=0;
		String sql="select id, creator, FIELD1, FIELD2 from t00052";
		PhysicsServiceImp psImp=new PhysicsServiceImp();
		
		// Counts calls that returned at least one row; a thrown call adds nothing, so with time 10
		// and 3 failures the result is at most 7.
		for(int i=0;i<time;i++)
		{
			try
			{
				String[][] value=psImp.search("localhost:3306","db00006","grid","PASSWORD","MYSQL",sql);
				if(value!=null&&value.length>0) result++;
			}
			catch (Exception e)
			{
			}
		}
		
		return result;
	}
	
	public static int testCocurrent()
	{
		int result=-1;
		String sql="select cid, vid, name from VR";
		PhysicsServiceImp psImp=new PhysicsServiceImp();
		
		try
		{
			String[][] value=psImp.search("localhost:3306","ictsystem","grid","PASSWORD","MYSQL",sql);
			if(value!=null)
			{
				// Row count, or -1 if the call threw or returned null.
				result=value.length;
			}
		}
		catch(Exception e)
		{
			
		}
		return result;
	}
	
	public static int testConnect()
	{
		Connection con = null;
		try
		{
		Class.forName("org.gjt.mm.mysql.Driver").newInstance();

		con = DriverManager.getConnection ("jdbc:mysql://localhost:3306/vig?user=grid&password=PASSWORD" +
	    		"&useUnicode=true&characterEncoding=gbk");

		Statement stmt=con.createStatement(java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);

		// Both statements use the same connection, so the commit sent through the second also
		// covers the insert made through the first.
		stmt.executeUpdate("START TRANSACTION");

		stmt.executeUpdate("insert into vigdata.test (name) values ('lxllxl33')");
		Statement stmt1=con.createStatement();
		stmt1.executeUpdate("insert into vigdata.test (name) values ('lxllxllxllxl33')");
		stmt1.executeUpdate("commit");
		}
		catch(Exception e)
		{
			
		}
		
		finally
		{
			if(con!=null) try { con.close(); } catch(Exception e) {}
		}
		
		// Always 0; exceptions are swallowed and the connection is closed in finally.
		return 0;
	}
	
	
	public static void main(String[] arg)
	{
		DataSourceWrapper ds = null;
		String[][] result = null;
		try {
			ds = PhysicsServiceTools.getWrapper("192.168.1.110:1521",
					"orcl", "cachedb", "PASSWORD", "oracle");
			result = ds
					.getQueryResultSet(
							"select '1001' as FIELD1, '男' as FIELD3, FIELD2 from T00002500605 where (FIELD1 = '1001' or FIELD1 = '1002') and FIELD1 = '1001' or FIELD1 = '1002' group by FIELD2 having FIELD2 * 4 + 10 > 9",
							-1, 0, 1);
			// PackageUtil reshapes the rows before their count is printed; a VIGException is
			// ignored.
			result = new PackageUtil(result).getResult();
			System.out.println(result.length);
		} catch (VIGException e) {
		}

	}
}

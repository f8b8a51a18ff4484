/*
 * Copies a query's result into a table of the local MySQL cache database through an intermediate
 * file. The no-argument Dump opens a statement on the wrapper's local connection and hands it to
 * the paged Dump. That method runs the query with INTO OUTFILE into a uniquely named file under
 * the shared cache directory, loads the file with LOAD DATA REPLACE INTO TABLE through
 * MediatorDatabaseService, deletes it, and may record a RoadMap of both statements. The dumpFailed
 * flag set by the inner call decides whether the outer call invokes setHasUpToLeastDataSet.
 */
package vig.core.physicsservice.wrapper;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import vig.core.util.CursorParser;
import vig.core.util.FileUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.vrengine.composer.ComposerFactory;
import vig.core.vrengine.composer.RoadMap;
import vig.core.vrengine.dataengine.MediatorDatabaseService;

public class MySQLDump extends DataSourceDump {
	
	/**
	 * Shared by all instances and filled by the first constructor. It holds forward slashes only
	 * and ends with a slash, because it is spliced into SQL string literals where MySQL treats a
	 * backslash as an escape; C:\cache becomes C:/cache/.
	 */
	private static String cacheDir = null;
	private boolean dumpFailed = false;

	public MySQLDump(ComposerFactory cf, DBWrapper wrapper, String query, String tablename) {
		super(cf, wrapper, query, tablename);
		if(cacheDir == null){
			String dir = FileUtil.getCachedbDir();	
			
			if(StringUtil.isEqual(FileUtil.getDirSlash(), "\\")){				
				dir = StringUtil.replaceString(dir, "\\", "/");
			}			
			if(dir != null && !dir.endsWith("/")){
				dir +="/";
			}
			cacheDir = dir;
		}		
	}
	
	/**
	 * database is local cache database?
	 * @param database
	 */
	public static boolean isLocalDataSource(String database){
		if(database == null || database.equals("")) return false;
		if(!MediatorDatabaseService.getInstance().isLocalCacheDB()) return false;
		
		database = database.trim();
		String mysqlcommon = "jdbc:mysql://";
		for(int i = 0; i < SystemUtil.local_alias_list.length; i++){			
			if(database.indexOf(mysqlcommon + SystemUtil.local_alias_list[i]) == 0) return true;
		}
		return false;
	}
	
	public int Dump(){
		Connection connection = null;
		Statement stmt = null;
		try{
			connection = wrapper.getLocalSourceConnection();
			stmt = connection.createStatement();
			dumpFailed = false;
			// Index -1 skips paging, so the whole query is dumped. The LOAD DATA row count becomes
			// the field total, which keeps its earlier value if an exception comes first.
			total = Dump(stmt, -1, -1, 0, -1);
			if(!dumpFailed) setHasUpToLeastDataSet();
		}catch(Exception e){
			System.out.println("MySQLDump: " + query + ", runing on " + Thread.currentThread().getName());
			e.printStackTrace();
		}finally{
			try{
				if (stmt != null)
                    stmt.close();
      	    	if(connection != null) connection.close();
			}catch(SQLException sqlexc) {}
		}
		return total;
	}	
	
	public int Dump(Statement stmt, int index, int size, int timeout, int asize){	
		int total = 0;
		if(StringUtil.isNullOrEmpty(query)) return 0;	
		if(stmt == null) return 0;
		try{
			// The millisecond stamp and random suffix keep two dumps of one table from sharing an
			// out file, since INTO OUTFILE fails when the file already exists.
			String tempname = this.tablename + "_" +  System.currentTimeMillis() + "_" + StringUtil.getRandom(3);
			String sql = query;			
			// Pages hold 50000 rows, so index 2 covers 100000 to 150000. CursorParser then adjusts
			// these bounds against size and asize before getLimitSQL uses them.
			if(index >= 0){
				int from = index * 50000;
				int to = from + 50000;
				
				int fromindex = CursorParser.getRelativeFromIndex(from, size);
				int toindex = CursorParser.getRelativeToIndex(to, size, asize);
				sql = wrapper.getLimitSQL(sql, fromindex, toindex);	
			}
			sql = sql + " INTO OUTFILE '" + cacheDir + tempname + "'";
			stmt.execute(sql);
			String outfilesql = sql;
			
			sql = "LOAD DATA " + 
			              "INFILE '" + cacheDir + tempname + "'" + 
			              " REPLACE INTO TABLE " + tablename;
			total = MediatorDatabaseService.getInstance().update(sql);

			FileUtil.deleteFile(cacheDir + tempname);
			if(ResourceUtil.Virtual_Database_Engine.RoadMap){
				sql = outfilesql + ";" + sql;
				String[] map = new RoadMap(wrapper.getDBSource(), sql).to2String();
				setRoadMap(map);
			}
		}catch(Exception e){
			dumpFailed = true;
			System.out.println("MySQLDump: " + query +", runing on " + Thread.currentThread().getName());
			e.printStackTrace();
		}
		return total;
	}
	
	public static void main(String args[]){
		
	}
}

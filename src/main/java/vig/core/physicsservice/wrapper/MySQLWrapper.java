/*
 * MySQL flavour of DBWrapper. It supplies create-database and show-databases SQL, treats table
 * names containing $ as non-user tables, and checks local sources and dumps through MySQLDump. It
 * pages queries with a LIMIT clause.
 */
package vig.core.physicsservice.wrapper;

import vig.core.util.CursorParser;
import vig.core.vrengine.composer.ComposerFactory;

public class MySQLWrapper extends DBWrapper {
	
	public MySQLWrapper(){
		wrappername = "MySQLWrapper";
	}
	
	public boolean isUserTable(String tablename){
		if(tablename.indexOf("$") >= 0) return false;
		return true;
	}
	
	@Override
	public String getSQLCreateDB(String dbname){
		return "create database " + dbname;
	}
	
	@Override
	public String getSQLQueryDB(){
		return "show databases";
	}
	
    /**
     * database is local cache database?
     * @param database
     */
	public boolean isLocalDataSource(String database){
		return MySQLDump.isLocalDataSource(database);
	}
	
	@Override
	public DataSourceDump getDumpInstance(ComposerFactory factory, String query, String tablename){
		return new MySQLDump(factory, this, query, tablename);
	}

	@Override
	public String getLimitSQL(String query, int fromindex, int toindex){		
		if(query == null || query.equals("")) return query;
		
		// When CursorParser says the range covers the whole result set, the query is left alone.
		// Otherwise LIMIT takes an offset and a row count, so fromindex 10 with a resolved toindex
		// of 30 appends LIMIT 10, 20.
		if(CursorParser.queryAllResultSet(fromindex, toindex)) return query;
		
		toindex = CursorParser.getToIndex(toindex, fromindex);
		query += " LIMIT " + fromindex + ", " + (toindex - fromindex);
		return query;
	}	
}

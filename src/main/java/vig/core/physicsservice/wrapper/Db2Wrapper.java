/*
 * Db2 variant of DBWrapper that offers no create-database or list-databases SQL, passes queries
 * through without adding a row limit, reports limits as not effective, and forms synonyms as
 * upper-cased DBUSER.TABLENAME. Its link-synonym setup checks each dataset row and logs the
 * incomplete ones.
 */
package vig.core.physicsservice.wrapper;

import vig.core.queryparser.ParserAssistant;
import vig.core.util.StringUtil;

public class Db2Wrapper extends DBWrapper {	

	public Db2Wrapper() {		
		wrappername = "Db2Wrapper";		
	}
	
	@Override
	public String getSQLCreateDB(String dbname) {
		return null;
	}

	@Override
	public String getSQLQueryDB() {
		return null;
	}

	@Override
	public String getLimitSQL(String query, int fromindex, int toindex) {
		return query;
	}
	
	/**
	 * Runs the row check on a single row of server, user, password and table name.
	 */
	public static void main(String args[]){
		String datasets[][] = new String[1][];
		datasets[0] = new String[]{"mvsdb21", "TSSPHBS", "dbpasswd_placeholder", "UNV_TABLE"};	
		Db2Wrapper wrapper = new Db2Wrapper();
		wrapper.setDatabaseLinkSynonym(datasets);
	}

	@Override
	public String getSynonym(String database, String dbuser, String tablename){
		return getSynonymAlias(database, dbuser, tablename);
	}
	
	//server , dbuser, dbpasswd, tablename
	@Override
	public synchronized void setDatabaseLinkSynonym(String[][] datasets) {
		// A null or empty array returns at once. Otherwise each row is read by column position
		// through StringUtil.getCell, and a row lacking a server, user or table name is printed
		// and skipped.
		if(null == datasets || datasets.length == 0) return;		
		for(int i = 0; i < datasets.length; i++){				
			String server = StringUtil.getCell(datasets, i, 0);
			String dbuser = StringUtil.getCell(datasets, i, 1);
			String dbpasswd = StringUtil.getCell(datasets, i, 2);
			String tablename = StringUtil.getCell(datasets, i, 3);
			if(StringUtil.isNullOrEmpty(server) || StringUtil.isNullOrEmpty(dbuser) || StringUtil.isNullOrEmpty(tablename)){
				System.out.println("Db2Wrapper Err: database(server): " + server + ", dbuser: " + dbuser + ", tablename: " + tablename);
				continue;
			}
		}			
	}	
	
	//DBUSER.TABLENAME
	private String getSynonymAlias(String server, String dbuser, String tablename){
		return (dbuser + "." + tablename).toUpperCase();
	}
	
	private String getTableSynonymName(String server, String dbuser, String tablename){
		String[] names = {server.toUpperCase(), dbuser, tablename};
		return ParserAssistant.composeIntegratedAttribute(names);
	}

	@Override
	public boolean isEffectiveLimitSQL() {
		return false;
	}
}

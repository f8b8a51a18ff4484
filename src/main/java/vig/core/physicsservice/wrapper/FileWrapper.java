/*
 * Adapts file storage to the DataSourceWrapper contract by routing SQL text through FileService.
 * Every query or update call builds a fresh FileService and has it parse the query; only when
 * parsing succeeds does it ask that service to execute or return rows, so no parse state survives
 * between calls. Metadata, table listing, dumps and procedure calls return null, and synonym setup
 * does nothing. Transaction strings are null, startTransaction is empty, and commit and rollback
 * return 1. The only state kept is the wrapper name, the key and the array given to setDataSource.
 */
package vig.core.physicsservice.wrapper;

import vig.core.exception.VIGException;
import vig.core.physicsservice.wrapper.filewrapper.FileService;
import vig.core.physicsservice.wrapper.filewrapper.FileSqlParser;
import vig.core.vrengine.composer.ComposerFactory;

public class FileWrapper implements DataSourceWrapper {
	protected String wrappername = null;	
	protected String wrapperkey = null;
	/**
	 * Holds the array passed to setDataSource exactly as given.
	 */
	private String[] fileparams = null;
	
	public FileWrapper(){
		wrappername = "FileWrapper";		
	}
	
	@Override
	public void setDataSource(String[] source) {
		fileparams = source;
	}

	@Override
	public String getWrapperName() {
		return wrappername;
	}

	@Override
	public void setWrapperKey(String key) {
		wrapperkey = key;		
	}

	@Override
	public String getWrapperKey() {
		return wrapperkey;
	}

	/**
	 * Reports the connection as available without checking anything.
	 */
	public boolean checkConnectionAvailable() throws VIGException {
		return true;
	}

	@Override
	public boolean isUserTable(String tablename) {
		// Every name counts as a user table.
		return true;
	}

	@Override
	public String[][] getTableMetaData(String tablename) {
		return null;
	}

	@Override
	public String[] getTableNames() {
		return null;
	}

	@Override
	public int excuteUpdateQuery(String query) throws VIGException {				
		// Maps the boolean from excute to an update result: 0 when both parsing and execution
		// succeed, -1 otherwise.
		boolean flag = excute(query);
		return (flag == true) ? 0 : -1;	
	}

	@Override
	public int excuteUpdateQuery(String sql, String[][][] values) {
		return 0;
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
	public String[][] dumpToTable(String query, String tablename,
			String[] fields, String[] filters, String[] filtervalues,
			int total, int start, int end) throws VIGException {
		return null;
	}

	@Override
	public String[][] dumpToTable(ComposerFactory cf, String query,
			String tablename, String[] fields, String[] filters,
			String[] filtervalues, int total, int start, int end) throws VIGException {
		return null;
	}

	@Override
	public String getSynonym(String database, String dbuser, String tablename){
		// Returns the database argument unchanged as the synonym; the user and table name are
		// ignored.
		return database;
	}
	
	@Override
	public void setDatabaseLinkSynonym(String[][] datasets){
		
	}

	@Override
	public void setSynonym(String[][] datasets){
		
	}

	@Override
	public boolean excute(String query) throws VIGException {
		// A parse failure short-circuits to false, so FileService.excute is never reached.
		FileService fileservice = new FileService();
		boolean flag = fileservice.sqlParser(query);
		return (flag == true)? fileservice.excute() : false;
	}
	
	@Override
	public String[][] getQueryResultSet(String query) throws VIGException {		
		// Asks for rows with fromindex 0 and toindex -1. A failed parse yields null rather than an
		// empty array.
		FileService fileservice = new FileService();
		boolean flag = fileservice.sqlParser(query);
		return (flag == true)? fileservice.getQueryResultSet(0, -1) : null;
	}

	@Override
	public String[][] getQueryResultSet(String query, int fromindex,
			int toindex) throws VIGException {		
		FileService fileservice = new FileService();
		boolean flag = fileservice.sqlParser(query);
		return (flag == true)? fileservice.getQueryResultSet(fromindex, toindex) : null;
	}

	@Override
	public String[][] getQueryResultSet(String query, int count,
			int fromindex, int toindex) throws VIGException {
		FileService fileservice = new FileService();
		boolean flag = fileservice.sqlParser(query);
		// The count is accepted but not passed on; only the index range reaches FileService.
		return (flag == true)? fileservice.getQueryResultSet(fromindex, toindex) : null;
	}

	@Override
	public String[][] getProcedureResultSet(String sql, int count, int cursor, int cursorCount) throws VIGException {
		return null;
	}
	
	public String getStartTransaction(){
		return null;
	}
	/**
	 * These transaction methods hold no connection state, so calling them in any order has no
	 * effect.
	 */
	public String getCommit(){
		return null;
	}
	public String getRollback(){
		return null;
	}
	public void startTransaction() {	
	}
	
	 public int commit() {		
		return 1;
	}	
	public int rollback() {		
		return 1;
	}
	
	/**
	 * Parses a sample select with FileSqlParser and prints the outcome. It then runs the query
	 * through getQueryResultSet with fromindex 1 and toindex -1 and prints every cell, stopping
	 * early if the result is null.
	 */
	public static void main(String args[]) throws VIGException{
		String query = "select filename, filesize, filetype, lastmodifytime, fileURI" + " from /public/c00006/00053 where filename like 'ddd/gg/%%'";
		
		FileSqlParser fileparser = new FileSqlParser();		
		boolean flag = fileparser.parserSelect(query);
		if(flag == true) System.out.println("true");
		else System.out.println("false");
		
		String result[][];
		FileWrapper filewrapper = new FileWrapper();
		result = filewrapper.getQueryResultSet(query, 1, -1);
		if(null == result) return;
		for(int i = 0; i < result.length; i++){
			for(int j = 0; j < result[i].length; j++)
				System.out.println("result[" + i + "][" + j + "]:" + result[i][j]);
			System.out.println("");
		}
	}

}

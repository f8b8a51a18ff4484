/*
 * Declares the remote endpoint interface that the SOAP binding stub implements: the same
 * operations as PhysicsService, with each method throwing RemoteException instead of VIGException
 * and composerFactory typed as Object. PhysicsServiceProxy calls these through the stub and turns
 * RemoteException into WSException, while PhysicsServiceServiceProxy implements the interface by
 * delegating to a stub.
 */
package vig.core.physicsserviceproxy.client;

/**
 * Extending java.rmi.Remote is what lets the locator's getPort hand the stub out as a Remote.
 */
public interface PhysicsServiceService extends java.rmi.Remote {
	
    /**
     * The flag from PhysicsService.commitTransaction arrives here as bRollBack; which value
     * commits is settled by the remote implementation.
     */
    public int commitTransaction(java.lang.String tranType, boolean bRollBack) throws java.rmi.RemoteException;
    
    public java.lang.String[] getTableNames(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType) throws java.rmi.RemoteException;
    
    /**
     * composerFactory is an Object here, so the compiler accepts any value; PhysicsServiceProxy
     * passes its ComposerFactory through unchanged.
     */
    public java.lang.String[][] dumpToTable(java.lang.Object composerFactory, java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String tablename, java.lang.String filePath, java.lang.String[] columnHeaders, java.lang.String[] columnDatatype, java.lang.String[] columnLengths, java.lang.String[][] dataArr, java.lang.String[] keyValArr, int startRecode, int recodeNumber, int batch) throws java.rmi.RemoteException;
    
	/**
	 * The unqualified String is java.lang.String, the same type the other declarations spell out.
	 */
	public String[][] callProc(String url, String dbname, String user,
    		   								String pwd, String type, String proc, 
    		   								int start, int limit,int maxLimit)
    		   												throws java.rmi.RemoteException;
	
	public int createDB(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType) throws java.rmi.RemoteException;
    
    public java.lang.String[] getDBName(java.lang.String MysqlClient, java.lang.String userName, java.lang.String passWord, java.lang.String dbType) throws java.rmi.RemoteException;	
    
    public java.lang.String getTransactionWrapper(java.lang.String mysqlClient, java.lang.String dbName, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String tranType) throws java.rmi.RemoteException;
    
    public java.lang.String[][] getTableMetaData(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String tablename) throws java.rmi.RemoteException;
    
    public int exeTransaction(java.lang.String dbName, java.lang.String strDbName, java.lang.String[][][] parasAtt, java.lang.String tranType) throws java.rmi.RemoteException;
    
    /**
     * The four search overloads differ only in trailing parameters: this one adds grouping and
     * summing columns before start, limit and maxLines.
     */
    public java.lang.String[][] search(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql, java.lang.String[][] groupByColNames, java.lang.String[] sumByColNames, int start, int limit, int maxLines) throws java.rmi.RemoteException;
   
    public java.lang.String[][] search(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql, int start, int limit) throws java.rmi.RemoteException;
   
    public java.lang.String[][] search(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql) throws java.rmi.RemoteException;
   
    /**
     * Adds maxLines to the eight-argument form above.
     */
    public java.lang.String[][] search(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql, int start, int limit, int maxLines) throws java.rmi.RemoteException;
    
    /**
     * params is a three-level array used with one sql string.
     */
    public int update(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql, java.lang.String[][][] params) throws java.rmi.RemoteException;
    
    /**
     * Takes several statements and returns an int array, where the single-statement forms return
     * one int.
     */
    public int[] update(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String[] sqls) throws java.rmi.RemoteException;
    
    public int update(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql) throws java.rmi.RemoteException;
}

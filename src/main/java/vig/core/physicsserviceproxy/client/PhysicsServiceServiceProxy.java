/*
 * Wraps the stub obtained from PhysicsServiceServiceServiceLocator behind the
 * PhysicsServiceService interface, with an endpoint that can be given at construction or changed
 * later. Initialisation asks the locator for a stub at its default address, then either overrides
 * the stub's endpoint property with the given endpoint or records the stub's current address in
 * the field. Every forwarding method first retries initialisation if no stub exists yet, then
 * passes its arguments through unchanged, so a failed start-up is retried on each call.
 */
package vig.core.physicsserviceproxy.client;

public class PhysicsServiceServiceProxy implements PhysicsServiceService {
  /**
   * Null until given or read back from a stub after initialisation.
   */
  private String endpoint = null;
  /**
   * Stays null if initialisation fails, either because the locator returned null after an
   * AxisFault or because a ServiceException was dropped.
   */
  private PhysicsServiceService physicsServiceService = null;
  
  public PhysicsServiceServiceProxy() {
    initPhysicsServiceServiceProxy();
  }
  
  /**
   * The endpoint is stored before initialisation so the new stub is pointed at it instead of the
   * locator's built-in default.
   */
  public PhysicsServiceServiceProxy(String endpoint) {
    this.endpoint = endpoint;
    initPhysicsServiceServiceProxy();
  }
  
  private void initPhysicsServiceServiceProxy() {
    // A ServiceException is dropped here, leaving the stub null; the next forwarding call retries,
    // and if that fails too its call on the null field throws NullPointerException instead of
    // RemoteException.
    try {
      // The no-argument locator call builds a stub for its default address and turns a malformed
      // address into ServiceException.
      physicsServiceService = (new PhysicsServiceServiceServiceLocator()).getPhysicsServiceService();
      if (physicsServiceService != null) {
        // The JAX-RPC endpoint address property redirects the stub; with no endpoint given, the
        // stub's address is read back so getEndpoint reports what the stub actually uses.
        if (endpoint != null)
          ((javax.xml.rpc.Stub)physicsServiceService)._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
        else
          endpoint = (String)((javax.xml.rpc.Stub)physicsServiceService)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return endpoint;
  }
  
  /**
   * If no stub exists yet, the value is only stored and is applied by the next initialisation,
   * which reads this field.
   */
  public void setEndpoint(String endpoint) {
    this.endpoint = endpoint;
    if (physicsServiceService != null)
      ((javax.xml.rpc.Stub)physicsServiceService)._setProperty("javax.xml.rpc.service.endpoint.address", this.endpoint);
    
  }
  
  public PhysicsServiceService getPhysicsServiceService() {
    // May still return null if initialisation fails again.
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService;
  }
  
  public int commitTransaction(java.lang.String tranType, boolean bRollBack) throws java.rmi.RemoteException{
    // This check-and-retry guard is repeated in every forwarding method below; it is not
    // synchronised, so two threads can both initialise and the later stub replaces the earlier
    // one.
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.commitTransaction(tranType, bRollBack);
  }
  
  public java.lang.String[] getTableNames(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.getTableNames(MysqlClient, databasename, userName, passWord, dbType);
  }
  
  public java.lang.String[][] dumpToTable(java.lang.Object composerFactory, 
		    java.lang.String MysqlClient, java.lang.String databasename, 
		    java.lang.String userName, java.lang.String passWord, 
		    java.lang.String dbType, java.lang.String tablename, 
		    java.lang.String filePath, java.lang.String[] columnHeaders, 
		    java.lang.String[] columnDatatype, java.lang.String[] columnLengths, 
		    java.lang.String[][] dataArr, java.lang.String[] keyValArr, 
		    int startRecode, int recodeNumber, int batch) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    // All sixteen arguments are forwarded in declaration order, composerFactory still as a plain
    // Object.
    return physicsServiceService.dumpToTable(composerFactory, MysqlClient, 
    		databasename, userName, passWord, dbType, tablename, filePath, 
    		columnHeaders, columnDatatype, columnLengths, dataArr, keyValArr, 
    		startRecode, recodeNumber, batch);
  }
  
  public java.lang.String[][] callProc(java.lang.String url, java.lang.String dbname, java.lang.String user,
			java.lang.String pwd, java.lang.String type, java.lang.String proc, int start,
			int limit, int maxLimit)throws java.rmi.RemoteException {
	  if (physicsServiceService == null)
	      initPhysicsServiceServiceProxy();
	    // callProc is forwarded like the others, with start, limit and maxLimit untouched.
	    return physicsServiceService.callProc(url, dbname, user, pwd, type, proc, start, limit, maxLimit);
  }
  
  public int createDB(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.createDB(MysqlClient, databasename, userName, passWord, dbType);
  }
  
  public java.lang.String[] getDBName(java.lang.String MysqlClient, java.lang.String userName, java.lang.String passWord, java.lang.String dbType) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    // getDBName carries no database name, only address, credentials and type.
    return physicsServiceService.getDBName(MysqlClient, userName, passWord, dbType);
  }
  
  public java.lang.String getTransactionWrapper(java.lang.String mysqlClient, java.lang.String dbName, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String tranType) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.getTransactionWrapper(mysqlClient, dbName, userName, passWord, dbType, tranType);
  }
  
  public java.lang.String[][] getTableMetaData(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String tablename) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.getTableMetaData(MysqlClient, databasename, userName, passWord, dbType, tablename);
  }
  
  public int exeTransaction(java.lang.String dbName, java.lang.String strDbName, java.lang.String[][][] parasAtt, java.lang.String tranType) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    // exeTransaction gets no connection details; only the two names, the parameters and tranType
    // reach the remote side.
    return physicsServiceService.exeTransaction(dbName, strDbName, parasAtt, tranType);
  }
  
  public java.lang.String[][] search(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql, java.lang.String[][] groupByColNames, java.lang.String[] sumByColNames, int start, int limit, int maxLines) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.search(MysqlClient, databasename, userName, passWord, dbType, sql, groupByColNames, sumByColNames, start, limit, maxLines);
  }
  
  public java.lang.String[][] search(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord,java.lang.String dbType,  java.lang.String sql, int start, int limit) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.search(MysqlClient, databasename, userName, passWord, dbType, sql, start, limit);
  }
  
  public java.lang.String[][] search(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.search(MysqlClient, databasename, userName, passWord,  dbType, sql);
  }
  
  public java.lang.String[][] search(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql, int start, int limit, int maxLines) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.search(MysqlClient, databasename, userName, passWord, dbType, sql, start, limit, maxLines);
  }
  
  public int update(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql, java.lang.String[][][] params) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    return physicsServiceService.update(MysqlClient, databasename, userName, passWord, dbType,sql, params);
  }
  
  public int[] update(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName,java.lang.String passWord, java.lang.String dbType, java.lang.String[] sqls) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    // The statement array is handed on as it is, and the stub's result array is returned without
    // change, null included.
    return physicsServiceService.update(MysqlClient, databasename, userName, passWord, dbType, sqls);
  }
  
  public int update(java.lang.String MysqlClient, java.lang.String databasename, java.lang.String userName, java.lang.String passWord, java.lang.String dbType, java.lang.String sql) throws java.rmi.RemoteException{
    if (physicsServiceService == null)
      initPhysicsServiceServiceProxy();
    // Once a stub exists no retry happens, so a RemoteException from this call goes straight to
    // the caller.
    return physicsServiceService.update(MysqlClient, databasename, userName, passWord, dbType, sql);
  }
}

/*
 * Client-side wrapper that makes the BasicServiceService interface usable through one object: it
 * obtains a SOAP stub from BasicServiceServiceServiceLocator, keeps its endpoint address in step
 * with the stub's "javax.xml.rpc.service.endpoint.address" property, and forwards every interface
 * call to that stub. The stub is created in the constructor and re-created lazily before any call
 * if it is still null, so a failed lookup is retried on each later use.
 */
package vig.core.basicservice.client;

public class BasicServiceServiceProxy implements BasicServiceService {
  /**
   * Holds the address given to the constructor or setEndpoint; with the no-argument constructor it
   * is filled from the stub's own default address after a successful initialization.
   */
  private String _endpoint = null;
  /**
   * Null when the locator failed or returned no stub; every forwarding method checks this before
   * delegating.
   */
  private BasicServiceService basicServiceService = null;
  
  public BasicServiceServiceProxy() {
    _initBasicServiceServiceProxy();
  }
  
  public BasicServiceServiceProxy(String endpoint) {
    _endpoint = endpoint;
    _initBasicServiceServiceProxy();
  }
  
  /**
   * Asks a new locator for a stub; an explicit endpoint overrides the stub's address, otherwise
   * the stub's address is copied back so getEndpoint reports it. A ServiceException is swallowed,
   * leaving the stub null.
   */
  private void _initBasicServiceServiceProxy() {
    try {
      basicServiceService = (new BasicServiceServiceServiceLocator()).getBasicServiceService();
      // The locator returns null instead of throwing when stub construction fails with an
      // AxisFault.
      if (basicServiceService != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)basicServiceService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)basicServiceService)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * If no stub exists yet, the stored address is applied on the next initialization, because a
   * non-null _endpoint takes the override branch there.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (basicServiceService != null)
      ((javax.xml.rpc.Stub)basicServiceService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Exposes the underlying stub, first retrying initialization if it is missing.
   */
  public BasicServiceService getBasicServiceService() {
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService;
  }
  
  /**
   * Each remote method below follows the same pattern: re-initialize if the stub is null, then
   * pass the arguments unchanged to the stub and return its result.
   */
  public java.lang.String[] getObject(int depth, String CID, String table, String rowCKey) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.getObject(depth, CID, table, rowCKey);
  }
  
  public int write(String CID, String table, String rowCKey) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.write(CID, table, rowCKey);
  }
  
  public java.lang.String[][] read(String CID, String table, String sql) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.read(CID, table, sql);
  }
  
  public String bind(String CID) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.bind(CID);
  }
  
  public int commit(String CID, boolean isSuspend) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.commit(CID, isSuspend);
  }
  
  public void unbind(String CID, String table, String rowCKey, int result) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    basicServiceService.unbind(CID, table, rowCKey, result);
  }
  
  public java.lang.String createObject(int depth, java.lang.String CID, java.lang.String table, java.lang.String childRowCKey) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.createObject(depth, CID, table, childRowCKey);
  }
  
  public String correctQuery(String CID, String table, String sql) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.correctQuery(CID, table, sql);
  }
  
  public boolean modifyObject(int depth, String CID, String table, String rowCKey, String childRowCKey) throws java.rmi.RemoteException {
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.modifyObject(depth, CID, table, rowCKey, childRowCKey);
  }
  
  public boolean deleteObject(int depth, String CID, String table, String rowCKey) throws java.rmi.RemoteException{
    if (basicServiceService == null)
      _initBasicServiceServiceProxy();
    return basicServiceService.deleteObject(depth, CID, table, rowCKey);
  }
  
}

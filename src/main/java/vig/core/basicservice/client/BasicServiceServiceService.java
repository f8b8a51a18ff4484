/*
 * JAX-RPC service contract for obtaining BasicServiceService stubs, either at the configured
 * address or at an explicit port URL.
 */
package vig.core.basicservice.client;

public interface BasicServiceServiceService extends javax.xml.rpc.Service {
  public String getBasicServiceServiceAddress();

  public BasicServiceService getBasicServiceService() throws javax.xml.rpc.ServiceException;

  public BasicServiceService getBasicServiceService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

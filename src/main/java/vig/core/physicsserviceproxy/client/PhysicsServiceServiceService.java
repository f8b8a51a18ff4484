/*
 * Declares the JAX-RPC service that hands out PhysicsServiceService stubs, either at its default
 * address or at a given URL.
 */
package vig.core.physicsserviceproxy.client;

public interface PhysicsServiceServiceService extends javax.xml.rpc.Service {
    public java.lang.String getPhysicsServiceServiceAddress();

    public PhysicsServiceService getPhysicsServiceService() throws javax.xml.rpc.ServiceException;

    public PhysicsServiceService getPhysicsServiceService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

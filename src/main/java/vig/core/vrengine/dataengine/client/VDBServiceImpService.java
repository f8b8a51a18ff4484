/**
 * VDBServiceImpService.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 * The port type is named as the existing client interface (WSDL2Java named it with a _PortType suffix).
 */

package vig.core.vrengine.dataengine.client;

public interface VDBServiceImpService extends javax.xml.rpc.Service {
    public java.lang.String getVDBServiceImpAddress();

    public vig.core.vrengine.dataengine.client.VDBServiceImp getVDBServiceImp() throws javax.xml.rpc.ServiceException;

    public vig.core.vrengine.dataengine.client.VDBServiceImp getVDBServiceImp(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

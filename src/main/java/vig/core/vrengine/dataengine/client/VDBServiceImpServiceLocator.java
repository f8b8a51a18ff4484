/**
 * VDBServiceImpServiceLocator.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 * The port type is named as the existing client interface (WSDL2Java named it with a _PortType suffix).
 */

package vig.core.vrengine.dataengine.client;

public class VDBServiceImpServiceLocator extends org.apache.axis.client.Service implements vig.core.vrengine.dataengine.client.VDBServiceImpService {

    public VDBServiceImpServiceLocator() {
    }


    public VDBServiceImpServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public VDBServiceImpServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for VDBServiceImp
    private java.lang.String VDBServiceImp_address = "http://localhost:8080/vig/services/VDBService";

    public java.lang.String getVDBServiceImpAddress() {
        return VDBServiceImp_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String VDBServiceImpWSDDServiceName = "VDBServiceImp";

    public java.lang.String getVDBServiceImpWSDDServiceName() {
        return VDBServiceImpWSDDServiceName;
    }

    public void setVDBServiceImpWSDDServiceName(java.lang.String name) {
        VDBServiceImpWSDDServiceName = name;
    }

    public vig.core.vrengine.dataengine.client.VDBServiceImp getVDBServiceImp() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(VDBServiceImp_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getVDBServiceImp(endpoint);
    }

    public vig.core.vrengine.dataengine.client.VDBServiceImp getVDBServiceImp(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            vig.core.vrengine.dataengine.client.VDBServiceImpSoapBindingStub _stub = new vig.core.vrengine.dataengine.client.VDBServiceImpSoapBindingStub(portAddress, this);
            _stub.setPortName(getVDBServiceImpWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setVDBServiceImpEndpointAddress(java.lang.String address) {
        VDBServiceImp_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            if (vig.core.vrengine.dataengine.client.VDBServiceImp.class.isAssignableFrom(serviceEndpointInterface)) {
                vig.core.vrengine.dataengine.client.VDBServiceImpSoapBindingStub _stub = new vig.core.vrengine.dataengine.client.VDBServiceImpSoapBindingStub(new java.net.URL(VDBServiceImp_address), this);
                _stub.setPortName(getVDBServiceImpWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        if ("VDBServiceImp".equals(inputPortName)) {
            return getVDBServiceImp();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "VDBServiceImpService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "VDBServiceImp"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
if ("VDBServiceImp".equals(portName)) {
            setVDBServiceImpEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }

}

/*
 * Creates Axis SOAP binding stubs for the single port named PhysicsServiceService. The endpoint
 * address is a mutable field with a fixed default that the no-argument getter, getPort and
 * setEndpointAddress all share, so changing it affects only stubs created afterwards. The
 * URL-taking getter returns null when the stub constructor raises AxisFault, while getPort turns
 * any failure into ServiceException.
 */
package vig.core.physicsserviceproxy.client;

public class PhysicsServiceServiceServiceLocator extends org.apache.axis.client.Service implements PhysicsServiceServiceService {

    public PhysicsServiceServiceServiceLocator() {
    }


    public PhysicsServiceServiceServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public PhysicsServiceServiceServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for PhysicsServiceService
    private java.lang.String PhysicsServiceService_address = "http://localhost:8080/vig/services/PhysicsServiceService";

    public java.lang.String getPhysicsServiceServiceAddress() {
        return PhysicsServiceService_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String PhysicsServiceService_wsddServiceName = "PhysicsServiceService";

    public java.lang.String getPhysicsServiceServiceWSDDServiceName() {
        return PhysicsServiceService_wsddServiceName;
    }

    public void setPhysicsServiceServiceWSDDServiceName(java.lang.String name) {
        PhysicsServiceService_wsddServiceName = name;
    }

    /**
     * Each call builds a new stub from the current address field; a malformed address becomes
     * ServiceException rather than a null result.
     */
    public PhysicsServiceService getPhysicsServiceService() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(PhysicsServiceService_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getPhysicsServiceService(endpoint);
    }

    public PhysicsServiceService getPhysicsServiceService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            PhysicsServiceServiceSoapBindingStub _stub = new PhysicsServiceServiceSoapBindingStub(portAddress, this);
            // The port name comes from the WSDD service name field, which starts as
            // PhysicsServiceService and can be changed with its setter.
            _stub.setPortName(getPhysicsServiceServiceWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // AxisFault is swallowed and null returned, so callers such as
            // PhysicsServiceProxy.getPhysicsServiceStub have to check for null.
            return null;
        }
    }

    public void setPhysicsServiceServiceEndpointAddress(java.lang.String address) {
        PhysicsServiceService_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches PhysicsServiceService or any subtype of it; a supertype such as
            // java.rmi.Remote does not match.
            if (vig.core.physicsserviceproxy.client.PhysicsServiceService.class.isAssignableFrom(serviceEndpointInterface)) {
                PhysicsServiceServiceSoapBindingStub _stub = new PhysicsServiceServiceSoapBindingStub(new java.net.URL(PhysicsServiceService_address), this);
                _stub.setPortName(getPhysicsServiceServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Any Throwable, including a malformed address or AxisFault, is rethrown as
            // ServiceException, unlike the URL-taking getter, which returns null.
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
        // Only the local part of the QName is compared, so a matching name in any namespace gets a
        // stub at the current address.
        if ("PhysicsServiceService".equals(inputPortName)) {
            return getPhysicsServiceService();
        }
        else  {
            // Any other port name still gets the same stub class if the interface matches, renamed
            // to the requested port.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://physicsservice.core.vig", "PhysicsServiceServiceService");
    }

    /**
     * Built on the first getPorts call and holding one QName; the set is not synchronised.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://physicsservice.core.vig", "PhysicsServiceService"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// The comparison is exact and case-sensitive; any other name throws.
if ("PhysicsServiceService".equals(portName)) {
            setPhysicsServiceServiceEndpointAddress(address);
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
        // Only the local part is used, so the QName's namespace is ignored.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}

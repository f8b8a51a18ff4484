/*
 * Axis service locator that builds BasicServiceServiceSoapBindingStub instances for the single
 * port "BasicServiceService". The address and the port name are mutable fields read each time a
 * stub is made, so changes affect only stubs created afterwards. Stubs can be requested by this
 * class's own getter, by endpoint interface or by qualified port name; all paths construct a new
 * stub bound to this service.
 */
package vig.core.basicservice.client;

public class BasicServiceServiceServiceLocator extends org.apache.axis.client.Service implements BasicServiceServiceService {

// Use to get a proxy class for BasicServiceService
    private String BasicServiceService_address = "http://localhost:8080/vig/services/BasicServiceService";

    /**
     * Returns the current address; it starts as the localhost default and changes only through
     * setBasicServiceServiceEndpointAddress or setEndpointAddress.
     */
    public String getBasicServiceServiceAddress() {
        return BasicServiceService_address;
    }

    // The WSDD service name defaults to the port name.
    private String BasicServiceServiceWSDDServiceName = "BasicServiceService";

    public String getBasicServiceServiceWSDDServiceName() {
        return BasicServiceServiceWSDDServiceName;
    }

    public void setBasicServiceServiceWSDDServiceName(String name) {
        BasicServiceServiceWSDDServiceName = name;
    }

    public BasicServiceServiceServiceLocator() {
    }


    public BasicServiceServiceServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public BasicServiceServiceServiceLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    /**
     * Parses the current address into a URL, wrapping a malformed address in a ServiceException,
     * then delegates to the URL overload.
     */
    public BasicServiceService getBasicServiceService() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(BasicServiceService_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getBasicServiceService(endpoint);
    }

    /**
     * A new stub is created on every call; an AxisFault during construction yields null rather
     * than an exception, so callers must check the result.
     */
    public BasicServiceService getBasicServiceService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            BasicServiceServiceSoapBindingStub _stub = new BasicServiceServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getBasicServiceServiceWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setBasicServiceServiceEndpointAddress(String address) {
        BasicServiceService_address = address;
    }


    // Use to get a proxy class for BasicServiceService
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            if (BasicServiceService.class.isAssignableFrom(serviceEndpointInterface)) {
                BasicServiceServiceSoapBindingStub _stub = new BasicServiceServiceSoapBindingStub(new java.net.URL(BasicServiceService_address), this);
                _stub.setPortName(getBasicServiceServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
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
        // A null port name falls back to matching by interface; the known local part returns the
        // default stub, and any other name gets an interface-matched stub renamed to the given
        // port.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        if ("BasicServiceService".equals(inputPortName)) {
            return getBasicServiceService();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://basicservice.core.vig", "BasicServiceServiceService");
    }

    /**
     * Lazily built set of port names, filled on the first getPorts call.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://basicservice.core.vig", "BasicServiceService"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws javax.xml.rpc.ServiceException {
        
// Only the "BasicServiceService" port accepts a new address; any other name raises a
// ServiceException.
if ("BasicServiceService".equals(portName)) {
            setBasicServiceServiceEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws javax.xml.rpc.ServiceException {
        // Matching uses only the local part, so the namespace of the QName is ignored.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}

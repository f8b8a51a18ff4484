/*
 * Axis client locator that creates FileServicesImpSoapBindingStub instances for the
 * FileServicesImp port. The endpoint address starts as a localhost URL and can be replaced through
 * setFileServicesImpEndpointAddress or setEndpointAddress. Each stub is named after the WSDD
 * service name. The getPort overloads choose a stub by endpoint interface or by port name, and any
 * other port raises ServiceException.
 */
package vig.core.fileservicesproxy.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class FileServicesImpServiceLocator extends Service implements vig.core.fileservicesproxy.client.FileServicesImpService {

    public FileServicesImpServiceLocator() {
    }


    public FileServicesImpServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public FileServicesImpServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for FileServicesImp
    private String FileServicesImp_address = "http://localhost:8080/vig/services/FileServicesImp";

    public String getFileServicesImpAddress() {
        return FileServicesImp_address;
    }

    // The WSDD service name defaults to the port name.
    private String FileServicesImpWSDDServiceName = "FileServicesImp";

    public String getFileServicesImpWSDDServiceName() {
        return FileServicesImpWSDDServiceName;
    }

    public void setFileServicesImpWSDDServiceName(String name) {
        FileServicesImpWSDDServiceName = name;
    }

    /**
     * The stored address is parsed on every call, so an earlier setEndpointAddress takes effect. A
     * malformed address becomes a ServiceException.
     */
    public FileServicesImp getFileServicesImp() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(FileServicesImp_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getFileServicesImp(endpoint);
    }

    /**
     * An AxisFault while building the stub is swallowed and null is returned. FileServicesProxy
     * turns that null into an IllegalStateException.
     */
    public FileServicesImp getFileServicesImp(URL portAddress) throws ServiceException {
        try {
            FileServicesImpSoapBindingStub _stub = new FileServicesImpSoapBindingStub(portAddress, this);
            _stub.setPortName(getFileServicesImpWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    public void setFileServicesImpEndpointAddress(String address) {
        FileServicesImp_address = address;
    }


    // If no endpoint is specified, get the default endpoint for this port type
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
       try {
            // The check passes when the requested interface is FileServicesImp or one of its
            // supertypes. Other interfaces reach the exception below, and any failure inside,
            // including a bad stored address, is wrapped in ServiceException.
            if (FileServicesImp.class.isAssignableFrom(serviceEndpointInterface)) {
                FileServicesImpSoapBindingStub _stub = new FileServicesImpSoapBindingStub(new URL(FileServicesImp_address), this);
                _stub.setPortName(getFileServicesImpWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    // If no endpoint is specified, get the default endpoint for this port type
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // With no port name, the lookup falls back to the endpoint interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // The known local name uses the stored address. Any other name gets a stub chosen by
        // interface and then relabelled with the given QName, which requires the result to be an
        // Axis Stub.
        if ("FileServicesImp".equals(inputPortName)) {
            return getFileServicesImp();
        }
        else  {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://fileservices.physicsservice.core.vig", "FileServicesImpService");
    }

    /**
     * Built lazily on the first getPorts call; it holds just the single FileServicesImp port
     * QName.
     */
    private HashSet ports = null;

    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://fileservices.physicsservice.core.vig", "FileServicesImp"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        // Only the exact name "FileServicesImp" is accepted; any other name, including a
        // differently cased one, throws.
        if ("FileServicesImp".equals(portName)) {
            setFileServicesImpEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Only the local part is compared, so the QName's namespace plays no role in choosing the
        // port.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}

/*
 * Axis service locator that builds ConfigureServiceImpSoapBindingStub instances for its single
 * ConfigureServiceImp port. The endpoint address and WSDD port name are mutable fields read at
 * each stub creation, so setters must run before a stub is requested to affect it. The
 * getConfigureServiceImp overloads and getPort build the stub the same way and differ only in how
 * errors are reported.
 */
package vig.core.configure.client;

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

public class ConfigureServiceImpServiceLocator extends Service implements ConfigureServiceImpService {

	public ConfigureServiceImpServiceLocator() {
	}

	public ConfigureServiceImpServiceLocator(EngineConfiguration engineconfiguration) {
		super(engineconfiguration);
	}

	public ConfigureServiceImpServiceLocator(String s, QName qname) throws ServiceException {
		super(s, qname);
	}

	/**
	 * Default endpoint read by every stub factory method here;
	 * setConfigureServiceImpEndpointAddress and setEndpointAddress replace it.
	 */
	private String ConfigureServiceImp_address = "http://localhost:8080/vig3.1/services/ConfigureServiceImp";

	public String getConfigureServiceImpAddress() {
		return ConfigureServiceImp_address;
	}

	private String ConfigureServiceImpWSDDServiceName = "ConfigureServiceImp";

	public String getConfigureServiceImpWSDDServiceName() {
		return ConfigureServiceImpWSDDServiceName;
	}

	public void setConfigureServiceImpWSDDServiceName(String s) {
		ConfigureServiceImpWSDDServiceName = s;
	}

	public ConfigureServiceImp getConfigureServiceImp() throws ServiceException {
		URL portAddress;
		try {
			// A malformed address surfaces as a ServiceException wrapping the
			// MalformedURLException.
			portAddress = new URL(ConfigureServiceImp_address);
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
		return getConfigureServiceImp(portAddress);
	}

	public ConfigureServiceImp getConfigureServiceImp(URL portAddress) throws ServiceException {
		try {
			ConfigureServiceImpSoapBindingStub stub = new ConfigureServiceImpSoapBindingStub(portAddress, this);
			stub.setPortName(getConfigureServiceImpWSDDServiceName());
			return stub;
		} catch (AxisFault af) {
			return null;
		}
	}

	public void setConfigureServiceImpEndpointAddress(String s) {
		ConfigureServiceImp_address = s;
	}

	public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
		try {
			// ConfigureServiceImp or any subtype of it gets a stub; every failure, including a bad
			// URL, is wrapped in ServiceException.
			if (vig.core.configure.client.ConfigureServiceImp.class.isAssignableFrom(serviceEndpointInterface)) {
				ConfigureServiceImpSoapBindingStub stub = new ConfigureServiceImpSoapBindingStub(new URL(
						ConfigureServiceImp_address), this);
				stub.setPortName(getConfigureServiceImpWSDDServiceName());
				return stub;
			}
		} catch (Throwable t) {
			throw new ServiceException(t);
		}
		throw new ServiceException((new StringBuilder()).append("There is no stub implementation for the interface:  ")
				.append(serviceEndpointInterface != null ? serviceEndpointInterface.getName() : "null").toString());
	}

	public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
		// Without a port name, the choice rests on the interface alone.
		if (portName == null)
			return getPort(serviceEndpointInterface);
		String inputPortName = portName.getLocalPart();
		// Only the local part is compared, so any namespace matches; other names still get a stub
		// chosen by interface, relabelled with the given QName.
		if ("ConfigureServiceImp".equals(inputPortName)) {
			return getConfigureServiceImp();
		}
		else {
			Remote _stub = getPort(serviceEndpointInterface);
			((Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public QName getServiceName() {
		return new QName("http://configure.core.vig", "ConfigureServiceImpService");
	}

	private HashSet ports = null;

	public Iterator getPorts() {
		// Built once on first call; holds one QName in the same namespace as getServiceName.
		if (ports == null) {
			ports = new HashSet();
			ports.add(new QName("http://configure.core.vig", "ConfigureServiceImp"));
		}
		return ports.iterator();
	}

	public void setEndpointAddress(String portName, String address) throws ServiceException {
		// Only the exact name ConfigureServiceImp is accepted; any other name throws and leaves
		// the address unchanged.
		if ("ConfigureServiceImp".equals(portName)) {
			setConfigureServiceImpEndpointAddress(address);
		}
		else { // Unknown Port Name
			throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
		}
	}

	public void setEndpointAddress(QName portName, String address) throws ServiceException {
		setEndpointAddress(portName.getLocalPart(), address);
	}

}

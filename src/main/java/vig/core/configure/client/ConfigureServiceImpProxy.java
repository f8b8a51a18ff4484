/*
 * Obtains a SOAP stub for the metadata service from the locator on first need, forwards calls to
 * it, and keeps an endpoint address in step with that stub.
 */
package vig.core.configure.client;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

public class ConfigureServiceImpProxy implements ConfigureServiceImp {
	private String _endpoint = null;

	private ConfigureServiceImp configureServiceImp = null;

	public ConfigureServiceImpProxy() {
		_initConfigureServiceImpProxy();
	}

	/**
	 * At construction _endpoint is still null, so the stub's default address is copied into it. If
	 * an earlier init failed and setEndpoint was called since, the stored address is pushed into
	 * the stub on retry. A ServiceException leaves the stub null.
	 */
	private void _initConfigureServiceImpProxy() {
		try {
			configureServiceImp = (new ConfigureServiceImpServiceLocator()).getConfigureServiceImp();
			if (configureServiceImp != null) {
				if (_endpoint != null)
					((Stub) configureServiceImp)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
				else
					_endpoint = (String) ((Stub) configureServiceImp)._getProperty("javax.xml.rpc.service.endpoint.address");
			}

		} catch (ServiceException serviceexception) {
		}
	}

	public String getEndpoint() {
		return _endpoint;
	}

	public void setEndpoint(String s) {
		_endpoint = s;
		// With no stub yet only the field changes; the address is applied when init next runs.
		if (configureServiceImp != null)
			((Stub) configureServiceImp)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);

	}

	public ConfigureServiceImp getConfigureServiceImp() {
		if (configureServiceImp == null)
			_initConfigureServiceImpProxy();
		return configureServiceImp;
	}

	public String[] getCacheDBMeta() throws RemoteException {
		if (configureServiceImp == null)
			_initConfigureServiceImpProxy();
		return configureServiceImp.getCacheDBMeta();
	}

}

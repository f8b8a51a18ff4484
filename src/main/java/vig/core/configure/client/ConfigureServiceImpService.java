/*
 * Declares the JAX-RPC service that hands out metadata service stubs, either at its configured
 * address or at a given URL.
 */
package vig.core.configure.client;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ConfigureServiceImpService extends Service {
	public String getConfigureServiceImpAddress();

	public ConfigureServiceImp getConfigureServiceImp() throws ServiceException;

	public ConfigureServiceImp getConfigureServiceImp(URL portAddress) throws ServiceException;
}

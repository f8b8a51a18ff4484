/*
 * JAX-RPC service interface that yields the FileServicesImp port, either at its configured default
 * address or at a caller-supplied URL.
 */
package vig.core.fileservicesproxy.client;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface FileServicesImpService extends Service {
    public String getFileServicesImpAddress();

    public FileServicesImp getFileServicesImp() throws ServiceException;

    public FileServicesImp getFileServicesImp(URL portAddress) throws ServiceException;
}

/*
 * Forwards ConfigureService calls to a remote endpoint through the client stub that
 * ConfigureServiceImpServiceLocator returns for a URL. The stub is obtained once in the
 * constructor and reused by each call. Every failure is printed and wrapped in a WSException.
 */
package vig.core.configure;

import java.net.URL;

import vig.core.configure.client.ConfigureServiceImpServiceLocator;
import vig.core.exception.VIGException;
import vig.core.exception.WSException;

/**
 * <p>Title: ConfigureServiceProxyService</p>
 * <p>Description: ConfigureService的proxy</p>
 */

public class ConfigureServiceProxy implements ConfigureService{
    private vig.core.configure.client.ConfigureServiceImp remoteService=null;

    public ConfigureServiceProxy(String addr)throws VIGException{
        ConfigureServiceImpServiceLocator locator = new
            ConfigureServiceImpServiceLocator();
        try {
            // A malformed address fails in the URL constructor, so no proxy is created without a
            // stub.
            remoteService = locator.getConfigureServiceImp(new URL(addr));
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSException(e);
        }
    }

    public String[] getCacheDBMeta()throws VIGException{
        String[] result = null;
        try {
            result = remoteService.getCacheDBMeta();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSException(e);
        }
        return result;
    }
}

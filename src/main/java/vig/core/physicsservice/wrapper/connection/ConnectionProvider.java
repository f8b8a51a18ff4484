/*
 * Contract for a connection source that starts and destroys a pool, hands out wrapped connections,
 * and exposes its pool for monitoring.
 */
package vig.core.physicsservice.wrapper.connection;

import vig.core.exception.VIGException;

public interface ConnectionProvider
{
    public boolean isPooled();

    public ConnectionPool getConnectionPool();
    public String getServerURL();
    
    public ConnectionWrapper getConnection(boolean transaction) throws VIGException;

    public void start();

    public void destroy();
}

/*
 * Builds a ConnectionPool from the stored connection settings, using class-wide sizes: 1 initial
 * connection, a maximum of 500, and an 8-hour idle timeout. It turns pool entries into
 * ConnectionWrapper objects for callers. getConnection starts a pool lazily if none exists.
 * destroy closes the pool and clears the reference, so isPooled turns false. Failures to build the
 * pool or get a connection are raised as WrapperException, with the password masked.
 */
package vig.core.physicsservice.wrapper.connection;

import vig.core.exception.VIGException;
import vig.core.exception.WrapperException;

public class DefaultConnectionProvider implements ConnectionProvider
{
    /**
     * These values are static, so changing them affects every pool built afterwards by any
     * instance.
     */
    private static int      initSize = 1;
    private static int      maxSize = 500;
    private static double   idleHours = 8;
    private ConnectionPool  pool = null;
    
    private String          dbDriver;
    private String          serverURL;
    private String          user;
    private String          password;
    private Object          lock = new Object();
    
    public DefaultConnectionProvider( String dbDriver, String serverURL, String user, String password)
    {
        this.dbDriver = dbDriver;
        this.serverURL = serverURL;
        this.user = user;
        this.password = password;
    }

    public boolean isPooled()
    {
        if( pool != null ) 
            return true;
        return false;
    }
    
    public ConnectionPool getConnectionPool()
    {
        return pool;
    }
    
    public ConnectionWrapper getConnection(boolean transaction) throws VIGException
    {
        // 1. make sure the pool exists
        ConnectionPool p = pool;
        // The field is read once into p, so the rest of the method works with a single pool
        // reference.
        if(p == null) {
            synchronized(lock) {
                // Checked again under the lock, so concurrent callers that found no pool start
                // only one.
                if(pool == null) {
                    start();
                }
                p = pool;
                if(p == null) {
                    throw new WrapperException(WrapperException.LOCALSOURCE_NOTCONNECTED, 
                            "\u8fde\u63a5\u6c60DefaultConnectionProvider.ConnectionPool=null, \u521d\u59cb\u5316\u5931\u8d25\u5bfc\u81f4\uff01"
                            + serverURL + ", \u7528\u6237/\u5bc6\u7801:" + user + "/" + "******", 
                            "getConnection()", this.getClass().getName());
                } 
            }
        }
        
        // 2. take a connection from the pool
        ConnectionObject oconn = p.getConnectionObject(transaction);
        // Null means every try in getConnectionObject failed: no connection could be shared or
        // reused, and none could be opened below maxSize.
        if(oconn == null) {
            String str = "\u83b7\u5f97\u6570\u636e\u6e90\u8fde\u63a5\u5931\u8d25\uff01" 
                    + dbDriver + ", " + serverURL + ", \u7528\u6237/\u5bc6\u7801:" + user + "/" + "******";
            throw new WrapperException(WrapperException.LOCALSOURCE_NOTCONNECTED, str, "getConnection()", this.getClass().getName());
        }
        
        // 3. wrap it for the caller
        return new ConnectionWrapper(oconn, p);
    }

    public void start()
    {
        // Builds the pool under the same lock that getConnection uses, so a lazy start and an
        // explicit one do not overlap.
        synchronized(lock) {
            pool = new ConnectionPool(dbDriver, serverURL, user, password, initSize, maxSize, idleHours);
        }
    }

    public void destroy()
    {
        if( pool != null)
        {
            try
            {
                // Waits at most 10 ms for busy connections. The SQLException thrown when some had
                // to be closed anyway is only printed.
                pool.destroy( 10 );
            }
            catch( Exception ex )
            {
                ex.printStackTrace();
            }
        }
        // The reference is cleared even after a failure, so the next getConnection builds a fresh
        // pool.
        pool = null;
    }

    public String getServerURL()
    {
        return serverURL;
    }  
    
}

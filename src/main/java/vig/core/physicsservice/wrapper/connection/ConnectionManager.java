/*
 * Builds one connection provider from the driver, URL and credentials, then starts its pool. It
 * proves the pool works by taking one connection and closing it, then registers the provider with
 * the background monitor. getConnection passes each request straight to that provider, and destroy
 * shuts its pool down.
 */
package vig.core.physicsservice.wrapper.connection;

import java.sql.Connection;
import java.sql.SQLException;

import vig.core.exception.VIGException;

public class ConnectionManager
{
	private ConnectionProvider    provider;
	private Object                lock = new Object();

	public ConnectionManager( String dbDriver, String serverURL, String user, String password ) throws VIGException
	{
		if( provider == null )
		{
			synchronized (lock)
			{
				if( provider == null )
				{
					DefaultConnectionProvider conProvider = new DefaultConnectionProvider(dbDriver, serverURL, user, password );
			        if( provider != null )
			        {
			            provider.destroy();
			            provider = null;
			        }
			        provider = conProvider;                
			        provider.start();
			        
			        // take and release one connection to verify the pool works
			        Connection con = null;
			        try {
			            // Asks for a non-transactional connection. If the pool cannot supply one,
			            // the provider's exception leaves the constructor and the provider is not
			            // registered with the monitor. Closing the wrapper only returns it to the
			            // pool; the physical connection stays open.
			            con = provider.getConnection(false);
			        } finally {
			            try {
			                if(con != null) con.close();
			            } catch(SQLException e) {
			            }    
			        }
			        
			        // The first registration also starts the monitor thread, so from now on this
			        // pool is checked periodically.
			        if( provider != null ) ConnectionMonitor.getInstance().put(provider);
				}
			}
		}
		
	}
	public ConnectionWrapper getConnection(boolean trans) throws VIGException {
		if( provider == null || provider.isPooled() == false) 
		{
			synchronized (lock) {}
		}
	    return provider.getConnection(trans);
	}
	/**
	 * The provider here is a DefaultConnectionProvider. Its destroy waits at most 10 ms for busy
	 * connections, then closes every connection and drops its pool.
	 */
	public void destroy() {
	    if( provider != null )
	        provider.destroy();
	}

}

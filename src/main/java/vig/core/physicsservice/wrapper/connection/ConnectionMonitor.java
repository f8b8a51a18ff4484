/*
 * Runs a single background loop on the shared thread pool, started the first time getInstance is
 * called. Every MonitorRuningBetweenInterval ms it walks all registered providers and runs each
 * one's idle-connection check. Providers are added through put and this class never removes them.
 * The list is guarded by its own monitor, which is also the lock for creating the singleton. On
 * every SystemOutTimesInterval-th pass it prints each pool's size.
 */
package vig.core.physicsservice.wrapper.connection;

import java.util.ArrayList;

import vig.core.threadpool.ThreadPool;
import vig.core.threadpool.ThreadUtil;

/**
 * Background task that periodically checks every registered connection pool.
 */
public class ConnectionMonitor implements Runnable
{
	private static ConnectionMonitor   instance = null;
    private static ArrayList           providers = new ArrayList(); // registered ConnectionProvider instances
    
    
	public static ConnectionMonitor getInstance()
	{
	    if( instance == null ) {
            synchronized(providers) {
                if( instance == null ) {
                	instance = new ConnectionMonitor();
                	// The instance is handed to the thread pool inside the lock, so the loop is
                	// started once.
                	ThreadPool.getInstance().run(instance);
                }
            }
        }
        return instance;
	}

	public void put( ConnectionProvider con ) {
	    synchronized(providers) {
	        providers.add(con);
	    }
	}
	
	public void run()
	{
		int activeTimes = 0;
		ConnectionPool cp = null;
		ConnectionProvider con = null;
		
		System.out.println("ConnectionMonitor: start to ConnectionMonitor.run() method on thread " 
		        + Thread.currentThread().getName());
		        
		while( true)
		{
			// The loop sleeps first, so the first check comes one full interval after start
			// (200000 ms by default).
			ThreadUtil.threadsleep( Pool.MonitorRuningBetweenInterval );
			activeTimes ++;
			// Resets the counter when it reaches the maximum. With the default of 18, status lines
			// print on passes 18, 36, 54 and so on.
			if( activeTimes >= Integer.MAX_VALUE )
				activeTimes = 1;
			boolean showstatus = (activeTimes % Pool.SystemOutTimesInterval == 0 );
			if( showstatus )
				System.out.println("ConnectionMonitor: Connection Pool monitoring thread are executing the " + activeTimes + " times check"
                        + ", runing on thread " + Thread.currentThread().getName() );
				
			if( providers == null || providers.size() == 0 )
			{
				if( showstatus )
					System.out.println("ConnectionMonitor: CPList has been destroyed as null or size is 0. " +
	                        "It had be started to run on thread " + Thread.currentThread().getName() );
	            continue;
			}

			for( int i = 0; i < providers.size(); i ++ )
			{
				try {
				    synchronized(providers) {
				        // Only the lookup is locked. The pool check below runs outside the lock,
				        // so put is not held up while a pool is probed.
				        con = (ConnectionProvider)providers.get(i);
				    }
				} catch(Exception e) {
				    System.out.println("ConnectionMonitor: CPList.get(" + i + ") happened Exception, size():" + providers.size());
				}
				
				// A provider whose pool is null, because it was never started or has been
				// destroyed, is skipped.
				cp = ( (con!=null)? con.getConnectionPool() : null );
				if( cp == null )
					continue;
				// ConnectionPool.run returns at once unless its own check interval (60000 ms by
				// default) has passed since its last check.
				cp.run();
				if( showstatus )
				{
					System.out.println("ConnectionMonitor: " + con.getServerURL() + " connection pool holds " + cp.getCurrentSize() + " connections");
				}

				// Pauses between pools so the checks are spread out.
				ThreadUtil.threadsleep( Pool.ConnectionPoolBetweenInterval );
			}
				
		}

	}
    
}

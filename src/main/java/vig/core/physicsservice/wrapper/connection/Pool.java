/*
 * Holds the state shared by connection and statement pools: the entry list, the round-robin cursor
 * and the time of the last check. It also holds static tuning values read by both pools and by the
 * monitor. Each entry's ID is the identity hash of the JDBC object it wraps. getPoolObject and
 * freePoolObject use that ID to find the entry for an object handed back by a wrapper.
 */
package vig.core.physicsservice.wrapper.connection;

import java.util.ArrayList;

import vig.core.threadpool.ThreadUtil;

/**
 * Base class of ConnectionPool and StatementPool.
 */
public class Pool
{
	public static int 	initCreateConnectionLoop		= 1;
	public static int 	initCreateConnectionTryInterval	= 100; // milliseconds
	public static int 	getConnectionMaxLoop			= 3;
	public static int 	getConnectionTryInterval		= 500; // milliseconds
	public static int 	SystemOutTimesInterval			= 18; // print status every n monitor runs
	public static int 	ConnectionPoolCheckInterval		= 60000; // milliseconds
	public static int 	ConnectionPoolBetweenInterval	= 500; // milliseconds
	public static int	MonitorRuningBetweenInterval	= 200000; // milliseconds
	public static int 	destroyTimeout					= 10000;
	public static int	waitFreeConnectionInterval		= 500; // milliseconds
	/**
	 * Caps both the statements in one StatementPool and the users sharing one connection in
	 * ConnectionObject.isAvailable.
	 */
	public static int	maxStatements					= 300;
	/**
	 * Turns on per-connection statement pools and lets non-transactional callers share a
	 * connection.
	 */
	public static boolean supportStatementPool			= true;
	
    /**
     * Starting at 0 makes the first ConnectionPool.run check immediately.
     */
    public long checkedtimestamp	= 0;	
	public ArrayList	ObjectList		= new ArrayList();
	public int roundLast			= -1; // last index handed out, for round-robin search
		
	public ArrayList getConnList()
	{
	    return ObjectList;
	}
	
	public int getCurrentSize()
	{
		return ObjectList.size();
	}
	
	public static int getConnectionHash(Object obj)
	{
	    // Uses identity rather than equals, so an entry is tied to the exact object the pool
	    // created.
	    return System.identityHashCode(obj);
	}

    public void freePoolObject(Object obj)
    {
        // Sets the entry straight to free, whatever its user count. ConnectionPool overrides this
        // to count down instead.
        PoolObject po = getPoolObject(obj);
        if (po != null)
            po.setFree();
    }

    /**
     * Finds the pool object wrapping the given JDBC object by identity hash.
     */
    public PoolObject getPoolObject(Object obj)
    {
        String id = String.valueOf(getConnectionHash(obj));
        PoolObject po = null;
        // A linear scan where the first matching ID wins. Null means the object did not come from
        // this pool.
        for (int i = 0; i < this.getCurrentSize(); i++)
        {
            po = (PoolObject)ObjectList.get(i);
            if (po != null && po.ID.equals(id))
            {
                return po;
            }
        }
        return null;
    }
	
	public void threadsleep( long interval )
	{
		ThreadUtil.threadsleep( interval );
	}
	
	public boolean haveBusyObject()
	{
		PoolObject poolObject = null;
		for( int i = 0; i < getCurrentSize(); i ++ )
		{
			poolObject = (PoolObject)ObjectList.get(i);
			// Only a positive status counts as busy, so entries at -1 under check do not hold up
			// destroy.
			if( poolObject != null && poolObject.status > 0 )
				return true;
		}
		return false;
	}
	
}

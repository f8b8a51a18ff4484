/*
 * Keeps a list of ConnectionObject entries for one database URL, and the constructor opens the
 * first initSize connections. getConnectionObject hands out an entry found by round-robin search,
 * or opens a new one while below maxSize. freePoolObject takes one user back off an entry. The
 * monitor calls run, which drops idle connections that are closed, unused past the idle timeout,
 * or fail a probe statement. destroy closes everything at shutdown.
 */
package vig.core.physicsservice.wrapper.connection;

import java.sql.DriverManager;
import java.sql.SQLException;

import vig.core.util.TimeCycle;

public class ConnectionPool extends Pool
{
	private String	url;
	private String	dbDriver;
	private String	user;
	private String	password;
	private int		maxSize;
	private int		initSize;
	private int		timeoutMillis;

	public ConnectionPool( String dbDriver, String url, String user, String password, int initSize, int maxSize, double idleHours )
	{
		this.initSize = initSize;
		this.maxSize = maxSize;
		this.dbDriver = dbDriver;
		this.url = url;
		this.user = user;
		this.password = password;
		// Converts hours to milliseconds with a floor of 30 s. The default of 8 hours gives
		// 28800000 ms.
		this.timeoutMillis = (int)( idleHours * 3600 * 1000 );
		if( timeoutMillis < 30000 )
			timeoutMillis = 30000; // 30s
		int i, n, k=0;
		boolean created = false;
		
		if( this.initSize > 0 )
		{
    		// Makes up to initCreateConnectionLoop rounds. After a failed open it pauses, and the
    		// next round resumes from k, the count already opened, so no connection is opened
    		// twice.
    		for (n = 0; n < initCreateConnectionLoop; n++)
    		{
    			for (i = k; i < this.initSize; i++)
    			{
    				// Initial connections are created with status 0, so they start free rather
    				// than in use.
    				created = (createConnectionObject(0, -1) != null);
    				if (!created)
    				{
    					this.threadsleep(initCreateConnectionTryInterval);
    					break;
    				}
    				k = i + 1; // number of connections created so far
    			}
                if(k >= this.initSize) 
                    break;
    		}
		
    		// created holds the outcome of the last open attempt. The warning therefore appears
    		// when the final round stopped on a failure, and k tells how many connections were
    		// opened.
    		if( created == false )
    			System.out.println("Warning: ConnectionPool.initConnectionPool() failure, \u8bd5\u56fe\u521d\u59cb\u5316" + this.initSize + "\u4e2a\u94fe\u63a5, \u5b9e\u9645\u53ea\u521d\u59cb\u5316" + k + "\u4e2a, the reason may be too many connections to the " 
    				+ this.url );
		}
	}

	/**
	 * Drops closed, expired or broken idle connections and resets the rest to free.
	 */
	public void run()
	{
		// Returns unless more than ConnectionPoolCheckInterval ms have passed since the last
		// check. The first call always checks, because checkedtimestamp starts at 0.
		if( (System.currentTimeMillis() - checkedtimestamp) > ConnectionPoolCheckInterval == false )
			return;
			
		ConnectionObject con = null;
		for (int j = 0; j < this.getCurrentSize(); j ++)
		{
            con = getObject(j);
            if( con == null )
                continue;
			// Busy entries are skipped. An idle entry is set to -1 under the lock, so the
			// exclusive search, which needs status 0, will not take it while it is being probed.
			synchronized( ObjectList ) {
				if( con.isBusy() )
					continue;
				// mark as being checked so it is not handed out meanwhile
				con.setTimeout();
			}
			
			if( con.isClosed() )
			{
				// A successful removal shifts later entries down by one, so j steps back to
				// examine the entry that moved into this slot.
				if( destroyConnectionObject( con, j ) )
					j --;
				continue;
			}
				
			// Age is measured from activeDate, which is set at creation and on each handout.
			if( con.getTimeoutAge() > timeoutMillis )
			{
				if( destroyConnectionObject( con, j ) )
					j --;
				continue;
			}

			if( con.checkOK() == false )
			{
				if( destroyConnectionObject( con, j ) )
					j --;
				continue;
			}
			
			// Entries that pass all three tests get their warnings cleared, including those of
			// each pooled statement, and are set back to free.
			con.clearWarning();
			if( con.statementPool != null )
				con.statementPool.clearWarning();
		    con.setFree();
		}
		// The time is stamped after the loop, so the next check waits a full interval after this
		// one finished.
		checkedtimestamp = System.currentTimeMillis();
	}


	/**
	 * Returns a usable connection object, creating a new one while below the maximum size.
	 * @return	the connection object, or null if none could be obtained
	 */
	public ConnectionObject getConnectionObject(boolean showTran)
	{
		ConnectionObject con = null;
		ConnectionObject result = null;
		int j;

		// Tries up to getConnectionMaxLoop times (3 by default) and sleeps
		// getConnectionTryInterval (500 ms) after each failed try. A caller can therefore wait
		// about 1.5 s before getting null.
		for( j = 1; j <= getConnectionMaxLoop; j ++ )
		{
			if( con == null )
				con = findAvailableObject( showTran, supportStatementPool && !showTran ? 1 : 0 );
			if( con == null && supportStatementPool )
				con = findAvailableObject( showTran, !showTran ? 1 : 0 );
			// Opens a new connection only below maxSize. It is created with status 1, so it
			// already counts as held by this caller.
			if( con == null && getCurrentSize() < maxSize )
			{
				synchronized( ObjectList ) {
					con = createConnectionObject( 1, -1 );
					// Once the connection is marked as in a transaction, no search hands it out
					// and closing its wrapper does not return it, until transactionOff.
					if( con != null && showTran )
						con.transactionOn();
				}
			}
							
			if( con != null )
				break;

			threadsleep( getConnectionTryInterval );
		} // end of [for]

		result = con;
		return result;
	}
	
	private ConnectionObject findAvailableObject(boolean showTran, int withPreparedStatement)
	{
		ConnectionObject con = null;
		ConnectionObject result = null;

		int s = 0, size = getCurrentSize();
		// The search starts just after the last handed-out index and wraps at the end. With size 4
		// and roundLast 2, the order is 3, 0, 1, 2.
		int last = this.roundLast + 1; // round-robin start position
		for( s = 0; s < size; s ++ )
		{
			if( last >= size )
				last = 0;
			con = getObject(last);
			last ++;

			if( con != null )
			{
				synchronized( ObjectList )
				{
					// Availability is tested and the entry claimed in the same synchronized block,
					// so two searches cannot both take a connection that had to be unused.
					if( con.isAvailable(withPreparedStatement) == false )
						continue;
					if( showTran )
						con.transactionOn();
					con.setAvailableConnection();
					
					// roundLast becomes the index just taken, so the next search starts one past
					// it.
					this.roundLast = last - 1;
				}
				result = con;
				break;
			}
		} //--for
		
		return result;
	}

	/**
	 * @param	i		position in the pool list
	 * @return	the connection object, or null
	 */
	private ConnectionObject getObject(int i)
	{
		ConnectionObject con = null;
		try{
		    // An index that is no longer valid yields null rather than an exception, and callers
		    // skip null entries.
		    con = (ConnectionObject)ObjectList.get(i);
		}
		catch(Exception e)
		{
		}

		return con;
	}

    @Override
    public void freePoolObject(Object entry)
    {
        // The entry is found by the identity hash of the physical connection, the same value
        // stored as ID when it was created.
        PoolObject object = getPoolObject(entry);
        if (object != null)
        { 
            object.setActiveDecrease();
            // Removes one user. If status drops below zero it is set back to 0; for example,
            // freeing an entry the monitor had set to -1 gives -2, which becomes 0.
            if (object.status < 0)
            {
                object.setFree();
            }
        }
    }

	private ConnectionObject createConnectionObject(int status, int _tableID)
	{
		ConnectionObject result = null;
		ConnectionObject con = null;
		try
		{
			con = new ConnectionObject();

			// The driver class is loaded on each open, so an unknown driver name shows up here as
			// ClassNotFoundException and the method returns null.
			Class.forName( dbDriver );
			con.connection = DriverManager.getConnection( url, this.user, password );
			con.status = status;
			// ID is the identity hash of the Connection, which freePoolObject later uses to find
			// this entry from the raw connection.
			con.ID = String.valueOf(getConnectionHash(con.connection));
			con.createDate = TimeCycle.getNowTime();
			con.activeDate = con.createDate;
			if( supportStatementPool == true )
			    con.initStatementPool();
			// The entry joins the list only after the connection has opened, so a failed open
			// leaves the list unchanged.
			ObjectList.add( con);
			result = con;
		}
		catch( SQLException e )
		{
		    System.out.println("vig.core.physicsservice.wrapper.connection.ConnectionPool.createConnectionObject(): SQLException connecting " + url + ", by " 
                    + this.user + "/" + "******" );
		}
		catch( ClassNotFoundException e )
		{
		    System.out.println("vig.core.physicsservice.wrapper.connection.ConnectionPool.createConnectionObject(): ClassNotFoundException dbDriver :" 
                    + this.dbDriver );
		}
		return result;
	}
    
	public boolean destroyConnectionObject( ConnectionObject _conn, int i )
	{
		boolean result = false;
		if( _conn.statementPool != null )
		    _conn.statementPool.destroyStatementPool();
		// The entry is removed only if the physical close succeeded. Otherwise it stays in the
		// list, and false tells run not to step its index back.
		if( _conn.close() )
		{
			try {
			    ObjectList.remove( i );
				result = true;
			} catch ( Exception e )
			{
			    result = false;
			}
		}

		return result;
	}

	/**
	 * Waits up to the given time for busy connections, then closes all connections.
	 * @param timeout		wait time in milliseconds
	 * @exception SQLException	if busy connections remain
	 */
	public void destroy( int timeout ) throws SQLException
	{
		ConnectionObject con = null;
		long starttime = System.currentTimeMillis();
		// Waits in waitFreeConnectionInterval steps until no entry has users or timeout ms have
		// passed. DefaultConnectionProvider passes 10, which allows at most one 500 ms sleep.
		while( haveBusyObject() && System.currentTimeMillis() - starttime <= timeout )
		{
			threadsleep( waitFreeConnectionInterval );
		}

		// Recorded before the close loop, because that loop empties the list and the busy state
		// would be lost.
		boolean busyLeft = haveBusyObject();
        for (int j = 0; j < getCurrentSize(); j ++)
        {
            con = getObject(j);
            if( con == null )
                continue;
            if( con.statementPool != null )
                con.statementPool.destroyStatementPool();
            con.close();
            // j-- undoes the shift caused by removing index j, so every entry is closed even
            // though the list shrinks.
            ObjectList.remove( j--);
        }

		// The exception is thrown only after all connections are already closed, so it reports the
		// forced close rather than preventing it.
		if( busyLeft )
		{
		    String errormsg = "ConnectionPool Unsafe shutdown: Had to close active DB connections after " + timeout + "ms";
			throw new SQLException( errormsg);
		}
	}

}

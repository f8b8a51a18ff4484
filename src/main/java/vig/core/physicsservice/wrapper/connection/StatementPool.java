/*
 * Reuses Statement objects created on one connection. getStatement takes a free one in round-robin
 * order or creates a new one below maxStatements. The StatementWrapper that receives it frees it
 * back through Pool.freePoolObject. ConnectionPool.run calls clearWarning, which drops statements
 * that fail, and destroyStatementPool closes them all before the connection is closed.
 */
package vig.core.physicsservice.wrapper.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import vig.core.util.TimeCycle;

/**
 * Pool of statements created on one connection.
 */
public class StatementPool extends Pool
{
	private Connection	connection	= null;
	public int busyCounter = 0;
	
	public StatementPool(Connection conn)
	{
		this.connection = conn;
	}
	
	public Statement getStatement()
	{
		Statement result = null;
		StatementObject po = null;
		
		int s;
		// Same retry scheme as ConnectionPool: up to getConnectionMaxLoop tries with
		// getConnectionTryInterval sleeps between them, returning null if all fail.
		for( s = 1; s <= getConnectionMaxLoop; s ++ )
		{
			if( result == null )
			{					
				result = findAvailableStatement( 0 );						
			}
			
			if( result == null && getCurrentSize() < maxStatements )
			{
				synchronized( ObjectList ) {
					// The size is checked again under the lock, so concurrent callers cannot push
					// the pool past maxStatements.
					if( getCurrentSize() < maxStatements ) {
    					// Created with status 1, so it is already taken by this caller.
    					po = createStatementObject( 1, -1 );
    					result = (po == null ? null : po.statement );
					}
				}
			}
		    
			if( result != null )
				break;					

			threadsleep( getConnectionTryInterval );

		} // end of [for]
		
		return result;
	}
	
	private Statement findAvailableStatement(int _status)
	{
		int last, s, size;
		StatementObject po = null;
		Statement st = null;
		size = getCurrentSize();
		// Same round-robin order as ConnectionPool.findAvailableObject, starting one past the last
		// statement handed out.
		last = this.roundLast + 1; // round-robin start position
		for( s = 0; s < size; s ++ )
		{
			if( last >= size )
				last = 0;
			po = getStatementObject(last);
			last ++;
			
			if( po != null )
			{
		        synchronized( ObjectList )
		        {
    		        // The test and the claim share one lock, so a free statement goes to one
    		        // caller only.
    		        if( po.isAvailable() == false )
    		            continue;
    				st = po.getAvailableStatement();
    				this.roundLast = last - 1;
		        }
				return st;
				
            } // --if
            
		} // --for
		
		return null;
	}
	
	private StatementObject getStatementObject(int i)
	{
		try{
		    // An out-of-range index gives null, which the search skips.
		    return (StatementObject)ObjectList.get(i);
		}
		catch(Exception e)
		{
		    return null;
		}
	}
	    
	private StatementObject createStatementObject(int status, int _tableID)
	{
		StatementObject result = null;
		StatementObject po = null;
		try
		{
			po = new StatementObject();
			po.statement = connection.createStatement();
			po.status = status;
			// ID is the statement's identity hash, which freePoolObject matches when a
			// StatementWrapper is closed.
			po.ID = String.valueOf(getConnectionHash(po.statement));
			po.createDate = TimeCycle.getNowTime();
			po.activeDate = po.createDate;
			ObjectList.add( po );
			result = po;
		}
		catch( SQLException e )
		{
		    System.out.println("vig.core.physicsservice.wrapper.connection.StatementPool.createStatement(): SQLException create Statement "
                    );
		}

		return result;
	}
	
	/**
	 * Clears statement warnings; statements that fail are closed and removed.
	 */
	public void clearWarning()
	{
		StatementObject po = null;
		for( int i = 0; i < getCurrentSize(); i ++ )
		{
			po = (StatementObject)ObjectList.get( i );
			// A null entry, or one whose warnings cannot be cleared, is closed and removed. i
			// steps back because the removal shifts the next entry into slot i.
			if( po == null || po.clearWarning() == false )
			{
				if( po != null )
					po.close();
				ObjectList.remove( i );
				i --;
			}
		}
	}
	
	
	public boolean destroyStatementPool()
	{
		StatementObject po = null;
		// Each removal at i followed by i-- keeps i at 0, so entries are closed from the front
		// until the list is empty.
		for( int i = 0; i < getCurrentSize(); i ++ )
		{
			po = (StatementObject)ObjectList.get( i );
			if( po != null )
				po.close();
			ObjectList.remove( i );
			i --;
		}
		// Always returns true; close failures are not reported.
		return true;
	}

}

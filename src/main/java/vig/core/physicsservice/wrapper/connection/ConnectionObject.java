/*
 * Holds one physical JDBC connection with its optional statement pool and a transaction flag. It
 * tells the pool whether the connection can be handed out, whether it is still alive, and whether
 * it closed. ConnectionPool reads and sets the package fields directly and treats the inherited
 * status as a count of current users.
 */
package vig.core.physicsservice.wrapper.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Pooled wrapper around a physical JDBC connection.
 */
public class ConnectionObject extends PoolObject
{
	Connection	    connection	 	= null;
	StatementPool	statementPool	= null;
	boolean	        inTransaction	= false;

	public ConnectionObject()
	{
	}

	public void transactionOn()
	{
		inTransaction = true;
	}

	public void transactionOff()
	{
		inTransaction = false;
	}

	public void initStatementPool()
	{
		statementPool = new StatementPool( connection );
	}
	
	public void clearWarning()
	{
	    try {
	        connection.clearWarnings();
		}
		catch( SQLException e )
		{
		}
	}
    
	public boolean isClosed()
	{
		try
		{
			// A driver error while asking is reported as still open. checkOK is the probe that
			// catches a broken connection.
			return connection.isClosed();
		}
		catch( SQLException e )
		{
			return false;
		}
	}

	/**
	 * Checks that a statement can still be created on the connection.
	 */
	public boolean checkOK()
	{
		try
		{
			Statement statement = null;
			// Creating and closing a throwaway statement is the liveness probe. Any SQLException
			// means the connection is treated as broken.
			statement = connection.createStatement();
			if( statement == null )
				return false;
			statement.close();
			return true;
		}
		catch( SQLException e )
		{
		}

		return false;
	}

	/**
	 * With 0, status must be exactly 0. With a positive value, the connection can be shared while
	 * status is below maxStatements; for example, 299 still qualifies at the default of 300.
	 * Negative arguments, and any connection in a transaction, return false.
	 */
	public boolean isAvailable(int withPreparedStatement)
	{
		if( inTransaction )
			return false;
		try
		{
			if( withPreparedStatement == 0 )
			{
				if( status == 0 && ! this.connection.isClosed() )
					return true;
			}
			else if( withPreparedStatement > 0 )
			{
				if( status < Pool.maxStatements && ! this.connection.isClosed() )
					return true;
			}
		}
		catch (SQLException e)
		{
			return false;
		}

		return false;
	}

	/**
	 * Stamps the use time, which restarts the idle age that ConnectionPool.run compares with its
	 * timeout, and adds one user.
	 */
	public void setAvailableConnection()
	{
		setActiveTime();
		setActiveIncrease();
	}

	@Override
	public boolean close()
	{
		try
		{
			connection.close();
			return true;
		}
		catch( SQLException e )
		{
			System.out.println("ConnectionObject.close()...");
			e.printStackTrace();
			// A connection that fails to close is left at -1 rather than free. Returning false
			// tells destroyConnectionObject to keep the entry in the list.
			setTimeout();
			return false;
		}
	}

}

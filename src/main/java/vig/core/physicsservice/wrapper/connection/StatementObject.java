/*
 * Wraps one Statement created on a pooled connection. It is handed out only when status is 0, and
 * marked 1 when taken, so each statement has one user at a time.
 */
package vig.core.physicsservice.wrapper.connection;

import java.sql.SQLException;
import java.sql.Statement;

public class StatementObject extends PoolObject
{
	Statement			statement		= null;

	public StatementObject()
	{

	}

	public boolean clearWarning()
	{
		try
		{
			statement.clearWarnings();
			return true;
		}
		catch( SQLException e )
		{
		}

		return false;
	}

	public boolean isAvailable()
	{
		if( status == 0 )
			return true;

		return false;
	}
    
	public Statement getAvailableStatement()
	{
		setActiveTime();
		setActive();
		return statement;
	}
	
	@Override
	public boolean close()
	{
		try
		{
			statement.close();
			return true;
		}
		catch( SQLException e )
		{
			// A failed close leaves the entry at -1, so isAvailable will not hand it out again.
			setTimeout();
			return false;
		}
	}	
	
}

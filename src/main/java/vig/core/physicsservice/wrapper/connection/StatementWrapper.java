/*
 * Hands a Statement to callers and decides on close whether it goes back to its StatementPool or
 * is really closed, depending on whether a pool was given.
 */
package vig.core.physicsservice.wrapper.connection;

import java.sql.SQLException;
import java.sql.Statement;

public class StatementWrapper extends StatementAdaper
{
    private StatementPool pool;
    
    public StatementWrapper(Statement statement, StatementPool pool)
    {
        super(statement);
        this.pool = pool;
    }
    
    /**
     * Returns a pooled statement to its pool, otherwise closes it.
     */
    @Override
    public void close() throws SQLException
    {
        if(pool != null)
            pool.freePoolObject(statement);
        else
            statement.close();
        // Both fields are cleared after close, so the wrapper no longer refers to the statement or
        // its pool.
        statement = null;
        pool = null;
    }

}

package vig.core.physicsservice.wrapper.connection;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connection handed out to callers; closing it returns it to the pool.
 */
public class ConnectionWrapper extends ConnectionAdapter
{
    private ConnectionPool cp;
    private ConnectionObject co;
    private boolean is_closed = true;
    
    public ConnectionWrapper(ConnectionObject oconn, ConnectionPool pool)
    {
        super(oconn.connection);
        co = oconn;
        cp = pool;
        is_closed = false;
    }

    /**
     * Must be called before close() on a transaction connection, otherwise close() keeps it
     * reserved.
     */
    public void transactionOff()
    {
        if(co != null) co.transactionOff();
    }
    
    @Override
    public void close()
    {
        if(is_closed) return;

        // connections in a transaction stay reserved until transactionOff()
        if(co != null && co.inTransaction) {
            return;
        }
        
        // only give back to the pool, the physical connection stays open
        cp.freePoolObject(this.connection);
        // With connection null, createStatement() on this wrapper returns null after close.
        this.connection = null;
        cp = null;
        is_closed = true;
    }

    @Override
    public boolean isClosed()
    {
        return is_closed;
    }
    
    @Override
    public Statement createStatement() throws SQLException
    {
        if(connection == null) return null;

        if (!Pool.supportStatementPool)
            return this.createStatementWrapper();

        if(co == null || co.statementPool == null)
            return this.createStatementWrapper();

        // Pooled statements go back to this connection's StatementPool on close and are not really
        // closed.
        Statement st = co.statementPool.getStatement();
        return new StatementWrapper(st, co.statementPool);
    }
    
    /**
     * Creates an unpooled statement that is really closed on close().
     */
    private StatementWrapper createStatementWrapper() throws SQLException
    {
        Statement st = connection.createStatement();
        return new StatementWrapper(st, null);
    }
    
}

/*
 * Implements every java.sql.Statement method by forwarding to the statement field with the same
 * arguments and returning its result untouched. Result sets, generated keys, warnings and the
 * batch all belong to the wrapped statement and no state is kept here, so subclasses alter
 * behaviour only by overriding methods and by clearing statement.
 */
package vig.core.physicsservice.wrapper.connection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Base of the pooled statement handed to callers: every method hands on to the wrapped
 * statement. Subclasses set statement to null once it is closed or freed.
 */
public abstract class StatementAdaper implements Statement
{
    /**
     * Dereferenced with no null check in every method, so after it is cleared each call throws
     * NullPointerException.
     */
    protected Statement statement;

    public StatementAdaper(Statement statement)
    {
        // Kept as given, without a null check.
        this.statement = statement;
    }

    public ResultSet executeQuery(String sql) throws SQLException
    {
        // The ResultSet is the wrapped statement's own, so its getStatement leads to the inner
        // statement rather than this adapter.
        return statement.executeQuery(sql);
    }

    public int executeUpdate(String sql) throws SQLException
    {
        return statement.executeUpdate(sql);
    }

    /**
     * Closes the wrapped statement itself; this base class neither clears the field nor tells any
     * pool.
     */
    public void close() throws SQLException
    {
        statement.close();
    }

    public int getMaxFieldSize() throws SQLException
    {
        return statement.getMaxFieldSize();
    }

    public void setMaxFieldSize(int arg0) throws SQLException
    {
        statement.setMaxFieldSize(arg0);
    }

    public int getMaxRows() throws SQLException
    {
        return statement.getMaxRows();
    }

    public void setMaxRows(int arg0) throws SQLException
    {
        statement.setMaxRows(arg0);
    }

    public void setEscapeProcessing(boolean flag) throws SQLException
    {
        statement.setEscapeProcessing(flag);
    }

    public int getQueryTimeout() throws SQLException
    {
        return statement.getQueryTimeout();
    }

    /**
     * The timeout in seconds goes straight to the driver, which handles zero and out-of-range
     * values.
     */
    public void setQueryTimeout(int arg0) throws SQLException
    {
        statement.setQueryTimeout(arg0);
    }

    public void cancel() throws SQLException
    {
        statement.cancel();
    }

    public SQLWarning getWarnings() throws SQLException
    {
        return statement.getWarnings();
    }

    public void clearWarnings() throws SQLException
    {
        statement.clearWarnings();
    }

    public void setCursorName(String arg0) throws SQLException
    {
        statement.setCursorName(arg0);
    }

    public boolean execute(String sql) throws SQLException
    {
        return statement.execute(sql);
    }

    public ResultSet getResultSet() throws SQLException
    {
        return statement.getResultSet();
    }

    public int getUpdateCount() throws SQLException
    {
        return statement.getUpdateCount();
    }

    public boolean getMoreResults() throws SQLException
    {
        return statement.getMoreResults();
    }

    public void setFetchDirection(int arg0) throws SQLException
    {
        statement.setFetchDirection(arg0);
    }

    public int getFetchDirection() throws SQLException
    {
        return statement.getFetchDirection();
    }

    public void setFetchSize(int arg0) throws SQLException
    {
        statement.setFetchSize(arg0);
    }

    public int getFetchSize() throws SQLException
    {
        return statement.getFetchSize();
    }

    public int getResultSetConcurrency() throws SQLException
    {
        return statement.getResultSetConcurrency();
    }

    public int getResultSetType() throws SQLException
    {
        return statement.getResultSetType();
    }

    /**
     * addBatch, clearBatch and executeBatch all act on the wrapped statement's batch, so commands
     * queued before a subclass replaces statement are not carried over.
     */
    public void addBatch(String sql) throws SQLException
    {
        statement.addBatch(sql);
    }

    public void clearBatch() throws SQLException
    {
        statement.clearBatch();
    }

    public int[] executeBatch() throws SQLException
    {
        // The per-command counts array is the driver's, returned unchanged.
        return statement.executeBatch();
    }

    public Connection getConnection() throws SQLException
    {
        // Answers with the wrapped statement's own getConnection, so the result is whatever the
        // wrapped statement reports, not an owner known to this adapter.
        return statement.getConnection();
    }

    public boolean getMoreResults(int arg0) throws SQLException
    {
        return statement.getMoreResults(arg0);
    }

    public ResultSet getGeneratedKeys() throws SQLException
    {
        return statement.getGeneratedKeys();
    }

    public int executeUpdate(String sql, int arg1) throws SQLException
    {
        return statement.executeUpdate(sql, arg1);
    }

    public int executeUpdate(String sql, int[] arg1) throws SQLException
    {
        return statement.executeUpdate(sql, arg1);
    }

    public int executeUpdate(String sql, String[] arg1) throws SQLException
    {
        return statement.executeUpdate(sql, arg1);
    }

    public boolean execute(String sql, int arg1) throws SQLException
    {
        return statement.execute(sql, arg1);
    }

    public boolean execute(String sql, int[] arg1) throws SQLException
    {
        return statement.execute(sql, arg1);
    }

    public boolean execute(String sql, String[] arg1) throws SQLException
    {
        return statement.execute(sql, arg1);
    }

    public int getResultSetHoldability() throws SQLException
    {
        return statement.getResultSetHoldability();
    }

    /**
     * isClosed reports the wrapped statement's state; with a cleared field it throws instead of
     * returning true.
     */
    public boolean isClosed() throws SQLException
    {
        return statement.isClosed();
    }

    public void setPoolable(boolean flag) throws SQLException
    {
        // The poolable hint is set on the wrapped statement and read back from it.
        statement.setPoolable(flag);
    }

    public boolean isPoolable() throws SQLException
    {
        return statement.isPoolable();
    }

    public void closeOnCompletion() throws SQLException
    {
        // closeOnCompletion is recorded on the wrapped statement, so that statement closes once
        // its own result sets close.
        statement.closeOnCompletion();
    }

    public boolean isCloseOnCompletion() throws SQLException
    {
        return statement.isCloseOnCompletion();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // unwrap and isWrapperFor ask only the wrapped statement and never check this adapter's
        // class.
        return statement.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        return statement.isWrapperFor(iface);
    }
}

/*
 * Implements every java.sql.Connection method by calling the same method on the connection field
 * with the same arguments and returning its result unchanged. The class adds no state and no
 * checks of its own, so transaction, autocommit, isolation and other settings live only on the
 * wrapped connection, and the statements, metadata and LOBs it returns are the wrapped
 * connection's own objects. Subclasses change behaviour by overriding single methods and by
 * clearing connection.
 */
package vig.core.physicsservice.wrapper.connection;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Base of the pooled connection handed to callers: every method hands on to the wrapped
 * connection. Subclasses set connection to null once it went back to the pool.
 */
public abstract class ConnectionAdapter implements Connection
{
    /**
     * Read by every method without a null check: once a subclass sets it to null, any call ends in
     * a NullPointerException rather than an SQLException.
     */
    protected Connection connection;

    public ConnectionAdapter(Connection connection)
    {
        // Stored as given; a null argument is only noticed at the first delegated call.
        this.connection = connection;
    }

    /**
     * The Statement comes straight from the wrapped connection and is not wrapped here, so its
     * getConnection answers with the wrapped connection, not this adapter.
     */
    public Statement createStatement() throws SQLException
    {
        return connection.createStatement();
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        return connection.prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException
    {
        return connection.prepareCall(sql);
    }

    public String nativeSQL(String sql) throws SQLException
    {
        return connection.nativeSQL(sql);
    }

    /**
     * Autocommit is changed on the wrapped connection itself, so the setting stays with that
     * connection after this adapter is dropped.
     */
    public void setAutoCommit(boolean flag) throws SQLException
    {
        connection.setAutoCommit(flag);
    }

    public boolean getAutoCommit() throws SQLException
    {
        return connection.getAutoCommit();
    }

    /**
     * commit and rollback act on whatever transaction the wrapped connection has open, including
     * work done through any statement it created.
     */
    public void commit() throws SQLException
    {
        connection.commit();
    }

    public void rollback() throws SQLException
    {
        connection.rollback();
    }

    /**
     * This base version closes the wrapped connection outright; nothing here hands it back
     * anywhere or clears the field.
     */
    public void close() throws SQLException
    {
        connection.close();
    }

    /**
     * isClosed reports the wrapped connection's state; it says nothing about whether a subclass
     * has cleared the field, and with a null field it throws.
     */
    public boolean isClosed() throws SQLException
    {
        return connection.isClosed();
    }

    public DatabaseMetaData getMetaData() throws SQLException
    {
        return connection.getMetaData();
    }

    public void setReadOnly(boolean flag) throws SQLException
    {
        connection.setReadOnly(flag);
    }

    public boolean isReadOnly() throws SQLException
    {
        return connection.isReadOnly();
    }

    public void setCatalog(String arg0) throws SQLException
    {
        connection.setCatalog(arg0);
    }

    public String getCatalog() throws SQLException
    {
        return connection.getCatalog();
    }

    /**
     * The level is passed on unchecked; the driver decides which isolation levels it accepts.
     */
    public void setTransactionIsolation(int arg0) throws SQLException
    {
        connection.setTransactionIsolation(arg0);
    }

    public int getTransactionIsolation() throws SQLException
    {
        return connection.getTransactionIsolation();
    }

    public SQLWarning getWarnings() throws SQLException
    {
        return connection.getWarnings();
    }

    public void clearWarnings() throws SQLException
    {
        connection.clearWarnings();
    }

    public Statement createStatement(int arg0, int arg1) throws SQLException
    {
        return connection.createStatement(arg0, arg1);
    }

    public PreparedStatement prepareStatement(String sql, int arg1, int arg2) throws SQLException
    {
        return connection.prepareStatement(sql, arg1, arg2);
    }

    public CallableStatement prepareCall(String sql, int arg1, int arg2) throws SQLException
    {
        return connection.prepareCall(sql, arg1, arg2);
    }

    /**
     * The map passes through in both directions; this adapter keeps no copy of it.
     */
    public Map<String, Class<?>> getTypeMap() throws SQLException
    {
        return connection.getTypeMap();
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException
    {
        connection.setTypeMap(map);
    }

    public void setHoldability(int arg0) throws SQLException
    {
        connection.setHoldability(arg0);
    }

    public int getHoldability() throws SQLException
    {
        return connection.getHoldability();
    }

    /**
     * Savepoints made here are the wrapped connection's own objects, which rollback(Savepoint) and
     * releaseSavepoint then hand back to it.
     */
    public Savepoint setSavepoint() throws SQLException
    {
        return connection.setSavepoint();
    }

    public Savepoint setSavepoint(String arg0) throws SQLException
    {
        return connection.setSavepoint(arg0);
    }

    public void rollback(Savepoint arg0) throws SQLException
    {
        connection.rollback(arg0);
    }

    public void releaseSavepoint(Savepoint arg0) throws SQLException
    {
        connection.releaseSavepoint(arg0);
    }

    public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException
    {
        return connection.createStatement(arg0, arg1, arg2);
    }

    public PreparedStatement prepareStatement(String sql, int arg1, int arg2, int arg3) throws SQLException
    {
        return connection.prepareStatement(sql, arg1, arg2, arg3);
    }

    public CallableStatement prepareCall(String sql, int arg1, int arg2, int arg3) throws SQLException
    {
        return connection.prepareCall(sql, arg1, arg2, arg3);
    }

    public PreparedStatement prepareStatement(String sql, int arg1) throws SQLException
    {
        return connection.prepareStatement(sql, arg1);
    }

    public PreparedStatement prepareStatement(String sql, int[] arg1) throws SQLException
    {
        return connection.prepareStatement(sql, arg1);
    }

    public PreparedStatement prepareStatement(String sql, String[] arg1) throws SQLException
    {
        return connection.prepareStatement(sql, arg1);
    }

    public Clob createClob() throws SQLException
    {
        return connection.createClob();
    }

    public Blob createBlob() throws SQLException
    {
        return connection.createBlob();
    }

    public NClob createNClob() throws SQLException
    {
        return connection.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException
    {
        return connection.createSQLXML();
    }

    public boolean isValid(int arg0) throws SQLException
    {
        return connection.isValid(arg0);
    }

    /**
     * Only SQLClientInfoException can leave these two setters, as the Connection interface
     * declares.
     */
    public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException
    {
        connection.setClientInfo(arg0, arg1);
    }

    public void setClientInfo(Properties arg0) throws SQLClientInfoException
    {
        connection.setClientInfo(arg0);
    }

    public String getClientInfo(String arg0) throws SQLException
    {
        return connection.getClientInfo(arg0);
    }

    public Properties getClientInfo() throws SQLException
    {
        return connection.getClientInfo();
    }

    public Array createArrayOf(String arg0, Object[] arg1) throws SQLException
    {
        return connection.createArrayOf(arg0, arg1);
    }

    public Struct createStruct(String arg0, Object[] arg1) throws SQLException
    {
        return connection.createStruct(arg0, arg1);
    }

    public void setSchema(String arg0) throws SQLException
    {
        connection.setSchema(arg0);
    }

    public String getSchema() throws SQLException
    {
        return connection.getSchema();
    }

    /**
     * abort and the network timeout act on the wrapped connection with the Executor passed in.
     */
    public void abort(Executor arg0) throws SQLException
    {
        connection.abort(arg0);
    }

    public void setNetworkTimeout(Executor arg0, int arg1) throws SQLException
    {
        connection.setNetworkTimeout(arg0, arg1);
    }

    public int getNetworkTimeout() throws SQLException
    {
        return connection.getNetworkTimeout();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // unwrap and isWrapperFor consult only the wrapped connection, never this adapter's own
        // class, so isWrapperFor(ConnectionAdapter.class) answers for the inner object.
        return connection.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        return connection.isWrapperFor(iface);
    }
}

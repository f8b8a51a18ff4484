/*
 * Adapts a JDBC database to the engine's string-array results. Queries come back as a String[][]
 * whose first row holds the column labels, packed with a row count and an optional road map by
 * PackageUtil. Every operation asks getLocalSourceConnection for a connection: it prefers the open
 * transaction connection, then a shared transaction wrapper, and finally a ConnectionManager built
 * lazily from the dbSource array. startTransaction must come before commit or rollback; it pins
 * one write connection in connTransaction and sets onTransactionStatus, and commit or rollback
 * send their statement on that connection and then release it. Database-specific behaviour such as
 * paging SQL, transaction statements, locality and dump instances comes from overridable hooks at
 * the end of the class.
 */
package vig.core.physicsservice.wrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import java.util.Base64;

import vig.core.configure.Config;
import vig.core.exception.VIGException;
import vig.core.exception.WrapperException;
import vig.core.physicsservice.wrapper.connection.ConnectionManager;
import vig.core.physicsservice.wrapper.connection.ConnectionWrapper;
import vig.core.threadpool.AntFamilyFactory;
import vig.core.util.CursorParser;
import vig.core.util.DataTypes;
import vig.core.util.FileUtil;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.SourceTypeAndDriver;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.core.util.UrlCompose;
import vig.core.vrengine.composer.ComposerFactory;
import vig.core.vrengine.composer.RoadMap;

/**
 * DBWrapper is the super class for the other Wrappers, which inherit it and
 * override the database specific methods.<p>
 */
public class DBWrapper implements DataSourceWrapper {

    //############# DBWrapper basic information
    private static boolean TotalRealTime = StringUtil.isEqualIgnoreCase(Config.getProperty("TotalRealTime"), "true") ? true : false;
    /**
     * When set, every connection request is handed to this other wrapper, so operations here run
     * on its connection and join its transaction.
     */
    private DBWrapper transactionConnWrapper = null;
    /**
     * Write connection pinned by startTransaction and handed out by getLocalSourceConnection while
     * onTransactionStatus holds; commit and rollback close it and set it back to null.
     */
    private ConnectionWrapper connTransaction = null;
    /**
     * True from startTransaction until commit or rollback finishes; it is set before the
     * connection is obtained, so a second startTransaction returns at once instead of opening
     * another transaction.
     */
    private boolean onTransactionStatus = false;
    protected String wrappername = null;//wrapper name
    protected String wrapperkey = null; //key name
    /**
     * Element 0 selects the driver and, with elements 1 and 2, builds the URL; elements 3 and 4 go
     * to the ConnectionManager, and element 3 is also the upper-cased schema for Oracle and DB2
     * metadata lookups. It must hold at least five elements before the first connection is made.
     */
    private String[] dbSource = null;   //connection information
    /**
     * Built on first use by getLocalSourceConnection; volatile so the double-checked creation
     * there publishes a fully constructed manager to other threads.
     */
    private volatile ConnectionManager connectionmanager = null;//connect manager
    //#############

    /**
     * Constructs a new DBWrapper.
     */
    public DBWrapper() {
        wrappername = "DBWrapper";
    }

    /**
     * Return the connection information
     * @return DBSource
     */
    public String[] getDBSource() {
        // Returns the stored array itself, so a caller that changes its elements changes the
        // settings this wrapper reads.
        return dbSource;
    }

    /**
     * Only stores the reference; from then on getLocalSourceConnection delegates to the given
     * wrapper unless this wrapper has its own open transaction connection. Passing null restores
     * the normal lookup.
     */
    public void setTransactionConnWrapper(DBWrapper transactionConnWrapper) {
        this.transactionConnWrapper = transactionConnWrapper;
    }

    /******************************************************************************
     * getLocalSourceConnection returns the internal connection of this data source.
     ******************************************************************************/

    /**
     * 得到连接句柄
     * @return 句柄
     * @throws VIGException
     */
    public ConnectionWrapper getLocalSourceConnection() throws VIGException {
        // Asks for a read connection; inside a transaction the overload returns the pinned write
        // connection anyway.
        return getLocalSourceConnection(false);
    }

    /**
     * Return a connection according to input type
     * @param isWrite 是否读写连接? true=读写连接  false=读连接
     * @return 句柄; inside a transaction the transaction's connection
     * @throws VIGException VIGException
     */
    public ConnectionWrapper getLocalSourceConnection(boolean isWrite) throws VIGException {
        // Order matters: an open transaction connection wins first, so statements issued between
        // startTransaction and commit share it; a closed one falls through and a new connection is
        // taken.
        if (onTransactionStatus && connTransaction != null && !connTransaction.isClosed()) {
            return connTransaction;
        }

        // Delegation happens before the manager is consulted, so this wrapper's own dbSource is
        // not read while a transaction wrapper is set.
        if (transactionConnWrapper != null) {
            return transactionConnWrapper.getLocalSourceConnection(isWrite);
        }

        // Double-checked locking: the unsynchronized test keeps the common path lock-free, and the
        // second test inside the lock stops two threads that both saw null from building two
        // managers.
        if (connectionmanager == null) {
            synchronized (this) {
                if (connectionmanager == null) {
                    connectionmanager = new ConnectionManager(SourceTypeAndDriver.getSourceDriver(dbSource[0]),
                            UrlCompose.Compose(dbSource[0], dbSource[1], dbSource[2]), dbSource[3], dbSource[4]);
                }
            }
        }
        // isWrite chooses between the manager's read and write connections; the caller owns the
        // returned wrapper and closes it in its finally block.
        return connectionmanager.getConnection(isWrite);
    }

    /**
     * @param ds String[]
     * C 记录 数据源
     */
    public void setDataSource(String[] ds) {
        // Stores the array itself; a ConnectionManager that has already been built keeps the
        // earlier settings, because getLocalSourceConnection builds it only once.
        dbSource = ds;
    }

    /**
     * Return internal name
     * @return Wrapper Name
     */
    public String getWrapperName() {
        return wrappername;
    }

    /**
     * Set the key name
     * @param wrapperKey String
     *
     */
    public void setWrapperKey(String wrapperKey) {
        wrapperkey = wrapperKey;
    }

    /**
     * Return the user defined wrapper name
     * @return Wrapper key
     *
     */
    public String getWrapperKey() {
        return wrapperkey;
    }

    /**
     * 在methods:<p>
     *  getQueryResultSet()
     *  dumpToTable()
     *  excuteUpdateQuery()
     * 可以结合使用,如果没有调用startTransaction()则,数据库自动commit;否则,遇到commit()或rollback()后，才进行数据库的commit()或rollback()。<dr>
     * @throws VIGException WrapperException
     *
     */
    public void startTransaction() throws VIGException {
        // A second call while a transaction is open does nothing, so nested starts share the outer
        // transaction and the first commit or rollback ends it.
        if (onTransactionStatus) {
            return;
        } else {
            onTransactionStatus = true;
        }
        Statement stmt = null;
        boolean started = false;
        try {
            // onTransactionStatus is already true but connTransaction is still null here, so the
            // first branch of getLocalSourceConnection is skipped and a fresh write connection is
            // obtained.
            connTransaction = getLocalSourceConnection(true);
            connTransaction.setAutoCommit(false);

            // OracleWrapper gets no explicit start statement and relies on auto-commit being off;
            // every other wrapper also sends the getStartTransaction text.
            if (!(this instanceof OracleWrapper)) {
                stmt = connTransaction.createStatement();
                stmt.executeUpdate(getStartTransaction());
            }
            started = true;
        } catch (SQLException e) {
            throw new WrapperException(
                    WrapperException.WAPPER_START_TRANSACTION, e.getMessage(),
                    "startTransaction()", getClass().getName());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {}
            // On any failure the flag and the pinned connection are reset, so the wrapper is left
            // outside a transaction and a later startTransaction can try again.
            if (!started) {
                onTransactionStatus = false;
                try {
                    if (connTransaction != null) {
                        connTransaction.transactionOff();
                        connTransaction.close();
                    }
                } catch (Exception e) {}
                connTransaction = null;
            }
        }
    }

    /**
     * 在methods:<p>
     *  getQueryResultSet()
     *  dumpToTable()
     *  excuteUpdateQuery()
     * 可以结合使用,必须要在startTransaction()之后;否则,则没有任何效果。<p>
     * @throws VIGException     WrapperException
     * @return int
     *
     */
    public int commit() throws VIGException {
        // Without an open transaction nothing is sent and 0 is returned.
        if (!onTransactionStatus) {
            return 0;
        }
        Statement stmt = null;
        int codeValue = 0;
        try {
            // Because onTransactionStatus is true and the pinned connection is open, this returns
            // connTransaction itself rather than a new connection.
            connTransaction = getLocalSourceConnection(true);
            stmt = connTransaction.createStatement();
            // The commit is sent as SQL text from getCommit rather than through Connection.commit,
            // so subclasses can change the statement; its update count is the return value.
            int result = stmt.executeUpdate(getCommit());
            connTransaction.setAutoCommit(true);
            return result;
        } catch (SQLException e) {
            throw new WrapperException(
                    WrapperException.WAPPER_COMMIT_TRANSACTION, e.getMessage(),
                    "commit()", getClass().getName());
        } finally {
            // The flag is cleared and the pinned connection released whether or not the commit
            // succeeded, so after a failed commit the wrapper is out of transaction mode.
            onTransactionStatus = false;
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (connTransaction != null) {
                    connTransaction.transactionOff();
                    connTransaction.close();
                    connTransaction = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 在methods:<p>
     *  getQueryResultSet()
     *  dumpToTable()
     *  excuteUpdateQuery()
     * 可以结合使用,必须要在startTransaction()之后;否则,则没有任何效果。<p>
     * @throws VIGException     WrapperException
     * @return int
     *
     */
    public int rollback() throws VIGException {
        // As with commit, nothing is sent outside a transaction and 0 is returned.
        if (!onTransactionStatus) {
            return 0;
        }
        Statement stmt = null;
        int codeValue = 0;
        try {
            connTransaction = getLocalSourceConnection(true);
            stmt = connTransaction.createStatement();
            // Sends the getRollback text on the pinned connection, mirroring commit.
            int result = stmt.executeUpdate(getRollback());
            connTransaction.setAutoCommit(true);
            return result;
        } catch (SQLException e) {
            throw new WrapperException(
                    WrapperException.WAPPER_ROLLBACK_TRANSACTION, e.getMessage(),
                    "rollback()", getClass().getName());
        } finally {
            // State is reset in every case, so a rollback ends the transaction even when its
            // statement fails.
            onTransactionStatus = false;
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (connTransaction != null) {
                    connTransaction.transactionOff();
                    connTransaction.close();
                    connTransaction = null;
                }
            } catch (SQLException e) {}
        }
    }

    /**
     * Return a String Array of query rows
     * @param queryString the queryString
     * @throws VIGException VIGException
     * @return String[][]
     *
     */
    public String[][] getQueryResultSet(String queryString) throws VIGException {
        // Passes cursor 0 and cursorCount -1 to the four-argument form; CursorParser decides what
        // window that pair means.
        return getQueryResultSet(queryString, 0, -1);
    }

    /**
     * Return a String Array of query rows
     * @param queryString the queryString
     * @param cursor    initial position
     * @param cursorCount length of data demand
     * @throws VIGException  VIGException
     * @return String[][]
     */
    public String[][] getQueryResultSet(String queryString, int cursor, int cursorCount) throws VIGException {
        // A count of -1 leaves the four-argument method to work out the total itself.
        return getQueryResultSet(queryString, -1, cursor, cursorCount);
    }

    /**
     * 提供对SELECT功能的SQL语句进行查询处理
     * @param queryString the queryString
     * @param count the record count matched
     * @param cursor the cursor position
     * @param cursorCount the demand data count
     * @return the result string array of two dimensional array
     * @throws VIGException   VIGException
     *
     */
    public String[][] getQueryResultSet(String queryString, int count, int cursor, int cursorCount) throws VIGException {
        // Null or empty SQL returns null instead of a packaged result.
        if (StringUtil.isNullOrEmpty(queryString)) {
            return null;
        }
        // With the TotalRealTime property set, any count supplied by the caller is discarded so
        // the total is worked out again on this call.
        if (TotalRealTime) {
            count = -1;
        }

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String[][] result = null;

        try {
            conn = getLocalSourceConnection();
            stmt = conn.createStatement();

            // The cursor pair becomes the bounds cursorFrom and cursorTo; cursorTo is reduced by
            // one further down, so the in-memory check treats it as exclusive.
            int cursorFrom = CursorParser.getFromIndex(cursor);
            int cursorTo = CursorParser.getToIndex(cursorCount, cursorFrom);

            boolean isGetAll = CursorParser.queryAllResultSet(cursorFrom, cursorTo);
            boolean isCount = false;
            // A separate count query runs only when a window is requested and the caller gave no
            // usable count. Its first column is summed across all returned rows, so a count SQL
            // that yields one row per group still gives a total.
            if (!isGetAll && !CursorParser.isEffectiveCount(count)) {
                String countSQL = SQLUtil.getQueryCount(queryString);
                if (!StringUtil.isNullOrEmpty(countSQL)) {
                    try {
                        ResultSet countRs = stmt.executeQuery(countSQL);
                        count = 0;
                        while (countRs.next()) {
                            count += countRs.getInt(1);
                        }
                        countRs.close();
                        isCount = true;
                    } catch (Exception ex) {
                        if (ResourceUtil.Debug.on) {
                            System.out.println("DBWrapper.getQueryResultSet: " + countSQL);
                            ex.printStackTrace();
                        }
                    }
                }
            }

            boolean needLimit = CursorParser.isMoreThanUnitCount(count);
            // Paging SQL is used when the count query succeeded or when the known count exceeds
            // what CursorParser treats as one unit; otherwise the full query runs and the window
            // is cut in memory.
            boolean isLimit = !isCount && !needLimit ? false : true;
            if (isLimit) {
                // The rewrite comes from getLimitSQL, which database-specific subclasses supply;
                // the base version returns null.
                queryString = getLimitSQL(queryString, cursorFrom, cursorTo);
            }

            rs = stmt.executeQuery(queryString);
            ResultSetMetaData rsMetaData = rs.getMetaData();
            int length = rsMetaData.getColumnCount();
            // Column labels rather than names are used, so SELECT aliases appear in the header
            // row, which is row 0 of the result.
            String[] metaCell = new String[length];
            for (int i = 1; i <= length; i++) {
                metaCell[i - 1] = rsMetaData.getColumnLabel(i);
            }
            LinkedList rowList = new LinkedList();
            rowList.add(metaCell);

            int index = -1;
            // Example: with cursorFrom 10 and cursorTo 20 the bound becomes 19, so rows with index
            // 10 to 19 are kept, ten rows in all.
            cursorTo = cursorTo - 1;
            boolean isReconstruct = true;
            // without an effective limit SQL the rows outside the cursor window are skipped here
            boolean effectiveLimitSQL = isLimit && isEffectiveLimitSQL();
            // index counts every row read, including skipped ones, so after a full pass index + 1
            // is the total row count.
            while (rs.next()) {
                index++;
                if (!effectiveLimitSQL) {
                    if (index < cursorFrom) {
                        continue;
                    }
                    if (index > cursorTo) {
                        // Stopping early leaves the remaining rows unread, so index + 1 is no
                        // longer a total and count is not rebuilt from it.
                        isReconstruct = false;
                        break;
                    }
                }
                String[] rowString = new String[length];
                for (int i = 1; i <= length; i++) {
                    try {
                        // BLOB cells are returned as MIME Base64 text and CLOB cells as their full
                        // text; other cells go through replaceInvalidXMLCharacters so the value
                        // can be placed in XML.
                        if (DataTypes.isBlob(rsMetaData.getColumnType(i))) {
                            rowString[i - 1] = BlobToString(rs, i);
                        } else if (DataTypes.isClob(rsMetaData.getColumnType(i))) {
                            rowString[i - 1] = ClobToString(rs, i);
                        } else {
                            rowString[i - 1] = StringUtil.replaceInvalidXMLCharacters(rs.getString(i));
                        }
                    } catch (Exception ex1) {}
                }
                rowList.add(rowString);
            }
            result = StringUtil.toArray2D(rowList);
            // Only an unpaged query read to the end yields a dependable total; for example, 25
            // rows read with none past the window gives count 25.
            if (!isLimit && isReconstruct) {
                count = index + 1;
            }

            String[] roadmap = null;
            // The road map is built from the query actually run, so it includes any paging
            // rewrite.
            if (ResourceUtil.Virtual_Database_Engine.RoadMap) {
                roadmap = new RoadMap(getDBSource(), queryString).to2String();
            }
            return new PackageUtil(result, count, null, roadmap).getPackage();
        } catch (SQLException ex) {
            if (ResourceUtil.Debug.on) {
                System.out.println("DBWrapper.getQueryResultSet(): " + queryString);
                ex.printStackTrace();
            }
            throw new WrapperException(
                    WrapperException.WAPPER_EXECUTE_ERROR, ex.getMessage(),
                    "getQueryResultSet()", getClass().getName());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException exsql) {}
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException exsql) {}
        }
    }

    /**
     * Chunk size shared by every stream copy in this class; BlobToString encodes each chunk of at
     * most this many bytes separately.
     */
    private static int Buffer_Size = 4096;

    /**
     * Blob转化为文件保存，并返回文件路径
     */
    private String BlobToFile(ResultSet rs, int columnIndex) {
        // The target path joins the download directory with a name derived from the current
        // microsecond time.
        String fileAddress = FileUtil.getFileAddress(FileUtil.getDownLoadFileDir(), FileUtil.getFileName(TimeCycle.getMicrosecond(), ""));
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            File outfile = new File(fileAddress);
            if (!outfile.exists()) {
                // createNewFile runs only for a missing file; an existing file at that path is
                // overwritten by the FileOutputStream.
                outfile.createNewFile();
            }
            out = new BufferedOutputStream(new FileOutputStream(outfile));
            in = new BufferedInputStream(rs.getBinaryStream(columnIndex));
            int length = 0;
            byte[] buff = new byte[Buffer_Size];
            // Copies the binary stream in Buffer_Size chunks until end of stream.
            while ( (length = in.read(buff)) != -1) {
                out.write(buff, 0, length);
            }
        } catch (Exception ex) {
            // Copy errors are only printed; the path is returned in every case, including after a
            // failed copy.
            System.out.println("DBWrapper.BlobToFile():outfile=" + fileAddress + "\n" + ex.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioex) {}
        }
        return fileAddress;
    }

    /**
     * Clob转化为文件保存，并返回文件路径
     */
    private String ClobToFile(ResultSet rs, int columnIndex) {
        // Named like BlobToFile; the CLOB is copied as characters through a FileWriter, which uses
        // the platform default charset.
        String fileAddress = FileUtil.getFileAddress(FileUtil.getDownLoadFileDir(), FileUtil.getFileName(TimeCycle.getMicrosecond(), ""));
        BufferedWriter out = null;
        BufferedReader in = null;
        try {
            File outfile = new File(fileAddress);
            if (!outfile.exists()) {
                outfile.createNewFile();
            }
            out = new BufferedWriter(new FileWriter(fileAddress));
            in = new BufferedReader(rs.getCharacterStream(columnIndex));
            int length = 0;
            char[] buff = new char[Buffer_Size];
            // Copies Buffer_Size characters at a time until the reader reports end of stream.
            while ( (length = in.read(buff)) != -1) {
                out.write(buff, 0, length);
            }
        } catch (Exception ex) {
            System.out.println("DBWrapper.ClobToFile():outfile=" + fileAddress + "\n" + ex.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioex) {}

        }
        return fileAddress;
    }

    /**
     * Reads the stream to its end into memory without closing it; excuteUpdateQuery closes the
     * HTTP stream itself and uses this so the byte count is known before binding.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[Buffer_Size];
        int length;
        while ( (length = in.read(buff)) != -1) {
            out.write(buff, 0, length);
        }
        return out.toByteArray();
    }

    private String BlobToString(ResultSet rs, int columnIndex) {
        InputStream is = null;
        try {
            is = rs.getBinaryStream(columnIndex);
            // MIME encoder with 76-character lines separated by a single '\n'; it adds no
            // separator after the last line of each call.
            Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] {'\n'});
            StringBuffer tmpBuffer = new StringBuffer();
            byte[] buff = new byte[Buffer_Size];
            int length;
            // Example: a 114-byte chunk encodes to two full 76-character lines joined by one '\n';
            // 114 is a multiple of 57, so one more '\n' is appended and the next chunk starts on a
            // fresh line.
            while ( (length = is.read(buff)) != -1) {
                tmpBuffer.append(encoder.encodeToString(Arrays.copyOf(buff, length)));
                // a chunk of whole 57-byte lines ends with a line break too
                if (length % 57 == 0) tmpBuffer.append('\n');
            }
            return tmpBuffer.toString();
        } catch (SQLException ex) {
            // A read or driver failure returns null, which getQueryResultSet stores as the cell
            // value.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioex) {}
        }
    }

    /**
     * Clob to String
     */
    public String ClobToString(ResultSet rs, int columnIndex) {
        // getQueryResultSet uses this for CLOB cells; the whole value is buffered in memory.
        BufferedReader in = null;
        StringBuffer buffer = null;

        try {
            buffer = new StringBuffer();
            in = new BufferedReader(rs.getCharacterStream(columnIndex));
            char[] buff = new char[Buffer_Size];
            int length;
            // Reads Buffer_Size characters at a time; an empty CLOB gives an empty string.
            while ( (length = in.read(buff)) != -1) {
                buffer.append(buff, 0, length);
            }
            return buffer.toString();
        } catch (SQLException ex) {
            // Errors give null rather than an exception, so a failed cell reads as null.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioex) {}

        }
    }

    private String ClobToString2(ResultSet rs, int columnIndex) {
        Clob clob = null;
        Reader in = null;
        try {
            clob = rs.getClob(columnIndex);
            in = clob.getCharacterStream();
            // Allocates a buffer of clob.length() characters and makes one read call into it; the
            // int cast limits the length to Integer.MAX_VALUE characters.
            char[] buff = new char[(int) clob.length()];
            in.read(buff);
            return new String(buff);
        } catch (SQLException ex) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioex) {}

        }
    }

    /**
     * Query multi lines from a procedure
     * @param call String
     * @param count int
     * @param cursor int
     * @param cursorCount int
     * @throws VIGException VIGException
     * @return String[][]
     */
    public String[][] getProcedureResultSet(String call, int count, int cursor, int cursorCount) throws VIGException {

        // Null or empty call text returns null.
        String queryString = call;
        if (StringUtil.isNullOrEmpty(queryString)) {
            return null;
        }

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String[][] result = null;

        try {
            conn = getLocalSourceConnection();
            stmt = conn.createStatement();
            // The call runs as given; the loop walks each result set it produces and stops at the
            // first update count or when none are left.
            boolean isResults = stmt.execute(queryString);
            LinkedList rowList = new LinkedList();
            String[] metaCell = null;
            int index = -1;
            while (isResults) {
                rs = stmt.getResultSet();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                int length = rsMetaData.getColumnCount();
                // The header row comes from the first result set only; rows of later result sets
                // are appended under it with their own column counts.
                if (metaCell == null) {
                    metaCell = new String[length];
                    for (int i = 1; i <= length; i++) {
                        metaCell[i - 1] = rsMetaData.getColumnLabel(i);
                    }
                    rowList.add(metaCell);
                }

                while (rs.next()) {
                    index++;
                    String[] rowString = new String[length];
                    for (int i = 1; i <= length; i++) {
                        try {
                            // Every cell, including LOB columns, is read with getString here,
                            // unlike getQueryResultSet.
                            rowString[i - 1] = StringUtil.replaceInvalidXMLCharacters(rs.getString(i));
                        } catch (Exception ex) {}
                    }
                    rowList.add(rowString);
                }
                // Under the JDBC contract, getMoreResults also closes the current result set
                // before moving on.
                isResults = stmt.getMoreResults();
            }
            // The caller's count is replaced by the number of data rows over all result sets; if
            // the call yields no result set it becomes 0 and an empty array is packaged.
            count = index + 1;
            result = (String[][]) rowList.toArray(new String[rowList.size()][]);

            String[] roadmap = null;
            if (ResourceUtil.Virtual_Database_Engine.RoadMap) {
                roadmap = new RoadMap(getDBSource(), call).to2String();
            }

            return new PackageUtil(result, count, null, roadmap).getPackage();
        } catch (SQLException se) {
            se.printStackTrace();
            System.out.println(call);
            throw new WrapperException(
                    WrapperException.WAPPER_EXECUTE_ERROR, se.getMessage(),
                    "getQueryResultSet()", getClass().getName());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException exsql) {}
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException exsql) {}
        }
    }

    /**
     *
     * @param query String
     * @param tablename String
     * @param keyColumnNames String[]
     * @param srcCursor String[]
     * @param srcCursorValues String[]
     * @param dumpCount int
     * @param dumpCursor int
     * @param dumpEnd int
     * @return String[][]
     * @throws VIGException
     */
    public String[][] dumpToTable(String query, String tablename,
                                  String[] keyColumnNames, String[] srcCursor, String[] srcCursorValues,
                                  int dumpCount, int dumpCursor, int dumpEnd) throws VIGException {
        // A null factory means pass-through mode is off, so only isLocalDataSource decides the
        // branch.
        return dumpToTable(null, query, tablename, keyColumnNames, srcCursor, srcCursorValues, dumpCount, dumpCursor, dumpEnd);
    }

    /**
     *
     * @param fct ComposerFactory
     * @param query String
     * @param tablename String
     * @param keyColumnNames String[]
     * @param srcCursor String[]
     * @param srcCursorValues String[]
     * @param dumpCount int
     * @param dumpCursor int
     * @param dumpEnd int
     * @return String[][]
     * @throws VIGException
     */
    public String[][] dumpToTable(ComposerFactory fct, String query, String tablename,
                                  String[] keyColumnNames, String[] srcCursor, String[] srcCursorValues,
                                  int dumpCount, int dumpCursor, int dumpEnd) throws VIGException {
        // Pass-through mode or a non-local source sends the work through AntThreadLocal with every
        // argument; the base isLocalDataSource returns false, so the base class always takes this
        // branch. dbSource is read only when pass-through mode is off.
        if ( (fct != null && fct.isPassThroughDataMode()) ||
            !isLocalDataSource(UrlCompose.Compose(dbSource[0], dbSource[1], dbSource[2]))) {
            AntThreadLocal antThreadLocal = new AntThreadLocal(fct, this,
                    query, tablename, keyColumnNames,
                    srcCursor, srcCursorValues,
                    dumpCount, dumpCursor, dumpEnd);
            AntFamilyFactory antFamilyFactory = new AntFamilyFactory(antThreadLocal);
            antFamilyFactory.run();
            return antFamilyFactory.getPackage();
        } else {
            // The local path depends on getDumpInstance, which subclasses supply; the base version
            // returns null.
            DataSourceDump dataSourceDump = getDumpInstance(fct, query, tablename);
            AntThreadDump antThreadDump = new AntThreadDump(dataSourceDump, dumpCount, dumpCursor, dumpEnd);
            AntFamilyFactory antFamilyFactory = new AntFamilyFactory(antThreadDump);
            // run() is invoked directly rather than through a started Thread, and the package is
            // read once it returns.
            antFamilyFactory.run();
            return antFamilyFactory.getPackage();
        }
    }

    /**
     * Excute the sql header with insert or update or delete or create
     * @param queryString String
     * @throws VIGException     WrapperException
     * @return int  the update count
     *
     */
    public int excuteUpdateQuery(String queryString) throws VIGException {

        Connection conn = null;
        Statement stmt = null;
        int result = 0;

        try {
            // Uses the no-argument getLocalSourceConnection; inside a transaction that is the
            // pinned connection, so the update becomes part of it and waits for commit or
            // rollback.
            conn = getLocalSourceConnection();
            stmt = conn.createStatement();
            // Returns the driver's update count, which is 0 for statements such as CREATE that
            // change no rows.
            result = stmt.executeUpdate(queryString);
            return result;
        } catch (SQLException se) {
            se.printStackTrace();
            throw new WrapperException(
                    WrapperException.WAPPER_EXECUTE_ERROR, se.getMessage(),
                    "excuteUpdateQuery()", getClass().getName());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException exsql) {}
        }
    }

    /**
     * Excute the sql header
     * @param queryString String
     * @throws VIGException     WrapperException
     * @return boolean  the result of Statement.execute()
     *
     */
    public boolean excute(String queryString) throws VIGException {

        Connection conn = null;
        Statement stmt = null;
        boolean isResult = false;

        try {
            // Follows the same connection rule as excuteUpdateQuery, so the statement joins an
            // open transaction.
            conn = getLocalSourceConnection();
            stmt = conn.createStatement();
            // true means the first result is a result set; that result set is discarded when the
            // statement is closed below.
            isResult = stmt.execute(queryString);
        } catch (SQLException se) {
            se.printStackTrace();
            throw new WrapperException(
                    WrapperException.WAPPER_EXECUTE_ERROR, se.getMessage(),
                    "excute()", getClass().getName());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException exsql) {}
        }
        return isResult;
    }

    /**
     * Excute the sql header with insert or update or delete or create, binding files as binary parameters
     *
     *
     * @param sql insert or update abnout file or not
     * @param blobsInfo groups of blob parameter rows, each row holding a file path or URI
     * @throws VIGException
     * @return int 0=successful -1=failed
     */
    public int excuteUpdateQuery(String sql, String[][][] blobsInfo) throws VIGException {
        int result = -1;
        Connection conn = null;
        PreparedStatement stmt = null;
        LinkedList fileList = null;

        try {
            conn = getLocalSourceConnection();
            // Auto-commit is switched off while the parameters bind and the update runs, and the
            // earlier setting is restored afterwards.
            boolean autocommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
            stmt = conn.prepareStatement(sql);
            int startIndex = 0;
            String filePath = null;
            // Parameters are numbered across all groups in order, skipping rows without a path.
            // Example: groups {{a},{b with no path}} and {{c}} bind a to parameter 1 and c to 2,
            // so the SQL needs one placeholder per non-empty path.
            for (int i = 0; i < blobsInfo.length; i++) {
                if (blobsInfo[i] != null && blobsInfo[i].length != 0) {
                    for (int j = 0; j < blobsInfo[i].length; j++) {
                        // Column index 3 of each row is read as the file path or URI.
                        filePath = StringUtil.getCell(blobsInfo[i], j, 3);
                        if (!StringUtil.isNullOrEmpty(filePath)) {
                            InputStream fis = null;
                            // URI content is downloaded in full over HTTP into a byte array, so
                            // available() below reports its exact size.
                            if (FileUtil.isURI(filePath)) {
                                URL losthost = new URL(filePath);
                                HttpURLConnection conXml = (HttpURLConnection) losthost.openConnection();
                                conXml.connect();
                                InputStream urlIn = conXml.getInputStream();
                                try {
                                    fis = new ByteArrayInputStream(readAll(urlIn));
                                } finally {
                                    urlIn.close();
                                }
                            } else {
                                fis = new BufferedInputStream(new FileInputStream(new File(filePath)));
                            }
                            startIndex++;
                            // The length passed is available(): for the byte-array stream that is
                            // its full size, for a file stream the bytes readable without
                            // blocking.
                            stmt.setBinaryStream(startIndex, fis, fis.available());

                            if (fileList == null) {
                                fileList = new LinkedList();
                            }
                            // The streams are kept so they can be closed after the update, because
                            // the driver reads them during executeUpdate.
                            fileList.add(fis);
                        }
                    }
                }
            }
            result = stmt.executeUpdate();
            // Commits only when the connection was auto-committing before, which leaves the change
            // inside a transaction that was already in progress.
            if(autocommit){
                conn.commit();
            }
            conn.setAutoCommit(autocommit);
        } catch (SQLException se) {
            se.printStackTrace();
            System.out.println(sql);
            throw new WrapperException(
                    WrapperException.WAPPER_EXECUTE_ERROR, se.getMessage(),
                    "excuteUpdateQuery()", getClass().getName());
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println(sql);
            throw new WrapperException(
                    WrapperException.WAPPER_EXECUTE_ERROR, ex.getMessage(),
                    "excuteUpdateQuery()", getClass().getName());
        } finally {
            try {
                if (fileList != null) {
                    for (int i = 0; i < fileList.size(); i++) {
                        InputStream fileInputStream = (InputStream) fileList.get(i);
                        try {
                            if (fileInputStream != null) {
                                fileInputStream.close();
                            }
                        } catch (IOException ioex) {}
                    }
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException exsql) {}
            // returning here discards any exception thrown above
            return result >= 0 ? 0 : -1;
        }
    }

    /**
     * 是否为用户表; subclasses may filter the table names
     * @param tableName    tableName
     * @return boolean
     */
    public boolean isUserTable(String tableName) {
        // The base version accepts every name, so getTableNames keeps all TABLE entries.
        return true;
    }

    /**
     * 取得某表的元数据
     * @param tableName tableName
     * @throws VIGException VIGException
     * @return 返回值为 n行9列的二维数组
     */
    public String[][] getTableMetaData(String tableName) throws VIGException {
        // A null or empty name returns null without touching the database.
        if (StringUtil.isNullOrEmpty(tableName)) {
            return null;
        }
        ResultSet rs = null;
        Connection conn = null;
        ArrayList metalist = new ArrayList();

        try {
            conn = getLocalSourceConnection();
            DatabaseMetaData td = conn.getMetaData();
            /**
             * Some Database Driver will return privilege tables except schema selected
             * For this reason, create schema parameter
             */
            String schemaPattern = null;
            String tableNamePattern = tableName;
            String columnPattern = "%";

            /**
             * 对于数据源是Oracle与DB2特殊的参数设置
             */
            if (this instanceof OracleWrapper // Oracle
                    || this instanceof Db2Wrapper) { // DB2
                // For Oracle and DB2 the schema is element 3 of dbSource upper-cased; other
                // databases search all schemas with null.
                schemaPattern = StringUtil.getCell(dbSource, 3).toUpperCase();
            }

            // The table name is passed as a pattern, so '_' and '%' in it act as wildcards.
            rs = td.getColumns(null, schemaPattern, tableNamePattern, columnPattern);

            /**
             * get primary key of table
             * keyList(ArrayList) is the list of primary key column names
             */
            ResultSet rsKeyColumns = td.getPrimaryKeys(null, null, tableName);
            // Primary keys are looked up without a schema; the key column names, column 4 of the
            // getPrimaryKeys result, are later matched case-insensitively against each column.
            ArrayList keyList = new ArrayList();
            try {
                while (rsKeyColumns.next()) {
                    keyList.add(rsKeyColumns.getString(4));
                }
            } finally {
                rsKeyColumns.close();
            }

            while (rs.next()) {
                String[] ss = new String[9];
                // Row layout, from the standard getColumns positions: ss[0] COLUMN_NAME, ss[1]
                // DATA_TYPE, ss[2] TYPE_NAME, ss[3] COLUMN_SIZE, ss[4] DECIMAL_DIGITS, ss[5]
                // NULLABLE, ss[6] COLUMN_DEF, ss[7] ORDINAL_POSITION, and ss[8] is "1" for a
                // primary key column and "0" otherwise.
                for (int i = 4; i <= 7; i++) {
                    ss[i - 4] = rs.getString(i);
                }
                ss[4] = rs.getString(9);
                ss[5] = rs.getString(11);
                String columnName = "";
                try {
                    // Columns 13 and 17 are each read in their own try block, so a driver that
                    // rejects them leaves that cell null instead of failing the whole table.
                    columnName = rs.getString(13);
                    ss[6] = columnName;
                } catch (Exception ex8) {

                }
                try {
                    ss[7] = rs.getString(17);/*columnIndex*/
                } catch (Exception ex9) {
                }
                ss[8] = (StringUtil.isElementIgnoreCase(keyList, ss[0])) ? "1" : "0";
                metalist.add(ss);
            }

        } catch (SQLException se) {
            se.printStackTrace();
            throw new WrapperException(
                    WrapperException.WAPPER_EXECUTE_ERROR, se.getMessage(),
                    "getTableMetaData()", getClass().getName());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException exsql) {}
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException exsql) {}
        }

        // Rows keep the order in which the driver returned them.
        return StringUtil.toArray2D(metalist);
    }

    /**
     * get the names of all tables belong to the one data source
     * @throws VIGException VIGException
     * @return String[]
     */
    public String[] getTableNames() throws VIGException {
        Vector tables = new Vector();
        ResultSet rs = null;
        Connection conn = null;

        try {
            conn = getLocalSourceConnection();
            DatabaseMetaData dm = conn.getMetaData();
            /**
             * Some Database Driver will return privilege tables except schema selected
             * For this reason, create schema parameter
             */
            String schema = null;
            // "%" matches every table name and only the TABLE type is requested, so views are left
            // out.
            String Pattern = "%";
            String[] types = {"TABLE"};
            /**
             * 对于数据源是Oracle与DB2特殊的参数设置
             */
            if (this instanceof OracleWrapper  // Oracle
                    || this instanceof Db2Wrapper) { // DB2
                // Same schema rule as getTableMetaData.
                schema = StringUtil.getCell(dbSource, 3).toUpperCase();
            }
            rs = dm.getTables(null, schema, Pattern, types);
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
            while (rs.next()) {
                // Column 3 of the getTables result is TABLE_NAME.
                String tablestringbuffer = rs.getString(3);
                if (isUserTable(tablestringbuffer)) {
                    tables.add(tablestringbuffer);
                }
            }
        } catch (SQLException se) {
            throw new WrapperException(
                    WrapperException.WAPPER_EXECUTE_ERROR, se.getMessage(),
                    "getTableNames()", getClass().getName());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException exsql) {}
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException exsql) {}
        }
        // An empty array is returned when no table matches.
        return (String[]) tables.toArray(new String[0]);
    }

    /**
     *  构造创建数据库的sql语句
     * @param dbName String
     * @return String
     */
    public String getSQLCreateDB(String dbName) {
        // The base version has no statement and returns null.
        return null;
    }

    /**
     * 取得限制查询的SQL串
     * @param queryString queryString
     * @param low int
     * @param high int
     * @return String
     */
    public String getLimitSQL(String queryString, int low, int high) {
        // getQueryResultSet calls this with cursorFrom and cursorTo when it pages, and the
        // returned SQL replaces the query.
        return null;
    }

    public boolean isEffectiveLimitSQL() {
        // true tells getQueryResultSet that the paged SQL already returns only the window, so
        // every row read is kept; false makes it skip rows before cursorFrom and stop after the
        // window.
        return true;
    }

    /**
     *
     * @param DataSource String
     * @return boolean
     */
    public boolean isLocalDataSource(String DataSource) {
        // This value decides the branch in dumpToTable; false sends the dump through
        // AntThreadLocal.
        return false;
    }

    /**
     * 取得同义词语
     * @param table String
     * @param localTable String
     * @param source_instance String
     * @return String
     */
    public String getSynonym(String table, String localTable, String source_instance) {
        // The base version returns the table name unchanged.
        return table;
    }

    /**
     * 为远程系统创建dblink和同义词语
     * @param dbAndTableInstances String[][]
     * @throws VIGException VIGException
     */
    public void setDatabaseLinkSynonym(String[][] dbAndTableInstances) throws VIGException {
    }

    /**
     * 设置同义词语的处理方式
     * @param synonymEnable String[][]
     */
    public void setSynonym(String[][] synonymEnable) {
    }

    public DataSourceDump getDumpInstance(ComposerFactory fct, String query, String tablename) {
        // Base returns null; dumpToTable uses this only when pass-through mode is off and
        // isLocalDataSource is true.
        return null;
    }

    /**
     * 事物处理起始语句
     * @return
     */
    public String getStartTransaction() {
        // startTransaction sends this for every wrapper except OracleWrapper.
        return "start transaction";
    }

    /**
     * 事物处理提交语句
     * @return
     */
    public String getCommit() {
        // commit executes this as SQL text on the pinned connection.
        return "commit";
    }

    /**
     * 事物处理回滚语句
     * @return
     */
    public String getRollback() {
        // rollback executes this the same way.
        return "rollback";
    }

    /**
     * 查询数据库的SQL语句
     * @return
     */
    public String getSQLQueryDB() {
        // The base version returns null.
        return null;
    }

    public static String[][] in(String[][] tableMetaData) {
        // Clears row 1 in place and returns the same array, so the caller's array changes too; an
        // array with fewer than two rows throws ArrayIndexOutOfBoundsException.
        tableMetaData[1] = null;
        return tableMetaData;
    }

    public static void main(String[] args) {
    }
}

/*
 * Adapts the generic database wrapper to Oracle. It turns a select into a rownum-numbered view for
 * paging. It creates public database links and synonyms so remote tables can be named locally. It
 * streams file or URL contents into BLOB and CLOB columns. For paging, getLimitSQL calls
 * getTopQuery, which parses the select list into outer column titles and looks for pushed-down
 * aggregates; getQueryViewRownum then picks a union/group-by wrapping or a plain one.
 * excuteUpdateQuery runs its statement and every LOB write on one connection with auto-commit
 * turned off, then restores the saved setting.
 */
package vig.core.physicsservice.wrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

import vig.core.exception.VIGException;
import vig.core.exception.WrapperException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.util.CursorParser;
import vig.core.util.FileUtil;
import vig.core.util.MetaDataEncode;
import vig.core.util.PackageUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.Query;

public class OracleWrapper  extends DBWrapper {
    public OracleWrapper(){
        wrappername="OracleWrapper";
    }

    /**
     * Any name containing a dollar sign is reported as not a user table; every other name counts
     * as a user table.
     */
    public boolean isUserTable(String tablename){
        if (tablename.indexOf("$")>=0)
            return false;
        return true;
    }

    /**
     * No create-database statement is supplied for this wrapper, so callers receive null.
     */
    public String getSQLCreateDB(String dbname){
            return null;
    }

    public String getSQLQueryDB(){
            return null;
    }

    /**
     * A null or empty query comes back unchanged. Otherwise the end index is first passed through
     * CursorParser.getToIndex together with from_index.
     */
    public String getLimitSQL(String query, int from_index, int to_index)
    {
        return query == null ||
                query.equals("") ?
                query :
                getTopQuery(
                    query,
                    from_index,
                    CursorParser.getToIndex(to_index,from_index));
    }

    private String getTopQuery(String query, int from_index, int to_index)
    {
        // Stays false unless the select list parses and at least one pushed-down aggregate entry
        // has a non-empty first cell.
        boolean has_aggregate=false;
        // The untouched text is kept because union/group-by detection and the no-offset path work
        // on the original query, not the trimmed one.
        String orig_query=query;
         // The trimmed form is later prefixed with "select rownum as rnum, ", so it must begin
         // with the select list itself.
         query=SQLUtil.trimSelect(query);
        String[] queryarray=SQLUtil.splitByFromUnion(query);
        // The first piece of the FROM/UNION split is the select list, used both for parsing and as
        // the fallback outer column list.
        String content=StringUtil.getCell(queryarray,0);
        ItemFactory factory=null;
        // falls back to the raw select list when the items cannot be parsed
        String content_real=content;
        String[][] qitem_alias_array = null;
        try{
        factory=new ItemFactory();
        factory.addFactory( content);
        qitem_alias_array=factory.getItemAndAliasArray(new FilterFactory());
        Query theQuery = new Query();
        theQuery.setItems(StringUtil.getColumn(qitem_alias_array, 0));
        theQuery.setItemAlias(StringUtil.getColumn(qitem_alias_array, 1));
        // The outer select uses the item titles rather than the raw expressions, so it names the
        // columns the inner view actually exposes.
        content_real = MetaDataEncode.encode1DArray(
        theQuery.getItemTitle(), Constant.ItemDelimSpace);
        String[][][][] aggitems_array=factory.getPushDownAggregateItem();
        // The outer loop stops once has_aggregate turns true, and the break ends the inner loop,
        // so scanning ends at the first non-empty aggregate.
        for (int i=0; aggitems_array!=null &&
                i<aggitems_array.length &&
                !has_aggregate ; i++)
            if (aggitems_array[i]!=null)
                for (int k=0; k<aggitems_array[i].length; k++)
                    if (!StringUtil.isNullOrEmpty(StringUtil.getCell(aggitems_array[i][k],0,0))){
                        has_aggregate=true;
                        break;
                    }
        }catch(VIGException ex){
            // On a parse failure the method still builds the paged query, using the raw select
            // list and has_aggregate false.
            System.out.println("OracleWrapper Err: getTopQuery() method parsing query item, may not be get dataset.");
        }
        return getQueryViewRownum(has_aggregate,query,orig_query,content_real,from_index,to_index);
    }

    private String getQueryViewRownum(boolean has_aggregate_item,
                                      String query,
                                      String orig_query,
                                      String content_real,
                                      int from_index,
                                      int to_index){
        // Union or group-by queries are wrapped whole before numbering. Other queries get the end
        // limit applied inside the numbered view.
        return SQLUtil.isUnionOrGroupBy(orig_query)?
                getQueryViewUnion(orig_query,content_real,from_index,to_index):
                getQueryViewNoUnion(has_aggregate_item,query,orig_query,content_real,from_index,to_index);
    }

    private String getQueryViewUnion(String query,
                                      String content_real,
                                      int from_index,
                                      int to_index){
    StringBuilder builder=new StringBuilder();
    // With select list C, query Q, from 3 and to 5 this yields "select C from (select rownum as
    // rnum, C from (Q)) where rnum > 3 and rnum <= 5", returning rows 4 and 5.
    builder.append("select ").append(content_real).append(" from ")
           .append("(")
                   .append(getQueryViewUnion(query,content_real))
           .append(")")
           .append(" where rnum > ")
           .append(from_index)
           .append(" and rnum <= ")
           .append(to_index);
    return builder.toString();
    }

    /**
     * Numbering happens outside the finished union/group-by result, so rnum counts combined result
     * rows rather than rows of a single branch.
     */
    private String getQueryViewUnion(String query,  String content_real){
        StringBuilder builder=new StringBuilder();
        builder.append("select ")
                .append("rownum as rnum, " )
                .append(content_real).append(" from ")
                .append("(")
                .append(query)
                .append(")");
        return builder.toString();
    }

    private String getQueryViewNoUnion(boolean has_aggregate_item,
                                      String query,
                                      String orig_query,
                                      String content_real,
                                      int from_index,
                                      int to_index){
        // With a positive offset, the limited query is numbered and filtered by rnum > from_index.
        // With from 0 and to 10, only the limit is applied, to the original query, and false is
        // passed for the aggregate flag.
        if (from_index>0){
            StringBuilder builder=new StringBuilder();
            builder.append("select ").append(content_real).append(" from ")
                   .append("(")
                    .append(getQueryViewNoUnion(has_aggregate_item,query, to_index))
                    .append(")")
                    .append(" where rnum > ")
                    .append(from_index);
            return builder.toString();
            }
        return getQueryWithToIndex(false,orig_query, to_index);
    }

    /**
     * Adds rnum as the first column ahead of the trimmed query's own select list, after the end
     * limit has been applied to that query.
     */
    private String getQueryViewNoUnion(boolean has_aggregate_item ,String query, int to_index ){
        StringBuilder builder=new StringBuilder();
        builder.append("select ")
                .append("rownum as rnum, " )
                .append(getQueryWithToIndex(has_aggregate_item,query, to_index));
        return builder.toString();
    }

    private String getQueryWithToIndex(boolean has_aggregate_item,String query, int to_index) {
        // Integer.MAX_VALUE means there is no upper bound, so the query is returned as is.
        // Otherwise SQLUtil adds the limit and is told whether aggregates are present.
        return to_index==Integer.MAX_VALUE?
                query:
                SQLUtil.getQueryWithToIndex(has_aggregate_item,query, to_index);
    }

    /**
     * Returns the same upper-cased alias that setDatabaseLinkSynonym creates, with dblink taking
     * the database-address role.
     */
    public String getSynonym(String dblink, String schema, String table){
        return getSynonymAlias(dblink,schema,table);
    }

    /**
     * Each source row is read as address, schema, password and table; rows missing the address,
     * schema or table are skipped. Being synchronized, one call's check-then-create sequence
     * finishes before another call starts.
     */
    public synchronized void setDatabaseLinkSynonym(String[][] sources) throws VIGException {
        if (sources==null || sources.length == 0)
            return;
        // These remember links and synonyms created during this call, so duplicate source rows
        // skip both the dictionary lookup and the create.
        String[] dblinks = null;
        String[][]  synonyms=  null;
        String dba,schema,pw,table;
        for (int i=0; i<sources.length;i++){
            dba=StringUtil.getCell(sources,i,0);
            schema=StringUtil.getCell(sources,i,1);
            pw=StringUtil.getCell(sources,i,2);
            table=StringUtil.getCell(sources,i,3);
            if ( StringUtil.isNullOrEmpty(dba) ||
                 StringUtil.isNullOrEmpty(schema)||
                 StringUtil.isNullOrEmpty(table) )
                continue;
            // A link is created only when neither this call nor dba_db_links already has it. The
            // address goes into the using clause as a quoted string literal.
            if (!StringUtil.isElementIgnoreCase(dblinks, getDBlinkAlias(dba,schema))&&
                    !isExistLink(getDBlinkAlias(dba,schema)))
            {
                excute(new StringBuilder("create public database link ").append(getDBlinkAlias(dba,schema))
               .append(" connect to ").append(schema).append(" IDENTIFIED by ").append(pw)
               .append(" using ").append(toSQLLiteral(dba)).toString());
                 dblinks = StringUtil.appendToArray(dblinks, getDBlinkAlias(dba,schema) );
            }

            if (!StringUtil.isElementIgnoreCase(synonyms,new String[]{dba,schema,table}) &&
                    !isExistSynonym(getSynonymAlias(dba,schema,table)) )
                    {//create synonym synonym_alias for table@dblink
                        // The quoted identifier preserves the upper-cased alias exactly. The
                        // target is TABLE@LINKALIAS, resolved through the link created above.
                        excute(new StringBuilder("create synonym \"").append(getSynonymAlias(dba,schema,table)).append("\" for ")
                               .append(getTableSynonymName(dba,schema,table)).toString());
                         synonyms=StringUtil.appendToArray(synonyms, new String[]{dba,schema,table});
                    }
        }
    }

    /**
     * Looks up the link in dba_db_links. The link counts as existing only when the result array
     * has more than one row; a VIGException yields false.
     */
    private boolean isExistLink(String dblink){
        String sql=new StringBuilder("select db_link from dba_db_links where db_link = ")
                .append(toSQLLiteral(dblink)).toString();
        PackageUtil wrapper=null;
        String[][] dest;
        try{
            wrapper= new PackageUtil(getQueryResultSet( sql));
            return (dest=wrapper.getResult())!=null && dest.length>1 ?
                true:
                false;
        }catch(VIGException ex){
        }
        return false;
    }

    /**
     * Same check against user_synonyms, which lists only synonyms owned by the connected user.
     */
    private boolean isExistSynonym(String synonym){
        String sql=new StringBuilder("select synonym_name from user_synonyms where synonym_name = ")
           .append(toSQLLiteral(synonym)).toString();
        PackageUtil wrapper=null;
        String[][] dest;
        try{
            wrapper= new PackageUtil(getQueryResultSet(sql));
            return (dest=wrapper.getResult())!=null  && dest.length>1 ?
                true:
                false;
        }catch(VIGException ex){
        }
        return false;
    }

    /**
     * Doubles each embedded quote and wraps the value in single quotes, so O'Brien becomes
     * 'O''Brien'. A null value becomes 'null' through String.valueOf.
     */
    private static String toSQLLiteral(String value){
        return new StringBuilder("'").append(String.valueOf(value).replace("'", "''")).append("'").toString();
    }

    private String getDBlinkAlias(String dbadress, String schema){
        return new StringBuilder(String.valueOf(schema)).append("_").append(dbadress).append("_link.localdomain").toString().toUpperCase();
    }

    private String getSynonymAlias(String dbadress, String schema, String table){
        return new StringBuilder(String.valueOf(schema)).append("_").append(dbadress).append("_").append(table).toString().toUpperCase();
    }

    private String getTableSynonymName(String dbadress, String schema, String table){
        return new StringBuilder(String.valueOf(table)).append("@").append(getDBlinkAlias(dbadress,schema)).toString().toUpperCase();
    }

    /**
     * Chunk size, in bytes for BLOBs and chars for CLOBs, used when copying into LOB columns.
     */
    private static int Buffer_Size=4096;

    /**
     * Runs sql, then processes each group in few_values. A group's rows hold table, column type,
     * column, value (a file path or URL) and where clause. The matching rows are locked with
     * SELECT FOR UPDATE and each value is streamed into its LOB column. Returns 0 when
     * executeUpdate gave a non-negative count; failures are thrown as WrapperException.
     */
    public int excuteUpdateQuery(String sql, String[][][] few_values) throws VIGException{
        int updatecount=-1;
        Connection con=null;
        Statement s=null;
        try{
        try{
            con=getLocalSourceConnection();
            // The caller's auto-commit setting is saved so it can be restored. Commit happens only
            // when that setting was on.
            boolean autocommit=con.getAutoCommit();
            // With auto-commit off, the row locks from SELECT FOR UPDATE stay held while the LOB
            // streams are written.
            con.setAutoCommit(false);
            s=con.createStatement();
            updatecount=s.executeUpdate(sql);
            for (int i=0;i<few_values.length;i++){
                if (few_values[i]==null || few_values[i].length==0)
                    continue;
                String columntype,columnvalue;
                for (int j=0; j<few_values[i].length; j++){
                    // Rows with an empty value are dropped. The j-- makes the row shifted into
                    // position j get checked next.
                    if (StringUtil.isNullOrEmpty(columnvalue=StringUtil.getCell(few_values[i],j,3)))
                        few_values[i]=StringUtil.cutRow(few_values[i],j--);
                }
                if (few_values[i]==null || few_values[i].length==0)
                    continue;
                // The select lists column 2 of every remaining row in order, so result column j+1
                // belongs to row j.
                String forupdatesql=getForUpdate(StringUtil.getColumn(few_values[i],2),
                        StringUtil.getCell(few_values[i],0,0),//the same table name in one group
                        StringUtil.getCell(few_values[i],0,4));//the same find condition in one group
                ResultSet set=s.executeQuery(forupdatesql);
                // Every row the select returns receives the same set of values.
                while(set.next()){
                        for (int j=0; j<few_values[i].length; j++){
                        columntype=StringUtil.getCell(few_values[i],j,1);
                        columnvalue=StringUtil.getCell(few_values[i],j,3);
                        try{
                        InputStream is= null;
                        // URL values are opened over HTTP for either type. A local path is opened
                        // as a byte stream only for blob; the clob branch reads it through
                        // FileReader.
                        if (FileUtil.isURI(columnvalue)){
                            URL urlConnection = new URL(columnvalue);
                            HttpURLConnection conn = (HttpURLConnection)urlConnection.openConnection();
                            conn.connect();
                            is= new BufferedInputStream(conn.getInputStream());
                        }
                        else if (StringUtil.isEqualIgnoreCase(columntype, "blob"))
                            is= new BufferedInputStream(new FileInputStream(new File(columnvalue)));
                        if (StringUtil.isEqualIgnoreCase(columntype, "blob")){ //for blob
                            // JDBC column indexes are 1-based, hence j+1. The oracle.sql cast
                            // gives access to the binary output stream.
                            BLOB blob = (BLOB) set.getBlob(j+1);
                            BufferedOutputStream out = new BufferedOutputStream(blob.getBinaryOutputStream());
                            byte[] char_buffer = new byte[Buffer_Size]; // BLOBs and BFILEs are a binary type
                            int length = 0;
                            while((length = is.read(char_buffer)) != -1)
                                out.write(char_buffer, 0, length);
                            out.close();
                        }else {//for clob
                            CLOB clob = (CLOB) set.getClob(j+1);
                            String filename=columnvalue;
                            BufferedReader reader=FileUtil.isURI(filename) ?
                                new BufferedReader(new InputStreamReader(is)):
                                new BufferedReader(new FileReader(filename));
                            BufferedWriter  out = new BufferedWriter(clob.getCharacterOutputStream());
                            char[] char_buffer = new char[Buffer_Size];        //write the chars to CLOB
                            int length = 0;
                            while((length = reader.read(char_buffer)) != -1)
                                out.write(char_buffer, 0, length);
                            reader.close();
                            out.close();
                            }
                    if (is!=null)
                        is.close();
                    }catch (IOException ioe){
                        ioe.printStackTrace();
                        if (autocommit)
                            con.rollback();
                        con.setAutoCommit(autocommit);
                        throw new WrapperException(WrapperException.WAPPER_EXECUTE_ERROR,ioe.getMessage(), "excuteUpdateQuery()",this.getClass().getName());
                    }
               }//for j
            }//while
        }//for i
            if (autocommit)
                con.commit();
            con.setAutoCommit(autocommit);
        }catch (SQLException sqle){
            sqle.printStackTrace();
            System.out.println(sql);
            throw new WrapperException(WrapperException.WAPPER_EXECUTE_ERROR,sqle.getMessage(), "excuteUpdateQuery()",this.getClass().getName());
        }
        }finally{
            // Statement and connection are closed on every exit path; close errors are ignored.
            try{
                if (s!=null)
                    s.close();
                if (con!=null)
                    con.close();
            }catch (SQLException sqle){
            }
        }
        return updatecount >= 0 ?
                0:
                -1;
    }

    /**
     * Selects the group's columns, joined by composeIntegratedAttribute, from one table under one
     * where clause, locking the rows for the LOB writes.
     */
    private String getForUpdate(String[] columns, String tablename, String clause_where){
        StringBuilder builder=new StringBuilder();
        builder.append("SELECT ").append(ParserAssistant.composeIntegratedAttribute(columns,  Constant.ItemDelimSpace))
               .append(" FROM ").append(tablename).append(" WHERE ").append(clause_where).append(" FOR UPDATE");
        return builder.toString();
    }

    /**
     * Builds a paged query for rows 4 to 5 of a sample nested select and discards the result.
     */
    public static void main(String[] args){
        OracleWrapper wrapper=new OracleWrapper();
        wrapper.getLimitSQL("select id, vd, name from (select cid as id, vid as vd, name as name from (select name, sid as vid, alias as cid from pr) pp wher cid like '88888') tt where vd like '00005%'",
                3, 5);
    }


}

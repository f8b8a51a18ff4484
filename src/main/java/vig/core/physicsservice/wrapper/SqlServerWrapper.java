/*
 * Supplies SQL Server specifics to the generic wrapper: a fixed list of table names excluded from
 * user tables, a create database statement, TOP-based limiting, and dblink.schema.table names for
 * remote tables. Paging uses only the end index.
 */
package vig.core.physicsservice.wrapper;

import java.util.ArrayList;

import vig.core.queryparser.ParserAssistant;
import vig.core.util.CursorParser;
import vig.core.util.SQLUtil;

public class SqlServerWrapper extends DBWrapper {
    /**
     * Names are matched exactly through ArrayList.contains, so a differently cased name counts as
     * a user table.
     */
    private final ArrayList sqlserverSysTable  =  new ArrayList();
    public SqlServerWrapper(){
        sqlserverSysTable.add("dtproperties");
        sqlserverSysTable.add("pbcatcol");
        sqlserverSysTable.add("pbcatedt");
        sqlserverSysTable.add("pbcatfmt");
        sqlserverSysTable.add("pbcattbl");
        sqlserverSysTable.add("pbcatvld");
        sqlserverSysTable.add("MSpub_identity_range");
        sqlserverSysTable.add("sysarticles");
        sqlserverSysTable.add("sysarticleupdates");
        sqlserverSysTable.add("syspublications");
        sqlserverSysTable.add("sysschemaarticles");
        sqlserverSysTable.add("syssubscriptions");
        sqlserverSysTable.add("systranschemas");
        wrappername="SqlserverWrapper";
        }

    public boolean isUserTable(String tablename){
        if (sqlserverSysTable.contains(tablename))
            return false;  //system table
        else
            return true;
        }

    public String getSQLCreateDB(String dbname){
        return new StringBuilder("create database ").append(dbname).toString();
    }

    public String getSQLQueryDB(){
            return null;
    }

    public String getLimitSQL(String query, int from_index, int to_index){
    return query == null ||
           query.equals("") ?
           query :
           getTopQuery(query, from_index,
                       CursorParser.getToIndex(to_index, from_index));
    }

    public boolean isEffectiveLimitSQL(){
        return false;
    }

    /**
     * Example: to 5 yields "select TOP 5 " followed by the trimmed query. from_index is ignored,
     * so rows before it are still returned, which matches isEffectiveLimitSQL returning false.
     */
    public static String getTopQuery(String query, int from_index, int to_index){
        StringBuilder builder = new StringBuilder();
        builder.append("select TOP ").append(to_index).append(" ")
                .append(SQLUtil.trimSelect(query));
        return builder.toString();
    }

    /**
     * Joins link, schema and table with the default delimiter of composeIntegratedAttribute.
     */
    public String getSynonym(String dblink, String schema, String table){
        return ParserAssistant.composeIntegratedAttribute(new String[]{dblink,schema,table});
    }

}

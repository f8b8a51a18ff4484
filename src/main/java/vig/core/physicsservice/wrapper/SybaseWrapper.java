/*
 * Sybase wrapper that reports five fixed catalog table names as non-user tables and supplies no
 * create-database or database-query SQL, returning null for both.
 */
package vig.core.physicsservice.wrapper;

import java.util.ArrayList;

public class SybaseWrapper  extends  DBWrapper{
    private final ArrayList sybaseSysTable  =  new ArrayList();
    public SybaseWrapper(){
        sybaseSysTable.add("pbcatcol");
        sybaseSysTable.add("pbcatedt");
        sybaseSysTable.add("pbcatfmt");
        sybaseSysTable.add("pbcattbl");
        sybaseSysTable.add("pbcatvld");
        wrappername="SybaseWrapper";
        }
    /**
     * Exact, case-sensitive match against the five names; anything else counts as a user table.
     */
    public boolean isUserTable(String tablename){
        if (sybaseSysTable.contains(tablename))
            return false;//system table
        else
            return true;
        }
    public String getSQLCreateDB(String dbname){
            return null;
    }
    public String getSQLQueryDB(){
            return null;
    }
}

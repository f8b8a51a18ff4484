/*
 * ODBC flavour of DBWrapper that supplies no database SQL and returns queries from getLimitSQL
 * without any paging clause. It reads a table's column metadata through the JDBC DatabaseMetaData
 * of the wrapper's local source connection, closing the result set and connection on every path.
 */
package vig.core.physicsservice.wrapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import vig.core.exception.VIGException;
import vig.core.exception.WrapperException;
import vig.core.util.CursorParser;
import vig.core.util.StringUtil;

public class OdbcWrapper extends DBWrapper {

	public OdbcWrapper() {		
		wrappername = "OdbcWrapper";
	}
	
	@Override
	public String getSQLCreateDB(String dbname){
		return null;
	}
	
	@Override
	public String getSQLQueryDB(){
		return null;
	}

	@Override
	public String getLimitSQL(String query, int fromindex, int toindex)	{
		if(query == null || query.equals("")) return query;		
		toindex = CursorParser.getToIndex(toindex, fromindex);		
		return query;
	}
	
	public String[][] getTableMetaData(String tablename) throws VIGException{
		if(StringUtil.isNullOrEmpty(tablename)) return null;		
        Connection connection = null;
        ResultSet resultset = null;
		ArrayList<String[]> vlist = new ArrayList<String[]>();		
		try
        {
        	connection = this.getLocalSourceConnection();
        	final DatabaseMetaData meta = connection.getMetaData();
			// Null catalog and schema leave those unfiltered, and % matches every column. The
			// tablename is itself a JDBC name pattern, so any _ or % in it acts as a wildcard.
			resultset = meta.getColumns(null, null, tablename, "%");
			while(resultset.next())
	        {
	        	// Per JDBC getColumns, slots 0-3 hold COLUMN_NAME, DATA_TYPE, TYPE_NAME and
	        	// COLUMN_SIZE. Slot 4 holds DECIMAL_DIGITS, 5 NULLABLE, 6 COLUMN_DEF and 7
	        	// ORDINAL_POSITION, while slot 8 stays null.
	        	String metadata[] = new String[9];
	        	for(int a = 4; a <= 7; a++)
	        		metadata[a - 4] = resultset.getString(a);	        	
	        	metadata[4] = resultset.getString(9);
	        	metadata[5] = resultset.getString(11);	 //可为null
	        	// If a driver cannot supply column 13 or 17, only that slot stays null and the
	        	// read continues.
	        	try{metadata[6] = resultset.getString(13);
	        	}catch(Exception ee){}
	        	try{metadata[7] = resultset.getString(17);
	        	}catch(Exception ee){}
	        	vlist.add(metadata);
	        }			
		}
		catch(SQLException sqlexc)
        {
            sqlexc.printStackTrace();
			// A SQLException becomes WrapperException WAPPER_EXECUTE_ERROR; the finally block still closes the
			// result set and connection.
			throw new WrapperException(WrapperException.WAPPER_EXECUTE_ERROR, sqlexc.getMessage(), "getTableMetaData()", this.getClass().getName());
        }
        finally
        {
            try
            {
            	if(resultset != null) resultset.close();
            }
            catch(SQLException sqlexc) { }
            try
            {
            	if (connection != null) connection.close();	                
            }
            catch(SQLException sqlexc) { }
        }
		return StringUtil.toArray2D(vlist);
	}
}

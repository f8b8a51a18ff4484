/*
 * Maps between three kinds of type identifier: this program's own integer codes, JDBC
 * java.sql.Types codes and SQL type-name strings. Codes come in from type-name strings or JDBC
 * metadata, and go out as DDL text or display labels, while boolean checks decide which codes are
 * compatible, valid or sized. Only the schema name MYSQL changes generated SQL; any other schema
 * gets alternatives such as VARCHAR2, NUMBER and LONG.
 */
package vig.core.util;

public class DataTypes {
	/**
	 * Internal codes are paired with SQL-prefixed JDBC constants; the two are separate numbering
	 * schemes, so a caller must know which kind a value is before comparing it.
	 */
	public static final int VARCHAR = 0;
	public static final int SQLVARCHAR = java.sql.Types.VARCHAR;
	
	public static final int TEXT = 1;
	/**
	 * SQLTEXT and SQLLONGTEXT both equal java.sql.Types.LONGVARCHAR, so that JDBC value alone
	 * cannot tell TEXT from LONGTEXT.
	 */
	public static final int SQLTEXT = java.sql.Types.LONGVARCHAR;
	
	public static final int NUMERIC = 3;
	public static final int SQLNUMERIC = java.sql.Types.NUMERIC;
	
	public static final int DECIMAL = 2;	
	public static final int SQLDECIMAL = java.sql.Types.DECIMAL;
	
	public static final int TIMESTAMP = 4;
	public static final int SQLTIMESTAMP = java.sql.Types.DATE;
	
	public static final int INT = 5;
	public static final int SQLINT = java.sql.Types.INTEGER;
	
	public static final int BIGINT = 6;
	public static final int SQLBIGINT = java.sql.Types.BIGINT;
	
	public static final int FLOAT = 7;
	public static final int SQLFLOAT = java.sql.Types.FLOAT;	
	
	public static final int DOUBLE = 8;
	public static final int SQLDOUBLE = java.sql.Types.DOUBLE;
	
	public static final int LONGTEXT = 9;
	public static final int SQLLONGTEXT = java.sql.Types.LONGVARCHAR;
	
	public static final int BLOB = 20;
	public static final int SQLBLOB = java.sql.Types.BLOB;
	
	public static final int LONGBLOB = 21;
	public static final int SQLLONGBLOB = java.sql.Types.LONGVARBINARY;
	
	/**
	 * CLOB has no SQL-prefixed partner; isClob compares against java.sql.Types.CLOB directly.
	 */
	public static final int CLOB = 22;
	
	public static final int FILE = 10;
	public static final int WEBSERVICE = 11;
	public static final int URL = 12;
	
	public static final int UNSUPPORTED = Integer.MAX_VALUE;
	
	private DataTypes() {
	}
	
	/**
	 * Accepts a value from either numbering scheme.
	 */
	public static boolean isBlob(int datatype) {
		if (datatype == DataTypes.LONGBLOB ||
				datatype == DataTypes.BLOB ||
				datatype == DataTypes.SQLBLOB ||
				datatype == DataTypes.SQLLONGBLOB)
			return true;
		
		return false;
	}
	
	public static boolean isClob(int datatype) {
		if (datatype == DataTypes.CLOB ||
				datatype == java.sql.Types.CLOB)
			return true;
		
		return false;
	}
	
	/**
	 * Case-insensitive lookup; a null argument throws at toUpperCase. VARCHAR2 and CHAR give 0
	 * like VARCHAR, NUMERIC gives 2, the DECIMAL code, and DATETIME gives 4. Any unrecognised
	 * name, such as FLOAT or DOUBLE, falls through to 0 and so looks like VARCHAR.
	 */
	public static int getAttributeType(String vigType){
		int result = 0;
		vigType = vigType.toUpperCase();
		if (vigType.equals("VARCHAR"))
			result = 0;
		else 
		if (vigType.equals("VARCHAR2"))
			result = 0;
		else 
		if (vigType.equals("DECIMAL"))
			result = 2;
		else 
		if (vigType.equals("NUMERIC"))
			result = 2;
		else 
		if (vigType.equals("DATETIME"))
			result = 4;
		else 
		if (vigType.equals("TIMESTAMP"))
			result = 4;
		else 
		if (vigType.equals("CHAR"))
			result = 0;
		else 
		if (vigType.equals("TEXT"))
			result = 1;
		else 
		if (vigType.equals("LONGTEXT"))
			result = 9;
		else 
		if (vigType.equals("INT"))
			result = 5;
		else 
		if (vigType.equals("BIGINT"))
			result = 6;
		else 
		if (vigType.equals("BLOB"))
			result = 20;
		else 
		if (vigType.equals("CLOB"))
			result = 22;
		else 
		if (vigType.equals("LONGBLOB"))
			result = 21;
		
		return result;

	}
	
	/**
	 * Builds the column type keyword for DDL. INT yields INTEGER when schemaName is MYSQL and
	 * NUMBER otherwise; BLOB and LONGBLOB both give LONGBLOB on MYSQL and BLOB elsewhere. FILE,
	 * WEBSERVICE and URL become VARCHAR, and any code not listed, UNSUPPORTED included, yields
	 * TEXT.
	 */
	public static String getSQLTypeName(String schemaName, int type) { 
		String result = null; 
		
		switch(type) {
		case DataTypes.VARCHAR:
			if (StringUtil.isEqualIgnoreCase(schemaName, "MYSQL"))
				result = "VARCHAR";
			else
				result = "VARCHAR2";
			
			break;
			
		case DataTypes.TEXT:
			if (StringUtil.isEqualIgnoreCase(schemaName, "MYSQL"))
				result = "TEXT";
			else
				result = "LONG";
			
			break;
		
		case DataTypes.NUMERIC:
			result = "NUMERIC";
			break;

		case DataTypes.DECIMAL:
			if (StringUtil.isEqualIgnoreCase(schemaName, "MYSQL"))
				result = "DECIMAL";
			else
				result = "NUMBER";
			
			break;
			
		case DataTypes.TIMESTAMP:
			result = "TIMESTAMP";
			break;
			
		case DataTypes.INT:
			if (StringUtil.isEqualIgnoreCase(schemaName, "MYSQL"))
				result = "INTEGER";
			else
				result = "NUMBER";
			
			break;
			
		case DataTypes.BIGINT:
			if (StringUtil.isEqualIgnoreCase(schemaName, "MYSQL"))
				result = "BIGINT";
			else
				result = "NUMBER";
			
			break;
			
		case DataTypes.FLOAT:			
			result = "REAL";
			
			break;
			
		case DataTypes.DOUBLE:
			result = "DOUBLE PRECISION";
			break;	
			
		case DataTypes.LONGTEXT:
			if (StringUtil.isEqualIgnoreCase(schemaName, "MYSQL"))
				result = "LONGTEXT";
			else
				result = "LONG";
			
			break;
			
		case DataTypes.BLOB:
			if (StringUtil.isEqualIgnoreCase(schemaName, "MYSQL"))
				result = "LONGBLOB";
			else
				result = "BLOB";
			
			break;
		case DataTypes.LONGBLOB:
			if (StringUtil.isEqualIgnoreCase(schemaName, "MYSQL"))
				result = "LONGBLOB";
			else
				result = "BLOB";
			
			break;
			
		case DataTypes.CLOB:
			result = "CLOB";
			
			break;
			
		case DataTypes.FILE:
		case DataTypes.WEBSERVICE:
		case DataTypes.URL:
			result = "VARCHAR";
			break;
			
		default:
			result = "TEXT";
		}

		return result;
	}
	
	
	/**
	 * Schema-independent label for a code; codes not listed give UNSUPPORTED rather than a usable
	 * SQL type.
	 */
	public static String getDisplayTypeName(int type) {
		String result = null;
		
		switch(type) {
		case DataTypes.VARCHAR:
			result = "VARCHAR";
			break;
			
		case DataTypes.TEXT:
			result = "TEXT";
			break;
		
		case DataTypes.NUMERIC:
			result = "NUMERIC";
			break;

		case DataTypes.DECIMAL:
			result = "DECIMAL";			
			break;
			
		case DataTypes.TIMESTAMP:
			result = "TIMESTAMP";			
			break;
			
		case DataTypes.INT:
			result = "INTEGER";
			break;

		case DataTypes.BIGINT:
			result = "BIGINT";			
			break;

		case DataTypes.DOUBLE:
			result = "DOUBLE PRECISION";
			break;
			
		case DataTypes.FLOAT:
			result = "REAL";
			break;
			
		case DataTypes.LONGTEXT:
			result = "LONGTEXT";
			break;	
			
		case DataTypes.BLOB:
			result = "BLOB";
			break;
			
		case DataTypes.LONGBLOB:
			result = "LONGBLOB";
			break;
			
		case DataTypes.CLOB:
			result = "CLOB";
			break;
			
		case DataTypes.FILE:
			result = "FILE";
			break;
			
		case DataTypes.WEBSERVICE:
			result = "WEBSERVICE";
			break;
			
		case DataTypes.URL:
			result = "URL";
			break;
			
		default:
			result = "UNSUPPORTED";
				
		}
		
		return result;
	}
	
	/**
	 * Converts a JDBC type code into an internal code. typeName is read only for
	 * java.sql.Types.OTHER, where BLOB and CLOB are recognised. DATE, TIME and TIMESTAMP all
	 * collapse to TIMESTAMP, CHAR folds into VARCHAR, and TINYINT, SMALLINT and BIT fold into INT.
	 */
	public static int defaultConvert(int databaseType, String typeName) {
		int result = 0;
		
		switch(databaseType) {
		case java.sql.Types.DOUBLE:
			result = DataTypes.DOUBLE;
			break;
			
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
			result = DataTypes.FLOAT;
			break;
			
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
			result = DataTypes.VARCHAR;
			break;
			
		case java.sql.Types.TIMESTAMP:
			result = DataTypes.TIMESTAMP;
			break;
			
		case java.sql.Types.DATE:
			result = DataTypes.TIMESTAMP;
			break;
			
		case java.sql.Types.TIME:
			result = DataTypes.TIMESTAMP;
			break;
	
		case java.sql.Types.INTEGER:
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.BIT:
			result = DataTypes.INT;
			break;
	
		case java.sql.Types.DECIMAL:
			result = DataTypes.DECIMAL;
			break;
			
		case java.sql.Types.NUMERIC:
			result = DataTypes.NUMERIC;
			break;
			
		case java.sql.Types.BIGINT:
			result = DataTypes.BIGINT;
			break;
			
		case java.sql.Types.BLOB:
			result = DataTypes.BLOB;
			break;
			
		// SQLLONGBLOB is a compile-time constant equal to java.sql.Types.LONGVARBINARY, which lets
		// it serve as a case label.
		case SQLLONGBLOB:
			result = DataTypes.LONGBLOB;
			break;
			
		case java.sql.Types.OTHER:
			if (StringUtil.isEqual(typeName, "BLOB"))
				result = DataTypes.BLOB;
			else if (StringUtil.isEqual(typeName, "CLOB"))
				result = DataTypes.CLOB;
			else
				result = DataTypes.UNSUPPORTED;
			
			break;	
			
		// Any JDBC code not listed above, LONGVARCHAR and CLOB included, becomes UNSUPPORTED.
		default:		
			result = DataTypes.UNSUPPORTED;
		}

		return result;
	}
	

	/**
	 * Returns true when a value of kind anotherDataType fits a column of kind type. Text fits text, any
	 * numeric kind fits any numeric kind, and BLOB also takes LONGBLOB. LONGTEXT, LONGBLOB and
	 * DECIMAL never match, not even themselves.
	 */
	public static boolean isMatch(int type, int anotherDataType) {
		switch(type) {
		case DataTypes.VARCHAR:
		case DataTypes.TEXT:
			if (anotherDataType == DataTypes.VARCHAR
					|| anotherDataType == DataTypes.TEXT
					|| anotherDataType == DataTypes.LONGTEXT)
				return true;
			
			break;
		
		// Any of these five numeric codes accepts any other, so a DOUBLE value matches an INT
		// column and the reverse.
		case DataTypes.NUMERIC:
		case DataTypes.BIGINT:
		case DataTypes.INT:
		case DataTypes.DOUBLE:
		case DataTypes.FLOAT:				
			if (anotherDataType == DataTypes.INT
					|| anotherDataType == DataTypes.DOUBLE
					|| anotherDataType == DataTypes.FLOAT
					|| anotherDataType == DataTypes.BIGINT
					|| anotherDataType == DataTypes.NUMERIC)
				return true;
	
			break;
			
		case DataTypes.TIMESTAMP:
			if (anotherDataType == DataTypes.TIMESTAMP)
				return true;
	
			break;	
			
		case DataTypes.LONGTEXT:	
			return false;
			
		case DataTypes.BLOB:
			if (anotherDataType == DataTypes.BLOB
				|| anotherDataType == DataTypes.LONGBLOB)
				return true;
			
			break;
			
		case DataTypes.LONGBLOB:
			return false;
			
		case DataTypes.CLOB:
			if (anotherDataType == DataTypes.CLOB)
				return true;
			
			break;
							
		default:
			return false;
		
		}
		
		return false;
	}
	
	
	/**
	 * Accepts twelve codes; DECIMAL, FILE, WEBSERVICE, URL and UNSUPPORTED return false.
	 */
	public static boolean checkDataType(int datatype) {
		if (
			datatype == DataTypes.INT
			|| datatype == DataTypes.BIGINT
			|| datatype == DataTypes.DOUBLE
			|| datatype == DataTypes.FLOAT
			
			|| datatype == DataTypes.VARCHAR
			|| datatype == DataTypes.TEXT
			|| datatype == DataTypes.LONGTEXT
			
			|| datatype == DataTypes.NUMERIC
			|| datatype == DataTypes.TIMESTAMP
			
			|| datatype == DataTypes.BLOB
			|| datatype == DataTypes.LONGBLOB
			|| datatype == DataTypes.CLOB
			)
			return true;
		
		return false;
	}


	//Data size
	public static boolean isEditeSize(int datatype) {
		if ( datatype == DataTypes.NUMERIC ||
				datatype == DataTypes.VARCHAR)
			return true;
	
		return false;
	}	
	
	/**
	 * Numeric kinds print the Java maximum of the matching primitive, for example 2147483647 for
	 * INT. NUMERIC gives fixed text, and the listed variable-length or non-numeric kinds give N/A.
	 * Any code not listed gives "Error!".
	 */
	public static String getTypeSize(int type) {
		String result = null;
		
		switch (type) {
		case DataTypes.INT:
			result = String.valueOf(Integer.MAX_VALUE);
			break;
			
		case DataTypes.BIGINT:
			result = String.valueOf(Long.MAX_VALUE);
			break;
			
		case DataTypes.DOUBLE:
			result = String.valueOf(Double.MAX_VALUE);
			break;
			
		case DataTypes.FLOAT:
			result = String.valueOf(Float.MAX_VALUE);
			break;	
			
		case DataTypes.NUMERIC:
			result = "Up to 1000 digits of precision";
			break;
			
		case DataTypes.TEXT:
		case DataTypes.VARCHAR:
		case DataTypes.CLOB:
		case DataTypes.BLOB:
		case DataTypes.LONGBLOB:
		case DataTypes.LONGTEXT:
		case DataTypes.FILE:
		case DataTypes.WEBSERVICE:
		case DataTypes.URL:
		case DataTypes.TIMESTAMP:
			result = "N/A";
			break;
			
		default:
			result = "Error!";
		}
	
		return result;
	}
	
	/**
	 * Produces a full DDL type with its size. scalesize falls back to length when not positive and
	 * is then raised to at least decimal. Example: NUMERIC with length 10, scalesize 0 and decimal
	 * 2 gives scalesize 10 and NUMERIC(10,2); VARCHAR with length 100 gives VARCHAR(100) on MYSQL
	 * and VARCHAR2(100) elsewhere.
	 */
	public static String getTypeSizeSyntax(String schemaName, int type, int length, int scalesize, int decimal){		
		String sType = "";

		if (scalesize <= 0) {
			scalesize = length;
		}
		
		if (scalesize < decimal) {
			scalesize = decimal;
		}	
		
		// sType only collects the size suffix; the type name is prepended at the end
		switch (type) {
			case DataTypes.VARCHAR:
				// getSQLTypeName at the end reads the reassigned type, so length 10000 yields
				// plain TEXT on MYSQL and LONG elsewhere.
				if (length > 8192) {				
					// too long for VARCHAR, fall back to TEXT without a size
					type = DataTypes.TEXT;
				} else {
					sType += "(" + length + ")";					
				}
				break;
				
			case DataTypes.INT:
				int limitint = Integer.MAX_VALUE;
				if (scalesize < decimal) {
					scalesize = limitint;
				}
				
				sType += "(" + scalesize + ")";
				break;							

			// BIGINT uses the raw length, not scalesize, as its width.
			case DataTypes.BIGINT:
				sType += "(" + length + ")";					
				break;
				
			// DOUBLE and FLOAT ignore length and scalesize and use fixed precisions of 38 and 53,
			// with decimal as the scale; decimal 2 gives DOUBLE PRECISION(38,2).
			case DataTypes.DOUBLE:
				int limitdouble = 38;
				sType += "(" + limitdouble + "," + decimal + ")";					
				break;
				
			case DataTypes.FLOAT:
				int precision = 53;
				
				sType += "(" + precision + "," + decimal + ")";					
				break;
				
			case DataTypes.NUMERIC:
				int limitnum = 38;
				if (scalesize < decimal) {
					scalesize = limitnum;
				}
				
				sType += "(" + scalesize + "," + decimal + ")";
				break;
				
			case DataTypes.DECIMAL:
				if (scalesize < decimal) {
					scalesize = 38;
				}
				
				sType += "(" + scalesize + "," + decimal + ")";
				break;
			
			// These cases add no size suffix, so only the SQL name is returned; codes absent from
			// the switch also add nothing and end as TEXT through getSQLTypeName.
			case DataTypes.TEXT:
				break;	
				
			case DataTypes.TIMESTAMP:
				break;	
				
			case DataTypes.BLOB:
				break;	
				
			case DataTypes.LONGBLOB:
				break;

			case DataTypes.CLOB:
				break;	
				
			case DataTypes.LONGTEXT:
				break;	
				
			case DataTypes.FILE:
			case DataTypes.WEBSERVICE:
			case DataTypes.URL:
				break;				
		}
		
		return sType = getSQLTypeName(schemaName, type) + sType;
	}
	
	
	/**
	 * Nominal length per code: 8000 for VARCHAR, FILE, WEBSERVICE and URL; 65536 for TEXT, BLOB
	 * and CLOB; 0 for LONGBLOB and LONGTEXT; and -1 for any code not listed.
	 */
	public static int getTypeLength(int type) {
		int result = 0;
		
		switch(type) {
		case DataTypes.VARCHAR:
		case DataTypes.FILE:
		case DataTypes.WEBSERVICE:
		case DataTypes.URL:
			result = 8000;	
			break;
			
		case DataTypes.TEXT:
			result = 65536; 
			break;						
		
		case DataTypes.BLOB:
			result = 65536;
			break;
			
		case DataTypes.LONGBLOB:
			result = 0;
			break;
			
		case DataTypes.CLOB:
			result = 65536;
			break;
			
		case DataTypes.NUMERIC:
			result = 38;
			break;
			
		case DataTypes.TIMESTAMP:
			result = 23; //ex. "0000-00-00 00:00:00.000"
			break;
			
		case DataTypes.INT:
			result = 10;
			break;
			
		case DataTypes.BIGINT:
			result = 32; 
			break;
			
		case DataTypes.DOUBLE: 
			result = 38; 
			break;
			
		case DataTypes.FLOAT:
			result = 53;
			break;
			
		case DataTypes.LONGTEXT: 
			result = 0;
			break;
			
		default:
			result = -1;
		}
	
		return result;
	}	
	
	// Data Scale Size
	public static boolean isScaleSize(int datatype) {
		int type = datatype;
		if (type == DataTypes.NUMERIC) {
			return true;
		} else {
			return false;
		}			
	}	
	
	/**
	 * Gives 1000 for NUMERIC, the same figure getTypeSize reports as its digits of precision, and
	 * 0 for every other code, in line with isScaleSize.
	 */
	public static int ScaleValue(int datatype) {
		int type = datatype;
		if (type == DataTypes.NUMERIC) {
			return 1000;
		} else {
			return 0;
		}			
	}
}

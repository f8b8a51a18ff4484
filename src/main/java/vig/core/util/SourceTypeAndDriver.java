/*
 * Maps a data-source type name to a JDBC driver class name and to the mark placed around item
 * names. Three constant groups hold the type names, the driver class names and the marks.
 * getSourceDriver and getItemSign compare the caller's string to SourceType values with
 * equalsIgnoreCase. UrlCompose.Compose matches against both SourceType and SourceDriver values, so
 * those strings must stay in step with the branches there.
 */
package vig.core.util;

/**
 * 连接驱动类型 
 */
public class SourceTypeAndDriver {

	/**
	 * Interface fields are implicitly static and final. Some values differ from their field names:
	 * ORACLEOCI holds "ORACLE_OCI" and JDBCODBC holds "ODBC", so callers must pass the value, not
	 * the field name.
	 */
	public interface SourceType {
		public final String MYSQL = "MYSQL";
		public final String SQLSERVER = "SQLSERVER";
		public final String SYBASE = "SYBASE";
		public final String DB2 = "DB2";
		public final String ORACLE = "ORACLE";
		public final String ORACLEOCI = "ORACLE_OCI";
		public final String POSTGRESQL = "POSTGRESQL";
		public final String JDBCODBC = "ODBC";
		public final String DBF = "DBF";
		public final String TXT = "TXT";
		public final String WEBPAGE = "WEBPAGE";
		public final String HSQLDB = "HSQLDB";
		public final String WEBSERVICE = "WEBSERVICE";
		
		/**
		 * Lists all 13 type constants above, in declaration order; a type added above appears here
		 * only if it is also added to this array.
		 */
		public final String[] SourceTypeArray = {MYSQL, SQLSERVER, SYBASE, DB2, ORACLE, ORACLEOCI, POSTGRESQL, JDBCODBC, DBF, TXT, WEBPAGE, HSQLDB, WEBSERVICE};
	};

	public interface SourceDriver {
		public final String SQLSERVERDRIVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
		public final String SYBASEDRIVER = "com.sybase.jdbc2.jdbc.SybDriver";
		public final String MYSQLDRIVER = "org.gjt.mm.mysql.Driver";
		public final String DB2DRIVER = "COM.ibm.db2.jdbc.net.DB2Driver";
		public final String ORACLEDRIVER = "oracle.jdbc.driver.OracleDriver";
		public final String POSTGRESQLDRIVER = "org.postgresql.Driver";
		public final String JDBCODBCDRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";
		public final String DBFDRIVER = "ORG.as220.tinySQL.dbfFileDriver";
		public final String TXTDRIVER = "jstels.jdbc.csv.CsvDriver";
		public final String WEBPAGEDRIVER = "WEBPAGEDRIVER";
		public final String HSQLDBDRIVER = "org.hsqldb.jdbcDriver";
		public final String WEBSERVICEDRIVER = "WEBSERVICEDRIVER";
		
	};
	
	/**
	 * Only MYSQL and ORACLE hold a non-empty mark. getItemSign reads ItemSign.ORACLE for
	 * ORACLE_OCI as well, so ItemSign.ORACLEOCI does not decide that type's result.
	 */
	public interface ItemSign {
		public final String MYSQL = "`";
		public final String SQLSERVER = "";
		public final String SYBASE = "";
		public final String DB2 = "";
		public final String ORACLE = "\"";
		public final String ORACLEOCI = "";
		public final String POSTGRESQL = "";
		public final String JDBCODBC = "";
		public final String DBF = "";
		public final String TXT = "";
		public final String WEBPAGE = "";
		public final String HSQLDB = "";
		public final String WEBSERVICE = "";
		
		
	};
	
	/**
	 * The comparison ignores case, so "mysql" and "MySql" both give MYSQLDRIVER. ORACLE and
	 * ORACLE_OCI share one driver class. An unmatched type returns null, and a null sourcetype
	 * throws NullPointerException at the first comparison.
	 */
	public static String getSourceDriver(String sourcetype) {
		
		if(sourcetype.equalsIgnoreCase(SourceType.SQLSERVER))
			return SourceDriver.SQLSERVERDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.SYBASE))
			return SourceDriver.SYBASEDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.MYSQL))
			return SourceDriver.MYSQLDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.DB2))
			return SourceDriver.DB2DRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.ORACLE))
			return SourceDriver.ORACLEDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.ORACLEOCI))
			return SourceDriver.ORACLEDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.POSTGRESQL))
			return SourceDriver.POSTGRESQLDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.JDBCODBC))
			return SourceDriver.JDBCODBCDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.DBF))
			return SourceDriver.DBFDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.TXT))
			return SourceDriver.TXTDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.WEBPAGE))
			return SourceDriver.WEBPAGEDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.HSQLDB))
			return SourceDriver.HSQLDBDRIVER;
		else if(sourcetype.equalsIgnoreCase(SourceType.WEBSERVICE))
			return SourceDriver.WEBSERVICEDRIVER;
		else return null;
	}
	
	/**
	 * MYSQL wraps the item in its mark, so "col" becomes "`col`". ORACLE and ORACLE_OCI wrap the
	 * item, giving "\"col\"". Every other type, known or not, returns item unchanged. A null
	 * sourcetype throws.
	 */
	public static String getItemSign(String sourcetype, String item) {
		
		// The explicit branches for the unmarked types return the same value as the final else.
		if(sourcetype.equalsIgnoreCase(SourceType.MYSQL))
			return ItemSign.MYSQL+item+ItemSign.MYSQL;
		else if(sourcetype.equalsIgnoreCase(SourceType.ORACLE))
			return ItemSign.ORACLE+item+ItemSign.ORACLE;
		else if(sourcetype.equalsIgnoreCase(SourceType.ORACLEOCI))
			return ItemSign.ORACLE+item+ItemSign.ORACLE;
		else if(sourcetype.equalsIgnoreCase(SourceType.SQLSERVER))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.SYBASE))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.DB2))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.POSTGRESQL))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.JDBCODBC))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.DBF))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.TXT))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.WEBPAGE))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.HSQLDB))
			return item;
		else if(sourcetype.equalsIgnoreCase(SourceType.WEBSERVICE))
			return item;
		else return item;
	}
}

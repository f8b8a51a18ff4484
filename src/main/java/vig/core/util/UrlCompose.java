/*
 * Builds JDBC or HTTP connection strings from a source type, a server and a database name, and
 * formats connection details as log text. Compose accepts either a SourceTypeAndDriver.SourceType
 * value or a SourceDriver class name. It checks its branches in order and takes the first
 * case-insensitive match.
 */
package vig.core.util;

// 把Driver和Url根据源数据库的类型，组合成系统需要的格式
public class UrlCompose {
	
	public static String getPromptClass(String hint) {
		return "\n-----------------------------------" + hint + "-----------------------------------";
	}
	
	public static String getPrompt(String[] connectParams, String sql) {
		// Passing -2 for both indexes leaves the fromIndex and toIndex lines out of the text.
		return getPrompt(connectParams, sql, -2, -2);
	}

	// 用“-2”代表“参数无效”
	public static String getPrompt(String[] connectParams, String sql, int idx1, int idx2) {
		String content = "";
		// Cells 6 and 7 are joined with ':' after "physvc: ", and cells 0 to 4 fill the type, URL,
		// database and user lines; cell 5 is not printed.
		content += "\nphysvc: " + StringUtil.getCell(connectParams, 6) + ":" +StringUtil.getCell(connectParams, 7);
		content += "\ntype: " + StringUtil.getCell(connectParams, 0);
		content += "\nDataSourceURL: " + StringUtil.getCell(connectParams, 1);
		content += "\ndatabase: " + StringUtil.getCell(connectParams, 2);
		content += "\nuser: " + StringUtil.getCell(connectParams, 3) + "/" + StringUtil.getCell(connectParams, 4);
		content += "\nsql: " + sql;
		
		String separator = "\n";
		// When both indexes are given they share one line, as in "fromIndex: 3, toIndex: 9"; when
		// only idx2 is given, toIndex starts its own line.
		if(idx1 > -2) {
			content += separator + "fromIndex: " + idx1;
			separator = ", ";
		}
		
		if(idx2 > -2) {
			content += separator + "toIndex: " + idx2;
		}

		content += "\n";
		return content;
	}
	
	
	public static String Compose(String sourcetype, String server, String base)	{
		// A null base becomes empty, so the later base.equals checks never see null.
		if(base == null)
			base = "";
		String url = null;
		
		if (sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.SYBASE) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.SYBASEDRIVER)) { // sybase
			url = "jdbc:sybase:Tds:" + server + "/" + base + "?charset=eucgb&jconnect_version=0";
			
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.SQLSERVER)
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.SQLSERVERDRIVER)) { // sqlserver
			
			if(!base.equals(""))
				base = ";databasename=" + base;
			url = "jdbc:microsoft:sqlserver://" + server + base + ";";
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.JDBCODBC)
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.JDBCODBCDRIVER)) { // jdbcodbc 
			// A base ending in .mdb, ignoring case and surrounding spaces, goes into a
			// driver-based URL; any other base is appended directly after "jdbc:odbc:".
			if(base != null && base.trim().toLowerCase().endsWith(".mdb"))
				url = "jdbc:odbc:driver={Microsoft Access Driver (*.mdb)};DBQ=" + base;
			else {
				url = "jdbc:odbc:" + base;
			}
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.MYSQL)
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.MYSQLDRIVER)) { // mysql
			// 附加MySQL数据库编码参数
			url = "jdbc:mysql://" + server + "/" + base + (StringUtil.isNullOrEmpty(ResourceUtil.DatabaseEncode.MYSQL_ENCODE) ? "" : ResourceUtil.DatabaseEncode.MYSQL_ENCODE);
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.DB2) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.DB2DRIVER)) { // db2
			url = "jdbc:db2://" + server + "/" + base;
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.ORACLE) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.ORACLEDRIVER)) { // oracle
			
			// Server "srv:1521" and base "db" give "jdbc:oracle:thin:@srv:1521:db". This branch
			// also matches ORACLEDRIVER, so the ORACLE_OCI branch below is reached only by the
			// type name.
			if(!base.equals(""))
				base = ":" + base;
			url = "jdbc:oracle:thin:@" + server + base;
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.ORACLEOCI) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.ORACLEDRIVER)) { // ORACLE_OCI			
			// Only base follows the '@'; server is ignored.
			url = "jdbc:oracle:oci8:@" + base;
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.HSQLDB) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.HSQLDBDRIVER)) {
			// "." 表示本地进程内数据库，否则连接到服务器
			if(server.equals(".")) {
				url = "jdbc:hsqldb:" + ".";
			} else {
				url = "jdbc:hsqldb:" + "hsql://" + server + "/" + base;
			}
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.DBF) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.DBFDRIVER)) {
			// In Java source "\\\\" is two backslashes and "\\" is one, so the result reads
			// jdbc:dbfFile:\\server\base.
			url = "jdbc:dbfFile:\\\\" + server + "\\" + base;
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.TXT) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.TXTDRIVER)) {
			url = "jdbc:jstels:csv:\\\\" + server + "\\" + base;
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.WEBPAGE) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.WEBPAGEDRIVER)) {
			url = "http://" + server + "/" + base;
		} else if(sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceType.WEBSERVICE) 
				|| sourcetype.equalsIgnoreCase(SourceTypeAndDriver.SourceDriver.WEBSERVICEDRIVER)) {
			url = "http://" + server + "/" + base;
		}
		// A type with no branch here, POSTGRESQL among them, returns null, and a null sourcetype
		// throws NullPointerException.
		return url;
	}
	
	public static String ServerURLCompose(String host, String port) {
		return host + ":" + port;
	}
}

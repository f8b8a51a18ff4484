package vig.core.queryparser;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.physicsservice.PhysicsServiceTools;
import vig.core.physicsservice.wrapper.DataSourceWrapper;
import vig.core.util.StringUtil;
import vig.core.vrengine.dataengine.MediatorDatabaseService;

import java.util.Arrays;

/**
 * Holds a data source wrapper for one database type and uses it to look up table synonyms.
 */
public class FilterWrapper{
    private   DataSourceWrapper dataSourceWrapper = null;
    private   String dbType = null;
	private   FilterWrapper cachedWrapper = null;
	private   String[] source = null;
	public FilterWrapper(){}
	/**
	 * 用指定的参数创建DataSourceWrapper对象
	 * @param dbType  数据库类型:Oracle，DB2 ，mysql ，SQLServer等
	 * @param url     虚拟关系绑定的物理数据库访问URL
	 * @param username  访问物理数据库用户名
	 * @param passwd    访问物理数据库密码
	 */
	public FilterWrapper(String dbType, String url, String username, String passwd, String driverInstance) {
		dataSourceWrapper = PhysicsServiceTools.getWrapper(url, username, passwd, driverInstance, dbType);
		this.dbType = dbType;
		this.source = new String[]{url, username, passwd, driverInstance};
	}
	/**
	 * 按数据库类型返回表名的表示
	 * @param dbType    物理数据库类型:Oracle, DB2 ，mysql ，SQLServer等
	 * @param dblink    数据库链接
	 * @param tablelist 表名列表值
	 * @param alt       表名列表值别名
	 * @return
	 */
	public String getDatabaseTable(String dbType, String dblink, String tablelist, String users, String password, String alt){
	   // An empty type, MYSQL and unlisted types get the composed table name with no database
	   // lookup.
	   if(StringUtil.isNullOrEmpty(dbType)) {
		   return ParserAssistant.composeIntegratedAttribute(tablelist, alt);
	   }
	   if(StringUtil.isEqualIgnoreCase(dbType, "MYSQL")) {
		   return ParserAssistant.composeIntegratedAttribute(tablelist, alt);
	   }
	   if(StringUtil.isEqualIgnoreCase(dbType, "SQLSERVER")) {
		   // db_demo.gstaff
		   return resolveSynonym(dbType, dblink, tablelist, users, password, alt);
	   }
	   if(StringUtil.isEqualIgnoreCase(dbType, "ORACLE")) {
		   return resolveSynonym(dbType, dblink, tablelist, users, password, alt);
	   }
	   if(StringUtil.isEqualIgnoreCase(dbType, "ORACLE_OCI")) {
		   return resolveSynonym(dbType, dblink, tablelist, users, password, alt);
	   }
	   if(StringUtil.isEqualIgnoreCase(dbType, "DB2")) {
		   //db2inst1.gstaff
		   return resolveSynonym(dbType, dblink, tablelist, users, password, alt);
	   }
	   return ParserAssistant.composeIntegratedAttribute(tablelist, alt);
	}
	/**
	 * 按数据库类型缓存FilterWrapper, 并查询表名的同义词
	 */
	private String resolveSynonym(String dbType, String dblink, String tablelist, String users, String password, String alt) {
		// The cached wrapper is keyed by dbType (ignoring case) and by the dblink, database and
		// credentials it was made with.
		if(cachedWrapper == null || !StringUtil.isEqualIgnoreCase(cachedWrapper.dbType, dbType)
				|| !Arrays.equals(cachedWrapper.source, new String[]{dblink, tablelist, users, password})) {
			cachedWrapper = new FilterWrapper(dbType, dblink, tablelist, users, password);
		}
		// With no data source, the plain table name is returned without alt.
		if(cachedWrapper == null || cachedWrapper.dataSourceWrapper == null) {
			return tablelist;
		}
		String orTableName = cachedWrapper.dataSourceWrapper.getSynonym(tablelist, users, alt);
		return orTableName;
	}
	/**
	 * 对dblink的调整.
	 * 提供数据库链接的本质作用就是，当出现非对应归属属性的或关系的行为时，也就是出现跨数据库连接的作用时，
	 * 需要提供对方的数据库链接.
	 * 1.对SQLSERVER的处理服务器连接, link  <==> use db_demo
	 * 2.认为相同的数据库不需要设置links，如果只有一组同样的数据库连接，对跨库没有多大的用处
	 * 3.对于MYSQL的处理服务器连接用 默认类型,SHOW FULL TABLES; <==> select * from table.tablelist
	 * @param dataSourceWrapper
	 * @param dblinks
	 * @throws VIGException 
	 */
	public static void dblink(DataSourceWrapper dataSourceWrapper, String[][] dblinks) throws VIGException {
		// Null or fewer than two link rows sets nothing, since a single connection gives no
		// cross-database use.
		if(StringUtil.getLength(dblinks) < 2) return;//当为null或者小于2时
		if(dataSourceWrapper == null) return;
		String[][] links = null;
		for(int i=0; i < dblinks.length; i++){
			if((dblinks[i]) == null) continue;
			String dbtype = StringUtil.getCell(dblinks[i], 0);
			// MYSQL rows and rows matching the cache database are left out of the links.
			if(!StringUtil.isEqualIgnoreCase(dbtype, "MYSQL")
				   && !MediatorDatabaseService.isSameCachedb(dblinks[i], VigConfig.getCacheDBMeta())) {
				StringUtil.getCell(dblinks[i], 1);
				/*
				 * user: 用户,databasename:schema, DBLINK:db_demo, PASSWORD: 密码
				 */
				String user = StringUtil.getCell(dblinks[i], 2);
				String databasename = StringUtil.getCell(dblinks[i], 3);
				String dblink = StringUtil.getCell(dblinks[i], 4);
				String password = StringUtil.getCell(dblinks[i], 5);
				links = StringUtil.appendToArray(links, new String[]{user, databasename, dblink, password});
			}
		}
		// links is still null here when every row was skipped.
		dataSourceWrapper.setDatabaseLinkSynonym(links);
	}
}

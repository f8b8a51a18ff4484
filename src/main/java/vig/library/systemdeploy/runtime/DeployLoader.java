/*
 * Holds three lists of table names for one configuration: all tables, synchronized tables and
 * community tables. Each list is the one Config loads for configName, merged with the matching
 * TableSchema list read from the XML path when style is 0; any other style uses the Config lists
 * alone. fresh rebuilds the lists, storeTableList writes them back through Config, and
 * getTableIndex gives the position that GateWay hands to DeployInit. GateWayFactory caches
 * instances per path and style.
 */
package vig.library.systemdeploy.runtime;

import vig.core.exception.EnvException;
import vig.core.exception.VIGException;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.databasedeploy.TableSchema;

public class DeployLoader
{
	private String configName = null;

	private String[] tableNames = null;
	private String[] synchronizeTables = null;
	private String[] communityTables = null;

	public DeployLoader(String xmlPath, int style) 
	{
		configName = xmlPath;		
		if(style==0)
		{
			loadSchema(configName);
		}
		else
			applySchema((TableSchema)null);
	}
	
	public static DeployLoader getInstance(String xmlPath)
	{
		return GateWayFactory.getDLInstance(xmlPath);
	} 
		
	public static DeployLoader getInstance(String xmlPath, int style)
	{
		return GateWayFactory.getDLInstance(xmlPath, style);
	}
	
	
	
		private void loadSchema(String xmlPath)
		{
			TableSchema tschema = null;
			try
			{
				// If the schema cannot be read, the error is only printed, and applySchema then
				// builds the lists from Config alone with a null schema.
				tschema = TableSchema.getInstance(xmlPath);
			}
			catch(Exception exp)
			{
				System.out.println(exp.getMessage());
			}
			applySchema(tschema);
		}
		
		private void applySchema(TableSchema tschema)
		{
			tableNames = StringUtil.appendToDistinctArray(
				loadTableList(), 
				tschema == null ? null : tschema.getTablenameList(),
				true);
			synchronizeTables = StringUtil.appendToDistinctArray(
				loadSynchronizeTable(),
				tschema == null ? null : tschema.getSynchronizeTable(),
				true);
			communityTables = StringUtil.appendToDistinctArray(
				loadCommunityTable(),
				tschema == null ? null : tschema.getCommunityTable(),
				true);
		}
	
		
		public void fresh(String _xmlPath)
		{
			fresh(_xmlPath, 0);
		}
		
		/**
		 * The schema is read from _xmlPath, but the Config lists still come from the configName
		 * set in the constructor, so the two sources can differ.
		 */
		public void fresh(String _xmlPath, int style)
		{
			tableNames = null;
			synchronizeTables = null;
			communityTables = null;
			
			if(style==0)
			{
				loadSchema(_xmlPath);
			}
			else
				applySchema((TableSchema)null);
		}
	
		/**
		 * A null or empty name returns false without consulting the list.
		 */
		public boolean isSynchronizeTable(String tablename)
		{
			if(StringUtil.isNullOrEmpty(tablename))
				return false;
			return StringUtil.isElementIgnoreCase(
				synchronizeTables, tablename);
		}
	
	  public boolean isCommunityTable(String tablename)
	  {
			if(StringUtil.isNullOrEmpty(tablename))
				return false;
			return StringUtil.isElementIgnoreCase(
				communityTables, tablename);
	  }


	/**
	 * 根据表名获取表在列表中的索引
	 * @param table_name 表名
	 * @return 返回索引
	 */
	public int getTableIndex(String table_name)
		throws VIGException
	{
		// The index is a position in tableNames, so the value GateWay passes to DeployInit depends
		// on the order of that list.
		int ret = StringUtil.getIndex(
				tableNames, 
				table_name);
		if(ret==-1)
			throw new EnvException(vig.library.systemdeploy.exception.RuntimeException.TABLE_NOFOUND, 
						table_name+" no found!",
						"getTableIndex()",
						"DeployLoader");
		return ret;
	}

	/**
	 * Returns the field's own array, so a caller that changes it changes this loader's list.
	 */
	public String[] getTableList()
	{
		return tableNames;
	}


	/**
	 * 装载所有表的值
	 */
	private synchronized String[] loadTableList() 
	{
		return vig.library.systemdeploy.databasedeploy.Config.loadTableList(configName);
	}

	/**
	 * 装载所有同步表
	 */
	public synchronized String[] loadSynchronizeTable()
	{
		return vig.library.systemdeploy.databasedeploy.Config.loadSynchronizeTable(configName);
	}

	/**
	 * 装载所有社区表
	 */
	public synchronized String[] loadCommunityTable()
	{
		return vig.library.systemdeploy.databasedeploy.Config.loadCommunityTable(configName);
	}
	
	
	/**
	 * 存储所有表列表
	 */
	public synchronized void storeTableList()
	{
		vig.library.systemdeploy.databasedeploy.Config.refreshTableList(configName, tableNames);
		vig.library.systemdeploy.databasedeploy.Config.refreshSynchronizeTable(configName, synchronizeTables);
		vig.library.systemdeploy.databasedeploy.Config.refreshCommunityTable(configName, communityTables);
	}

	/**
	 * 添加一个表名到列表中
	 * 
	 * @param tableName 表名
	 */
	public synchronized void putToTableList( String tableName) 
	{
		// Only tableNames changes here, and fresh rebuilds it from Config and the schema, so
		// storeTableList must run first for the name to be kept.
		tableNames = 
			StringUtil.appendToDistinctArray(
				tableNames, 
				tableName, 
				true);
	}

}

/*
 * Registers database tables as resources, using one database connection and one application's
 * table schema. setEnv stores the connection settings and creates the system database at once
 * through SystemInitializer. constructTableDeploy or constructTableRegister then picks the
 * TableSchema and fixes the attribute-name arrays that set the row order of every name/value pair
 * array built later. Deployment builds the base pairs with getSystemResourceBasicPairs and gets a
 * column schema, either from the live database or from the normalized TableSchema. Both go to
 * SystemResource.CreateResource. The sessionContainer and systemResource fields are not assigned
 * in this class; TableDeploy sets them before it deploys.
 */
package vig.library.systemdeploy.databasedeploy;

import vig.core.SessionContainer;
import vig.core.communityservice.NodeLoader;
import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.physicsserviceproxy.PhysicsServiceFactory;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.vrengine.query.Query;
import vig.library.systemdeploy.runtime.DeployLoader;
import vig.utility.initializer.SystemInitializer;
import vig.utility.repl.ReplicManage;
import vig.utility.resource.SystemResource;
import vig.utility.resource.VRFactory;

/**
 * Table codes come from DeployInit.getInstance(appName), not from the state this object inherits
 * from DeployInit.
 */
public class DeployCommon extends DeployInit
{
	/**
	 * Session handed to VRFactory; initVirtualRelation stores the "groupby", "having" and
	 * "orderby" clauses in it.
	 */
	SessionContainer sessionContainer=null;
	TableSchema schema=null;
	SystemResource systemResource=null;
	/**
	 * Connection settings are assigned together by setEnv; canDeploy requires all of them except
	 * dbPasswd to be non-empty.
	 */
	public String DataBaseIP=null;
	public String DataBasePort=null;
	public String dbName=null;
	public String dbUser=null;
	public String dbPasswd=null;
	public String dbType=null;
	public PhysicsService ps=null;
	public boolean AllocateVid=true;
	
	/**
	 * Names giving the row order of the base pairs; setDescription finds the "description" row by
	 * searching this array.
	 */
	public String[] SystemResourceBasicAttributeIndex=null;
	public String[] SystemResourceAttributesIndex=null;
	/**
	 * Both are read from NodeLoader once, when the object is created.
	 */
	public String[] nodes=NodeLoader.getInstance().getNodeID();	
	public String localnode=NodeLoader.getInstance().getLocalNodeID();
	public String appName=null;
	
	public DeployCommon()
	{
		new ReplicManage();
		// The local physics service lists table names, reads table metadata and creates the system
		// database.
		this.ps=PhysicsServiceFactory.getPhysicsService(SystemUtil.getLocalIP(),SystemUtil.getLocalPort());
	}
	
	public void setEnv(String dbType,String dbIP, String dbPort, String dbName,String dbUser,String dbPasswd)
	{
		this.dbType=dbType;
		this.DataBaseIP=dbIP;
		this.DataBasePort=dbPort;
		this.dbName=dbName;
		this.dbUser=dbUser;
		this.dbPasswd=dbPasswd;
		// The database is created as soon as the settings are stored, so every argument must be
		// final before this call.
		initSystemDatabase();
	}
	
	public void constructTableDeploy(String appName)
	{
		this.appName=appName;
		this.schema=TableSchema.getInstance(appName);
		// The ten system names follow the schema's own names, in the exact order that the
		// five-argument getSystemResourceBasicPairs writes its values after the schema cells.
		SystemResourceBasicAttributeIndex=StringUtil.appendToArray(schema.SchemaBasicAttributeIndex, new String[]{"derivation", "resURI", "resURIPort", "dbType", "dbName", "dbUid", "dbPasswd", "alias", "vid", "sid"});	
		SystemResourceAttributesIndex=StringUtil.appendToArray(schema.SchemaAttributesIndex, new String[]{"sn"});
		initTablesSchema();
	}
	
	public void constructTableRegister(String appName)
	{
		this.appName=appName;
		this.schema=TableSchema.getInstance(appName);
		// This fixed list matches the 13 pairs of the three-argument getSystemResourceBasicPairs,
		// so "description" resolves to row 2; register mode does not normalize table schemas.
		SystemResourceBasicAttributeIndex=new String[]{"name", "tablename", "description", "derivation", "resURI", "resURIPort", "dbType", "dbName", "dbUid", "dbPasswd", "alias", "vid", "sid"};	
		SystemResourceAttributesIndex=new String[]{"cname", "type", "length", "precision", "isNull", "defaultValue", "primaryKey", "name", "sn"};
	
	}
	

	/**
	 * Converts the caller's array in place. A null or empty array is returned unchanged, so
	 * TableDeploy falls back to all nodes only when it is null.
	 */
	public String[] ipToNodeid(String[] ips)
	{
		if(ips==null || ips.length==0)
			return ips;
		for(int i=0;i<ips.length;i++)
		{
			ips[i]=NodeLoader.getInstance().getNodeIDFromIp(ips[i]);
		}
		return ips;		
	}
	
	
	
	public void setDescription(String[][] attributes, String description)
	{
		int index;

		if ((index = StringUtil.getIndexIgnoreCase(this.SystemResourceBasicAttributeIndex, "description")) < 0)
			return;
		if (StringUtil.isNullOrEmpty(description))
			return;

		attributes[index][1] = StringUtil.init(attributes[index][1], "") + "(" + description + ")";
	}

	public void setName(String[][] attributes)
	{
	}

	public String getAppName()
	{
		return this.appName;
	}

	/**
	 * Case-insensitive position of the table in DeployLoader's list. For example, "ORDER" in
	 * ["user","order"] gives 1; an unknown name falls back to sequence number 0.
	 */
	public int getTotalEffectiveIndex(String resourceName)
	{
		int i = StringUtil.getIndexIgnoreCase(DeployLoader.getInstance(this.appName).getTableList(), resourceName);
		if (i < 0)
			i = 0;
		return i;
	}
	/**
	 * An unknown name gets the list length, the next free sequence number. For ["user","order"], a
	 * new table gets 2, which matches its later append through putToTableList.
	 */
	public int getTotalEffectiveIndexForRegister(String resourceName)
	{
		int i = StringUtil.getIndexIgnoreCase(DeployLoader.getInstance(this.appName).getTableList(), resourceName);
		if (i < 0)
			i = StringUtil.getLength(DeployLoader.getInstance(this.appName).getTableList());
		if (i < 0)
			i = 0;
		return i;
	}

	/**
	 * Normalizes each table's column rows in place. Type names become numeric type codes first.
	 * Short rows then get their missing cells filled with force, and every row gets defaults for
	 * key, uniqueness, input type, default value and precision.
	 */
	public void initTablesSchema()
	{
		String[][][] schemas;
		int index;

		if ((schemas = this.schema.getTablesSchema()) == null || schemas.length == 0)
			return;

		int typei = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "type");

		for (int i = 0; i < schemas.length; i++)
		{
			if (schemas[i] == null)
				continue;

			// A type cell is converted only when it is not the row's last cell.
			if (typei >= 0)
				for (int j = 0; j < schemas[i].length; j++)
					if ((schemas[i][j] != null) && (typei < schemas[i][j].length - 1))
						schemas[i][j][typei] = String.valueOf(ResourceUtil.getAttributeType(schemas[i][j][typei]));

			for (int j = 0; j < schemas[i].length; j++)
			{
				if (schemas[i][j] == null)
					continue;

				int colLength = 0;
				boolean isReverse = false;
				// Rows of at most two cells get name, type and length filled with force, and the
				// later defaults are forced for them too.
				if (StringUtil.getLength(schemas[i][j]) <= 2)
				{
					isReverse = true;

					index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "name");
					schemas[i][j] = fillColumn(schemas[i][j], index, "", true);

					index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "type");
					schemas[i][j] = fillColumn(schemas[i][j], index, "", true);

					index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "length");
					schemas[i][j] = fillColumn(schemas[i][j], index, "", true);

				}
				else if (StringUtil.getLength(schemas[i][j]) <= 3)
				{
					isReverse = true;

					index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "type");
					schemas[i][j] = fillColumn(schemas[i][j], index, "", true);

					index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "length");
					schemas[i][j] = fillColumn(schemas[i][j], index, "", true);
				}
				index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "primaryKey");
				schemas[i][j] = fillColumn(schemas[i][j], index, "0", isReverse);

				index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "unique");
				schemas[i][j] = fillColumn(schemas[i][j], index, "0", isReverse);

				index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "inputType");
				schemas[i][j] = fillColumn(schemas[i][j], index, String.valueOf(0), isReverse);

				index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "defaultValue");
				schemas[i][j] = fillColumn(schemas[i][j], index, "", isReverse);

				index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "precision");
				schemas[i][j] = fillColumn(schemas[i][j], index, "0", isReverse);

				// The reference column is always filled with null and without force, whatever the
				// row's length.
				index = StringUtil.getIndex(this.schema.SchemaAttributesIndex, "reference");
				schemas[i][j] = fillColumn(schemas[i][j], index, null, false);
			}
		}
	}

	/**
	 * Always passes "" as the third argument of StringUtil.fill; isForce is passed through
	 * unchanged.
	 */
	public String[] fillColumn(String[] schemas, int i, String defaultvalue, boolean isForce)
	{
		return StringUtil.fill(schemas, i, "", defaultvalue, isForce);
	}

	/**
	 * A null or empty name is never a synchronized, community or virtual table; the next two
	 * methods follow the same rule.
	 */
	public boolean isSynchronizeTable(String resourceName)
	{
		if (StringUtil.isNullOrEmpty(resourceName))
			return false;
		return StringUtil.isElement(this.schema.getSynchronizeTable(), resourceName);
	}

	public boolean isCommunityTable(String resourceName)
	{
		if (StringUtil.isNullOrEmpty(resourceName))
			return false;
		return StringUtil.isElement(this.schema.getCommunityTable(), resourceName);
	}

	public boolean isVirtualTable(String resourceName)
	{
		if (StringUtil.isNullOrEmpty(resourceName))
			return false;
		return StringUtil.isElement(this.schema.getVirtualTable(), resourceName);
	}

	/**
	 * Returns null when the schema has no view query for this resource.
	 */
	public String[] getReferenceRelation(String resourceName)
	{
		Query viewQuery;

		if ((viewQuery = this.schema.getViewQuery(resourceName)) == null)
			return null;

		return viewQuery.getReferencedRelation();
	}

	/**
	 * Copies the non-empty group-by, having and order-by clauses of the view query into the
	 * session, then updates the resource's base info. Without a view or without any clause,
	 * ModifyVRBaseInfo is never called. Exceptions are printed and swallowed.
	 */
	public void initVirtualRelation(String resId, String resourceName)
	{
		Query viewQuery;

		if ((viewQuery = this.schema.getViewQuery(resourceName)) == null)
			return;

		String groupBy = viewQuery.getGroupBy();
		String having = viewQuery.getHaving();
		String orderBy = viewQuery.getOrderBy();

		if (StringUtil.isNullOrEmpty(groupBy) && StringUtil.isNullOrEmpty(having) && StringUtil.isNullOrEmpty(orderBy))
			return;

		if (!StringUtil.isNullOrEmpty(groupBy))
			this.sessionContainer.put("groupby", viewQuery.getGroupBy());
		if (!StringUtil.isNullOrEmpty(having))
			this.sessionContainer.put("having", viewQuery.getHaving());
		if (!StringUtil.isNullOrEmpty(orderBy))
			this.sessionContainer.put("orderby", viewQuery.getOrderBy());
		VRFactory fac = new VRFactory(this.sessionContainer);
		try
		{
			fac.ModifyVRBaseInfo(resId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}

	/**
	 * dbPasswd may be empty; the other five settings must be present.
	 */
	public boolean canDeploy()
	{
		if ((StringUtil.isNullOrEmpty(this.DataBaseIP)) || (StringUtil.isNullOrEmpty(this.DataBasePort)) || (StringUtil.isNullOrEmpty(this.dbType)) || (StringUtil.isNullOrEmpty(this.dbName)) || (StringUtil.isNullOrEmpty(this.dbUser)))
			return false;
		return true;
	}
	public String getRegisterDatabaseIP()
	{
		return this.DataBaseIP;
	}
	/**
	 * A remote node always resolves to its IP from NodeLoader. The local node uses DataBaseIP if
	 * set, else the host from the second cell of VigConfig.getVRMeta(). If that host is one of the
	 * local aliases, the node's registered IP is used instead.
	 */
	public String getActualDatabaseIP(String nodeid)
	{
		if (StringUtil.isEqual(nodeid, NodeLoader.getInstance().getLocalNodeID()))
		{
			if (!StringUtil.isNullOrEmpty(this.DataBaseIP))
				return this.DataBaseIP;
			String dbip = StringUtil.getCell(StringUtil.getHostAndPort(StringUtil.getCell(VigConfig.getVRMeta(), 1)), 0);
			if (StringUtil.isElementIgnoreCase(SystemUtil.local_alias_list, dbip))
				return NodeLoader.getInstance().getNodeIP(nodeid);
			return dbip;
		}
		return NodeLoader.getInstance().getNodeIP(nodeid);
		
	}

	/**
	 * The resource name is ignored; an empty dbName yields null.
	 */
	public String getActualDatabaseName(String resourceName)
	{
		if (!StringUtil.isNullOrEmpty(this.dbName))
			return this.dbName;
		return null;
	}
	public void initSystemDatabase()
	{	
		// The address becomes "ip:port" only when both are set, otherwise null.
		String[] dbinfo=new String[]{this.dbType,
				(!StringUtil.isNullOrEmpty(this.DataBaseIP)&&!StringUtil.isNullOrEmpty(DataBasePort))?this.DataBaseIP+":"+this.DataBasePort:null,
				this.dbName, this.dbUser, this.dbPasswd};		
		SystemInitializer.createDatabase(dbinfo, this.ps,false);
	}
	
	/**
	 * Registers tables that already exist in the configured database. Empty resourceNames means
	 * every table name the physics service lists. Virtual tables are skipped. resIPS is a single
	 * node id passed on as resIP, while metadata is always read from DataBaseIP and DataBasePort.
	 */
	public void deploySingleResource(String resIPS, String[] resourceNames)
	{
		try
		{
			String dbip =  getRegisterDatabaseIP();

			if ((resourceNames == null) || (resourceNames.length == 0))
				resourceNames = this.ps.getTableNames(dbip +":"+this.DataBasePort, getActualDatabaseName(null), this.dbUser, this.dbPasswd, this.dbType);
			if ((resourceNames == null) || (resourceNames.length == 0))
				return;

			for (int i = 0; i < resourceNames.length; i++)
			{

				String resourceName;
				if (StringUtil.isNullOrEmpty(resourceName = StringUtil.getCell(resourceNames, i)))
					continue;
				if (isVirtualTable(resourceName))
					continue;
				// The sequence number is computed before the name is added to DeployLoader, so a
				// new table takes the next free slot.
				String[][] resBaseInfo = getSystemResourceBasicPairs(
						getTotalEffectiveIndexForRegister(resourceName), 
						resourceName, resIPS);
				try
				{
					String[][] resSchema = VRFactory.getTableMeta(this.ps, dbip +":"+ this.DataBasePort, 
							getActualDatabaseName(null), this.dbUser, this.dbPasswd, this.dbType,
							resourceName);
                   
					String resId=this.systemResource.CreateResource(resBaseInfo,resSchema,false,SystemResource.Option_Force);
					 deployReplicaMapping(resId,DeployInit.getInstance(this.appName).getReplica());
					// The table is recorded only after CreateResource succeeds. A failing table
					// keeps no sequence number, and the loop moves on to the next one.
					DeployLoader.getInstance(this.appName).putToTableList(resourceName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
		catch (VIGException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Builds the 13 register-mode pairs. Derivation is always "R", and vid and sid are the same
	 * code for this node and sequence number.
	 */
	public String[][] getSystemResourceBasicPairs(int tableSN,String tablename, String resIP)
	{
		String dbtype = "R";
		String dbip = getActualDatabaseIP(resIP);
		String vid= DeployInit.getInstance(this.appName).getTableEncode(resIP,tableSN);
		String sid= vid;
		String[][] basePairs={{"name", tablename},{"tablename", tablename},{"description", ""},{"derivation", dbtype},{"resURI", dbip},{"resURIPort", this.DataBasePort},{"dbType", this.dbType},{"dbName", getActualDatabaseName(null)},{"dbUid", this.dbUser},{"dbPasswd", this.dbPasswd},{"alias", tablename},{"vid", vid},{"sid", sid}};
		setDescription(basePairs, dbip);
		setName(basePairs);
		return basePairs;
	}

	/**
	 * Returns null when the schema has no basic attributes. The first len rows copy cells 0..len-1
	 * of the schema row tableSN. The system values go on at the same counter j, so for len 3
	 * derivation lands in row 3, resURI in row 4, and sid in row 12 of 13.
	 */
	public String[][] getSystemResourceBasicPairs(int tableSN, String tablename, String resIP, boolean isSynchronize, int derivation)
	{
		String[][] schemaBasicPairs;
		if ((schemaBasicPairs = this.schema.getSchemaBasicAttribute()) == null)
			return schemaBasicPairs;

		String[][] pairs = new String[this.SystemResourceBasicAttributeIndex.length][2];
		int i = 0;
		int j = 0;

		int len = this.schema.SchemaBasicAttributeIndex.length;

		for (i = 0; i < this.SystemResourceBasicAttributeIndex.length; i++)
		{
			pairs[i][0] = this.SystemResourceBasicAttributeIndex[i];
			if (i < len)
			{
				// Pads the shared schema row in place so that cell j exists before it is read.
				schemaBasicPairs[tableSN] = fillColumn(schemaBasicPairs[tableSN], j, "", false);

				pairs[i][1] = StringUtil.getCell(schemaBasicPairs, tableSN, j++);
			}
		}

		String dbtype = "R";
		// Derivation is "C" when the target node is the local node, otherwise "R".
		if (StringUtil.isEqual(resIP, this.localnode))
			dbtype = "C";

		String dbip = getActualDatabaseIP(resIP);
		// The code uses the table's position in DeployLoader, not tableSN.
		String vid= DeployInit.getInstance(this.appName).getTableEncode(resIP,getTotalEffectiveIndex(tablename));
		String sid= vid;

		pairs[(j++)][1]=dbtype;
		pairs[(j++)][1]=dbip;
		pairs[(j++)][1]=this.DataBasePort;
		pairs[(j++)][1]=this.dbType;
		// With derivation 1 and synchronizing on, the dbName slot is skipped and stays null. With
		// derivation 2 it is always written. getActualDatabaseName ignores its argument.
		if (derivation == 1)
		{
			if (!isSynchronize)
				pairs[(j++)][1]= getActualDatabaseName(StringUtil.getCell(schemaBasicPairs, tableSN, 1));
			else
				j++;
		}
		else if (derivation == 2)
		{
			pairs[(j++)][1]=getActualDatabaseName(StringUtil.getCell(schemaBasicPairs, tableSN, 1));
		}
		
		pairs[(j++)][1] = this.dbUser;
		pairs[(j++)][1] = this.dbPasswd;
		// The alias comes from cell 0 of the schema row.
		pairs[(j++)][1] = StringUtil.getCell(schemaBasicPairs, tableSN, 0);
		pairs[(j++)][1] = vid;
		// The last write does not advance j, so j ends on the final row.
		pairs[(j)][1] = sid;
		setDescription(pairs, dbip);
		setName(pairs);

		return pairs;
	}
	
	public void deployReplicaMapping(String rid,int Replica)throws VIGException
	{
		
	}
}

/*
 * Maps a logical table name to an encoded physical name for a community and node. The public entry
 * points fill in the system community, or the community's node from NodeLoader. The private
 * getTableEncode then validates both values; for synchronized tables it switches to the local
 * node, and also to the system community when the table is not a community table. encodeTable
 * looks up the table index and asks DeployInit for a random code, or a master code when master is
 * set, before Encode.encode joins it with the community.
 */
package vig.library.systemdeploy.runtime;

import vig.core.communityservice.NodeLoader;
import vig.core.exception.EnvException;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.databasedeploy.DeployInit;

public class GateWay
{
	private DeployLoader loader = null;
	public boolean master = false;

	private DeployInit deployInit = null;

	public GateWay()
	{
	}

	/**
	 * Style 1 builds the loader from the Config lists only, without reading a TableSchema.
	 */
	public GateWay(String _configName) 
	{
		
			loader = DeployLoader.getInstance(_configName, 1);
			deployInit = DeployInit.getInstance(_configName);
	}
	
	public static GateWay getInstance(String xmlPath)
	{
		return GateWayFactory.getGWInstance(xmlPath);
	} 
		
	/**
	 * 根据表名和系统社区编号，生成在该社区的数据库表名
	 */
		public String getTableEncode(String tablename)
			throws VIGException
		{
				return getTableEncode(Encode.getSystemCommunity(), tablename);
		}
		
	  public String getTableEncode(String community, String tablename)
			throws VIGException
	  {
	  		String nodeid=NodeLoader.getInstance().getNode(community);
	  	return getTableEncode(community, nodeid, tablename);
	  }
	    
	  private String getTableEncode(String community, String nodeid, String tableName)
			throws VIGException
	  {
			if(!Encode.isNode(nodeid))
					throw new EnvException(
							vig.library.systemdeploy.exception.RuntimeException.NODE_NOFOUND_ERR,
							community+" 的节点没有找到, 或者该社区不存在!",
							"getOptimizedTable()",
							"GateWay");
			
			if(!Encode.isCommunity(community))
			{
					throw new EnvException(
							vig.library.systemdeploy.exception.RuntimeException.COMMUNITY_NOFOUND_ERR,
							community+" 社区编号是无效的值, 或者该社区不存在!",
							"getOptimizedTable()",
						"GateWay");
			}


			boolean syntag = loader.isSynchronizeTable(tableName);
						boolean comtag = loader.isCommunityTable(tableName);
						
						// Tables that are not synchronized keep the node and community they were
						// given.
						if(syntag&&comtag)
			{
				nodeid = NodeLoader.getInstance().getLocalNodeID();
			}
			else if(syntag&&!comtag)
			{
				nodeid = NodeLoader.getInstance().getLocalNodeID();
				community = Encode.getSystemCommunity();
			}
						
				
			return encodeTable(nodeid, community, tableName);
		}
	  /**
	   * A valid community and node are encoded directly. A valid community alone gets its node
	   * from NodeLoader, and a valid node alone uses the system community; otherwise both are
	   * defaulted.
	   */
	  public String getDefinedTable(String nodeid, String community, String tablename)
			throws VIGException
	  {
	  	if(Encode.isCommunity(community)&&Encode.isNode(nodeid))
	  		return encodeTable(nodeid, community, tablename);
	  	
	  	if(Encode.isCommunity(community)) 
	  		return getTableEncode(community, tablename);
	  	
	  	if(Encode.isNode(nodeid))
	  		return encodeTable(nodeid, Encode.getSystemCommunity(), tablename);
	  	
	  	return getTableEncode(tablename);
	  }
		

		private String encodeTable( String nodeid, String community, String tableName)
			throws VIGException
		{	
			community = Encode.standardCode(community, Encode.cLen);
					
			String cipher = null;
			try{
				int ind = loader.getTableIndex(tableName);
							if(!master)
				cipher = deployInit.getRandomTableEncode(community, nodeid, ind, null);
							else
								cipher = deployInit.getMasterTableEncode(nodeid, ind);
				}
				catch(VIGException cme)
				{
					// A name missing from the table list is still accepted when Encode.isObject
					// holds for it, and it is then used unchanged as the code.
					if(Encode.isObject(tableName))
						cipher = tableName;
					else
						throw cme;
				}
				// An empty code yields null instead of an encoded name.
				if(StringUtil.isNullOrEmpty(cipher))
					return null;
			
			return Encode.encode(community, cipher, Encode.resourceFlag);
		}
		
}

/*
 * Deploys the tables declared in an application's TableSchema as resources, either in the system
 * community or in a named community. The constructor runs constructTableDeploy, so the schemas are
 * normalized before any deployment. deployResources picks the session, creates a SystemResource
 * that shares the attribute index and replica count, and filters the schema rows by name and
 * community kind. deploySingleResource then creates one resource per target node.
 */
package vig.library.systemdeploy.databasedeploy;

import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.utility.resource.SystemResource;

public class TableDeploy extends DeployCommon
{
	public TableDeploy(String appName)
	{
		super();
		this.constructTableDeploy(appName);
	}

	public void deploySystemResource(String[] resourceNames, String[] ips)
	{
		String community = Encode.getSystemCommunity();
		deployResources(community, resourceNames, ips, false);
	}

	public void deployCommunityResource(String community, String[] resourceNames, String[] resIPS)
	{
		deployResources(community, resourceNames, resIPS, true);
	}

	/**
	 * Returns silently when there are no nodes or the database settings are incomplete.
	 * Synchronizing deploys only community tables; the system path deploys only non-community
	 * tables.
	 */
	private void deployResources(String community, String[] resourceNames, String[] resIPS, boolean isSynchronize)
	{
		if ((this.nodes == null) || (this.nodes.length == 0))
			return;
		if (!canDeploy())
			return;

		try
		{
			// The community is padded to Encode.cLen before its session is looked up.
			String communityD = Encode.standardCode(community, Encode.cLen);
			if (isSynchronize)
				this.sessionContainer = RuntimeSystem.getCommunitySessionContainer(communityD);
			else
				this.sessionContainer = RuntimeSystem.getSystemSessionContainer();

			this.systemResource = new SystemResource(this.sessionContainer);
			(this.systemResource).SystemResourceAttributesIndex=this.SystemResourceAttributesIndex;

			this.systemResource.Replica=DeployInit.getInstance(this.appName).getReplica();

			String[][] schemaBasicPairs = this.schema.getSchemaBasicAttribute();

			// i indexes both the basic-attribute rows and getTablesSchema, which TableSchema keeps
			// the same length.
			for (int i = 0; i < schemaBasicPairs.length; i++)
			{
				if (schemaBasicPairs[i] == null || schemaBasicPairs[i].length == 0)
					continue;

				String resourceName = this.schema.getIndexTablename(i);

				// A null name list selects every table in the schema.
				if ((!StringUtil.isNull(resourceNames)) && (!StringUtil.isElement(resourceNames, resourceName)))
					continue;
				if (isSynchronize ? isCommunityTable(resourceName) : !isCommunityTable(resourceName))
					deploySingleResource(i, i, resourceName, resIPS, isSynchronize);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Row index and tableSN are the same value when called from deployResources.
	 */
	public void deploySingleResource(int index, int tableSN, String resourceName, String[] resIPS, boolean isSynchronize)
	{
		try
		{
			 
			// A null list means every known node; an empty list creates nothing.
			if ((resIPS = ipToNodeid(resIPS)) == null)
				resIPS = this.nodes;

			for (int i = 0; i < resIPS.length; i++)
			{
				if (StringUtil.isNullOrEmpty(resIPS[i]))
					continue;

				// A community table that is not synchronized is created only on the local node.
				if ((!isSynchronizeTable(resourceName)) && (isCommunityTable(resourceName)) && (!StringUtil.isEqual(resIPS[i], this.localnode)))
					continue;

				try
				{
				// Derivation 1 leaves dbName empty in synchronized deployments.
				String[][] resBaseInfo = getSystemResourceBasicPairs(index, resourceName, resIPS[i],isSynchronize,1);
				String[][] resSchema = this.schema.getTablesSchema()[tableSN];
				if (!isVirtualTable(resourceName))
					//create common table
					this.systemResource.CreateResource(resBaseInfo, resSchema, false, SystemResource.Option_Force);
				else
				{
					
					// Virtual tables are created with their referenced relations, then get a
					// replica mapping and their view clauses. A failure on one node is printed,
					// and the other nodes still run.
					String resId=this.systemResource.CreateResource(1, getReferenceRelation(resourceName), resBaseInfo, resSchema, false, SystemResource.Option_Force);
					
					deployReplicaMapping(resId,DeployInit.getInstance(this.appName).getReplica());
					
					initVirtualRelation(resId, resourceName);
				}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}

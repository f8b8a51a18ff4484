/*
 * Creates database resources for schema tables on the local node, under either the system
 * community or a named community. Both public entry points feed deployResources, which picks the
 * session container, builds the shared systemResource from inherited fields and hands each
 * selected table row to deploySingleResource. That method creates plain tables directly, and
 * creates virtual tables together with their replica mapping and relation setup. Errors are
 * printed and swallowed, so callers get no failure signal.
 */
package vig.library.systemdeploy.databasedeploy;

import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.utility.resource.SystemResource;

/**
 * <p>Description: 建立数据表，供数据库中新增加表或新配置schema初始化时调用 </p>
 */

public class TableDeploy2 extends DeployCommon{

    public TableDeploy2(String schema) {
        constructTableDeploy(schema);
    }

    public void deploySystemResource(String[] tables, String[] ips){

        deployResources(Encode.getSystemCommunity(), tables, ips, false);

    }

    public void deployCommunityResource(String community, String[] tables, String[] ips){

        deployResources(community, tables, ips, true);

    }

    /**
     * Nothing happens without configured nodes or when canDeploy() refuses. A table list that
     * StringUtil.isNull reports as null selects every table; otherwise only rows whose tablename
     * column appears in the list are deployed. Any exception ends the whole loop, so tables after
     * a failing one are skipped.
     */
    private void deployResources(String community, String[] tables, String[] ips, boolean community_or_system){
        if(nodes == null || nodes.length == 0) return;
        if(!canDeploy()) return;

        try{
            // i indexes both the basic-attribute rows and getTablesSchema(), which TableSchema
            // keeps the same length.
            String[][] schemaBasicAttributes;
            String indexTablename;

            String communityKey = Encode.standardCode(community, Encode.cLen);

            // sessionContainer and systemResource are inherited fields, and deploySingleResource
            // reads systemResource, so both must be set here before the loop starts.
            if(community_or_system){
                sessionContainer = RuntimeSystem.getCommunitySessionContainer(communityKey);
            }
            else{
                sessionContainer = RuntimeSystem.getSystemSessionContainer();
            }
            systemResource = new SystemResource(sessionContainer);
            systemResource.SystemResourceAttributesIndex = SystemResourceAttributesIndex;
            systemResource.Replica = DeployInit.getInstance(appName).getReplica();

            schemaBasicAttributes = schema.getSchemaBasicAttribute();

            for(int i = 0; i < schemaBasicAttributes.length; i++){
                // Null or empty rows are skipped: with three basic rows where the middle one is
                // null, only tables 0 and 2 are deployed.
                if(schemaBasicAttributes[i] == null || schemaBasicAttributes[i].length == 0) continue;

                indexTablename = schema.getIndexTablename(i);
                if(StringUtil.isNull(tables) || StringUtil.isElement(tables, indexTablename)){

                    deploySingleResource(i, i, indexTablename, ips);

                }//if
            }//for
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works only with a systemResource already prepared by deployResources. ipToNodeid(ips) picks
     * the target nodes and falls back to all configured nodes when it yields null. Of those, only
     * ids equal to localnode are acted on, so a list without the local node creates nothing, and a
     * list naming it twice creates the resource twice with Option_Force.
     */
    public void deploySingleResource(int indexSchemaBasic, int indexSchemaTable, String tablename, String[] ips){

        try{
            String[] nodeids = ipToNodeid(ips);
            if(nodeids == null) nodeids = nodes;
            String[][] pairs;
            String[][] schemaPair;
            String resourceName;

            for(int index = 0; index < nodeids.length; index++){
                if(StringUtil.isNullOrEmpty(nodeids[index])) continue;
                if(!StringUtil.isEqual(nodeids[index], localnode)) continue;
                pairs = getSystemResourceBasicPairs(indexSchemaBasic, tablename, nodeids[index], false, 2);
                // The attribute pairs and the column schema use the same row index.
                schemaPair = schema.getTablesSchema()[indexSchemaTable];
                if(!isVirtualTable(tablename)){
                	systemResource.CreateResource(pairs, schemaPair, false, SystemResource.Option_Force);
                }
                else{
                    // Creating a virtual table returns the resource name, which the replica
                    // mapping and relation setup below both need, so those calls must follow this
                    // one.
                    resourceName = systemResource.CreateResource(1,
                                   getReferenceRelation(tablename), pairs, schemaPair,
                                   false, SystemResource.Option_Force);
                    deployReplicaMapping(resourceName, DeployInit.getInstance(appName).getReplica());
                    initVirtualRelation(resourceName, tablename);
                }

            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }
}

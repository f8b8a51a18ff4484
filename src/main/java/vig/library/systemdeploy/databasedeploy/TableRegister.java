/*
 * Registers schema tables as resources under the system community or a given community, optionally
 * limited to nodes derived from IP addresses. Each registerTable overload calls registerResources,
 * which builds a systemResource for the chosen session container. It then runs the inherited
 * deploySingleResource once per selected node id. Failures are printed, not thrown.
 */
package vig.library.systemdeploy.databasedeploy;

import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.utility.resource.SystemResource;

public class TableRegister extends DeployCommon{

    public TableRegister(String schema) {
        constructTableRegister(schema);
    }

    public void registerTable(String[] tables){

        registerResources(Encode.getSystemCommunity(), tables, null, false);

    }

    public void registerTable(String community, String[] tables){

        registerResources(community, tables, null, true);

    }

    public void registerTable(String community, String[] tables, String[] ips){

        registerResources(community, tables, ips, true);

    }

    /**
     * Without IPs, or when ipToNodeid yields null, every configured node is a target. The system
     * path registers on each non-empty node id, while a community path acts only on the node equal
     * to localnode.
     */
    private void registerResources(String community, String[] tables, String[] ips, boolean community_or_system){
        if(nodes == null || nodes.length == 0) return;
        if(!canDeploy()) return;

        try{
            String communityKey = Encode.standardCode(community, Encode.cLen);

            if(community_or_system){
                systemResource = new SystemResource(RuntimeSystem.getCommunitySessionContainer(communityKey));
            }
            else{
                systemResource = new SystemResource(RuntimeSystem.getSystemSessionContainer());
            }

            systemResource.SystemResourceAttributesIndex = SystemResourceAttributesIndex;
            systemResource.Replica = DeployInit.getInstance(appName).getReplica();

            String[] nodeids = ipToNodeid(ips);
            if(nodeids == null) nodeids = nodes;

            for(int index = 0; index < nodeids.length; index++){
                if(StringUtil.isNullOrEmpty(nodeids[index])) continue;

                if(!community_or_system || StringUtil.isEqual(nodeids[index], localnode)){
                    deploySingleResource(nodeids[index], tables);
                }
            }//for
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
    }
}

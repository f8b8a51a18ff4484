/*
 * Registers schema tables as resources like TableRegister, but only on the local node, in both the
 * system and the community case. Each registerTable overload routes to registerLocalResources,
 * which builds a systemResource over the chosen session container. It then calls the inherited
 * deploySingleResource for matching node ids. Exceptions are printed and swallowed.
 */
package vig.library.systemdeploy.databasedeploy;

import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.utility.resource.SystemResource;

public class TableRegister2 extends DeployCommon{

    public TableRegister2(String schema) {
        constructTableRegister(schema);
    }

    public void registerTable(String[] tables){

        registerLocalResources(Encode.getSystemCommunity(), tables, null, false);

    }

    public void registerTable(String community, String[] tables){

        registerLocalResources(community, tables, null, true);

    }

    public void registerTable(String community, String[] tables, String[] ips){

        registerLocalResources(community, tables, ips, true);

    }

    /**
     * Returns early with no nodes or when canDeploy() is false. Node ids come from the IPs or,
     * when that yields null, from all configured nodes. Empty ids and ids other than localnode are
     * skipped, so nodes {n1, n2} with localnode n2 register once, on n2.
     */
    private void registerLocalResources(String community, String[] tables, String[] ips, boolean community_or_system){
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

                if(StringUtil.isEqual(nodeids[index], localnode)){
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

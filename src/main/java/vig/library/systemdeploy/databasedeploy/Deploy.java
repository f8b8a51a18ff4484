/*
 * Drives the deployment of an application's tables by pairing a TableRegister with a TableDeploy
 * built for the same application name. Connection settings, replica count and distance are pushed
 * to both; a deploy call then registers the tables, deploys them, and finally has the
 * application's DeployLoader store its table list. Settings must be applied before deploy, since
 * deploy itself passes none.
 */
package vig.library.systemdeploy.databasedeploy;

import vig.core.configure.VigConfig;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.runtime.DeployLoader;

public class Deploy {

    private TableRegister tableRegister = null;

    private TableDeploy tableDeploy = null;

    public Deploy(String appName) {

        this.tableRegister = new TableRegister(appName);
        this.tableDeploy = new TableDeploy(appName);
    }

    /**
     * Uses one database for both; call setEnvRegister and setEnvDeploy separately when
     * registration and deployment target different databases, as main does.
     */
    public void setEnv(String dbType, String ip, String port,
                       String dbName, String dbUser, String dbPassword) {

        this.setEnvRegister(dbType, ip, port, dbName, dbUser, dbPassword);
        this.setEnvDeploy(dbType, ip, port, dbName, dbUser, dbPassword);
    }

    public void setEnvRegister(String dbType, String ip, String port,
                               String dbName, String dbUser, String dbPassword) {

        this.tableRegister.setEnv(dbType, ip, port, dbName, dbUser, dbPassword);
    }

    public void setEnvDeploy(String dbType, String ip, String port,
                             String dbName, String dbUser, String dbPassword) {

        this.tableDeploy.setEnv(dbType, ip, port, dbName, dbUser, dbPassword);
    }

    public void setReplica(int rep) {

        this.tableRegister.setReplica(this.tableRegister.getAppName(), rep);
        this.tableDeploy.setReplica(this.tableDeploy.getAppName(), rep);
    }

    public void setDistance(int dis) {

        this.tableRegister.setDistance(this.tableRegister.getAppName(), dis);
        this.tableDeploy.setDistance(this.tableDeploy.getAppName(), dis);
    }

    /**
     * Deploys into the community returned by Encode.getSystemCommunity(); registration runs before
     * the resources are deployed, and storeTableList runs last.
     */
    public void deploy(String[] tableList, String[] schema) {

        this.tableRegister.registerTable(Encode.getSystemCommunity(), tableList, schema);
        this.tableDeploy.deploySystemResource(tableList, schema);

        DeployLoader.getInstance(this.tableDeploy.getAppName()).storeTableList();
    }

    public void deploy(String community, String[] tableList, String[] schema) {

        this.tableRegister.registerTable(community, tableList, schema);
        this.tableDeploy.deployCommunityResource(community, tableList, schema);

        DeployLoader.getInstance(this.tableDeploy.getAppName()).storeTableList();
    }

    /**
     * Registers into the DataSource database and deploys into ceshi4 on the cache database server,
     * with distance 2 and no replica, for community 00008; db[1] holds host and port, split into
     * host[0] and host[1].
     */
    public static void main(String[] args) {

         // the node's MariaDB: the server, user and password of its cache database (vig_config.xml)
         String[] db = VigConfig.getCacheDBMeta();
         String[] host = StringUtil.getHostAndPort(db[1]);
         Deploy deploy = new Deploy("ceshi");
         deploy.setEnvRegister("MySQL", host[0], host[1], "DataSource", db[3], db[4]);
         deploy.setEnvDeploy("MySQL", host[0], host[1], "ceshi4", db[3], db[4]);
         deploy.setDistance(2);
         deploy.setReplica(0);
         String community = "00008";
         String[] tableList = null;
         String[] schema = null;
         deploy.deploy(community, tableList, schema);

    }
}

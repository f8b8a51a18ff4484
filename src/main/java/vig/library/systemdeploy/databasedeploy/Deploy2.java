/*
 * Runs table deployment for one application through a TableRegister2 and a TableDeploy2 created
 * with the same name. Each setter forwards its values to both, so they share replica and distance
 * settings, while the two environment setters let them point at separate databases. A deploy call
 * registers first, then deploys system or community resources, then asks the application's
 * DeployLoader to store its table list.
 */
package vig.library.systemdeploy.databasedeploy;

import vig.core.configure.VigConfig;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.runtime.DeployLoader;

public class Deploy2 {

    private TableRegister2 tableRegister2 = null;

    private TableDeploy2 tableDeploy2 = null;

    public Deploy2(String appName) {

        this.tableRegister2 = new TableRegister2(appName);
        this.tableDeploy2 = new TableDeploy2(appName);
    }

    /**
     * Points both register and deploy at the same database.
     */
    public void setEnv(String dbType, String ip, String port,
                       String dbName, String dbUser, String dbPassword) {

        this.setEnvRegister(dbType, ip, port, dbName, dbUser, dbPassword);
        this.setEnvDeploy(dbType, ip, port, dbName, dbUser, dbPassword);
    }

    public void setEnvRegister(String dbType, String ip, String port,
                               String dbName, String dbUser, String dbPassword) {

        this.tableRegister2.setEnv(dbType, ip, port, dbName, dbUser, dbPassword);
    }

    public void setEnvDeploy(String dbType, String ip, String port,
                             String dbName, String dbUser, String dbPassword) {

        this.tableDeploy2.setEnv(dbType, ip, port, dbName, dbUser, dbPassword);
    }

    /**
     * Each side receives its own app name from its getter; both were built from the constructor
     * argument.
     */
    public void setReplica(int rep) {

        this.tableRegister2.setReplica(this.tableRegister2.getAppName(), rep);
        this.tableDeploy2.setReplica(this.tableDeploy2.getAppName(), rep);
    }

    public void setDistance(int dis) {

        this.tableRegister2.setDistance(this.tableRegister2.getAppName(), dis);
        this.tableDeploy2.setDistance(this.tableDeploy2.getAppName(), dis);
    }

    public void deploy(String[] tableList, String[] schema) {

        this.tableRegister2.registerTable(Encode.getSystemCommunity(), tableList, schema);
        this.tableDeploy2.deploySystemResource(tableList, schema);

        DeployLoader.getInstance(this.tableDeploy2.getAppName()).storeTableList();
    }

    /**
     * The given community is used for both registration and resource deployment; the other
     * overload substitutes Encode.getSystemCommunity() and deploys system resources instead.
     */
    public void deploy(String community, String[] tableList, String[] schema) {

        this.tableRegister2.registerTable(community, tableList, schema);
        this.tableDeploy2.deployCommunityResource(community, tableList, schema);

        DeployLoader.getInstance(this.tableDeploy2.getAppName()).storeTableList();
    }

    /**
     * Deploys community 00005 of app ceshi into database ceshi, registering in DataSource, with
     * distance 2 and one replica; the database type is passed as lowercase mysql.
     */
    public static void main(String[] args) {

         // the node's MariaDB: the server, user and password of its cache database (vig_config.xml)
         String[] db = VigConfig.getCacheDBMeta();
         String[] host = StringUtil.getHostAndPort(db[1]);
         Deploy2 deploy2 = new Deploy2("ceshi");
         deploy2.setEnvRegister("mysql", host[0], host[1], "DataSource", db[3], db[4]);
         deploy2.setEnvDeploy("mysql", host[0], host[1], "ceshi", db[3], db[4]);
         deploy2.setDistance(2);
         deploy2.setReplica(1);
         String community = "00005";
         String[] tableList = null;
         String[] schema = null;
         deploy2.deploy(community, tableList, schema);

    }
}

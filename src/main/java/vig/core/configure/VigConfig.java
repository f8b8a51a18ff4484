/*
 * Gives the rest of the package one shared view of vig_config.xml and the location of the VIG home
 * directory that holds it. getVigHome resolves and caches the home path, and getXmlProperties
 * loads the XML file from it once into the volatile xmlProperties field. getVigProperty,
 * setVigProperty and deleteVigProperty all act on that single object. refresh clears the cached
 * home and reloads the file, so later reads see the new object. The Property interface holds the
 * key strings, and the get*Meta methods bundle related keys into fixed eight-slot arrays.
 */
package vig.core.configure;

import java.io.File;

import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

/**
 * <p>Title: VIG CONFIG</p>
 * <p>Description: 读取vig_config.xml,作为vig包内所有classes对配置文件的唯一出口 </p>
 */

public class VigConfig {
    /**
     * The three parts are joined by getVigVersion, giving "1.1.1" with the current values.
     */
    public static final int VIG_MAJOR_VERSION = 1;
    public static final int VIG_MINOR_VERSION = 1;
    public static final int VIG_REVISION_VERSION = 1;
    /**
     * Cached home path; null means not yet resolved, and refresh sets it back to null to force
     * getVigHome to look it up again.
     */
    public static String VIG_HOME = null;
    /**
     * Must be assigned before instance below, because constructing instance calls getVigHome,
     * which reads this name during class initialization.
     */
    public static String VIG_HOME_NAME = "VIG_HOME";

    private static final VigConfig instance = new VigConfig();
    /**
     * Static initializers run in textual order, so the constructor has already loaded the file by
     * the time this runs; getXmlProperties just returns the existing object instead of reading the
     * file twice.
     */
    private static volatile XMLProperties xmlProperties = getXmlProperties();

    /**
     * 重新读取VIG_HOME/vig_config.xml文件
     * 如果有两台vig server使用同一个jvm中，每个server有不同的VIG_HOME。那么目前
     * 配置文件读取方式是错误的
     */
    public synchronized static void refresh() {
        // Clearing the cached home first makes getVigHome repeat the environment and system
        // property lookup, so a changed VIG_HOME takes effect. The new XMLProperties replaces the
        // old one in a single volatile write. Config and Configure compute their file paths once
        // at class initialization and do not follow this change.
        VIG_HOME = null;
        xmlProperties = new XMLProperties(FileUtil.getFileAddress(getVigHome(),
                "vig_config.xml"));
    }

    /**
     * 读取VIG_HOME/vig_config.xml
     * @return XMLProperties
     */
    private synchronized static XMLProperties getXmlProperties() {
        // Lazy load guarded by the class lock shared with refresh; the file is read only when no
        // XMLProperties exists yet.
        if (xmlProperties == null) {
            if (VIG_HOME == null)
                VIG_HOME = getVigHome();

            xmlProperties = new XMLProperties(FileUtil.getFileAddress(VIG_HOME,
                    "vig_config.xml"));
        }
        return xmlProperties;
    }

    /**
     * get vig version
     */
    public static String getVigVersion() {
        return String.valueOf(VIG_MAJOR_VERSION) + "." +
                String.valueOf(VIG_MINOR_VERSION) + "." +
                String.valueOf(VIG_REVISION_VERSION);
    }

    /**
     * get vig home path value.
     * In process of getting vig home,
     * first, it will check whether there is such a variable in the system environment.
     * if it doesn't exist , the application will look for in the system properties (JRE).
     */
    public static String getVigHome() {
        // The environment lookup runs an external command through SystemEnvironment, so the result
        // is cached here and later calls return it without running the command again.
        if (VIG_HOME == null) {
            VIG_HOME = SystemEnvironment.getEnvironmentVariable(VIG_HOME_NAME);

            // Only when no environment variable is found does the JVM system property of the same
            // name (for example set with -DVIG_HOME=...) apply.
            if (VIG_HOME == null) {
                VIG_HOME = System.getProperty(VIG_HOME_NAME);
            }
            VIG_HOME =StringUtil.trimQuote(VIG_HOME);
            System.out.println("VigGlobals init VIG_HOME=" + VIG_HOME);
        }
        return VIG_HOME;
    }

    /**
     * is the vig home directory readable?
     */
    public static boolean isVigHomeReadable() {
        // getVigHome must return a non-null path here, since java.io.File rejects a null pathname
        // with a NullPointerException.
        return (new File(getVigHome())).canRead();
    }

    /**
     * is the vig home directory writable?
     */
    public static boolean isVigHomeWritable() {
        return (new File(getVigHome())).canWrite();
    }

    /**
     * Reads go through the volatile field without locking, so each call sees whichever
     * XMLProperties object refresh stored last.
     */
    public static String getVigProperty(String propName) {
         return xmlProperties.getProperty(propName);
    }

    /**
     * Acts on the shared XMLProperties object, so the change is visible to every caller in the JVM
     * until refresh replaces that object.
     */
    public static void setVigProperty(String propName, String propValue){
        xmlProperties.setProperty(propName,propValue);
    }

     public static void deleteVigProperty(String propName){
         xmlProperties.deleteProperty(propName);
     }

    /**
     * Runs once during static initialization to create instance, and triggers the first load of
     * vig_config.xml.
     */
    private VigConfig() {
        xmlProperties = getXmlProperties();
    }

    public static VigConfig getInstance() {
        return instance;
    }

    /**
     * These constants are the key strings passed to getVigProperty. The get*Meta methods below
     * repeat some of them as literals, so a renamed key must be changed in both places.
     */
    public interface Property{
        public static final String COMMUNITIESPATH = "initparam.path.communities";
        public static final String LOCALSOURCEPATH =
            "initparam.path.metadatapath.localsource";
        public static final String VIRTUALRELATIONPATH =
            "initparam.path.metadatapath.virtualrelation";
        public static final String CHANNELPATH = "initparam.path.metadatapath.channel";
        public static final String USERPATH = "initparam.path.metadatapath.user";
        public static final String ROLEPATH = "initparam.path.metadatapath.role";
        public static final String SERVERPORT = "initparam.server.port";
        public static final String SERVERIP = "initparam.server.ip";
        public static final String DATABASEUSER = "initparam.database.user";
        public static final String DATABASEPASSWORD =
            "initparam.database.password";
        public static final String TEMPDIRECTORY = "initparam.path.tempdir";
        public static final String TEMPURLSUFFIX = "initparam.path.tempsuffix";
        public static final String FILEDIRECTORY = "initparam.path.filedir";
        public static final String SETUPDIRECTORY = "initparam.path.setupdir";
        public static final String COMMUNITYDIRECTORY =
            "initparam.path.communitydir";
        public static final String MAXCACHE = "maxcache";
        public static final String MAP = "initparam.path.map";
        public static final String MMDB = "initparam.path.mmdb";
        public static final String PUSH = "initparam.path.push";
        public static final String ORGNIZATION = "initparam.path.orgnization";
        public static final String DATASETBUFFER =
            "initparam.path.datasetbuffer";
        public static final String DATATRANSFORMCLASS =
            "initparam.path.dtfmclass";

        public static final String QUERYENGINE_STUB = "unittest.data.queryengine_stub";
        public static final String REPORT =
            "initparam.path.report";
        public static final String REPORTHEADER=
             "initparam.path.reportheader";

        public static final String BASICSERVICE =
            "initparam.service.basicservice";
        public static final String COMMUNITYSERVICE =
            "initparam.service.communityservice";
        public static final String PHYSICSSERVICE =
            "initparam.service.physicsservice";
        public static final String FILESERVICE =
            "initparam.service.fileservice";
        public static final String MONITORSERVICE =
                    "initparam.service.monitorservice";
        public static final String CONFIGURESERVICE=
                    "initparam.service.configureservice";
        public static final String VDBSERVICE=
                    "initparam.service.vdbservice";

        /** 涉及到了多个节点的 */
        public static interface NODES{
            /** 获取node服务器地址 */
            public static final String URLS = "nodes.urls";
        }

        /**
         * Keys read by getCacheDBMeta for slots 0 to 4; there is no table name key here.
         */
        public static interface CACHDB{
            /** 获取缓存数据库的类型（mysql,oracle等）*/
            public static final String TYPE = "cachedb.type";
            /** 数据库地址 */
            public static final String URL = "cachedb.url";
            /** 数据库名称 */
            public static final String DBNAME = "cachedb.dbname";
            /** 用户名 */
            public static final String USERNAME = "cachedb.username";
            /** 用户密码 */
            public static final String USERPASSWORD = "cachedb.password";
        }

        public static interface METADATADB{
            /**
             * Keys read by getPRMeta, in the same order as its slots 0 to 5.
             */
            public static interface PRDB{
                /** 获取pr物理表信息的数据库类型（mysql,oracle等）*/
                public static final String TYPE = "metadatadb.pr.type";
                /** 数据库地址 */
                public static final String URL = "metadatadb.pr.url";
                /** 数据库名称 */
                public static final String DBNAME = "metadatadb.pr.dbname";
                /** 用户名 */
                public static final String USERNAME = "metadatadb.pr.username";
                /** 用户密码 */
                public static final String USERPASSWORD = "metadatadb.pr.password";
                /** 表名 */
                public static final String TABLENAME = "metadatadb.pr.tablename";
            }
            /**
             * Keys read by getVRMeta, in the same order as its slots 0 to 5.
             */
            public static interface VRDB{
                /** 获取vr信息的数据库类型（mysql,oracle等）*/
                public static final String TYPE = "metadatadb.vr.type";
                /** 数据库地址 */
                public static final String URL = "metadatadb.vr.url";
                /** 数据库名称 */
                public static final String DBNAME = "metadatadb.vr.dbname";
                /** 用户名 */
                public static final String USERNAME = "metadatadb.vr.username";
                /** 用户密码 */
                public static final String USERPASSWORD = "metadatadb.vr.password";
                /** 表名 */
                public static final String TABLENAME = "metadatadb.vr.tablename";
            }
        }
    }

    /**
     * 返回节点信息
     * @return String[]
     */
    public static String[] getVRMeta(){
        // Slots are 0 type, 1 url, 2 dbname, 3 username, 4 password and 5 tablename. Slots 6 and 7
        // are this server's own ip and port from initparam.server, not the database's.
        String[] VRMeta = new String[8];
        VRMeta[0] = VigConfig.getVigProperty("metadatadb.vr.type");
        VRMeta[1] = VigConfig.getVigProperty("metadatadb.vr.url");
        VRMeta[2] = VigConfig.getVigProperty("metadatadb.vr.dbname");
        VRMeta[3] = VigConfig.getVigProperty("metadatadb.vr.username");
        VRMeta[4] = VigConfig.getVigProperty("metadatadb.vr.password");
        VRMeta[5] = VigConfig.getVigProperty("metadatadb.vr.tablename");
        VRMeta[6] = VigConfig.getVigProperty("initparam.server.ip");
        VRMeta[7] = VigConfig.getVigProperty("initparam.server.port");
        return VRMeta;
    }

    /**
     * 返回节点信息
     * @return String[]
     */
    public static String[] getPRMeta(){
        // Same eight-slot layout as getVRMeta, filled from the metadatadb.pr keys; slots 6 and 7
        // again hold the server ip and port.
        String[] PRMeta = new String[8];
        PRMeta[0] = VigConfig.getVigProperty("metadatadb.pr.type");
        PRMeta[1] = VigConfig.getVigProperty("metadatadb.pr.url");
        PRMeta[2] = VigConfig.getVigProperty("metadatadb.pr.dbname");
        PRMeta[3] = VigConfig.getVigProperty("metadatadb.pr.username");
        PRMeta[4] = VigConfig.getVigProperty("metadatadb.pr.password");
        PRMeta[5] = VigConfig.getVigProperty("metadatadb.pr.tablename");
        PRMeta[6] = VigConfig.getVigProperty("initparam.server.ip");
        PRMeta[7] = VigConfig.getVigProperty("initparam.server.port");
        return PRMeta;
    }


    /**
     * 返回节点信息,第六个值为null
     * @return String[]
     */
    public static String[] getCacheDBMeta(){
        // Keeps the eight-slot layout of getVRMeta and getPRMeta so callers can index all three
        // the same way.
        String[] cacheDBMeta = new String[8];
        cacheDBMeta[0] = VigConfig.getVigProperty("cachedb.type");
        cacheDBMeta[1] = VigConfig.getVigProperty("cachedb.url");
        cacheDBMeta[2] = VigConfig.getVigProperty("cachedb.dbname");
        cacheDBMeta[3] = VigConfig.getVigProperty("cachedb.username");
        cacheDBMeta[4] = VigConfig.getVigProperty("cachedb.password");
        // The cache database has no table name key, so this slot stays null; callers must not
        // assume slot 5 is set.
        cacheDBMeta[5] = null;
        cacheDBMeta[6] = VigConfig.getVigProperty("initparam.server.ip");
        cacheDBMeta[7] = VigConfig.getVigProperty("initparam.server.port");
        return cacheDBMeta;
    }
    /**
     * Calling getVigHome twice shows the caching: the second call returns the stored path and
     * prints no second init line.
     */
    public static void main(String[] args){

        String home = VigConfig.getVigHome();
        String port = VigConfig.getVigProperty(VigConfig.Property.SERVERPORT);
        System.out.println("VIG_HOME:"+home);
        String home1 = VigConfig.getVigHome();
        System.out.println("VIG_HOME for second getting:"+home1);
        System.out.println("port:"+port);
    }



}

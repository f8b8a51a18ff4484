/*
 * Holds the shared constants and small lookups that the rest of the engine reads: SQL words and
 * operators, resource, operation and attribute-type codes, tuning limits, and flags taken from
 * configuration. Each nested interface groups one family of constants; fields set from Config are
 * read once, when their interface is first initialized, while literal constants are copied into
 * calling code at compile time. The static block works out the database character encoding, which
 * DatabaseEncode then republishes. The static methods translate between attribute and input-type
 * names, numeric codes and display labels, mostly by handing off to DataTypes.
 */
package vig.core.util;

import vig.core.configure.Config;
import vig.core.configure.VigConfig;
import vig.core.exception.PreConditionException;

public class ResourceUtil {
	/**
	 * Comparison operators as they are written in generated SQL text.
	 */
	public interface Operator{
		public static final String EQUAL = "=";
		public static final String LIKE = "like";
		public static final String GREATER = ">";
		public static final String NOEQUAL = "!=";
		public static final String GREATEREQUAL = ">=";
		public static final String LESSEQUAL = "<=";
		public static final String LESS = "<";
		/**
		 * A second spelling of not-equal; code that checks for inequality may meet either this or
		 * NOEQUAL.
		 */
		public static final String NOEQUAL2 = "<>";
		public static final String IS = "is";
	}	
	public interface SQLKEYS{
		public static final String INSERT = "insert";
		public static final String INTO = "into";
		public static final String VALUES = "values";
		public static final String UPDATE = "update";
		public static final String SET = "set";
		public static final String DELETE = "delete";
		public static final String SELECT = "select";
		public static final String FROM = "from";
		public static final String WHERE = "where";
		public static final String ORDER = "order";
		public static final String BY = "by";
	}
	/**
	 * Sort direction keywords, in lower case like the other SQL words here.
	 */
	public interface SQLSORT{ 
		public static final String ASC = "asc";
		public static final String DESC = "desc";
	}
	/**
	 * Kinds of physical relation, plus the prefixes and the literal used when naming or filling
	 * their columns.
	 */
	public interface PhysicsRelationType{
		public static final String TABLE = "table";
		public static final String VIEW = "view";
		public static final String PROCEDURE = "procedure";
		public static final String DIRECTORY = "directory"; 
		public static final String URL = "url"; 
		/**
		 * getCacheTempTable puts this prefix in front of a temporary table name to get its cache
		 * table name.
		 */
		public static final String TABLEPREFIX = "T";
		public static final String COMMUNITYDIRPREFIX = "c";
		/**
		 * Two single quotes, which is an empty string literal when placed into SQL text.
		 */
		public static final String NULLFIELD = "''";  
	}
	
	public interface LOGICQUOTES{
		public static final String AND = "and";
		public static final String OR = "or";
	}
 
	/**
	 * One-letter ACL operation codes; these are chars, unlike the int codes of the same names in
	 * RESOURCEOP, so the two sets can't be mixed.
	 */
	public interface ACLOP{ 
		public static final char READ_OPERATION = 'R';
		public static final char ADD_OPERATION = 'A';
		public static final char DELETE_OPERATION = 'D';
		public static final char MODIFY_OPERATION = 'M';
		public static final char MOVE_OPERATION = 'V';
	}
	
	public interface ACLOPERFIELD{
		public static final String ALL = "ALL";
	}
	
	public interface USERATTRIBUTE{
		public static final String UID = "userid";
		public static final String PASSWD = "passwd";
		public static final String CID = "cid";
		public static final String DEFAULTCID = "defaultCid";
		public static final String ROOTCID = "rootCid";
		public static final String ROOTUID = "rootUid";
		public static final String CERTIFICATE = "certificate";
		public static final String SID = "sid"; 
		public static final String MAPUID = "mapUid"; 
		public static final String NAME = "name"; 
		public static final String EMAIL = "email"; 
		public static final String DESCRIPTION = "description"; 
		public static final String ROLE = "role";
		public static final String DISABLE = "disable"; 
		public static final String PROFILE = "profile";
	}
	
	public interface SystemUser{
		public static final String UserPrefix = "admin";
	}
	
	/**
	 * Reads the basic service setting from VigConfig on each call, rather than fixing it when a
	 * class loads as the interface fields do.
	 */
	public static String getBasicService(){
		return VigConfig.getVigProperty("initparam.service.basicservice");
	}
	
	/**
	 * Engine switches and mode codes; literal values are fixed at compile time, and the ones read
	 * from Config are fixed when this interface is first initialized, so changing the settings
	 * later has no effect until restart.
	 */
	public interface Virtual_Database_Engine{
		public static final boolean RDClone = true;  
		/**
		 * True only when the RemoteComposeMode setting equals "true" ignoring case.
		 */
		public static final boolean LocalComposerFactory = StringUtil.isEqualIgnoreCase(Config.getProperty("RemoteComposeMode"), "true")? true:false;
		public static final boolean RoadMap = StringUtil.isEqualIgnoreCase(Config.getProperty("RoadMap"), "true")? true:false;
		public static final boolean VRIndexscheduler = StringUtil.isEqualIgnoreCase(Config.getProperty("VRIndexscheduler"), "true")? true:false;
		public static final boolean PassThroughData = true; 
		public static final boolean RemoteViewMode = true;
		public static final boolean LocalViewMode = true;   
		public static final boolean RealBind = false; 
		public static final boolean AsynchronizedWS = StringUtil.isEqualIgnoreCase(Config.getProperty("AsynchronizedWS"), "true")? true:false;   
		/**
		 * The four access codes 0 to 3 that Remote_CacheDB_Table_Access chooses between.
		 */
		public static final int Active_WS = 0;
		public static final int Active_JDBC = 1;
		public static final int Passive_WS = 2;
		public static final int Passive_JDBC = 3;
		/**
		 * Falls back to Passive_WS (2) when RemoteAccessMode is unset or empty; otherwise the
		 * parsed number is used as it is, with no check that it lies in 0 to 3.
		 */
		public static final int Remote_CacheDB_Table_Access = StringUtil.isNullOrEmpty(Config.getProperty("RemoteAccessMode"))? Passive_WS:StringUtil.parseInt(Config.getProperty("RemoteAccessMode"));  
		public static final boolean Lock = true; 
		public static final boolean Dumping_Multiple_Thread = true; 
		public static final boolean Realtime_Mode = true; 
		public static final boolean BasicPushDown = false; 
		public static final boolean VREnginePushDown = true;
		public static final boolean cutPushDownWhere = true;
		public static final boolean ItemPushDown = true; 
		public static final boolean AggregateFunctionPushDown = true;
		public static final boolean OrderByPushDown = true;
		public static final boolean QueryBound = true;
		public static final boolean AllBoundPassThroughData = false;
		public static final boolean IgnoreUnionAggregateFunction = true;
		public static final boolean appendHavingNoAggregateItem = true;
		public static final boolean computingDirectBasedOnTempTable = true;
		public static final boolean appendOrderbyToUnionQueryItem = true; 
		public static final boolean ShareQueryPushDownWhere = true;
		public static final int ShareQueryPushDownWhereLength = 100;
		public static final int PreTry_Least_DataSet = 1000;
		public static final double PreTry_Least_DataSet_Weight = 0.2;
		public static final boolean Multiple_Thread_Mode = true; 
		/**
		 * Work mode codes; DataEngine_Work_Mode below falls back to DataEngine_Mode0 when
		 * EngineWorkMode is unset.
		 */
		public static final int DataEngine_Mode0 = 0; 
		public static final int DataEngine_Mode1 = 1; 
		public static final int DataEngine_Mode2 = 2;
		public static final int DataEngine_Work_Mode = StringUtil.isNullOrEmpty(Config.getProperty("EngineWorkMode"))? DataEngine_Mode0:StringUtil.parseInt(Config.getProperty("EngineWorkMode"));
		public static final boolean resetReRunCannotReleasePassThroughSelf = true;
		public static final boolean PreTry_Terminate_Mode = true; 
		public static final long PreTry_Interval = 500;
		public static final long PreTry_Waiting_Bottom_Table_Interval = 1000;
		public static final int PreTry_Waiting_Max_Try_Times = 100000; 
		/**
		 * Temp table handling codes, then graph and table construction codes; the procedure codes
		 * run 0 to 3 and the execution stage codes 0 to 4.
		 */
		public static final int Temp_Table_Replace = 0; 
		public static final int Temp_Table_Increment = 1;
		public static final int Construct_Graph_Mode = 0; 
		public static final int Construct_Table_Mode = 1;  
		public static final int Construct_Construct_Graph_Procedure = 0; 
		public static final int Construct_Construct_Table_Procedure = 1;
		public static final int Construct_Execution_Graph_Procedure = 2;
		public static final int Construct_PreTrying_Graph_Procedure = 3; 
		public static final int Construct_Execution_PreCheck = 0; 
		public static final int Construct_Execution_Parsing = 1; 
		public static final int Construct_Execution_Waiting = 2; 
		public static final int Construct_Execution_Dumping = 3;
		public static final int Construct_Execution_DumpingFinished = 4; 
		public static final boolean BottomUp = true;
	}
	
	/**
	 * Markers for environment variables and field references in text; both prefixes are the same
	 * "$" character.
	 */
	public interface EnvVariable{
		public static final String EnvPrefix = "$";
		public static final String FieldPrefix = "$";
		/**
		 * Interface fields are final only as references, so this array is shared by every reader
		 * and writing one of its elements changes it for all of them.
		 */
		public static final String[] SuffixDelim = {" ","+","-","*","/",",","!",";","=",">","<","&",")","%"};
		public static final boolean ItemSign = StringUtil.isEqualIgnoreCase("true", Config.getProperty("ItemSign"))? true:false;
	}
	
	public interface Synchronize{
		/**
		 * True only when the AsynchronizedData setting equals "true" ignoring case.
		 */
		public static final boolean AsynchronizedData = StringUtil.isEqualIgnoreCase("true", Config.getProperty("AsynchronizedData"))? true:false;
	}
	
	public interface DatabaseEncode{
		/**
		 * The raw DatabaseEncode setting, or the empty string when it is unset or empty.
		 */
		public static final String MYSQL_ENCODE = StringUtil.isNullOrEmpty(Config.getProperty("DatabaseEncode"))? "":Config.getProperty("DatabaseEncode");
		/**
		 * These two constants copy mysqlCharacterEncoding and needCodeConversion, the values worked
		 * out by the static block below. That block reads the setting itself and never touches
		 * DatabaseEncode, so it has always finished when DatabaseEncode is initialized.
		 */
		public static final String MYSQL_CharacterEncoding = mysqlCharacterEncoding; 
		public static final boolean toCodeConvert = needCodeConversion; 
	}
	
	public interface Transaction{
		/**
		 * True only when the transaction setting equals "true" ignoring case.
		 */
		public static final boolean on = StringUtil.isEqualIgnoreCase("true", Config.getProperty("transaction"))? true:false;  
	}
	
	/**
	 * High-availability settings; the numeric replication values use -1 to mean the setting was
	 * not given.
	 */
	public interface HighAvailability{
		public static final boolean HAEnable = true; 
		public static final int MasterSlave = 1; 
		/**
		 * MasterSlave (1) when the MasterSlave setting is "true" ignoring case, otherwise 0.
		 */
		public static final int HAMode = StringUtil.isEqualIgnoreCase("true", Config.getProperty("MasterSlave"))? MasterSlave:0;
		public static final int CheckMSMVIDBetweenInterval = 100; 
		/**
		 * The monitor interval must be positive: a setting of 0 or less gives 20000 instead, which
		 * keeps the division on the next line from ever being by zero.
		 */
		public static final int ChechMSMRuningBetweenInterval = StringUtil.parseInt(Config.getProperty("MasterSlaveMonitorInterval")) > 0? StringUtil.parseInt(Config.getProperty("MasterSlaveMonitorInterval")):20000;  
		/**
		 * Number of monitor rounds in 3600000, so with the default 20000 this is 180; an interval
		 * above 3600000 gives 0.
		 */
		public static final int SystemOutTimesInterval = 3600000 / ChechMSMRuningBetweenInterval;  
		/**
		 * ReplicNum, ReplicRead and ReplicWrite are each -1 when their setting is unset or empty,
		 * otherwise the parsed number.
		 */
		public static final int ReplicNum = StringUtil.isNullOrEmpty(Config.getProperty("replicNum"))? -1:StringUtil.parseInt(Config.getProperty("replicNum"));  
		public static final int ReplicRead = StringUtil.isNullOrEmpty(Config.getProperty("replicRead"))? -1:StringUtil.parseInt(Config.getProperty("replicRead")); 
		public static final int ReplicWrite = StringUtil.isNullOrEmpty(Config.getProperty("replicWrite"))? -1:StringUtil.parseInt(Config.getProperty("replicWrite")); 
		/**
		 * Taken as it is from Config, with no default applied.
		 */
		public static final String ImperReplicCommu = Config.getProperty("imperativeReplicCommunity");
		/**
		 * Defaults to true when replicMutual is unset or empty.
		 */
		public static final boolean ReplicMutual = StringUtil.isNullOrEmpty(Config.getProperty("replicMutual"))? true:StringUtil.parseBoolean(Config.getProperty("replicMutual")); 
		/**
		 * Defaults to 5000 when replicTimeout is unset or empty.
		 */
		public static final long ReplicTimeout = StringUtil.isNullOrEmpty(Config.getProperty("replicTimeout"))? 5000:StringUtil.parseLong(Config.getProperty("replicTimeout")); 
		
	}
	
	/**
	 * Fixed connection pool limits and intervals; none of them is read from configuration.
	 */
	public interface ConnectionPool{
		public static final int minConnections = 1; 
		public static final int maxConnections = 500; 
		public static final int minStatements = 0; 
		public static final int maxStatements = 300; 
		public static final boolean supportStatementPool = true;
		public static final int initCreateConnectionLoop = 1; 
		public static final int initCreateConnectionTryInterval = 100; 
		public static final int getConnectionMaxLoop = 3; 
		public static final int getConnectionTryInterval = 500;  
		public static final double connectionTimeout = 8;  
		/**
		 * 1 * 60 * 1000 gives 60000, and the monitor interval two lines down is 200 * 1000, which
		 * gives 200000.
		 */
		public static final int ConnectionPoolCheckInterval = 1 * 60 * 1000; 
		public static final int ConnectionPoolBetweenInterval = 500;  
		public static final int MonitorRuningBetweenInterval = 200 * 1000; 
		public static final int SystemOutTimesInterval = 18; 
		public static final int destroyTimeout = 10000; 
		public static final int waitFreeConnectionInterval = 500;
		
	}
	/**
	 * True only when the debug setting equals "true" ignoring case.
	 */
	public interface Debug{
		public static final boolean on = StringUtil.isEqualIgnoreCase("true", Config.getProperty("debug"))? true:false;  
	}
	
	/**
	 * Metadata change codes; the detailed variants of a modify code are that code times ten plus 0
	 * to 5, so ModifyVR 2 gives 20 to 25, ModifyPR 5 gives 50 to 55 and ModifyVRandPR 7 gives 70
	 * to 75.
	 */
	public interface MetaManageType{
		public static final int CreateVRandPR = 0;
		public static final int CreateVR = 1;
		public static final int ModifyVR = 2;
		public static final int ModifyVR_ADD_ATTRI = 20; 
		public static final int ModifyVR_DEL_ATTRI = 21; 
		public static final int ModifyVR_BASE_INFO = 22; 
		public static final int ModifyVR_RENEW_MAP = 23; 
		public static final int ModifyVR_RENEW_ATTRI = 24; 
		public static final int ModifyVR_RENEW_ORDER = 25; 
		public static final int DeleteVR = 3;
		public static final int CreatePR = 4;
		public static final int ModifyPR = 5; 
		public static final int ModifyPR_ADD_ATTRI = 50; 
		public static final int ModifyPR_DEL_ATTRI = 51; 
		public static final int ModifyPR_BASE_INFO = 52; 
		public static final int ModifyPR_RENEW_MAP = 53; 
		public static final int ModifyPR_RENEW_ATTRI = 54; 
		public static final int ModifyPR_RENEW_ORDER = 55; 
		public static final int deletePR = 6; 
		public static final int ModifyVRandPR = 7; 
		public static final int ModifyVRandPR_ADD_ATTRI = 70; 
		public static final int ModifyVRandPR_DEL_ATTRI = 71; 
		public static final int ModifyVRandPR_BASE_INFO = 72; 
		public static final int ModifyVRandPR_RENEW_MAP = 73; 
		public static final int ModifyVRandPR_RENEW_ATTRI = 74; 
		public static final int ModifyVRandPR_RENEW_ORDER = 75; 
		public static final int DeleteVRandPR = 8; 
		public static final int EditReference = 9;
		public static final int CreateReference = 10;
	}
	
	/**
	 * Batch sizes for dumping and for reading result sets.
	 */
	public interface BATCH{
		public static final int DUMP_INCREMENT = 1000;
		public static final int MIN_RESULTSET_UNIT = 1000;
		/**
		 * Uses QueryResultsetUnit only when it parses to a positive number; otherwise 50000.
		 */
		public static final int QUERY_RESULTSET_UNIT = StringUtil.parseInt(Config.getProperty("QueryResultsetUnit")) > 0? StringUtil.parseInt(Config.getProperty("QueryResultsetUnit")):50000;
		public static final int DUMP_DATASET_UNIT = 50000;
		public static final double DUMP_DATASET_UNIT_INCREMENT_FACTOR = 0.2;
	}
	
	/**
	 * Short type codes for the kinds of resource that can be virtualized.
	 */
	public interface VirtualizedResourceType{ 
		public static final String DB = "DB";
		public static final String FS = "FS";
		public static final String URL = "URL";
		public static final String WS = "WS";
		public static final String Proc = "PROC";
	}
	
	/**
	 * System resource address suffixes; the codes 0 to 5 passed to getNewDecode each give one
	 * suffix.
	 */
	public interface SystemAddress{ 
		/**
		 * Each suffix is "8" followed by the getNewDecode result with its first character dropped,
		 * so that result must have at least one character or substring(1) throws.
		 */
		public static final String ChannelAddressSuffix = new StringBuilder("8").append(Encode.getNewDecode(0, Encode.resourceFlag).substring(1)).toString();
		public static final String UserAddressSuffix = new StringBuilder("8").append(Encode.getNewDecode(1, Encode.resourceFlag).substring(1)).toString();
		public static final String RoleAddressSuffix = new StringBuilder("8").append(Encode.getNewDecode(2, Encode.resourceFlag).substring(1)).toString();
		public static final String SynchronizeSuffix = new StringBuilder("8").append(Encode.getNewDecode(3, Encode.resourceFlag).substring(1)).toString();
		public static final String GridMonitorSuffix = new StringBuilder("8").append(Encode.getNewDecode(4, Encode.resourceFlag).substring(1)).toString();
		public static final String DataMonitorSuffix = new StringBuilder("8").append(Encode.getNewDecode(5, Encode.resourceFlag).substring(1)).toString();
		/**
		 * Lists the six suffixes in the order of their codes 0 to 5; as a shared array, its
		 * elements are visible to every caller.
		 */
		public static final String[] SystemResource = {ChannelAddressSuffix, UserAddressSuffix, RoleAddressSuffix, SynchronizeSuffix, GridMonitorSuffix, DataMonitorSuffix};
		/**
		 * Defaults to 600 when ResourceAddressOffset is unset or empty.
		 */
		public static final int ResourceAddressOffset = StringUtil.isNullOrEmpty(Config.getProperty("ResourceAddressOffset"))? 600:StringUtil.parseInt(Config.getProperty("ResourceAddressOffset"));
	}
	
	public interface RD_Total_Cache{
		public static final int Cache_Size = 50;
	}
	
	public interface ThreadPool{
		/**
		 * 30 * 60 * 1000 gives 1800000, and the idle timeout two lines down, 100 * 60 * 1000,
		 * gives 6000000.
		 */
		public static final long Thread_Check_Interval = 30 * 60 * 1000;
		public static final long Thread_Join_Timeout = 10;
		public static final long Thread_Idle_Timeout = 100 * 60 * 1000;
		public static final int Max_ThreadPool_Size = 600;
		public static final int Min_ThreadPool_Size = 0; 
		public static final int Max_Abort_Retry_Times = 1000;
		public static final int Wait_Time_Interval = 50;
		public static final int Max_UserThread_Size = 2;
		public static final int Min_UserThread_Size = 1;
	}
	
	/**
	 * Resource kind codes, numbered 0 to 10 with no gaps.
	 */
	public interface ResourceType{
		public static final int VIRTUALRELATIONDEPUTY = 0;
		public static final int VIRTUALRELATION = 1;   
		public static final int PHYSICSRELATION = 2;
		public static final int CHANNEL = 3;
		public static final int COMMUNITY = 4; 
		public static final int NODE = 5;  
		public static final int USER = 6;
		public static final int ROLE = 7;
		public static final int LOCALSOURCE = 8;
		public static final int VIRTUALRELATIONSET = 9;
		public static final int PHYSICSRELATIONSET = 10;
	}
	
	/**
	 * One-letter sharing scopes; DisplaySharedType gives the display label for each.
	 */
	public interface ResourceSharedType{
		public static final String NOSHARE = "N";
		public static final String SELFSHARE = "M";
		public static final String ALLSHARE = "A"; 
		public static final String UPSHARE = "U";
		public static final String DOWNSHARE = "D";   
	}
	
	public interface ResourceConnectType{
		public static final String CREATE = "C";
		public static final String REGISTER = "R"; 
	}
	
	/**
	 * Int operation codes for resource access, 0 to 6; the char codes in ACLOP are a separate set.
	 */
	public interface RESOURCEOP{ 
		public static final int READ_OPERATION = 0;
		public static final int INSERT_OPERATION = 1;
		public static final int DELETE_OPERATION = 2;
		public static final int UPDATE_OPERATION = 3;
		public static final int EXCUTE_OPERATION = 4;
		public static final int DUMP_IMPORT = 5;
		public static final int HEART_BEAT = 6;
	}
	
	public interface FileType{ 
		public static final String DIRECTORY = "dir";
		public static final String File = "file";
	}
	
	public interface OperationType{
		public static final int READ = 0; 
		public static final int WRITE = 1; 
	}
	
	/**
	 * Several names share a code: CHAR and VARCHAR are both 0 and NUMERIC and DECIMAL are both 3,
	 * so one switch can't list both names of a pair as cases, and a lookup by code can't tell the
	 * two apart.
	 */
	public interface AttributeType{
		public static final int CHAR = 0; 
		public static final int NUMERIC = 3; 
		public static final int DECIMAL = 3; 
		public static final int INT = 5; 
		public static final int FLOAT = 7; 
		public static final int DOUBLE = 8; 
		public static final int VARCHAR = 0; 
		public static final int DATETIME = 4; 
		public static final int TEXT = 1; 
		public static final int BIGINT = 6; 
		/**
		 * Default names and prefixes for generated and file-related columns.
		 */
		public static final String DefaultFieldPrefix = "FIELD";
		public static final String DefaultAliasPrefix = "ALIAS";
		public static final String IDField = "ID";
		public static final String CreatorField = "CREATOR";
		public static final String FileURI = "fileURI"; 
		public static final String FileName = "filename";
		public static final String FileType = "filetype";
		public static final String FileSize = "filesize"; 
		public static final String LastModifyTime = "lastmodifytime"; 
		public static final String URI = "URI"; 
	}

	/**
	 * Input control codes 0 to 5; getInputType and DisPlayInputType convert between these and
	 * their names.
	 */
	public interface AttributeInputType{
		public static final int TEXT = 0;
		public static final int SELECT = 1;
		public static final int RADIO = 2;
		public static final int CHECKBOX = 3; 
		public static final int TEXTAREA = 4;
		public static final int FILE = 5;
	}
	
	/**
	 * Set by the static block below; stays empty when no characterEncoding entry is found.
	 */
	private static String mysqlCharacterEncoding = "";
	/**
	 * Starts true and is cleared by the static block below when the encoding is empty or names a
	 * GB family encoding.
	 */
	private static boolean needCodeConversion = true;
	// Reads the characterEncoding value out of the configured database settings
	static{
		int index = 0; 
		// Reads the same DatabaseEncode setting as DatabaseEncode.MYSQL_ENCODE, with the empty
		// string when it is unset or empty.
		String databaseEncode = StringUtil.isNullOrEmpty(Config.getProperty("DatabaseEncode"))? "":Config.getProperty("DatabaseEncode");
		if(!StringUtil.isNullOrEmpty(databaseEncode)){
			String characterEncoding = "characterencoding";
			// Searching a lower-cased copy matches the key in any case, while the text taken next
			// is cut from the original string so the value keeps its case.
			if((index = StringUtil.moveToChar(databaseEncode.toLowerCase(), 0, characterEncoding)) != -1){
				// Keeps the text from the key onward, trimmed, so the "=" search on the next line
				// starts at the key.
				String temp = StringUtil.trim(StringUtil.getSubString(databaseEncode, index));
				// Moves past the "=" so the value is the trimmed text after it.
				index = StringUtil.moveToChar(temp, 0, "=") + "=".length();
				mysqlCharacterEncoding = StringUtil.trim(StringUtil.getSubString(temp, index));
			}
			
		}
		
		// With no encoding found, or one containing GBK or GB, no code conversion is flagged.
		if(StringUtil.isNullOrEmpty(mysqlCharacterEncoding) || StringUtil.isInclude(mysqlCharacterEncoding, "GBK", true) 
				|| StringUtil.isInclude(mysqlCharacterEncoding, "GB", true)){
			needCodeConversion = false;
		}
	}
	
	/**
	 * Lazily created single instance; every field shown in this class is static, so a fresh
	 * instance carries no state of its own.
	 */
	private static ResourceUtil instance = null;
	public static ResourceUtil getInstance(){
		if (instance == null) {
			instance = new ResourceUtil();
		}
		return instance;
	}
 
	/**
	 * Drops the current instance and creates a new one; the interface fields read from Config are
	 * not read again.
	 */
	public static void init(){
		instance = null;
		getInstance();
	}
	
	/**
	 * Maps a type name to its code through DataTypes.
	 */
	public static int getAttributeType(String type){
		return DataTypes.getAttributeType(type);
	}
	
	/**
	 * Matches ignoring case and falls back to TEXT (0) for any unknown name; a null argument
	 * throws NullPointerException at toUpperCase.
	 */
	public static int getInputType(String inputType){
		int result = AttributeInputType.TEXT;
		inputType = inputType.toUpperCase();
		if(inputType.equals("SELECT")){
			result = AttributeInputType.SELECT;
		}else if(inputType.equals("RADIO")){
			result = AttributeInputType.RADIO;
		}else if(inputType.equals("CHECKBOX")){
			result = AttributeInputType.CHECKBOX;
		}else if(inputType.equals("TEXTAREA")){
			result = AttributeInputType.TEXTAREA;
		}else if(inputType.equals("FILE")){
			result = AttributeInputType.FILE;
		}else if(inputType.equals("TEXT")){
			result = AttributeInputType.TEXT;
		}
		return result;
	}
	
	/**
	 * Reverse of getInputType: an unknown code gives "text", and for codes 0 to 5 the round trip
	 * holds, for example 4 gives "textarea", which getInputType maps back to 4.
	 */
	public static String DisPlayInputType(int inputType){
		String result = null;
		switch(inputType){
		case AttributeInputType.TEXT:
			result = "TEXT"; break;
		case AttributeInputType.SELECT:
			result = "SELECT"; break;	
		case AttributeInputType.RADIO:
			result = "RADIO"; break;	
		case AttributeInputType.CHECKBOX:
			result = "CHECKBOX"; break;
		case AttributeInputType.TEXTAREA:
			result = "TEXTAREA"; break;
		case AttributeInputType.FILE:
			result = "FILE"; break;
		default:
			result = "TEXT";
		}
		// Lower-cased so that the names match the lower-case form used elsewhere, for example
		// "checkbox" for 3.
		return result.toLowerCase();
	}
	
	/**
	 * Rewrites the attribute rows in place and returns the same array; a null or empty array comes
	 * back unchanged and null rows are skipped, while each other row must have at least seven
	 * entries.
	 */
	public static String[][] NativeTableMeta(String[][] attributeList){
		if(attributeList == null || attributeList.length == 0){
			return attributeList;
		}
        for(int i = 0; i < attributeList.length; i++){
        	if(attributeList[i] == null){
        		continue;
        	}
        	// Replaces the type in column 1 with DataTypes.defaultConvert of its parsed value
        	// together with column 2.
        	attributeList[i][1] = String.valueOf(DataTypes.defaultConvert(StringUtil.parseInt(attributeList[i][1]), attributeList[i][2]));
        	// Flips column 5: "1" becomes "0" and anything else, null included, becomes "1", so
        	// running this twice on one array turns "1" back into "1".
        	if(attributeList[i][5] != null && attributeList[i][5].equals("1")){
            	attributeList[i][5] = "0";
        	}else{
        		attributeList[i][5] = "1";
        	}
        	// Fills a missing column 6 with the empty string so callers don't meet null there.
        	if(attributeList[i][6] == null){
        		attributeList[i][6] = "";
        	}
        }
        return attributeList;
	}
	
	/**
	 * Throws PreConditionException when DataTypes rejects the code, and returns normally
	 * otherwise.
	 */
	public static void checkAttributeType(int type){
        if (!DataTypes.checkDataType(type)){
        	throw new PreConditionException("DataTypeUtil", "checkDataType", "数据类型不合法");
        }
	}
	
	/**
	 * Turns a type name into its code and then into the MySQL type name for that code.
	 */
	public static String getStandardAttributeType(String type){
		return getDisPlayAttributeType(getAttributeType(type));
	}
	
	public static String getDisPlayAttributeType(int type){
		return DataTypes.getSQLTypeName("MySQL", type);
	}
	
	/**
	 * Scans DisplayAttributeType for the code's string form; a code with no row, such as FLOAT 7,
	 * gives the empty string, and VARCHAR and DECIMAL get the labels of CHAR and NUMERIC because
	 * they share their codes.
	 */
	public static String ChineseAttributeType(int type){
        for(int i=0; i < DisplayAttributeType.length; i++){
        	if(DisplayAttributeType[i][0].equalsIgnoreCase(String.valueOf(type))){
        		return DisplayAttributeType[i][1];
        	}
        }		
		return "";
	}
	
	/**
	 * Code and label pairs for attribute types; public and not final, so the table is shared and
	 * can be replaced or edited by any caller.
	 */
	public static String[][] DisplayAttributeType = {
		{String.valueOf(AttributeType.CHAR), "字符串型"},
		{String.valueOf(AttributeType.NUMERIC), "数值型"},
		{String.valueOf(AttributeType.DATETIME), "日期型"},
		{String.valueOf(AttributeType.TEXT), "文本型"},
		{String.valueOf(AttributeType.INT), "整型"}
	};
	
	public static boolean isEditeSize(int type){
		return DataTypes.isEditeSize(type);
	}
	
	public static int SizeValue(int type){
		return DataTypes.getTypeLength(type);
	}
	
	public static boolean isScaleSize(int type){
		return DataTypes.isScaleSize(type);
	}
	
	public static int ScaleValue(int type){
		return DataTypes.ScaleValue(type);
	}
	
	public static boolean isMatch(int type, int anotherDataType){
		return DataTypes.isMatch(type, anotherDataType);
	}
	
	/**
	 * Replaces the -1 markers before calling DataTypes: with length 10, scale -1 and key length
	 * -1, the call gets 10, 10 and 2.
	 */
	public static String getAttributeSyntax(String cryptAlg, int dataType, int dataLength, int dataScale, int cryptKeyLength){
		if(dataScale == -1){
			dataScale = dataLength;
		}
		if(cryptKeyLength == -1){
			cryptKeyLength = 2;
		}
		return DataTypes.getTypeSizeSyntax(cryptAlg, dataType, dataLength, dataScale, cryptKeyLength);
	}
	
	/**
	 * Puts the table prefix in front of the name, so "abc" gives "Tabc"; null or an empty name
	 * gives null.
	 */
	public static String getCacheTempTable(String originalTempTable){
		if(originalTempTable != null && !originalTempTable.equals("")){
			StringBuilder cacheTempTable = new StringBuilder(PhysicsRelationType.TABLEPREFIX);
			cacheTempTable.append(originalTempTable);
			return cacheTempTable.toString();
		}
		return null;	
	}  

	/**
	 * Code and label pairs for input types, in the order of the codes 0 to 5.
	 */
	public static String[][] DisplayAttributeInputType = {
		{String.valueOf(AttributeInputType.TEXT), "输入框"},
		{String.valueOf(AttributeInputType.SELECT), "选择框"},
		{String.valueOf(AttributeInputType.RADIO), "单选框"},
		{String.valueOf(AttributeInputType.CHECKBOX), "复选框"},
		{String.valueOf(AttributeInputType.TEXTAREA), "文本域"},
		{String.valueOf(AttributeInputType.FILE), "文件"}
	};
	
	/**
	 * Sharing-scope code and label pairs, one for each ResourceSharedType value.
	 */
	public static String[][] DisplaySharedType = {
		{ResourceSharedType.NOSHARE, "不共享(私有)"},
		{ResourceSharedType.SELFSHARE, "本社区共享"},
		{ResourceSharedType.ALLSHARE, "共享给全部社区"},
		{ResourceSharedType.UPSHARE, "共享给上级社区"},
		{ResourceSharedType.DOWNSHARE, "共享给下级社区"}
	};
	
	/**
	 * Yes and no labels for the values "0" and "1".
	 */
	public static String[][] Options = {
		{"0", "否"},
		{"1", "是"}
	};
	
	/**
	 * The same two labels as Options, with "0" and "1" swapped.
	 */
	public static String[][] OptionsAbnormal = {
		{"0", "是"},
		{"1", "否"}
	};
}

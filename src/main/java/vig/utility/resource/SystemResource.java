/*
 * Defines and registers structured resources: the six built-in system stores come from fixed
 * tables in this class, and other resources come from caller-supplied tables of basic attributes
 * and column rows. fillDefaultAttributes completes the basic key/value pairs with user, community
 * and database defaults taken from the RuntimeContext. normalizeAttributeRows pads and heads the
 * column rows, and both tables then go to a VRFactory's CreateObject. For the CreateVR manage
 * type, CreateResource first collects the resources named in joinor expressions and column
 * references, resolves them to VIDs, rewrites the references through a FilterFactory and fills
 * missing column properties from those resources. The no-argument constructor leaves session and
 * runtimeContext null, yet every creation path dereferences runtimeContext in
 * fillDefaultAttributes.
 */
package vig.utility.resource;

import vig.channel.basicchannel.ChannelPersistent;
import vig.core.SessionContainer;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.queryparser.restclause.JoinFactory;
import vig.core.role.RolePersistent;
import vig.core.runtime.RuntimeContext;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.user.UserPersistent;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.reference.FilterProxy;
import vig.library.systemdeploy.databasedeploy.DeployInit;
import vig.utility.util.JspUtils;

public class SystemResource {
    private SessionContainer session;
    private RuntimeContext runtimeContext = null;
    /**
     * Shared helper that turns the key/value and column tables into the forms CreateObject
     * receives; it is reused by every creation call.
     */
    private ResourceConstruct resourceConstruct = new ResourceConstruct();
    private int mode = 0;
    /**
     * While this stays 0, its initial value, getAttributeTemplate adds a persistence-name column
     * to the channel, user and role templates; any other value returns the templates unchanged.
     */
    int systemFlag = 0;
    // 副本数，创建资源时用于偏移所选VID的序号
    public int Replica = 0;
    
	public SystemResource() {
		super();
	}

	/**
	 * The context built here supplies cid, phySvcURI, phySvcPort and CommunityDB, which the later
	 * default filling and address encoding read.
	 */
	public SystemResource(SessionContainer session) {
		super();
		this.session = session;
		
		this.runtimeContext = new RuntimeContext(session);
	}
	
	//*************************************************************************************************************************
    /**
     * 系统保留资源基础属性字段
     */
    public String[] SystemResourceBasicAttributeIndex = new String[] { "name", "acl", "shared", "description", "alias" ,"vid","sid"};
    /**
     * 系统保留资源列属性字段
     */
    public String[] SystemResourceAttributesIndex = new String[] { "cname", "type", "length", "primaryKey", "name", "precision","sn"};
    /**
     * 默认系统字段
     */
    public String[][] ResourceDefaultAttributesSet = new String[][] {
            { "编号", String.valueOf(0), "40", "1", "ID", "0","000" },
            { "信息提供者", String.valueOf(0), "40", "", "CREATOR", "0","001" } };    
    /**
     * 系统保留资源的基础数据表格
     */           
	public String[][] SystemResourceBasicAttribute = new String[][] {  
    		{ "频道库", "", "M", "存储本社区频道信息", "频道库",ResourceUtil.SystemAddress.ChannelAddressSuffix,ResourceUtil.SystemAddress.ChannelAddressSuffix},
    		{ "用户库", "", "M", "存储本社区用户信息", "用户库",ResourceUtil.SystemAddress.UserAddressSuffix,ResourceUtil.SystemAddress.UserAddressSuffix},
    		{ "角色库", "", "M", "存储本社区角色信息", "角色库",ResourceUtil.SystemAddress.RoleAddressSuffix,ResourceUtil.SystemAddress.RoleAddressSuffix},
    		{ "副本库", "", "M", "存储本节点副本信息", "副本库",ResourceUtil.SystemAddress.SynchronizeSuffix,ResourceUtil.SystemAddress.SynchronizeSuffix},
    		{ "网格运行监控库", "", "M", "存储本节点网格运行信息", "网格运行监控库",ResourceUtil.SystemAddress.GridMonitorSuffix,ResourceUtil.SystemAddress.GridMonitorSuffix},
    		{ "数据库运行监控库", "", "M", "存储本节点数据库运行信息", "数据库运行监控库",ResourceUtil.SystemAddress.DataMonitorSuffix,ResourceUtil.SystemAddress.DataMonitorSuffix}, };

    /**
     * 系统内部存储基础信息相关的数据表格结构
     */
    String[][][] attributeTemplates = new String[][][] {
    		{ 
    			{ "社区", String.valueOf(0), "10", "1" }, 
    			{ "编号", String.valueOf(0), "10", "1" },
    			{ "频道名", String.valueOf(0), "100" },
    			{ "所有者", String.valueOf(0), "40" },
    			{ "创建者", String.valueOf(0), "40" },
    			{ "资源地址", String.valueOf(0), "256" },
    			{ "发布条件", String.valueOf(0), "2" },
    			{ "共享", String.valueOf(0), "500" },
    			{ "权限", String.valueOf(0), "500" },
    			{ "关联", String.valueOf(0), "500" },
    			{ "引用", String.valueOf(0), "256" },
    			{ "排序字段", String.valueOf(0), "64" },
    			{ "父频道", String.valueOf(0), "40" },
    			{ "关键字", String.valueOf(0), "40" },
    			{ "个人频道树中位置", String.valueOf(0), "10" },
    			{ "共享频道树中位置", String.valueOf(0), "10" },
    			{ "禁用", String.valueOf(0), "2" },
    			{ "事件集", String.valueOf(0), "528" },
    			{ "描述", String.valueOf(0), "40" } },
    		{ 
    			{ "ID", String.valueOf(0), "15", "1" }, 
    			{ "登录名", String.valueOf(0), "15" },
    			{ "社区", String.valueOf(0), "10" },
    			{ "默认社区", String.valueOf(0), "10" },
    			{ "主社区", String.valueOf(0), "15" },
    			{ "主社区ID", String.valueOf(0), "15" },
    			{ "密码", String.valueOf(0), "64" },
    			{ "用户姓名", String.valueOf(0), "255" },
    			{ "邮件地址", String.valueOf(0), "255" },
    			{ "用户描述", String.valueOf(0), "255" },
    			{ "用户角色", String.valueOf(0), "500" },
    			{ "映射用户ID", String.valueOf(0), "500" },
    			{ "帐号禁用指示", String.valueOf(0), "2" },
    			{ "证书", String.valueOf(0), "256" },
    			{ "个性设置", String.valueOf(0), "4000" } },
    		{ 
    			{ "ID", String.valueOf(0), "15", "1" }, 
    			{ "角色名称", String.valueOf(0), "40" },
    			{ "社区", String.valueOf(0), "10" },
    			{ "角色描述", String.valueOf(0), "80" },
    			{ "上级角色", String.valueOf(0), "500" },
    			{ "互斥角色", String.valueOf(0), "500" } },
    		{
    			{"主ID",String.valueOf(0),"23","1","id"},
    			{"正本vid",String.valueOf(0),"20","0","original"},
    			{"副本vid",String.valueOf(0),"20","0","copy"},
    			{"正副本标识",String.valueOf(5),"11","0","peer"},
    			{"状态",String.valueOf(5),"11","0","valuable"},
    			{"最后访问时间",String.valueOf(0),"23","0","lastAccessTime"}
    		},
    		{
    			{"id",String.valueOf(0),"20","1","id"},
    			{"网格节点名称",String.valueOf(0),"20","0","name"},
    			{"网格节点ip地址",String.valueOf(0),"20","0","gridip"},
    			{"网格节点端口",String.valueOf(0),"10","0","gridport"},
    			{"处理器利用率",String.valueOf(2),"15","0","cpurate","4"},
    			{"内存大小",String.valueOf(2),"15","0","memerytotal","4"},
    			{"内存已经使用大小",String.valueOf(2),"15","0","memeryused","4"},
    			{"内存剩余大小",String.valueOf(2),"15","0","memeryfree","4"},
    			{"内存利用率",String.valueOf(2),"15","0","memeryrate","4"},
    			{"硬盘总容量",String.valueOf(2),"15","0","disktotal","4"},
    			{"硬盘已使用容量",String.valueOf(2),"15","0","diskused","4"},
    			{"硬盘剩余容量",String.valueOf(2),"15","0","diskfree","4"},
    			{"硬盘利用率",String.valueOf(2),"15","0","diskrate","4"}
    		},
    		{
	            {"记录唯一标识",String.valueOf(0),"20","1","id"},
	            {"网格节点名称",String.valueOf(0),"20","0","gridname"},
	            {"数据库节点名称",String.valueOf(0),"20","0","dbname"},
	            {"数据库ip地址",String.valueOf(0),"20","0","dbip"},
	            {"数据库端口",String.valueOf(0),"10","0","dbport"},
	            {"目标PGA大小，单位M",String.valueOf(2),"15","0","pgaTarget","4"},
	            {"已用PGA大小，单位M",String.valueOf(2),"15","0","pgaUsed","4"},
	            {"专用服务器进程个数，单位个",String.valueOf(5),"4","0","dedicated"},
	            {"共享服务器进程个数，单位个",String.valueOf(5),"4","0","shared"},
	            {"并发度，单位个",String.valueOf(5),"4","0","paralQuery"},
	            {"作业进程个数，单位个",String.valueOf(5),"4","0","jobQueue"},
	            {"系统响应时间",String.valueOf(5),"4","0","response"},	
	            {"用户总数，等于总的Session个数",String.valueOf(5),"4","0","totalUser"},
	            {"活动用户个数",String.valueOf(5),"4","0","activeUser"},
	            {"活动的Session比例",String.valueOf(2),"15","0","activeSession","4"},
	            {"自Oracle数据库启动来使用的CPU时间",String.valueOf(2),"15","0","totalCpuUsage","4"},	
	            {"SGA中可用内存容量，单位：M",String.valueOf(2),"15","0","memoryFree","4"},
	            {"SGA的实际大小，单位：M",String.valueOf(2),"15","0","currentSize","4"},
	            {"Buffer Cache的大小，单位：M",String.valueOf(2),"15","0","bufferCache","4"},
	            {"Keep Pool的大小，单位：M",String.valueOf(2),"15","0","keepPool","4"},
	            {"Recycle Pool的大小，单位：M",String.valueOf(2),"15","0","recyclePool","4"},
	            {"Buffer Cache的命中率",String.valueOf(2),"15","0","bufferCacheHitRatio","4"},
	            {"Redo Buffer的大小，单位：M",String.valueOf(2),"15","0","redoBuffer","4"},
	            {"Shared Pool的大小，单位：M",String.valueOf(2),"15","0","sharedPool","4"},
	            {"已用Shared Pool的大小，单位：M",String.valueOf(2),"15","0","sharedPoolUsed","4"},
	            {"Java Pool的大小，单位：M",String.valueOf(2),"15","0","javaPool","4"},
	            {"Large Pool的大小，单位：M",String.valueOf(2),"15","0","largePool","4"},
	            {"表空间的总个数",String.valueOf(5),"4","0","dfTablespaceCount"},
	            {"已用表空间的大小，单位：M",String.valueOf(2),"15","0","dfTablespaceUsed","4"},
	            {"剩余表空间的容量，单位：M",String.valueOf(2),"15","0","dfTablespaceFree","4"},
	            {"重做日志文件的分组",String.valueOf(5),"4","0","rlGroup"},
	            {"重做日志文件的大小，单位：M",String.valueOf(2),"15","0","rlSize","4"},
    		}
    				
    };
    /**
     * Initial value handed to both getBasicAttribute and getAttributeSet when the construct builds
     * its arrays; it is empty unless a caller changes it.
     */
    public String initAttributeValue = "";
    //*************************************************************************************************************************
    
    public String CreateResourcefromApplet(String tableName, String attributeDefine) throws VIGException {
        // Rebuilds the context from the session so that dbs reflects the session's current
        // database configuration before it is read below.
        this.runtimeContext = new RuntimeContext(this.session);
        // The ip and port session entries are popped, and SystemUtil's local address and port are
        // passed to JspUtils.init as the alternative.
        String phySvc = JspUtils.init(this.session.pop("ip"), SystemUtil.getLocalIP());
        String phySvcPort = JspUtils.init(this.session.pop("port"), SystemUtil.getLocalPort());
        // Only the first configured database row is used, with its cells 1 to 6 giving host, port,
        // type, name, user and password, so dbs must hold at least one row; the database type
        // falls back to MYSQL.
        String resURI = JspUtils.init(this.runtimeContext.dbs[0][1]);
        String resURIPort = JspUtils.init(this.runtimeContext.dbs[0][2]);
        String dbType = JspUtils.init(this.runtimeContext.dbs[0][3], "MYSQL");
        String dbName = JspUtils.init(this.runtimeContext.dbs[0][4], "");
        String dbUid = JspUtils.init(this.runtimeContext.dbs[0][5]);
        String dbPasswd = JspUtils.init(this.runtimeContext.dbs[0][6]);
        String derivation = "C";
        String prType = "table";
        JspUtils.init(this.session.pop("tablename"), "");

        // If no physical service address is still known, the one held by the runtime context is
        // used instead.
        if ((phySvc == null) || phySvc.equals("")) {
            phySvc = this.runtimeContext.phySvcURI;
        }

        if ((phySvcPort == null) || phySvcPort.equals("")) {
            phySvcPort = this.runtimeContext.phySvcPort;
        }

        // The table name is used for both name and alias, and tableName is left empty; derivation
        // "C" and prType "table" are fixed for this entry point.
        String[][] basicAttribute = { { "derivation", derivation }, { "phySvc", phySvc },
            { "phySvcPort", phySvcPort }, { "resURI", resURI }, { "resURIPort", resURIPort },
            { "dbType", dbType }, { "dbName", dbName }, { "dbUid", dbUid },
            { "dbPasswd", dbPasswd }, { "prType", prType }, { "name", tableName },
            { "alias", tableName }, { "tableName", "" } };
        // Each decoded row is expected to have at least three cells, because the loop below reads
        // cells 0, 1 and 2.
        String[][] attribute = MetaDataEncode.decode2DArray(attributeDefine);

        // Each nine-cell row keeps the first two decoded cells, puts the third decoded cell in
        // position 8 and blanks positions 2 to 7.
        String[][] temp = new String[attribute.length][9];

        for (int i = 0; i < temp.length; i++) {
            temp[i][0] = attribute[i][0];
            temp[i][1] = attribute[i][1];
            temp[i][2] = "";
            temp[i][3] = "";
            temp[i][4] = "";
            temp[i][5] = "";
            temp[i][6] = "";
            temp[i][7] = "";
            temp[i][8] = attribute[i][2];
        }

        // CreateVR makes CreateResource resolve references before creating anything, and
        // Option_NoCheck skips both deletion and the existence check.
        return this.CreateResource(ResourceUtil.MetaManageType.CreateVR, basicAttribute, temp, false, Option_NoCheck);
    }
    
    /**
     * 根据基础数据表格，自动创建基本的属性表格
     */
    private String[] buildBasicAttributes(int index) {
    	//构建基础属性表格
    	String[][] basicAttribute = new String[SystemResourceBasicAttributeIndex.length][2];
    	// Pairs each key in SystemResourceBasicAttributeIndex with the same column of the chosen
    	// row; for index 1, for example, name and alias become 用户库, shared becomes M, and vid and
    	// sid both become UserAddressSuffix.
    	for(int i=0;i<SystemResourceBasicAttributeIndex.length;i++) {
    		basicAttribute[i][0] = SystemResourceBasicAttributeIndex[i];
    		basicAttribute[i][1] = SystemResourceBasicAttribute[index][i];
    	}
    	// Every row has seven cells, matching the seven keys, so the pairing loop never runs past
    	// a row.
    	return fillDefaultAttributes(basicAttribute);
    }

    /**
     * 补充默认的外观基础属性
     */
    private String[] fillDefaultAttributes(String[][] basicAttribute) {
		// The construct builds the flat attribute array first, and each check below only adds a
		// value the caller did not supply, comparing key names without regard to case.
		String[] defaultBasicAttribute = resourceConstruct.getBasicAttribute(basicAttribute, initAttributeValue);
		if (!containsAttribute(basicAttribute, "cid")) {
		    defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "cid", RuntimeUsetParser
			    .getUserCommunity(runtimeContext.getUset()));
		}

		if (!containsAttribute(basicAttribute, "type")) {
		    defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "type", "DB");
		}

		if (!containsAttribute(basicAttribute, "creator")) {
		    defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "creator", RuntimeUsetParser.getUserId(runtimeContext.getUset()));
		}

		if (!containsAttribute(basicAttribute, "derivation")) {
			defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "derivation", "C");
		}

		if (!containsAttribute(basicAttribute, "phySvc")) {
			defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "phySvc", runtimeContext.phySvcURI);
		}

		if (!containsAttribute(basicAttribute, "phySvcPort")) {
		    defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "phySvcPort", runtimeContext.phySvcPort);
		}

		if (!containsAttribute(basicAttribute, "createTime")) {
		    defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "createTime", TimeCycle.getTime());
		}

		if (!containsAttribute(basicAttribute, "shared")) {
		    defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "shared", "M");
		}
		
		// Database settings are filled only when a community database is configured, and they also
		// replace keys that are present but empty. For example, a {"dbName",""} entry receives
		// CommunityDB[0].dbname, while a {"shared",""} entry is not replaced here because that
		// check only tests whether the key is present.
		if ((runtimeContext.CommunityDB != null) && (runtimeContext.CommunityDB.length > 0)) {
		    if (!containsAttribute(basicAttribute, "resURI") || isAttributeEmpty(basicAttribute, "resURI")) {
		    	defaultBasicAttribute = resourceConstruct
				.setElement(defaultBasicAttribute, "resURI", runtimeContext.CommunityDB[0].dbhost);
		    }
	
		    if (!containsAttribute(basicAttribute, "resURIPort") || isAttributeEmpty(basicAttribute, "resURIPort")) {
		    	defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "resURIPort", runtimeContext.CommunityDB[0].dbport);
		    }
	
		    if (!containsAttribute(basicAttribute, "dbType") || isAttributeEmpty(basicAttribute, "dbType")) {
		    	defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "dbType", runtimeContext.CommunityDB[0].dbtype);
		    }
	
		    if (!containsAttribute(basicAttribute, "dbName") || isAttributeEmpty(basicAttribute, "dbName")) {
		    	defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "dbName", runtimeContext.CommunityDB[0].dbname);
		    }
	
		    if (!containsAttribute(basicAttribute, "dbUid") || isAttributeEmpty(basicAttribute, "dbUid")) {
		    	defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "dbUid", runtimeContext.CommunityDB[0].dbuid);
		    }
	
		    if (!containsAttribute(basicAttribute, "dbPasswd") || isAttributeEmpty(basicAttribute, "dbPasswd")) {
			defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "dbPasswd", runtimeContext.CommunityDB[0].dbpasswd);
		    }
		}

		// prType defaults to "table" only when the key is absent, like the non-database keys
		// above.
		if (!containsAttribute(basicAttribute, "prType")) {
		    defaultBasicAttribute = resourceConstruct.setElement(defaultBasicAttribute, "prType", "table");
		}
	
		return defaultBasicAttribute;
    }
    
    /**
     * 判断指定的属性字段是否存在
	 * @param basicAttribute
	 * @param key
	 * @return
	 */
	private boolean containsAttribute(String[][] basicAttribute, String key) {
		// A null table contains nothing. Null rows are skipped, but a non-null row is expected to
		// have a non-null key in cell 0.
		if (basicAttribute == null) {
		    return false;
		}
	
		for (int i = 0; i < basicAttribute.length; i++) {
		    if (basicAttribute[i] != null) {
				if (basicAttribute[i][0].equalsIgnoreCase(key)) {
				    return true;
				}
		    }
		}
	
		return false;
    }

    /**
     * 判断指定的属性字段值是否为空
	 * @param basicAttribute
	 * @param key
	 * @return
	 */
	private boolean isAttributeEmpty(String[][] basicAttribute, String key) {
		// An absent key gives false rather than true, which is why fillDefaultAttributes pairs
		// this test with containsAttribute. If the key appears more than once, any match with a
		// null or empty value gives true.
		if (basicAttribute == null) {
		    return false;
		}
	
		for (int i = 0; i < basicAttribute.length; i++) {
		    if (basicAttribute[i] != null) {
				if (basicAttribute[i][0].equalsIgnoreCase(key)) {
				    if (StringUtil.isNullOrEmpty(basicAttribute[i][1])) {
				    	return true;
				    }
				}
		    }
		}
	
		return false;
    }

    /**
     * 规范化列属性标识，应先过滤掉全空行
	 * @param attribute
	 * @param isTemplate
	 * @return
	 */
	private String[][] normalizeAttributeRows(String[][] attribute,boolean isTemplate) {
		// A null column table passes through as null, so CreateObject then receives null column
		// rows.
		if (attribute == null) {
		    return null;
		}
	
		// Rows that are entirely null are removed before numbering, so serial numbers stay
		// consecutive over the rows that remain.
		attribute = StringUtil.cutNullRow(attribute);
		int start	= 0;
		// In template mode the serials start after the default rows; with the two default rows,
		// the first user row is numbered from 2, following their 000 and 001.
		if(isTemplate)	start = this.ResourceDefaultAttributesSet.length;
		
		// Each row is cut or padded to the seven columns named in SystemResourceAttributesIndex:
		// cname, type, length, primaryKey, name, precision and sn.
		String[][] temp = new String[attribute.length][(this.SystemResourceAttributesIndex).length];
	
		for (int i = 0; i < attribute.length; i++) {
		    int m = 0;
		    int j = 0;
		
		    // Copies at most seven cells, writing "0" into an empty type cell of the caller's row
		    // before copying it.
		    for (j = 0; j < attribute[i].length && j < temp[i].length; j++) {
			if ((this.SystemResourceAttributesIndex[j].equalsIgnoreCase("type"))
			    && (attribute[i][j] == null || attribute[i][j].equals(""))){
			    	attribute[i][j] = String.valueOf(0);
			    }
			    
			if ((this.SystemResourceAttributesIndex[j].equalsIgnoreCase("inputType"))
			    && (attribute[i][j] == null || attribute[i][j].equals(""))) {
			    	attribute[i][j] = String.valueOf(0);
			    }
			
			temp[i][j] = attribute[i][j];
		    }
		
		    // Missing trailing cells are filled from the end. A three-cell row {cname,type,length}
		    // gets an encoded serial in sn, "0" in precision, "FIELD1" for row 0 in name, and "0"
		    // in primaryKey. A five-cell row gets only sn and precision, and a full seven-cell row
		    // keeps its own values.
		    m = temp[i].length;
		
		    if (j < m) {
			temp[i][--m] = Encode.getNewDecode(i + start, Encode.AttriSNFlag);
		    }
	
		    if (j < m) {
		    	temp[i][--m] = "0";
		    }
	
		    if (j < m) {
		    	temp[i][--m] = "FIELD" + (i + 1);
		    }
	
		    if (j < m) {
		    	temp[i][--m] = "0";
		    }
	
		    // Trimming happens after the generated values are placed, so it applies to both copied
		    // and generated cells.
		    temp[i] = StringUtil.trim(temp[i]);
		}
	
		// In template mode the default ID and CREATOR rows are joined with the caller's rows, and
		// their serials match the offset chosen above.
		if(isTemplate)	temp	= StringUtil.appendToArray(this.ResourceDefaultAttributesSet, temp);
		
		// 增加结构头信息
		temp = StringUtil.appendToArray(this.SystemResourceAttributesIndex, temp);
	
		// The header row lets getAttributeSet and initResourceAttributeSet map each cell to its
		// column name; the latter also receives the same index array.
		temp = resourceConstruct.getAttributeSet(temp, this.initAttributeValue);
	
		return resourceConstruct.initResourceAttributeSet(temp, this.SystemResourceAttributesIndex);
	}
    
    /**
     * 获得数据表格结构
     */
    private String[][] getAttributeTemplate(int index) {
    	// The index selects one of the six templates in the same order as the rows of
    	// SystemResourceBasicAttribute: channel, user, role, replica, grid monitor and database
    	// monitor.
    	String[][] attribute	= attributeTemplates[index];
    	//非系统创建，直接返回对应属性
    	if(systemFlag != 0)
    		return attribute;
    	    	
    	//系统创建，增加用于持久化的属性字段
    	String[] persistent = null;
    	// Only indexes 0 to 2 get persistence names; for the other three, persistent stays null
    	// and the template is returned unchanged.
    	if(index == 0) {
    		ChannelPersistent cP = new ChannelPersistent();
    		persistent			= cP.getPersistentAttribute();
    	}
    	if(index == 1) {
    		UserPersistent uP	= new UserPersistent();
    		persistent			= uP.getPersistentAttribute();
    	}
    	if(index == 2) {
    		RolePersistent rP	= new RolePersistent();
    		persistent			= rP.getPersistentAttribute();
    	}    
    	if(persistent	== null)
    		return attribute;
    	
    	// The width is the first row's length plus one, even though rows vary in length. For the
    	// channel template, row 2 {"频道名","0","100"} becomes {"频道名","0","100",null,persistent[2]},
    	// and rows beyond the persistence list get "FIELD" plus their row number.
    	String[][] tempAttribute	= new String[attribute.length][attribute[0].length+1];
    	for(int i=0;i<tempAttribute.length;i++) {
    		for(int j=0;j<attribute[i].length;j++) {
    			tempAttribute[i][j] = attribute[i][j];
    		}
    		if(i < persistent.length && persistent[i] != null)
    			tempAttribute[i][tempAttribute[i].length-1] = persistent[i];
    		else
    			tempAttribute[i][tempAttribute[i].length-1] = "FIELD"+(i+1);
    	}
    	return tempAttribute;
    }
    
    //*************************************************************************************************************************
    /**
     * 当出现重名资源时，不做校验也不删除，直接创建
     */
    public static int Option_NoCheck = 0;
    /**
     * 当出现重名资源时，不做额外校验直接删除
     */
    public static int Option_Force = 1;
    /**
     * 当出现重名资源时，不再重新创建
     */
	public static int Option_Check = 2;

	/**
	 * 创建资源，已存在的同名资源将被强制删除后重建
	 * 
	 * @param newBasicAttribute
	 * @param newAttribute
	 * @param isTemplate 是否需要补充属性结构头信息
	 * @return
	 * @throws VIGException
	 */
	public String CreateResource(String[][] newBasicAttribute, String[][] newAttribute, boolean isTemplate) throws VIGException {
	    // The short form creates both the resource definition and its physical part, and forces
	    // removal of an existing resource with the same VID.
	    return this.CreateResource(ResourceUtil.MetaManageType.CreateVRandPR, newBasicAttribute, newAttribute, isTemplate, Option_Force);
	}

	/**
	 * 创建资源，按照指定Option选项进行处理
	 * 
	 * @param newBasicAttribute
	 * @param newAttribute
	 * @param isTemplate 是否需要补充属性结构头信息
	 * @return
	 * @throws VIGException
	 */
	public String CreateResource(String[][] newBasicAttribute, String[][] newAttribute, boolean isTemplate, int option) throws VIGException {
	    // Same manage type as above, with the caller choosing how an existing resource is handled.
	    return this.CreateResource(ResourceUtil.MetaManageType.CreateVRandPR, newBasicAttribute, newAttribute, isTemplate, option);
	}

	/**
	 * 创建指定的资源
	 * 
	 * @param manageType 资源类型
	 * @param newBasicAttribute
	 * @param newAttribute
	 * @param isTemplate 是否需要补充属性结构头信息	
	 * @return
	 * @throws VIGException
	 */
	public String CreateResource(int manageType, String[][] newBasicAttribute, String[][] newAttribute,boolean isTemplate,int option) throws VIGException {
		// No extra resource names are added to the reference list in this form.
		return CreateResource(manageType, null,newBasicAttribute, newAttribute, isTemplate,option);
	}

    /**
	 * 创建指定的资源，按照当前Option选项处理已存在的同名资源
	 * 
	 * @param manageType 资源类型
	 * @param newBasicAttribute
	 * @param newAttribute
	 * @param isTemplate 是否需要补充属性结构头信息	
	 * @return
	 * @throws VIGException
	 */
	public String CreateResource(int manageType, String[] create,String[][] newBasicAttribute, String[][] newAttribute,boolean isTemplate,int option) throws VIGException {
		// The manage type set here also decides which CreateObject behaviour applies to the final
		// call at the end of this method.
		VRFactory factory = new VRFactory(session);
		factory.setManageType(manageType);
		
		//从上层应用获得信息，创建结构化资源
		if(ResourceUtil.MetaManageType.CreateVR == manageType) {
			// The column rows are cloned because the filtering steps below write into them; the
			// basic table, however, is rewritten in place by applyJoinFilters.
			String[][] attribute			= StringUtil.clone(newAttribute);
			FilterFactory filterFactory		= new FilterFactory();  
			// Keys are matched without regard to case, and a missing key yields null.
			String JoinOR					= getValueByKey("joinor",newBasicAttribute);
			String resVid					= getValueByKey("vid",newBasicAttribute);
			//包含在流程中的资源列表
			String[] processResReference	= null;
			//重点关注引用字段，提取其中的资源描述信息，视为资源清单
			int referenceIndex				= StringUtil.getIndexIgnoreCase(SystemResourceAttributesIndex, "reference");	
			// The reference cells of all column rows form the list of resources used by the
			// selection part.
			String[] refArray				= StringUtil.getColumn(attribute, referenceIndex);
			//最终确认参与的资源列表
			String[] finalResource			= null;
			//生成join关联约束信息，并从中分析出涉及的资源列表
			String[] join		 			= null;
			// Each joinor expression becomes a natural-join clause, and the resources it
			// references are added to processResReference without duplicates.
			String[] joinExpression			= MetaDataEncode.decode1DArray(JoinOR);
			if(joinExpression != null && joinExpression.length > 0) {
				join											= new String[joinExpression.length];
				for(int i=0;i<joinExpression.length;i++) {
					JoinFactory joinFactory						= JoinFactory.getInstance(StringUtil.getCell(joinExpression, i));
					join[i]										= joinFactory.getNaturalJoin();
					processResReference							= StringUtil.appendToDistinctArray(
						processResReference, joinFactory.getJoinExpressionReferenceRelation(true));
				}
			}
			//生成where约束信息，并从中分析出涉及的资源列表
			ConditionFactory where							= new ConditionFactory();
			where.addWhereClause(((join == null) || (join.length == 0)) ? null : SQLUtil.orCondition(
			    join), "and");
			// The joins are OR-combined into one where clause, and the parent resource of each
			// reference found in it is added to the list.
			String[][] whereArray							= where.getReference();
			processResReference								= this.appendFatherResources(
				processResReference, whereArray);
			//生成检索信息，并从中分析出涉及的资源列表
			ItemFactory selector							= new ItemFactory();
			// Each reference cell is split on "@@" into its parts before being added to the item
			// factory, whose references then contribute their parent resources.
			String[][] refAttribute							= decodeAttributeRows(refArray);
			selector.addFactory(StringUtil.getElement(refAttribute));
			String[][] selectorArray						= selector.getReference();
			processResReference								= this.appendFatherResources(
				processResReference, selectorArray);
			//将待创建的资源一并加入资源列表，非VID格式的资源名需转换为VID
			processResReference								= StringUtil.appendToDistinctArray(
				processResReference, create);
			// When no resource was collected, finalResource stays null and no lookup is done.
			if(processResReference != null) {
				String filterString	= null;					
				// If the resource's VID maps to a node id, name lookups are limited to VIDs
				// starting with that id, using a LIKE "nodeid%" condition.
				String nodeid		= DeployInit.getInstance(null).getNodeid(resVid);				
				if(!StringUtil.isNullOrEmpty(nodeid)) {
					//VID字段语句
					String vidSQL	= SQLUtil.composeSQL("vid",nodeid+"%","like",0);
					filterString	= vidSQL;
				}
					
				VRKeeper keeper					= new VRKeeper(this.session);
				for(int i=0;i<processResReference.length;i++) {
					// Entries that are already encoded resource addresses are kept as they are,
					// without a name lookup.
					if(Encode.isEncode(processResReference[i],Encode.resourceFlag)) {
						finalResource		= StringUtil.appendToDistinctArray(
							finalResource,processResReference[i]);
						continue;
					}
							
					// Other entries are treated as names and looked up by exact name, combined
					// with the node filter when there is one.
					String[] vid			= keeper.getVidMatched(SQLUtil.andCondition(
						filterString,SQLUtil.composeSQL("name",processResReference[i],"=",0)));
					if((vid != null) && (vid.length != 0)) {
					    // 考虑到副本的可能存在，此处需要从vid数组中选择恰当的VID资源
					    // 对于选择策略：选择取值最小的VID
						String selectedVid	= StringUtil.getCell(vid,0);
						// Keeps the smallest VID by string comparison, so for the matches
						// ["x03","x01"] the selected VID is "x01".
						for(int j=1;j<vid.length;j++) {
					    	if(selectedVid == null || selectedVid.compareTo(StringUtil.getCell(vid,j)) > 0) {
					    		selectedVid	= StringUtil.getCell(vid,j);
					    	}
					    }
						
						//存在副本配置时，将选中资源的序号偏移副本数
						if(Replica > 0) {
						    // The serial in part 1 of the decoded VID is shifted by Replica and
						    // padded back to Encode.oLen before re-encoding; with Replica 2,
						    // serial 5 becomes 7.
						    String[] temp	= Encode.decode(selectedVid);
						    temp[1]			= Encode.standardCode(String.valueOf(StringUtil.parseInt(temp[1])+Replica),Encode.oLen);
							selectedVid	= Encode.encode(temp[0],temp[1],StringUtil.parseInt(temp[3]));
						}
						
						// Names that match no VID are left out of finalResource.
						finalResource	= StringUtil.appendToDistinctArray(finalResource,selectedVid);
					}
				}
			} else 
				finalResource	= null;
	
			//构建过滤器
			// The filter's resource environment is the resolved list, so VID-to-SN rewriting below
			// covers only those resources.
			filterFactory.setEnv((String) null, finalResource);	
					
			//将社区链接约束信息转换为VID或SN标识	
			newBasicAttribute				= applyJoinFilters(filterFactory, newBasicAttribute);
			//过滤属性信息中包含的JSL描述信息	
			newAttribute							= applyReferenceFilters(filterFactory, attribute);
			//强制补充属性中默认定义的字段
			newAttribute	= fillFromVRAttributes(newAttribute,finalResource);
		}
		
		//按Option处理已存在的同名资源
		String vid	= null;
		// The VID is read from the possibly rewritten basic table, looked up by key without regard
		// to case.
		int resourceIndex	= StringUtil.getIndexIgnoreCase(StringUtil.getColumn(newBasicAttribute,0),"vid");
		if(resourceIndex	!= -1)
			vid	= newBasicAttribute[resourceIndex][1];
		// The existing-resource handling applies only when the vid value passes Encode.isObject;
		// the address combines the community id, the vid and the resource flag.
		if(Encode.isObject(vid)) {
			String resourceAddress = Encode.encode(runtimeContext.cid,vid,Encode.resourceFlag);
			//删除当前资源定义信息
			if(option == Option_Force) {
				// Under Option_Force a failed deletion is printed and ignored, so creation still
				// goes ahead.
				try {
					factory.DeleteObject(resourceAddress);
				} catch (VIGException Ex) {
					System.out.println("SystemResource delete " + resourceAddress + " 出错, 可能该资源正被使用");
					Ex.printStackTrace();
				}
			} else {
				// Under Option_Check an existing resource is returned by address and nothing is
				// created; Option_NoCheck goes straight to creation.
				if(option == Option_Check) {
					VRToolKit toolKit = new VRToolKit(session);
					if(toolKit.getVR(resourceAddress) != null)
						return resourceAddress;
				}
			}
		}
		
		// Both tables are completed only here, after any rewriting, and the factory's result
		// string is returned to the caller.
		return factory.CreateObject(fillDefaultAttributes(newBasicAttribute), normalizeAttributeRows(
		    newAttribute, isTemplate));
    }

    /**
     * 完成系统资源的创建，默认创建所有系统内部预设的资源
     */    
	public boolean CreateSystemResource() throws VIGException {
		// Creates all six system stores without checking for existing ones and without the default
		// template rows.
		return CreateSystemResource(-1,Option_NoCheck,false);
	}

	/**
	 * 根据当前配置连接，按照指定Option选项完成所有系统资源的创建流程
	 * @param option
	 * @return
	 * @throws VIGException
	 */
	public boolean CreateSystemResource(int option)	throws VIGException {
		return CreateSystemResource(-1,option,false);
	}
	
	/**
	 * 根据当前配置连接，完成系统资源的创建流程
	 * @param pos
	 * @return
	 * @throws VIGException
	 */
	public boolean CreateSystemResource(int pos,int option) throws VIGException {
		return CreateSystemResource(pos,option,false);
	}

	/**
	 * 根据当前配置连接，完成系统资源的创建流程
	 * @return
	 * @throws VIGException
	 */
	public boolean CreateSystemResource(int pos,int option,boolean isTemplate) throws VIGException {	
		// With no system rows there is nothing to create, and the method reports success.
		if (this.SystemResourceBasicAttribute == null || this.SystemResourceBasicAttribute.length == 0)
		    return true;

		// One factory serves every row, set to create both the definition and its physical part.
		VRFactory factory = new VRFactory(this.session);
		factory.setManageType(ResourceUtil.MetaManageType.CreateVRandPR);
		VRToolKit toolkit = null;
		
		// A pos inside 0 to 5 creates only that row, so pos 3 creates just 副本库; a negative or
		// too-large pos creates all six.
		for (int i = 0; i < this.SystemResourceBasicAttribute.length; i++) {
		    // 如果资源池标识不为负数且不为匹配的序号，则不插入数据
			if (pos >= 0 && pos < SystemResourceBasicAttribute.length && pos != i)	continue;
			// 构建基础信息
		    int vidIndex = StringUtil.getIndex(this.SystemResourceBasicAttributeIndex, "vid");
		    // The address comes from the community id and the row's vid column, which is column 5
		    // of SystemResourceBasicAttributeIndex.
		    String vid = Encode.encode(this.runtimeContext.cid, vidIndex == -1 ? null
			    : this.SystemResourceBasicAttribute[i][vidIndex], Encode.resourceFlag);
	
		    //按Option处理已存在的同名资源
		    if(option == Option_Force) {
		    	// A failed forced deletion is printed and the row is still created.
		    	try {
		    		factory.DeleteObject(vid);
				} catch (Exception e) {
					System.out.println("delete " + vid + " 出错, 可能该资源正被使用");
				}
			} else {
				// Under Option_Check, rows whose address already resolves are skipped; the toolkit
				// is created once, on first use.
				if(option == Option_Check) {
					if(toolkit == null)	toolkit = new VRToolKit(session);
					if(toolkit.getVR(vid) != null)	continue;
				}
			}

		    // The basic attributes go through the same default filling as user resources.
		    String[] basicAttribute = this.buildBasicAttributes(i);	

		    normalizeAttributeRows(getAttributeTemplate(i), isTemplate);
		    // The factory's result is not kept, and the method returns true unless an exception
		    // propagates.
		    factory.CreateObject(basicAttribute, normalizeAttributeRows(getAttributeTemplate(i), isTemplate));
		}

		return true;
    }

    /**
	 * 删除指定编号的资源
	 * 
	 * @param uri
	 *            资源地址
	 * @return
	 */
	public boolean deleteResource(String uri) {
		// Any exception from the deletion is reported as false instead of being thrown.
		VRFactory factory = new VRFactory(this.session);
		try {
		    factory.DeleteObject(uri);
		} catch (Exception e) {
		    System.out.println("delete " + uri + " 出错, 可能该资源正被使用");
		    return false;
		}
		return true;
    }

    /**
	 * 解析表格列属性
	 * @param ref
	 * @return
	 */
	private String[][] decodeAttributeRows(String[] ref) {
		// A null or empty list gives null rather than an empty table; otherwise each cell is split
		// on "@@", so rows may differ in length.
		if((ref == null) || (ref.length == 0)) {
			return null;
		}
		
		String[][] rows	= new String[ref.length][];
		for(int i = 0;i < ref.length;i++) {      
			   rows[i] = MetaDataEncode.decode1DArray(ref[i],"@@");   
		}
		
		return rows;
    }

    /**
	 * 将各引用所属的父资源追加到资源列表中
	 * @param names
	 * @param refArray
	 * @return
	 */
	private String[] appendFatherResources(String[] names, String[][] refArray) {
		// With no references the list is returned unchanged; references without a parent are
		// skipped, and no name is added twice.
		if(refArray	== null)
			return names;
		
		for (int i = 0; i < refArray.length; i++) {
		    String father	= ParserAssistant.getFather(refArray[i]);
		    if(StringUtil.isNullOrEmpty(father))
		    	continue;
		    
		    names	= StringUtil.appendToDistinctArray(names, father);
		}
			
		return names;
    }

    /**
	 * 将joinor链接约束中的VID表达式通过过滤器转换为SN标识
	 * 
	 * filter - 具备filter(unique id->name)接口方法的对象，通过该接口将unique id map to name
	 * socialAttribute - 待过滤的信息
	 */
	private String[][] applyJoinFilters(FilterFactory filter, String[][] socialAttribute) throws VIGException {
		// Only the first row whose key is joinor is processed, and the method returns right after
		// it.
		if (socialAttribute == null)
		    return null;
	
		for (int i = 0; i < socialAttribute.length; i++) {
		    if (!StringUtil.isEqualIgnoreCase("joinor", StringUtil.getCell(socialAttribute[i], 0))) {
		    	continue;
		    }
	
		    // The filter is switched to VID-to-SN mode before each expression is rewritten.
		    filter.setFilterToAttributeType(FilterFactory.toVIDSN);	
		    	
		    String value	= StringUtil.getCell(socialAttribute[i],1);
	
		    String[] temp	= MetaDataEncode.decode1DArray(value);
		    // If the value decodes to nothing, the table is returned without changes.
		    if (temp == null)
		    	return socialAttribute;
		    for (int j = 0; j < temp.length; j++) {
		    	temp[j]	= FilterProxy.filterWhereClause(filter, temp[j]);
		    }
	
		    // The rewritten expressions are encoded back into the same row of the caller's array.
		    socialAttribute[i][1]	= MetaDataEncode.encode1DArray(temp);
		
		    return socialAttribute;
		}
	
		return socialAttribute;
    }

    /**
	 * 对于引用属性字段，可能需要对VID进行SN化滤波
	 * @param fields
	 * @return
	 * @throws VIGException
	 */
	private String[][] applyReferenceFilters(FilterFactory filter, String[][] fields) throws VIGException {
		// 检索引用属性字段列
		int index = StringUtil.getIndexIgnoreCase(SystemResourceAttributesIndex, "reference");	
		// Without a reference column the fields are returned untouched.
		String[] refArray	= StringUtil.getColumn(fields, index);
		if (refArray == null)
		    return fields;
		
		// 将当前各属性对应的JSL片段解析为二维数组形式
		String[][] attribute	= decodeAttributeRows(refArray);
		// The work table is transposed so that each row holds one part across all fields. With
		// three fields of two parts each, rv has two rows of three, and field 1 later gets column
		// 1 of rv back, which is its own filtered parts.
		String[][] rv = new String[StringUtil.getColumnLength(attribute)][StringUtil.getLength(attribute)];

		filter.setFilterToAttributeType(FilterFactory.toVIDSN);
		for (int i = 0; i < rv.length; i++) {
		    rv[i]	= FilterProxy.filterAttribute(filter, StringUtil.getColumn(attribute, i));
		}

		// 用过滤后的信息更新当前字段列
		for (int i = 0; i < fields.length; i++) {
		    // Null field rows are skipped; the others get their filtered parts joined with "@@"
		    // again.
		    if (fields[i] == null)	continue;

		    fields[i][index]	= MetaDataEncode.encode1DArray(StringUtil.getColumn(rv, i),"@@");
		}

		return fields;
    }

    /**
	 * 既然对于新频道或者XML信息已经能够从已有资源直接获得，则应该被填充到属性字段中。 部分关键属性字段信息，需要通过检索已有资源的方式获得，包括：cname,type,length,
	 * primarykey,precision
	 */
	private String[][] fillFromVRAttributes(String[][] attribute,String[] references)throws VIGException {		
    	// Without resolved resources there is nothing to copy from, and the rows are returned as
    	// they are.
    	if((references == null) || (references.length == 0))
    		return attribute;
    	
    	VRToolKit toolkit			= new VRToolKit(session);
    	//解析所有已有各列资源的属性信息
    	String[][][] resourceSet	= new String[references.length][][];
    	// These columns are fetched for every resource. The single default row gives "缺省字段",
    	// "FIELD", type "0" and length "40" when no matching column exists.
    	String[] template			= {"sn","cname","name","type","length","primaryKey","unique","inputType","defaultValue","precision"};
    	String[][] defaultAttribute	= {{"","缺省字段","FIELD",String.valueOf(0),"40","","",String.valueOf(0),"","",}};
    	for(int i=0;i<resourceSet.length;i++) {
    		// Each resolved resource's columns are read in template order, so resourceSet[i] lines
    		// up with references[i].
    		resourceSet[i]			= toolkit.getVRAttributeSet(StringUtil.getCell(references,i), template);    	
    	}
    	//重点关注引用列属性信息
    	int index					= StringUtil.getIndexIgnoreCase(SystemResourceAttributesIndex, "reference");
    	//除了当前用户提供的信息外，频道中定义了但当前用户未提供的也需要补充在内
    	String[] snContained		= StringUtil.cutFromArray(template, "sn");
    	// Null rows are skipped. For each other row, only the first "@@" part of its reference
    	// cell decides the source column.
    	for(int j=0;j<attribute.length;j++) {
    		if(attribute[j]	== null)	continue;
    		
    		String reference	= StringUtil.getCell(MetaDataEncode.decode1DArray(StringUtil.getCell(attribute[j], index),"@@"),0);
    		String resourceSN	= Encode.getSN(reference);
    		// A reference that does not yield an SN is parsed as an item and recomposed into an
    		// integrated attribute, and the SN is taken from that form.
    		if(!Encode.isSn(resourceSN)) {
    			ItemFactory itemFactory	= new ItemFactory();
    			itemFactory.addFactory(reference);
    			reference			= ParserAssistant.composeIntegratedAttribute(StringUtil.getRow(itemFactory.getReference(), 0));
    			resourceSN			= Encode.getSN(reference);
    		}
    		
    		//建立模板数据
    		int refPos				= StringUtil.getIndex(references, Encode.getAddressLen(reference));
    		String[][] temp			= null;
    		// The reference's address prefix picks the source resource; an unknown prefix falls
    		// back to the default row.
    		if(refPos < 0) {
    			temp		= defaultAttribute;
    		} else {
    			temp		= resourceSet[refPos];
    		}		
			//字段区分标识：SN-资源标识地址-别名
			int snPos	= StringUtil.getIndex(StringUtil.getColumn(temp, 0),resourceSN);
			// Only empty cells are filled, and only for columns both tables name: cname, type,
			// length, primaryKey, name and precision. unique, inputType and defaultValue have no
			// column in SystemResourceAttributesIndex and are passed over.
			if(snPos >= 0) {
				for(int i=0;i<snContained.length;i++) {
	    			int mainIndex		= StringUtil.getIndex(SystemResourceAttributesIndex, snContained[i]);
	    			int subIndex		= StringUtil.getIndex(template, snContained[i]);
			    	if ((mainIndex >= 0) && (subIndex >= 0) && StringUtil.isNullOrEmpty(attribute[j][mainIndex])) {
				    	attribute[j][mainIndex]	= temp[snPos][subIndex];
					}
		    	}
			} else {
				// When no source column carries the SN, the default row fills the empty cells
				// instead, for example "FIELD" as the name.
				temp			= defaultAttribute;
				snPos			= 0;
				for(int i=0;i<snContained.length;i++) {
	    			int mainIndex		= StringUtil.getIndex(SystemResourceAttributesIndex, snContained[i]);
	    			int subIndex		= StringUtil.getIndex(template, snContained[i]);
			    	if ((mainIndex >= 0) && (subIndex >= 0) && StringUtil.isNullOrEmpty(attribute[j][mainIndex])) {
				    	attribute[j][mainIndex]	= temp[snPos][subIndex];
					}
			    }
			}
    	}
    	
    	//表格中的字段名可能重复，需要进行处理
    	index				= StringUtil.getIndex(SystemResourceAttributesIndex,"name");
    	// Later rows with the same name as row j get suffixes counting from 1, so three rows named
    	// A become A, A1 and A2.
    	for(int j=0;j<attribute.length;j++) {
    		int sequeeze	= 1;
    		for(int m=j+1;m<attribute.length;m++) {
    			if(StringUtil.isEqualIgnoreCase(attribute[m][index], attribute[j][index])) {
    				attribute[m][index]	= attribute[m][index] + String.valueOf(sequeeze);
    				sequeeze++;
    			}
    		}
    	}
    	
    	// The rows are changed in place and returned; CreateResource then passes them to
    	// normalizeAttributeRows.
    	return attribute;
    }
    
    /**
     * 从指定表格中获取匹配关键字的数据
     * @param key
     * @param cell
     * @return
     * @throws VIGException
     */
    private String getValueByKey(String key, String[][] cell) throws VIGException {
		// Returns the value of the first row whose key matches without regard to case, and null
		// for a null table or no match.
		if (cell == null) {
		    return null;
		}
	
		for (int i = 0; i < cell.length; i++) {
		    if (StringUtil.isEqualIgnoreCase(key, StringUtil.getCell(cell[i], 0))) {
		    	return StringUtil.getCell(cell[i], 1);
		    }
		}
	
		return null;
	}
    
    //*************************************************************************************************************************
    
	public static void main(String[] args) {
        // Creates an instance with the no-argument constructor and drops it; any exception is
        // swallowed.
        try {
            SystemResource resource = new SystemResource();
            resource = null;
        } catch (Exception ex) {
        }
   }
    
}

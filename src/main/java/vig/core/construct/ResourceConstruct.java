/*
 * Holds one resource's descriptive fields and its relation attributes, and converts them between
 * positional string arrays, typed fields and a single encoded string. Constructors take the basic
 * info as a 34-slot array (or name/value pairs) and the attributes as 18-slot rows (or a header
 * row plus value rows). Each constructor then fills the fields through constructBasic and
 * constructAttributes and stores the five-part encoding via encodeToString. toObject reverses that
 * encoding. The initFileRC helpers reset an existing instance into a file-system resource with a
 * fixed file attribute set.
 */
package vig.core.construct;

import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

/**
 * 资源构造
 */

public class ResourceConstruct extends ObjectConstruct {
	public String cid;
	public String vid;
	public String name;
	public String pvid;
	public String type;
	public String creator;
	public String derivation;
	public String keyword;	
	public String phySvc;
	public String phySvcPort;
	public String resURI;
	public String resURIPort;
	public String params[];
	public String dbType;
	public String dbName;
	public String dbUid;
	public String dbPasswd;
	public String acl;
	public String joinor[];
	public String operator[];
	public String filter;
	public String groupby;
	public String having;
	public String orderby;
	public String vrindex;
	public String fetchnumber;
	public String tableName;
	public String prType;
	public String shared;
	public String description;
	public String alias;
	public String sid;
	public String publishPointer;
	public String createTime;

	/**
	 * Parsed attribute rows; an entry is null where its source row was null, and the whole array
	 * is null when no rows were given.
	 */
	public RelationAttribute Attributes[];	
	/**
	 * Slot order of every basic-info array: constructBasic reads and encodeBasic writes these 34
	 * positions, and getBasicAttribute and setElement(String[],...) look names up here
	 * case-insensitively.
	 */
	public static String[] BasicAttributeAlias = { "name", "pvid", "type",
			"creator", "derivation", "keyword",  "phySvc",
			"phySvcPort", "resURI", "resURIPort", "params", "dbType",
			"dbName", "dbUid", "dbPasswd", "acl", "joinor", "operator",
			"filter", "groupby", "having", "orderby", "vrindex",
			"fetchnumber", "tableName", "prType", "shared", "description",
			"alias", "sid", "publishPointer", "createTime", "cid", "vid" };

	/**
	 * Rebuilds the basic-info array in BasicAttributeAlias order, re-encoding the three array
	 * fields with the same one-argument encoder that constructBasic decodes with, so the result
	 * can go back into constructBasic or encodeToString.
	 */
	public String[] encodeBasic() {
		String[] s={name,pvid,type,creator,derivation,keyword,phySvc,phySvcPort,
				resURI,resURIPort,MetaDataEncode.encode1DArray(params),dbType,dbName,dbUid,dbPasswd,acl,
				MetaDataEncode.encode1DArray(joinor),MetaDataEncode.encode1DArray(operator),filter,groupby,having,
				orderby,vrindex,fetchnumber,tableName,prType,shared,description,alias,sid,publishPointer,createTime,
				cid,vid
		};
		return s;
	}
	/**
	 * One attribute row as typed fields; convertAttributeToArray and createAttribute both use the
	 * 18-slot RelationAttributeAlias order, joining and splitting reference and referencedBy with
	 * "@@".
	 */
	public static class RelationAttribute {
		public String sn;		
		public String cname;		
		public String name;		
		public String type;
		public String length;		
		public String defaultValue;	
		public String isNull;	
		public String inputType;
		public String selectValue;
		public String relationship;

		public String unique;	
		public String primaryKey;	
		public String foreignKey;
		public String precision;
		public String scale;
		public String priority;
		public String[] reference;
		public String[] referencedBy;
		public static String[] convertAttributeToArray( RelationAttribute attribute) {			
			if (attribute == null) {
				return null;
			}
			String[] attributeString = new String[] { 					
					attribute.sn,
					attribute.cname,
					attribute.name,	
					attribute.type,
					attribute.length,					
					attribute.defaultValue,
					attribute.isNull,
					attribute.inputType,
					attribute.selectValue,
					attribute.relationship,
					attribute.unique,
					attribute.primaryKey,
					attribute.foreignKey,
					attribute.precision,
					attribute.scale,
					attribute.priority,
					MetaDataEncode.encode1DArray(attribute.reference, "@@"),
					MetaDataEncode.encode1DArray(attribute.referencedBy, "@@") };
			return attributeString;
		}
	}
	/**
	 * Column order of every attribute row; getNullAttributeSet sizes rows to 18 from this, and
	 * getAttributeSet and setElement(String[][],...) map names to columns through it.
	 */
	public static String RelationAttributeAlias[] = new String[] { "sn",
			"cname", "name", "type", "length", "defaultValue",
			"isNull", "inputType", "selectValue","relationship",
			"unique", "primaryKey", "foreignKey", "precision", "scale",
			"priority", "reference", "referencedBy" };
	/**
	 * A 12-name subset of the relation attribute names, with no cname, inputType, selectValue,
	 * relationship, priority or reference.
	 */
	public static String[] PhysicalRelationAttributeAlias = { "sn", "name",
		"type", "length", "defaultValue", "isNull", "unique", "primaryKey",
		"foreignKey",  "precision", "scale", "referencedBy" };
	
	/**
	 * Fifth part of the encoded string; constructors encode it while it is still null, and
	 * toObject restores it from the decoded input.
	 */
	public String relationshipSN = null;	
	/**
	 * Of these infoType values, only NO_FILL_ATTRIBUTE changes what the four-argument constructor
	 * does.
	 */
	public static int ALL_FILL_INFO = 0;
	
	
	public static int NO_FILL_ATTRIBUTE = 1;
	
	public static int NO_FILL_BASICINFO = 2;
	
	
	
	/**
	 * Sets only the object type; all fields stay null and no encoding is produced.
	 */
	public ResourceConstruct() {
		super(ResourceUtil.ResourceType.VIRTUALRELATION);		
	}
	/**
	 * 此处构造基本信息、属性信息 ，编码信息在此做编码
	 * @param BasicAttribute
	 * @param RcAttributes
	 * @param manageType
	 */
	public ResourceConstruct(String[] BasicAttribute,
			String[][] RcAttributes, int manageType) {
		// basicAttribute needs at least 34 entries and each non-null attribute row at least 18, or
		// the positional reads below throw.
		super(ResourceUtil.ResourceType.VIRTUALRELATION);
		
		this.setManageType(manageType);

		this.constructBasic(BasicAttribute);
		this.constructAttributes(RcAttributes);
		// The encoding is built from the raw input arrays, not from the parsed fields.
		this.encodeToString(BasicAttribute, RcAttributes);
	}
	
	public ResourceConstruct(String[] BasicAttribute,  int manageType) {
		super(ResourceUtil.ResourceType.VIRTUALRELATION);
		
		this.setManageType(manageType);

		this.constructBasic(BasicAttribute);
		this.constructAttributes(null);
		this.encodeToString(BasicAttribute,null);
	}

	/**
	 * 只有关系属性
	 * @param RcAttributes
	 * @param manageType
	 */
	public ResourceConstruct(String[][] RcAttributes, int manageType) {
		super(ResourceUtil.ResourceType.VIRTUALRELATION);
		this.setManageType(manageType);
		// Every basic slot gets noValueTag so constructBasic has all 34 positions to read.
		String[] nullBasicAttribute = getNullBasicAttribute();
		constructBasic(nullBasicAttribute);
		constructAttributes(RcAttributes);
		encodeToString(nullBasicAttribute, RcAttributes);
	}

	/**
	 * 用于创建空构造
	 * @param AttributeCount
	 * @param manageType
	 */
	public ResourceConstruct(int AttributeCount, int manageType) {
		super(ResourceUtil.ResourceType.VIRTUALRELATION);
		this.setManageType(manageType);
		String[] nullBasicAttribute = getNullBasicAttribute();
		// Example: AttributeCount 3 gives three 18-slot rows, each filled with noValueTag.
		String[][] nullAttributeSet = getNullAttributeSet(AttributeCount);
		constructBasic(nullBasicAttribute);
		constructAttributes(nullAttributeSet);
		encodeToString(nullBasicAttribute, nullAttributeSet);
	}

	/**
	 * 除了基本信息外还有属性
	 * @param basicAttribute
	 * @param rcAttribute
	 * @param manageType
	 * @param infoType
	 */
	public ResourceConstruct(String[][] basicAttribute,
			String[][] rcAttribute, int manageType, int infoType) {
		super(ResourceUtil.ResourceType.VIRTUALRELATION);
		this.setManageType(manageType);
		// Pairs are matched by name, so missing basic fields end up as noValueTag.
		String[] basicAttributeStr = getBasicAttribute(basicAttribute);
		// 属性可以不填充！所以需要判断
		if (infoType != this.NO_FILL_ATTRIBUTE)
			rcAttribute = getAttributeSet(rcAttribute);
		// With NO_FILL_ATTRIBUTE, rcAttribute must already be positional 18-slot rows; any other
		// infoType treats it as a header row plus value rows.
		constructBasic(basicAttributeStr);
		constructAttributes(rcAttribute);
		encodeToString(basicAttributeStr, rcAttribute);
	}

	/**
	 * Positional reads must follow BasicAttributeAlias; index 10, 16 and 17 are decoded from their
	 * joined form into arrays.
	 */
	public void constructBasic(String[] basicAttribute) {
		name = basicAttribute[0]; 
		pvid = basicAttribute[1];
		type = basicAttribute[2];             
		creator =  basicAttribute[3];         
		derivation =  basicAttribute[4];        
		keyword =  basicAttribute[5];   
		phySvc=  basicAttribute[6];      
		phySvcPort =  basicAttribute[7];     
		resURI =  basicAttribute[8];          
		resURIPort =  basicAttribute[9];      
		params =  MetaDataEncode.decode1DArray(basicAttribute[10]);	   
		dbType =  basicAttribute[11];         
		dbName =  basicAttribute[12];        
		dbUid =  basicAttribute[13];           
		dbPasswd =  basicAttribute[14];             
		acl =  basicAttribute[15];             
		joinor =   MetaDataEncode.decode1DArray(basicAttribute[16]);       
		operator =  MetaDataEncode.decode1DArray(basicAttribute[17]);    
		filter =  basicAttribute[18];           
		groupby =  basicAttribute[19];          
		having =  basicAttribute[20];           
		orderby =  basicAttribute[21];        
		vrindex =  basicAttribute[22];          
		fetchnumber =  basicAttribute[23];         
		tableName =  basicAttribute[24];        
		prType =  basicAttribute[25];          
		shared =  basicAttribute[26];                                                            
		description =  basicAttribute[27];                                                        
		alias =  basicAttribute[28];                  
		sid =  basicAttribute[29];                 
		publishPointer =  basicAttribute[30];  
		createTime =  basicAttribute[31];      
		cid =  basicAttribute[32];                   
		vid =  basicAttribute[33]; 

	}

	public void constructAttributes(String[][] RcAttributes) {
		Attributes = getRCAttributes(RcAttributes);
	}

	/**
	 * Packs five parts: basic info joined with "%%%", the 2D attribute encoding, object type,
	 * manage type and relationshipSN; toObject splits them back in the same order.
	 */
	public void encodeToString(String[] BasicAttribute,
			String[][] RcAttributes) {
		String[] string = new String[5];
		string[0] = MetaDataEncode.encode1DArray(BasicAttribute, "%%%");
		string[1] = MetaDataEncode.encode2DArray(RcAttributes);
		string[2] = String.valueOf(ObjectType);
		string[3] = String.valueOf(MetaManageType);
		string[4] = relationshipSN;
		SoapEncodeString = MetaDataEncode.encodePartition(string);
	}

	/**
	 * Inverse of getRCAttributes; returns null rather than an empty array when there are no
	 * attributes.
	 */
	public String[][] encodeRCAttributes() {
		if (Attributes == null || Attributes.length == 0)
			return null;

		String[][] RcAttributes = new String[Attributes.length][];
		for (int i = 0; i < Attributes.length; i++) {
			RcAttributes[i] = RelationAttribute
					.convertAttributeToArray(Attributes[i]);
		}
		return RcAttributes;
	}

	/**
	 * A null input yields a null Attributes array; a null row yields a null entry, not an
	 * exception.
	 */
	public RelationAttribute[] getRCAttributes(String[][] RcAttributes) {
		if (RcAttributes == null)
			return null;

		RelationAttribute rcAttribute[] = new RelationAttribute[RcAttributes.length];
		for (int i = 0; i < RcAttributes.length; i++) {
			rcAttribute[i] = createAttribute(RcAttributes[i]);
		}
		return rcAttribute;
	}

	/**
	 * Reads the row by position in RelationAttributeAlias order, so a row shorter than 18 entries
	 * throws.
	 */
	public RelationAttribute createAttribute(String[] attributeItem) {
		if (attributeItem == null)
			return null;

		RelationAttribute RcAttribute = new RelationAttribute();		
		RcAttribute.sn = attributeItem[0];
		RcAttribute.cname = attributeItem[1];
		RcAttribute.name = attributeItem[2];	
		RcAttribute.type = attributeItem[3];
		RcAttribute.length = attributeItem[4];
		RcAttribute.defaultValue = attributeItem[5];
		RcAttribute.isNull = attributeItem[6];
		RcAttribute.inputType = attributeItem[7];
		RcAttribute.selectValue = attributeItem[8];
		RcAttribute.relationship = attributeItem[9];
		RcAttribute.unique = attributeItem[10];
		RcAttribute.primaryKey = attributeItem[11];
		RcAttribute.foreignKey = attributeItem[12];
		RcAttribute.precision = attributeItem[13];
		RcAttribute.scale = attributeItem[14];
		RcAttribute.priority = attributeItem[15];
		RcAttribute.reference = MetaDataEncode.decode1DArray(
				attributeItem[16], "@@");
		RcAttribute.referencedBy = MetaDataEncode.decode1DArray(
				attributeItem[17], "@@");
		return RcAttribute;
	}

	public String[] getNullBasicAttribute() {
		return getNullBasicAttribute(noValueTag);
	}

	/**
	 * Returns a fresh 34-slot array, so callers may overwrite slots without affecting each other.
	 */
	public String[] getNullBasicAttribute(String nullElement) {
		String[] nullBasicAttribute = new String[BasicAttributeAlias.length];
		for (int i = 0; i < nullBasicAttribute.length; i++) {
			nullBasicAttribute[i] = nullElement;
		}
		return nullBasicAttribute;
	}

	public String[][] getNullAttributeSet(int RSLength) {
		return getNullAttributeSet(RSLength, noValueTag);
	}

	/**
	 * Each row is sized to all 18 relation columns regardless of how many columns the caller
	 * supplies.
	 */
	public String[][] getNullAttributeSet(int RSLength, String nullElement) {
		String Attributes[][] = new String[RSLength][ResourceConstruct.RelationAttributeAlias.length];
		for (int i = 0; i < Attributes.length; i++) {
			for (int j = 0; j < Attributes[i].length; j++) {
				Attributes[i][j] = nullElement;
			}

		}
		return Attributes;
	}	
	public String[] getBasicAttribute(String[][] Basic) {
		return getBasicAttribute(Basic, noValueTag);
	}

	/**
	 * Each Basic row is {name, value}; names are matched case-insensitively, unknown names are
	 * skipped, and a repeated name keeps the last value. Example: {{"name","a"},{"TYPE","FS"}}
	 * sets slots 0 and 2 and leaves the other 32 as nullElement.
	 */
	public String[] getBasicAttribute(String[][] Basic, String nullElement) {
		String[] nullBasicAttribute = getNullBasicAttribute(nullElement);
		if (Basic == null)
			return nullBasicAttribute;
		for (int i = 0; i < Basic.length; i++) {
			for (int j = 0; j < BasicAttributeAlias.length; j++) {
				// Every Basic row must have at least two entries, since index 1 is read once a
				// name matches.
				if (BasicAttributeAlias[j].equalsIgnoreCase(Basic[i][0])) {
					nullBasicAttribute[j] = Basic[i][1];
					break;
				}

			}
		}
		return nullBasicAttribute;
	}
	
	public String[][] getAttributeSet(String[][] Attributes) {
		return getAttributeSet(Attributes, noValueTag);
	}

	/**
	 * Converts header-plus-rows input into positional 18-slot rows; with fewer than two rows or a
	 * null header there is no value row, so null is returned.
	 */
	public String[][] getAttributeSet(String[][] Attributes, String nullElement) {
		if (Attributes == null)
			return null;

		if (Attributes.length <= 1 || Attributes[0] == null)
			return null;

		// One output row per value row, because row 0 of the input is the header.
		String[][] RS = getNullAttributeSet(Attributes.length-1, nullElement);
		
		
		// Walks header columns; for each known name, copies that column from every value row into
		// the matching output column.
		for (int j = 0; j < Attributes[0].length; j++) {
			int index = -1;
			
			for (int i = 0; i < ResourceConstruct.RelationAttributeAlias.length; i++) {

				if (ResourceConstruct.RelationAttributeAlias[i].equalsIgnoreCase(Attributes[0][j])) {
					index = i;
					break;
				}
			}

			// Unknown header names are skipped, so their columns are dropped; value rows must be
			// at least as long as the header.
			if (index != -1) {
				for (int i = 1; i < Attributes.length; i++) {
					RS[i-1][index] = Attributes[i][j];
				}
				
			}

		}
		return RS;
	}

	/**
	 * Mutates and returns the given rc; its phySvc and phySvcPort must already be set because they
	 * are copied into resURI and resURIPort.
	 */
	public ResourceConstruct initFileRC(ResourceConstruct rc,String nodename, String sn) {
		//以下三个参数在数据库中视为 not null ，因此需要保证其中有数据
		//以下五个参数视为默认参数，不需要设置，但必须有默认值
		rc.sid=null;
		rc.vid=null;
		rc.derivation="C";
		// Replaces any existing attributes with the five fixed file attributes.
		rc.constructAttributes(fileBaseAttribute());
		
		rc.relationshipSN = sn;
		
		//以下是该资源构造必须的参数，由设置进行设置
		rc.type = "FS";
		rc.resURI = rc.phySvc;
		rc.resURIPort = rc.phySvcPort;		
		rc.name=nodename;		
		rc.dbType="";
		rc.dbName="";
		rc.tableName="";
		rc.dbUid="";
		rc.dbPasswd="";
		rc.prType="directory";
		//编码后的串直接置为空
		rc.SoapEncodeString="";
		
		
		// Appends the node name to the alias rc already has, e.g. "root" plus "docs" gives
		// "root.docs".
		rc.alias = rc.alias +"."+nodename;
		
		return rc;
	}
	
	/**
	 * 应该淘汰掉这个方法，该方法主要初始化参数太多
	 * @param rc
	 * @param type
	 * @param manageType
	 * @param filename
	 * @param sn
	 * @param nodename
	 * @param cid
	 * @param sid
	 * @return
	 */
	public ResourceConstruct initFileRC(ResourceConstruct rc, int type,int manageType,String filename,String sn,String nodename,String cid,String sid) {
		// Unlike the shorter overload, this also sets cid, object type and manage type before the
		// shared file defaults.
		rc.cid=cid;
		rc.setObjectType(type);
		rc.setManageType(manageType);
		//下面参数需要设置默认参数
		rc.sid=null;
		rc.vid=null;
		rc.derivation="C";
		rc.constructAttributes(fileBaseAttribute());
		
		rc.relationshipSN=sn;
		
		//下面的参数需要有实际的使用值
		rc.type = "FS";
		rc.resURI = rc.phySvc;
		rc.resURIPort = rc.phySvcPort;
		rc.name = filename;
		rc.dbType="";
		rc.dbName="";
		rc.tableName="";
		rc.dbUid="";
		rc.dbPasswd="";
		rc.prType="directory";
		//置为空，稍后由调用程序进行编码
		rc.SoapEncodeString="";
		// The sid parameter only feeds the publish pointer; rc.sid itself stays null.
		rc.publishPointer = Encode.encode(cid,sid,Encode.resourceFlag);
		// Alias is built from the two parameters alone, not from rc's previous alias.
		rc.alias = nodename + "."+filename;
		return rc;
	}
	
	/**
	 * Header plus five value rows; getResourceAttributeSet maps them to five 18-slot rows, keeping
	 * the given primaryKey and inputType and defaulting the rest.
	 */
	public String[][] fileBaseAttribute(){
		String[][] FileAttributeSet=new String[][]{
				{"sn","cname","name","primaryKey","inputType"},
				{"000","文件名","filename","0",String.valueOf(ResourceUtil.AttributeInputType.FILE)},
				{"001","文件大小","filesize","0",String.valueOf(ResourceUtil.AttributeInputType.TEXT)},				
				{"002","文件类型","filetype","0",String.valueOf(ResourceUtil.AttributeInputType.TEXT)},
				{"003","最后修改时间","lastmodifytime","0",String.valueOf(ResourceUtil.AttributeInputType.TEXT)},
				{"004","网络地址","fileURI","0",String.valueOf(ResourceUtil.AttributeInputType.TEXT)}					
		};
		
		return getResourceAttributeSet( FileAttributeSet);
	}
	/**
	 * A single URI row; every column other than sn, cname and name takes the defaults from
	 * initResourceAttributeSet.
	 */
	public String[][] urlBaseAttribute(){
		String[][] UrlAttributeSet=new String[][]{
				{"sn","cname","name"},				
				{"000","网络地址","URI"}
		};
		
		return getResourceAttributeSet(UrlAttributeSet);
	}
	
	/**
	 * 第一行为属性名，其余各行为属性值；未给出的属性项填入默认值
	 * @param attributeSet
	 * @return
	 */
	public String[][] getResourceAttributeSet(String[][] attributeSet)
	{		
		// Unmatched columns start as "" and are then given defaults for every name absent from the
		// header row; attributeSet needs at least one value row, since a null result cannot be
		// filled.
		return initResourceAttributeSet(getAttributeSet(attributeSet,""), StringUtil.getRow(attributeSet, 0));		
	}
	
	/**
	 * 设置属性，其中包含默认的数值
	 * @param rs	已经编码好的属性集合
	 * @param aliasArray 当前设置的数据库对应的数据，如果aliasArray中不包含的字段拟由本函数填默认值
	 * @return
	 */
	public String[][] initResourceAttributeSet(String[][] rs,String[] aliasArray){

		if(!this.haveSetAttributeItem(aliasArray, "type"))
			rs=setElement(rs, "type", String.valueOf(0));

		if(!this.haveSetAttributeItem(aliasArray, "length"))
			rs=setElement(rs, "length", "128");
			
		if(!this.haveSetAttributeItem(aliasArray, "defaultValue"))
			rs=setElement(rs, "defaultValue", "");
		
		if(!this.haveSetAttributeItem(aliasArray, "isNull"))
			rs=setElement(rs, "isNull", "0");
		if(!this.haveSetAttributeItem(aliasArray, "inputType"))
			rs=setElement(rs, "inputType", String.valueOf(ResourceUtil.AttributeInputType.TEXT));
		
		if(!this.haveSetAttributeItem(aliasArray, "selectValue"))
			rs=setElement(rs, "selectValue", "");

		if(!this.haveSetAttributeItem(aliasArray, "relationship"))
			rs=setElement(rs, "relationship", "");
				
		if(!this.haveSetAttributeItem(aliasArray, "unique"))
			rs=setElement(rs, "unique", "0");
		
		if(!this.haveSetAttributeItem(aliasArray, "primaryKey"))
			rs=setElement(rs, "primaryKey", "0");
		
		if(!this.haveSetAttributeItem(aliasArray, "foreignKey"))
			rs=setElement(rs, "foreignKey", "0");
		
		if(!this.haveSetAttributeItem(aliasArray, "precision"))
			rs=setElement(rs, "precision", "0");
        
	    if(!this.haveSetAttributeItem(aliasArray, "scale"))
			rs=setElement(rs, "scale", "0");		
		
		if(!this.haveSetAttributeItem(aliasArray, "priority"))
			rs=setElement(rs, "priority", "1");
	    
		// The reference columns default to null, which convertAttributeToArray-style decoding
		// handles separately from an empty string.
		if(!this.haveSetAttributeItem(aliasArray, "reference"))
			rs=setElement(rs, "reference", null);
	    
		if(!this.haveSetAttributeItem(aliasArray, "referencedBy"))
			rs=setElement(rs, "referencedBy", null);
		
		return rs;
		
	}
	
	/**
	 * Case-insensitive membership test that skips null names; a null array counts as nothing set.
	 */
	public boolean haveSetAttributeItem(String[] arguments,String key){
		if(arguments==null)
			return false;
		for(int i=0;i<arguments.length;i++){
			if(arguments[i]!=null && arguments[i].equalsIgnoreCase(key))
				return true;
		}
		return false;
	}
	
	/**
	 * Writes value into one column of every row in place and returns the same array; an unknown
	 * key changes nothing.
	 */
	public String[][] setElement(String[][] attibuteSet,String key,String value){
		for(int k=0;k<RelationAttributeAlias.length;k++){
			if(RelationAttributeAlias[k].equalsIgnoreCase(key)){				
					for(int i=0;i<attibuteSet.length;i++){
						attibuteSet[i][k]=value;
					}
				break;
			}
		}
		return attibuteSet;
	}
	
	/**
	 * Single-slot version for a basic-info array, addressed through BasicAttributeAlias; an
	 * unknown key changes nothing.
	 */
	public String[] setElement(String[] basicSet,String key,String value){
		for(int k=0;k<BasicAttributeAlias.length;k++){
			if(BasicAttributeAlias[k].equalsIgnoreCase(key)){
				basicSet[k]=value;
				break;
			}
		}
		return basicSet;
	}
	/**
	 * 提取出相关属性的集合名
	 */
	public String[] getSN() {
		if (Attributes == null) return null;

		String []sns = new String[this.Attributes.length];
		for (int i = 0; i < sns.length; i++) {
			sns[i] = this.Attributes[i].sn;
		}
		return sns;
	}

	/**
	 * 分别为各个属性集合名赋值
	 */
	public void Serialize(String[] snString) {
		if (this == null) return;
		if (Attributes == null) return;
		if (snString == null) return;

		for (int i = 0; i < Attributes.length; i++) {
			if (snString[i] == null) continue;
			if (snString[i].equals("")) continue;
			Attributes[i].sn = snString[i];
		}

	}
	
	public void setVid(String vid) {
		this.vid = vid;
	}
	
	@Override
	public String toString() {
		return this.SoapEncodeString;
	}
	@Override
	public ObjectConstruct toObject(String se) {
		String temp[] = MetaDataEncode.decodePartition(se);
		String[] BasicAttribute = null;		
		if (temp[0] == null || temp[0].equals("")) {
			BasicAttribute = getNullBasicAttribute();
		} else {
			BasicAttribute = MetaDataEncode.decode1DArray(temp[0], "%%%");
		}
		if (temp[1].equals("")) {
			temp[1] = null;
		}
        
		String[][] AttributeSet = MetaDataEncode.decode2DArray(temp[1]);
		int objectType = StringUtil.parseInt(temp[2]);
		int manageType = StringUtil.parseInt(temp[3]);		
		// The constructor re-encodes with its own object type and a null relationshipSN, so the
		// object type, the original string and relationshipSN are restored afterwards to match the
		// input.
		ResourceConstruct rc = new ResourceConstruct(BasicAttribute,AttributeSet,manageType);		
		rc.setObjectType(objectType);
		rc.SoapEncodeString = se;
		rc.relationshipSN =  temp[4];
		return rc;
	}

}

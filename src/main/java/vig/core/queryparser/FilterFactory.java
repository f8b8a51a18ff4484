/*
 * Rewrites table and attribute references in query clauses into the names a target database
 * expects. The form chosen depends on the current segment (Where, From, Order, Group, Having) and
 * on FilterToAttributeType. setEnv fills a set of parallel arrays, one slot per referenced
 * relation, and resolveTableName and replaceAttribute then find a reference by its id, display
 * name or physical table in those arrays. Table names get their database prefix in
 * composeDatabaseTable, and composeFromTable combines them with aliases and sub-SQL text.
 * loadReferencedRelations reads the mediator database and the thread life-cycle id, so set both
 * before setEnv.
 */
package vig.core.queryparser;

import vig.core.configure.SystemEnvironment;
import vig.core.configure.VigConfig;
import vig.core.exception.ParserException;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRAssistent;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.queryparser.restclause.RestClauseParser;
import vig.core.runtime.RuntimeEnv;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.dataengine.MediatorDatabaseService;

/**
 * Holds per-clause state: the segment being rewritten, the output form and the loaded relation
 * metadata, so one instance serves one clause setup at a time.
 */
public class FilterFactory {
	//特定的where token
	public String FilterSegment = "Where";
	/**
	 * These five values are the only ones setFilterToAttributeType keeps; each picks which array
	 * resolveTableName reads and which ReferenceAttribute column replaceAttribute returns.
	 */
	public static String toSN = "sn";
	public static String toName = "name";
	public static String toCName = "cname";
	//toVIDSN为toSN变化来, 但在from段用
	public static String toVIDSN = "VIDSN";
	public static String toAlias = "Alias";

	/**
	 * ORed with the byCaption flag passed to RestClauseParser.getCurrentAlias, so when set, every
	 * alias lookup is done by caption.
	 */
	private boolean aliasForce = false; //强制按标题查找别名
	/**
	 * In alias mode, getReturnAttribute composes vid.attribute instead of resolving the vid to a
	 * root table name first.
	 */
	public boolean toAliasAttribute = false; //别名中为编码属性sn, 用于全映射属性别名中

	/**
	 * Parallel name/value arrays handed unchanged to RestClauseParser.getCurrentAlias.
	 */
	private String[] aliasNames = null;
	private String[] aliasValues = null;

	/**
	 * With the default name mode, resolveTableName keeps the physical table and replaceAttribute
	 * returns column 1 of an attribute row.
	 */
	public String FilterToAttributeType = toName;

	public String RelationID = null;
	/**
	 * Arrays 41 to 49 and ReferenceAttribute are rebuilt together by loadReferencedRelations and
	 * share this array's indexes, so slot i of each describes ReferencedRelation[i].
	 */
	public String[] ReferencedRelation = null;	//包括若干联接表，由ID与别名, 为第一项混写
	public String[] ReferencedRelationName = null;		//含有名称与表名
	public String[] ReferencedRelationTable = null;		//仅含物理表名
	public String[] ReferencedRelationDatabase = null;  //传过来的空时用系统参数
	public String[] ReferencedRelationDatabaseType = null; //传过来的空时用系统参数
	public String[] ReferencedRelationDatabaseUrl = null;  //传过来的空时用系统参数
	public String[] ReferencedRelationDatabaseUser = null; //传过来的空时用系统参数
	public String[] ReferencedRelationDatabasePass = null; //传过来的空时用系统参数
	public String[] ReferencedRelationDatabaseAlias = null; //本地表启用, 如: a b c d
	public boolean[] ReferencedRelationIsSameCacheDB = null; //两库是否相同, 如果相同, 不加库名前缀(本地表不支持)
	private FilterWrapper filterWrapper = null;
	/**
	 * Rows for local relations are built from sn and name only, which is why replaceAttribute
	 * falls back to column 1 when a row is shorter than the chosen column.
	 */
	public String[][][] ReferenceAttribute = null;		//含有[{sn,name,cname}]{Col 1}{type 1}
	/**
	 * Each row holds an id in column 0, a substitute expression in column 1, and from column 2 on
	 * the ids it also applies to; replaceAttribute reads it only in Where.
	 */
	private String[][] subSQLConditions = null;
	/**
	 * Each row holds a vid in column 0 and optional sub-SQL text in column 1; composeFromTable
	 * wraps a From entry in parentheses when that text is present.
	 */
	private String[][] subSQLAliases = null;

	/**
	 * Set to true by replaceAttribute when a Where column is replaced by a sub-SQL expression;
	 * only the setter resets it.
	 */
	private boolean returnWhereSubSQL = false;

	private RuntimeEnv runtimeEnv = null;

	/**
	 * Read by position: 0 type, 1 URL, 2 database, 3 user, 4 password, and copied into every
	 * resource slot when relations load.
	 */
	private String[] mediatorDatabase = VigConfig.getCacheDBMeta();

	////////////////////////////////各种环境变量////////////////////////////////////////
	private String vrIndexField = null;
	private String replaceExpression = null;
	private String[] segmentValues = null;
	private boolean allReplaced = true;
	/**
	 * While it stays -1, resolveCurrentAlias looks up aliases on internal calls; any other value
	 * makes those calls return the caption unchanged.
	 */
	private int maxToAlias = -1;
	/**
	 * Grows by one character per setSegReplacedToken call.
	 */
	private String segReplacedToken = "";

	/**
	 * Passed to VirtualRelation.getAppendAlias during loading, so it must be set before setEnv to
	 * take effect.
	 */
	private String threadLifeCycleId = null;
	////////////////////////////////
	public void setSegment(String segment){
		FilterSegment =  segment;
	}
	public String getSegment(){
		return FilterSegment;
	}
	public boolean getReturnWhereSubSQL(){
		return returnWhereSubSQL;
	}

	public void setReturnWhereSubSQL(boolean v){
		returnWhereSubSQL = v;
	}

	public void setGriplet(String griplet){
		// A value that does not carry the griplet encoding is ignored, leaving any earlier runtime
		// environment in place.
		if(!Encode.isEncode(griplet, Encode.gripletFlag)){
			return;
		}
		this.runtimeEnv = new RuntimeEnv(griplet);
	}

	public void setEnv(String RelationID, String[] ReferencedRelation) {
		this.setEnv(RelationID, ReferencedRelation, null);
	}

	public void setEnv(String RelationID, String[] ReferencedRelation, String[] dependenceRelation) {
		// RelationID and the dependence relations are appended to the referenced list through
		// appendToDistinctArray, then all metadata arrays are reloaded from the gateway.
		this.RelationID = RelationID;
		this.ReferencedRelation = ReferencedRelation;
		this.ReferencedRelation = StringUtil.appendToDistinctArray(this.ReferencedRelation, this.RelationID);
		this.ReferencedRelation = StringUtil.appendToDistinctArray(this.ReferencedRelation, dependenceRelation);
		this.loadReferencedRelations();
	}

	/**
	 * Touches only the alias arrays; relation metadata stays as loaded.
	 */
	public void setEnv(String[] AliasNames, String[] AliasValues) { //用于ORDER, HAVING以查询别名
		this.aliasNames = AliasNames;
		this.aliasValues = AliasValues;
	}

	public void setToAliasForce(boolean aliasForce){
		this.aliasForce = aliasForce;
	}

	public void setEnv(String[] AliasNames, String[] AliasValues, boolean toAliasAttribute) { //用于ORDER, HAVING以查询别名
		this.setEnv(AliasNames, AliasValues);
		this.toAliasAttribute = toAliasAttribute;
	}

	public void setThreadLifeCycleId(String threadLifeCycleId){
		this.threadLifeCycleId = threadLifeCycleId;
	}

	public void setMediatorDatabase(String[] mediatorDatabase){
		if(mediatorDatabase == null) return;
		this.mediatorDatabase = mediatorDatabase;
	}

	public void setSubSQL(String[][] subSQLAliases, String[][] subSQLConditions){
		this.subSQLAliases = subSQLAliases;
		this.subSQLConditions = subSQLConditions;
	}

	public void setVRIndexEnv(String vrIndexField, String replaceExpression){
		this.vrIndexField = vrIndexField;
		this.replaceExpression = replaceExpression;
	}

	public void setSegmentValues(String[] segmentValues) {
		this.segmentValues = segmentValues;
	}

	public void setAllReplaced(boolean v){
		this.allReplaced = v;
	}

	public void setAllReplaced(String[][] segment){
		// Can only lower allReplaced to false when the segment includes the VR index field; it
		// never sets it back to true.
		boolean vrIsReplaced = ParserAssistant.isIncludeField(segment, this.getVrIndexField());
		if(vrIsReplaced){
			this.allReplaced = false;
		}
	}

	public void setSegReplacedToken(boolean b){
		// For example, calls with true, false, true leave the token "101".
		if(b){
			this.segReplacedToken += "1";
		}else{
			this.segReplacedToken += "0";
		}
	}
	public void setMaxToAlias(int v){
		maxToAlias = v;
	}

	public String getVrIndexField() {
		return vrIndexField;
	}

	public String getReplaceExpresion() {
		return replaceExpression;
	}

	public String[] getSegmentValues() {
		return segmentValues;
	}

	public boolean getAllReplaced(){
		return allReplaced;
	}

	public String getSegReplacedToken(){
		return segReplacedToken;
	}

	public int getMaxToAlias(){
		return maxToAlias;
	}

	public void setFilterToAttributeType(String toType){
		// Matching is case-insensitive and the value is stored as given; any unknown value falls
		// back to toName.
		if(toName.equalsIgnoreCase(toType) || toVIDSN.equalsIgnoreCase(toType) ||
				toAlias.equalsIgnoreCase(toType) || toCName.equalsIgnoreCase(toType) ||
				toSN.equalsIgnoreCase(toType)){
			this.FilterToAttributeType = toType;
		}else{
			this.FilterToAttributeType = toName;
		}
	}

	private synchronized void loadReferencedRelations(){
		String str = null;
		// An empty list returns before any array is rebuilt, so metadata from an earlier setEnv
		// stays in place.
		if(ReferencedRelation == null||ReferencedRelation.length==0){
			return ;
		}
		this.ReferenceAttribute = new String[ReferencedRelation.length][][];
		ReferencedRelationTable = new String[ReferencedRelation.length];
		ReferencedRelationName = new String[ReferencedRelation.length];

		ReferencedRelationDatabase = new String[ReferencedRelation.length];
		ReferencedRelationDatabaseType = new String[ReferencedRelation.length];
		ReferencedRelationDatabaseUrl = new String[ReferencedRelation.length];
		ReferencedRelationDatabaseUser = new String[ReferencedRelation.length];
		ReferencedRelationDatabasePass = new String[ReferencedRelation.length];

		ReferencedRelationDatabaseAlias = new String[ReferencedRelation.length];
		ReferencedRelationIsSameCacheDB = new boolean[ReferencedRelation.length];

		VRAssistent vrassistent = new VRAssistent();

		for(int i = 0; i < ReferencedRelation.length; i++){
			// Resource ids read their attributes from the virtual relation, including appended
			// aliases, and always point at the cache temp table in the mediator database; an id
			// the gateway cannot find leaves its slots null.
			if(Encode.isEncode(ReferencedRelation[i], Encode.resourceFlag)){
				/// 联接的是资源
				VirtualRelation vr = null;
				if((vr = RelationGateway.getVR(ReferencedRelation[i])) == null){
					continue;
				}
				vrassistent.setVR(vr);
				ReferenceAttribute[i] = vrassistent.getVRAttributeSet(
						new String[]{"sn", "name", "cname"});

				ReferenceAttribute[i] = StringUtil.appendToArray(ReferenceAttribute[i], vr.getAppendAlias(threadLifeCycleId));

				ReferencedRelationTable[i] = ResourceUtil.getCacheTempTable(vrassistent.getEncode());
				ReferencedRelationName[i] = vrassistent.getVRName();
				// Connection cells come from mediatorDatabase by position, so setMediatorDatabase
				// must run before setEnv to change them.
				ReferencedRelationDatabaseType[i] = StringUtil.getCell(mediatorDatabase, 0);
				ReferencedRelationDatabaseUrl[i] = StringUtil.getCell(mediatorDatabase, 1);
				ReferencedRelationDatabase[i] = StringUtil.getCell(mediatorDatabase, 2);
				ReferencedRelationDatabaseUser[i] = StringUtil.getCell(mediatorDatabase, 3);
				ReferencedRelationDatabasePass[i] = StringUtil.getCell(mediatorDatabase, 4);

				//如果缓存库就是一个, 则不加库名前缀
				ReferencedRelationIsSameCacheDB[i] = MediatorDatabaseService.isSameCachedb(mediatorDatabase, VigConfig.getCacheDBMeta());
			}else if(Encode.isEncode(ReferencedRelation[i], Encode.localsourceFlag)){
				// When the gateway has no cached relation, the first cell of the decoded id serves
				// as both name and title for a fresh lookup.
				try{
					/// 联接的是关系
					PhysicalRelation pr = null;
					if((pr = RelationGateway.getPR(ReferencedRelation[i])) == null){
						str = StringUtil.getCell(Encode.decode(ReferencedRelation[i]), 0);
						pr = RelationGateway.getPR(str, str, null, ReferencedRelation[i]);
					}
					PRAssistent prassistent = new PRAssistent(pr);
					prassistent.setPR(pr);
					ReferenceAttribute[i] = prassistent.getPRAttributeSet(
							new String[]{"sn", "name"});
					String tmp = prassistent.getTableName();
					// The table name may carry an alias after a space, as in "orders o": cell 0
					// becomes the table and cell 1 the database alias.
					String[] tableAlias = StringUtil.stringToArray(tmp, " ");
					String str_prefix = StringUtil.getCell(tableAlias, 0);

					ReferencedRelationTable[i] = str_prefix;
					ReferencedRelationName[i] = prassistent.getPRName();

					//文件不含有数据库
					if(pr != null && "FS".equals(pr.type)){
						// File-based relations get no database and type "FS" and never share the
						// cache database; their URL, user, password and alias slots stay null.
						ReferencedRelationDatabase[i] = "";
						ReferencedRelationDatabaseType[i] = "FS";
						ReferencedRelationIsSameCacheDB[i] = false;
					}else{
						String[] database = prassistent.getPRDatabase();
						ReferencedRelationDatabaseType[i] = StringUtil.getCell(database, 0);
						ReferencedRelationDatabaseUrl[i] = StringUtil.getCell(database, 1);
						ReferencedRelationDatabase[i] = StringUtil.getCell(database, 2);
						ReferencedRelationDatabaseUser[i] = StringUtil.getCell(database, 3);
						ReferencedRelationDatabasePass[i] = StringUtil.getCell(database, 4);
						ReferencedRelationDatabaseAlias[i] = StringUtil.getCell(tableAlias, 1);
						ReferencedRelationIsSameCacheDB[i] = MediatorDatabaseService.isSameCachedb(database, VigConfig.getCacheDBMeta());
					}
				}catch(Exception ex){
					// A failure on one local relation blanks only that slot, so the other
					// relations stay usable and lookups on this one fall back to passthrough.
					ex.printStackTrace();
					ReferenceAttribute[i] = null;
					ReferencedRelationTable[i] = null;
					ReferencedRelationName[i] = null;
					ReferencedRelationDatabase[i] = null;
					ReferencedRelationDatabaseType[i] = null;
					ReferencedRelationDatabaseUrl[i] = null;
					ReferencedRelationDatabaseUser[i] = null;
					ReferencedRelationDatabasePass[i] = null;
					ReferencedRelationDatabaseAlias[i] = null;
					ReferencedRelationIsSameCacheDB[i] = false;
				}
			}
		}
	}

	public String replaceTable(String vid) throws VIGException{
		// Always resolves as a non-root relation, which in alias mode yields the bare qualified
		// table.
		return resolveTableName(vid, false);
	}

	/**
	 * @param isRootRelation 是否是最顶层关系
	 */
	private String resolveTableName(String vid, boolean isRootRelation) throws VIGException{
		// Looks the vid up as an id, then a display name, then a physical table, and picks the
		// source array from FilterToAttributeType; VIDSN mode returns the id only in From and null
		// elsewhere.
		if(vid == null || vid.equals("")){
			return vid;
		}
		int n = StringUtil.getIndex(ReferencedRelation, vid);
		if(n < 0){
			n = StringUtil.getIndex(ReferencedRelationName, vid);
		}
		if(n < 0){
			n = StringUtil.getIndex(ReferencedRelationTable, vid);
		}
		String str = StringUtil.getCell(ReferencedRelationTable, n);
		if(toSN.equalsIgnoreCase(this.FilterToAttributeType)){
			str = StringUtil.getCell(ReferencedRelation, n);
		}else if(toCName.equalsIgnoreCase(this.FilterToAttributeType)){
			str = StringUtil.getCell(ReferencedRelationName, n);
		}else if(toVIDSN.equalsIgnoreCase(this.FilterToAttributeType)){
			if(this.getSegment().equalsIgnoreCase("From")){
				return StringUtil.getCell(ReferencedRelation, n);
			}else{
				return null;
			}
		}
		// With one referenced table outside From, or a non-root lookup in alias mode, only the
		// prefixed form is passed and the From form is null.
		if((StringUtil.getLength(ReferencedRelationTable) == 1 && !this.getSegment().equalsIgnoreCase("From"))
				|| (isRootRelation == false && toAlias.equalsIgnoreCase(this.FilterToAttributeType)))
			return composeFromTable(vid, composeDatabaseTable(n, str, true), isRootRelation, null, getDatabaseAlias(n));
		else{
			if (str != null) {
				return composeFromTable(vid, composeDatabaseTable(n, str, true), isRootRelation, composeDatabaseTable(n, str, false), getDatabaseAlias(n));
			}else if(Encode.isEncode(vid)){
				return composeFromTable(vid,
						composeDatabaseTable(n, ResourceUtil.getCacheTempTable(vid), true), isRootRelation,
						composeDatabaseTable(n, ResourceUtil.getCacheTempTable(vid), false), getDatabaseAlias(n));
			}else{
				return vid;
			}
		}
	}

	/**
	 * 如果本地库与缓存库相同, 则不加db前缀,
	 * 如是mysql且fdtoAlias为true则不加 db前缀
	 */
	private String composeDatabaseTable(int n, String table, boolean fdtoAlias) {
		// With fewer than two database entries, or when the relation shares the cache database,
		// the table stays unprefixed; an index outside the array is treated as a different
		// database.
		String db = null;
		if(StringUtil.getLength(ReferencedRelationDatabase) < 2){return table;}
		if(!(n > -1 && n < ReferencedRelationIsSameCacheDB.length) || ReferencedRelationIsSameCacheDB[n] == false){
			db = StringUtil.getCell(ReferencedRelationDatabase, n);
		}else{
			return table;
		}
		String datatype = StringUtil.getCell(ReferencedRelationDatabaseType, n);
		// For MySQL the alias form stays bare; the full db.table form is lowercased on Windows.
		// Other types are composed by a lazily created FilterWrapper from the slot's connection
		// cells.
		if(StringUtil.isEqualIgnoreCase(datatype, "MYSQL")){
			if(fdtoAlias){
				return table;
			}
			if(SystemEnvironment.isWindows()){
				return ParserAssistant.composeIntegratedAttribute(db, table).toLowerCase();
			}else{
				return ParserAssistant.composeIntegratedAttribute(db, table);
			}
		}
		if(filterWrapper == null){
			filterWrapper = new FilterWrapper();
		}
		db =  filterWrapper.getDatabaseTable(datatype, StringUtil.getCell(ReferencedRelationDatabaseUrl, n), db,
			StringUtil.getCell(ReferencedRelationDatabaseUser, n), StringUtil.getCell(ReferencedRelationDatabasePass, n), table);
		return db;
	}

	private String getDatabaseAlias(int n){
		return StringUtil.getCell(ReferencedRelationDatabaseAlias, n);
	}

	private String composeFromTable(String vid, String databaseTable, boolean isRootRelation, 
			String fromDatabaseTable, String dbAlias){
		// Outside From, a database alias wins; otherwise a vid listed in subSQLAliases gets the
		// alias form and any other vid gets the From form.
		if(!this.getSegment().equalsIgnoreCase("From")){
			if(StringUtil.isNullOrEmpty(dbAlias)){
				boolean b = false;
				if(subSQLAliases == null || subSQLAliases.length == 0){
				}else{
					for(int k = 0; k < subSQLAliases.length; k++){
						if(StringUtil.isEqualIgnoreCase(vid, StringUtil.getCell(subSQLAliases, k, 0))){
							b = true;
							break;
						}
					}
				}
				if(b){
					return databaseTable;
				}else{
					return fromDatabaseTable;
				}
			}else{
				return dbAlias;
			}
		}
		if(isRootRelation){
			return ParserAssistant.composeTableAlias(fromDatabaseTable, dbAlias);
		}
		if(subSQLAliases == null || subSQLAliases.length == 0){
			return ParserAssistant.composeTableAlias(fromDatabaseTable, dbAlias);
		}
		//是否含有别名
		for(int k = 0; k < subSQLAliases.length; k++){
			// A listed vid with sub-SQL text becomes "(text) " followed by the table and alias,
			// and a listed vid without text falls back to the plain From form.
			if(StringUtil.isEqualIgnoreCase(vid, StringUtil.getCell(subSQLAliases, k, 0))){
				if(!StringUtil.isNullOrEmpty(StringUtil.getCell(subSQLAliases, k, 1))){
					return "(" + StringUtil.getCell(subSQLAliases, k, 1) + ") " +
						ParserAssistant.composeTableAlias(databaseTable, dbAlias);
				}else{
					return ParserAssistant.composeTableAlias(fromDatabaseTable, dbAlias);
				}
			}
		}
		return ParserAssistant.composeTableAlias(fromDatabaseTable, dbAlias);
	}

	/**
	 * Finds the attribute among the sn, name and cname cells case-insensitively, in the resolved
	 * relation only or, when Tip matches none, across all relations; the matched row supplies the
	 * column for the current mode. Example: cname mode with row {"c01","amount"} asks for column
	 * 2, which the row lacks, so "amount" is returned.
	 */
	public String replaceAttribute(String Tip, String attribute) throws VIGException{
		if(attribute == null){
			attribute = "";
		}
		String str = StringUtil.init(Tip, this.RelationID);
		int n = StringUtil.getIndex(this.ReferencedRelation, str);
		if(n < 0){
			n = StringUtil.getIndex(this.ReferencedRelationName, str);
		}
		if(n < 0){
			n = StringUtil.getIndex(this.ReferencedRelationTable, str);
		}
		if(this.ReferenceAttribute == null ||
			(n >= 0 && this.ReferenceAttribute[n] == null)){
			return getReturnAttributeOrEmpty(str, attribute);
		}
		int col = 1;
		if(FilterFactory.toSN.equalsIgnoreCase(this.FilterToAttributeType)){
			col = 0;
		}else if(FilterFactory.toCName.equalsIgnoreCase(this.FilterToAttributeType)){
			col = 2;
		}else if(FilterFactory.toVIDSN.equalsIgnoreCase(this.FilterToAttributeType)){
			col = 0;
		}
		int m = n >= 0 ? n : 0;
		int k = n >= 0 ? n+1: ReferenceAttribute.length;

		for(int i = m; i < k; i++){
			if(this.ReferenceAttribute[i] == null){
				continue;
			}
			for(int j = 0; j < this.ReferenceAttribute[i].length; j++){
				if(attribute.equalsIgnoreCase(StringUtil.getCell(ReferenceAttribute[i], j, 0)) ||
					attribute.equalsIgnoreCase(StringUtil.getCell(ReferenceAttribute[i], j, 1)) ||
					attribute.equalsIgnoreCase(StringUtil.getCell(ReferenceAttribute[i], j, 2))){
					return getReturnAttribute(StringUtil.getCell(ReferencedRelation, i),
						col < ReferenceAttribute[i][j].length ? ReferenceAttribute[i][j][col] : ReferenceAttribute[i][j][1]);
				}
			}
		}
		if(n < 0){
			return getReturnAttributeOrEmpty(str, attribute);
		}
		///////////////////////////////////////////////////////////////////////////////
		String id = StringUtil.getCell(ReferencedRelation, n);
		// Unknown attributes are handled by segment: an encoded up-attribute in Where resolves
		// through its down form; numbers pass through; other Where names throw; Order, Group and
		// Having keep the raw name or its alias; From yields ""; constants stay; anything else
		// becomes the default field.
		String tmp;
		//where中不允许加温度
		if(this.getSegment().equalsIgnoreCase("Where") && Encode.isUpSN(attribute)){
			// The down-encoded form is resolved by a recursive call; without sub-SQL conditions it
			// is re-encoded up, except in alias mode.
			tmp = replaceAttribute(id, Encode.getDownEncode(attribute));
			if(subSQLConditions == null || subSQLConditions.length == 0){
				return !toAlias.equalsIgnoreCase(this.FilterToAttributeType) ? (Encode.getUpEncode(tmp)): tmp;
			}//查看本列温度是否为子SQL转换成
			else{
				int i = 0;
				for(i = 0; i < subSQLConditions.length; i++){
					// A condition row applies when its column 0 is the id or its columns from 2 on
					// contain it; only a non-empty column 1 replaces the column.
					if(StringUtil.isElementIgnoreCase(StringUtil.trim(StringUtil.getSubArray(StringUtil.getRow(subSQLConditions, i), 2)), id) ||
						StringUtil.isEqualIgnoreCase(id, StringUtil.getCell(subSQLConditions, i, 0))){
						break;
					}
				}
				if(i >= subSQLConditions.length){
					return tmp;
				}
				if(StringUtil.isNullOrEmpty(StringUtil.getCell(subSQLConditions, i, 1))){
					return tmp;
				}else{
					this.setReturnWhereSubSQL(true);
					return SQLUtil.getSubstituteItem(StringUtil.getCell(subSQLConditions, i, 1), tmp);
				}
			}
		}else if(ParserAssistant.isNumber(attribute)){
			// This check runs before the Where error below, so numeric literals in a Where clause
			// are not reported as missing fields.
			return getReturnAttribute(id, attribute);
		}else if(this.getSegment().equalsIgnoreCase("Where")){
			throw new ParserException(ParserException.FIELD_NO_FOUND, attribute +
				" 属性在虚拟关系vid=" + Tip + "中没有找到, 可能已经删除, 但该字段需要匹配对比, 继续进行可能结果出现错误！",
				"FilterFactory.replaceAttribute()", this.getClass().getName());
		}else if(this.getSegment().equalsIgnoreCase("Order") ||
			this.getSegment().equalsIgnoreCase("Group") || this.getSegment().equalsIgnoreCase("Having")){
			// 选择中没有找到的属性, 用别名查找
			return toAlias.equalsIgnoreCase(this.FilterToAttributeType) ? getReturnAttribute(id, attribute) :
				(attribute);
		}else if(this.getSegment().equalsIgnoreCase("From")){
			return ""; 
		}else if(StringUtil.isElementIgnoreCase(Constant.ConstantExpArray, attribute)){
			return attribute;
		}else{
			if(ResourceUtil.Debug.on) System.out.println("警告(FilterFactory.replaceAttribute() at line 846)：vid:" +  id +
				", attribute:" + attribute + " 未定义, 用" +  SQLUtil.getDefaultField() + "替代！");
			return SQLUtil.getDefaultField();
		}
	}

	private String getReturnAttributeOrEmpty(String vid, String attribute) throws VIGException{
		// In From, attributes are dropped and only tables are emitted.
		if(this.getSegment().equalsIgnoreCase("From")){ 
			return "";
		}else{
			return getReturnAttribute(vid, attribute);
		}
	}

	/**
	 * VIDSN mode joins vid and attribute (empty in From); alias mode composes a name and maps it
	 * to its select alias, by caption in Where; all other modes return the attribute unchanged.
	 */
	public String getReturnAttribute(String vid, String attribute) throws VIGException{
		String str = null;
		if(toVIDSN.equalsIgnoreCase(this.FilterToAttributeType)){
			if(this.getSegment().equalsIgnoreCase("From")){
				return "";
			}else{
				return ParserAssistant.composeIntegratedAttribute(new String[]{vid, attribute});
			}
		}else if(toAlias.equalsIgnoreCase(this.FilterToAttributeType)){
			if(toAliasAttribute){
				str = ParserAssistant.composeIntegratedAttribute(new String[]{vid, attribute});
			}else{
				str = ParserAssistant.composeIntegratedAttribute(resolveTableName(vid, true), attribute);
			}
			if(this.getSegment().equalsIgnoreCase("Where")){
				return resolveCurrentAlias(str, 0, true);
			}else{
				return resolveCurrentAlias(str, 0, false);
			}
		}else{
			return attribute;
		}
	}

	private String resolveCurrentAlias(String caption, int n, boolean byCaption) {
		// Internal calls pass n 0 and skip the lookup once maxToAlias is set; public callers pass
		// 1 and always look up.
		if(n == 0 && maxToAlias != -1){
			return caption;
		}else{
			return RestClauseParser.getCurrentAlias(aliasNames, aliasValues, caption, byCaption || aliasForce);
		}
	}

	public String getToAlias(String caption){
		String str;
		// Falls back to the caption when no alias is found, whereas getExpAlias returns the raw
		// lookup result.
		if(StringUtil.isNullOrEmpty(str = resolveCurrentAlias(caption, 1, false))){
			return caption;
		}else{
			return str;
		}
	}

	public String getExpAlias(String caption){
		return resolveCurrentAlias(caption, 1, false);
	}

	public String FilterRuntimeEnv(String word){
		// Only words containing "$" reach the runtime environment, and they come back unchanged
		// when no griplet was set.
		if(StringUtil.isInclude(word, "$")){
			if(this.runtimeEnv != null) return runtimeEnv.FilterRuntimeEnv(word);
			else return word;
		}
		return word;
	}
	public String[] getToRelation(){
		return null;
	}
	public String[] getFromRelation(){
		return null;
	}
}

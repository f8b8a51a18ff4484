/*
 * Wraps one VirtualRelation held in the public field vr and answers queries about it: its
 * database, cache validity, sharing rights, references, attribute projections, default entry
 * values and file-type attributes. References are built by getVRReferenceObject. That build also
 * sets vr.isBasic and pads vr.joinor, so getVRDatabase and getVRSid only give correct answers
 * after it has run and flushVRReference has stored the result in vr.reference. Attribute queries
 * go through getVRAttributeSet, which projects the rows of VRConstructor.encodeAttributes onto
 * named columns. The serialized helpers then match caller-supplied SNs or names against those
 * rows.
 */
package vig.core.metadata.vrmanager;

import java.util.ArrayList;

import vig.core.configure.VigConfig;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRAssistent;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRReference.Reference;
import vig.core.metadata.vrmanager.VirtualRelation.VirtualAttributes;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.RelationGateway;

/**
 * 虚拟关系处理类，提供对于VR的属性、参照、共享与缓存状态的查询与维护。
 * 
 */
public class VRAssistent {
	/**
	 * The relation every method reads or mutates; it may be null, in which case most getters
	 * return null or false, but getVRAttributeSet, getVRSid, flushVRReference, getAttributeEncode
	 * and getACL dereference it directly and require it to be set.
	 */
	public VirtualRelation vr = null;
	
	
	/**
	 * Leaves vr null, so setVR must be called before any method that dereferences the relation.
	 */
	public VRAssistent(){
		
	}
	
	public VRAssistent(VirtualRelation vr){
		this.vr = vr;
	}

	public void setVR(VirtualRelation vr){
		this.vr = vr;
	}
	
	/**
	 * 资源维护的获取VR的方法
	 * @return VR的对象
	 */
	public VirtualRelation getVR(){
		return vr;
	}
	
	/**
	 * 获取VR的名称
	 * @return VR的名称
	 */
	public String getVRName(){
		if(vr==null) return null;
		return vr.name;
	}
	
	/**
	 * 获取VR对应的数据库名称
	 * @return 虚拟关系对应与数据库的名称
	 */
	public String[] getVRDatabase(){
		// Passing nulls means the PR lookup for a basic relation runs without a service URL or
		// target type.
		return getVRDatabase(null, null);
	}
	
	/**
	 * 获取VR对应的数据库名称，基础VR取其对应PR的数据库，否则取缓存数据库
	 * @param serviceURL 获取PR时使用的第一个参数，同时用于获取PR的数据库
	 * @param targetType 获取PR时使用的第三个参数
	 * @return 虚拟关系对应与数据库的名称
	 */
	public String[] getVRDatabase(String serviceURL, String targetType){
		if(vr==null) return null;
		// isBasic is computed while references are built, so this branch reflects the last
		// getVRReferenceObject run; a non-basic relation always reports the cache database.
		if(!vr.isBasic){
			return VigConfig.getCacheDBMeta();
		}else{
			// The first distinct local SID decides which physical relation supplies the database;
			// getVRSid returns null when any reference source is not local, which makes this
			// method return null too.
			String[] vrSid = getVRSid();
			String cell = StringUtil.getCell(vrSid, 0);
			if(StringUtil.isNullOrEmpty(cell)){
				return null;
			}else{
				PhysicalRelation pr = RelationGateway.getPR(serviceURL, vr.cid, targetType, cell);
				PRAssistent assistent = new PRAssistent(pr);
				return assistent.getPRDatabase(serviceURL);
			}
		}
	}
	
	/**
	 * 设定VR的缓存信息是否生效变量，这个方法主要针对更新操作完成后可以更新VR的信息。
	 * @param lastModified VR的相关源数据的上次更新时间
	 */
	public void setCacheEffective(String lastModified){
		if(vr==null) return;
		// Decides cache validity by comparing timestamp strings: an empty input invalidates the
		// cache, and an empty stored time is initialised to now and also invalidates it.
		if(StringUtil.isNullOrEmpty(lastModified)){	
			vr.isCacheEffective = false;
		}else if(StringUtil.isNullOrEmpty(vr.lastDataModifyTime)){
			vr.lastDataModifyTime = TimeCycle.getTimeMillis();
			vr.isCacheEffective = false;
		}else if(lastModified.compareTo(vr.lastDataModifyTime)>0){
			vr.lastDataModifyTime = lastModified;
			vr.isCacheEffective = false;
		}else if(lastModified.compareTo(vr.lastDataModifyTime)==0){
			return;
		}else{
			vr.isCacheEffective = true;
		}
	}
	
	/**
	 * 强行设定VR的缓存是否生效的变量。
	 * @param isCacheEffective VR缓存是否生效标记
	 */
	public void setCacheEffective(boolean isCacheEffective){
		if(vr==null) return;
		vr.isCacheEffective = isCacheEffective;
	}
	
	/**
	 * 获取VR的缓存是否生效标志位。
	 * @return VR是否缓存生效标记位
	 */
	public boolean getCacheEffective(){
		if(vr==null) return false;
		return vr.isCacheEffective;
	}
	
	/**
	 * 获取VR的资源EN号。
	 * @return VR的资源EN号
	 */
	public String getEncode(){
		if(vr==null) return null;
		return Encode.encode(vr.cid, vr.vid, Encode.resourceFlag);
	}
	
	/**
	 * 查看访问方是否拥有访问的权限
	 * @param cid 访问方的SID
	 * @return 检查结果
	 */
	public boolean isShared(String cid){
		if(vr == null){
			return false;
		}
		// With no sharing list, only the owning CID gets access.
		if(vr.shared == null || vr.shared.equals("")){
			if(vr.cid.equals(cid)){
				return true;
			}else{
				return false;
			}
		}
		// The shared field is a ";"-separated list of flags or CIDs, and one matching entry is
		// enough; for example "M;abc" grants the owner and the caller "abc".
		String[] sharedList = MetaDataEncode.decode1DArray(vr.shared, ";");
		for(int i = 0; i < sharedList.length; i ++){
			if(this.isShared(sharedList[i], cid)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 查看访问方是否拥有访问的权限
	 * @param shareFlag 共享标记，N、M、A或由CID组成的串
	 * @param cid 访问方的SID
	 * @return 验证结果
	 */
	public boolean isShared(String shareFlag, String cid){
		// "N" denies everyone, "M" allows only the owner, "A" allows anyone, and any other value
		// is taken as a literal CID.
		if(shareFlag.equals(String.valueOf("N"))){
			return false;
		}else if(shareFlag.equals(String.valueOf("M"))){
			if(vr.cid.equals(cid)){
				return true;
			}else{
				return false;
			}
		}else if(shareFlag.equals(String.valueOf("A"))){
			return true;
		}else{
			// A literal-CID entry never matches an empty or null caller.
			if(StringUtil.isNullOrEmpty(cid)){
				return false;
			}
			if(shareFlag.equals(cid)){
				return true;
			}else{
				return false;
			}
		}
	}
	
	
	public boolean contains(String source, String target){
		// Plain substring test: contains("abcd", "bc") is true and contains(x, "") is always true.
		if(source.indexOf(target) != -1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取VR的SN与索引号的组合
	 * @return VR的SN与索引号的组合 array[][0] = SN
	 * 								array[][1] = 索引号
	 */
	public String[][] getVRSNandReference(){
		if(vr==null) return null;
		VRReference vrReferenceObject = this.getVRReferenceObject();
		// The reference object is queried with the resource encoding of this relation's cid and
		// vid.
		String[][] sNandRef = vrReferenceObject.getSNandRef(Encode.encode(vr.cid, vr.vid, Encode.resourceFlag));
		return sNandRef;
	}
	
	/**
	 * 获取VR的索引的全部参照部分
	 * @return 参照对象的数组
	 */
	public String[][] getVRReference(){
		if(vr==null) return null;
		VRReference vrReferenceObject = this.getVRReferenceObject();
		return vrReferenceObject.getRefArray();
	}
	
	/**
	 * 重新构造VR的参照对象
	 * @return 总是返回true
	 */
	public boolean flushVRReference(){
		// Clearing first forces getVRReferenceObject to rebuild rather than return the cached
		// object, and the rebuilt object is then stored on the relation.
		vr.reference = null;
		vr.reference = this.getVRReferenceObject();
		return true;
	}
	
	/**
	 * 获取VR所对应的SID
	 * @return VR所对应的SID的数组
	 */
	public String[] getVRSid(){
		ArrayList list = new ArrayList();
		String sid = "";
		// Reads vr.reference directly rather than through getVRReferenceObject, so a reference
		// object must already be stored on the relation.
		Reference[][] reference = vr.reference.getReference();
		if (reference==null) return null;
		for(int i=0; i < reference.length; i ++){
			Reference[] references = reference[i];
			if (references==null){ 
				continue;
			}else{
				for(int j=0; j < references.length ; j ++){
					if (references[j]==null || references[j].rid==null) continue;
					String[] rid = references[j].rid;
					try{
						for(int k=0; k < rid.length; k ++){
							sid = rid[k];
							// Collects each distinct local-source RID once, keeping first-seen
							// order.
							if (Encode.isEncode(sid,Encode.localsourceFlag)){
										
								if (!list.contains(sid)){
									list.add(sid);
								}
							}else{
								// A single non-local RID makes the whole result null, which
								// getVRDatabase treats as having no physical database.
								return null;
							}
						}
					}catch(Exception e){
						continue;
					}					
				}
			}
		}
		return StringUtil.toArray(list);
	}
	
	/**
	 * 予者以创建参照
	 * @return 虚拟关系的参照对象
	 */
	public VRReference getVRReferenceObject(){
		if(vr==null) return null;
		// Returns the stored object without rebuilding; the newly built object below is not stored
		// here, and only flushVRReference stores it.
		if(vr.reference != null ){
			return vr.reference;
		}
		String sid = null;
		
		//创建参照的初始化对象
		vr.isBasic = true;
		int maxReferTime = 0;
		VirtualAttributes[] attributes = vr.getAttributes();
		if(attributes==null) return null;
		VRReference reference = new VRReference();
		for(int i=0 ; i<attributes.length ; i++){
			String[] aRefer = attributes[i].reference;
			if(StringUtil.isNull(aRefer))
				continue;
			int referTime=0;
			for(int j=0 ; j<aRefer.length ; j++){
				// The normalized "ids|label" form is written back into the attribute's own
				// reference array, so later reads see the rewritten expression.
				aRefer[j] = normalizeReferenceExpression(aRefer[j]);				
				String[] idSnLabel = MetaDataEncode.decode1DArray(aRefer[j], "|");
				// The part before "|" holds ";"-separated encoded ids, and the part after it is
				// the label or template.
				String[] ids = MetaDataEncode.decode1DArray(idSnLabel[0], ";");
				String label="";
				if (idSnLabel!=null && idSnLabel.length>1 && idSnLabel[1]!=null) label=idSnLabel[1];
				
				String[] rids=null;
				if (ids!=null && ids.length!=0){
					rids=new String[ids.length];
					String[] sns=new String[ids.length];
					for(int k=0 ; k<ids.length; k++){
						String[] value=null;
						try{
							// An id that fails to decode leaves null at position k in both rids
							// and sns.
							value = Encode.decode(ids[k]);
						}catch (Exception e){
							continue;
						}
						// Decoded parts 0, 1 and 3 are re-encoded into the source RID, and part 2
						// is the attribute SN within that source, so rids[k] and sns[k] stay
						// parallel.
						String rid = Encode.encode(value[0], value[1], Integer.parseInt(value[3]));
						rids[k] = rid;
						sns[k]=value[2];
						if(!Encode.isEncode(rid, Encode.localsourceFlag)){
							vr.isBasic = false;
						}else{
							// 参照来自不同的数据源时，VR不再是基础关系
							if(sid != null && !sid.equals(rid)){
								vr.isBasic = false;
							}else{
								sid = rid;
							}
						}
						
					}
					// Each expression adds one reference entry under the attribute's SN, and
					// referTime counts expressions per attribute.
					reference.addReference(attributes[i].sn, rids, sns, label);
					referTime++;
				}else{
					// An expression with no ids still records an entry, so the label-only
					// expression counts toward maxReferTime.
					reference.addReference(attributes[i].sn, null,null, label);
					referTime++;
				}
			
			}
			if(referTime > maxReferTime){
				maxReferTime = referTime;
			}	
		}	
		// 多重参照时补齐参照间的连接符
		if(maxReferTime > 1){
			vr.joinor = StringUtil.fill(vr.joinor, maxReferTime - 1, "", "");
		}

		return reference;
	}

	/**
	 * Turns a free-form reference expression into "id1;id2|template" form, with each attribute
	 * reference replaced by the "_*_" placeholder. Input is returned unchanged when it is empty,
	 * already encoded, already in normalized form, or when ItemFactory throws VIGException while
	 * parsing it.
	 */
	private static String normalizeReferenceExpression(String referExpr){
		if(StringUtil.isNullOrEmpty(referExpr)){
			return referExpr;
		}
		if(Encode.isEncodeSn(referExpr) || Encode.isEncode(referExpr) || Encode.isSn(referExpr)){
			return referExpr;
		}
		// "_*_" or "|" marks an expression already in normalized form, so normalizing twice leaves
		// it unchanged.
		if(StringUtil.isInclude(referExpr, "_*_") || StringUtil.isInclude(referExpr, "|")){
			return referExpr;
		}
		try{
			ItemFactory itemFactory = new ItemFactory();
			itemFactory.addFactory(referExpr);
			String[][] reference = itemFactory.getReference();
			String[] idArray = null;
			// Each parsed reference is composed into its integrated id, appended to the id list,
			// and its occurrences in the expression are replaced by "_*_"; for example references
			// A and B with ids a and b give "a;b|" followed by the expression with A and B
			// replaced.
			for(int i=0; reference!=null && i<reference.length; i++){
				String decode = ParserAssistant.composeIntegratedAttribute(reference[i]);
				idArray = StringUtil.appendToArray(idArray, decode);
				referExpr = StringUtil.replaceString(referExpr, decode, "_*_", true, true);
			}
			return StringUtil.ArrayToString(idArray, ";")+"|"+referExpr;
		}catch(VIGException e){
			return referExpr;
		}
	}
	
	/**
	 * Pairs each reference item with its edit and keeps the item's label. Items are separated by
	 * "@@" or " union ", and edits by "@@". Results are joined with "@@".
	 */
	public static String parseEditReferenceExpression(String refers, String edits){
		String[] referArray = StringUtil.stringToArray(refers, new String[]{"@@", " union "});
		String[] editArray = MetaDataEncode.decode1DArray(edits, "@@");
		String[] editResult = null;
		int preRefLid = 0;
		for(int i=0; !StringUtil.isNull(referArray) && i<referArray.length; i++){
			String itemRefer = StringUtil.getCell(referArray, i);
			itemRefer = normalizeReferenceExpression(StringUtil.trim(itemRefer));
			String[] lidLabel = MetaDataEncode.decode1DArray(itemRefer, "|");
			String lid = StringUtil.trim(StringUtil.getCell(lidLabel, 0));
			String label = StringUtil.trim(StringUtil.getCell(lidLabel, 1));
			// Items without an id take no edit, so preRefLid shifts the edit index; with items
			// [id, no-id, id] and edits [e0, e1], item 2 reads e1 at 2-1.
			if(StringUtil.isNullOrEmpty(lid)){
				preRefLid++;
			}
			String editItem = StringUtil.isNullOrEmpty(lid) ? "" : StringUtil.getCell(editArray, i-preRefLid);
			// An item is dropped only when it has no edit and no real label, where an empty label
			// and the bare "_*_" placeholder both count as no label.
			if(StringUtil.isNullOrEmpty(editItem) && (StringUtil.isNullOrEmpty(label) || StringUtil.isEqualIgnoreCase(label, "_*_")) ){
				continue;
			}
			// A real label is kept after "|"; a label-only item therefore yields "|label".
			if(!StringUtil.isNullOrEmpty(label) && !StringUtil.isEqualIgnoreCase(label, "_*_")){
				editItem = editItem + "|" + label;
			}
			editResult = StringUtil.appendToArray(editResult, editItem);
		}
		return MetaDataEncode.encode1DArray(editResult, "@@");
	}
	
	/**
	 * 由重构的参照，进行遍历获取子域集合，这个方法被其他各种MetaData方法共用的获取子域的方法
	 * @return VR子域的集合
	 */
	public String[] getReferenceSerial(String[] sns, String rid){
		// Maps each of this relation's SNs to the SN it references inside the source rid, using
		// the parallel rid and sn arrays of each Reference.
		if(sns == null){
			return null;
		}
		// A null rid returns the input array itself rather than a copy.
		if(rid == null){
			return sns;
		}
		// Positions with no matching reference stay null, and if no reference object can be built
		// the whole result is nulls.
		String[] reference = new String[sns.length];
		VRReference vrReferenceObject = this.getVRReferenceObject();
		if(vrReferenceObject==null) return reference;
		for(int i=0; i < sns.length ; i ++){
			if(sns[i]!=null){
				Reference[] refers = vrReferenceObject.getReference(sns[i]);
				if(refers==null) continue;
				boolean getrid = false;
				for(int j=0; j < refers.length; j ++){
					Reference refer = refers[j];
					if(refer == null || refer.rid == null || refer.sn == null){
						continue;
					}
					// The first Reference whose rid list contains rid wins, and its SN at the same
					// index is taken.
					for(int k=0; k < refer.rid.length ; k ++){
						if(rid.equals(refer.rid[k])){
							reference[i] = refer.sn[k];
							getrid = true;
							break;
						}
					}
					if(getrid)break;
				}
			}
		}
		return reference;
	}

	
	/**
	 * 获取VR的子域与输入格式(inputType)的二维组合，不需要任何过滤域
	 * @return VR的子域与输入格式(inputType)的二维组合
	 */
	public String[][] getVRAttriInputType(){
		if(vr==null) return null;
		VirtualAttributes[] attributes = vr.getAttributes();
		// Column order is sn, inputType, cname, name, relationship; getFileInputAttr uses a
		// different order.
		String[][] record = new String[attributes.length][5];
		for(int i=0; i < attributes.length; i++){	
			record[i][0] = attributes[i].sn;
			record[i][1] = attributes[i].inputType;
			record[i][2] = attributes[i].cname;
			record[i][3] = attributes[i].name;
			record[i][4] = attributes[i].relationship;
		}	
		return record;
	}
	
	/**
	 * 获取VR的子域与输入格式(inputType)的二维组合，需要过滤域
	 * @return VR的子域与输入格式(inputType)的二维组合
	 */
	public String[][] getVRAttriInputType(int inputType){
		if(vr==null) return null;
		VirtualAttributes[] attributes = vr.getAttributes();
		ArrayList list = new ArrayList();
		for(int i=0; i < attributes.length; i++){
			if(attributes[i].inputType!=null && !attributes[i].inputType.equals("")){
				// inputType is stored as text, so the int filter is compared as its decimal
				// string, for example 3 matches "3".
				if(attributes[i].inputType.equals(String.valueOf(inputType))){
					String[] item = new String[5];
					item[0] = attributes[i].sn;
					item[1] = attributes[i].inputType;
					item[2] = attributes[i].cname;
					item[3] = attributes[i].name;
					item[4] = attributes[i].relationship;
					list.add(item);
				}
			}
		}
		return StringUtil.toArray2D(list);
	}
	
	public String[][] getVRNullInputFileType() {
		if(vr==null) return null;
		VirtualAttributes[] attributes = vr.getAttributes();
		ArrayList list = new ArrayList();
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].inputType == null||attributes[i].inputType.equals("")) {
				continue;
			} else if (attributes[i].inputType.equals(String.valueOf(ResourceUtil.AttributeInputType.FILE))&&!Encode.isEncode(attributes[i].relationship, Encode.resourceFlag)) {
				String[] item = new String[5];
				item[0] = attributes[i].sn;
				item[1] = attributes[i].inputType;
				item[2] = attributes[i].cname;
				item[3] = attributes[i].name;
				item[4] = attributes[i].relationship;
				list.add(item);
			}
		}
		return StringUtil.toArray2D(list);
	}
	
	public String[][] getVRNullInputFileType(String[] sns) {
		if(vr==null) return null;
		VirtualAttributes[] attributes = vr.getAttributes();
		ArrayList list = new ArrayList();
		// Rows follow the order of sns, and a repeated SN yields a repeated row.
		for (int i = 0; i < sns.length; i++) {
			for(int j=0;j<attributes.length;j++){
				if(attributes[j].sn.equals(sns[i])){
					if(attributes[j].inputType!=null&&!attributes[j].inputType.equals("")){
						if(attributes[j].inputType.equals(String.valueOf(ResourceUtil.AttributeInputType.FILE))&&!Encode.isEncode(attributes[j].relationship, Encode.resourceFlag)){
							String[] item = new String[5];
							item[0] = attributes[j].sn;
							item[1] = attributes[j].inputType;
							item[2] = attributes[j].cname;
							item[3] = attributes[j].name;
							item[4] = attributes[j].relationship;
							list.add(item);
						}
					}
				}
			}
		}
		return StringUtil.toArray2D(list);
	}
	
	public String[][] getVRAttriInputType(String[] sn, int inputType){
		if(vr==null) return null;
		// A null SN list falls back to filtering all attributes by input type.
		if(sn == null){
			return this.getVRAttriInputType(inputType);
		}
		VirtualAttributes[] attributes = vr.getAttributes();
		ArrayList list = new ArrayList();
		for(int i=0; i < sn.length; i++){
			for(int j=0; j < attributes.length; j++){
				if(attributes[j].sn.equals(sn[i])){
					if(attributes[j].inputType!=null && !attributes[j].inputType.equals("")){
						if(attributes[j].inputType.equals(String.valueOf(inputType))){
							String[] item = new String[5];
							item[0] = attributes[j].sn;
							item[1] = attributes[j].inputType;
							item[2] = attributes[j].cname;
							item[3] = attributes[j].name;
							item[4] = attributes[j].relationship;
							list.add(item);
						}
					}
				}
			}
		}
		return StringUtil.toArray2D(list);
	}
		
	/**
	 * 获取VR的子域与关系(relationship)的二维组合
	 * @return VR的子域与关系(relationship)的二维组合
	 */
	public String[][] getVRRelationship(){
		if(vr==null) return null;
		VirtualAttributes[] attributes = vr.getAttributes();
		ArrayList list = new ArrayList();
		for(int i=0; i < attributes.length; i ++){
			// Only attributes with a non-empty relationship produce an [sn, relationship] pair.
			if(attributes[i].relationship!=null && !attributes[i].relationship.equals("")){
				String[] item = new String[2];
				item[0] = attributes[i].sn;
				item[1] = attributes[i].relationship;
				list.add(item);
			}
		}
		return StringUtil.toArray2D(list);
	}
	
	/**
	 * 获得指定域的类型
	 * @param cItem
	 * 			子域名或子域别名
	 * @return
	 * 			子域名的类型
	 */
	public String[] getAttributeType(String[] cItem){
		String sn[] = new String[cItem.length];
		for(int i = 0; i < cItem.length; i ++){
			try{
				// An input that cannot be reduced to an SN leaves null in that slot, so its type
				// comes back null.
				sn[i] = Encode.getSN(cItem[i]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		String[] type = this.getVRSerializedAttributeSet(sn, "type");
		return type;
	}
	
	/**
	 * 获取基础关系元数据整理过的属性集合
	 * @param sn 导入导出意图的SN串
	 * @return 领域对应数据信息的二级数组
	 */
	public String[] getVRSerializedAttributeSet(String[] sn, String item){
		if(sn==null || item==null) return null;
		String[][] vrSerialSet = getVRSerializedAttributeSet(sn, new String[]{item});
		return StringUtil.getColumn(vrSerialSet, 0);
	}
	
	public String[][] getVRSerializedAttributeSet(String[] sn, String[] item){
		if(sn==null || item==null) return null;
		// "sn" is appended as the last column so rows can be matched to the requested SNs.
		item = StringUtil.appendToArray(item, "sn");
		String[][] vrAttriset = getVRAttributeSet(item);
		// One output row per requested SN, in request order; a row with no matching attribute
		// stays all null.
		String[][] vrSerializedAttributeSet = new String[sn.length][item.length-1];
		for(int i=0; i<sn.length; i++){
			for(int j=0; j<vrAttriset.length; j++){
				if(sn[i].equals(vrAttriset[j][item.length-1])){
					for(int k=0; k<vrAttriset[j].length-1; k++){
						vrSerializedAttributeSet[i][k] = vrAttriset[j][k];
					}
					break;
				}
			}
		}
		return vrSerializedAttributeSet;
	}
	
	/**
	 * 整理VR的关系属性集合
	 * item = {"SN", "CNAME", "inputtype", "DEFAULTVALUE", "TYPE"...} 
	 * @param item
	 * @return VR的关系属性集合
	 */
	public String[][] getVRAttributeSet(String[] item){
		VirtualAttributes[] attributes = vr.getAttributes();
		String[][] vrAttributeSet = VRConstructor.encodeAttributes(attributes);
		if(vrAttributeSet==null) return null;
		if(item == null) return vrAttributeSet;
		
		// Each requested item name is resolved case-insensitively to its column in
		// RelationAttributeAlias; an unknown name maps to -1.
		int[] index = new int[item.length];
		for(int i=0; i < item.length ; i ++){
			boolean isExist = false;
			for(int j=0; j < ResourceConstruct.RelationAttributeAlias.length ; j ++){
				String r = ResourceConstruct.RelationAttributeAlias[j];
				if(r.equalsIgnoreCase(item[i])){
					index[i] = j;
					isExist = true;
					break;
				}
			}
			if(!isExist){
				index[i] = -1;
			}
		}
		// Columns for unknown names stay null rather than shifting the other columns.
		String[][] result = new String[vrAttributeSet.length][item.length];
		for(int i=0; i < vrAttributeSet.length; i ++){
			for(int j=0; j < item.length ; j ++){
				if(index[j]==-1) continue;
				result[i][j] = vrAttributeSet[i][index[j]];
			}
		}
		return result;
	}
	
	/**
	 * 获取VR对应所有子域的SN串。
	 * @return VR对应所有子域的SN串
	 */
	public String[] getSNs(){
		// Same order as the attributes, so index i here lines up with row i of getVRAttributeSet.
		return getVRAttributeItem("sn");
	}

	/**
	 * 整理VR中item属性内容，按照子域顺序进行排列。
	 * @param item 所需要维护的属性内容名
	 * @return VR中item属性内容
	 */
	public String[] getVRAttributeItem(String item){
		String[][] vrAttributeSet = getVRAttributeSet(new String[]{item});
		return StringUtil.getColumn(vrAttributeSet, 0);
	}
	
	/**
	 * 获取引入意图的序列化的SN串
	 * @param sn 引入意图SN的SN串
	 * @return 引入意图的序列化的SN串
	 */
	public String[] getSerializedSN(String[] sn){
		String[] sns = null;
		sns = Encode.filterSN(sn);
		// Each requested SN, cname or name is resolved to the matching attribute's SN before
		// encoding.
		sns=this.getSerializedAttributeSet(sns, "sn");
		for(int i=0; i<sns.length; i++){
			if(sns[i]!=null){
				// Short SNs gain the resource prefix through getAttributeEncode, and entries that
				// matched nothing stay null.
				sns[i] = getAttributeEncode(sns[i]);
			}
		}
		return sns;
	}
	
	/**
	 * 获取子域的序列化的子域名
	 * @param sn 子域的SN串
	 * @return 序列化的子域名
	 */
	public String[] getSerializedAttributeSet(String[] sn, String item){
		String[] Items = {"sn", "cname", "name"};
		String[][] vrSerializedAttrubuteSet = getSerializedAttrubuteSet(sn, Items);
		// An item that is not sn, cname or name falls back to column 0, the SN.
		int itemIndex = 0;
		for(int j=0; j<Items.length; j++){
			if(Items[j].equalsIgnoreCase(item)){
				itemIndex = j;
				break;
			}
		}
		return StringUtil.getColumn(vrSerializedAttrubuteSet, itemIndex);
	}
	
	/**
	 * 获取序列化或类似于序列化的效果
	 * @param sn
	 * @return 流水线格式的域集合
	 */
	public String[][] getSerializedAttrubuteSet(String[] sn){
		return getSerializedAttrubuteSet(sn, ResourceConstruct.RelationAttributeAlias);
	}
	
	/**
	 * 获取序列化或类似于序列化的效果
	 * @param sn 需要引入进行引入意图的SN串
	 * @param item
	 * @return 流水线格式的域集合
	 */
	public String[][] getSerializedAttrubuteSet(String[] sn, String[] item){
		String[] fixedItems = new String[]{"sn", "cname", "name"};
		// A null or empty item list defaults to sn, cname and name.
		if(item==null || item.length==0){
			item = fixedItems;
		}
		String[][] vrAttributeSet = null;
		int[] index = new int[fixedItems.length];
		vrAttributeSet = this.getVRAttributeSet(item);
		// A null SN list returns every attribute row unfiltered.
		if(StringUtil.isNull(sn)){
			return vrAttributeSet;
		}
		// Records where sn, cname and name sit among the chosen columns; any missing one is -1 and
		// is skipped during matching.
		for(int i=0; i < fixedItems.length; i ++){
			boolean has = false;
			for(int j=0; j < item.length; j ++){
				String r = item[j];
				if(r.equalsIgnoreCase(fixedItems[i])){
					index[i] = j;
					has = true;
					break;
				}
			}
			if(!has){
				index[i] = -1;
			}
		}
		return (getSerializedAttrubuteSet(sn, vrAttributeSet, index));
	}
	
	/**
	 * 获取序列化的域属性集合
	 * @param sn 域SN串
	 * @param vrAttriset 域集合
	 * @param index 
	 * 				0：域SN
	 * 				1：域中文名
	 * 				2：域名
	 * @return 序列化的域属性集合
	 */
	private String[][] getSerializedAttrubuteSet(String[] sn, String[][] vrAttriset, int[] index){
		int length = sn.length;
		String[][] vrSerializedAttributeSet = new String[length][];
		for(int i=0; i<length; i++){
			boolean isFind = false;
			int found = -1;
			for(int j=0; j<vrAttriset.length; j++){

				for (int k=0; k<index.length; k++) {					
					// A token matches a row when it equals, ignoring case, any of that row's sn,
					// cname or name columns; the first such row wins.
					if (index[k]!=-1 && (sn[i]!=null && sn[i].equalsIgnoreCase(vrAttriset[j][index[k]]))){
						isFind = true;
						break;
					}
				}
				if(isFind){
					found = j;
					break;
				}
			}
			// An unmatched token takes the row at the same position when one exists, for example
			// token 2 falls back to attribute row 2, otherwise null.
			if(found==-1){
				vrSerializedAttributeSet[i] = i<vrAttriset.length?vrAttriset[i]:vrSerializedAttributeSet[i];
			}else{
				vrSerializedAttributeSet[i] = vrAttriset[found];
			}
		}
		return vrSerializedAttributeSet;
	}
	
	/**
	 * 获取子域sn的加密sn
	 * @param sn
	 * @return 域SN
	 */
	public String getAttributeEncode(String sn){
		// Only SNs of exactly Encode.aLen characters are prefixed with this relation's resource
		// encoding; any other length is returned as given.
		if(sn.length() == Encode.aLen){
			return Encode.encodeAttribute(Encode.encodeResource(vr.cid, vr.vid), sn);
		}else{
			return sn;
		}
	}

	public String getACL(){
		return vr.acl;
	}
	
	/**
	 * 检查是否是默认属性，包括PK属性与创建用户属性
	 * @return 默认属性的检查结果
	 */
	public static boolean isDefaultAttribute(VirtualAttributes attribute){
		if(attribute == null){
			return false;
		}
		// The primary-key attribute is the SN generated for index 0 with name ID, and the creator
		// attribute is index 1 with name CREATOR.
		String pksn = Encode.getNewDecode(0, Encode.AttriSNFlag);
		if(pksn.equals(attribute.sn) && "ID".equalsIgnoreCase(attribute.name)){
			return true;
		}
		String creatorsn = Encode.getNewDecode(1, Encode.AttriSNFlag);
		if(creatorsn.equals(attribute.sn) && "CREATOR".equalsIgnoreCase(attribute.name)){
			return true;
		}		
		return false;
	}
	
	/**
	 * 检查默认属性的存在结果，包括PK属性与创建用户的比的比较
	 * @return 默认属性的域展现集合
	 */
	public String[][] getVRDefaultAttributeSet(){
		String[][] attrs = this.getVRAttributeSet(new String[]{"sn", "name", "cname"});
		if(attrs==null) return null;
		// Slot 0 holds the primary-key row [sn, name, cname] and slot 1 the creator row; either
		// stays null when the attribute is absent.
		String[][] defaultAttr = new String[2][];				
		for(int i=0; i<attrs.length; i++){
			String sn = attrs[i][0];
			String name = attrs[i][1];
			String pksn = Encode.getNewDecode(0, Encode.AttriSNFlag);
			if(pksn.equals(sn) && "ID".equalsIgnoreCase(name)){
				defaultAttr[0] = attrs[i];
			}
			String creatorsn = Encode.getNewDecode(1, Encode.AttriSNFlag);
			if(creatorsn.equals(sn) && "CREATOR".equalsIgnoreCase(name)){
				defaultAttr[1] = attrs[i];
			}
		}
		return defaultAttr;
	}
	
	/**
	 * 生成默认的录入需要的VR的基础信息
	 * @param sid 账户SID
	 * @param localKey 创建用户信息的前缀
	 * @param user 使用用户的信息
	 * @param num 创建记录的个数
	 * @return 首行为默认属性的编码SN，其后为各条记录的默认PK与创建用户
	 * 
	 */
	public String[][] getVRDefaultEntry(String sid, String localKey, String user, int num){
		String[][] defaultAttrs = getVRDefaultAttributeSet();
		if(defaultAttrs==null || defaultAttrs.length==0) return null;
		ArrayList keyList = new ArrayList();
		ArrayList userList = null;
		ArrayList pkList = null;
		try{
			// A channel-encoded SID is reduced to its second decoded part and then converted; any
			// failure keeps the SID as far as it was converted.
			if(Encode.isEncode(sid, Encode.channelFlag)){
				sid = Encode.decode(sid)[1];
			}
			sid = Encode.compatibleVersion1(sid);
		}catch(Exception e){
		}
		// Builds one primary key per record as the SID followed by a microsecond time string.
		if(defaultAttrs[0]!=null && defaultAttrs[0][1]!=null){
			String pksn = getAttributeEncode(defaultAttrs[0][0]);
			keyList.add(pksn);
			pkList = new ArrayList();
			// This first reading's value is discarded, and only the readings inside the loop
			// become key suffixes.
			TimeCycle.getMicrosecond();
			for(int i=0; i<num; i++){
				String time = TimeCycle.getMicrosecond(); 
				pkList.add(sid+time);
			}
		}
		// Every record gets the same creator value, localKey + "/" + user.
		if(defaultAttrs[1]!=null && defaultAttrs[1][1]!=null){
			String creator = getAttributeEncode(defaultAttrs[1][0]);	
			keyList.add(creator);
			userList = new ArrayList();
			for(int i=0; i<num; i++){
				userList.add(localKey + "/" + user);
			}
		}
		
		// Combines the key and creator lists column-wise into one row per record; a list that was
		// never created becomes a missing column.
		String[][] pkuser = StringUtil.parallelToArray(StringUtil.toArray(pkList), StringUtil.toArray(userList));
		
		String[] defaultKey = null;
		defaultKey = StringUtil.toArray(keyList);
		// Without either default attribute the result is num+1 empty rows, matching the shape of a
		// normal result.
		if(defaultKey==null || defaultKey.length==0){
			return new String[num+1][];
		}
		// The header row of encoded attribute SNs comes first; for num=2 with both attributes,
		// rows are [pkSN, creatorSN], [sid+t1, key/user] and [sid+t2, key/user].
		String[][] defaultEntry = StringUtil.appendToArray(defaultKey, pkuser);
		return defaultEntry;
	}
	
	/**
	 * 获得域中defaultValue的二位数组,顺序为sn,name,cname,defaultValue
	 * @return 域的二位数组,顺序为sn,name,cname,defaultValue
	 */
	public String[][] getVRAttributeSetDefaultValue(){
		return this.getVRAttributeSet(new String[]{"sn","name","cname","defaultValue"});
	}
	
	/**
	 * 获得VR主属性的SN
	 * @return VR主属性的SN
	 */
	public String[] getPrimaryAttributesSn(){
		if(vr==null) return null;
		ArrayList list = new ArrayList();
		VirtualAttributes[] attributes = vr.getAttributes();
		for(int i=0; i<attributes.length; i++){
			// Primary attributes are those whose primaryKey is exactly "1"; any other value,
			// including null, is excluded.
			if("1".equals(attributes[i].primaryKey)){
				list.add(attributes[i].sn);
			}
		}
		return StringUtil.toArray(list);
	}
	
	/**
	 * 获得VR主属性的名称
	 * @return VR主属性的名称
	 */
	public String[] getPrimaryAttributesName(){
		if(vr==null) return null;
		ArrayList list = new ArrayList();
		VirtualAttributes[] attributes = vr.getAttributes();
		for(int i=0; i<attributes.length; i++){
			if("1".equals(attributes[i].primaryKey)){
				list.add(attributes[i].name);
			}
		}
		return StringUtil.toArray(list);
	}
	
	//获取文件类型的属性集合,返回属性名，属性显示名，属性别名，输入类型，关系。
	public String[][] getFileInputAttr(){
		VirtualAttributes[] attributes = vr.getAttributes();
		ArrayList list = new ArrayList();
		for(int i=0; i < attributes.length; i++){
			if(attributes[i].inputType!=null && !attributes[i].inputType.equals("")){
				// Column order here is sn, name, cname, inputType, relationship, which
				// getFileInputTypeAttr reads as columns 0 to 2 and 4.
				if(attributes[i].inputType.equals(String.valueOf(ResourceUtil.AttributeInputType.FILE))){
					String[] item = new String[5];
					item[0] = attributes[i].sn;
					item[1] = attributes[i].name;
					item[2] = attributes[i].cname;
					item[3] = attributes[i].inputType;
					item[4] = attributes[i].relationship;
					list.add(item);
				}
			}
		}
		return StringUtil.toArray2D(list);
	}
	
	//获得文件类型属性名或属性别名或属性显示名，显示名属性名与关系的对应二维数组,未传值时默认返回所有文件类型的字段和它的关系
	public String[][] getFileInputTypeAttr(String[] serializeAttr){
		String[][] attr = this.getFileInputAttr();
		String[][] result = null;
		if(attr!=null){
			if(serializeAttr!=null){
				ArrayList list = new ArrayList();
				for(int i=0;i<serializeAttr.length;i++){
					for(int j=0;j<attr.length;j++){
						// A caller token matches a file attribute by SN, name or cname ignoring
						// case, and one token can match several rows, each giving [token,
						// relationship].
						if(serializeAttr[i].equalsIgnoreCase(attr[j][0])||serializeAttr[i].equalsIgnoreCase(attr[j][1])||serializeAttr[i].equalsIgnoreCase(attr[j][2])){
							String[] item = new String[2];
							item[0] = serializeAttr[i];
							item[1] = attr[j][4];
							list.add(item);
						}
					}
				}
				result = StringUtil.toArray2D(list);
			}else{
				// With no filter, every file attribute is returned as [encoded SN, relationship].
				result = new String[attr.length][2];
				for(int i=0;i<attr.length;i++){
					result[i][0]=this.getAttributeEncode(attr[i][0]);
					result[i][1]=attr[i][4];
				}
			}
		}
		return result;
	}
	
	public static void main(String[] args){
		// Runs parseEditReferenceExpression on a four-item union with a single edit string, and
		// discards the result.
		String refer = "'aaa' + 5 - 3 union table2.id union table2.sn * 6 union 'bbb' + 8";
		String edit = "00005500006003";
		parseEditReferenceExpression(refer, edit);
	}
}

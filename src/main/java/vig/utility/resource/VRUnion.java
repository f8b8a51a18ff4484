/*
 * Builds one virtual resource that joins several resource nodes under the first node as root.
 * createUnionVR rebuilds the root's virtual relation, stamps and clears fields on it, and points
 * each attribute at the matching attribute of every node. It then allots or decodes an id,
 * persists the relation and returns the encoded id. The node list is kept in a field that
 * createUnionVR sets and setAttributeReferences reads, so the second depends on the first, and
 * concurrent calls on one instance share that field.
 */
package vig.utility.resource;

import vig.core.exception.CommonException;
import vig.core.exception.VIGException;
import vig.core.metadata.VRPersistentManager;
import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;

/**
 * @VRUnion 资源集群依赖范围,使以指定节点为根的资源集群的资源依赖在同一个根节点上.</p>
 */
public class VRUnion {

	/** 按深度搜索的资源集群节点信息 */
	private String cells[] = null;

	/** 社区标识 */
	private String communityId = null;
	
	/**
	 * Reads each node's relation and attribute table; built from the community's session
	 * container.
	 */
	private VRToolKit toolKit = null;
	
	/** 构造函数 */
	public VRUnion(String cid) throws VIGException{
		this.communityId = cid; 
		try {
			toolKit = new VRToolKit(RuntimeSystem.getCommunitySessionContainer(cid));
			// The VRFactory object is not kept; a VIGException from either constructor call is
			// printed and rethrown.
			new VRFactory(RuntimeSystem.getCommunitySessionContainer(cid));
		} catch (VIGException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * @createUnionVR 创建集群依赖的虚拟资源
	 * @param cells:String[] 节点列表
	 * @throws VIGException
	 * @return String 根节点虚拟资源标识
	 */
	public String createUnionVR(String[] cells) throws VIGException{
		// Same as the three-argument form with no name and no encoded id, so a fresh id is
		// allotted.
		return createUnionVR(cells,null,null);
	}
	
	/**
	 * @createUnionVR 创建集群依赖的虚拟资源
	 * @param cells:String[] 节点列表
	 * @param resourceName:String 集群虚拟资源名称
	 * @throws VIGException
	 * @return String 集群虚拟资源标识
	 */
	public String createUnionVR(String[] cells,String resourceName) throws VIGException{
		// Delegates with no encoded id, so a fresh id is allotted.
		return createUnionVR(cells,resourceName,null);
	}
	
	/**
	 * @createUnionVR 创建集群依赖的虚拟资源
	 * @param cells:String[] 节点列表
	 * @param resourceName:String 集群虚拟资源名称
	 * @param encodeVid:String 编号后的资源标识
	 * @throws VIGException
	 * @return String 集群虚拟资源标识(编号后的资源标识)
	 */
	public String createUnionVR(String[] cells,String resourceName,String encodeVid) throws VIGException{
		// 验证参数
		if(cells==null || cells.length==0)
			return null;
		// 变量赋值
		this.cells = cells;
		// 集群以Root节点为基准
		String rid = StringUtil.getCell(cells, 0);
		// 获得根节点虚拟资源
		VirtualRelation clazz = null;
		// The root relation goes through VRToString and StringToVR, and the rebuilt object is the
		// one edited and persisted; a null rebuild ends the call with null and nothing is saved.
		if((clazz = VRConstructor.StringToVR(VRConstructor.VRToString(toolKit.getVR(rid))))==null)
			return null;
		
		// For community "00002" the creator becomes "admin00002".
		clazz.creator = "admin"+communityId; 			// 设置默认创建者标识
		clazz.createTime = TimeCycle.getTime();		// 设置默认创建时间
		// The filter, grouping, having, ordering, fetch count and publish pointer are cleared, so
		// the saved union carries none of the root's settings for them.
		clazz.filter = null;
		clazz.groupby = null;
		clazz.having = null;
		clazz.orderby = null;
		clazz.fetchnumber = null;
		clazz.publishPointer = null;
		
		// 虚拟资源名称
		if(!StringUtil.isNullOrEmpty(resourceName))
			clazz.name = resourceName;      
		// 虚拟资源连接符号        
		clazz.joinor = StringUtil.initialize(new String[cells.length],"");
		
		// 设置资源属性引用
		setAttributeReferences(clazz);
		
		// 分配或解析虚拟资源标识
		String vid = null;
		// An id carrying the resource flag is decoded and reused. Otherwise a new id is allotted,
		// and a null allotment returns null before persisting.
		if(Encode.isEncode(encodeVid,Encode.resourceFlag)){
			vid = resolveVid(clazz,encodeVid);
		}else if((vid = allotVid(clazz))==null)
			return null;

		//保存在持久层
		try {
			// A persistence failure is printed and rethrown; an id allotted just before is not
			// released here.
			VRPersistentManager.CreateVRPersistent(clazz);
		} catch (VIGException ex) {
			ex.printStackTrace();
			throw ex;
		}
		// The result is always the community, the id and the resource flag encoded together, even
		// when an existing encoded id was passed in.
		return Encode.encode(communityId, vid, Encode.resourceFlag);
	}
	
	/**
	 * @setAttributeReferences 设置虚拟资源属性的引用
	 * @param clazz:VirtualRelation 新生成的虚拟资源类
	 * @throws VIGException
	 */
	private void setAttributeReferences(VirtualRelation clazz)throws VIGException{
		// The attributes are those of the rebuilt root; with none, no references are set.
		VirtualRelation.VirtualAttributes attributes[];
		// 获得虚拟资源属性
		if((attributes = clazz.getAttributes())==null||attributes.length==0)
			return;
		// 获得各个终端虚拟资源属性信息
		String[][][] rValues = new String[cells.length][][];
		// Each node's attribute table is fetched once, indexed by node position, before the
		// attributes are walked.
		for(int i=0;i<cells.length;i++){
			rValues[i] = toolKit.getVRAttribute(StringUtil.getCell(cells, i));
		}
		// 遇到空属性时停止
		for(int i=0;i<attributes.length;i++){
			// The walk stops at the first null attribute, and any attributes after it are left
			// unchanged.
			if(attributes[i]==null)
				return;
			// 对各个终端资源属性
			String[] reference = new String[cells.length];			
			// Attribute i gets one reference per node: for four nodes, four entries. Each entry is
			// node k's field in row i, column 0, encoded with that node's id. If that field is
			// null or empty, SQLUtil's default field is used.
			for(int k=0;k<cells.length;k++){
				String field = StringUtil.getCell(rValues[k], i, 0);
				if(StringUtil.isNullOrEmpty(field))
					reference[k] = SQLUtil.getDefaultField();
				else
					reference[k] = Encode.encodeAttribute(StringUtil.getCell(cells, k), field);
			}
			attributes[i].reference = reference;
		}
	}
	
	/**
	 * @allotVid 分配虚拟资源标识
	 * @param clazz:VirtualRelation 资源类
	 * @return String 标识
	 */
	private String allotVid(VirtualRelation clazz){
		// Sets both cid and vid on the relation. If allotment throws, the error is printed and
		// null is returned, which makes createUnionVR return null.
		String vid = null;
		try {
			vid = VRPersistentManager.allotVid(communityId);
			clazz.cid = communityId;
			clazz.vid = vid;
		} catch (VIGException ex) {
			ex.printStackTrace();
		}
		return vid;
	}
	
	/**
	 * @resolveVid 解析虚拟资源标识
	 * @param clazz:VirtualRelation 资源类
	 * @param encodeVid:String 编号后的标识
	 * @return String 标识
	 */
	private String resolveVid(VirtualRelation clazz,String encodeVid){
		// cid is set even if decoding fails.
		clazz.cid = communityId;
		try{
			if(Encode.isEncode(encodeVid,Encode.resourceFlag)){
				// The second decoded part is taken as the vid. On CommonException the vid keeps
				// the value copied from the root, and that is what gets returned.
				String[] idS = Encode.decode(encodeVid);
				clazz.vid = idS[1];
			}
		}catch (CommonException ce) {
			ce.printStackTrace();
		}
		return clazz.vid;
	}
	
	/**
	 * 测试
	 */
	public static void main(String[] args) {
		try {
			// Sample run with one community and four node ids; any VIGException is ignored.
			VRUnion union = new VRUnion("00002");
			String[] cells = new String[]{"00002500613","00002500612","00002500614","00002500618"};
			union.createUnionVR(cells);
		} catch (VIGException ex) {
		}
	}

}

/*
 * Process-wide cache of community descriptors read from the community XML directory through
 * CommunityKeeper, with lookup helpers by ID, host, keyword, parent and area code. The array is
 * held in a static volatile field shared by every instance; the constructor and fresh() replace it
 * wholesale, and readers scan whichever array reference they read. All lookups return null while
 * the table is null; host-based results are mapped to server addresses through NodeService and
 * NodeLoader.
 */
package vig.core.communityservice;

import java.util.ArrayList;

import vig.core.construct.CommunityDescriptor;
import vig.core.construct.NodeDescriptor;
import vig.core.util.Encode;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

/**
 * 小区加载器，用于维护一张小区描述元的存储表<BR>
 *  ------------ Create By Single Case Pattern -------------<BR>
 *  ★ 用法：
 *       COMMUNITYLIST = CommunityLoader.getInstance().getCommunity();<br>
 *       COMMUNITYLIST = CommunityLoader.getInstance().getLocalCommunity(); <br>
 *       COMMUNITYLIST = CommunityLoader.getInstance().getQueryCommunity(keyword);<br>
 *  ★ 刷新：
 *       CommunityLoader.getInstance().fresh();
 */
public class CommunityLoader {

	public static String communityFilePath = FileUtil.getCommunityFileDir();
	private static volatile CommunityLoader instance = null;
	private static Object lock = new Object();
	/**
	 * Replaced as a whole, never edited in place, so a scan running during fresh() finishes on the
	 * old array.
	 */
	private static volatile CommunityDescriptor[] descriptors = null;
	
	/**
	 * The constructor is public and reloads the shared static table, so creating another instance
	 * also refreshes what getInstance() users see.
	 */
	public CommunityLoader() {
		descriptors = CommunityKeeper.getNodeCD();
	}
	
	/**
	 * Double-checked locking: the unsynchronized check avoids the lock once built, and the second
	 * check inside the lock stops two threads from each creating an instance.
	 */
	public static CommunityLoader getInstance(){
		if(instance == null){
			synchronized(lock){
				if(instance == null){
					instance = new CommunityLoader();
				}
				else{
					return instance;
				}
			}
		}
		return instance;
	}
	
	/**
	 * Rereads the whole directory; call after community files are added or removed.
	 */
	public void fresh(){
		descriptors = CommunityKeeper.getNodeCD();
	}
	
	/**
	 * 列出该节点下的全部小区描述元列表
	 * @return CommunityDescriptor[]
	 */
	public CommunityDescriptor[] getCommunity(){
		return descriptors;
	}
	
	/**
	 * 列出该节点下的全部小区ID列表
	 * @return String[]
	 */
	public String[] getCommunityID(){
		if (descriptors == null)
			return null;
		// Assumes no null entries, unlike getCName and getServerIPAndName, which skip them.
		String[] communityID = new String[descriptors.length];
		for (int i=0; i<descriptors.length; i++){
			communityID[i] = descriptors[i].cid;
		}
		return communityID;
	}

	/**
	 * 列出指定节点下的全部小区描述元列表
	 * @param ip 节点IP地址
	 * @return CommunityDescriptor[]
	 */
	public CommunityDescriptor[] getCommunity(String ip) {
		if (descriptors == null)
			return null;
		if (StringUtil.isNullOrEmpty(ip))
			return null;
		 // Host matching is exact string equality; no match yields an empty array, not null.
		 CommunityDescriptor[] tmp = null;
		 ArrayList list = new ArrayList();
		 for (int i=0;i<descriptors.length;i++){
		 	if (ip.equals(descriptors[i].host))
		 		list.add(descriptors[i]);
		 }
		 tmp = (CommunityDescriptor[])list.toArray(new CommunityDescriptor[list.size()]);
		 return tmp;
	}
	
	/**
	 * 通过nodeNumber/communityNumber获得指定授权小区
	 *@param codeOrCid nodeNumber/communityNumber
	 *@return String 该编号对应的授权小区
	 */
	public String getDeputyCommunity(String codeOrCid) {
		if (descriptors == null)
			return null;
		// A node code is first turned into that node's host, taken as the first cell of
		// NodeLoader's host entry, so both kinds of input end up compared against descriptor
		// hosts.
		if (Encode.isNode(codeOrCid)){
			codeOrCid = StringUtil.getCell(NodeLoader.getInstance().getHost(codeOrCid),0);
		}
		if (codeOrCid==null) return null;
		String sysCID = Encode.getSystemCommunity();
		// Returns the first non-system community hosted there; later ones on the same host are
		// never returned.
		for (int i = 0; i < descriptors.length; i++) {
			if (codeOrCid.equals(descriptors[i].host)
					&& (!sysCID.equals(descriptors[i].cid)))
				return descriptors[i].cid;
		}
		return null;
	}

	/**
	 * 返回本节点的小区ID列表
	 * @return String[]
	 */
	public String[] getLocalCID() {
		if (descriptors == null)
			return null;

		// Empty array, not null, when no community is local.
		ArrayList tmp = new ArrayList();
		for (int i = 0; i < descriptors.length; i++) {
			if (SystemUtil.isLocalNode(descriptors[i].host))
				tmp.add(descriptors[i].cid);
		}
		String[] result = (String[])tmp.toArray(new String[tmp.size()]);
		return result;
	}

	/**
	 * 返回本节点的小区描述元列表
	 * @return CommunityDescriptor[]
	 */
	public CommunityDescriptor[] getLocalCommunity() {
		if (descriptors == null)
			return null;

		CommunityDescriptor[] tmp = null;
		ArrayList list = new ArrayList();
		for (int i = 0; i < descriptors.length; i++) {
			if (SystemUtil.isLocalNode(descriptors[i].host))
				list.add(descriptors[i]);
		}
		tmp = (CommunityDescriptor[])list.toArray(new CommunityDescriptor[list.size()]);
		return tmp;
	}
	
	/**
	 * 返回指定小区ID的小区描述元
	 * @return CommunityDescriptor
	 */
	public CommunityDescriptor getSpecialCommunity(String cid) {
		if (descriptors == null)
			return null;
		for (int i = 0; i < descriptors.length; i++) {
			if (StringUtil.isEqual(cid, descriptors[i].cid))
				return descriptors[i];
		}
		return null;
	}

	/**
	 * 从本节点小区描述元列表找出符合关键词的小区<br>
	 * 
	 * @param keyword
	 *            关键词
	 * @return CommunityDescriptor[]
	 */
	public CommunityDescriptor[] getQueryCommunity(String keyword) {

		if (descriptors == null)
			return null;

		CommunityDescriptor[] tmp = null;
		ArrayList list = new ArrayList();

		for (int i = 0; i < descriptors.length; i++) {
			// A null or empty keyword matches every descriptor; otherwise a substring found in the
			// ID, name or description selects it.
			if (StringUtil.isNullOrEmpty(keyword)
					|| (StringUtil.isInclude(descriptors[i].cid, keyword))
					|| (StringUtil.isInclude(descriptors[i].name, keyword))
					|| (StringUtil.isInclude(descriptors[i].desc, keyword))) {
				list.add(descriptors[i]);
			}
		}
		tmp = (CommunityDescriptor[])list.toArray(new CommunityDescriptor[list.size()]);
		return tmp;
	}

	/**
	 * 指定小区ID是否为本地小区
	 * 
	 * @param cid
	 *            小区ID
	 * @return 布尔
	 */
	public boolean isLocal(String cid) {

		// The system community counts as local even when the table has not been loaded.
		if (Encode.getSystemCommunity().equals(cid))
			return true;
		if (descriptors == null)
			return false;

		for (int i = 0; i < descriptors.length; i++) {
			if (cid.equals(descriptors[i].cid)
					&& SystemUtil.isLocalNode(descriptors[i].host)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据小区ID返回小区名称
	 * 
	 * @param cid
	 *            小区ID
	 * @return 小区名称
	 */
	public String getCName(String cid) {
		if (descriptors == null)
			return null;
		for (int i=0;i<descriptors.length; i++){
			if (descriptors[i]==null) continue;
			if (StringUtil.isEqual(cid,descriptors[i].cid)){
				return descriptors[i].name;
			}
		}
		return null;
	}

	/**
	 * 根据小区ID返回服务器地址
	 * 
	 * @param cid
	 *            小区ID
	 * @return 服务器地址
	 */
	public String getServerURL(String cid) {
		if (descriptors == null)
			return null;

		// The loop does not break, so if several descriptors share the ID, the last one's host
		// wins.
		String ip = null;
		for (int i = 0; i < descriptors.length; i++) {
			if (cid.equals(descriptors[i].cid)) {
				ip = descriptors[i].host;
			}
		}
		if (ip == null)
			return null;

		// The host is matched against node IPs to build protocol + IP + ":" + port; when no node
		// has that IP, the local server's IP and port are used.
		NodeDescriptor[] nodes = NodeService.getNodes();

		for (int i = 0; i < nodes.length; i++) {
			if (ip.equals(nodes[i].nodeIP)) {
				return SystemUtil.protocol + nodes[i].nodeIP + ":"
						+ nodes[i].nodePort;
			}
		}
		return SystemUtil.protocol + SystemUtil.getLocalIP().trim() + ":" + SystemUtil.getLocalPort().trim();
	}

	/**
	 * 根据小区ID返回服务器{名称,地址}
	 * 
	 * @param cid
	 *            小区ID
	 * @return 服务器{名称,地址}
	 */
	public String[] getServerIPAndName(String cid) {
		if (descriptors == null)
			return null;
		for (int i=0;i<descriptors.length; i++){
			if (descriptors[i]==null) continue;
			if (StringUtil.isEqual(cid,descriptors[i].cid)){
				String ip = descriptors[i].host;
				if (StringUtil.isNullOrEmpty(ip))
					return null;
				// Result is {node name, node IP}; a missing host or unknown node gives null.
				NodeDescriptor bean = NodeService.getSpecialND(ip);
				if (bean==null)
					return null;
				String[] split = new String[]{bean.nodeName,bean.nodeIP};
				return split;
			}
		}
		return null;
	}
	
	/**
	 * 通过父亲节点的CID获得其所有子构件的小区描述元
	 * @param parentCid 父亲节点的CID
	 * @return CommunityDescriptor[] 所有子构件的小区描述元
	 */
	public CommunityDescriptor[] getSubCommunity(String parentCid) {
		if (descriptors == null)
			return null;
		
		// No children gives null here, unlike the other list methods, which return empty arrays.
		ArrayList list = new ArrayList();
		for (int i = 0; i < descriptors.length; i++) {
			if (StringUtil.isEqual(parentCid,descriptors[i].parent)){
				list.add(descriptors[i]);
			}
		}
		if (list.size() > 0) {
			// This local array shadows the static field within the block.
			CommunityDescriptor[] descriptors = new CommunityDescriptor[list.size()];
			for (int i = 0; i < list.size(); i++) {
				descriptors[i] = (CommunityDescriptor)list.get(i);
			}
			return descriptors;
		}else{
			return null;
		}
	}
	
	/**
	 * 通过小区的CID获得其父亲节点的CID
	 * @param cid 节点的CID
	 * @return String 父亲节点的CID
	 */
	public String getParentCID(String cid) {
		if (descriptors == null)
			return null;
		if (cid == null)
			return null;
		
		for (int i = 0; i < descriptors.length; i++) {

			if (cid.equals(descriptors[i].cid)) {
				// parent stands for its parent node
				return descriptors[i].parent;
			}

		}
		return null;
	}
	
	/**
	 * 通过小区的CID获得其所有的父亲节点的CID和Name
	 * @param cid 节点CID
	 * @return String[][] 所有的父亲节点的CID和Name
	 */
	public String[][] getParentByCid(String cid) {
		if (descriptors == null)
			return null;
		if (cid == null)
			return null;
		
		// Walks up the parent chain level by level; each found community is inserted at the front
		// of the list, so rows run from the top ancestor down to the cid.
		ArrayList list = new ArrayList();
		String[] tmp = {cid};
		String[][] path = new String[0][];
		String[] parents;

		// Stops when a level has no parents or repeats one already visited (ignoring case), so a
		// parent cycle cannot loop forever.
		while (tmp != null && !StringUtil.isElementIgnoreCase(path, tmp)) {
			// to stop the circulation 
			path = StringUtil.appendToArray(path, tmp);
			parents = null;
			for (int i = 0; i < tmp.length; i++) {
				// A parent value that is not a community ID adds nothing; if a whole level is like
				// that, parents stays null and the walk ends. For A with parent B, B with parent C
				// and C's parent not a community, the result is rows for C, B, A.
				if(!Encode.isCommunity(tmp[i])){
					continue;
				}
				for (int j = 0; j < descriptors.length; j++) {
					if (descriptors[j]!=null && descriptors[j].cid.equals(tmp[i])) {
						String[] id_name = { descriptors[j].cid,
								descriptors[j].name };
						list.add(0, id_name);
						parents = StringUtil
								.appendToArray(parents, descriptors[j].parent);
						break;
					}
				}
			}
			tmp = parents;
		}

		// Each row is {cid, name}.
		return StringUtil.toArray2D(list);
	}
	
	/**
	 * 通过指定初始字符串获得其所属的cid
	 * @param code 编码
	 * @return String cid
	 */

	public String getCID(String code){
	    if(descriptors==null || code==null) 
	    	return null;
	    // Longest-prefix match on area codes: an exact match returns at once, otherwise the
	    // longest area code that starts the given code wins; for "101201101" with area codes "101"
	    // and "101201", the cid of "101201" is returned.
	    String tmpCode="";
	    int codeAt=-1;
	    String tmp=null;
	    for(int i=0;i<descriptors.length;i++){
	         if((tmp=descriptors[i].areaCode)!=null){
	             if(code.equals(tmp))
	                  return descriptors[i].cid;
	             if(code.startsWith(tmp))
	                  if(tmp.length()>tmpCode.length()){
	                      tmpCode=tmp;
	                      codeAt=i;
	                  }
	         }
	    }
	    if(codeAt>=0)
	        return descriptors[codeAt].cid;
	    return null;
	}
	
	
	/**
	 * 通过小区ID获得它的地理编码
	 * @param cid 小区ID
	 * @return String 小区的地理编码
	 */
	public String getAreaCode(String cid){
		if (descriptors==null || cid==null)
			return null;
		for (int i=0; i<descriptors.length; i++){
			if (cid.equals(descriptors[i].cid))
				return descriptors[i].areaCode;
		}
		return null;
	}
	
	/**
	 * Returns the same shared array as getCommunity(), not a copy.
	 */
	public CommunityDescriptor[] getCD(){
		return descriptors;
	}
	
	/**
	 * Manual check that prints an area code lookup and a cid lookup made through CommunityService.
	 */
	public static void main(String[] args) {
		String areaCode = CommunityService.getAreaCode("00001");
		System.out.println("AreaCode is : " + areaCode);
		String cid = CommunityService.getCID("101201101");
		System.out.println("cid is : " + cid);
	}
}

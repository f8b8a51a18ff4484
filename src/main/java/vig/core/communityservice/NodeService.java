package vig.core.communityservice;

import vig.core.SessionContainer;
import vig.core.construct.NodeDescriptor;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.ResourceUtil;

/**
 * 数据集群节点信息接口
 */
public class NodeService {
	
    /**
     * @see NodeDescriptor
     * @return NodeDescriptor[]
     */
    public static NodeDescriptor[] getNodes()
    {
        return NodeLoader.getInstance().getNode();
    }

    /**
     * 获取当前节点的数据
     * 
     * @return NodeDescriptor 当前节点数据
     */
    public static NodeDescriptor getLocalNode()
    {
        return NodeLoader.getInstance().getLocalNode();
    }
    
    /**
     * 根据ID或IP获取node，先判断是否为ID，再用IP标准扫描
     * 
     * @param id
     * @return
     */    
    public static NodeDescriptor getSpecialND(String id) {
    	return NodeLoader.getInstance().getSpecialND(id);
    }
    

    /**
     * 获取当前节点的NODEID
     * 
     * @return String
     */
    public static String getLocalNodeID()
    {
        return NodeLoader.getInstance().getLocalNodeID();
    }
    
    /**
     * 获取全部节点Node的ID
     * 
     * @return String[] 全部节点的ID 集合
     */
    public static String[] getNodeID()
    {
        return NodeLoader.getInstance().getNodeID();
    }
    
    /**
     * 获取全部节点Node的IP
     * 
     * @return String[] 全部节点的IP 集合
     */
    public static String[] getNodeIP()
    {
        return NodeLoader.getInstance().getNodeIP();
    }
    
    /**
     * 取出指定IP所对应的NODEID
     * 
     * @param ip
     *            String
     * @return String 前提IP是正确
     */
    public static String getSpecialID(String ip)
    {
        return NodeLoader.getInstance().getSpecialID(ip);
    }

    /**
     * 取出指定NODEID所对应的IP
     * 
     * @param nodeid
     *            String
     * @return String
     */
    public static String getNodeIP(String nodeid)
    {
        return NodeLoader.getInstance().getNodeIP(nodeid);
    }
    
    /**
     * 数据集群自身维护
     * 
     * @param cid 社区ID
     * @param objs 数据
     * @param operator 操作类型 1 write , 2 delete , 3 update
     * @param szWhere 如果为write，此处不需要
     */
    public static void synchronizeNodeData(String cid,String[][] objs, int operator,
            String szWhere) {
        try {
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
            // A negative session ID means the bind failed, and nothing is done.
            int sessionId = sc.bind(cid);
            if (sessionId < 0) {
                return;
            }
            if (operator == ResourceUtil.RESOURCEOP.INSERT_OPERATION) { // write
                // Writes happen only when objs has more than one row. A null or single-row batch
                // is dropped.
                if (objs != null && objs.length > 1) {
                    sc.writeBatch(sessionId, objs);
                }
            } else if (operator == ResourceUtil.RESOURCEOP.DELETE_OPERATION) { // delete
                // Delete uses szWhere only, and objs is ignored.
                sc.delete(sessionId, szWhere);
            } else if (operator == ResourceUtil.RESOURCEOP.UPDATE_OPERATION) { // update
                sc.update(sessionId, objs, szWhere);
            } else {
                // Any other operator code is ignored.
                return;
            }
        } catch (Exception ex) {
            // Errors are printed but not rethrown, so callers get no signal of failure.
            ex.printStackTrace();
        }
    }

}

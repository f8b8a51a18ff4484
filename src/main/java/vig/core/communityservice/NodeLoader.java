/*
 * Keeps the cluster node list from NodeTool in memory and answers lookups by node id, IP, local
 * address or community. The list is a static volatile array shared by every NodeLoader. It is
 * loaded when an instance is constructed, replaced by fresh(), and stays null when the hosts file
 * is missing, has no valid entries or fails to load. Each lookup first copies the array reference
 * into a local variable and works on that copy, so a concurrent fresh() cannot swap arrays midway
 * through a loop.
 */
package vig.core.communityservice;

import vig.core.construct.CommunityDescriptor;
import vig.core.construct.NodeDescriptor;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

/**
 * 数据集群节点贮藏仓库
 * @see NodeDescriptor
 * 
 */
public class NodeLoader {
    /**
     * Prints the id, IP, name and port of each cached node to standard output.
     */
    public static void main(String[] args) {
        NodeDescriptor[] nd = getInstance().getNode();
        for (int i = 0; i < nd.length; i++) {
            System.out.println("1 is :" + nd[i].nodeID);
            System.out.println("2 is :" + nd[i].nodeIP);
            System.out.println("3 is :" + nd[i].nodeName);
            System.out.println("4 is :" + nd[i].nodePort);
            System.out.println("*******************************");
        }
    }

    /**
     * Volatile, so a thread that sees a non-null instance in getInstance also sees it fully
     * constructed.
     */
    private static volatile NodeLoader instance = null;

    /**
     * 缓存
     */
    private static volatile NodeDescriptor[] nodes = null;

    private static Object lock = new Object();

    /**
     * 构造时装载节点数据
     */
    public NodeLoader()
    {
        // Because nodes is static, constructing any NodeLoader, not only through getInstance,
        // reloads the shared list.
        loadNodes();
    }

    public static NodeLoader getInstance()
    {
        if (instance == null)
        {
            synchronized (lock) {
                if (instance == null)
                {
                    instance = new NodeLoader();
                } else
                {
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * 装载数据
     */
    private void loadNodes()
    {
        // A failure is printed and leaves nodes as it was, which on the first load means null.
        try
        {
            nodes = NodeTool.getNodes();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void fresh()
    {
        // A failed reload leaves null rather than the old list.
        NodeDescriptor[] loaded = null;
        try
        {
            loaded = NodeTool.getNodes();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The volatile write publishes the new array in one step; readers holding the old
        // reference keep using it.
        nodes = loaded;
    }

    /**
     * @see NodeDescriptor
     * @return NodeDescriptor[]
     */
    public NodeDescriptor[] getNode()
    {
        return nodes;
    }

    /**
     * 获取当前节点的数据
     * 
     * @return NodeDescriptor 当前节点数据
     */
    public NodeDescriptor getLocalNode()
    {
        NodeDescriptor[] nodes = NodeLoader.nodes;
        if (nodes == null)
        {
            return null;
        }
        NodeDescriptor nd = null;
        // Compares the local IP exactly with each entry's nodeIP, and the first match in list
        // order wins. Unlike NodeTool.getLocalNode, an entry written as "localhost" is not
        // accepted.
        String ip = SystemUtil.getLocalIP();
        int size = nodes.length;
        for (int i = 0; i < size; i++)
        {
            if (ip.equals(nodes[i].nodeIP))
            {
                return nodes[i];
            }
        }
        return nd;
    }
    
    public NodeDescriptor getSpecialND(String id) {
        NodeDescriptor[] nodes = NodeLoader.nodes;
        if (nodes == null) {
            return null;
        }
        boolean isNodeID = false;
        // The form of id decides which field is compared. A value passing Encode.isNode is matched
        // only against nodeID, anything else only against nodeIP, and null entries are skipped.
        if (Encode.isNode(id)) {
            isNodeID = true;
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                if (isNodeID && StringUtil.isEqual(id, nodes[i].nodeID)) {
                    return nodes[i];
                }
                if (!isNodeID && StringUtil.isEqual(id, nodes[i].nodeIP)) {
                    return nodes[i];
                }
            }
        }
        return null;
    }

    /**
     * 获取当前节点的NODEID
     * 
     * @return String
     */
    public String getLocalNodeID()
    {
        NodeDescriptor[] nodes = NodeLoader.nodes;
        if (nodes == null)
        {
            return null;
        }
        String ip = SystemUtil.getLocalIP();
        int size = nodes.length;
        for (int i = 0; i < size; i++)
        {
            if (ip.equals(nodes[i].nodeIP))
            {
                return nodes[i].nodeID;
            }
        }
        return null;
    }

    /**
     * 获取全部节点Node的ID
     * 
     * @return String[] 全部节点的ID 集合
     */
    public String[] getNodeID()
    {
        NodeDescriptor[] nodes = NodeLoader.nodes;
        if (nodes == null)
        {
            return null;
        }
        // One slot per node, left null where the node entry is null, so indexes line up with
        // getNode().
        String[] res = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] != null)
            {
                res[i] = nodes[i].nodeID;
            }
        }
        return res;
    }

    /**
     * 获取全部节点Node的IP
     * 
     * @return String[] 全部节点的IP 集合
     */
    public String[] getNodeIP()
    {
        NodeDescriptor[] nodes = NodeLoader.nodes;
        if (nodes == null)
        {
            return null;
        }
        String[] res = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] != null)
            {
                res[i] = nodes[i].nodeIP;
            }
        }
        return res;
    }

    /**
     * 获取全部节点Node的name id集合
     * 
     * @return String[][]
     */
    public String[][] getNodeArray()
    {
        NodeDescriptor[] nodes = NodeLoader.nodes;
        if (nodes == null)
        {
            return null;
        }
        String[][] res = new String[nodes.length][2];
        for (int i = 0; i < nodes.length; i++)
        {
            res[i][0] = nodes[i].nodeID;
            res[i][1] = nodes[i].nodeName;
        }
        return res;
    }

    /**
     * 取出指定IP所对应的NODEID
     * 
     * @param ip
     *            String
     * @return String 前提IP是正确
     */
    public String getSpecialID(String ip)
    {
        NodeDescriptor[] nodes = NodeLoader.nodes;
        if (nodes == null)
        {
            return null;
        }
        int size = nodes.length;
        for (int i = 0; i < size; i++)
        {
            // Exact, case-sensitive match on nodeIP, returning the first node in list order.
            if (ip.equals(nodes[i].nodeIP))
            {
                return nodes[i].nodeID;
            }
        }
        return null;
    }

    /**
     * 取出指定NODEID所对应的IP
     * 
     * @param nodeid
     *            String
     * @return String
     */
    public String getNodeIP(String nodeid)
    {
        NodeDescriptor[] nodes = NodeLoader.nodes;
        if (nodes == null)
        {
            return null;
        }
        int size = nodes.length;
        for (int i = 0; i < size; i++)
        {
            if (nodeid.equals(nodes[i].nodeID))
            {
                return nodes[i].nodeIP;
            }
        }
        return null;
    }

    /**
     * Goes through getSpecialND, so an input that passes Encode.isNode is compared with node ids
     * rather than IPs.
     */
    public String getNodeIDFromIp(String ip) {
        NodeDescriptor nd = getSpecialND(ip);
        if (nd == null) {
            return null;
        }
        return nd.nodeID;
    }

    /**
     * 通过nodeID或nodeIP取出对应的IP与端口
     * 
     * @param id
     * @return
     */
    public String[] getHost(String id) {
        // Uses the shared instance; since the node list is static, this gives the same result as
        // calling getSpecialND on this object.
        NodeLoader nl = NodeLoader.getInstance();
        NodeDescriptor nd = nl.getSpecialND(id);
        if (nd == null) {
            return null;
        }
        return new String[] { nd.nodeIP, nd.nodePort };
    }

    /**
     * 获得其他节点ID,剔除自己节点ID
     * 
     * @return String[]
     */
    public String[] getOtherNode()
    {
        // StringUtil.cutFromArray removes the local id from the full id list. The local id is null
        // when this machine is not listed.
        return StringUtil.cutFromArray(
                this.getNodeID(), this.getLocalNodeID());
    }

    /**
     * 根据社区ID找到社区所在服务器的NODEID
     * 
     * @param cid
     *            String
     * @return String
     */
    public String getNode(String cid)
    {
        // The community's host field is looked up through getSpecialND, so it must equal a node's
        // IP, or its id when it passes Encode.isNode. The result is null when either lookup fails.
        CommunityDescriptor cd = CommunityLoader.getInstance().getSpecialCommunity(
            cid);
        if (cd == null)
        {
            return null;
        }
        return NodeLoader.getInstance().getNodeIDFromIp(cd.host);
    }

}

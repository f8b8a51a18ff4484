/*
 * Parses the cluster hosts file vig_hosts.xml, in the directory given by hostFilePath, into
 * NodeDescriptor objects. Parsing goes through CommunityTool.createDocument and listChildren, and
 * getChildren converts each child of the root, dropping entries that lack a required element. The
 * file is read again on every call, and nothing is cached here.
 */
package vig.core.communityservice;

import java.io.File;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.Element;

import vig.core.configure.VigConfig;
import vig.core.construct.NodeDescriptor;
import vig.core.util.FileUtil;
import vig.core.util.SystemUtil;

/**
 * 读取数据集群NODE的配置文件
 * 默认：VIG主目录下的vig_hosts.xml
 * 根节点下的每个子节点包含 id、name、ip、port 四个元素
 * 
 */
public class NodeTool 
{
    public static void main(String[] args)
    {
    }
    
    /**
     * Hosts文件默认目录
     */
    public static String hostFilePath = VigConfig.getVigHome();
    
    
    /**
     * 此方法用来处理XML文件，并得到所有Node的信息
     * 
     * @return NodeDescriptor[] 
     */
    public static NodeDescriptor[] getNodes()
    {
        NodeDescriptor[] ndArray = null;
        NodeDescriptor nd = null;
        
        String xmlFile = FileUtil.getFileAddress(hostFilePath, "vig_hosts.xml");
                
        File f = new File(xmlFile);
        // A missing file returns null rather than an empty array, as does a parse failure below.
        if(!f.exists())
        {
            return null;
        }
        Document doc = null;
        Element root = null;
        Object[] children = null;
        
        doc = CommunityTool.createDocument(xmlFile);
        if (doc == null)
			return null;
        
        root = doc.getRootElement();
        
        children = CommunityTool.listChildren(root);
        ArrayList list = new ArrayList();
        for (int i = 0; i < children.length; i++)
        {
            nd = (getChildren((Element) children[i]));
            if (nd != null)
            {
                list.add(nd);
            }
        }
        // When no child yields a descriptor, null is returned, so callers see the same value for
        // an empty file as for a missing one.
        if (list.size() == 0)
        {
            return null;
        }
        ndArray = (NodeDescriptor[])list.toArray(new NodeDescriptor[list.size()]);
        
        return ndArray;
    }

    /**
     * 能过IP取出一个Node的信息
     * 
     * @return NodeDescriptor
     */
    public static NodeDescriptor getLocalNode()
    {
        Document doc = null;
        Element root = null;
        Object[] children = null;
        NodeDescriptor nd = null;
        
        String ip = SystemUtil.getLocalIP();
        String xmlFile = FileUtil.getFileAddress(hostFilePath, "vig_hosts.xml");
        
        File f = new File(xmlFile);
        if(!f.exists())
        {
            return null;
        }
        
        doc = CommunityTool.createDocument(xmlFile);
        if (doc == null)
			return null;
        
        root = doc.getRootElement();
        children = CommunityTool.listChildren(root);
        for (int i = 0; i < children.length; i++)
        {
            nd = getChildren((Element) children[i]);
            if(nd == null)
            {
                continue;
            }
            // An entry whose ip is "localhost", in any letter case, matches on every machine; the
            // first matching entry in file order is returned.
            if (nd.nodeIP.equals(ip) || nd.nodeIP.equalsIgnoreCase("localhost"))
            {
                return nd;
            }
        }
        return null;
    }
    
    /**
     * 能过IP取出当前Node的ID
     * 
     * @return String
     */
    public static String getLocalNodeID()
    {
        // Re-reads and parses the hosts file on each call. NodeLoader.getLocalNodeID instead uses
        // the cached list and does not accept localhost entries.
        NodeDescriptor nd = getLocalNode();
        if (nd != null)
        {
            return nd.nodeID;
        }
        return null;
    }

    /**
     * Each child needs name, id, ip and port elements. If one is missing, null is returned and
     * the entry is skipped.
     */
    public static NodeDescriptor getChildren(Element children)
    {                
        NodeDescriptor nd = null;
        if (children.getChild("name") == null || children.getChild("id") == null
                || children.getChild("ip") == null || children.getChild("port") == null)
        {
            return null;
        }
        nd = new NodeDescriptor();
        // getText returns the text untrimmed, so whitespace around an IP or id in the file becomes
        // part of the value used in later exact comparisons.
        nd.nodeName = children.getChild("name").getText();
        nd.nodeID = children.getChild("id").getText();
        nd.nodeIP = children.getChild("ip").getText();
        nd.nodePort = children.getChild("port").getText();
        
        return nd;
    }
}

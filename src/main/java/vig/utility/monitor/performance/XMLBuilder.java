/*
 * Builds XML fragments as strings by plain concatenation, in three overloads of buildNodeElement
 * that share no state. One nests five empty child elements holding fields of an OraclePerformance,
 * one writes a flat node element whose attributes come from nine fixed positions of a double
 * array, and one emits a host element with name, ip and port children from a NodeDescriptor.
 * Values go into the text unchanged, so a null object value shows up as the text null.
 */
package vig.utility.monitor.performance;

import vig.core.construct.NodeDescriptor;
import vig.core.monitor.db.OraclePerformance;

/** 该类主要功能是生成XMLElement 如 NodeElement
 */
public class XMLBuilder {
    /**
     * The result is one node element wrapping, in this order, session, host, serverProcess, sga
     * and diskStorage elements, each closed with />. Every attribute value comes from a getter on
     * the matching panel field of oraclePer, so a null oraclePer or a null panel throws
     * NullPointerException at its first access.
     */
    public static String buildNodeElement(String nodeIP,
            OraclePerformance oraclePer) {
        // The opening tag is closed at once, unlike the flat overload, so the child elements
        // appended below land inside it until the closing </node> is appended at the end.
        StringBuffer nodeElementBuffer = new StringBuffer("<node ip=\""
                + nodeIP + "\">");
        nodeElementBuffer.append("<session ");
        nodeElementBuffer.append("response=\""
                + oraclePer.sessionPanel.getResponse() + "\" ");
        nodeElementBuffer.append("totalUser=\""
                + oraclePer.sessionPanel.getTotalUser() + "\" ");
        nodeElementBuffer.append("activeUser=\""
                + oraclePer.sessionPanel.getActiveUser() + "\" ");
        nodeElementBuffer.append("activeSession=\""
                + oraclePer.sessionPanel.getActiveSession() + "\" ");
        nodeElementBuffer.append("/>");

        // Each attribute ends with a space before the closing />, giving for example <host
        // totalCpuUsage="..." memoryFree="..." />.
        nodeElementBuffer.append("<host ");
        nodeElementBuffer.append("totalCpuUsage=\""
                + oraclePer.hostPanel.getTotalCpuUsage() + "\" ");
        nodeElementBuffer.append("memoryFree=\""
                + oraclePer.hostPanel.getMemoryFree() + "\" ");
        nodeElementBuffer.append("/>");

        nodeElementBuffer.append("<serverProcess ");
        nodeElementBuffer.append("pgaTarget=\""
                + oraclePer.servProcPanel.getPgaTarget() + "\" ");
        nodeElementBuffer.append("pgaUsed=\""
                + oraclePer.servProcPanel.getPgaUsed() + "\" ");
        nodeElementBuffer.append("dedicated=\""
                + oraclePer.servProcPanel.getDedicated() + "\" ");
        nodeElementBuffer.append("shared=\""
                + oraclePer.servProcPanel.getShared() + "\" ");
        nodeElementBuffer.append("dispatcher=\""
                + oraclePer.servProcPanel.getDispatcher() + "\" ");
        nodeElementBuffer.append("parallelQuery=\""
                + oraclePer.servProcPanel.getParalQuery() + "\" ");
        nodeElementBuffer.append("jobQuery=\""
                + oraclePer.servProcPanel.getJobQueue() + "\" ");
        nodeElementBuffer.append("/>");

        nodeElementBuffer.append("<sga ");
        nodeElementBuffer.append("currentSize=\""
                + oraclePer.sgaPanel.getCurrentSize() + "\" ");
        nodeElementBuffer.append("bufferCache=\""
                + oraclePer.sgaPanel.getBufferCache() + "\" ");
        nodeElementBuffer.append("keepPool=\""
                + oraclePer.sgaPanel.getKeepPool() + "\" ");
        nodeElementBuffer.append("recyclePool=\""
                + oraclePer.sgaPanel.getRecyclePool() + "\" ");
        nodeElementBuffer.append("bufferCacheHitRatio=\""
                + oraclePer.sgaPanel.getBufferCacheHitRatio() + "\" ");
        nodeElementBuffer.append("redoBuffer=\""
                + oraclePer.sgaPanel.getRedoBuffer() + "\" ");
        nodeElementBuffer.append("sharedPool=\""
                + oraclePer.sgaPanel.getSharedPool() + "\" ");
        nodeElementBuffer.append("sharedPoolUsed=\""
                + oraclePer.sgaPanel.getSharedPoolUsed() + "\" ");
        nodeElementBuffer.append("javaPool=\""
                + oraclePer.sgaPanel.getJavaPool() + "\" ");
        nodeElementBuffer.append("largePool=\""
                + oraclePer.sgaPanel.getLargePool() + "\" ");
        nodeElementBuffer.append("/>");

        nodeElementBuffer.append("<diskStorage ");
        nodeElementBuffer.append("dfTablespaceCount=\""
                + oraclePer.diskStoragePanel.getDfTablespaceCount() + "\" ");
        nodeElementBuffer.append("dfTablespaceUsed=\""
                + oraclePer.diskStoragePanel.getDfTablespaceUsed() + "\" ");
        nodeElementBuffer.append("dfTablespaceFree=\""
                + oraclePer.diskStoragePanel.getDfTablespaceFree() + "\" ");
        nodeElementBuffer.append("rlGroup=\""
                + oraclePer.diskStoragePanel.getRlGroup() + "\" ");
        nodeElementBuffer.append("rlSize=\""
                + oraclePer.diskStoragePanel.getRlSize() + "\" ");
        nodeElementBuffer.append("/>");

        nodeElementBuffer.append("</node>");
        return nodeElementBuffer.toString();
    }

    /**
     * performance needs at least nine entries, indexes 0 to 8, or ArrayIndexOutOfBoundsException
     * is thrown; any further entries are ignored. The element has no children. Each double uses
     * Java's default text form, so 0.5 stays 0.5 and 12 becomes 12.0.
     */
    public static String buildNodeElement(String nodeIP, String nodeName,
            double[] performance) {
        StringBuffer nodeElementBuffer = new StringBuffer("<node ");
        nodeElementBuffer.append("ip=\"" + nodeIP + "\" ");
        nodeElementBuffer.append("node=\""+nodeName+"\" ");
        nodeElementBuffer.append("cpuRatio=\""+performance[0]+"\" ");
        nodeElementBuffer.append("memoryTotal=\""+performance[1]+"\" ");
        nodeElementBuffer.append("momoryUsed=\""+performance[2]+"\" ");
        nodeElementBuffer.append("momoryFree=\""+performance[3]+"\" ");
        nodeElementBuffer.append("momoryRatio=\""+performance[4]+"\" ");
        nodeElementBuffer.append("diskTotal=\""+performance[5]+"\" ");
        nodeElementBuffer.append("diskUsed=\""+performance[6]+"\" ");
        nodeElementBuffer.append("diskFree=\""+performance[7]+"\" ");
        nodeElementBuffer.append("diskRatio=\""+performance[8]+"\" ");
        nodeElementBuffer.append("/>");
        return nodeElementBuffer.toString();
    }
    
    /**
     * Unlike the other two overloads, values go into child elements rather than attributes, e.g. a
     * descriptor named n1 on port 8080 gives
     * <host><name>n1</name><ip>...</ip><port>8080</port></host>.
     */
    public static String buildNodeElement(NodeDescriptor nodeDescriptor) {
        StringBuffer nodeBuffer = new StringBuffer("<host>");
        nodeBuffer.append("<name>"+nodeDescriptor.nodeName+"</name>");
        nodeBuffer.append("<ip>"+nodeDescriptor.nodeIP+"</ip>");
        nodeBuffer.append("<port>"+nodeDescriptor.nodePort+"</port>");
        nodeBuffer.append("</host>");
        return nodeBuffer.toString();
    }
}

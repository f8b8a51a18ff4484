/*
 * Reads community data back from disk and builds related URLs and paths. getCommunityFileName
 * lists the .xml files in a directory whose base name is a valid community id.
 * getCommunityDescriptor turns one such file into a CommunityDescriptor, reading single values
 * through XMLProperties and the database list through a separate JDOM parse in getDBS and getDB.
 * createDocument and listChildren are shared with NodeTool for parsing the hosts file, and the
 * remaining methods read settings from VigConfig.
 */
package vig.core.communityservice;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import vig.core.configure.VigConfig;
import vig.core.configure.XMLProperties;
import vig.core.construct.CommunityDescriptor;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

public class CommunityTool {

    /**
     * 从给出的目录中的到相应的文件列表(Community)
     * 
     * @param filePath
     * @return
     */
    public static String[] getCommunityFileName(String filePath) {
        String postfix = "xml";
        File file = new File(filePath);
        File[] files = file.listFiles(new FileFilter(postfix));
        // listFiles returns null when the path is not a readable directory; an empty array then
        // makes the method return no names instead of throwing.
        if (files == null) {
            files = new File[0];
        }

        String suffix = new StringBuilder(String.valueOf(Encode.getNewDecode(0,
                Encode.CommunityFlag))).append(".").append(postfix).toString();

        ArrayList array = new ArrayList();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                String tmpFileName = files[i].getName();
                // The filter guarantees a '.', so indexOf never returns -1. The id is everything
                // before the first dot, so "ABC.xml" and "ABC.bak.xml" both give "ABC".
                String tmpFileID = tmpFileName.substring(0, tmpFileName
                        .indexOf("."));

                // Only regular files whose id part passes Encode.isCommunity are kept, and the
                // full file name, extension included, is returned.
                if (files[i].isFile() && Encode.isCommunity(tmpFileID)) {
                    array.add(tmpFileName);
                }
            }
        }

        return StringUtil.toArray(array);
    }

    /**
     * 根据XML文件的路径得到相应社区的CID
     * 
     * @param path
     * @return
     */
    public static String getCommunityCid(String path) {
        XMLProperties xml = new XMLProperties(path);
        return xml.getProperty("cid");
    }

    /**
     * 根据一个XML文件来得到一个CommunityDescriptor对象
     * 
     * @param xmlFile
     * @return
     */
    public static CommunityDescriptor getCommunityDescriptor(String xmlFile) {
        CommunityDescriptor result = new CommunityDescriptor();
        XMLProperties xml = new XMLProperties(xmlFile);

        // Keys match the element names written by CommunityOperator.WriteToXML.
        result.cid = xml.getProperty("cid");
        result.areaCode = xml.getProperty("areacode");
        result.name = xml.getProperty("name");
        result.host = xml.getProperty("host");
        result.creator = xml.getProperty("creator");
        result.tempDir = xml.getProperty("tempDir");
        result.fileDir = xml.getProperty("fileDir");
        result.phySvcURI = xml.getProperty("physvcuri");
        result.phySvcPort = xml.getProperty("physvcport");
        result.desc = xml.getProperty("description");
        result.parent = xml.getProperty("parent");

        // The file is parsed a second time here. If it cannot be parsed, getDBS throws
        // IllegalArgumentException and this method passes it on.
        result.dbs = getDBS(xmlFile);

        return result;
    }

    /**
     * 由主机和端口拼出社区服务的URL
     */
    public static String getRemoteURL(String host, String port) {
        String url = null;
        String h = "http://";
        String m = ":";
        String after = getCommunityService();
        url = h + host + m + port + after;
        return url;
    }

    public static CommunityDescriptor.DB[] getDBS(String xmlFile) {
        org.jdom.Document doc = null;
        Element root = null;
        Element defaultdbsRoot = null;
        Object[] dbEles = null;

        doc = createDocument(xmlFile);
        if (doc == null) {
            throw new IllegalArgumentException("Cannot parse community file: " + xmlFile);
        }
        root = doc.getRootElement();
        // defaultdbs must exist, because listChildren calls getChildren on it directly.
        defaultdbsRoot = root.getChild("defaultdbs");
        dbEles = listChildren(defaultdbsRoot);
        CommunityDescriptor cd = new CommunityDescriptor();
        cd.dbs = cd.contDBS(dbEles.length);
        // Each child of defaultdbs is read as a db entry, whatever its element name.
        for (int i = 0; i < dbEles.length; i++) {
            cd.dbs[i] = getDB(((Element) dbEles[i]));
        }
        return cd.dbs;
    }
    
    public static CommunityDescriptor.DB getDB(Element e) {
    	CommunityDescriptor cd = new CommunityDescriptor();
    	CommunityDescriptor.DB db = cd.cont();
    	// All seven child elements must be present; getChild returns null for a missing one and
    	// getText then throws NullPointerException.
    	db.alias = e.getChild("alias").getText();
    	db.dbhost = e.getChild("dbhost").getText();
    	db.dbport = e.getChild("dbport").getText();
    	db.dbtype = e.getChild("dbtype").getText();
    	db.dbname = e.getChild("dbname").getText();
    	db.dbuid = e.getChild("dbuid").getText();
    	db.dbpasswd = e.getChild("dbpasswd").getText();
    	return db;
    }

    public static String getCommunityService() {
        return VigConfig
                .getVigProperty("initparam.service.communityservice");
    }

    /**
     * Returns null after printing the stack trace when the file cannot be read or is not
     * well-formed XML, which getDBS and NodeTool check for.
     */
    public static Document createDocument(String xmlFile) {
        org.jdom.Document doc = null;
        SAXBuilder sb = null;
        try {
            sb = new SAXBuilder();
            doc = sb.build(new File(xmlFile));
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doc;

    }

    /**
     * Copies the element's children into a plain array in document order; root must not be null.
     */
    public static Object[] listChildren(Element root) {
        Object[] resultes = null;
        List list = null;
        list = root.getChildren();
        resultes = new Object[list.size()];
        for (int i = 0; i < list.size(); i++) {
            resultes[i] = list.get(i);
        }
        return resultes;
    }

    public static String getSetUpPath() {
        return VigConfig.getVigProperty("initparam.path.setupdir");
    }

}

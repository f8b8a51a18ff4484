/*
 * Stores community records as one XML file per community and answers lookups about them. Every
 * read method hands off to the CommunityLoader singleton. Create, modify and delete work directly
 * on the file named after the cid under communityFilePath. createCommunity fills in a community id
 * when the given one fails Encode.isCommunity, puts it into fileDir, then writes the file through
 * WriteToXML. modifyCommunity removes the old file before rewriting it. Nothing here refreshes the
 * loader's cached data, so read methods can return stale results until CommunityLoader.fresh()
 * runs, as CommunityService does after each write.
 */
package vig.core.communityservice;

import java.io.File;
import java.io.FileOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import vig.core.construct.CommunityDescriptor;
import vig.core.util.Encode;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

/**
 * 
 * 
 * 增加，删除，修改，查询
 * 
 */
public class CommunityOperator {

    /**
     * 社区XML文件存放路径
     */
    public static String communityFilePath = FileUtil.getCommunityFileDir();

    /**
     * 得到所有社区的CID
     * 
     * @return
     */
    public static String[] getCommunityID() {
        return CommunityLoader.getInstance().getCommunityID();
    }

    /**
     * 得到所有社区的信息
     * 
     * @return
     */
    public static CommunityDescriptor[] getCommunity() {
        return CommunityLoader.getInstance().getCommunity();
    }

    /**
     * 根据CID来得到特定社区的信息
     * 
     * @param cid
     * @return
     */
    public static CommunityDescriptor getSpecialCommunity(String cid) {
        return CommunityLoader.getInstance().getSpecialCommunity(cid);
    }

    /**
     * 根据行政区划码得到所在社区的信息
     * 
     * @param code
     * @return
     */
    public static CommunityDescriptor[] getCommunity(String code) {
        return CommunityLoader.getInstance().getCommunity(code);
    }

    /**
     * 得到所有本地社区的信息
     * 
     * 
     * @return
     */
    public static CommunityDescriptor[] getLocalCommunity() {
        return CommunityLoader.getInstance().getLocalCommunity();
    }

    /**
     * 按查询条件得到社区信息
     * 
     * @param str
     *            查询条件
     * 
     * @return CommunityDescriptor数组
     */
    public static CommunityDescriptor[] getQueryCommunity(String str) {
        return CommunityLoader.getInstance().getQueryCommunity(str);

    }

    public static boolean isLocal(String cids) {
        return CommunityLoader.getInstance().isLocal(cids);
    }

    /**
     * 根据CID得到社区的名字
     * 
     * @param cid
     * @return
     */
    public static String getCName(String cid) {
        return CommunityLoader.getInstance().getCName(cid);
    }

    /**
     * 根据CID得到社区服务器的URL
     * 
     * @param cid
     * @return
     */
    public static String getServerURL(String cid) {
        return CommunityLoader.getInstance().getServerURL(cid);
    }

    /**
     * @param descriptor
     * @return
     */
    public static String createCommunity(CommunityDescriptor descriptor) {
        // A null descriptor returns null before any id is generated, the same result a failed
        // write gives.
        if (descriptor == null)
            return null;

        // cid 无效时生成新的社区编号
        if (!Encode.isCommunity(descriptor.cid)) {
            // Passes the currently known community ids with a count of 1; element 1 of the
            // returned array becomes the new cid, and the descriptor is changed in place.
            descriptor.cid = Encode.getNewDecode(null, getCommunityID(), 1,
                    Encode.CommunityFlag)[1];
        }
        try {
            // This must run after the id is settled above, because the "$cid" placeholder in
            // fileDir is replaced with the final cid. Any exception is ignored, and fileDir then
            // keeps its previous value.
            descriptor.fileDir = StringUtil.replaceString(descriptor.fileDir,
                    "$cid", descriptor.cid);
        } catch (Exception e) {

        }
        // Returns the cid actually written, which may differ from the one the caller passed in.
        return WriteToXML(descriptor);

    }

    /**
     * 将CommunityDescriptor中的信息以XML的形式存放到文件
     * 
     * @param descriptor
     * @return
     */
    public static String WriteToXML(CommunityDescriptor descriptor) {

        // Starts as the cid and is set to null only when writing the file throws.
        String result = descriptor.cid;
        // 获得生成的XML文件的文件名
        String xmlFile;
        // 生成跟节点的信息
        Element community = new Element("community");
        Element cid = new Element("cid");
        Element areacode = new Element("areacode");
        Element name = new Element("name");
        Element host = new Element("host");
        Element creator = new Element("creator");
        Element tempdir = new Element("tempDir");
        Element filedir = new Element("fileDir");
        Element phyuri = new Element("physvcuri");
        Element phyport = new Element("physvcport");
        Element desc = new Element("description");
        Element dbs = new Element("defaultdbs");
        Element parent = new Element("parent");

        cid.setText(descriptor.cid);
        areacode.setText(descriptor.areaCode);
        name.setText(descriptor.name);
        host.setText(descriptor.host);
        creator.setText(descriptor.creator);
        tempdir.setText(descriptor.tempDir);
        filedir.setText(descriptor.fileDir);
        phyuri.setText(descriptor.phySvcURI);
        phyport.setText(descriptor.phySvcPort);
        desc.setText(descriptor.desc);

        parent.setText(descriptor.parent);

        // The loop is skipped when dbs is null, but defaultdbs is still added to the root below,
        // so CommunityTool.getDBS finds an empty element rather than a missing one.
        for (int i = 0; descriptor.dbs != null && i < descriptor.dbs.length; i++) {
            Element db = new Element("db");
            Element alias = new Element("alias");
            Element dbhost = new Element("dbhost");
            Element dbport = new Element("dbport");
            Element dbtype = new Element("dbtype");
            Element dbname = new Element("dbname");
            Element dbuid = new Element("dbuid");
            Element dbpasswd = new Element("dbpasswd");

            // Every db entry gets all seven children, since CommunityTool.getDB calls getText on
            // each of them without a null check.
            alias.setText(descriptor.dbs[i].alias);
            dbhost.setText(descriptor.dbs[i].dbhost);
            dbport.setText(descriptor.dbs[i].dbport);
            dbtype.setText(descriptor.dbs[i].dbtype);
            dbname.setText(descriptor.dbs[i].dbname);
            dbuid.setText(descriptor.dbs[i].dbuid);
            dbpasswd.setText(descriptor.dbs[i].dbpasswd);

            db.addContent(alias);
            db.addContent(dbhost);
            db.addContent(dbport);
            db.addContent(dbtype);
            db.addContent(dbname);
            db.addContent(dbuid);
            db.addContent(dbpasswd);

            dbs.addContent(db);
        }

        Document doc = new Document(community);
        // 将主节点加入到节点中
        community.addContent(cid);
        community.addContent(areacode);
        community.addContent(name);
        community.addContent(host);
        community.addContent(creator);
        community.addContent(tempdir);
        community.addContent(filedir);
        community.addContent(phyuri);
        community.addContent(phyport);
        community.addContent(desc);
        community.addContent(dbs);
        community.addContent(parent);
        // 结束 主节点
        xmlFile = FileUtil.getFileAddress(communityFilePath,
                descriptor.cid + ".xml");
        // The target is named after descriptor.cid, so FileOutputStream truncates and overwrites
        // any existing file for the same cid.
        XMLOutputter xmlo = new XMLOutputter();
        try {
            xmlo.setEncoding("gb2312");
            xmlo.setIndentSize(4);
            xmlo.setNewlines(true);
            // 输出流
            FileOutputStream out = new FileOutputStream(xmlFile);
            // The inner finally closes the stream even when output throws; the outer catch then
            // prints the error and turns the result into null.
            try {
                xmlo.output(doc, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result; // 返回社区的cid，写入失败时为null
    }

    /**
     * 得到本地社区的CID
     * 
     * @return
     */
    public static String[] getLocalCID() {
        return CommunityLoader.getInstance().getLocalCID();
    }

    /**
     * 通过社区名称得到cid
     * 
     * @param cname
     * @return
     */
    public static String getCID(String cname) {
        return CommunityLoader.getInstance().getCID(cname);
    }

    /**
     * 根据CID来删除社区
     * 
     * @param cid
     * @return
     */
    public static boolean deleteCommunity(String cid) {
        File fi;
        String xmlFile = FileUtil.getFileAddress(communityFilePath, cid
                + ".xml");
        // A missing file counts as deleted and yields true, so modifyCommunity can proceed.
        // Otherwise the result is whatever File.delete reports.
        if ((fi = new File(xmlFile)).exists()) {
            return fi.delete();
        }
        return true;
    }

    /**
     * 编辑修改社区
     * 
     * @param descriptor
     * @return
     */
    public static boolean modifyCommunity(CommunityDescriptor descriptor) {
        // The descriptor must be non-null, and its cid is used as given, with no id check or $cid
        // substitution. If deletion fails nothing is written. If the write then fails, false is
        // returned and the old file is not restored.
        if (deleteCommunity(descriptor.cid)) {
            String result = WriteToXML(descriptor);
            if (result != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * 得到社区的行政编码
     * 
     * @param communityName
     *            社区cid或名称
     * @return string 行政编码
     */
    public static String getAreaCode(String communityName) {
        return CommunityLoader.getInstance().getAreaCode(communityName);
    }

}

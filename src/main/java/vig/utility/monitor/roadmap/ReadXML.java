/*
 * Reads a data-source configuration file with JDOM: getIteator parses the file and returns the
 * root's child elements, and Read turns each child into a DataSource from its name and port
 * attributes and its six db* child texts. Both methods return null on any failure rather than
 * throwing.
 */
package vig.utility.monitor.roadmap;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import vig.utility.monitor.performance.DataSource;

public class ReadXML {
	public ReadXML() {

	}

	/**
	 * Returns null if the file can't be opened or parsed; the stream is closed in every case.
	 */
	public List getIteator(String fileName) {
		// 得到根节点的子元素
		Document doc;
		Element rootElt = null;
		List children = null;
		SAXBuilder sb = new SAXBuilder();
		// 不解析外部实体
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		FileInputStream in = null;
		try {
			in = new FileInputStream(fileName);
			doc = sb.build(in);
			rootElt = doc.getRootElement();
			children = rootElt.getChildren();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return children;

	}
	public ArrayList Read(String filename){
		String datasource = "";
		ArrayList datasourceList=new ArrayList();
		List nodes = getIteator(filename);
		// A missing file or bad XML gives null, not an empty list.
		if (nodes==null)return null;
		try{
		for (int i = 0; i < nodes.size(); i++) {
			// 依次取得根节点下的各个子元素
			DataSource data=new DataSource();
			Element snode = (Element) nodes.get(i);
			datasource = snode.getAttributeValue("name");	
			data.setName(datasource);
			datasource = snode.getAttributeValue("port");		
			data.setPort(datasource);
			// JDOM's getChild returns null when the child is absent, so getText then throws; the
			// catch below discards every entry read so far and returns null.
			datasource = snode.getChild("dbip").getText();			
			data.setDbip(datasource);
			datasource = snode.getChild("dbtype").getText();			
			data.setDbtype(datasource);
			datasource = snode.getChild("dbport").getText();	
			
			data.setDbport(datasource);
			datasource = snode.getChild("dbname").getText();			
			data.setDbname(datasource);
			datasource = snode.getChild("dbuser").getText();		
			data.setDbuser(datasource);
			datasource = snode.getChild("dbpasswd").getText();
			data.setDbpasswd(datasource);
			datasourceList.add(data);
		}}
		catch(Exception e){
 			e.printStackTrace();
			return null;
		}
		return datasourceList;
	}
	public static void main(String[] args) {
		ReadXML reader = new ReadXML();
		ArrayList data=new ArrayList();
		DataSource datz=null;
		data=reader.Read("D:\\project\\vig_home\\config\\data_nodes.xml");
		data.clone();
	}
}

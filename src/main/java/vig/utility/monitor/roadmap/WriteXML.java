/*
 * Writes XML files with JDOM and, for the road-map trees, also returns the same XML as a string.
 * write stores DataSource entries as configuration/section elements in the layout ReadXML reads
 * back. The two static BuildXMLDoc overloads walk a RoadMapNode or RoadMapVirtualNode tree
 * breadth-first, using two parallel lists as a queue, and emit one nested element per tree node.
 * The instance BuildXMLDoc writes a fixed five-section configuration to company_list.xml, relative
 * to the working directory, and prints it.
 */
package vig.utility.monitor.roadmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

import vig.core.vrengine.composer.RoadMapNode;
import vig.core.vrengine.composer.RoadMapVirtualNode;
import vig.utility.monitor.performance.DataSource;

public class WriteXML {
	public WriteXML() {

	}

	/**
	 * Every list entry must be a DataSource, or ClassCastException is thrown. Each section gets
	 * the name and port attributes and the six db* children, in the order ReadXML reads them.
	 */
	public void write(ArrayList data, String fname)
			throws FileNotFoundException, IOException {
		// An empty list still writes a file holding only an empty configuration root.
		int num = data.size();
		Element config = new Element("configuration");
		Document doc = new Document(config);

		for (int i = 0; i < num; i++) {
			Element section = new Element("section");
			section.setAttribute("name", ((DataSource) data.get(i)).getName());
			section.setAttribute("port", ((DataSource) data.get(i)).getPort());
			section.addContent(new Element("dbip").setText(((DataSource) data.get(i)).getDbip()));
			section.addContent(new Element("dbtype").setText(((DataSource) data.get(i)).getDbtype()));
			section.addContent(new Element("dbport").setText(((DataSource) data.get(i)).getDbport()));
			section.addContent(new Element("dbname").setText(((DataSource) data.get(i)).getDbname()));
			section.addContent(new Element("dbuser").setText(((DataSource) data.get(i)).getDbuser()));
			section.addContent(new Element("dbpasswd").setText(((DataSource) data.get(i)).getDbpasswd()));
			config.addContent(section);
		}
		XMLOutputter xmlout = new XMLOutputter();
		// The file is opened only after the whole document is built, overwrites any existing file,
		// and is closed even if output fails.
		FileOutputStream out = new FileOutputStream(fname);
		try {
			xmlout.output(doc, out);
		} finally {
			out.close();
		}
	}

	/**
	 * root must be non-null; it fills the nodes root element itself, and each child node becomes a
	 * node element under its parent's element.
	 */
	public static String BuildXMLDoc(RoadMapNode root, String fname)
			throws FileNotFoundException, IOException {
		Element config = new Element("nodes");
		Document doc = new Document(config);
		ArrayList tempEle = new ArrayList();
		ArrayList tempObj = new ArrayList();
		tempEle.add(config);
		tempObj.add(root);
		// tempEle and tempObj stay the same length: index 0 of each is removed together and
		// children are appended together, so each element stays paired with the node it describes.
		// Taking from the front gives breadth-first order: root, then its children, then
		// grandchildren.
		do {
			Element tempElement = (Element) tempEle.get(0);
			RoadMapNode tempOb = (RoadMapNode) tempObj.get(0);
			tempEle.remove(0);
			tempObj.remove(0);
			tempElement.setAttribute("id", tempOb.getId());
			tempElement.setAttribute("enable", String.valueOf(tempOb
					.isEnable()));
			tempElement
					.setAttribute("isNode", String.valueOf(tempOb.isNode()));
			tempElement.setAttribute("ServerIP", tempOb.getServerIP());
			tempElement.setAttribute("ServerName", tempOb.getServerName());
			// SQL starts as one space, then column 2 of each SQL row is appended with no
			// separator; rows holding "a" and "b" there give " ab". With no SQL array the
			// attribute is just one space.
			String sql = " ";
			if (tempOb.getSQL() != null)
				for (int i = 0; i < tempOb.getSQL().length; i++) {
					sql = sql + tempOb.getSQL()[i][2];
				}
			tempElement.setAttribute("SQL", sql);
			if (tempOb.getSubNode() != null)
				for (int i = 0; i < tempOb.getSubNode().size(); i++) {
					tempObj.add(tempOb.getSubNode().get(i));
					Element element = new Element("node");
					tempElement.addContent(element);
					tempEle.add(element);
				}
		} while (tempObj.size() > 0);
		XMLOutputter xmlout = new XMLOutputter();
		FileOutputStream out = new FileOutputStream(fname);
		try {
			xmlout.output(doc, out);
		} finally {
			out.close();
		}
		return xmlout.outputString(doc);
	}

	/**
	 * Same queue walk as the RoadMapNode overload, with virtualNode as the root element and
	 * virtralNode for each child.
	 */
	public static String BuildXMLDoc(RoadMapVirtualNode root, String fname)
			throws FileNotFoundException, IOException {
		Element config = new Element("virtualNode");
		Document doc = new Document(config);
		ArrayList tempEle = new ArrayList();
		ArrayList tempObj = new ArrayList();
		tempEle.add(config);
		tempObj.add(root);
		do {
			Element tempElement = (Element) tempEle.get(0);
			RoadMapVirtualNode tempOb = (RoadMapVirtualNode) tempObj.get(0);
			tempEle.remove(0);
			tempObj.remove(0);
			tempElement.setAttribute("id", tempOb.getId());
			tempElement.setAttribute("vid", tempOb.getVid());
			tempElement.setAttribute("enable", String.valueOf(tempOb
					.enable));
			tempElement
					.setAttribute("isBasic", String.valueOf(tempOb.isBasic));
			// Only entries where isNode is false get data-source attributes, read from positions 0
			// to 2 of getDataSource, so that array needs at least three entries.
			if (!tempOb.isNode()) {
				tempElement.setAttribute("DataType", tempOb.getDataSource()[0]);
				tempElement.setAttribute("ip", tempOb.getDataSource()[1]);
				tempElement.setAttribute("dbName", tempOb.getDataSource()[2]);
				tempElement.setAttribute("DataType", tempOb.getDataSource()[0]);			
			}
			if (tempOb.subNode != null)
				for (int i = 0; i < tempOb.subNode.size(); i++) {
					tempObj.add(tempOb.subNode.get(i));
					Element element = new Element("virtralNode");
					tempElement.addContent(element);
					tempEle.add(element);
				}
		} while (tempObj.size() > 0);
		XMLOutputter xmlout = new XMLOutputter();
		FileOutputStream out = new FileOutputStream(fname);
		try {
			xmlout.output(doc, out);
		} finally {
			out.close();
		}
		return xmlout.outputString(doc);
	}

	/**
	 * The arguments do not choose the file: it always writes company_list.xml, then prints the
	 * XML. Each of the five sections gets an attribute named by nodeName with values "0" to "4",
	 * plus the same five db* children.
	 */
	public void BuildXMLDoc(String nodeName, String dbtype, String dbport,
			String dbname, String dbuser, String dbpasswd) throws IOException,
			JDOMException {
		Element config = new Element("configuration");
		Document doc = new Document(config);

		for (int i = 0; i < 5; i++) {
			Element section = new Element("section");
			section.setAttribute(nodeName, i + "");
			section.addContent(new Element("dbtype").setText(dbtype));
			section.addContent(new Element("dbport").setText(dbport));
			section.addContent(new Element("dbname").setText(dbname));
			section.addContent(new Element("dbuser").setText(dbuser));
			section.addContent(new Element("dbpasswd").setText(dbpasswd));
			config.addContent(section);
		}
		XMLOutputter xmlout = new XMLOutputter();
		FileOutputStream out = new FileOutputStream("company_list.xml");
		try {
			xmlout.output(doc, out);
		} finally {
			out.close();
		}
		System.out.println(xmlout.outputString(doc));
	}
}

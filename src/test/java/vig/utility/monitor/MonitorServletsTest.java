package vig.utility.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

import vig.core.util.FileUtil;
import vig.core.vrengine.composer.RoadMap;
import vig.core.vrengine.composer.RoadMapFactory;
import vig.utility.monitor.performance.DBMonitorServlet;
import vig.utility.monitor.performance.DataSource;
import vig.utility.monitor.performance.OSMonitorServlet;
import vig.utility.monitor.roadmap.ReadXML;
import vig.utility.monitor.roadmap.WriteXML;

/**
 * The monitor servlets of the node home's node (127.0.0.1:8080), called with a request that holds
 * only parameters, and the data-source list of data_nodes.xml.
 */
public class MonitorServletsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	interface Get {
		void doGet(HttpServletRequest request, HttpServletResponse response) throws Exception;
	}

	// the body a servlet writes for the parameters name1, value1, name2, value2, ...
	static String get(Get servlet, String... parameters) throws Exception {
		Map<String, String[]> map = new LinkedHashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], new String[] { parameters[i + 1] });
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(MonitorServletsTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getParameterNames")
						? Collections.enumeration(map.keySet()) : m.getName().equals("getParameter") ? map.get(a[0])[0] : map.get(a[0]));
		StringWriter body = new StringWriter();
		PrintWriter writer = new PrintWriter(body);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(MonitorServletsTest.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, m, a) -> m.getName().equals("getWriter") ? writer : null);
		servlet.doGet(request, response);
		return body.toString();
	}

	static Element xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes("UTF-8")))
				.getDocumentElement();
	}

	@Test
	public void osMonitorAnswersThisNodesFiguresFromProc() throws Exception {
		Element node = (Element) xml(get(new OSMonitorServlet()::doGet, "n", "127.0.0.1:8080")).getFirstChild();

		assertEquals("127.0.0.1", node.getAttribute("ip"));
		// MemTotal of /proc/meminfo in kB, as LinuxPerformance gives it: MB with two decimals
		long kB = Long.parseLong(Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", ""));
		assertEquals(100 * kB / 1024 / 100.0, Double.parseDouble(node.getAttribute("memoryTotal")), 0);
		assertTrue(Double.parseDouble(node.getAttribute("diskTotal")) > 0);
		for (String ratio : new String[] { "cpuRatio", "momoryRatio", "diskRatio" }) {
			double value = Double.parseDouble(node.getAttribute(ratio));
			assertTrue(ratio + "=" + value, value >= 0 && value <= 1);
		}
	}

	// No monitor service answers on port 1: that node is listed with -1 figures.
	@Test
	public void osMonitorListsANodeThatDoesNotAnswerWithMinusOne() throws Exception {
		Element node = (Element) xml(get(new OSMonitorServlet()::doGet, "n", "127.0.0.1:1")).getFirstChild();
		assertEquals("-1.0", node.getAttribute("cpuRatio"));
	}

	// No Oracle runs here: the node's database of data_nodes.xml is asked the Oracle queries through
	// PhysicsService and each figure it cannot give is 0.
	@Test
	public void dbMonitorAsksTheListedDatabaseAndAnswersNotFoundForOtherNodes() throws Exception {
		Element node = (Element) xml(get(new DBMonitorServlet()::doGet, "n", "127.0.0.1:8080")).getFirstChild();
		assertEquals("127.0.0.1:8080", node.getAttribute("ip"));
		assertEquals(5, node.getChildNodes().getLength());
		assertEquals("<performance>your datasource is not found in data_node.xml</performance>",
				get(new DBMonitorServlet()::doGet, "n", "192.0.2.7:8080"));
	}

	// The servlets read the road map of the query of a vid (Drawout, SessionContainer.readResult):
	// that read stops at the expiry check in QueryConstructor.getQuery, so this enters after it
	// with the road map the read gives with RoadMap on (DBWrapper's node, given its vid and time
	// by DataEngine) and goes on as the servlets do.
	@Test
	public void roadMapOfAReadIsAnsweredAsXml() throws Exception {
		RoadMap read = RoadMap.toObject(new RoadMap(new String[] { "MYSQL", "127.0.0.1:3306", "vig_meta" }, "select ID from T1").to2String());
		read.setVid("00000580004");
		read.setDuringTime("15");
		RoadMapFactory rd = new RoadMapFactory(read.to2String());
		String file = FileUtil.getFileAddress(folder.getRoot().getPath(), "roadmap.xml");

		Element nodes = xml(WriteXML.BuildXMLDoc(rd.getRoadMapNode(), file));
		Element virtualNode = xml(WriteXML.BuildXMLDoc(rd.getRoadMapVirtualNode(), file));

		assertEquals("nodes", nodes.getTagName());
		assertTrue(nodes.getAttribute("SQL"), nodes.getAttribute("SQL").contains("select ID from T1"));
		assertEquals("00000580004", virtualNode.getAttribute("vid"));
		assertEquals("127.0.0.1:3306", virtualNode.getAttribute("ip"));
		assertTrue(new File(file).length() > 0);
	}

	@Test
	public void dataSourcesWrittenReadBack() throws Exception {
		DataSource ds = new DataSource();
		ds.setName("127.0.0.1");
		ds.setPort("8080");
		ds.setDbip("127.0.0.1");
		ds.setDbtype("ORACLE");
		ds.setDbport("1521");
		ds.setDbname("orcl");
		ds.setDbuser("system");
		ds.setDbpasswd("secret");
		String file = new File(folder.getRoot(), "data_nodes.xml").getPath();
		ArrayList<DataSource> list = new ArrayList<>(Collections.singletonList(ds));

		new WriteXML().write(list, file);
		ArrayList<?> back = new ReadXML().Read(file);

		assertEquals(1, back.size());
		DataSource read = (DataSource) back.get(0);
		assertEquals(String.join(",", ds.getName(), ds.getPort(), ds.getDbip(), ds.getDbtype(), ds.getDbport(), ds.getDbname(), ds.getDbuser(), ds.getDbpasswd()),
				String.join(",", read.getName(), read.getPort(), read.getDbip(), read.getDbtype(), read.getDbport(), read.getDbname(), read.getDbuser(), read.getDbpasswd()));
	}
}

/*
 * Calls NodeServlet.doGet with a null request and a proxy response that records the content type
 * and captures whatever the servlet writes, then compares the output with the exact single-host
 * XML.
 */
package vig.utility.monitor.performance;

import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The node list: NodeServlet answers the nodes of VIG_HOME/vig_hosts.xml (the copied node home)
 * as read by NodeLoader, VigConfig and XMLProperties.
 */
public class NodeServletTest {

	@Test
	public void answersTheNodesOfTheHostsFile() throws Exception {
		final StringWriter body = new StringWriter();
		// A one-element array so the proxy lambda can store the content type it receives.
		final String[] type = new String[1];
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, m, args) -> {
					// A PrintWriter over a StringWriter writes straight through, so body holds the
					// text without a flush.
					if (m.getName().equals("getWriter"))
						return new PrintWriter(body);
					if (m.getName().equals("setContentType"))
						type[0] = (String) args[0];
					// Every other response method, void ones included, gets null.
					return null;
				});

		// The request is null, so this passes only while doGet never reads it.
		new NodeServlet().doGet(null, response);

		assertEquals("text/xml", type[0]);
		assertEquals("<nodes><host><name>node1</name><ip>127.0.0.1</ip><port>8080</port></host></nodes>",
				body.toString());
	}
}

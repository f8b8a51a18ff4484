package vig.utility.sessionshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

import vig.core.SessionContainer;
import vig.core.configure.VigConfig;
import vig.core.griplet.GripletFactory;
import vig.core.runtime.RuntimeSystem;
import vig.core.runtime.UserContext;
import vig.utility.initializer.SystemInitializer;
import vig.utility.resource.Frontier;
import vig.utility.resource.VRFactory;
import vig.utility.util.StringHandle;

/**
 * The pages of the session shell, each called as its JSP calls it, with the request the page
 * gets: shell/shell.jsp (Shell.doRequest), shell/tree.jsp
 * (ShellDeploy) after a VR is created as resource/VR_view.jsp creates it.
 */
public class SessionShellTest {

	// the path the request was forwarded to
	private String forwarded;

	@BeforeClass
	public static void install() {
		SystemInitializer.initSystemMetaTable(false);
	}

	private HttpSession session(final String id) {
		final Map<String, Object> attributes = new HashMap<String, Object>();
		return (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpSession.class },
				(proxy, m, args) -> {
					if (m.getName().equals("getId"))
						return id;
					if (m.getName().equals("getAttribute"))
						return attributes.get(args[0]);
					if (m.getName().equals("setAttribute"))
						attributes.put((String) args[0], args[1]);
					return null;
				});
	}

	private HttpServletRequest request(final HttpSession session, final String... parameters) {
		final Map<String, String> values = new LinkedHashMap<String, String>();
		for (int i = 0; i < parameters.length; i += 2)
			values.put(parameters[i], parameters[i + 1]);
		final RequestDispatcher dispatcher = (RequestDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { RequestDispatcher.class }, (proxy, m, args) -> null);
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getSession":
						return session;
					case "getParameter":
						return values.get(args[0]);
					case "getParameterNames":
						return Collections.enumeration(values.keySet());
					case "getMethod":
						return "POST";
					case "getServerPort":
						return 8080;
					case "getServletPath":
						return "/shell/shell.jsp";
					case "getRequestDispatcher":
						forwarded = (String) args[0];
						return dispatcher;
					default:
						return null;
					}
				});
	}

	@Test
	public void shellForwardsVRBUSToTheVRView() throws Exception {
		HttpSession session = session("h11-shell");
		// Login.doLogin from the step after SystemLogin.Authenticate, whose read of the user table
		// through the session container stops at the expiry check in QueryConstructor.getQuery:
		// the griplet of the session shell, forked for a user of community 00000, and its container
		UserContext user = new UserContext(RuntimeSystem.getCommunityUset("00000"));
		AppObject app = AppObject.getShellAppObject(request(session));
		GripletFactory factory = new GripletFactory(user, app);
		factory.forkSession(user.getRootCid(), app.SessionID);
		String gid = factory.fork();
		SessionContainer sc = new SessionContainer();
		sc.setEnv(user.getRootCid(), app.SessionID, gid);
		session.setAttribute("SC", sc);

		new Shell().doRequest(request(session, "App", "../resource/VR_view.jsp", "channel", "VRBUS"), null);

		assertEquals("../resource/VR_view.jsp", forwarded);
		// the resource views work in a griplet forked from the shell's
		assertNotEquals(gid, sc.gid);
		assertEquals("VRBUS", sc.pop("CHANNEL"));
	}

	@Test
	public void treeHoldsTheVRMadeFromTheCreateForm() throws Exception {
		SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
		// the fields of VR_view.jsp's create form, put into the container as the page puts them
		String[][] form = { { "ManageType", "0" }, { "objname", "shell tree vr" }, { "objtype", "DB" },
				{ "ConnectType", "C" }, { "prtype", "table" }, { "ip", "127.0.0.1" }, { "port", "8080" },
				{ "db_ip", "127.0.0.1" }, { "db_port", "3306" }, { "db_type", "MYSQL" },
				{ "db_name", VigConfig.getCacheDBMeta()[2] }, { "db_username", "vig" },
				{ "db_passwd", "vig" }, { "attrvalue", "##title##TITLE##0##40####0##text######0##0########1##null##null" } };
		for (int i = 0; i < form.length; i++)
			sc.put(form[i][0], form[i][1]);
		String address = new Frontier(sc).CreateObject();
		try {
			String tree = new ShellDeploy(sc).VRResource();
			assertTrue(tree, tree.contains("cvrs" + address + "= new URLEntry(\"shell tree vr\",\"" + address
					+ "\",\"--\",\"leaf\",\"\",\"../shell/shell.jsp?App=../resource/VR_view.jsp&channel=VRBUS\""));
			assertTrue(tree.contains("cvrs00000.addURLEntry(cvrs" + address + ");"));
		} finally {
			new VRFactory(sc).DeleteObject(address);
		}
	}

	@Test
	public void treeKeepsAmendedChannelsThatPointAtEachOther() {
		// c publishes to the amend root; a and b publish to each other and reach no root
		ChSet c = new ChSet("c", "c", "", "Publish_Amend", 0), a = new ChSet("a", "a", "", "b", 0),
				b = new ChSet("b", "b", "", "a", 0);
		Map tree = new ShellDeploy().nestChannel(new ArrayList(Arrays.asList(c, a, b)), new Hashtable(), 1);
		assertEquals(new Vector(Arrays.asList(c, a)), tree.get("Publish_Amend"));
		assertEquals(new Vector(Arrays.asList(b)), tree.get("a"));
	}

	@Test
	public void treeShowsAnAddressInItsErrorsAsALink() {
		// tree.jsp shows the errors of its parts through StringHandle.toView
		assertEquals("at <a href=\"http://h.example/a$1\">http://h.example/a$1</a>", StringHandle.toView("at http://h.example/a$1"));
	}
}

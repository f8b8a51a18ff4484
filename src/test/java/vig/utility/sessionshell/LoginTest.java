/*
 * Checks Login.AuthenticateRoot and logout with a request and session built by Proxy. The session
 * proxy keeps its attributes in the test's map, so the test can see the "SC" entry Login sets:
 * absent after a wrong user or password, the system session container after the right pair, and
 * gone again after logout.
 */
package vig.utility.sessionshell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import vig.core.runtime.RuntimeSystem;

/**
 * The root login of adminindex.jsp against configure.ini of the node home (root, vigroot), with a
 * request and session made by java.lang.reflect.Proxy.
 */
public class LoginTest {

	/**
	 * Shared by every session proxy this test makes, so logout on a fresh request clears what the
	 * earlier login set.
	 */
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	/**
	 * Each call makes a new session proxy over the shared map; any method other than the three
	 * below returns null.
	 */
	private HttpServletRequest request(String user, String password) {
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpSession.class }, (proxy, method, args) -> {
					if (method.getName().equals("setAttribute"))
						attributes.put((String) args[0], args[1]);
					else if (method.getName().equals("getAttribute"))
						return attributes.get(args[0]);
					else if (method.getName().equals("invalidate"))
						attributes.clear();
					return null;
				});
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("username", user);
		parameters.put("password", password);
		// Answers only getSession, whatever its argument, and getParameter; every other method
		// gives null.
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("getSession")
						? session : method.getName().equals("getParameter") ? parameters.get(args[0]) : null);
	}

	@Test
	public void rootLoginRefusesAWrongPasswordAndLogoutEndsTheSession() throws Exception {
		Login login = new Login();
		assertFalse(login.AuthenticateRoot(request("root", "vig")));
		assertFalse(login.AuthenticateRoot(request("admin", "vigroot")));
		assertNull(attributes.get("SC"));

		assertTrue(login.AuthenticateRoot(request("root", "vigroot")));
		assertSame(RuntimeSystem.getSystemSessionContainer(), attributes.get("SC"));

		// Parameters are null because logout needs only the session, whose invalidate empties the
		// map.
		assertTrue(login.logout(request(null, null)));
		assertNull(attributes.get("SC"));
	}
}

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

/**
 * Hosts the reference editor applet of a page of the running node, as a browser did: it opens the
 * URLs given in turn (e.g. a login, then reference/editor.jsp) keeping the session cookie, which the
 * applet's save then sends too, and hands the applet of the last page its code and parameters.
 * See README.md for the command.
 */
@SuppressWarnings("removal")
public class ReferenceEditorHost {
	public static void main(String[] args) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String page = null;
		for (String url : args)
			try (InputStream in = new URL(url).openStream()) {
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		Matcher code = Pattern.compile("<applet code=\"([^\"]+)\"").matcher(page);
		if (!code.find())
			throw new IllegalArgumentException("no applet on the page:\n" + page);
		Map<String, String> params = new HashMap<>();
		Matcher param = Pattern.compile("<param name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
		while (param.find())
			params.put(param.group(1), param.group(2).replace("&quot;", "\"").replace("&amp;", "&"));
		URL base = new URL(args[args.length - 1]);

		Applet applet = (Applet) Class.forName(code.group(1)).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		JFrame frame = new JFrame(code.group(1));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		applet.init();
		applet.start();
		frame.setSize(1000, 800);
		frame.setVisible(true);
	}
}

/*
 * Drives the ChartUtil servlet with dynamic-proxy fakes of the session, request and response, then
 * decodes the captured body to check the chart. The chart settings travel only through session
 * attributes, and each test checks that the servlet removed all of them. The response records its
 * content type and collects every byte written to it. A last test checks StatUtil.stat's average
 * on its own.
 */
package vig.utility.util;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * The chart servlet: the values a page left in the session drawn as each chart type, answered as
 * a JPEG of the asked size (jfreechart's JPEG writer goes through javax.imageio).
 */
public class ChartUtilTest {

	private static BufferedImage chart(String viewType, String width, String height) throws Exception {
		return chart(new ChartUtil(), viewType, width, height);
	}

	/**
	 * The session fake answers only getAttribute and removeAttribute from the map, and every other
	 * call on any of the three fakes returns null. So a servlet call to a method with a primitive
	 * return type, such as isNew, would make the proxy throw NullPointerException.
	 */
	private static BufferedImage chart(ChartUtil servlet, String viewType, String width, String height) throws Exception {
		Map<String, Object> attributes = new HashMap<>();
		attributes.put("options", new String[] { "read", "write", "delete" });
		attributes.put("selectItemStat", new long[] { 12, 30, 5 });
		attributes.put("chartwidth", width);
		attributes.put("chartheight", height);
		attributes.put("viewtype", viewType);
		HttpSession session = (HttpSession) Proxy.newProxyInstance(ChartUtilTest.class.getClassLoader(),
				new Class[] { HttpSession.class }, (p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0])
						: m.getName().equals("removeAttribute") ? attributes.remove(a[0]) : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(ChartUtilTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session : null);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// This is a one-slot array so that the lambda below can record the content type, since a
		// captured local cannot be reassigned.
		String[] type = new String[1];
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(ChartUtilTest.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, m, a) -> {
					if (m.getName().equals("setContentType"))
						type[0] = (String) a[0];
					// Each getOutputStream call gets a new stream, but all of them append to the
					// same body buffer.
					return m.getName().equals("getOutputStream") ? new ServletOutputStream() {
						@Override
						public void write(int b) {
							body.write(b);
						}
					} : null;
				});

		servlet.service(request, response);

		assertEquals("image/jpeg", type[0]);
		// Five attributes were put in the map, so a size of 0 means the servlet called
		// removeAttribute for each one.
		assertEquals(0, attributes.size());
		// ImageIO.read gives null when no reader recognises the bytes, so a body that is not an
		// image fails at the callers' getWidth.
		return ImageIO.read(new ByteArrayInputStream(body.toByteArray()));
	}

	@Test
	public void eachChartTypeAnswersAJpegOfTheAskedSize() throws Exception {
		// Each of the four view types is drawn at 320 by 240, so a width or height that ignores
		// the asked size fails with the view type in the message.
		for (String viewType : new String[] { "3DBar", "2DBar", "3DPie", "2DPie" }) {
			BufferedImage image = chart(viewType, "320", "240");
			assertEquals(viewType, 320, image.getWidth());
			assertEquals(viewType, 240, image.getHeight());
		}
	}

	// the size of the servlet's request before is not kept either
	@Test
	public void sizeThatIsNoNumberKeepsTheDefault() throws Exception {
		// One servlet instance serves both requests, so any size left over from the first request
		// would show in the second.
		ChartUtil servlet = new ChartUtil();
		chart(servlet, "2DBar", "320", "240");
		// "wide" does not parse and the height is absent, so both fall back to the 640 by 480
		// checked below.
		BufferedImage image = chart(servlet, "2DBar", "wide", null);
		assertEquals(640, image.getWidth());
		assertEquals(480, image.getHeight());
	}

	/**
	 * Only "4" and "2" count, giving (4 + 2) / 2 = 3, printed with two decimals. Counting the
	 * empty row would give 2.00 instead.
	 */
	@Test
	public void averageOfTheStatPageSkipsRowsWithoutAValue() {
		// channelstat.jsp: StatUtil.stat of the attribute's values, one row without a value
		assertEquals("3.00", StatUtil.stat(new String[] { "4", "", "2" }, new String[] { "avg" })[0]);
	}
}

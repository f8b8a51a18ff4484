/*
 * Feeds ContentFactory and DataHandle hand-built multipart bodies through proxy requests and
 * responses. Fields, repeated values and file parts are read back, a non-multipart type gives
 * null, a body over the byte limit throws, an upload that is no Excel file is refused without
 * leaving a file in the temp folder, and a form upload keeps its filetype.
 */
package vig.utility.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import vig.core.exception.ContentFactoryException;
import vig.core.util.FileUtil;

/**
 * The multipart reader of DataHandle's uploads: fields and files of a form.
 */
public class ContentFactoryTest {

	/**
	 * The body is served one byte at a time from memory; getContentLength gives its full length,
	 * and any method not listed returns null.
	 */
	private static HttpServletRequest request(final String contentType, byte[] body) {
		final InputStream in = new ByteArrayInputStream(body);
		final ServletInputStream sin = new ServletInputStream() {
			public int read() throws java.io.IOException {
				return in.read();
			}
		};
		final int length = body.length;
		return (HttpServletRequest) Proxy.newProxyInstance(ContentFactoryTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getMethod": return "POST";
					case "getContentType": return contentType;
					case "getContentLength": return length;
					case "getCharacterEncoding": return "UTF-8";
					case "getInputStream": return sin;
					case "getServerPort": return 8080;
					default: return null;
					}
				});
	}

	/**
	 * getWriter writes into a StringWriter that is dropped, so page output from DataHandle goes
	 * nowhere.
	 */
	private static HttpServletResponse response() {
		return (HttpServletResponse) Proxy.newProxyInstance(ContentFactoryTest.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, m, a) -> m.getName().equals("getWriter")
						? new PrintWriter(new StringWriter()) : null);
	}

	private static final String B = "xyzBOUNDARY";

	/**
	 * One part: for part("a", null, "1") it gives --xyzBOUNDARY, the line Content-Disposition:
	 * form-data; name="a", a blank line, then 1, each line ended by CRLF; a file name adds a
	 * filename and a text/plain Content-Type line.
	 */
	private static String part(String name, String fileName, String value) {
		return "--" + B + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
				+ (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: text/plain")
				+ "\r\n\r\n" + value + "\r\n";
	}

	@Test
	public void readsFieldsAndFilesOfAMultipartForm() throws Exception {
		// Six parts: one field, one field sent twice, two files, the first with a Windows path,
		// and a file input with an empty name and no content.
		String body = part("filetype", null, "file") + part("title_0", null, "\u4e2d\u6587")
				+ part("title_0", null, "b") + part("upload", "C:\\docs\\a.txt", "AAA")
				+ part("upload", "b.txt", "BB") + part("empty", "", "")
				+ "--" + B + "--\r\n";
		// The limit is 20 × 1024 × 1024 = 20971520 bytes, far above this body.
		ContentFactory cf = ContentFactory.getContentFactory(
				request("multipart/form-data; boundary=" + B, body.getBytes("UTF-8")), 20971520);

		assertEquals("file", cf.getParameter("filetype"));
		assertArrayEquals(new String[] { "\u4e2d\u6587", "b" }, cf.getParameterValues("title_0"));
		// upload parts are files, not fields, so there is no field of that name.
		assertNull(cf.getParameter("upload"));
		// the empty file input carried no file
		assertEquals(Collections.singletonList("upload"), Collections.list(cf.getFileParameterNames()));
		FileHolder[] files = cf.getFileParameterValues("upload");
		assertEquals(2, files.length);
		// The file name comes back as sent, full Windows path and all.
		assertEquals("C:\\docs\\a.txt", files[0].getFileName());
		assertEquals("text/plain", files[0].getContentType());
		assertEquals("AAA", new String(files[0].getBytes(), "UTF-8"));
		assertEquals("BB", new String(cf.getFileParameterValues("upload")[1].getBytes(), "UTF-8"));
		// The single-value getter gives the first file of the name.
		assertEquals(files[0].getFileName(), cf.getFileParameter("upload").getFileName());
	}

	@Test
	public void givesNullForARequestThatIsNotMultipart() throws Exception {
		assertNull(ContentFactory.getContentFactory(
				request("application/x-www-form-urlencoded", "a=1".getBytes()), 1000));
	}

	@Test
	public void anUploadThatIsNoExcelFileIsRefusedAndNotLeftInTheTempFolder() throws Exception {
		byte[] body = (part("excelname", "notes.txt", "AAA") + "--" + B + "--\r\n").getBytes();
		// Counts the temp folder's entries before the upload; the same count after means the
		// refused file was removed.
		int files = new File(FileUtil.getTempDir()).list().length;
		assertNull(new DataHandle().UploadExcel(request("multipart/form-data; boundary=" + B, body), response()));
		assertEquals(files, new File(FileUtil.getTempDir()).list().length);
	}

	@Test
	public void aFormUploadKeepsTheFileTypeItWasGiven() throws Exception {
		byte[] body = (part("filetype", null, "image") + part("filename", null, "a.png") + "--" + B + "--\r\n").getBytes();
		String[][] rows = new DataHandle().UploadForm(request("multipart/form-data; boundary=" + B, body), response());
		// The third value of rows[1] is the filetype the form sent.
		assertEquals("image", rows[1][2]);
	}

	@Test(expected = ContentFactoryException.class)
	public void refusesARequestLargerThanTheLimit() throws Exception {
		// The header of this part alone is longer than the 50-byte limit.
		byte[] body = (part("upload", "a.txt", "0123456789012345678901234567890123456789") + "--" + B + "--\r\n").getBytes();
		ContentFactory.getContentFactory(request("multipart/form-data; boundary=" + B, body), 50);
	}
}

/*
 * Turns an exception into a one-row table of local IP, message and printed stack trace, and append
 * adds that row to an existing table through PackageUtil.
 */
package vig.core.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * 异常工具类
 */
public class ExceptionUtil {

	public ExceptionUtil() {
		super();
	}

	public static String[][] toArray(Exception exc) {
		String errorMsg = exc.getMessage();
		// 获取本机的网络地址
		String ip = SystemUtil.getLocalIP();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintWriter outPrint = new PrintWriter(out, true);
		// The stack trace is written into an in-memory buffer so it can be stored as text.
		exc.printStackTrace(outPrint);

		String[][] specs = StringUtil.appendToArray((String[][]) null,
				new String[] { ip, errorMsg, out.toString() });
		return specs;
	}

	public static String[][] append(String[][] src, Exception dest) {
		String[][] clone = toArray(dest);

		PackageUtil pu = new PackageUtil(src, StringUtil.getLength(clone),
				clone, null);
		return pu.getPackage();
	}
}

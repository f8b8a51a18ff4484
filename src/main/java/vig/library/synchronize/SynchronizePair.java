/*
 * Loads and caches, per application, a table of synchronization pairs read through JFig from
 * synchronizePair.xml in the application's config directory. Each config section becomes one block
 * of rows, and each key/value entry becomes a row split on semicolons. The row whose first cell
 * equals the section name is moved to the front, so callers read it as the block header.
 * getSynArray loads on its first call and keeps the result; a null result is loaded again on the
 * next call.
 */
package vig.library.synchronize;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import org.igfay.jfig.JFig;
import org.igfay.jfig.JFigDictionary;
import org.igfay.jfig.JFigException;
import org.igfay.jfig.JFigIF;
import org.igfay.jfig.JFigLocator;

import vig.core.util.FileUtil;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.runtime.GateWayFactory;

public class SynchronizePair {
	private String appName = null;
	private String[][][] synArray = null;

	public SynchronizePair(String appName) {
		this.appName = appName;
	}

	public static SynchronizePair getInstance(String appName) {
		return GateWayFactory.getSynInstance(appName);
	}

	public String[][][] getSynArray() {
		try {
			if (synArray == null) {
				synArray = loadSynArray(appName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return synArray;
	}

	private static String[][][] loadSynArray(String appName) {
		String dir = FileUtil.getConfigDirOfApplication(appName);
		String path = FileUtil.getFileAddress(dir, "synchronizePair.xml");
		JFigLocator jfl = new JFigLocator(path);
		try {
			jfl.setConfigLocation("file");
		} catch (JFigException e1) {
			e1.printStackTrace();
		}

		JFigIF jfig = JFig.getInstance(jfl);
		JFigDictionary jfd = jfig.getConfigDictionary();
		String[][][] items = null;
		Properties obj = null;
		String[][] temps;
		Iterator<String> it = jfd.getSectionIterator();
		while (it.hasNext()) {
			String section = it.next();
			obj = jfig.getSectionAsProperties(section);
			Enumeration<?> en = obj.keys();
			temps = null;
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				String value = obj.getProperty(key);
				// Values with three or more parts, or exactly one, get the key prepended as the
				// first cell; a two-part value is kept as is, so its own first cell takes the
				// key's place.
				String[] arr = StringUtil.stringToArray(value, ";", 1);
				if (StringUtil.getLength(arr) > 2) {
					arr = StringUtil.appendToArray(new String[]{key}, arr);
				} else if (StringUtil.getLength(arr) == 1) {//同样的字段名称
					arr = StringUtil.appendToArray(new String[]{key}, arr);
				} else {//arr.length==2
					;
				}
				temps = StringUtil.appendToArray(temps, arr);
			}
			temps = moveRowToFront(temps, section);
			items = StringUtil.appendToArray(items, temps);
		}
		return items;
	}

	/**
	 * Swaps, rather than shifts, the first later row whose first cell equals tableName into row 0;
	 * if none matches, the order stays unchanged.
	 */
	private static String[][] moveRowToFront(String[][] arr, String tableName) {

		if (arr == null)
			return arr;
		String[] row = arr[0];
		for (int i = 1; i < arr.length; i++) {
			if (arr[i][0].equals(tableName)) {
				arr[0] = arr[i];
				arr[i] = row;
				break;
			}
		}
		return arr;
	}

	public static void main(String[] args) {
		String appName = "ceshi";
		loadSynArray("ceshi");
	}
}

/*
 * Keeps a process-wide cache of DataSourceWrapper objects keyed by their connection details,
 * building each one on first request by reflection from the class named in the "wrapper.<dbtype>"
 * property. Every read and write of the static map happens inside a block synchronized on the map.
 * The clear methods evict entries so that the next getWrapper call builds a fresh wrapper.
 */
package vig.core.physicsservice;

import java.util.HashMap;

import vig.core.configure.VigConfig;
import vig.core.physicsservice.wrapper.DataSourceWrapper;

public class PhysicsServiceTools {
	/**
	 * Maps key strings to wrappers; it is shared by all threads and guarded only by synchronizing
	 * on itself.
	 */
	private static HashMap wrapperCache = new HashMap();

	public static DataSourceWrapper getWrapper(String servicesAdd,
			String dbLocalName, String user, String password, String dbType) {
		return getWrapper(servicesAdd, dbLocalName, user, password, dbType,
				null);
	}

	/**
	 * A non-null key is appended to the computed key, so several distinct wrappers can exist for
	 * the same source.
	 */
	public static DataSourceWrapper getWrapper(String servicesAdd,
			String dbLocalName, String user, String password, String dbType,
			String key) {

		if (dbLocalName == null) {
			dbLocalName = "";
		}

		if (dbType == null)
			dbType = "";

		String wrapperKey = makeWrapperKey(servicesAdd, dbLocalName, user,
				password, dbType);
		// Every "FS" source collapses to the key "FS", so all of them share one wrapper whatever
		// their address or user.
		if ("FS".equals(dbType)) {
			wrapperKey = dbType;
		}

		if (key != null) {
			wrapperKey = wrapperKey + key;
		}

		DataSourceWrapper wrapper;
		synchronized (wrapperCache) {
			wrapper = (DataSourceWrapper) wrapperCache.get(wrapperKey);
		}
		if (wrapper == null) {
			// The map is re-read under the lock because another thread may have created the
			// wrapper between the two synchronized blocks.
			synchronized (wrapperCache) {
				if ((wrapper = (DataSourceWrapper) wrapperCache
						.get(wrapperKey)) != null)
					return wrapper;
				// For example, dbType "MYSQL" reads the property "wrapper.mysql".
				String wrapperName = VigConfig.getVigProperty("wrapper."
						+ dbType.toLowerCase());
				try {
					wrapper = (DataSourceWrapper) Class.forName(wrapperName)
							.newInstance();
					wrapper.setDataSource(new String[] { dbType, servicesAdd,
							dbLocalName, user, password });
					wrapper.setWrapperKey(wrapperKey);
					wrapperCache.put(wrapperKey, wrapper);

				} catch (Exception e) {
					// Any failure (a missing property, a missing class or a failed cast) returns
					// null and caches nothing, so the next call tries again.
					wrapper = null;
				}
			}

		}

		return wrapper;
	}

	public static DataSourceWrapper getWrapper(String wrapperKey) {
		synchronized (wrapperCache) {
		if (wrapperCache.get(wrapperKey) != null) {
			return (DataSourceWrapper) wrapperCache.get(wrapperKey);
		} else {
			return null;
		}
		}
	}

	public static int clearWrapper(String servicesAdd, String dbLocalName,
			String user, String password, String dbType) {

		if (dbLocalName == null) {
			dbLocalName = "";
		}

		if (dbType == null)
			dbType = "";

		// The key is built without getWrapper's optional suffix, so entries created with a key
		// argument are not evicted by this overload; it returns 1 in every case.
		String wrapperKey = makeWrapperKey(servicesAdd, dbLocalName, user,
				password, dbType);
		if ("FS".equals(dbType)) {
			wrapperKey = dbType;
		}

		synchronized (wrapperCache) {
			wrapperCache.remove(wrapperKey);
		}
		return 1;
	}

	public static int clearWrapper(String wrapperKey) {

		synchronized (wrapperCache) {
			wrapperCache.remove(wrapperKey);
		}
		return 1;
	}

	/**
	 * dbType must be non-null here, so callers replace null with "" first; "MYSQL", "h:1", "db",
	 * "u", "p" yields "mysqlh:1dbup".
	 */
	private static String makeWrapperKey(String servicesAdd,
			String dbLocalName, String user, String password, String dbType) {
		String wrapperKey = "";
		wrapperKey = dbType.toLowerCase() + servicesAdd + dbLocalName + user
				+ password;
		return wrapperKey;
	}

}

package vig.core.memstore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import vig.core.exception.DataEngineException;
import vig.core.exception.VIGException;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.vrengine.dataengine.DataEngine;

/**
 * Keeps the rows written to memory per (RD key, vid) and writes them through DataEngine.write
 * when the store is closed.
 */
public class MemStoreFactory {

	private static Hashtable stores = new Hashtable();

	private static class MemStore {
		int writeType;
		String[] items;
		ArrayList rows = new ArrayList();
	}

	private static String getKey(String rdKey, String vid) {
		return rdKey + "\n" + vid;
	}

	/**
	 * Keeps the rows of wp and returns their number; -1 without rows or when the columns differ
	 * from those kept already.
	 */
	public static int toMem(String rdKey, String vid, WriteParams wp) {
		if (rdKey == null || wp == null || wp.queryItems == null || wp.writeValues == null)
			return -1;
		synchronized (stores) {
			String key = getKey(rdKey, vid);
			MemStore store = (MemStore) stores.get(key);
			if (store == null) {
				store = new MemStore();
				store.writeType = wp.writeType;
				store.items = wp.queryItems;
				stores.put(key, store);
			} else if (!Arrays.equals(store.items, wp.queryItems)) {
				return -1;
			}
			for (int i = 0; i < wp.writeValues.length; i++)
				store.rows.add(wp.writeValues[i]);
			return wp.writeValues.length;
		}
	}

	/**
	 * Writes the kept rows in one call and drops the store. A failed write is thrown, and its rows
	 * are kept again, before any kept since, for the next close.
	 */
	public static void close(String rdKey, String vid) throws VIGException {
		MemStore store = null;
		synchronized (stores) {
			store = (MemStore) stores.remove(getKey(rdKey, vid));
		}
		if (store == null || store.rows.isEmpty())
			return;
		String[][] values = (String[][]) store.rows.toArray(new String[store.rows.size()][]);
		int written = -1;
		try {
			written = new DataEngine().write(rdKey, new WriteParams(store.writeType, store.items, values, null));
		} finally {
			if (written < 0) {
				synchronized (stores) {
					MemStore later = (MemStore) stores.put(getKey(rdKey, vid), store);
					if (later != null)
						store.rows.addAll(later.rows);
				}
			}
		}
		if (written < 0)
			throw new DataEngineException(DataEngineException.VIRTUAL_WRITE, "the rows kept in memory were not written",
					"close()", MemStoreFactory.class.getName());
	}
}

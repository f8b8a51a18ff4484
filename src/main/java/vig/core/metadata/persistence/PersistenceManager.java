/*
 * Base for metadata storage: a single process-wide implementation is created through
 * VigClassLoader, and callers use it to search, insert, delete and update records. Each operation
 * takes a caller code that selects which metadata set is used.
 */
package vig.core.metadata.persistence;

import vig.core.exception.VIGException;
import vig.core.util.VigClassLoader;

public abstract class PersistenceManager {

	private static Object lock = new Object();

	/**
	 * volatile so that a thread reading a non-null value outside the lock sees a fully built
	 * instance.
	 */
	private static volatile PersistenceManager instance = null;

	/**
	 * Double-checked locking: the lock is taken only while instance is still null, and the second
	 * check stops two threads from both loading the class.
	 */
	public static PersistenceManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = (PersistenceManager) VigClassLoader
							.forType(VigClassLoader.PERSISTENCE_MANAGER);
					return instance;
				}
				return instance;
			}
		}
		return instance;
	}

	public abstract String[][] searchObject(int caller, String address, String[] matchAttributes,
			String constraints) throws VIGException;

	public abstract void insertObject(int caller, String address, String[][] matchAttributes, String constraints)
			throws VIGException;

	public abstract void deleteObject(int caller, String address, String constraints)
			throws VIGException;

	public abstract void updateObject(int caller, String address, String[][] matchAttributes, String constraints)
			throws VIGException;

}

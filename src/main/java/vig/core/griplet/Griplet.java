package vig.core.griplet;

import java.util.ArrayList;
import java.util.Hashtable;

import vig.core.exception.GripletException;
import vig.core.exception.VIGException;
import vig.core.runtime.UserContext;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.bind.Bind;

/**
 * One session object of GripletSpace: the user context, a private and a shared store, and the
 * binding table that maps RP indexes to resource addresses and RD keys.
 */
public class Griplet {
	private static final String ActiveStatus = "active";

	public String cid = null;
	public String sid = null;
	public String gid = null;
	public String instance = null;
	public String RuntimeStatus = ActiveStatus;
	// TimeCycle.getDate() of the last access; GripletMonitor evicts on it
	public String lastAccessDate = TimeCycle.getDate();

	UserContext ud = null;
	private Hashtable store = new Hashtable();
	// the same table is handed to the griplets forked from this one
	Hashtable sharedStore = new Hashtable();
	private rdPointer pointer = new rdPointer();

	/**
	 * The binding table. Its slots are the RP indexes; a released slot is null and is reused.
	 * Callers lock on it around every change of the bindings.
	 */
	public static class rdPointer {
		private ArrayList binds = new ArrayList();
	}

	private static class BindEntry {
		String address;
		String rdKey;
		// the address this binding replaced on failover, or null
		String originalVr;

		BindEntry(String address, String rdKey, String originalVr) {
			this.address = address;
			this.rdKey = rdKey;
			this.originalVr = originalVr;
		}
	}

	Griplet(UserContext ud, String instance) {
		this.ud = ud;
		this.instance = instance;
	}

	public UserContext getUd() {
		return ud;
	}

	public rdPointer getRdPointer() {
		return pointer;
	}

	/**
	 * A null value removes the name.
	 */
	public void put(String name, String value) {
		if (name == null)
			return;
		if (value == null)
			store.remove(name);
		else
			store.put(name, value);
	}

	public String pop(String name) {
		if (name == null)
			return null;
		return (String) store.remove(name);
	}

	public void remove(String name) {
		if (name != null)
			store.remove(name);
	}

	public void clear() {
		store.clear();
	}

	public void putShared(String name, String value) {
		if (name == null)
			return;
		if (value == null)
			sharedStore.remove(name);
		else
			sharedStore.put(name, value);
	}

	public String popShared(String name) {
		if (name == null)
			return null;
		return (String) sharedStore.remove(name);
	}

	/**
	 * Puts the binding into the first free slot and returns that RP index. Throws 8001 when the
	 * table already holds System_Max_Bind_Resource bindings.
	 */
	public int addBind(String address, String rdKey) throws VIGException {
		synchronized (pointer) {
			ArrayList binds = pointer.binds;
			int free = -1;
			int used = 0;
			for (int i = 0; i < binds.size(); i++) {
				if (binds.get(i) == null) {
					if (free == -1)
						free = i;
				} else {
					used++;
				}
			}
			if (used >= GripletConstant.System_Max_Bind_Resource)
				throw new GripletException(GripletException.MAX_BOUND_ERR,
						"bound resources exceed " + GripletConstant.System_Max_Bind_Resource + ", unbind first",
						"addBind()", getClass().getName());
			BindEntry entry = new BindEntry(address, rdKey, null);
			if (free == -1) {
				binds.add(entry);
				return binds.size() - 1;
			}
			binds.set(free, entry);
			return free;
		}
	}

	/**
	 * Points the slot at index to rdKey. sharedIndex is the slot whose RD is reused, or -1 for a
	 * new RD; references are counted over the table, so it needs no bookkeeping here.
	 */
	public void replaceBind(int index, String address, String rdKey, String originalVr, int sharedIndex) {
		if (index < 0)
			return;
		synchronized (pointer) {
			ArrayList binds = pointer.binds;
			while (binds.size() <= index)
				binds.add(null);
			binds.set(index, new BindEntry(address, rdKey, originalVr));
		}
	}

	/**
	 * Frees the slot. Returns -1 when no other slot refers to its RD any more, so the caller
	 * unbinds the RD, the number of slots still referring to it otherwise, and 0 for a free slot.
	 */
	public int releaseBind(int index) {
		synchronized (pointer) {
			BindEntry entry = getEntry(index);
			if (entry == null)
				return 0;
			pointer.binds.set(index, null);
			int refs = 0;
			for (int i = 0; i < pointer.binds.size(); i++) {
				BindEntry other = (BindEntry) pointer.binds.get(i);
				if (other != null && StringUtil.isEqual(other.rdKey, entry.rdKey))
					refs++;
			}
			return refs == 0 ? -1 : refs;
		}
	}

	/**
	 * Empties the table without unbinding the RDs.
	 */
	public void releaseBind() {
		synchronized (pointer) {
			pointer.binds.clear();
		}
	}

	/**
	 * Unbinds every RD of the table once and empties it. A failed unbind is only printed.
	 */
	public void unbind() {
		synchronized (pointer) {
			ArrayList done = new ArrayList();
			for (int i = 0; i < pointer.binds.size(); i++) {
				BindEntry entry = (BindEntry) pointer.binds.get(i);
				if (entry == null || entry.rdKey == null || done.contains(entry.rdKey))
					continue;
				done.add(entry.rdKey);
				try {
					Bind.unbind(entry.rdKey);
				} catch (Exception e) {
					System.out.println("Griplet.unbind(): " + entry.rdKey + " " + e.getMessage());
				}
			}
			pointer.binds.clear();
		}
	}

	/**
	 * The slot bound to address, or -1. With original set, a slot that took the address over on
	 * failover is found as well.
	 */
	public int getRPIndex(String address, boolean original) {
		if (address == null)
			return -1;
		synchronized (pointer) {
			for (int i = 0; i < pointer.binds.size(); i++) {
				BindEntry entry = (BindEntry) pointer.binds.get(i);
				if (entry == null)
					continue;
				if (address.equals(entry.address) || (original && address.equals(entry.originalVr)))
					return i;
			}
			return -1;
		}
	}

	public String getRDIndex(int index) {
		BindEntry entry = getEntry(index);
		return entry == null ? null : entry.rdKey;
	}

	public String getResAddress(int index) {
		BindEntry entry = getEntry(index);
		return entry == null ? null : entry.address;
	}

	private BindEntry getEntry(int index) {
		synchronized (pointer) {
			if (index < 0 || index >= pointer.binds.size())
				return null;
			return (BindEntry) pointer.binds.get(index);
		}
	}
}

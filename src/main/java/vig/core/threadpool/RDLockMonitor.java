/*
 * Keeps a process-wide list of MonitorObject entries. addThread appends one entry per call,
 * removeThread drops an entry by thread name, and toMonitorObjectArray copies the list out for
 * inspection. All state is static; the singleton instance holds none.
 */
package vig.core.threadpool;

import java.util.ArrayList;

import vig.core.util.StringUtil;
import vig.core.vrengine.structure.ResourceDescriptor;

public class RDLockMonitor {

	private static RDLockMonitor instance = null;

	private static ArrayList monitors = new ArrayList();

	private RDLockMonitor() {

	}

	/**
	 * Double-checked creation, locking on the monitors list.
	 */
	public static RDLockMonitor getInstance() {
		if (instance == null) {
			synchronized (monitors) {
				if (instance == null) {
					instance = new RDLockMonitor();
				}
			}

		}
		return instance;
	}

	/**
	 * Static synchronized methods lock on the class, so adds and removes are serialized.
	 * toMonitorObjectArray takes that lock too.
	 */
	public static synchronized void addThread(String threadName, String className,
			ResourceDescriptor rd) {

		MonitorObject monitorObject = new MonitorObject(threadName, className, rd);
		monitors.add(monitorObject);
	}

	public static synchronized void removeThread(String threadName) {
		// Only the first entry with a matching name is removed, so a name added twice needs two
		// removeThread calls.
		for (int i = 0; i < monitors.size(); i++) {
			MonitorObject monitorObject = (MonitorObject) monitors.get(i);
			if (StringUtil.isEqual(threadName, monitorObject.getThreadName())) {
				monitors.remove(i);
				break;
			}
		}
	}

	public static synchronized MonitorObject[] toMonitorObjectArray() {
		if (monitors == null)
			return null;
		// A new array is built on each call, so a caller can iterate it while entries are added or
		// removed. The MonitorObject elements themselves are shared, not copied.
		MonitorObject[] mo = new MonitorObject[monitors.size()];
		for (int i = 0; i < monitors.size(); i++) {
			mo[i] = (MonitorObject) monitors.get(i);
		}
		return mo;
	}

	public static void main(String[] args) {
		RDLockMonitor.getInstance();
		System.out.println("OK");
	}
}

/*
 * Keeps a shared list of source ids marked unavailable, and runs one background loop that probes
 * each listed id and drops it once a probe succeeds. The first getInstance creates the instance
 * and hands it to the thread pool, so monitoring starts on first use. addUnavailable and
 * isUnavailable lock the list itself, as does the loop's per-element probe and removal.
 */
package vig.core.vrengine.composer;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;
import vig.core.threadpool.ThreadUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

public class MasterSlaveMonitor implements Runnable {

	private static MasterSlaveMonitor instance = null;

	private static ArrayList unavailableList = new ArrayList();

	public static MasterSlaveMonitor getInstance() {
		if (instance == null) {
			synchronized (unavailableList) {
				if (instance == null) {
					instance = new MasterSlaveMonitor();
					ThreadPool.getInstance().run(instance);
				}
			}
		}
		return instance;
	}

	/**
	 * An id already listed is ignored, so each id is held at most once.
	 */
	public void addUnavailable(String aId) {
		synchronized (unavailableList) {
			if (!StringUtil.isElement(unavailableList, aId)) {
				unavailableList.add(aId);
			}
		}
	}

	public boolean isUnavailable(String aId) {
		boolean toreturn = true;
		synchronized (unavailableList) {
			toreturn = StringUtil.isElement(unavailableList, aId);
		}
		return toreturn;
	}

	/**
	 * Returns the shared list itself, so changes made through it are seen by the monitor loop.
	 */
	public ArrayList getMSList() {
		return unavailableList;
	}

	public void run() {
		int count = 0;
		/* 1/3: start to monitor info */
		System.out.println(
			"MasterSlaveMonitor: System.identityHashCode()="
				+ System.identityHashCode(this)
				+ " start to MasterSlaveMonitor.run() method on thread "
				+ Thread.currentThread().getName());

		while (true) {
			/* 1. Wait between two checks */
			ThreadUtil.threadsleep(ResourceUtil.HighAvailability.ChechMSMRuningBetweenInterval);

			/* if here, must have been sleep mSeconds before */
			count++;
			// Wraps the counter back to 1 before it can overflow, keeping the modulo test below
			// non-negative.
			if (!(count < Integer.MAX_VALUE))
				count = 1;

			/* 2. Report the check count periodically */
			boolean isMSMRuningInterval = false;
			// Example: with an interval of 10, the status line prints on checks 10, 20, 30 and so
			// on.
			if ((count % ResourceUtil.HighAvailability.SystemOutTimesInterval) == 0) {
				isMSMRuningInterval = true;
			}

			if (isMSMRuningInterval) {
				System.out.println(
					"MasterSlaveMonitor: Master-Slave monitoring thread are executing the "
						+ count
						+ " times check"
						+ ", MSList holds "
						+ unavailableList.size()
						+ " unavailable resources, "
						+ "runing on thread "
						+ Thread.currentThread().getName());
			}

			/* loop each unavalible vid */
			for (int i = 0; i < unavailableList.size(); i++) {
				// The lock is taken per element, so adders are blocked only during one probe.
				// After a removal, i is decremented so the element shifted into slot i is not
				// skipped.
				synchronized (unavailableList) {
					if (checkAvailable((String) unavailableList.get(i))) {
						unavailableList.remove(i);
						i--;
					}
				}
				/* sleep a few time */
				ThreadUtil.threadsleep(100);
			}
		}

	}

	/**
	 * A source counts as available only if bind, a one-row read and unbind all succeed; any
	 * VIGException leaves it listed.
	 */
	private boolean checkAvailable(String aSource) {
		boolean toreturn = false;

		SessionContainer containerSession = null;
		int aSession = 0;
		// Set true only between a successful bind and the normal unbind, so finally unbinds
		// exactly once when the read fails and never after a normal unbind.
		boolean bound = false;
		try {
			containerSession = RuntimeSystem.getSystemSessionContainerNotHAEnable();
			aSession = containerSession.bind(aSource);
			bound = true;
			containerSession.read(aSession, 1, 1);
			toreturn = true;
			bound = false;
			containerSession.unbind(aSession);
		} catch (VIGException e1) {
			System.out.println(
				"MasterSlaveMonitor.checkAvailable(): " + aSource + " is still NOT available.");
		} finally {
			if (bound) {
				try {
					containerSession.unbind(aSession);
				} catch (Exception e2) {
				}
			}
		}
		return toreturn;
	}
}

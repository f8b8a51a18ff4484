/*
 * Decides whether a table takes part in synchronization and queues runners for a change to it.
 * findRunners scans the pair table from SynchronizePair and creates one runner for each distinct
 * runner class among the blocks headed by the table, defaulting to SynchronizeRunner. setEnv hands
 * each runner the change and enqueues it on the first one; synchronize then starts that head
 * runner, and clear drops it.
 */
package vig.library.synchronize;

import java.util.ArrayList;

import vig.core.util.StringUtil;

public class Synchronizer {
	private SynchronizeRunner runner = null;
	private String appName = null;
	// -1: not checked yet, 0: table is not synchronized, 1: table is synchronized
	private int tableState = -1;
	private String cid = null;

	public Synchronizer(String appName) {
		this.appName = appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * tableState is computed only on the first call, from that call's table name, and later calls
	 * return the cached answer.
	 */
	public boolean synTable(String tableName) {
		if (tableState == -1) {
			tableState = findRunners(tableName, true) == null ? 0 : 1;
		}
		if (tableState == 1) {
			return true;
		}
		return false;
	}

	public void setEnv(String tableName, int type, String[][] data, String condition) {
		ArrayList<SynchronizeRunner> origin = findRunners(tableName, false);
		if (origin == null)
			return;

		SynchronizeRunner temp = null;
		for (int i = 0; i < origin.size(); i++) {
			temp = origin.get(i);
			temp.setCid(cid);
			temp.setEnv(tableName, type, data, condition);
			// The first runner becomes the head and is also queued in its own list, so run
			// processes it like any other.
			if (runner == null) {
				runner = temp;
			}
			runner.setSRList(temp);
		}
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void synchronize() {
		if (runner != null) {
			runner.start();
		}
	}

	public void clear() {
		if (runner != null) {
			runner.clear();
			runner = null;
		}
	}

	private ArrayList<SynchronizeRunner> findRunners(String tableName, boolean isCheckTable) {
		String[][][] overall = SynchronizePair.getInstance(appName).getSynArray();
		if (overall == null || overall.length == 0)
			return null;

		String[][] sub = null;
		String[] temps = null;
		String runnerClass = "vig.library.synchronize.SynchronizeRunner";
		String objectTable = null;
		String[] runnerClasss = null;
		ArrayList<SynchronizeRunner> runners = null;

		boolean enableSynchronize = false;
		for (int i = 0; overall != null && i < overall.length; i++) {
			sub = overall[i];

			enableSynchronize = false;
			if (sub == null || sub.length == 0)
				continue;
			temps = StringUtil.getRow(sub, 0);
			if (StringUtil.isEqualIgnoreCase(tableName, StringUtil.getCell(temps, 0))) {
				enableSynchronize = true;
				// With isCheckTable, the first matching block returns at once, and an empty list
				// means the table is synchronized; null means no block matches.
				if (isCheckTable)
					return runners == null ? new ArrayList<SynchronizeRunner>() : runners;

				String definedClass = StringUtil.trim(StringUtil.getCell(temps, 3));
				if (!StringUtil.isNullOrEmpty(definedClass))
					runnerClass = definedClass;
			}

			// objectTable comes from the block being scanned, so a matching block's runner gets
			// "*" only when that block's own target cell is "*".
			objectTable = null;
			if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(temps, 1), "*"))
				objectTable = "*";

			if (enableSynchronize && !StringUtil.isElement(runnerClasss, runnerClass)) {
				runnerClasss = StringUtil.appendToArray(runnerClasss, runnerClass);
				if (runners == null) {
					runners = new ArrayList<SynchronizeRunner>();
				}
				SynchronizeRunner created = createRunner(runnerClass, overall, objectTable);
				if (created != null)
					runners.add(created);
			}
		}
		return runners;
	}


	/**
	 * Instantiates the class by name through its no-argument constructor; a failure is printed and
	 * gives null, which findRunners leaves out.
	 */
	private SynchronizeRunner createRunner(String className, String[][][] synArray, String objectTable) {
		SynchronizeRunner sr = null;
		try {
			sr = (SynchronizeRunner) Class.forName(className).newInstance();
			sr.setAppName(appName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		sr.setSynArray(synArray);
		sr.setObjectTable(objectTable);
		return sr;
	}
}

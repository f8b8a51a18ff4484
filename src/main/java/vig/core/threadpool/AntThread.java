/*
 * Base task that an AntFamily runs one or more times. Subclasses override runProcess. run reports
 * back through endAntThread with Ant_Dump_Record whenever AF is set, even if runProcess throws.
 */
package vig.core.threadpool;

import vig.core.vrengine.composer.ComposerFactory;

public class AntThread implements Runnable {

	public AntFamily AF = null;

	public int Ant_Dump_Record = 0;

	public ComposerFactory CF = null;

	//get INDEX NUMBER FOR WORKING THREAD
	private int threadIndex = 0;

	public int total = -1;

	public int start = 0;

	public int end = -1;

	/**
	 * Hands out indexes that cycle from 0 to the family's thread number minus one. With two
	 * threads, successive calls return 0, 1, 0, 1.
	 */
	public synchronized int getThreadIndex() {
		//when threadNumber less than 1, the return value will always be zero
		if (this.AF.getThreadNumber() < 1) {
			return 0;
		}
		if (this.threadIndex >= this.AF.getThreadNumber()) {
			this.threadIndex = 0;
		}
		return this.threadIndex++;
	}

	public ComposerFactory getCF() {
		return this.CF;
	}

	public void synchronizeVariable() {
	}

	public void run() {
		try {
			// Without a family there is nobody to report to, so the work is skipped.
			if (this.AF == null) {
				return;
			}
			this.runProcess();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.notifyFamily();
		}
	}

	private void notifyFamily() {
		if (this.AF == null) {
			return;
		}
		this.AF.endAntThread(this.Ant_Dump_Record);
	}

	public void runProcess() {

	}
}

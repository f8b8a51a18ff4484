/*
 * Snapshot of one thread's hold on a resource descriptor, kept by RDLockMonitor. It stores the
 * thread and class names, the descriptor, its vid read at construction, and the construction time
 * in milliseconds as lockTime.
 */
package vig.core.threadpool;

import vig.core.vrengine.structure.ResourceDescriptor;

public class MonitorObject {

	public String threadName = null;

	public String className = null;

	public String vid = null;

	public long lockTime;

	public ResourceDescriptor rd = null;

	public MonitorObject(String threadName, String className, ResourceDescriptor rd) {
		this.threadName = threadName;
		this.className = className;
		this.rd = rd;
		if (this.rd != null) {
			// vid is read only once, here, and stays null when rd is null.
			this.vid = this.rd.getVid();
		}
		this.lockTime = System.currentTimeMillis();
	}

	public String getThreadName() {
		return this.threadName;
	}

	public String getClassName() {
		return this.className;
	}

	public String getVid() {
		return this.vid;
	}

	public ResourceDescriptor getRD() {
		return this.rd;
	}

	public long getLockTime() {
		return this.lockTime;
	}
}

/*
 * Drives one AntFamily for a given AntThread and turns the outcome into a package array. The
 * constructor creates the family, which links itself to the thread, and then calls
 * synchronizeVariable. run must be called before getPackage so that the total, results and elapsed
 * time are set.
 */
package vig.core.threadpool;

import vig.core.physicsservice.wrapper.AntThreadDump;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.vrengine.composer.AntThreadRemoteComposed;
import vig.core.vrengine.composer.VDBOPT;

public class AntFamilyFactory {

	private AntFamily family = null;

	private AntThread antThread = null;

	private long duringTime = 0;

	public AntFamilyFactory(AntThread antThread) {
		this.antThread = antThread;
		this.family = new AntFamily(this.antThread);
		this.antThread.synchronizeVariable();
	}

	//run the thread
	public void run() {
		//dump thread outside of DUMP mode
		if (this.antThread instanceof AntThreadDump) {
			// Outside dump mode a dump thread bypasses the family entirely. The dump's own count
			// becomes the total, the road map is taken from the dump, and run returns early,
			// leaving duringTime at 0.
			if (!VDBOPT.getDumpMode()) {
				AntThreadDump t = (AntThreadDump) this.antThread;
				if (t.DSD != null) {
					int total = t.DSD.Dump();
					this.family.setTotal(total);
				}
				if (ResourceUtil.Virtual_Database_Engine.RoadMap && t.DSD != null) {
					this.family.fillRoadMap(t.DSD.getRoadMap());
				}
				return;
			}
		} else if (this.antThread instanceof AntThreadRemoteComposed) {
			// The passive remote cache access modes force a single run on the caller's thread.
			if (ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access == ResourceUtil.Virtual_Database_Engine.Passive_WS
					|| ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access == ResourceUtil.Virtual_Database_Engine.Passive_JDBC) {
				// With a maximum of 1, AntFamily.run takes its single-thread branch and runs the
				// task directly.
				this.family.setMaxAntThread(1);
				this.family.setMinAntThread(1);
			}
		}

		// Only family.run is timed, which includes waiting for every pooled run of the thread to
		// report back.
		long start = System.currentTimeMillis();

		this.family.run();

		long end = System.currentTimeMillis();

		this.duringTime = end - start;

	}

	public int getTotal() {
		return this.family.getTotal();
	}

	public String[][] getPackage() {
		int total = this.getTotal();
		String[][] result = this.family.getResult();
		String[][] expCollector = this.family.getExpCollector();
		// getRoadMap stamps duringTime into the road map, and returns null if no road map was ever
		// filled.
		String[] roadMap = this.family.getRoadMap(this.duringTime);
		PackageUtil pack = new PackageUtil(result, total, expCollector, roadMap);
		return pack.getPackage();
	}
}

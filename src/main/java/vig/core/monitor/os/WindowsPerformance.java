/*
 * Exposes Windows figures read through JniWinPerfmon as Performance values, sharing one instance
 * created when the class initializes. getInstance is synchronized on the class and refreshes that
 * instance on every call before returning it, so all callers see the readings of the latest call.
 * refresh makes a fresh JniWinPerfmon and calls its native getPerformance before reading any
 * getter.
 */
package vig.core.monitor.os;

/**
 * This class defines some functions to retrieve OS performance information.
 */
public class WindowsPerformance extends Performance {
	private static final WindowsPerformance instance = new WindowsPerformance();

	private JniWinPerfmon jniPerfmon;

	public synchronized static WindowsPerformance getInstance() {
		if (instance != null) {
			instance.refresh();
			return instance;
		}

		WindowsPerformance performance = new WindowsPerformance();
		performance.refresh();

		return performance;
	}

	private synchronized void refresh() {
		jniPerfmon = new JniWinPerfmon();
		jniPerfmon.getPerformance();

		// A percent from the native side becomes a fraction, so 35 gives 0.35.
		super.cpuRatio = jniPerfmon.getCpuRatio() / 100.0;

		super.memoryTotal = jniPerfmon.getMemoryTotal();
		super.memoryUsed = jniPerfmon.getMemoryUsed();
		super.memoryFree = jniPerfmon.getMemoryFree();
		// Memory values are stored as returned. Ratios are integer percents divided by 100, so 512
		// used of 2048 gives 25, then 0.25.
		super.memoryRatio = Double.valueOf(100 * jniPerfmon.getMemoryUsed() / jniPerfmon.getMemoryTotal()).longValue() / 100.0;

		// Disk sizes are divided by 1024 with two decimals, so 51200 gives 5000, then 50.0.
		super.diskTotal = Double.valueOf((100 * jniPerfmon.getDiskTotal() / 1024)).longValue()/100.0;
		super.diskFree = Double.valueOf((100 * jniPerfmon.getDiskFree() / 1024)).longValue()/100.0;
		super.diskUsed = Double.valueOf((100 * jniPerfmon.getDiskUsed() / 1024)).longValue()/100.0;
		super.diskRatio = Double.valueOf((100 * jniPerfmon.getDiskUsed() / jniPerfmon.getDiskTotal())).longValue()/100.0;

	}

	public static void main(String args[]) {

		long st = System.currentTimeMillis();

		for (int i = 0; i < 100; i++) {
			WindowsPerformance p = new WindowsPerformance();
			System.out.println("------------------\n");
			System.out.println("Cpu Ratio: " + p.getCpuRatio());
			System.out.println("Total Memory: " + p.getMemoryTotal());
			System.out.println("Used Memory: " + p.getMemoryUsed());
			System.out.println("Free Memory: " + p.getMemoryFree());
			System.out.println("Memory Ratio: " + p.getMemoryRatio());
			System.out.println("Total Disk: " + p.getDiskTotal());
			System.out.println("Used Disk: " + p.getDiskUsed());
			System.out.println("Free Disk: " + p.getDiskFree());
			System.out.println("Disk Ratio: " + p.getDiskRatio());

		}

		long et = System.currentTimeMillis();
		System.out.println("Elapsed time:" + (et - st));
	}
}

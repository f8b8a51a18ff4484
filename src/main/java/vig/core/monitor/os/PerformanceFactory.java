package vig.core.monitor.os;

/**
 * This class defines some functions to retrieve OS performance information.
 */
public class PerformanceFactory {
	private final static PerformanceFactory instance = new PerformanceFactory();

	private PerformanceFactory() {

	}

	public static PerformanceFactory getInstance() {
		return instance;
	}

	/**
	 * Returns the performance collector for the current operating system,
	 * or null if the operating system is not supported.
	 */
	public Performance getPerformance() {
		// Matching is by substring of the lower-cased os.name.
		String os = System.getProperty("os.name").toLowerCase();
		if (os.indexOf("windows") > -1) {
			// Windows returns one shared instance, refreshed on each call. Linux and AIX build a
			// new instance per call, which runs external commands and, on Linux, sleeps for the
			// interval.
			return WindowsPerformance.getInstance();
		} else if (os.indexOf("linux") > -1) {
			return new LinuxPerformance();
		} else if (os.indexOf("aix") > -1) {
			return new AixPerformance();
		} else {
			// Callers must handle null.
			return null;
		}
	}

}

/*
 * Wraps a native library named Performance: the static block loads it when the class initializes,
 * and getPerformance is implemented natively. As written, every long getter returns 0L whatever
 * getPerformance did.
 */
package vig.core.monitor.os;

/**
 * JNI access Windows performance.
 */
public class JniWinPerfmon{
	static{
		// If the library is not on java.library.path, UnsatisfiedLinkError is thrown and the class
		// fails to initialize.
		System.loadLibrary("Performance");
	}

	public native void getPerformance();

	public long getCpuRatio() {
		return 0L;
	}

	public long getMemoryTotal() {
		return 0L;
	}

	public long getMemoryUsed() {
		return 0L;
	}

	public long getMemoryFree() {
		return 0L;
	}

	public long getDiskTotal() {
		return 0L;
	}

	public long getDiskUsed() {
		return 0L;
	}

	public long getDiskFree() {
		return 0L;
	}

	/**
	 * Calls getPerformance before the getters and labels CPU as a percent and the other values as
	 * megabytes.
	 */
	public static void main(String args[]) {
		JniWinPerfmon device = new JniWinPerfmon();
		device.getPerformance();
		System.out.println("cpu:" + device.getCpuRatio() + "%");
		System.out.println("TotalMem:" + device.getMemoryTotal() + "MB");
		System.out.println("UsedMem:" + device.getMemoryUsed() + "MB");
		System.out.println("AvailableMem:" + device.getMemoryFree() + "MB");
		System.out.println("TotalDisk:" + device.getDiskTotal() + "MB");
		System.out.println("UsedDisk:" + device.getDiskUsed() + "MB");
		System.out.println("AvailableDisk:" + device.getDiskFree() + "MB");
	}
}

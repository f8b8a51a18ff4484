/*
 * Reads two host figures once, in the constructor, each from row 1 of its query; a null result or
 * one with fewer than two rows gives 0. parametersToArray returns them in field order.
 */
package vig.core.monitor.db;

public class HostPanel extends Panel {
	private double totalCpuUsage; // 总体CPU使用率(%)
	private double memoryFree;    // 空闲内存(MByte)
	
	public HostPanel(String[] dbMeta) {
		super(dbMeta);

		String[][] result;
		long temp;
		if ((result = queryPerformance(SQLCommand.host.TOTAL_CPU_USAGE)) != null) {
			if (result.length >= 2) {
				// The statistic is divided by 100, so 12345 gives 123.45.
				totalCpuUsage = Double.valueOf(result[1][0]) / 100;
			} else {
				totalCpuUsage = 0.0;
			}
		} else {
			totalCpuUsage = 0.0;
		}

		if ((result = queryPerformance(SQLCommand.host.MEMORY_FREE)) != null) {
			if (result.length >= 2) {
				// 3145728 bytes give 300, then 3.0 MByte of 1048576 bytes.
				temp = 100 * Long.valueOf(result[1][0]) / 1048576;
				memoryFree = Double.valueOf(temp) / 100;
			} else {
				memoryFree = 0.0;
			}
		} else {
			memoryFree = 0.0;
		}
	}

	public String[] parametersToArray() {
		String[] parameters = new String[2];
		parameters[0] = Double.toString(totalCpuUsage);
		parameters[1] = Double.toString(memoryFree);
		return parameters;
	}
	
	public double getTotalCpuUsage() {
		return totalCpuUsage;
	}
	public double getMemoryFree() {
		return memoryFree;
	}
}

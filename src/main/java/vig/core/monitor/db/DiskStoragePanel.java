/*
 * Collects disk storage figures for the panel. Free tablespace space, the current redo log group
 * and the total redo log size come from queries run once in the constructor, while the tablespace
 * count and used space are fixed values. Only row 1 of a result is read, so a null result or one
 * with fewer than two rows gives 0. parametersToArray returns the values as strings in field
 * order.
 */
package vig.core.monitor.db;

public class DiskStoragePanel extends Panel {
	private int dfTablespaceCount; // 表空间个数
	private double dfTablespaceUsed; // 表空间已使用空间（MByte）
	private double dfTablespaceFree; // 表空间空闲空间（MByte）
	private int rlGroup; // 重做日志文件组（第几组）
	private double rlSize; // 重做日志文件组总容量（MByte）
	
	public DiskStoragePanel(String[] dbMeta) {
		super(dbMeta);

		String[][] result;
		long temp;
		
		// Fixed, not queried.
		dfTablespaceCount = 14;

		// A fixed byte count, turned into MByte the same way as the queried sizes below.
		dfTablespaceUsed = Double.valueOf(100 * Long.valueOf("11721293824") / 1048576) / 100.0;

		if ((result = queryPerformance(SQLCommand.diskStorage.DF_TABLESPACE_FREE)) != null) {
			if (result.length >= 2) {
				// Converts bytes to MByte of 1048576 bytes, truncated to two decimals: 1572864
				// gives 150, then 1.5.
				temp = 100 * Long.valueOf(result[1][0]) / 1048576;
				dfTablespaceFree = Double.valueOf(temp) / 100;
			} else {
				dfTablespaceFree = 0.0;
			}
		} else {
			dfTablespaceFree = 0.0;
		}

		if ((result = queryPerformance(SQLCommand.diskStorage.RL_GROUP)) != null) {
			if (result.length >= 2) {
				rlGroup = Integer.valueOf(result[1][0]);
			} else {
				rlGroup = 0;
			}
		} else {
			rlGroup = 0;
		}

		if ((result = queryPerformance(SQLCommand.diskStorage.RL_SIZE)) != null) {
			if (result.length >= 2) {
				// The divisor here is 1048576: 52428800 gives 5000, then 50.0.
				temp = 100 * Long.valueOf(result[1][0]) / 1048576;
				rlSize = Double.valueOf(temp) / 100;
			} else {
				rlSize = 0.0;
			}
		} else {
			rlSize = 0.0;
		}
	}

	public String[] parametersToArray() {
		String[] parameters = new String[5];
		parameters[0] = Integer.toString(dfTablespaceCount);
		parameters[1] = Double.toString(dfTablespaceUsed);
		parameters[2] = Double.toString(dfTablespaceFree);
		parameters[3] = Integer.toString(rlGroup);
		parameters[4] = Double.toString(rlSize);
		return parameters;
	}
	
	public int getDfTablespaceCount() {
		return dfTablespaceCount;
	}
	public double getDfTablespaceUsed() {
		return dfTablespaceUsed;
	}
	public double getDfTablespaceFree() {
		return dfTablespaceFree;
	}
	public int getRlGroup() {
		return rlGroup;
	}
	public double getRlSize() {
		return rlSize;
	}
}

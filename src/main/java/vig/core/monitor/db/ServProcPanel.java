/*
 * Gathers server and process figures once, in the constructor: PGA allocated and used, plus the
 * dedicated, shared, dispatcher and job queue counts. Each comes from row 1 of its query, with 0
 * when the query returns null or fewer than two rows. The parallel query count is fixed at 0
 * without a query. parametersToArray returns the seven values in field order, and a non-numeric
 * cell makes the constructor throw NumberFormatException.
 */
package vig.core.monitor.db;

public class ServProcPanel extends Panel {
	private double pgaTarget;		// PGA总分配大小(MByte)
	private double pgaUsed;			// PGA总共使用的大小(MByte)
	private int dedicated;			// DEDICATED模式的会话数
	private int shared;				// SHARED模式的会话数
	private int dispatcher;			// 调度器数
	private int paralQuery;			// 并行查询数
	private int jobQueue;			// 作业队列数
	
	public ServProcPanel(String[] dbMeta) {
		super(dbMeta);
		
		String[][] result;

		if ((result = queryPerformance(SQLCommand.serverProcess.PGA_TARGET_USED)) != null) {
			if (result.length >= 2) {
				// Integer division first drops the bytes below 1000, then the double division
				// scales again: 123456789 gives 123456, then 123.456, so a MByte here is 1000000
				// bytes.
				pgaTarget = Long.valueOf(result[1][0]) / 1000;
				pgaTarget = Double.valueOf(pgaTarget) / 1000;
				// Column 1 of the same row is the used PGA.
				pgaUsed = Long.valueOf(result[1][1]) / 1000;
				pgaUsed = Double.valueOf(pgaUsed) / 1000;
			} else {
				pgaTarget = 0.0;
				pgaUsed = 0.0;
			}
		} else {
			pgaTarget = 0.0;
			pgaUsed = 0.0;
		}
		
		if ((result = queryPerformance(SQLCommand.serverProcess.DEDICATED)) != null) {
			if (result.length >= 2) {
				dedicated = Integer.valueOf(result[1][0]);
			} else {
				dedicated = 0;
			}
		} else {
			dedicated = 0;
		}
		
		if ((result = queryPerformance(SQLCommand.serverProcess.SHARED)) != null) {
			if (result.length >= 2) {
				shared = Integer.valueOf(result[1][0]);
			} else {
				shared = 0;
			}
		} else {
			shared = 0;
		}
		
		if ((result = queryPerformance(SQLCommand.serverProcess.DISPATCHER)) != null) {
			if (result.length >= 2) {
				dispatcher = Integer.valueOf(result[1][0]);
			} else {
				dispatcher = 0;
			}
		} else {
			dispatcher = 0;
		}
		
		paralQuery = 0;

		if ((result = queryPerformance(SQLCommand.serverProcess.JOB_QUEUE)) != null) {
			if (result.length >= 2) {
				jobQueue = Integer.valueOf(result[1][0]);
			} else {
				jobQueue = 0;
			}
		} else {
			jobQueue = 0;
		}
	}

	public String[] parametersToArray() {
		String[] parameters = new String[7];
		parameters[0] = Double.toString(pgaTarget);
		parameters[1] = Double.toString(pgaUsed);
		parameters[2] = Integer.toString(dedicated);
		parameters[3] = Integer.toString(shared);
		parameters[4] = Integer.toString(dispatcher);
		// Always 0, like getParalQuery.
		parameters[5] = Integer.toString(0);
		parameters[6] = Integer.toString(jobQueue);
		return parameters;
	}
	
	public double getPgaTarget() {
		return pgaTarget;
	}
	public double getPgaUsed() {
		return pgaUsed;
	}
	public int getDedicated() {
		return dedicated;
	}
	public int getShared() {
		return shared;
	}
	public int getDispatcher() {
		return dispatcher;
	}
	public int getParalQuery() {
		return 0;
	}
	public int getJobQueue() {
		return jobQueue;
	}
}

/*
 * Gathers SGA sizes once, in the constructor. The redo buffer, shared pool, large pool and buffer
 * cache come from queries, with 0.0 for a null or short result, while the hit ratio and shared
 * pool usage are fixed values. The current size is the sum of the four queried sizes, so it must
 * be computed last. parametersToArray lays out ten slots, three of them a constant 0.0.
 */
package vig.core.monitor.db;

public class SgaPanel extends Panel {
	private double currentSize;				// 当前SGA大小(MByte)
	private double bufferCache;				// 缓冲区大小(MByte)
	private double bufferCacheHitRatio;		
	private double redoBuffer;				// 重做日志缓冲区大小
	private double sharedPool;				// 共享池大小(MByte)
	private double sharedPoolUsed;				// 共享池已使用大小(MByte)
	private double largePool;				// Large池大小(MByte)
	
	public SgaPanel(String[] dbMeta) {
		super(dbMeta);
		
		String[][] result;

		// Fixed at 1, not queried.
		bufferCacheHitRatio = 1;

		if ((result = queryPerformance(SQLCommand.sga.REDO_BUFFER)) != null) {
			if (result.length >= 2) {
				// Uses the same two-step division as querySize, so 3145728 gives 3145, then 3.145.
				redoBuffer = Long.valueOf(result[1][0]) / 1000;
				redoBuffer = Double.valueOf(redoBuffer) / 1000;
			} else {
				redoBuffer = 0.0;
			}
		} else {
			redoBuffer = 0.0;
		}
		
		// Fixed, not queried.
		sharedPoolUsed = 0.5;
		
		// Each size is read by its name, as the rows of the dynamic components come in no fixed
		// order.
		sharedPool = querySize(SQLCommand.sga.SHARED_POOL);
		largePool = querySize(SQLCommand.sga.LARGE_POOL);
		bufferCache = querySize(SQLCommand.sga.BUFFER_CACHE);
		
		// current size
		currentSize = (long) (100 * (bufferCache + redoBuffer + sharedPool + largePool)) / 100.0;
	}

	/**
	 * The byte count of row 1 in 1000-byte steps, so 2500000 gives 2500, then 2.5; 0.0 when the
	 * query gives no row.
	 */
	private double querySize(String sql) {
		String[][] result = queryPerformance(sql);
		if (result == null || result.length < 2)
			return 0.0;
		return Double.valueOf(Long.valueOf(result[1][0]) / 1000) / 1000;
	}

	public String[] parametersToArray() {
		String[] parameters = new String[10];
		parameters[0] = Double.toString(currentSize);
		parameters[1] = Double.toString(bufferCache);
		// Slots 2, 3 and 8 are fixed at 0.0, the same values getKeepPool, getRecyclePool and
		// getJavaPool return.
		parameters[2] = Double.toString(0.0);
		parameters[3] = Double.toString(0.0);
		parameters[4] = Double.toString(bufferCacheHitRatio);
		parameters[5] = Double.toString(redoBuffer);
		parameters[6] = Double.toString(sharedPool);
		parameters[7] = Double.toString(sharedPoolUsed);
		parameters[8] = Double.toString(0.0);
		parameters[9] = Double.toString(largePool);
		return parameters;
	}
	
	public double getCurrentSize() {
		return currentSize;
	}
	public double getBufferCache() {
		return bufferCache;
	}


	public double getKeepPool() {
		return 0.0;
	}
	public double getRecyclePool() {
		return 0.0;
	}
	public double getBufferCacheHitRatio() {
		return bufferCacheHitRatio;
	}
	public double getRedoBuffer() {
		return redoBuffer;
	}
	public double getSharedPool() {
		return sharedPool;
	}
	public double getSharedPoolUsed() {
		return sharedPoolUsed;
	}
	public double getJavaPool() {
		return 0.0;
	}
	public double getLargePool() {
		return largePool;
	}
}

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

		// A fixed value, not queried, as is sharedPoolUsed below.
		bufferCacheHitRatio = 1;

		if ((result = queryPerformance(SQLCommand.sga.REDO_BUFFER)) != null) {
			if (result.length >= 2) {
				redoBuffer = Long.valueOf(result[1][0]) / 1000;
				redoBuffer = Double.valueOf(redoBuffer) / 1000;
			} else {
				redoBuffer = 0.0;
			}
		} else {
			redoBuffer = 0.0;
		}
		
		sharedPoolUsed = 0.5;
		
		if ((result = queryPerformance(SQLCommand.sga.SHARED_LARGE_BUFFER)) != null) {
			if (result.length >= 2) {
				// Rows 1, 2 and 3 are taken as shared pool, large pool and buffer cache. Sizes use
				// 1000-byte steps, so 2500000 gives 2500, then 2.5.
				sharedPool = Long.valueOf(result[1][0]) / 1000;
				sharedPool = Double.valueOf(sharedPool) / 1000;
				largePool = Long.valueOf(result[2][0]) / 1000;
				largePool = Double.valueOf(largePool) / 1000;
				bufferCache = Long.valueOf(result[3][0]) / 1000;
				bufferCache = Double.valueOf(bufferCache) / 1000;
			} else {
				sharedPool = 0.0;
				bufferCache = 0.0;
				largePool = 0.0;
			}
		} else {
			sharedPool = 0.0;
			bufferCache = 0.0;
			largePool = 0.0;
		}
		
		// current size
		currentSize = (long) (100 * (bufferCache + redoBuffer + sharedPool + largePool)) / 100.0;
	}

	/**
	 * Slots 2, 3 and 8 are always 0.0. The other slots follow the field order.
	 */
	public String[] parametersToArray() {
		String[] parameters = new String[10];
		parameters[0] = Double.toString(currentSize);
		parameters[1] = Double.toString(bufferCache);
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

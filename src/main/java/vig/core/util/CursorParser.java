/*
 * Normalises paging arguments for a result-set cursor (a start index, a row count and an end
 * index), where negative values usually mean unset or open-ended. Each helper clamps its own
 * arguments and keeps no state.
 */
package vig.core.util;

public class CursorParser {
	
	/**
	 * Negatives count as 0 before adding, so (-5, 10) gives 10 and (3, -1) gives 3.
	 */
	public static int getRelativeFromIndex(int rangeFrom, int count) {
		if (count < 0)
			count = 0;
		
		if (rangeFrom < 0)
			rangeFrom = 0;
		
		return rangeFrom + count;
	}
	
	/**
	 * Caps the end at start plus count, and a negative end means that cap: (10,5,20) and (10,5,-1)
	 * give 15, (10,5,12) gives 12.
	 */
	public static int getRelativeToIndex(int rangeFrom, int count, int rangeTo) {
		if (rangeFrom < 0)
			return rangeTo;
		
		if (count < 0)
			count = 0;
		
		if (rangeTo < 0 || rangeTo >= rangeFrom + count)
			return rangeFrom + count;
		
		return rangeTo;
	}
	
	/**
	 * Clamps into 0..count-1; with count 0 a non-negative start returns -1.
	 */
	public static int getFromIndex(int rangeFrom, int count) {
		if (rangeFrom < 0)
			return 0;
		
		if (rangeFrom > count - 1)
			return count - 1;
		
		return rangeFrom;
	}
	
	public static int getFromIndex(int rangeFrom) {
		if (rangeFrom < 0)
			return 0;
		
		return rangeFrom;
	}
	
	public static int getToIndex(int rangeTo, int rangeFrom, int maxTo) {
		if (rangeTo < 0)
			return maxTo;
		
		if (rangeTo < rangeFrom)
			return maxTo;
		
		if (rangeTo > maxTo)
			return maxTo;
		
		return rangeTo;
	}
	
	/**
	 * A negative end becomes Integer.MAX_VALUE; an end before the start is raised to the start.
	 */
	public static int getToIndex(int rangeTo, int rangeFrom) {
		if (rangeTo < 0)
			return Integer.MAX_VALUE;
		
		if (rangeTo < rangeFrom)
			return rangeFrom;
		
		return rangeTo;
	}
	
	public static boolean queryAllResultSet(int rangeFrom, int rangeCount) {
		if (rangeFrom <= 0 && (rangeCount < 0 || rangeCount == Integer.MAX_VALUE))
			return true;
		
		return false;
	}
	
	public static boolean isEffectiveCount(int count) {
		if (count >= 0)
			return true;
		
		return false;
	}
	
	public static boolean isMoreThanUnitCount(int count) {
		if (count > 1000)
			return true;
		
		return false;
	}
	
	public static boolean isNotMoreThanUnitCount(int rangeFrom, int rangeTo) {
		if (rangeTo > -1 && rangeTo - rangeFrom <= ResourceUtil.BATCH.QUERY_RESULTSET_UNIT)
			return true;
		
		return false;
	}
}

/*
 * Holds one query result: a total, a table of returned values, a table named expCollector and a
 * road-map array. The constructor stores all four as given, and the getters return those same
 * arrays.
 */
package vig.core.sessioncontainer;

import vig.core.util.StringUtil;

public class ResultData {

	private int total;

	private String[][] rtnValue;

	private String[][] expCollector;

	private String[] roadMap;

	public ResultData(int total, String[][] rtnValue, String[][] expCollector,
			String[] roadMap) {
		this.total = total;
		this.rtnValue = rtnValue;
		this.expCollector = expCollector;
		this.roadMap = roadMap;
	}

	public int getTotal() {
		return total;
	}

	public String[][] getRtnValue() {
		return rtnValue;
	}

	public String[][] getEXpCollector() {
		return expCollector;
	}

	public String[] getRoadMap() {
		return roadMap;
	}

	/**
	 * Counts the rows of rtnValue through StringUtil.getLength, so it reflects the rows actually
	 * held, whereas total is whatever the caller supplied.
	 */
	public int size() {
		return StringUtil.getLength(rtnValue);
	}

}

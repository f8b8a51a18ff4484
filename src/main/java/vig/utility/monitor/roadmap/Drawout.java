/*
 * Holds the state for reading one query's result from the system session container: vid is set
 * first, then readData binds it to get an index, reads the result rows and road map, and unbinds.
 * The road map is kept in the roadmap field for getRoadmap after readData, while the rows are
 * returned rather than stored. The other fields are only stored and returned by their accessors.
 */
package vig.utility.monitor.roadmap;

import javax.servlet.http.HttpServletRequest;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.ResultData;

public class Drawout {
	private HttpServletRequest request;

	private SessionContainer sessionContainer = null;// 会话容器

	/**
	 * Index returned by bind, used by readResult and unbind, and left holding the last bound value
	 * after readData.
	 */
	private int rpIndex = 0;

	private String vid = "";

	private String[][] result = {};

	private String condition = "";

	private String[] queryItems = null;

	private String whereBy = null;

	private String groupBy = null;

	private String orderBy = null;

	/**
	 * Set by readData only when readResult succeeds; otherwise it stays null, or keeps the value
	 * from an earlier call.
	 */
	private String[] roadmap = null;

	public Drawout() {

	}

	/**
	 * Runs four steps in order: get the container, bind vid to get an index, read the result and
	 * roadmap, then unbind. If getting the container, binding or reading fails, null is returned;
	 * a failed unbind is ignored.
	 */
	public String[][] readData() {
		ResultData resultData = null;
		try {
			// Stored in the field, so getSc afterwards returns this container, replacing any set
			// through setSc.
			sessionContainer = RuntimeSystem.getSystemSessionContainer();
		} catch (VIGException e) {
			return null;
		}
		try {
			// If bind fails, nothing is bound, so no read or unbind is done and null is
			// returned.
			rpIndex = sessionContainer.bind(this.vid);
			System.out.println(this.vid);
		} catch (VIGException e) {
			return null;
		}

		// A failed read leaves resultData null; the index is still unbound below, and null is
		// returned at the end.
		try {
			resultData = sessionContainer.readResult(this.rpIndex);
			roadmap = resultData.getRoadMap();
		} catch (VIGException e) {
		}

		try {
			sessionContainer.unbind(this.rpIndex);
		} catch (VIGException e) {
		}
		return resultData == null ? null : resultData.getRtnValue();
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public SessionContainer getSc() {
		return sessionContainer;
	}

	public void setSc(SessionContainer sessionContainer) {
		this.sessionContainer = sessionContainer;
	}

	public int getRpIndex() {
		return rpIndex;
	}

	public void setRpIndex(int rpIndex) {
		this.rpIndex = rpIndex;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String[][] getResult() {
		return result;
	}

	public void setResult(String[][] result) {
		this.result = result;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String[] getQueryItems() {
		return queryItems;
	}

	public void setQueryItems(String[] queryItems) {
		this.queryItems = queryItems;
	}

	public String getWhereBy() {
		return whereBy;
	}

	public void setWhereBy(String whereBy) {
		this.whereBy = whereBy;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String[] getRoadmap() {
		return roadmap;
	}

	public void setRoadmap(String[] roadmap) {
		this.roadmap = roadmap;
	}

	public static void main(String[] args) {
	}

}

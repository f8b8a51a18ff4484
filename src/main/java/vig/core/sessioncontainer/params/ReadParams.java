/*
 * Describes one read query: the selected items, where, group by, having and order-by text, and a
 * distinct flag. It also holds paging values cursor and size and a start/end range. The fields are
 * public and can be set directly or through the constructors. toString and toReadParams encode and
 * decode ten of these values in a fixed "***"-separated order, with queryItems joined by ";".
 */
package vig.core.sessioncontainer.params;

import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class ReadParams implements Cloneable {

	/**
	 * Defaults kept by the two-argument constructor: cursor 1, size -1, start 0 and end -1.
	 */
	public int cursor = 1;

	public int size = -1;

	public String[] queryItems;

	public String param;

	public String whereClause;
	
	public String orderBy;
	
	public String groupBy;

	public String having;
	
	public boolean isDistinct;

	public int start = 0;

	public int end = -1;
	
	/**
	 * Leaves having null, start 0 and end -1.
	 */
	public ReadParams(String[] queryItems, String whereClause, String groupBy,
			String orderBy, boolean isDistinct, int cursor, int size) {

		this.queryItems = queryItems;
		this.whereClause = whereClause;
		this.orderBy = orderBy;
		this.groupBy = groupBy;
		this.isDistinct = isDistinct;
		this.cursor = cursor;
		this.size = size;
	}
	
	/**
	 * Leaves start 0 and end -1.
	 */
	public ReadParams(String[] queryItems, String whereClause, String groupBy, String having,
			String orderBy, boolean isDistinct, int cursor, int size) {

		this.queryItems = queryItems;
		this.whereClause = whereClause;
		this.orderBy = orderBy;
		this.groupBy = groupBy;
		this.having = having;
		this.isDistinct = isDistinct;
		this.cursor = cursor;
		this.size = size;
	}
	
	
	public ReadParams(String[] queryItems, String whereClause, String groupBy, String having,
			String orderBy, boolean isDistinct, int cursor, int size, int start, int end) {

		this.queryItems = queryItems;
		this.whereClause = whereClause;
		this.orderBy = orderBy;
		this.groupBy = groupBy;
		this.having = having;
		this.isDistinct = isDistinct;
		this.cursor = cursor;
		this.size = size;
		this.start = start;
		this.end = end;
	}	

	public ReadParams(String[] queryItems, String whereClause) {

		this.queryItems = queryItems;
		this.whereClause = whereClause;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getCursor() {
		return this.cursor;
	}

	public int getSize() {
		return this.size;
	}

	/**
	 * The order is items, where, group by, having, order by, "true" or "false" for distinct, then
	 * cursor, size, start and end as decimal text. For example, cursor 1 and size 20 are written
	 * as "1" and "20". The param field is not written.
	 */
	public String toString() {

		return MetaDataEncode.encode1DArray(
				new String[] {
					MetaDataEncode.encode1DArray(queryItems, ";"),
					whereClause,
					groupBy,
					having,
					orderBy,
					isDistinct ? "true" : "false",
					String.valueOf(cursor),
					String.valueOf(size),
					String.valueOf(start),
					String.valueOf(end)
		}, "***");
	}

	/**
	 * A null or empty string gives null. The distinct flag is true only when position 5 equals
	 * "true", and positions 6 to 9 go through StringUtil.parseInt. Because param is not encoded,
	 * it is null after a round trip.
	 */
	public static ReadParams toReadParams(String rdparams) {

		if (rdparams == null || rdparams.equals(""))
			return null;
		String[] Arrays = MetaDataEncode.decode1DArray(rdparams, "***");
		ReadParams params = new ReadParams(
				MetaDataEncode.decode1DArray(Arrays[0], ";"),Arrays[1],
				Arrays[2],
				Arrays[3],
				Arrays[4],
				StringUtil.isEqual(Arrays[5], "true") ? true : false,
				StringUtil.parseInt(Arrays[6]),
				StringUtil.parseInt(Arrays[7]),
				StringUtil.parseInt(Arrays[8]),
				StringUtil.parseInt(Arrays[9]));

		return params;
	}

	/**
	 * Copies the object field by field and replaces queryItems with StringUtil.clone's result. If
	 * cloning fails, the object itself is returned.
	 */
	public Object clone() {

		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
		((ReadParams) o).queryItems = StringUtil.clone( queryItems );
		return o;
	}
}

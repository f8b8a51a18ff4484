/*
 * Worker thread that pages through a source query and either keeps the rows in memory
 * (pass-through mode) or rewrites them as statements against tablename, sent through
 * MediatorDatabaseService. Each pass takes a batch counter from the shared AF coordinator, turns
 * it into a row window with CursorParser and the wrapper's getLimitSQL, and reads Items.length
 * columns from each row. A page shorter than QUERY_RESULTSET_UNIT ends the work successfully,
 * while termination or a counter of -1 ends it without success. The finally block hands
 * pass-through rows to AF, reports the road map only on success, and closes the result set,
 * statement and connection.
 */
package vig.core.physicsservice.wrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.threadpool.AntThread;
import vig.core.util.CursorParser;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.composer.ComposerFactory;
import vig.core.vrengine.composer.RoadMap;
import vig.core.vrengine.composer.VDBOPT;
import vig.core.vrengine.dataengine.MediatorDatabaseService;

public class AntThreadLocal extends AntThread {

	private DBWrapper dbWrapper = null;
	public String query;
	public String dbtype;
	public String tablename;
	public String[] Items;
	public String[] ItemType;
	/**
	 * Rows per statement sent; the constructor replaces 1000 with VDBOPT's value for the cache
	 * database type and for whether LOB columns are present.
	 */
	private int dumpIncrement = 1000;
	private boolean hasBlobOrClob = false;
	private String[] extraValues = null;

	public AntThreadLocal(ComposerFactory composerFactory, DBWrapper wrapper,
			String squery, String tablename, String[] Items, String[] ItemType,
			String[] extraValues, int total, int start, int end) {

		this.CF = composerFactory;
		this.dbWrapper = wrapper;
		this.query = squery;
		this.tablename = tablename;
		this.Items = Items;
		this.ItemType = ItemType;
		this.extraValues = extraValues;

		this.total = total;
		this.start = start;
		this.end = end;

		// hasBlobOrClob is still false at this point, so this reduces to
		// SQLUtil.isBlobOrClob(ItemType).
		hasBlobOrClob = hasBlobOrClob ? hasBlobOrClob : SQLUtil
				.isBlobOrClob(ItemType);

		// The type comes from the cache database metadata, not from the source, and it shapes the
		// SQL that is written.
		this.dbtype = StringUtil.getCell(VigConfig.getCacheDBMeta(), 0);
		this.dumpIncrement = VDBOPT.getDumpIncrement(dbtype, hasBlobOrClob);
	}

	@Override
	public void runProcess() {
		// With no query or no items the method returns without calling endThread or setResult.
		if (StringUtil.isNullOrEmpty(this.query))
			return;
		if (this.Items == null || this.Items.length == 0)
			return;

		Connection conn = null;
		Statement stmt = null;
		// Shadows the field and ends up holding the last paged SQL, which goes into the road map.
		String query = null;
		ResultSet rs = null;

		ArrayList threadRS = null;

		boolean suc = false;

		try {
			conn = this.dbWrapper.getLocalSourceConnection();
			stmt = conn.createStatement();

			int totalTemp = 0;

			String[] tempRows;

			// length of the insert header; anything past it is pending values
			int maxRows = 0;
			int[] index = null;
			StringBuffer buf = new StringBuffer();
			maxRows = buf.length();

			if (AF.isPassThroughData()) {
				threadRS = new ArrayList();
				// In pass-through mode the first row is the column name list, followed by the data
				// rows.
				threadRS.add(this.Items);
			} else {
				index = SQLUtil.putBufferItemsUnit(buf, this.dbtype,
						this.tablename, this.Items);
				// maxRows records the header length, so setLength(maxRows) strips the pending
				// values back to the header alone.
				maxRows = buf.length();
			}

			LinkedList params = new LinkedList();
			while (true) {
				if (AF.isTerminated()) {
					suc = false;
					break;
				}
				int counter = AF.getCounter();
				if (counter == -1) {
					suc = false;
					break;
				}
				// If the unit were 1000, counter 2 would ask for indexes 2000 to 3000, adjusted
				// against start and end by CursorParser.
				int tempIndex = (counter)
						* ResourceUtil.BATCH.QUERY_RESULTSET_UNIT;

				query = this.dbWrapper.getLimitSQL(this.query, CursorParser
						.getRelativeFromIndex(tempIndex, this.start),
						CursorParser.getRelativeToIndex(tempIndex
								+ ResourceUtil.BATCH.QUERY_RESULTSET_UNIT,
								this.start, this.end));
				rs = stmt.executeQuery(query);
				totalTemp = 0;
				int uniti = 0;
				// params is replaced at each page start and each flush so that it only holds
				// values for the text now in buf.
				params = new LinkedList();
				while (rs.next()) {
					totalTemp++;
					uniti++;

					tempRows = new String[this.Items.length];
					// Result column i fills Items[i-1], so the query must select at least
					// Items.length columns in that order.
					for (int i = 1; i <= this.Items.length; i++) {
						tempRows[i - 1] = rs.getString(i);
					}
					if (AF.isPassThroughData()) {
						threadRS.add(tempRows);
					} else {

						// The separator is added only when a value already follows the header.
						if (buf.length() > maxRows) {
							buf.append(", ");
						}
						SQLUtil.putBufferValueUnit(buf, this.dbtype,
								this.tablename, this.Items, index, this.ItemType,
								tempRows, null, this.extraValues, params);

						// With an increment of 1000, a statement is sent after rows 1000, 2000 and
						// so on; a remainder is sent after the page.
						if (uniti == this.dumpIncrement) {
							if (buf.length() > maxRows) {
									MediatorDatabaseService.getInstance().update(
										buf.toString(), StringUtil.toArray3D(params));
							}
							uniti = 0;

							buf.setLength(maxRows);
							params = new LinkedList();
						}
					}

				}

				if (buf.length() > maxRows) {
						MediatorDatabaseService.getInstance().update(buf.toString(),
							StringUtil.toArray3D(params));
					buf.setLength(maxRows);
				}

				Ant_Dump_Record += totalTemp;
				AF.isUpToLeastDataSet(totalTemp);
				// A short page means the source is used up; a full page needs another counter, so
				// an exact multiple of the unit costs one extra, empty page.
				if (totalTemp < ResourceUtil.BATCH.QUERY_RESULTSET_UNIT) {
					suc = true;
					break;
				}
			}
		} catch (VIGException e) {
			System.out.println("PhysicalService AntThreadLocal:"
					+ this.tablename + " " + this.query);
			e.printStackTrace();
			AF.fillExpCollector(e);
		} catch (SQLException se) {
			se.printStackTrace();
			AF.fillExpCollector(se);
		} finally {

			// Rows read so far are handed over even when the work failed or stopped early.
			if (AF.isPassThroughData()) {
				AF.setResult(StringUtil.toArray2D(threadRS));
			}

			if (suc) {
				// The road map combines the wrapper's source with the last paged query that was
				// run.
				String[] roadMap = new RoadMap(this.dbWrapper.getDBSource(), query)
						.to2String();
				AF.endThread(roadMap);
			}
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException se) {
				AF.fillExpCollector(se);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException se) {
				AF.fillExpCollector(se);
			}
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException se) {
				AF.fillExpCollector(se);
			}
		}
	}
}

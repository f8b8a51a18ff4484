/*
 * Worker thread that drives a DataSourceDump over a connection taken from the dump's wrapper. Each
 * pass takes a batch counter from the shared AF coordinator, asks the dump to copy that batch, and
 * adds the row count to Ant_Dump_Record. It stops on termination or when the counter is -1, and
 * otherwise continues only while a batch returns 50000 or more rows. Only a normal exit from the
 * loop reports the dump's road map through endThread.
 */
package vig.core.physicsservice.wrapper;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import vig.core.threadpool.AntThread;

public class AntThreadDump extends AntThread {
	public DataSourceDump DSD = null;

	public AntThreadDump(DataSourceDump dump, int total, int start, int end) {
		this.DSD = dump;
		this.total = total;
		this.start = start;
		this.end = end;
	}

	@Override
	public void runProcess() {
		if (DSD == null)
			return;
		Connection conn = null;
		Statement stmt = null;
		boolean success = false;
		try {
			conn = DSD.wrapper.getLocalSourceConnection();
			stmt = conn.createStatement();

			int count;
			do {
				if (AF.isTerminated()) {
					// Returning here still runs the finally block, but success stays false, so
					// endThread is not called.
					return;
				}
				int ThreadCount = AF.getCounter();
				if (ThreadCount == -1) {
					return;
				}

				count = DSD.Dump(stmt, ThreadCount, total, start, end);
				// A negative count is not added to the record total.
				if (count >= 0) {
					Ant_Dump_Record += count;
				}
				if (count > 0) {
					AF.isUpToLeastDataSet(count);
				}
				// a full batch means more rows may remain
			} while (count >= 50000);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Errors go to AF's collector instead of being thrown; the statement and connection
			// are still closed.
			AF.fillExpCollector(e);
		} finally {
			if (success) {
				AF.endThread(DSD.getRoadMap());
			}
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException se) {
				AF.fillExpCollector(se);
			}
		}
	}
}

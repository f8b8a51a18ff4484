/*
 * Wraps table access through a session container, using two handles that init binds: rd for reads
 * and rdM for writes. The table encodings for the handles come from GateWay and GateWayMaster for
 * the current cid and tablename. Insert, update and delete go through rdM, and when the
 * Synchronizer reports the table via synTable, the data is first handed to it with an operation
 * code. Reads go through rd and leave the row total in a shared field that getTotal returns.
 * setEnv or setSessionContainer must run first, because both call init, which creates the
 * synchronizer and binds the handles every other method uses.
 */
package vig.library.AbstractObject;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.ResultData;
import vig.core.util.StringUtil;
import vig.library.synchronize.Synchronizer;
import vig.library.systemdeploy.runtime.GateWay;
import vig.library.systemdeploy.runtime.GateWayMaster;

public class AbstractArray {

	public String appName = "vig";
	public String cid = null;
	public String tablename = null;
	/**
	 * Handle returned by SC.bind for the read table encoding; -1 until init binds it.
	 */
	public int rd = -1;
	/**
	 * Handle bound to the master table encoding; every insert, update and delete writes through
	 * it.
	 */
	public int rdM = -1;
	public SessionContainer SC = null;

	/**
	 * Row total of the most recent getArray call, or 0 when that read returned null or after
	 * refresh.
	 */
	int total = 0;

	private Synchronizer synchronizer = null;

	public void setEnv(String _appName, String _cid, String _tablename)
			throws VIGException {

		this.appName = _appName;
		this.cid = _cid;
		this.tablename = _tablename;

		init();
	}

	public void setSessionContainer(SessionContainer _sessionContainer)
			throws VIGException {

		this.SC = _sessionContainer;

		init();

	}

	/**
	 * Each call builds a new synchronizer and binds both handles again. An SC set through
	 * setSessionContainer is kept; only a null SC falls back to the system session container.
	 */
	public void init() throws VIGException {
		try {
			synchronizer = new Synchronizer(appName);
			synchronizer.setCid(cid);

			String tableEncode = GateWay.getInstance(appName).getTableEncode(
					cid, tablename);
			String masterTableEncode = GateWayMaster.getInstance(appName)
					.getTableEncode(cid, tablename);
			if (SC == null) {
				SC = RuntimeSystem.getSystemSessionContainer();
			}
			rd = SC.bind(tableEncode);
			rdM = SC.bind(masterTableEncode);

		} catch (VIGException e) {
			// A VIGException is printed and passed on to the caller.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Because SC is cleared before init, init binds against the system session container, even if
	 * setSessionContainer supplied a different one. Failures are only printed, so callers get no
	 * exception.
	 */
	public void refresh() {

		try {
			synchronizer = null;
			SC.unbind(rd);
			SC.unbind(rdM);
			total = 0;
			SC = null;
			init();
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}

	public void startTransaction() {
		SC.startTransaction();
	}

	public void endTransaction() {
		SC.endTransaction();
	}

	public void endTransaction(boolean commit) {
		SC.endTransaction(commit);
	}

	/**
	 * A negative return from the container means the write failed and gives false; mem chooses
	 * writeMem over writeBatch. Synchronization with operation code 1 happens before the write,
	 * whatever the write's result.
	 */
	public boolean insertObject(String[][] pairs, boolean mem) throws VIGException {
		if (synchronizer.synTable(tablename)) {
			synchronizeTable(1, StringUtil
					.clone(pairs), null);
		}
		if(mem) {
			if (SC.writeMem(rdM, pairs) < 0) {
				return false;
			}
		} else {
			if (SC.writeBatch(rdM, pairs) < 0) {
				return false;
			}
		}
		return true;
	}

	public boolean insertObject(String[][] pairs) throws VIGException {
		if (synchronizer.synTable(tablename)) {
			synchronizeTable(1, StringUtil
					.clone(pairs), null);
		}
		// Same as the other inserts, but through the container's plain write call.
		if (SC.write(rdM, pairs) < 0) {
			return false;
		}
		return true;
	}

	public boolean insertObjectBatch(String[][] pairs) throws VIGException {
		if (synchronizer.synTable(tablename)) {
			synchronizeTable(1, StringUtil
					.clone(pairs), null);
		}
		if (SC.writeBatch(rdM, pairs) < 0) {
			return false;
		}
		return true;
	}

	public boolean insertObjectMem(String[][] pairs) throws VIGException {
		if (synchronizer.synTable(tablename)) {
			synchronizeTable(1, StringUtil
					.clone(pairs), null);
		}
		if (SC.writeMem(rdM, pairs) < 0) {
			return false;
		}
		return true;
	}


	public String[][] getArray() throws VIGException {
		return getArray(null, null, null, null, null, 1, -1);
	}

	public String[][] getArray(String where) throws VIGException {
		return getArray(null, where, null, null, null, 1, -1);
	}

	public String[][] getArray(String where, String orderBy)
			throws VIGException {
		return getArray(null, where, null, null, orderBy, 1, -1);
	}

	public String[][] getArray(String where, String groupBy, String having)
			throws VIGException {
		return getArray(null, where, groupBy, having, null, 1, -1);
	}

	public String[][] getArray(String[] desiredKeys, String where)
			throws VIGException {
		return getArray(desiredKeys, where, null, null, null, 1, -1);
	}

	public String[][] getArray(String[] desiredKeys, String where,
			String orderBy, int startPos, int RecordNumber) throws VIGException {
		return getArray(desiredKeys, where, null, null, orderBy, startPos,
				RecordNumber);
	}

	/**
	 * Every getArray overload ends here; the defaults are startPos 1 and RecordNumber -1. Besides
	 * returning the rows, it overwrites total, so getTotal reflects only the latest read.
	 */
	public String[][] getArray(String[] desiredKeys, String where,
			String groupBy, String Having, String OrderBy, int startPos,
			int RecordNumber) throws VIGException {
		ResultData resultData = SC.readResult(rd,
				desiredKeys, where, groupBy, Having, OrderBy, false, startPos,
				RecordNumber);
		total = (resultData != null) ? resultData.getTotal() : 0;
		return (resultData != null) ? resultData.getRtnValue() : null;
	}

	public int updateObject(String[][] pairs, String where)
			throws VIGException {
		// Null or empty pairs return 0 before either the synchronizer or the container is called.
		if (pairs == null || pairs.length == 0) {
			return 0;
		}
		if (synchronizer.synTable(tablename)) {
			synchronizeTable(3, StringUtil
					.clone(pairs), where);
		}
		return SC.update(rdM, pairs, where);
	}

	public int deleteObject(String where) throws VIGException {
		if (synchronizer.synTable(tablename)) {
			synchronizeTable(2, null, where);
		}

		return SC.delete(rdM, where);
	}

	public int getTotal() {
		return total;
	}

	// operation: 1 insert, 2 delete, 3 update
	private void synchronizeTable(int operation, String[][] pairs, String where) {

		if (synchronizer == null) {
			return;
		}

		// The table, operation code, pairs and where clause are set first, and synchronize then
		// acts on them, so these two calls must stay in this order.
		synchronizer.setEnv(tablename, operation, pairs, where);
		synchronizer.synchronize();

	}

}

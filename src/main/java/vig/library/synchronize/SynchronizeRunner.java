/*
 * Pushes a change to one table out to mapped target tables and, optionally, to other nodes. A head
 * runner collects sub-runners through setSRList, and start runs them either on the thread pool or
 * inline, depending on the AsynchronizedData setting; run then drains the list in order. Each
 * sub-runner that has a table name and a non-negative type first forwards its raw data to other
 * nodes when objectTable is "*". It then walks the pair blocks headed by its table whose class
 * cell is empty or names its own class, remaps columns with mapValues and sends the result to each
 * target through NodeService.
 */
package vig.library.synchronize;

import java.util.ArrayList;
import java.util.List;

import vig.core.SessionContainer;
import vig.core.communityservice.NodeLoader;
import vig.core.communityservice.NodeService;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.runtime.GateWayMaster;

public class SynchronizeRunner implements Runnable {
	private String appName = null;
	private String tableName = null;
	private String objectTable = null;//若objectTable=="*",同步其它节点，否则不同步
	private int syncType = -1;
	private String[][] data = null;
	private String condition = null;
	private String[] otherNodes = null;
	private String cid = Encode.getNewDecode(0, Encode.CommunityFlag);
	private SessionContainer sessionContainer = null;
	private List<SynchronizeRunner> subRunners = null;
	private String[][][] synArray = null;

	public void setSynArray(String[][][] synArray) {
		this.synArray = synArray;
	}

	public void setObjectTable(String objectTable) {
		this.objectTable = objectTable;
	}

	/**
	 * Only types 1, 2 and 3 are accepted; any other value leaves the earlier environment,
	 * including a syncType of -1, so run skips this runner.
	 */
	public void setEnv(String tableName, int type, String[][] data,
					   String condition) {
		if (1 == type ||
				2 == type || 3 == type) {
			this.tableName = tableName;
			this.syncType = type;
			this.data = data;
			this.condition = condition;
		}
	}

	/**
	 * It locks the same object as run, so adds wait while the head runner drains its list.
	 */
	public synchronized void setSRList(SynchronizeRunner runner) {
		if (subRunners == null) {
			subRunners = new ArrayList<SynchronizeRunner>();
		}
		subRunners.add(runner);
	}

	public SynchronizeRunner getSR(int i) {
		return subRunners.get(i);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void start() {
		if (ResourceUtil.Synchronize.AsynchronizedData) {
			ThreadPool.getInstance().run(this);
		} else {
			run();
		}
	}

	public synchronized void run() {
		if (subRunners == null ||
				subRunners.size() == 0)
			return;
		SynchronizeRunner runner = null;
		// each runner is taken from the head of the list and removed once processed
		while (0 < subRunners.size()) {
			runner = subRunners.get(0);
			if (null != runner) {
				if (!StringUtil.isNullOrEmpty(runner.tableName) &&
						runner.syncType >= 0 && runner.initSession()) {
					runner.syncToOtherNodes();

					if (runner.synArray != null && runner.synArray.length != 0) {
						int j = 0;
						String[][] as = null;
						String[] temps = null;
						String targetTable = null;
						for (j = 0; j < runner.synArray.length; j++) {
							as = runner.synArray[j];
							if (null == as || as.length == 0) {
								continue;
							}
							// Row 0 of each block is its header: cell 0 is the source table, 1 the
							// target table, 2 an encoded list of key fields and 3 an optional
							// runner class name.
							temps = StringUtil.getRow(as, 0);
							if (!StringUtil.isEqualIgnoreCase(runner.tableName,
									StringUtil.getCell(temps, 0))) {
								continue;
							}

							String runnerClass = StringUtil.trim(StringUtil.getCell(temps, 3));
							if (!StringUtil.isNullOrEmpty(runnerClass) &&
									!runner.getClass().getName().equals(runnerClass))
								continue;

							targetTable = StringUtil.trim(StringUtil.getCell(temps, 1));
							// A "*" target only marks the table for node-wide sync, which
							// syncToOtherNodes handles, so no table copy is made here.
							if (StringUtil.isEqualIgnoreCase(targetTable, "*"))
								continue;
							// A target that is not already a resource-encoded name is resolved
							// through the gateway, and blocks whose name still fails the check are
							// skipped.
							if (!Encode.isEncode(targetTable, Encode.resourceFlag)) {
								targetTable = runner.lookupDefinedTable(null, runner.cid,
										targetTable);
							}
							if (!Encode.isEncode(targetTable, Encode.resourceFlag)) {
								continue;
							}
							as = StringUtil.cutRow(as, 0);
							String[] targetFieldDatas = MetaDataEncode.decode1DArray(
									StringUtil.trim(StringUtil.getCell(temps, 2)), ",");
							if (null != targetFieldDatas && targetFieldDatas.length > 0) {
								// For inserts with key fields, each mapped data row is sent as an
								// update: the key columns become an AND condition for that row and
								// are then removed from the data. For example, key "id" and a row
								// with id 7 give a condition built from id and 7, plus an update
								// of the other columns.
								if (runner.syncType == ResourceUtil.RESOURCEOP.INSERT_OPERATION) {
									String[][] data2 = runner.mapValues(as, targetTable);
									if (null == data2 || data2.length == 0)
										continue;
									// destCids is indexed by data row, so entry 0, the title row,
									// stays null.
									String[] destCids = new String[data2.length];
									for (int k = 0; k < targetFieldDatas.length; k++) {
										String tFD = StringUtil.getCell(targetFieldDatas, k);
										int index = 0;
										if ((index = StringUtil.getIndexIgnoreCase(StringUtil.getRow(data2,
												0), tFD)) < 0) {
											continue;
										}
										for (int m = 1; m < data2.length; m++) {
											destCids[m] = SQLUtil.andCondition(destCids[m],
													SQLUtil.composeSQL(SQLUtil.getItemSign(null, tFD),
															StringUtil.getCell(data2,
																	m, index)));
										}
										// Cutting the key column shifts later columns left, which
										// is why each next key's index is looked up again in the
										// new title row.
										data2 = StringUtil.cutColumn(data2, index);
									}
									for (int m = 1; m < data2.length; m++) {
										NodeService.synchronizeNodeData(targetTable,
												new String[][]{data2[0],
														data2[m]},
												ResourceUtil.RESOURCEOP.UPDATE_OPERATION,
												StringUtil.getCell(destCids, m));
									}
									continue;
								} else if (runner.syncType == ResourceUtil.RESOURCEOP.DELETE_OPERATION) {
									continue;
								}
							}
							// This is reached for other types, or when the block lists no key
							// fields; the runner's condition is first rewritten from source to
							// target names.
							NodeService.synchronizeNodeData(targetTable,
									runner.mapValues(as, targetTable),
									runner.syncType,
									runner.buildCondition(as, runner.condition));
						}
					}
				}
				// Clearing the type and data after processing means a reused runner is skipped
				// until setEnv is called again.
				runner.syncType = -1;
				runner.data = null;
				runner.condition = null;
			}
			subRunners.remove(0);
		}

	}

	/**
	 * Drops every queued sub-runner without processing it; the next setSRList starts a new list.
	 */
	public void clear() {
		if (subRunners == null)
			return;
		while (0 < subRunners.size()) {
			subRunners.remove(0);
		}
		subRunners = null;
	}

	/**
	 * Fetches the system session container once and caches it; a failure is printed and reported
	 * as false, so run skips this runner.
	 */
	private boolean initSession() {
		if (sessionContainer == null) {
			try {
				sessionContainer = RuntimeSystem.getSystemSessionContainer();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends the unmapped data, type and condition to each other node that passes Encode.isNode.
	 * For each node, the table name is resolved unless it is already resource-encoded, and nodes
	 * where resolution fails or throws are skipped.
	 */
	private void syncToOtherNodes() {
		if (!StringUtil.isEqualIgnoreCase(objectTable, "*")) {
			return;
		}
		otherNodes = NodeLoader.getInstance().getOtherNode();
		if (otherNodes == null || otherNodes.length == 0)
			return;
		String nodeAddr = null;
		String table = null;
		for (int i = 0; i < otherNodes.length; i++) {
			nodeAddr = otherNodes[i];
			if (!Encode.isNode(nodeAddr))
				continue;
			try {
				table = tableName;
				table = Encode.isEncode(tableName, Encode.resourceFlag) ? table : lookupDefinedTable(nodeAddr, cid, tableName);
				if (!Encode.isEncode(table, Encode.resourceFlag)) {
					continue;
				}
			} catch (Exception e) {
				continue;
			}
			NodeService.synchronizeNodeData(table,
					data,
					syncType,
					condition);
		}
	}

	/**
	 * Copies the data and renames its title row to target fields using the source/target pairs in
	 * result. Columns whose title has no pair are cut, and superCutCount tracks the resulting
	 * shift in column positions. A title with several pairs has its column duplicated once for
	 * each extra pair. For example, titles [a,b,c] with pairs a->x, c->y and c->z give titles
	 * [x,y,z], with b dropped.
	 */
	private String[][] mapValues(String[][] result,
								 String prefix) {
		if (result == null || result.length == 0)
			return mappingValue(data);

		if (data == null || data.length == 0)
			return null;
		// Array clone copies only the outer array, so rows stay shared with the field; row 0 is
		// replaced below rather than written into.
		String[][] data = this.data.clone();
		String[] titleRow = StringUtil.getRow(data, 0);
		if (titleRow == null || titleRow.length == 0)
			return null;
		String[] titleColumn = StringUtil.getColumn(result, 0);
		String[] valueColumn = StringUtil.getColumn(result, 1);
		int index = 0;
		String[] superCutItems = null;
		int superCutCount = 0;

		for (int j = 0; j < titleRow.length; j++) {
			if ((index = StringUtil.getIndexIgnoreCase(titleColumn,
					StringUtil.getCell(titleRow, j))) < 0) {//do not define in result ,cut
				data = StringUtil.cutColumn(data, j - superCutCount);
				superCutCount++;
				continue;
			}

			int count = 0;
			for (int i = 0; i < titleColumn.length; i++) {
				if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(titleColumn, i),
						StringUtil.getCell(titleRow, j))) {
					count++;
					superCutItems = StringUtil.appendToArray(superCutItems,
							StringUtil.getCell(valueColumn, i));
					if (count > 1) {//repetition title
						data = StringUtil.parallelToArray(data, StringUtil.getColumn(data, j - superCutCount),
								j - superCutCount + 1);
						superCutCount--;
					}
				}
			}
		}
		data[0] = superCutItems;
		return mappingValue(data);
	}

	/**
	 * Returns its input unchanged; a subclass named in a header's runner-class cell can override
	 * it to transform the mapped values.
	 */
	public String[][] mappingValue(String[][] data) {
		return data;
	}

	/**
	 * Rewrites the condition through a FilterFactory loaded with the source and target field
	 * columns. An empty condition is returned as is, and any exception leaves the original
	 * condition.
	 */
	private String buildCondition(String[][] values, String cd) {
		if (StringUtil.isNullOrEmpty(cd))
			return cd;
		ConditionFactory cc = null;
		FilterFactory ff = null;
		try {
			ff = new FilterFactory();
			ff.setFilterToAttributeType(FilterFactory.toAlias);
			ff.setSegment("Where");
			ff.setEnv(StringUtil.getColumn(values, 0),
					StringUtil.getColumn(values, 1));
			cc = new ConditionFactory(cd);
			cd = cc.getConditionClause(ff);
		} catch (Exception e) {
		}
		return cd;
	}

	/**
	 * Asks the application's gateway for the defined table name, with destCid null for the local
	 * node; errors are printed and give null.
	 */
	private String lookupDefinedTable(String destCid, String realCid, String rawTableName) {
		String respond = null;
		try {
			respond = GateWayMaster.getInstance(appName).getDefinedTable(destCid,
					realCid,
					rawTableName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respond;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}

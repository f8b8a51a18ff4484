/*
 * Serves reads and writes of virtual resources looked up by vid in the shared RDKeeper. Each call
 * checks the descriptor's ACL, clones the descriptor and locks the shared one, and builds queries
 * and parameters on the clone. Basic resources go straight to BasicServiceFrontier. Composed
 * resources are built by a ComposerFactory and read from its mediator database, in some modes by
 * polling a graph that a DataEngineDaemon executes in the background. A one-cell flag array passes
 * through the lock helpers, so whichever path unlocks first marks it and later catch and finally
 * blocks skip the second unlock.
 */
package vig.core.vrengine.dataengine;

import vig.core.acmanager.ACLManager;
import vig.core.exception.DataEngineException;
import vig.core.exception.VIGException;
import vig.core.memstore.MemStoreFactory;
import vig.core.sessioncontainer.ResultData;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.threadpool.ThreadUtil;
import vig.core.util.CursorParser;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.composer.ComposerFactory;
import vig.core.vrengine.composer.LockToken;
import vig.core.vrengine.composer.RoadMap;
import vig.core.vrengine.composer.VDBOPT;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.query.QueryFactory;
import vig.core.vrengine.structure.RDFactory;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;

public class DataEngine {

	/**
	 * Process-wide descriptor registry; every vid lookup in this class goes through it.
	 */
	private RDKeeper rdKeeper = RDKeeper.getInstance();
	/**
	 * Passed to getToken and releaseRemainVR on each composed read, and to LockToken by
	 * lockExcludeVR and releaseExcludeVR; it stays null until setExcludeVR is called.
	 */
	private String[] excludeVR = null;
	/**
	 * Real-time reading is asked of the composer only when this is true and the global setting or
	 * the no-where-clause rule also asks for it.
	 */
	private boolean realTime = true;

	public void setRealTime(boolean isRealTime) {
		realTime = isRealTime;
	}

	public void setExcludeVR(String[] excludeVR) {
		this.excludeVR = excludeVR;
	}

	/**
	 * Plain read that locks with update set to false and returns only the row array.
	 */
	public String[][] read(String vid, ReadParams rp) throws VIGException {
		return read(vid, rp, false);
	}

	public String[][] read(String vid, ReadParams rp, boolean update) throws VIGException {
		ResultData rd = readResult(vid, rp, update);
		return rd.getRtnValue();
	}

	public ResultData readResult(String vid, ReadParams rp) throws VIGException {
		return readResult(vid, rp, false);
	}

	/**
	 * The update flag goes to rd.lock and rd.unlock, so it picks the lock mode held while the
	 * query is prepared; an unknown vid or a failed read check (type 0) throws before any lock is
	 * taken.
	 */
	public ResultData readResult(String vid, ReadParams rp, boolean update) throws VIGException {
		ResourceDescriptor rd = rdKeeper.getRD(vid);
		if (rd == null) {
			System.out.println("DataEngine: Read Error, maybe " + vid + " has been unbound.");
			throw new DataEngineException(DataEngineException.VIRTUAL_READ,
					"RD找不到:" + vid,
					"read", "VirtualDatabaseEngine");
		}
		ACLManager acl = rd.getACLManager();
		if (!acl.authChecked(0)) {
			throw new DataEngineException(DataEngineException.AC_READ,
					"无权访问该资源！", "read", "VirtualDatabaseEngine");
		}
		// 在此处做一个拷贝
		ResourceDescriptor _rd = (ResourceDescriptor) rd.clone();
		// Parameters and queries are built on the clone, while locking, the stored total and the
		// basic-service read use the shared descriptor.
		RDFactory rdFactory = new RDFactory(_rd);
		QueryFactory qryFactory = new QueryFactory(_rd);
		Query query = null;
		String[] flag = null;
		try {
			flag = lockResource(rd, update);

			rdFactory.setReadParams(rp);
			// Read after the read parameters are applied, so setTotal below records the total
			// together with this request's where clause.
			String whereClause = _rd.getWhereClause();

			long t1 = -1;
			long t2 = -1;
			String[][] result = null;
			if (rd.isBasicVR()) {
				query = qryFactory.getBasicQuery();
				//BasicService访问，提前释放锁
				unlockResource(rd, update, flag);

				// Only the basic-service call is timed; this duration replaces the time in the
				// road map below.
				t1 = System.currentTimeMillis();
				result = BasicServiceFrontier.readFromBasicService(rd, query);

				t2 = System.currentTimeMillis();
			} else {
				// The composed path releases the lock itself through flag once its composer is
				// built.
				result = composeQueryResult(rd, _rd, update, flag);
			}
			PackageUtil pu = new PackageUtil(result);
			rd.setTotal(pu.getTotal(), whereClause);
			String[] roadMap = pu.getRoadMap();

			// For basic resources the road map is given this vid and the basic-service duration;
			// an empty road map is passed on as null.
			if (rd.isBasicVR()) {
				String vid_t = rd.getVid();
				//路线图的时间记录BasicService的读取耗时
				long duration = t2 - t1;
				if (roadMap != null && roadMap.length != 0) {
					RoadMap rm = RoadMap.toObject(roadMap);
					rm.setVid(vid_t);
					rm.setDuringTime(TimeCycle.getDuringTime(duration));
					roadMap = rm.to2String();
				} else {
					roadMap = null;
				}
			}
			ResultData rsData = new ResultData(pu.getTotal(),
					pu.getResult(), pu.getExpCollector(), roadMap);
			return rsData;
		} catch (VIGException e) {
			// flag is still F only if the failure came before any early unlock, so the lock is
			// freed here and the finally block then skips it.
			if (!isReleased(flag))
				unlockResource(rd, update, flag);
			throw e;
		} catch (Exception e) {
			if (!isReleased(flag))
				unlockResource(rd, update, flag);
			e.printStackTrace();
			// Any non-VIG failure is wrapped as a VIRTUAL_READ error that carries the original
			// message.
			throw new DataEngineException(DataEngineException.VIRTUAL_READ,
					e.getMessage(), "readResult", "DataEngine");
		} finally {
			if (!isReleased(flag))
				unlockResource(rd, update, flag);
		}
	}

	/**
	 * Takes the descriptor lock and returns a fresh one-cell flag set to F; callers pass this same
	 * array to unlockResource and isReleased.
	 */
	private String[] lockResource(ResourceDescriptor rd, boolean update) {
		rd.lock(update);
		String[] flag = new String[]{"F"};
		return flag;
	}

	private void unlockResource(ResourceDescriptor rd, boolean update,
			String[] flag) {
		rd.unlock(update);
		// Marking T after unlocking lets later cleanup see the lock as released and not unlock
		// again.
		flag[0] = "T";
	}

	private boolean isReleased(String[] flag) {
		// True only when cell 0 equals T; any other value counts as still locked.
		boolean result = StringUtil.isEqual(StringUtil.getCell(flag, 0), "T");
		return result;
	}

	/**
	 * Builds the composer on _rd while rd is locked, releases that lock through flag as soon as
	 * construction is done, reads from the composer's mediator database, merges the composer's PT
	 * data, and packages total, exceptions and road map.
	 */
	private String[][] composeQueryResult(ResourceDescriptor rd,
			ResourceDescriptor _rd, boolean update, String[] flag) throws VIGException {
		ComposerFactory compFactory = null;
		String[][] result = null;
		try {
			compFactory = new ComposerFactory(_rd);
			//获取实时缓冲机制的状态
			boolean rtMode = VDBOPT.getRealtimeMode();
			// A negative index from getRelativeToIndex(-1) forces real-time mode even when the
			// global setting is off.
			if (_rd.getRelativeToIndex(-1) < 0) {
				//无where语句，则采用实时机制
				rtMode = true;
			}
			//如果用户设为实时则采用实时模式~~ 默认模式
			if (rtMode && realTime) {
				//利用合成树的构造来取出当前的Query是否需要走实时性~~
				compFactory.setRealTime(rtMode);
			}

			//设置线程模式
			compFactory.setThreadMode(true);
			//取token
			compFactory.getToken(excludeVR);

			long t1 = 0, t2 = 0;
			int fromIndex = -1;
			Query query = null;
			// Graph-try mode unlocks right after constructGraph and lets a DataEngineDaemon run
			// executeGraph while this thread polls for partial results.
			if (VDBOPT.isGraphTryMode()) {
				//graph try模式
				compFactory.constructGraph();
				//提前释放资源锁
				unlockResource(rd, update, flag);
				query = selectQuery(compFactory);
				//启动GraphDaemon进程设置当前的错误`警告信息
				DataEngineDaemon.start(compFactory);
				boolean graphRunning = true;
				//当前的Query需要查询的结果集没有取够
				try {
				// Polls every 500 ms; mustToExitTry is checked before the read, so a failure found
				// in this round still gets one last read before the loop ends.
				while (true) {
					//休眠500ms
					ThreadUtil.threadsleep(500L);
					//首先判断是否存在关于组合树的执行错误，此方法必须放在取数据之前!
					boolean mustExit = compFactory.mustToExitTry();
					//没有异常信息，则继续尝试执行Graph
					if (!mustExit) {
						//启动自动刷新检测~
						compFactory.tryExecuteGraph();
					}
					// adjustFromIndex runs only in the first round, because later rounds would see
					// the from index already reset to 0 and lose the requested start.
					fromIndex = (fromIndex == -1) ? adjustFromIndex(compFactory, query, fromIndex) : fromIndex;
					t1 = System.currentTimeMillis();
					result = compFactory.getMediatorDatabaseService()
							.readFromMediatorService(query);
					t2 = System.currentTimeMillis();
					//检测这里得到的结果是否满足
					if (!mustExit) {
						// Stops once the query is null or the rows read cover the window. For
						// example, fromIndex 10 and toIndex 30 need 20 rows without PT data, but
						// with PT data the from index was reset to 0, so 30 rows are needed. A
						// negative toIndex never meets this, and the loop runs until mustToExitTry
						// is true.
						if ((query == null) || ((query.getToIndex() >= 0)
								&& (PackageUtil.getDataLength(result)
								>= query.getToIndex()
								- (query.getFromIndex() < 0 ? 0
								: query.getFromIndex())))) {
							//停止自己的缓冲线程
							compFactory.terminateExecuteGraph();
							compFactory.clearExecuteGraph();
							graphRunning = false;
							break;
						} else {
							continue;
						}
					} else {
						//无需再执行后面的缓冲~~因为以及有异常出现
						compFactory.terminateExecuteGraph();
						compFactory.clearExecuteGraph();
						graphRunning = false;
						break;
					}
				}//end while true
				} finally {
					// Stops and clears the graph when the loop was left by an exception and not by
					// a break.
					if (graphRunning) {
						compFactory.terminateExecuteGraph();
						compFactory.clearExecuteGraph();
					}
				}
			} else {
				//正常模式
				//优化性能,可以提前释放资源的Lock
				if (VDBOPT.isGraphMode()) {
					compFactory.constructGraph();
					compFactory.executeGraph();
				} else {
					compFactory.construct();
				}
				unlockResource(rd, update, flag);
				query = selectQuery(compFactory);
				//得到from值
				fromIndex = adjustFromIndex(compFactory, query, fromIndex);
				t1 = System.currentTimeMillis();
				result = compFactory.getMediatorDatabaseService()
						.readFromMediatorService(query);
				t2 = System.currentTimeMillis();
			}

			//释放剩余的VR
			compFactory.releaseRemainVR(excludeVR);

			PackageUtil pu = new PackageUtil(result);
			String[][] rs = pu.getResult();
			//合并PT数据后重新排序并截取结果集
			if ((compFactory.getPTDataLength() > 0) && (query != null)) {
				rs = StringUtil.sort(StringUtil.appendToArray(rs, compFactory
						.getPTData(), 1),
						compFactory.getOrderIndex(), compFactory.getOrderType(),
						compFactory.getOrderSort(), 1);
				//恢复原来的fromIndex
				if (fromIndex != -1) {
					query.setFromIndex(fromIndex);
				}
				// Slices only when CursorParser reports that the from/to pair does not select the
				// whole result set.
				boolean needPart = !CursorParser.queryAllResultSet(query.getFromIndex(),
						query.getToIndex());
				if (needPart) {
					//从中间取数据~~~
					rs = StringUtil.getSubArray(rs, 1,
							query.getFromIndex(), query.getToIndex(), true);
				}
			}

			// The total counts mediator rows plus PT rows; exception lists are joined with the
			// composer's entries first.
			int total = pu.getTotal() + compFactory.getPTDataLength();
			String[][] expCollector = StringUtil.appendToArray(
					compFactory.getExpCollector(), pu.getExpCollector());
			String[] roadMap = compFactory.getRoadMap(true);
			String[] roadMap2 = pu.getRoadMap();
			long during = t2 - t1;
			// When the package carries its own road map, its SQL is put in front of the composer's
			// road map.
			if (roadMap2 != null && roadMap2.length != 0) {
				RoadMap rm1 = RoadMap.toObject(roadMap);
				RoadMap rm2 = RoadMap.toObject(roadMap2);
				rm2.setDuringTime(TimeCycle.getDuringTime(during));
				rm1.preAppendSQL(rm2.getSQL());
				roadMap = rm1.to2String();
			}
			pu = new PackageUtil(rs, total, expCollector, roadMap);
			return pu.getPackage();
		} catch (VIGException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataEngineException(DataEngineException.VIRTUAL_READ, e
					.getMessage(), "getComposedQueryResult", "DataEngine");
		} finally {
			if (compFactory != null) {
				compFactory.releaseRemainVR(excludeVR);
			}
		}
	}

	//适当的调整出来一个fromIndex
	private int adjustFromIndex(ComposerFactory compFactory, Query query, int fromIndex) {
		if ((compFactory.getPTDataLength() > 0) && (query != null)) {
			fromIndex = query.getFromIndex();
			query.setFromIndex(0);
		}
		return fromIndex;
	}

	/**
	 * Defaults to the user-composed query; when the top VR is not effective, dontToConstructTopVR
	 * is checked before topVRSubSQL and wins.
	 */
	private Query selectQuery(ComposerFactory compFactory) throws VIGException {
		Query query = compFactory.getUserComposedQuery();
		if (!compFactory.isEffectiveTopVR() && compFactory.dontToConstructTopVR()) {
			query = compFactory.getComposedQuery();
		} else if (!compFactory.isEffectiveTopVR() && compFactory.topVRSubSQL()) {
			query = compFactory.getTopVRSubSQL();
		}
		return query;
	}

	/**
	 * Takes the LockToken tokens for excludeVR; pair each call with releaseExcludeVR.
	 */
	public void lockExcludeVR() {
		LockToken.getInstance().getToken(excludeVR);
	}

	public void releaseExcludeVR() {
		LockToken.getInstance().releaseToken(excludeVR);
	}

	public int write(String vid, WriteParams wp) throws VIGException {
		return write(vid, wp, false);
	}

	/**
	 * Uses the session ID as the lookup key and returns -1 when nothing is bound; otherwise
	 * MemStoreFactory writes under the descriptor's vid.
	 */
	public int writeMem(String sessionID, WriteParams wp, boolean update)
			throws VIGException {
		String vid = sessionID;
		ResourceDescriptor rd = rdKeeper.getRD(vid);
		if (rd == null) {
			return -1;
		}
		return MemStoreFactory.toMem(sessionID, rd.getVid(), wp);
	}

	/**
	 * Same lookup as writeMem; an unbound session is a silent no-op.
	 */
	public void closeMem(String sessionID) throws VIGException {
		String vid = sessionID;
		ResourceDescriptor rd = rdKeeper.getRD(vid);
		if (rd == null) {
			return;
		}
		MemStoreFactory.close(sessionID, rd.getVid());
	}

	/**
	 * An unknown vid throws, a non-basic resource returns -1 before any permission check, and the
	 * write type in wp is the permission that is checked.
	 */
	public int write(String vid, WriteParams wp, boolean needUpdate) throws VIGException {

		ResourceDescriptor rd = rdKeeper.getRD(vid);
		if (rd == null) {
			System.out.println("DataEngine: Write Error, maybe " + vid + " has been unbound.");
			throw new DataEngineException(DataEngineException.VIRTUAL_WRITE,
					"RD找不到:" + vid,
					"write", "VirtualDatabaseEngine");
		}
		int result = -1;
		if (!rd.isBasicVR()) {
			return -1;
		}
		ACLManager acl = rd.getACLManager();
		int writeType = wp.writeType;
		if (!acl.authChecked(writeType)) {
			throw new DataEngineException(
					DataEngineException.AC_WRITE,
					rd.getVid() + ",无权写该资源！", "write",
					"VirtualDatabaseEngine");
		}

		ResourceDescriptor _rd = (ResourceDescriptor) rd.clone();
		RDFactory rdFactory = new RDFactory(_rd);
		QueryFactory qryFactory = new QueryFactory(_rd);
		String[] flag = null;
		try {
			//lock掉这个资源
			flag = lockResource(rd, needUpdate);

			// A dump import is written in one call, and the lock is released before the
			// basic-service write.
			if (writeType == ResourceUtil.RESOURCEOP.DUMP_IMPORT) {
				rdFactory.setWriteParams(wp);
				Query query = qryFactory.getBasicQuery();
				//优化资源占用策略~提前解锁
				unlockResource(rd, needUpdate, flag);
				result = BasicServiceFrontier.writeToBasicService(rd, query);
				return result;
			}

			WriteParams wpTemp = null;
			int length = wp.getWriteLength();
			// Several records each get their own WriteParams built from the cursor record; records
			// that fail checkWriteParams are skipped, so the result is that of the last written
			// record, or -1 if none was written.
			if (writeType == ResourceUtil.RESOURCEOP.DELETE_OPERATION) {
				//此写类型只写一次
				length = 1;
			}
			for (int i = 0; i < length; i++) {
				if (length > 1) {
					wp.setCursor(i);
					wpTemp = new WriteParams(writeType, wp.getItems(), wp.getCursorRecord(), null);
				} else {
					wpTemp = wp;
				}
				//检测写参数是否合法
				boolean isContextValid = PreCheckedWriteOpt.checkWriteParams(rd, wpTemp);
				if (isContextValid) {
					boolean containFile = AttachedFileManagement.hasAttachedFile(rd, wpTemp);
					if (containFile) {
						AttachedFileManagement.writeAttachedFile(rd, wpTemp);
						// Sets the requested write type again after the attached files are
						// written, so the basic-service write below uses it.
						wpTemp.writeType = writeType;
					}
					rdFactory.setWriteParams(wpTemp);
					result = BasicServiceFrontier.writeToBasicService(rd, qryFactory.getBasicQuery());
				}
			}
			//资源写成功后，解锁资源。
			unlockResource(rd, needUpdate, flag);
			return result;
		} catch (VIGException e) {
			throw e;
		} finally {
			if (!isReleased(flag))
				unlockResource(rd, needUpdate, flag);
		}
	}
}

/*
 * Serves VDB reads and writes on this server. A read either runs at once through readSyn or, in
 * asynchronous mode, is handed to VDBServiceImpDaemon, which returns a key that the caller later
 * passes to getResult. readSyn picks a read path by rtnFlag. Each path parses the text parameters,
 * reroutes the bind parameters to the routed user's session with routeBindParams, binds to obtain
 * a relation id and reads through DataEngine. Writes turn a query description into dump SQL that
 * runs through MediatorDatabaseService, and VIGExceptions leaving read, readSyn and write are
 * printed and rethrown as VIGSOAPFaultException.
 */
package vig.core.vrengine.dataengine;

import vig.core.SessionContainer;
import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.exception.VIGSOAPFaultException;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.ResultData;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.threadpool.AntFamilyFactory;
import vig.core.user.UserService;
import vig.core.util.Encode;
import vig.core.util.ExceptionUtil;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.bind.Bind;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;

/**
 * VDBService的本地实现。
 */

public class VDBServiceImp implements VDBService {

	/**
	 * Shared instance returned by VDBServiceFactory.getLocalVDBService; the factory creates
	 * separate instances for addresses it judges local.
	 */
	private static VDBServiceImp localInstance = new VDBServiceImp();

	public static VDBServiceImp getLocalVDBServiceImpInstance() {
		return localInstance;
	}

	/**
	 * getResult()
	 * <p>
	 * 从后台守护对象取结果
	 */
	public String[][] getResult(String[][] key_id) {
		// Both result methods delegate to the daemon singleton, whose monitor pairs the waiting
		// getResult with setResult.
		return VDBServiceImpDaemon.getLocalVDBServiceImpDaemonInstance()
				.getResult(key_id);
	}

	/**
	 * 向后台守护对象存放结果
	 */
	public void setResult(String key_id, String[][] rtnValue) {
		VDBServiceImpDaemon.getLocalVDBServiceImpDaemonInstance().setResult(key_id, rtnValue);
	}

	/**
	 * read(String,String,String,String[],String,int)
	 * <p>
	 * 异步模式下返回结果键，否则同步读取
	 */
	public String[][] read(String parambindGid, String paramreadParams,String thirdArg, String[] codebase, String codebaseServer, int rtnFlag) throws VIGException {
		//要考虑异步和递归合并
		try {
			if (ResourceUtil.Virtual_Database_Engine.AsynchronizedWS) {
				// The key joins this server's VDB service URL with a microsecond timestamp. The
				// background read later stores its result under this key on the service named by
				// codebaseServer, and the caller fetches it there with getResult.
				String key_id = SystemUtil.getCorrespondService(SystemUtil.getLocalServerURL(), VigConfig.getVigProperty("initparam.service.vdbservice")) + TimeCycle.getMicrosecond();
				VDBServiceImpDaemon.start(parambindGid, paramreadParams, thirdArg, codebase, codebaseServer, rtnFlag, key_id);
				return new String[][] { { key_id } };
			} else {
				return readSyn(parambindGid, paramreadParams, thirdArg, codebase, codebaseServer, rtnFlag);
			}
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * 按rtnFlag同步读取：0完整数据，1总数，2经远程服务推送，3本地推送
	 */
	public String[][] readSyn(String parambindGid, String paramreadParams,String thirdArg, String[] codebase, String codebaseServer, int rtnFlag) throws VIGException {
		//要考虑异步和递归合并
		try {
			String[][] rtnValue = null;
			// rtnFlag 0 reads full data, 1 only the total, 2 pushes through the service named by
			// codebaseServer and 3 pushes through this instance; any other value returns null.
			if (rtnFlag == 0) {
				rtnValue = readBindData(parambindGid, paramreadParams, codebase);
			} else if (rtnFlag == 1) {
				rtnValue = readRowCount(parambindGid, paramreadParams);
			} else if (rtnFlag == 2) {
				rtnValue = readViaAntFamily(parambindGid, paramreadParams,thirdArg, codebase, VDBServiceFactory.getVDBService(SystemUtil.getCorrespondService(codebaseServer, VigConfig.getVigProperty("initparam.service.vdbservice"))));
			} else if(rtnFlag == 3){
				rtnValue = readViaAntFamily(parambindGid, paramreadParams,thirdArg, codebase, this);
			}
			return rtnValue;
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * write(String[][],String,String[])
	 * <p>
	 */
	public int write(String[][] value_id, String paramWP, String[] codebase) throws VIGException {
		try {
			// Fewer than two rows means nothing to write. The returned count is rows minus one, so
			// 5 rows give 4 and the first row is not counted.
			if (value_id == null || value_id.length <= 1) {
				return 0;
			}
			Query query = Query.toQuery(paramWP);
			if (query == null)
				return 0;
			
			query.setItemValue(value_id);
			// The dump cursor is reset to 0 and the operation set to DUMP_IMPORT before the loop,
			// so SQL generation starts at the first row.
			query.setHaveDumpNext(true);
			query.setDumpCursor(0);
			query.setOperation(ResourceUtil.RESOURCEOP.DUMP_IMPORT);
			// haveDumpNext is the only exit, so each toDumpSQL call must move the query toward its
			// end; empty statements are skipped rather than executed.
			while(query.haveDumpNext()){						
				String sql = query.toDumpSQL(1);
				if (sql != null && !sql.equals(""))
					MediatorDatabaseService.getInstance(codebase).update(sql, query.getBlobClobArray());
			}
			return value_id.length - 1;
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * 绑定并读取数据，打包返回
	 */
	private String[][] readBindData(String parambindGid, String paramreadParams,String[] codebase) throws VIGException {
		BindParams bindParams = BindParams.toBindParams(parambindGid);
		ReadParams readParams = ReadParams.toReadParams(paramreadParams);
		
		BindParams proxyBindParams = routeBindParams(bindParams); 		//支持虚拟关系级服务动态路由

		//绑定
		Bind bind = new Bind();
		String vrCid = bind.bind(proxyBindParams);

		//读取
		DataEngine engine = new DataEngine();
		// When codebase is the configured cache database, the engine reads non-real-time and the
		// read size is set to 1.
		if(MediatorDatabaseService.isSameCachedb(VigConfig.getCacheDBMeta(), codebase)) {
			engine.setRealTime(false);
			readParams.setSize(1);
		}
		
		ResultData resultData = null;
		String[][] mixData = null, EXpCollector = null;
		String[] roadMap = null;
		
		// Read failures are added to EXpCollector instead of propagating, so the packaged answer
		// carries the error together with whatever data came back.
		try {
			resultData = engine.readResult(vrCid, readParams);
			EXpCollector = resultData.getEXpCollector();
			mixData = resultData.getRtnValue();
			roadMap = resultData.getRoadMap();
		} catch (VIGException e) {
			EXpCollector = StringUtil.appendToArray(EXpCollector, ExceptionUtil.toArray(e));
		} finally {
			resultData = null;
		}

		//打包
		PackageUtil util = new PackageUtil(mixData, StringUtil.getLength(mixData), EXpCollector, roadMap);
		return util.getPackage();
	}

	/**
	 * 绑定后读取总数，打包返回
	 * @param parambindGid
	 * @param paramreadParams
	 * @return
	 * @throws VIGException
	 */
	private String[][] readRowCount(String parambindGid, String paramreadParams) throws VIGException {
		int colSize = 0;
		
		BindParams bindParams = BindParams.toBindParams(parambindGid);
		ReadParams readParams = ReadParams.toReadParams(paramreadParams);
		BindParams proxyBindParams = routeBindParams(bindParams); 		//支持虚拟关系级服务动态路由
		
		// Cursor and size of 1 keep the read itself minimal; the count comes from RD.getTotal with
		// the request's where clause.
		readParams.setCursor(1);
		readParams.setSize(1);
		//绑定
		Bind bind = new Bind();
		String vrCid = bind.bind(proxyBindParams);

		//读取
		DataEngine engine = new DataEngine();
		engine.setRealTime(false);
		// Unlike in readBindData, an exception from this read is not collected and leaves readSyn
		// as a SOAP fault.
		ResultData resultData = engine.readResult(vrCid, readParams);
		String[][] EXpCollector = resultData.getEXpCollector();
		
		ResourceDescriptor RD = RDKeeper.getInstance().getRD(vrCid);
		try {
			// A missing descriptor gives a total of 0; a failing total is added to EXpCollector
			// and also reported as 0.
			colSize = RD == null ? 0 : RD.getTotal(readParams.whereClause);
		} catch (Exception e) {
			EXpCollector = StringUtil.appendToArray(EXpCollector, ExceptionUtil.toArray(e));
		} finally {
			RD = null;
		}
		
		// Packages no rows, only the total as the size, along with the errors and the road map.
		PackageUtil util = new PackageUtil(null, colSize, EXpCollector, resultData.getRoadMap());
		return util.getPackage();
	}

	/**
	 * 绑定后通过AntFamilyFactory读取并推送给指定服务
	 * @param parambindGid
	 * @param paramreadParams
	 * @return
	 * @throws VIGException
	 */
	private String[][] readViaAntFamily(String parambindGid, String paramreadParams,String thirdArg, String[] codebase, VDBService service) throws VIGException {
		BindParams bindParams = BindParams.toBindParams(parambindGid);
		ReadParams readParams = ReadParams.toReadParams(paramreadParams);
		String[][] value_id = null;
		
		BindParams proxyBindParams = routeBindParams(bindParams); 		//支持虚拟关系级服务动态路由
		// The routed relation id is excluded and locked in the engine for the push, and the
		// finally block releases the exclusion even when the push throws.
		String excludedVid = proxyBindParams.getVid();
		
		//绑定
		Bind bind = new Bind();
		String vrCid = bind.bind(proxyBindParams);

		//读取数据
		DataEngine engine = new DataEngine();
		try {
			engine.setExcludeVR(new String[] { excludedVid });
			engine.lockExcludeVR();
			
			// AntThreadPushComposed pushes the read data to the given service; the factory runs
			// it, and its package becomes the answer.
			AntThreadPushComposed composed = new AntThreadPushComposed(engine, vrCid, readParams, service, thirdArg, codebase);
			AntFamilyFactory factory = new AntFamilyFactory(composed);
			factory.run();
			value_id = factory.getPackage();
		} finally {
			engine.releaseExcludeVR();
		}

		return value_id;
	}

	/**
	 * Mutates and returns the same object: the user set is replaced by the routed user for the
	 * bind's relation, and the gid is re-encoded from that user's session cid and gid. Null passes
	 * through.
	 */
	private BindParams routeBindParams(BindParams bindParams) throws VIGException {
		if(bindParams==null) {
			return bindParams;
		}
		bindParams.setUset((new UserService()).RoutingUser(bindParams.getUset(), bindParams.getVrCid()));
		
		SessionContainer Container = RuntimeSystem.getSessionContainer(bindParams.getUset());
		bindParams.setGid(Encode.encode(Container.cid, Container.gid, Encode.gripletFlag));
		
		return bindParams;
	}
}

/*
 * Runs asynchronous reads in the thread pool and hands their results back through a shared table.
 * start copies the request into a new daemon object and queues it. run performs the read with the
 * local readSyn and then sends the outcome, or null on failure, to setResult on the service named
 * by serviceId. getResult blocks on the singleton's monitor until setResult stores the matching
 * key, then removes and returns the value.
 */
package vig.core.vrengine.dataengine;

import java.util.Hashtable;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.threadpool.ThreadPool;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

/**
 * 后台执行。
 * 
 */
public class VDBServiceImpDaemon implements Runnable {

	/**
	 * Static, so one table holds results for all instances; Hashtable rejects null values, hence
	 * the NULL_RESULT marker.
	 */
	private static Hashtable resultTable = new Hashtable();

	private static final Object NULL_RESULT = new Object();

	private static VDBServiceImpDaemon instance = new VDBServiceImpDaemon();

	public static VDBServiceImpDaemon getLocalVDBServiceImpDaemonInstance() {
		if (instance != null)
			return instance;
		
		synchronized (resultTable) {
			if (instance != null)
				return instance;
			instance = new VDBServiceImpDaemon();
			return instance;
		}
	}
	
	private String bindParamsText = null;
	private String readParamsText = null;
	private String thirdArg = null;
	private String[] columnNames = null;
	private String serviceId = null;
	private int readMode = 0;
	private String resultKey = null;
	
	private VDBServiceImpDaemon() {
		super();
	}
	
	public static void start(String bindParamsText, String readParamsText, String thirdArg, String[] columnNames, String serviceId, int readMode, String resultKey) {
		VDBServiceImpDaemon daemon = new VDBServiceImpDaemon();
		daemon.bindParamsText = bindParamsText;
		daemon.readParamsText = readParamsText;
		daemon.thirdArg = thirdArg;
		daemon.columnNames = columnNames;
		daemon.serviceId = serviceId;
		daemon.readMode = readMode;
		daemon.resultKey = resultKey;
		
		ThreadPool.getInstance().run(daemon);
	}
	
	public void run() {
		String[][] value_id = null;
		try {
			VDBService localService = VDBServiceFactory.getLocalVDBService();			
			value_id = localService.readSyn(bindParamsText, readParamsText, thirdArg, columnNames, serviceId, readMode);
		} catch(VIGException e){
			// 读取失败时仍回写空结果
		} finally {
			try {
				// Sits in finally so that a waiting caller is woken even when the read throws; the
				// stored value is then null.
				VDBService service = VDBServiceFactory.getVDBService(SystemUtil.getCorrespondService(serviceId, VigConfig.getVigProperty("initparam.service.vdbservice")));
				service.setResult(resultKey, value_id);
			} catch (VIGException e1) {
				e1.printStackTrace();
			}
		}
	}

	//	////////////////////////////////////
	// 读取结果
	////////////////////////////////////	
	/**
	 * key_id为单元素数组时等待对应结果，否则原样返回
	 * @param key_id
	 * @return
	 */
	public String[][] getResult(String[][] key_id) {
		// Only a single-cell key that contains neither "##" nor "***" is treated as a result key;
		// anything else is returned unchanged.
		if (!(key_id != null
				&& key_id.length == 1 
				&& key_id[0].length == 1
				&& !StringUtil.isInclude(key_id[0][0], "##")
				&& !StringUtil.isInclude(key_id[0][0], "***")))
			return key_id;
			
		synchronized (this) {
			String k = StringUtil.getCell(key_id, 0, 0);
			// There is no timeout: the loop waits until setResult stores this key, and an
			// interrupt restores the flag and returns null. Removing the entry lets each result be
			// fetched only once.
			while (true) {
				try {
					if (resultTable.containsKey(k)) {
						Object stored = resultTable.get(k);
						String[][] rtnValue = stored == NULL_RESULT ? null : (String[][]) stored;
						resultTable.remove(k);
						return rtnValue;
					} else
						wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}

			}
		}
	}
	
	/**
	 * 存放结果并唤醒等待的线程
	 * @param key_id
	 * @param rtnValue
	 */
	public void setResult(String key_id, String[][] rtnValue) {
		synchronized (this) {
			resultTable.put(key_id, rtnValue == null ? NULL_RESULT : rtnValue);
			// notifyAll wakes every waiter, and each one rechecks the table for its own key.
			notifyAll();
		}
		
	}
}

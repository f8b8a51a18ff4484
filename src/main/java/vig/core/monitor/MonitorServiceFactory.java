/*
 * One shared factory chooses how a node's performance is read: when SystemUtil.isLocalServer
 * accepts ip and port it returns a MonitorService with no endpoint, which measures locally,
 * otherwise one aimed at the endpoint getCorrespondService derives from "ip:port" and the
 * configured monitor service.
 */
package vig.core.monitor;

import vig.core.configure.VigConfig;
import vig.core.util.SystemUtil;

/**
 * <p>Title: MonitorServiceFactory</p>
 * <p>Description: 返回某节点（ip, port）的 MonitorService：本节点在本地计算，其它节点经其
 * initparam.service.monitorservice 服务取得。</p>
 */
public class MonitorServiceFactory {
	private final static MonitorServiceFactory instance = new MonitorServiceFactory();

	private MonitorServiceFactory() {

	}

	public static MonitorServiceFactory getInstance() {
		return instance;
	}

	public MonitorService getMonitorService(String ip, String port) {
		if (SystemUtil.isLocalServer(ip, port)) {
			return new MonitorService();
		}
		return new MonitorService(SystemUtil.getCorrespondService(ip + ":" + port,
				VigConfig.getVigProperty(VigConfig.Property.MONITORSERVICE)));
	}
}

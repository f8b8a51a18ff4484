/*
 * Chooses the PhysicsService implementation for a server: an in-process PhysicsServiceImp when
 * SystemUtil judges the address and port to be this server, otherwise a SOAP-backed
 * PhysicsServiceProxy.
 */
package vig.core.physicsserviceproxy;

import vig.core.configure.VigConfig;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.util.SystemUtil;

/**
 * 
 * <p>文件名称:     物理服务代理生成类</p>
 * <p>文件描述:     根据指定连接信息，判断使用物理服务代理还是网络代理</p>
 */
public class PhysicsServiceFactory {	

	/**
	 * 
	 * <p>方法名称: getPhysicsService|根据提供的连接信息，返回物理服务层代理或者客户地对象</p>
	 * <p>参数说明：服务地址 \n 端口号</p>
	 */
	public static PhysicsService getPhysicsService(String serverAdd, String serverPort ) {
		PhysicsService physicsService = null;
		
		// A null or empty address yields null, not an exception, so callers must check the result.
		if (serverAdd == null || serverAdd.equals("")) return null;
		if (serverPort == null || serverPort.equals("")) {
			// A missing port falls back to the configured default.
			serverPort = VigConfig.getVigProperty("initparam.server.port");
		}
		boolean isLocal = SystemUtil.isLocalServer(serverAdd, serverPort);
		
		if (isLocal == true) {
			//直接使用物理服务实现类
			physicsService = new PhysicsServiceImp();			
		} else {
			//使用物理服务层代理
			physicsService = new PhysicsServiceProxy(serverAdd, serverPort);
		}
		
		return physicsService;
	}
}

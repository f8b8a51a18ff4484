/*
 * Chooses the file-service implementation for a server. It returns null for an empty server name
 * and fills an empty port from "initparam.server.port". When SystemUtil reports the server as
 * local, it builds an in-process FileServicesImp. Otherwise it builds a SOAP FileServicesProxy,
 * whose constructor throws IllegalStateException if no stub can be made.
 */
package vig.core.fileservicesproxy;

import vig.core.configure.VigConfig;
import vig.core.physicsservice.fileservices.FileServicesImp;
import vig.core.util.SystemUtil;

/**
 * 功能描述: 根据服务器名和端口建立文件服务对象
 */
public class FileServicesFactory {

	public static FileServices getFileServices(String servername, String serverport) {
		FileServices model = null;
		if (servername == null || servername.equals(""))
			return null;

		// 远程服务器端口参数
		if (serverport == null || serverport.equals(""))
			serverport = VigConfig.getVigProperty("initparam.server.port");

		if (SystemUtil.isLocalServer(servername, serverport)) {
			model = new FileServicesImp();
		} else {
			model = new FileServicesProxy(servername, serverport);
		}

		return model;
	}

	public static void main(String[] args) {
		new FileServicesFactory();
	}
}

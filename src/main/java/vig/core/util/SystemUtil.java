/*
 * Decides whether a host, port, service or URL refers to this server, and builds this server's
 * URLs. The local IP and port come from the VigConfig properties initparam.server.ip and
 * initparam.server.port, and the URL scheme comes from Config's protocol property. Both static
 * fields are set when the class loads, so a later configuration change does not reach
 * local_alias_list or protocol.
 */
package vig.core.util;

import vig.core.configure.Config;
import vig.core.configure.SystemEnvironment;
import vig.core.configure.VigConfig;

public class SystemUtil {
	
	/**
	 * getLocalIP runs during class initialization, so the configured IP becomes the first alias,
	 * next to the two loopback names.
	 */
	public static String[] local_alias_list = {getLocalIP(), "localhost", "127.0.0.1"};
	public static String protocol =
		StringUtil.isNullOrEmpty(Config.getProperty("protocol")) ?
			"http://" :
			Config.getProperty("protocol") + "://";

	public static String getThreadID(){
		return Thread.currentThread().getName();
	}
	
	public static String getLocalIP() {
		return VigConfig.getVigProperty("initparam.server.ip");
	}
	
	public static String getLocalPort() {
		return VigConfig.getVigProperty("initparam.server.port");
	}
	
	/**
	 * 无须输入参数，获取当前服务器的url
	 * @return 本机的url
	 */
	public static String getLocalServerURL() {
		return protocol + getLocalIP().trim() + ":" + getLocalPort().trim();
	}
	
	/**
	 * 无须输入参数，获取当前服务器的TEMP目录所对应的服务器URL
	 * @return temp目录所对应的服务器URL
	 */
	public static String getServerNetworkTempDir() {
		return getServerNetworkTempDir(getLocalIP(), getLocalPort());
	}

	public static String getServerNetworkTempDir(String ip, String port) {
		// Uses "/temp" when initparam.path.tempsuffix is unset, and joins it to protocol, ip and
		// port through FileUtil.getFileAddress.
		String tempSuffix = StringUtil.isNullOrEmpty(VigConfig.getVigProperty("initparam.path.tempsuffix")) ?
				"/temp" : VigConfig.getVigProperty("initparam.path.tempsuffix");
		return FileUtil.getFileAddress(protocol + ip + ":" + port, tempSuffix);
	}
	 
	public static boolean isLocalServer(String ip, String port) {
		if(ip == null || ip.equals(""))
			return false;
		if(port == null || port.equals(""))
			return false;
		if(isLocalNode(ip) && isLocalPort(port))
			return true;
		else return false;
	}
	
	public static boolean isLocalNode(String ip) {
		if(ip == null || ip.equals(""))
			return false;
		if(StringUtil.isElementIgnoreCase(local_alias_list, ip))
			return true;
		else return false;
	}
	
	public static boolean isLocalPort(String port) {
		if(port == null || port.equals(""))
			return false;
		// Uses exact String.equals against the configured port, so case and spacing must match.
		if(port.equals(VigConfig.getVigProperty("initparam.server.port")))
			return true;
		else return false;
	}
	
	/**
	 * Checks only the two loopback names, not the configured IP held in local_alias_list.
	 */
	public static boolean isLocalAlias(String alias) {
		if(alias == null || alias.equals(""))
			return false;
		
		if(StringUtil.isEqualIgnoreCase(alias, "localhost"))
			return true;
		if(StringUtil.isEqualIgnoreCase(alias, "127.0.0.1"))
			return true;
		return false;

	}
	
	public static boolean isLocalService(String service) {
		// null and "" sit beside the local port, so a service whose port part is absent or empty
		// can still count as local.
		String[] local_port_list = {getLocalPort(), null, ""};
		String[] hostPort = StringUtil.getHostAndPort(service);
		if(StringUtil.isElementIgnoreCase(local_alias_list, StringUtil.getCell(hostPort, 0))
				&& StringUtil.isElementIgnoreCase(local_port_list, StringUtil.getCell(hostPort, 1)))
			return true;
		else return false;
	}

	public static String getCorrespondService(String service, String path) {
		if(StringUtil.isNullOrEmpty(service))
			return service;
		else
			return FileUtil.getFileAddress(
					protocol + StringUtil.ArrayToString(StringUtil.getHostAndPort(service), ":"),
					path);
	}
	
	public static boolean isURL(String url) {
		return url != null && url.toLowerCase().startsWith(SystemUtil.protocol);
	}
	
	public static boolean isLocalURL(String url) {
		return isURL(url) && isLocalService(url);
	}
	
	public static boolean isIP(String ip) {
		if(StringUtil.isNullOrEmpty(ip))
			return false;
		
		String[] ip_cell = StringUtil.stringToArray(ip, ".", 1);
		// Requires exactly four dot-separated parts, each from 0 to 255; a fifth part or a part of
		// 256 makes the result false.
		if(ip_cell != null && ip_cell.length == 4) {
			for(int i=0; i<ip_cell.length; i++) {
				if(StringUtil.isNullOrEmpty(ip_cell[i]))
					return false;
				int ip_value = StringUtil.parseInt(ip_cell[i]);
				if(ip_value < 0 || ip_value > 255)
					return false;	// 四段数值部分必须为大于或等于0小于或等于255
			}
			return true;
		} else {
			return false;
		}
	}

	public static void main(String[] args) {
		String s = "//localhost:80/adsf";

		System.out.println(SystemEnvironment.isWindows());
		System.out.println(SystemEnvironment.isLinux());
		System.out.println(SystemEnvironment.getDirSlash());
		String vig_home = SystemEnvironment.getEnvironmentVariable("VIG_HOME");
		System.out.println(vig_home);
		SystemUtil.isLocalService(s);
	}
}

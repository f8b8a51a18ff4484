/*
 * Plain holder for the details of one request, with a static helper that supplies a system session
 * id.
 */
package vig.utility.sessionshell;

import vig.core.util.TimeCycle;

/**
 * 请求对象
 */
public class RequestObject{
	public String ServerName 	= null;
	public String Protocol 		= null;  // http协议类型
	public String Method 		= null;  // http协议Method
	public String ServerPort 	= null;  // 服务端口
	public String ContextPath 	= null;  // 虚拟目录
	public String ServletPath 	= null; 
	public String RequestURI 	= null;  // URI
	public String RequestString = null; 
	public String RemoteAddr	= null; // 客户端地址
	public String SessionID 	= null; // Session ID
	
	/**
	 * Returns whatever TimeCycle.getTime gives, so two calls that get the same time value return
	 * the same id.
	 */
	public static String getSystemSid(){
		return TimeCycle.getTime();
	}
}

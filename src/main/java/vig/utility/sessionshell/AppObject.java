/*
 * Packs the details of an HTTP request into an app-instance object, in the shared inherited fields
 * and the request fields declared here. getShellAppObject adds the fixed app and instance name
 * that Login uses to find and create the session shell's griplet.
 */
package vig.utility.sessionshell;

import javax.servlet.http.HttpServletRequest;

import vig.core.runtime.AppInstanceObject;

/**
 * APP对象<br>
 * APP对象描述用户的Request属性(App应用名称、实例名称、Session ID、URI和提交字符串等)与其所在用户的数据块相关连的机制。
 * 与一个边线块(Griplet)相关的实例标识被称为URI。<br>
 * 有了实例标识， Session Shell就能够支持多个窗口可以共享某一个Web会话区中的数据。当然， 对于每个用户的每个网络浏览器窗口， 也可以对应有一个单独的边线块。<br>
 * 当用户的网络浏览器窗口所对应的边线块不存在时， SessionShell应该根据用户的URI或这个窗口的标头创建一个边线块。<br>
 * 可以为用户浏览器中的帧或窗口，或每次用户注册时创建一个实例标识。对于那些依赖于浏览器窗口的应用系统来说，如离线AWT应用软件对象和成分和/或网络浏览器的APPLET，可以使用与这些用户浏览器有关的实例标识进行验证，这些应用不会受系统变化的影响。
 */
public class AppObject extends AppInstanceObject{
	
	/**
	 * Request details that the inherited app-instance fields do not hold; getAppObject fills all
	 * of them except RequestURI.
	 */
	public String Protocol 		= null;  // http协议类型
	public String Method 		= null;  // http协议Method
	public String ContextPath 	= null;  // 虚拟目录
	public String ServletPath 	= null; 
	public String RequestURI 	= null;  // URI
	public String RequestString = null; 
	public String RemoteAddr	= null; // 客户端地址
	
	/**
	 * @getAppObject 封装一个AppObject类
	 * @param request
	 * @return
	 */
	public static AppObject getAppObject(HttpServletRequest request){
		AppObject appObject = new AppObject();
		appObject.ServerName 	 = request.getServerName();
		appObject.ServerPort 	 = String.valueOf(request.getServerPort());
		// The request URI goes into the inherited URI field, not RequestURI.
		appObject.URI 			 = request.getRequestURI();
		// getSession(true) creates a session if none exists, so SessionID is filled and names the
		// session current at the time of the call.
		appObject.SessionID 	 = request.getSession(true).getId();
		appObject.Protocol 		 = request.getProtocol();
		appObject.Method 		 = request.getMethod();
		appObject.ContextPath 	 = request.getContextPath();
		appObject.ServletPath 	 = request.getServletPath();
		// Null when the request has no query string.
		appObject.RequestString  = request.getQueryString();
		appObject.RemoteAddr	 = request.getRemoteAddr();
		return appObject;
	}
	
	/**
	 * @getShellAppObject 封装一个Shell的AppObject类
	 * @param request
	 * @return
	 */
	public static AppObject getShellAppObject(HttpServletRequest request){
		AppObject appObject = AppObject.getAppObject(request);
		// App and Instance are both set to the shell name, so findGriplet lookups in Login match
		// on that name.
		appObject.App 	   = getShellApp();
		appObject.Instance = getShellApp();
		return appObject;
	}

	public static String getShellApp(){
		return "session shell";
	}
}

/*
 * Holds the identity of one application instance as public, mutable fields: app and instance
 * labels, session id, server address and port, URI, plus a pair of Params and Values lists. Static
 * factories build preset instances (system, system without HA, default, community and user) that
 * each fill App, Instance, ServerName from SystemUtil.getLocalIP() and a SessionID, leaving URI
 * and ServerPort null until a setter fills them. The getters and setters only read and write the
 * same public fields, so callers may use either.
 */
package vig.core.runtime;

import java.util.ArrayList;

import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;

public class AppInstanceObject {
	public String Instance = null;
	public String SessionID = null;
	public String App = null;
	public String URI = null;
	public String ServerName = null;
	public String ServerPort = null;
    /**
     * Params and Values are separate lists; nothing in this class keeps their lengths or order in
     * step.
     */
    public ArrayList Params = new ArrayList();
    public ArrayList Values = new ArrayList();
    
   
    public static AppInstanceObject getSystemAppObject(){
    	AppInstanceObject AppInstance = null;
    	AppInstance = new AppInstanceObject();
    	AppInstance.App="vig system";
    	AppInstance.Instance="vig system";
    	AppInstance.ServerName=SystemUtil.getLocalIP();
    	// The system and NotHAEnable objects share the same "system@" plus local IP session id, so
    	// they differ only in their App and Instance labels.
    	AppInstance.SessionID="system@"+AppInstance.ServerName;
    	return AppInstance;
    }
    
    public static AppInstanceObject getSystemAppObjectNotHAEnable(){
    	AppInstanceObject AppInstance = null;
    	AppInstance = new AppInstanceObject();
    	AppInstance.App="vig system NotHAEnable";
    	AppInstance.Instance="vig system NotHAEnable";
    	AppInstance.ServerName=SystemUtil.getLocalIP();
    	AppInstance.SessionID="system@"+AppInstance.ServerName;
    	return AppInstance;
    }

    public static AppInstanceObject getDefaultAppObject(){
    	AppInstanceObject AppInstance = null;
    	AppInstance = new AppInstanceObject();
    	AppInstance.App="vig default";
    	AppInstance.Instance="vig default";
    	AppInstance.ServerName=SystemUtil.getLocalIP();
    	AppInstance.SessionID="default@"+AppInstance.ServerName;
    	return AppInstance;
    }
    public static AppInstanceObject getCommunityAppObject(String cid){
    	AppInstanceObject AppInstance = null;
    	AppInstance = new AppInstanceObject();
    	AppInstance.App="Community default";
    	AppInstance.Instance="Community default";
    	AppInstance.ServerName=SystemUtil.getLocalIP();
    	// String concatenation turns a null cid into "null@" plus the IP rather than failing.
    	AppInstance.SessionID=cid+"@"+AppInstance.ServerName;
    	return AppInstance;
    }

    public static AppInstanceObject getUserAppObject(String uid){
    	AppInstanceObject AppInstance = null;
		AppInstance = new AppInstanceObject();
		AppInstance.App = "user default";
		AppInstance.Instance = uid;
		AppInstance.ServerName=SystemUtil.getLocalIP();
		// The uid only becomes Instance; the session id is a timestamp from getSystemSid, not
		// derived from the uid.
		AppInstance.SessionID=getSystemSid();
		return AppInstance;
	}

    public static AppInstanceObject getUserAppObject(String sid,String block,String app){
    	AppInstanceObject AppInstance = null;
		AppInstance = new AppInstanceObject();
		AppInstance.App = StringUtil.isNullOrEmpty(app)? "user default" : app;
		// Instance prefers app, then block, then "user default": app empty and block "b1" gives
		// App "user default" and Instance "b1", while app "x" gives "x" for both.
		AppInstance.Instance = StringUtil.isNullOrEmpty(app) ? (StringUtil.isNullOrEmpty(block) ? "user default" : block) : app;
		AppInstance.ServerName=SystemUtil.getLocalIP();
		// A null or empty sid falls back to a timestamp session id.
		AppInstance.SessionID=StringUtil.isNullOrEmpty(sid)? getSystemSid():sid;
		return AppInstance;
	}

    public static  AppInstanceObject getAppObject(){
	  	AppInstanceObject AppInstance = null;
		AppInstance = new AppInstanceObject();
		AppInstance.App="user default";
		AppInstance.Instance="user default";
		AppInstance.ServerName=SystemUtil.getLocalIP();
		AppInstance.SessionID= getSystemSid();
		return AppInstance;
    }
    /**
     * Session ids made by the user factories are timestamps from TimeCycle whenever no sid is
     * supplied.
     */
    public static String getSystemSid(){
     	return TimeCycle.getTimeStamp();
    }
    public void setInstance(String k){
    	Instance = k;
    }
    public void setApp(String k){
    	App = k;
    }
    public void setURI(String k){
    	URI = k;
    }
    public void setSessionID(String k){
    	SessionID = k;
    }
    public void setServerName(String k){
    	ServerName = k;
    }
    public void setServerPort(String k){
    	ServerPort = k;
    }
    
    public String getInstance(){
    	return Instance;
    }
    public String getApp(){
    	return App;
    }
    public String getURI(){
    	return URI;
    }
    public String getSessionID(){
    	return SessionID;
    }
    public String getServerName(){
    	return ServerName;
    }
    public String getServerPort(){
    	return ServerPort;
    }
   
}

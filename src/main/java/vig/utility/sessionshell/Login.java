/*
 * Servlet-side login and logout for the session shell. A root login checks credentials against
 * configuration and stores the system session container under "SC". A user login authenticates by
 * real name or by user id and password. It then replaces the HTTP session, forks or reuses the
 * user's griplet, stores a new session container under "SC", and can switch to the user's default
 * community and load the profile's shared parameters. Console depends on the "SC" attribute these
 * methods set.
 */
package vig.utility.sessionshell;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vig.core.SessionContainer;
import vig.core.configure.Configure;
import vig.core.exception.GripletException;
import vig.core.exception.ShellException;
import vig.core.exception.VIGException;
import vig.core.griplet.Griplet;
import vig.core.griplet.GripletFactory;
import vig.core.runtime.RuntimeSystem;
import vig.core.runtime.SystemLogin;
import vig.core.runtime.UserContext;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.utility.profile.UserProfile;
import vig.utility.util.JspUtils;

/**
 * Shell登录验证服务
 */
public class Login extends HttpServlet{

	/**
	 * 验证超级用户
	 * @param request
	 * @return
	 * @throws VIGException
	 */
	public boolean AuthenticateRoot(HttpServletRequest request) throws VIGException{
		// Missing username or password parameters become "" before the check.
		String user = JspUtils.set(request.getParameter("username"),"");
		String pwd  = JspUtils.set(request.getParameter("password"),"");
		boolean authen = false;
		
		try{
			// Any exception from the check becomes LOGIN_ERR with a link back to the root login
			// page.
			authen = Configure.isRootUser(user, pwd);
		}catch (Exception e) {
			throw new ShellException(ShellException.LOGIN_ERR,"超级用户登录错误, 请重新<a href=\"../adminindex.jsp\">超级用户登录</a>","Login.AuthenticateRoot()",this.getClass().getName());
		}
		if(authen){
			// 登录前的Session作废, 登录后使用新的Session
			HttpSession oldSession = request.getSession(false);
			if(oldSession != null)
				oldSession.invalidate();
			// The new session always gets a new id, since any old session was invalidated first.
			request.getSession(true).setAttribute("SC", RuntimeSystem.getSystemSessionContainer());
		}
		return authen;
	}
	
	/**
	 * 按用户名验证登录
	 * @param request
	 * @return
	 * @throws VIGException
	 */
	private SystemLogin authenticateByName(HttpServletRequest request)throws VIGException{
		// Name login checks only the realname parameter.
		String realname  = JspUtils.set(request.getParameter("realname"));
		SystemLogin systemLogin = new SystemLogin();
		try{
			systemLogin.AuthenticateName(realname);
		}catch (Exception e) {
			throw new ShellException(ShellException.LOGIN_ERR,"登录错误,请重新<a href=\"../index.jsp\">登录</a>","Login.AuthenticateOut()",this.getClass().getName());
		}
		return systemLogin;
	}
	
	private SystemLogin authenticateByUserId(HttpServletRequest request)throws VIGException{
		// Both parameters are read through JspUtils.set before Authenticate sees them; any failure
		// becomes LOGIN_ERR.
		String userid  = JspUtils.set(request.getParameter("userid"));
		String passwd  = JspUtils.set(request.getParameter("passwd"));
		SystemLogin systemLogin = new SystemLogin();
		try{
			systemLogin.Authenticate(userid, passwd);
		}catch (Exception e) {
			throw new ShellException(ShellException.LOGIN_ERR,"登录错误,请重新<a href=\"../index.jsp\">登录</a>","Login.doAutherUser()",this.getClass().getName());
		}
		return systemLogin;
	}
	
	/**
	 * doLogin 验证用户并建立Session Shell会话环境.
	 * @param request
	 * @param response
	 * @throws VIGException
	 */
	public void doLogin(HttpServletRequest request,HttpServletResponse response) throws VIGException{
		// 获得登录类型
		String loginType = request.getParameter("LoginType");
		// 用户登录验证
		SystemLogin systemLogin = null;
		// Only "name", in any case, selects name login; every other value, null included, uses
		// user id and password.
		if(StringUtil.isEqualIgnoreCase(loginType, "name"))
			systemLogin = authenticateByName(request);
		else
			systemLogin = authenticateByUserId(request);
		// 获得SystemUror
		UserContext user = new UserContext(systemLogin.getLoginUset()); 
		// 用户Profile
		UserProfile profile = new UserProfile(systemLogin.getProfile());
		// 登录前的Session作废, 登录后使用新的Session
		HttpSession oldSession = request.getSession(false);
		// This must run before getShellAppObject, whose getSession(true) then creates the new
		// session whose id is used for the griplet and the container.
		if(oldSession != null)
			oldSession.invalidate();
		// session shell App 对象
		AppObject appObject = AppObject.getShellAppObject(request);
		//  创建Session Shell边线块工厂	
		GripletFactory gripletFactory = new GripletFactory(user,appObject); // 用户创建新GID
		// gid and gs are filled by the fork or lookup below; gs may stay null until a later step
		// needs it.
		String gid = null;
		Griplet gs = null;
		// Session 操作集
		HttpSession session = request.getSession(true);
		// 获得 session shell 边线块
		try{
			// Forks a session for the root community and the new session id, then looks up the
			// shell's griplet by app name.
			gripletFactory.forkSession(user.getRootCid(), appObject.SessionID);
			gs = GripletFactory.findGriplet(user.getRootCid(), appObject.SessionID, AppObject.getShellApp());
		}catch (VIGException ex) {
			if(ex instanceof GripletException && 
						((GripletException)ex).Exception_Type==GripletException.SESSION_EXPIRE_ERR){ // 用户Session失效,需要重新登录
				throw new ShellException(ShellException.SESSION_TIMEOUT, 
						 "Session Shell可能过期,请重新<a href=../index.jsp>登录</a>","shell.doRequest()",this.getClass().getName());
			}
			throw ex;
		}
		try{
			// 创建或更新边线块
			if(gs==null)
				gid= gripletFactory.fork(); // 获得gid并绑定到Session shell
			else{
				// An existing griplet keeps its gid, and resetUset resets its user environment;
				// otherwise fork() allots a new gid.
				gripletFactory.resetUset(gs);// 重置用户环境
				gid = gs.gid;
			}		
			
			// 配置Session容器
			SessionContainer sessionContainer = new SessionContainer();
			// The container binds root community, session id and gid. It is stored under "SC"
			// before the optional steps, so a login that returns early still has a working
			// container.
			sessionContainer.setEnv(user.getRootCid(), appObject.SessionID, gid);
			// 保存容器在Session里
			session.setAttribute("SC", sessionContainer);
			// 切换到指定社区
			if(Encode.isCommunity(systemLogin.getDefaultCid())){
				// 获得用户边线块
				if(gs==null)
					gs = GripletFactory.getGriplet(user.getRootCid(), gid);
				// Runs only when the login's default cid is a community id; the griplet is fetched
				// by gid if the fork created it.
				Shell.SwitchCommunity(gs, systemLogin.getDefaultCid());
			}
			// 设置参数
			if(profile.getProperties()==null)
				return;
			// 获得用户边线块
			if(gs==null)
				gs = GripletFactory.getGriplet(user.getRootCid(), gid);
			// A profile without properties returns before this point. Any exception in this block,
			// VIGException included, becomes REQUEST_PARSE_ERR.
			Shell.initSharedParam(gs,profile.getProperties());
		}catch (Exception e) {
			throw new ShellException(ShellException.REQUEST_PARSE_ERR, "login","shell.doPost()","shell");
		}
	}
	
	/**
	 * 注销用户 
	 * @param request
	 * @return
	 */
	public boolean logout(HttpServletRequest request){
		// getSession(true) creates a session if none exists, so invalidate always has one to act
		// on and the result is always true.
		HttpSession session = request.getSession(true); 
		session.invalidate();
		return true;
	}
}

/*
 * Front controller for a signed-in session. It requires the session container stored under "SC"
 * and copies every request parameter into it. It reuses or creates the channel container stored
 * under "CC", works out the event key, and forwards the request to the path that event key maps
 * to.
 */
package vig.utility.sessionshell;

import java.util.Enumeration;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vig.channel.ChannelContainer;
import vig.core.SessionContainer;
import vig.core.exception.ShellException;
import vig.core.exception.VIGException;
import vig.core.util.StringUtil;

/**
 * InteractionConsole 管理交互界面的当前通道<br>
 * 配置通道地址库和当前通道
 */
public class Console{

	/**
	 * @param sessionContainer:SessionContainer 会话容器
	 */
	public Console(SessionContainer sessionContainer){
		
	}
	
	/**
	 * Neither constructor keeps any state; console reads everything from the request and its
	 * session.
	 */
	public Console(){
		
	}
	
	/**
	 * @console 管理Session超时，事件控制，用户变量传递,同步通道信息
	 * @param request
	 * @param response
	 * @throws VIGException
	 */
	public void console(HttpServletRequest request,HttpServletResponse response)throws VIGException{
		// 获得Session
		HttpSession session = request.getSession(true);
		// 获得会话容器
		SessionContainer sessionContainer = null;
		// A session without "SC" (never logged in, or invalidated) raises a timeout error with a
		// login link before any parameter is copied.
		if((sessionContainer = (SessionContainer)session.getAttribute("SC"))==null)			
			throw new ShellException(ShellException.SESSION_TIMEOUT, "会话过期,请重新<a href=../index.jsp>登录</a>",
											"InteractionConsole.console()",getClass().getName());
		// 获得会话事件关键字
		String eventKey = StringUtil.toEncodeFilter(request.getMethod(), request.getParameter("EventKey"));
		// 增加会话容器自定义内容
		String key = null;
		// Every parameter, EventKey included, is stored in the container after the
		// method-dependent filtering. Names that repeat across requests overwrite older values.
		Enumeration enumer = request.getParameterNames();
		while(enumer.hasMoreElements()){
			key = (String)enumer.nextElement();
			sessionContainer.put(key, StringUtil.toEncodeFilter(request.getMethod(), request.getParameter(key)));
		}
		// 处理通道信息并转发
		try{
			// 获得通道容器
			ChannelContainer channelContainer = null;
			// One channel container per HTTP session. A reused container is re-bound to the
			// current session container, because Login replaces "SC" on each sign-in.
			if((channelContainer = (ChannelContainer)session.getAttribute("CC"))==null){ 
				channelContainer = new ChannelContainer(sessionContainer);
				session.setAttribute("CC", channelContainer);
			}else
				channelContainer.setSessionContainer(sessionContainer);
			// 检查通道事件
			if(eventKey==null)
				eventKey = channelContainer.getEventKey("Browse");
			// 获得跳转地址
			String path = channelContainer.parseEventKey(eventKey);
			// 覆盖存储同名的参数
			sessionContainer.put("EventKey", eventKey);
			// 转发
			RequestDispatcher dispatcher = request.getRequestDispatcher(path);
			// Any exception in this block, from the event lookup or from the forwarding, becomes
			// PARSE_EVENT_ERR, and the original cause is not attached.
			dispatcher.forward(request, response);
		}catch (Exception ex) {
			throw new ShellException(ShellException.PARSE_EVENT_ERR, "interaction console.", 
										"InteractionConsole.console()",getClass().getName());
		}
	}
}

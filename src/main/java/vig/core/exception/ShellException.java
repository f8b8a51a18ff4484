/*
 * Error codes 17000–17006 for the console: parsing requests and user events, session timeout,
 * login and page forwarding. Several user prompts in messageTable contain HTML anchors back to the
 * login page and newline characters, so getUserMessage returns markup rather than plain text for
 * those codes.
 */
package vig.core.exception;

/**
 * 
 * 
 *  控制台异常<br>
 * ShellException.java<br>
 */
public class ShellException extends VIGException {

	public static final int REQUEST_PARSE_ERR = 17000;
	/**
	 * 连接超时
	 */
	public static final int SESSION_TIMEOUT = 17001;
	
	public static final int PARSE_EVENT_ERR = 17002;

	public static final int LOGGIN_PASSWD_ERR = 17003;

	public static final int USER_NOFOUND_ERR = 17004;

	public static final int LOGIN_ERR = 17005;

	public static final int FORWARD_ERR = 17006;
	
	/**
	 * 格式为：
	 * {异常级别, 英文说明, 用户提示信息}
	 */
	private static String[][] messageTable = {
			{
					String.valueOf(VIGException.ERROR),
					"Parsing the request error",
					"解析当前会话的第一次页面请求错误！" },
			{
					String.valueOf(VIGException.ERROR),
					"Session is time out, please login again",
					"连接超时,请重新<a href=../index.jsp target=_top>登录</a>" },
			{
					String.valueOf(VIGException.ERROR),
					"parsing user interaction event error",
					"控制台对用户操作事件解析错误！" },
			{
					String.valueOf(VIGException.ERROR),
					"passwd error",
					"登录密码错误！\n请重新<a href=../index.jsp target=_top>登录</a>" },
			{
					String.valueOf(VIGException.ERROR),
					"user not found",
					"登录用户不存在！\n请重新<a href=../index.jsp target=_top>登录</a>"},
			{
					String.valueOf(VIGException.ERROR),
					"login error",
					"无法登录系统,可能是用户/密码错误！\n请重新<a href=../index.jsp target=_top>登录</a>" },
			{
					String.valueOf(VIGException.ERROR),
					"forward error",
					"页面转移错误！\n请重新<a href=../index.jsp target=_top>登录</a>" }

	};

	public ShellException(int type, String message, String occurentMethod,
			String occurentClass) {
		// FORWARD_ERR (17006) selects offset 6, the last row. The seven rows follow the seven
		// constants in order, so a new code goes at the end with a matching row.
		super(type, message, messageTable, occurentMethod, occurentClass);
	}
}

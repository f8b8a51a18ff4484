/*
 * Checked error codes 16000–16003 raised while the system starts: the configuration file is
 * missing or cannot be written, the root password cannot be encrypted, or system login fails.
 * Because it extends VIGException rather than java.lang.RuntimeException, code in this package
 * that writes RuntimeException by its simple name gets this checked type.
 */
package vig.core.exception;

/**
 * 
 * 
 *  系统初始运行期间异常<br>
 * RuntimeException.java<br>
 */
public class RuntimeException extends VIGException {

	public static final int CONFIGURE_NOFOUND = 16000;
	
	public static final int CONFIGURE_WRITE_ERR = 16001;
	
	public static final int CONFIGURE_ENCRYPT_ERR = 16002;
	
	public static final int SYSTEM_USER_LOGIN_ERR = 16003;

	/**
	 * 格式为：
	 * {异常级别, 英文说明, 用户提示信息}
	 */
	private static String[][] messageTable = {
			{
					String.valueOf(VIGException.ERROR),
					"configure.ini not found in the vig home directory ",
					"配置文件没找到获得加载有错误！" },
			{
					String.valueOf(VIGException.ERROR),
					"Err happened when storing information to configure.ini ",
					"向配置文件写入信息时错误！" },
			{
					String.valueOf(VIGException.ERROR),
					"Err happened when Encrypting root passwd",
					"加密password时错误！" },
			{
					String.valueOf(VIGException.ERROR),
					"Err happened when logining to system",
					"登录系统时错误, \n请检查用户/密码是否正确, 是否键盘大小写设置问题！" }

	};

	public RuntimeException(int type, String message, String occurentMethod,
			String occurentClass) {
		// SYSTEM_USER_LOGIN_ERR (16003) gives offset 3, the login row, whose prompt contains a
		// newline.
		super(type, message, messageTable, occurentMethod, occurentClass);
	}
}

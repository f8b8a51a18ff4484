/*
 * Error codes 14000–14002 for finding, writing or reading the user profile file. Each code is
 * paired by its last three digits with a row of messageTable.
 */
package vig.core.exception;

/**
 * 
 * 
 *  用户配置信息操作异常类<br>
 * ProfileException.java<br>
 */
public class ProfileException extends VIGException {

	public static final int PROFILE_NOFOUND = 14000;
	
	public static final int PROFILE_WRITE_ERR = 14001;
	
	public static final int PROFILE_READ_ERR = 14002;
	
	/**
	 * 格式为：
	 * {异常级别, 英文说明, 用户提示信息}
	 */
	private static String[][] messageTable = {
			{
					String.valueOf(VIGException.ERROR),
					"user profile file not found in the vig home directory ",
					"配置文件没找到获得加载有错误！" },
			{
					String.valueOf(VIGException.ERROR),
					"Err happened when storing information to profile file ",
					"向配置文件写入信息时错误！" },
			{
					String.valueOf(VIGException.ERROR),
					"Err happened when reading profile information",
					"读取用户profile信息时错误！" }

	};

	public ProfileException(int type, String message, String occurentMethod,
			String occurentClass) {
		// PROFILE_READ_ERR (14002) reduces to offset 2, the third row, so the row order must stay
		// in step with the constants.
		super(type, message, messageTable, occurentMethod, occurentClass);
	}
}

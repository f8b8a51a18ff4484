/*
 * Reports access-control errors: the constructor hands the code, debug text and origin to
 * VIGException together with this class's two-row message table.
 */
package vig.core.exception;

/**
 * 权限控制相关异常
 *
 */
public class ACManagerException extends VIGException {

	/**
	 * Codes here start at 0, one per message row, in row order.
	 */
	public static final int REPLACESYSVAR = 0; 
    public static final int FILE_DELETE = 1;
    private static String[][] messages = {
        {String.valueOf(VIGException.ERROR), "Replace System Variable in acmanager exception", "替换权限控制中系统变量出错！"},
        {String.valueOf(VIGException.ERROR), "delete in persistence exception", "删除配置文件出错！"}
    };
    public ACManagerException(int code, String debugMessage, String occurentMethod, String occurentClass) {
        super(code, debugMessage, messages, occurentMethod, occurentClass);
    }

}

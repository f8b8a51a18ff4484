/*
 * Error type for the data-source wrapper layer: JDBC driver and connection failures, cache
 * contention, configuration-file I/O and transactions. Each public code from 19000 to 19012 lines
 * up by position with one row of errorTable. Each row holds the severity, an English text and a
 * Chinese user message. The constructor hands the chosen code, the caller's message and the whole
 * table to VIGException along with where the error occurred.
 */
package vig.core.exception;

/**
 * 处理JDBC异常
 */
public class WrapperException extends VIGException {
	/**
	 * 错误类型常数
	 */
	public static final int DRIVER_NOTFOUND = 19000;
	public static final int LOCALSOURCE_NOTCONNECTED = 19001;
	public static final int CACHE_FULL = 19002;
	public static final int CACHEOBJECT_READWRITEMUTEX = 19003;
	public static final int INPUTPARAMETERS_ERRO = 19004;
	public static final int OBJECT_MODIFYOPERATION = 19005;
	public static final int FILE_READ = 19006;
	public static final int FILE_WRITE = 19007;
	public static final int FILE_DELETE = 19008;
	public static final int WAPPER_START_TRANSACTION = 19009;
	public static final int WAPPER_COMMIT_TRANSACTION = 19010;
	public static final int WAPPER_ROLLBACK_TRANSACTION = 19011;
	/**
	 * This is the thirteenth and last code and matches the thirteenth and last table row. A new
	 * code must take the next number and have its row appended at the same position, or codes and
	 * texts fall out of step.
	 */
	public static final int WAPPER_EXECUTE_ERROR = 19012;


	/**
	 * 错误类型列表
	 */
	private static String[][] errorTable = {
			{ String.valueOf(VIGException.ERROR), "driver class not found exception", "提供的数据源驱动不正确！" },
			{ String.valueOf(VIGException.ERROR), "phsics datasource can not be connected exception",
					"物理数据源连接失败！" },
			{ String.valueOf(VIGException.ERROR), "cache's size is full exception",
					"缓存已被占满，需要等待其它用户完成工作!" },
			{ String.valueOf(VIGException.ERROR), "cacheobject is used exception",
					"其他用户正在使用该对象，暂时无法使用！" },
			{ String.valueOf(VIGException.ERROR), "input-parameters of cache's request is null exception",
					"发送的请求不正确！" },
			{ String.valueOf(VIGException.ERROR), " exception",
					"向配置文件中写社区信息出错！" },
			{ String.valueOf(VIGException.ERROR), "file read in persistence exception",
					"从配置文件中读信息出错！" },
			{ String.valueOf(VIGException.ERROR), "file write in persistence exception",
					"向配置文件中写信息出错！" },
			{ String.valueOf(VIGException.ERROR), "delete in persistence exception",
					"删除配置文件出错！" },
			{ String.valueOf(VIGException.ERROR), "start transaction exception",
					"开始事务出错！" },
			{ String.valueOf(VIGException.ERROR), "commit transaction exception",
					"提交事务出错！" },
			{ String.valueOf(VIGException.ERROR), "rollback transaction exception",
					"回滚事务出错！" },
			{ String.valueOf(VIGException.ERROR), "sql execute exception",
			"sql执行出错！" }
	};

	/**
	 * 初始化："封装JDBC异常"
	 * 
	 * @param type
	 * @param message
	 * @param occurentMethod
	 * @param occurentClass
	 */
	public WrapperException(int type, String message, String occurentMethod, String occurentClass) {
		// The method name is passed before the class name, in the same order this constructor
		// takes them.
		super(type, message, errorTable, occurentMethod, occurentClass);
	}
}

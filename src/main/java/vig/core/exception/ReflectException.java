/*
 * Error codes 20000 and 20001 for failures while reflecting on an object's public fields or
 * methods. Offsets 0 and 1 select the two messageTable rows in that order.
 */
package vig.core.exception;

/**
 * 
 * 
 *  反射异常<br>
 * ReflectException.java<br>
 */
public class ReflectException extends VIGException {

	public static final int FIELD_REFLECT_EXCEPTION = 20000;
	
	public static final int METHOD_REFLECT_EXCEPTION = 20001;
	
	/**
	 * 格式为：
	 * {异常级别, 英文说明, 用户提示信息}
	 */
	private static String[][] messageTable = {
			{ String.valueOf(VIGException.ERROR), "public field reflect exception",
					"对象实例公共属性反射异常！" },
			{ String.valueOf(VIGException.ERROR), "public method reflect exception",
					"对象实例方法反射异常！" }
	};

	public ReflectException(int type, String message, String occurentMethod,
			String occurentClass) {
		super(type, message, messageTable, occurentMethod, occurentClass);
	}
}

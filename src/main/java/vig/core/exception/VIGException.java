/*
 * Abstract base of the module exceptions. Each subclass passes a numeric code, a detail message,
 * the method and class where the failure happened, and its own table of rows {level, English text,
 * user prompt}. getMessage combines the detail with the method and class, while getUserMessage and
 * getExpLevel use the code's last three digits as the table row and read column 2 and column 0.
 */
package vig.core.exception;

import vig.core.util.StringUtil;

/**
 * 本文件提供了类VIGException
 * 供系统中其它模块使用
 * 异常的抽象类
 * 包含了各模块异常共享的属性和方法
 */
public abstract class VIGException extends Exception
{
    public int Exception_Class = 0;
	public int Exception_Type = -1;
	protected String Exception_Message;
	protected String Exception_OccurentMethod;
	protected String Exception_OccurentClass;
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	protected String[][] exception_list = null;
	
	
	/**
	 * Level values stored as strings in column 0 of each subclass table and returned as ints by
	 * getExpLevel.
	 */
	public static final int WARNING = 0;
	public static final int ERROR = 1;
 

	public VIGException(int type,String message,
			String[][] exception_list,String occurentMethod,
			String occurentClass)
	{
		Exception_Type = type;
		Exception_Message = message;
		this.exception_list = exception_list;
		this.Exception_OccurentMethod = occurentMethod;
		this.Exception_OccurentClass = occurentClass;
	}
	
	public VIGException()
	{}

    /**
     * For message "load failed", method "read" and class "Loader", the result is "load failed :
     * method 'read ' of class 'Loader ' cause the exception\n". Null parts appear as "null".
     */
    public String getMessage() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Exception_Message);
        buffer.append(" : ");
        buffer.append("method '");
        buffer.append(Exception_OccurentMethod);
        buffer.append(" ' of class '");
        buffer.append(Exception_OccurentClass);
        buffer.append(" ' cause the exception");
        buffer.append("\n");

        return buffer.toString();
    }
	
	public void appendMessage(String message)
	{
		// A null message becomes "null" followed by the newline and the new text.
		this.Exception_Message+="\n"+message;
	}
	
	public String getUserMessage()
	{
		// With the no-argument constructor the type stays -1, and -1 % 1000 is -1.
		int type=Exception_Type;
		type = type%1000;
		return StringUtil.getCell(exception_list,type,2);
	}

	/**
	 * 获得发生异常的方法
	 */
	public String getOccurentMethod()
	{
		return Exception_OccurentMethod;
	}

	/**
	 * 获得发生异常类
	 */
	public String getOccurentClass()
	{
		return Exception_OccurentClass;
	}
	
	/***
	 * get exception ID which is user defined
	 */
	public int getExpType()
	{
		return Exception_Type;
	}
	


	/**
	 * returns the given warning code as a string
	 */
	public String constructWarning(int code)
	{
		return String.valueOf(code);
	}
	/**
	 * 获得异常信息
	 */
	public String getExpMessage()
	{
		return Exception_Message;
	}
	
	public int getExpLevel()
	{
		// For non-negative codes this reduces the same way as getUserMessage, e.g. 15742 → 742. A
		// negative code is left unchanged.
		int type = Exception_Type;
		while (type>= 1000)
			type = type - 1000;
		String Class = StringUtil.getCell(exception_list,type,0);
		return StringUtil.parseInt(Class);

	}
	
	public boolean isError()
	{
		// Returns true whatever level the table gives.
		return true;
	}
	
	
}

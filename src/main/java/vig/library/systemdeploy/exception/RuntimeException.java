/*
 * Exception whose type code, one of the constants 0 to 6, selects a row of a two-column message
 * table: the first column is a short English label and the second is the text shown to users.
 */
package vig.library.systemdeploy.exception;

public class RuntimeException extends TCException
{
	public static final int TABLE_NOFOUND = 0;
	public static final int RESOURCE_NOFOUND = 1;
	public static final int INIT_SESSIONCONTAINER_ERR = 2;
	public static final int SERIAL_NUMBER_ERR = 3;	
	public static final int COMMUNITY_NOFOUND_ERR = 4;
	public static final int NODE_NOFOUND_ERR = 5;
	public static final int SCHEMA_NO_MATCH = 6;
	
	
	
	/**
	 * The row order must match the constant values, because a type outside 0 to 6 makes both
	 * getters throw ArrayIndexOutOfBoundsException.
	 */
	private static String[][] messages ={
		{"table no found", "该名称的表在表定义列表中没找到, 检查表名称或大小写是否正确！"},
		{"resource no found", "该名称的表或者在表定义列表中没找到, 检查表名称是否存在或成功部署！"},
		{"initialize session container error", "初始化会话容器实例出现错误"},
		{"allocate serial number error", "分配流水编号出现问题！"},
		{"community no found", "社区没有找到对应的配置文件！"},
		{"node no found", "节点没有找到对应的配置文件！"},
		{"schema definition not match", "定义的schema文件的基本信息和属性个数不匹配！"}
	};
	public RuntimeException(int t, String msg, String occmethod, String occclass)
	{
		super(t, msg, occmethod, occclass);
	}

	public String getUserMessage()
	{
		int t = Exception_Type;
		return messages[t][1];
	}
	public String getMessage()
	{
		int t = Exception_Type;
		// Appends to the location line built by TCException, so type 3 with detail "x" ends with
		// "allocate serial number error : x".
		StringBuffer str = new StringBuffer(super.getMessage());
		str.append(messages[t][0]);
		str.append(" : ");
		str.append(Exception_Message);
		return str.toString();
	}

}

/*
 * Raised for environment lookup and setup failures: tables, resources, session containers, serial
 * numbers, community and node configuration, and schema mismatches. Unlike its siblings, it
 * overrides both message methods and indexes its own table directly by the type code.
 */
package vig.core.exception;

public class EnvException extends VIGException{
    /**
     * Codes start at 0, so each code is also the row index that getUserMessage and getMessage use.
     */
    public static final int TABLE_NOFOUND  = 0;    
    public static final int RESOURCE_NOFOUND  = 1;    
    // 初始化会话容器实例时出现错误
    public static final int INIT_SESSIONCONTAINER_ERR = 2;
    public static final int SERIAL_NUMBER_ERR = 3;
    // 社区配置对象错误
    public static final int COMMUNITY_NOFOUND_ERR = 4;
    // 节点配置对象错误
    public static final int NODE_NOFOUND_ERR = 5;
    // 定义的schema文件和信息的表结构不对应
    public static final int SCHEMA_NO_MATCH = 6;
    
    /**
     * Rows have two columns, English then Chinese, with no severity column. Exception_Type must
     * stay within 0 to 6, or the lookups throw ArrayIndexOutOfBoundsException.
     */
    private static String messageTable[][] = {
        { "table no found",           "该名称的表在表定义列表中没找到, 检查表名称或大小写是否正确！"},
        { "resource no found",        "该名称的表或者在表定义列表中没找到, 检查表名称是否存在或成功部署！"},
        { "initialize session container error", "初始化会话容器实例出现错误"},
        { "allocate serial number error", "分配流水编号出现问题！"},
        { "community no found", "社区没有找到对应的配置文件！"}, 
        { "node no found", "节点没有找到对应的配置文件！"}, 
        { "schema definition not match", "定义的schema文件的基本信息和属性个数不匹配！"}, 
    };

    public EnvException(int type, String message, String occurentMethod, String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }

    @Override
    public String getUserMessage()
    {
        // Returns the Chinese text from column 1 of the row.
        return messageTable[Exception_Type][1];
    }
    @Override
	public String getMessage()
    {
        // Builds the base message, then appends the English row text, " : " and the instance
        // message; for TABLE_NOFOUND the tail reads "table no found : " followed by that message.
        StringBuffer message = new StringBuffer(super.getMessage());
        message.append(messageTable[Exception_Type][0]);
        message.append(" : ");
        message.append(Exception_Message);

        return message.toString();
    }
}

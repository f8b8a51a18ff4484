/*
 * Error codes 5000 to 5004 for community-service failures: a SOAP call error, a community
 * description path that is not a file or does not exist, a Document that could not be created, and
 * a failed cross-node copy of community configuration. The constructor passes them with the
 * message table to VIGException.
 */
package vig.core.exception;

public class CommunityServiceException extends VIGException {

     public static final int BINDException = 5000;
     public static final int FileTypeException = 5001; //读取文件类型错误
     public static final int FileExistException = 5002; // 文件不存在
     public static final int DocumentException = 5003; //document not created;
     public static final int DuplicatorException = 5004;//数据复制出现异常

    /**
     * Some rows use Chinese text in both message columns.
     */
    private static String[][] messages = {
        {
            String.valueOf(VIGException.ERROR), "soap call exception", "soap调用出错"
        },
        {
            String.valueOf(VIGException.ERROR), "读取社区描述文件时出错", "不是文件类型"
        },
        {
            String.valueOf(VIGException.ERROR), "读取社区描述文件时出错", "社区描述文件不存在"
        },
        {
            String.valueOf(VIGException.ERROR), "创建Document对象时出错", "Document对象创建不成功"
        },
        {
            String.valueOf(VIGException.ERROR), "跨节点复制社区配置文件出错", "跨节点复制社区配置文件出错"
        }
        
	};

    public CommunityServiceException(int code, String debugMessage, String occurentMethod, String occurentClass) {
        super(code, debugMessage, messages, occurentMethod, occurentClass);
    }
}

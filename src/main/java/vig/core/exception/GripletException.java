/*
 * Carries errors about bound-resource limits, griplet counts, griplet address encoding, expired
 * sessions, closed griplets and data-clone failures. It passes codes 8000 to 8006 and a matching
 * message table to VIGException along with the failing method and class.
 */
package vig.core.exception;

import vig.core.griplet.GripletConstant;

public class GripletException extends VIGException
{
    public static final int MAX_RES_ERR = 8000;                
    /**
     * The user text for this code embeds GripletConstant.System_Max_Bind_Resource, which is fixed
     * once the static table is built.
     */
    public static final int MAX_BOUND_ERR = 8001;
    public static final int MAX_GRIPLET_ERR = 8002;
    public static final int GRIPLET_ADDRESS_ERR = 8003;
    public static final int SESSION_EXPIRE_ERR = 8004;
    public static final int GRIPLET_NOFOUND_ERR = 8005;
    public static final int GRIPLET_CLONE_ERR = 8006;

    /**
     * Rows follow codes 8000 to 8006 in order as {severity, English, Chinese}. The first two rows
     * share the English text "binding error" and differ only in the Chinese: MAX_BOUND_ERR's row
     * states the system cap and says the session can no longer be accessed.
     */
    private static String messageTable[][] = {
    	{ String.valueOf(VIGException.ERROR), "binding error",           		  "绑定的资源数超过限制！"},	
    	{ String.valueOf(VIGException.ERROR), "binding error",           		  "绑定的资源数超过最大上限（"+GripletConstant.System_Max_Bind_Resource+"个）, 不能再访问该会话"},	
    	{ String.valueOf(VIGException.ERROR), "griplet max number error ",      "用户启动的网程数目超过限制！"},	
    	{ String.valueOf(VIGException.ERROR), "griplet address encode error ",  "网程地址编码错误！"},	
    	{ String.valueOf(VIGException.ERROR), "session time out ",              "用户会话过期或为空！"},	
    	{ String.valueOf(VIGException.ERROR), "griplet is closed ",             "网程已经被（自动）关闭！或者信息被替换！"}, 
    	{ String.valueOf(VIGException.ERROR), "data clone error ",              "网程对象数据复制错误！"}	
    } ;

	public GripletException(int type, String message, String occurentMethod, String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
}

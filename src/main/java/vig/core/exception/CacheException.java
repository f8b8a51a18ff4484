/*
 * Error codes 2000 to 2003 and messages for cache failures: a bad cache address code, an object in
 * use by another user, a full cache and a data-clone error.
 */
package vig.core.exception;

public class CacheException extends VIGException {

    public static final int CACHE_ADDRESS_ERR = 2000;
    public static final int CACHE_OBJECT_USED = 2001;
    public static final int CACHE_FULL_ERR = 2002;
    public static final int CACHE_CLONE_ERR = 2003;

    /**
     * Each row is severity, English text, Chinese text, in the same order as the constants.
     */
    private static String[][] messages = {
        {
            String.valueOf(VIGException.ERROR), "cache address encode error", "缓存地址代码不正确！"
        },
        {
            String.valueOf(VIGException.ERROR), "cache object is used ", "其他用户正在使用该对象，暂时无法使用！"
        },
        {
            String.valueOf(VIGException.ERROR), "cache array list is full!please release griplet ", "系统缓存已经满，不能绑定资源，请释放部分网程！"
        },
        {
            String.valueOf(VIGException.ERROR), "data clone error ", "cache对象数据复制错误！"
        },};

    public CacheException(int code, String debugMessage, String occurentMethod, String occurentClass) {
        super(code, debugMessage, messages, occurentMethod, occurentClass);
    }
}

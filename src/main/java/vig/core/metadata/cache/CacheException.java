/*
 * Cache-layer exception whose codes 0 to 3 follow the row order of errorMessages; each row holds
 * an English message and a Chinese message, and the table is handed to VIGException along with the
 * code.
 */
package vig.core.metadata.cache;

import vig.core.exception.VIGException;

public class CacheException  extends VIGException {



    /**
     * Each code is an index into errorMessages, so a new code needs a matching row in the same
     * position.
     */
    public static final int CACHE_ADDRESS_ERR = 0;
    public static final int CACHE_OBJECT_USED = 1;
    public static final int CACHE_FULL_ERR = 2;
    public static final int CACHE_CLONE_ERR = 3;

    private static String[][] errorMessages = new String[][]{
        {"cache address encode error","缓存地址代码不正确！"},
		{"cache object is used ","其他用户正在使用该对象，暂时无法使用！"},
        {"cache array list is full!please release griplet ","系统缓存已经满，不能绑定资源，请释放部分网程！"},
        {"data clone error ","cache对象数据复制错误！"}
    };

    public CacheException(int errorCode,String errorMessage,String errorMethod,String errorSource) {
        super(errorCode, errorMessage, errorMessages,errorMethod,errorSource);
    }
}

/*
 * Error codes 6001 and 6002 with messages for virtual relation read and write failures, passed to
 * VIGException on construction.
 */
package vig.core.exception;

public class DataAccessException extends VIGException {

    public static final int VIRTUAL_READ = 6001;
    public static final int VIRTUAL_WRITE = 6002;
    /**
     * Rows follow the order of the constants, read then write.
     */
    private static String[][] messages = {
        {String.valueOf(VIGException.ERROR), "virtualrelation read in dataaccess exception", "读资源出错！"},
        {String.valueOf(VIGException.ERROR), "virtualrelation write in dataaccess exception", "写资源出错！"},};

    public DataAccessException(int code, String debugMessage, String occurentMethod, String occurentClass) {
        super(code, debugMessage, messages, occurentMethod, occurentClass);
    }
}

/*
 * Defines a single code, MD5_ENCRYPT, with a one-row message table passed to VIGException together
 * with the failing method and class.
 */
package vig.core.exception;

/**
 * MD5加密时出现异常
 */
public class OtherException extends VIGException{
    public static final int MD5_ENCRYPT = 1;    
    
    
    private static String messageTable[][] = {
        { String.valueOf(VIGException.ERROR), "Err happened when MD5 encrypt", "MD5加密时出现异常！"},
    };

    public OtherException(int type, String message, String occurentMethod, String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
}

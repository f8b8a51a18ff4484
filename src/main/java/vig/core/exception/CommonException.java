/*
 * Error codes 4000 and 4001 for address-encode failures, passed with their messages to
 * VIGException.
 */
package vig.core.exception;

public class CommonException extends VIGException {

    public static final int DECODE_ADDRESS_ERR = 4000;
    public static final int PARSE_ADDRESS_ERR = 4001;
    /**
     * The second row's Chinese text tells the user which address forms are accepted.
     */
    private static String[][] messages = {
        {
            String.valueOf(VIGException.ERROR), "error when parsing the address encode ", "解析地址编码错误！"
        },
        {
            String.valueOf(VIGException.ERROR), "error when decoding the address encode ", "输入地址编码格式错误！正确的格式如：(5)18或5.18"
        },};

    public CommonException(int code, String debugMessage, String occurentMethod, String occurentClass) {
        super(code, debugMessage, messages, occurentMethod, occurentClass);
    }
}

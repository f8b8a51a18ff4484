/*
 * Error codes 3000 to 3003 with messages for binding, reading and writing channel data and for a
 * channel with no bound resource, handed to VIGException on construction.
 */
package vig.core.exception;

public class ChannelException extends VIGException {

    public static final int CHANNEL_BIND_ERR = 3000;
    public static final int CHANNEL_READ_ERR = 3001;
    public static final int CHANNEL_WRITE_ERR = 3002;
    /**
     * Raised when browsing a channel that has no bound resource, per its message row.
     */
    public static final int CHANNEL_NO_VR_ERR = 3003;
    private static String[][] messages = {
        {
            String.valueOf(VIGException.ERROR), "error happened when binding channel resource", "绑定频道元数据信息时错误！"
        },
        {
            String.valueOf(VIGException.ERROR), "error happened when reading channel data", "读频道数据错误！"
        },
        {
            String.valueOf(VIGException.ERROR), "error happened when writing channel data", "写频道数据错误！"
        },
        {
            String.valueOf(VIGException.ERROR), "error happened when browsing channel data", "该频道未绑定任何资源！"
        }
    };

    public ChannelException(int code, String debugMessage, String occurentMethod, String occurentClass) {
        super(code, debugMessage, messages, occurentMethod, occurentClass);
    }
}

/*
 * Declares the error codes of the resource engine and a table of severity, English and Chinese
 * messages. The four-argument constructor hands that table to VIGException together with the code,
 * the message and the failing method and class names. Callers pass one of the code constants as
 * the type; how VIGException turns a code into a table row is decided in that class. A no-argument
 * constructor is also provided for building the exception without a code or message.
 */
package vig.core.exception;

public class DataEngineException extends VIGException{
    /**
     * Codes start at 7000 but are not contiguous: 7051 is declared between 7005 and 7006, and
     * later codes jump to the 7076, 7170, 7742, 7788 and 7900 ranges.
     */
    public static final int BIND                    = 7000;
    public static final int AC_READ                 = 7001;
    public static final int AC_WRITE                = 7002;
    public static final int VIRTUAL_READ            = 7003;
    public static final int VIRTUAL_WRITE           = 7004;
    public static final int E_CANTINITDB            = 7005;
    public static final int E_ATTRIBUTE_NOFOUND     = 7051;
    public static final int E_CREATE_CACHETABLE     = 7006;
    public static final int E_WRITEPARAMS           = 7007;
    public static final int E_OPERATEDBE            = 7076;
    public static final int E_CANTDELTEMP           = 7077;
    public static final int E_MAKEMIDVIEW           = 7078;
    public static final int E_RRCOUNT               = 7079;
    public static final int E_COVRESULT             = 7170;
    public static final int E_ACCESSCONTROL         = 7171;
    public static final int E_PARSEQUERYE           = 7172;
    public static final int E_CONSTRUCTQUERYE       = 7173;
    public static final int E_NULLOBJMAP            = 7742;
    public static final int E_LESSMAPSQ             = 7743;
    public static final int E_LESSMAPSC             = 7744;
    public static final int E_NULLMAINKEY           = 7745;
    public static final int E_LESSPROPERTY          = 7747;
    public static final int E_GETDATA               = 7751;
    public static final int E_MAKEVIEW              = 7752;
    public static final int E_COMOBJECT             = 7753;
    public static final int E_MAINKEY               = 7754;
    public static final int E_FOREIGNKEY            = 7755;
    public static final int E_TESTMAINKEY           = 7756;
    public static final int E_TESTFOREIGNKEY        = 7757;
    public static final int E_CREATE_CACHETABLE_INDEX = 7760;
    public static final int E_BO_INPUTPARAMETER_VALUE = 7761;
    public static final int E_FILL_OBJECT           = 7762;
    public static final int E_LIFENG                = 7788;
    public static final int E_REBIND                = 7790;
    public static final int E_YOUGANMEI             = 7799;
    public static final int E_GET_MULTI_WRITE_LOCK  = 7800;
    public static final int E_SYSTEM_EXCEPTION      = 7900;
    
    
    /**
     * Each row is {severity, English text, Chinese user text}, and the eight rows line up in order
     * with codes 7000 to 7007, so BIND's text is the first row and E_WRITEPARAMS's text is the
     * last.
     */
    private static String messageTable[][] = {
        { String.valueOf(VIGException.ERROR), "bind in resource engine exception",                "绑定资源出错！"},
        { String.valueOf(VIGException.ERROR), "no permission of read in resource engine exception",              "无权读取该资源！"},
        { String.valueOf(VIGException.ERROR), "no permission of write in resource engine exception",             "无权写该资源！"},
        { String.valueOf(VIGException.ERROR), "virtualrelation read in resource engine exception",               "读取资源出错"},
        { String.valueOf(VIGException.ERROR), "virtualrelation write in resource engine exception",              "读取资源出错"},
        { String.valueOf(VIGException.ERROR), "init cachedb in resourceengine exception",         "初始化内存数据库出错"},
        { String.valueOf(VIGException.ERROR), "create temptable in cachedb Exception",           "为虚拟关系构建虚拟表出错"},
        { String.valueOf(VIGException.ERROR), "writing params Exception",                        "输入写参数有误"},
    };

    /**
     * Passes this class's own table so that the code is resolved against the engine's messages
     * rather than another category's.
     */
    public DataEngineException(int type, String message, String occurentMethod, String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
    /**
     * Relies on VIGException's implicit no-argument constructor, so no code, message, table or
     * location is set here.
     */
    public DataEngineException()
    {

    }
}

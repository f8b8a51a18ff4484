/*
 * Error codes in the 15000 range for the resource engine: binding, read and write permission,
 * reading and writing physical resources, the in-memory cache database, and query handling. Like
 * the other VIGException subclasses, it passes its static messageTable to the superclass, which
 * finds the user prompt and level by the code's last three digits.
 */
package vig.core.exception;

/**
 * 在资源引擎(包括绑定资源时产生的异常)
 */
public class ResourceEngineException extends VIGException
{

    /**
     * 绑定资源异常
     */
    public static final int BIND = 15000;

    /**
     * 用户没有读该资源的权限
     */
    public static final int AC_READ = 15001;

    /**
     * 用户没有写该资源的权限
     */
    public static final int AC_WRITE = 15002;

    /**
     * 资源引擎读取物理资源(本地或虚拟)的时候发生异常的处理
     */
    public static final int VIRTUAL_READ = 15003;

    /**
     * 资源引擎写物理资源(本地或虚拟)的时候发生异常的处理
     */
    public static final int VIRTUAL_WRITE = 15004;

    /**
   * exception ResourceEngineException.E_CANTINITDB<br>
   */
    public static final int E_CANTINITDB = 15005;

    /**
   * exception ResourceEngineException.E_CREATE_CACHETABLE<br>
   */
    public static final int E_CREATE_CACHETABLE = 15006;

    /**
   * exception ResourceEngineException.E_WRITEPARAMS<br>
   */
    public static final int E_WRITEPARAMS = 15007;

    /**
   * exception ResourceEngineException.E_OPERATEDBE<br>
   */
    public static final int E_OPERATEDBE = 15076;

    /**
   * exception ResourceEngineException.E_CANTDELTEMP<br>
   */
    public static final int E_CANTDELTEMP = 15077;

    /**
   * exception ResourceEngineException.E_MAKEMIDVIEW<br>
   */
    public static final int E_MAKEMIDVIEW = 15078;

    /**
   * exception ResourceEngineException.E_RRCOUNT<br>
   */
    public static final int E_RRCOUNT = 15079;

    /**
   * exception ResourceEngineException.E_COVRESULT<br>
   */
    public static final int E_COVRESULT = 15170;

    /**
   * exception ResourceEngineException.E_ACCESSCONTROL<br>
   */
    public static final int E_ACCESSCONTROL = 15171;

    /**
   * exception ResourceEngineException.E_PARSEQUERYE<br>
   */
    public static final int E_PARSEQUERYE = 15172;

    /**
   * exception ResourceEngineException.E_CONSTRUCTQUERYE<br>
   */
    public static final int E_CONSTRUCTQUERYE = 15173;


	/**
	 * These codes are reduced to an offset the same way as the first ones, so E_NULLOBJMAP (15742)
	 * looks up row 742 of messageTable.
	 */
	public static final int E_NULLOBJMAP    = 15742;
	public static final int E_LESSMAPSQ     = 15743;
	public static final int E_LESSMAPSC     = 15744;
	public static final int E_NULLMAINKEY   = 15745;
	public static final int E_LESSPROPERTY  = 15747;
  
	public static final int E_GETDATA       = 15751;
	public static final int E_MAKEVIEW      = 15752;
	public static final int E_COMOBJECT     = 15753;
	public static final int E_MAINKEY       = 15754;
	public static final int E_FOREIGNKEY    = 15755;
	public static final int E_TESTMAINKEY       = 15756;
	public static final int E_TESTFOREIGNKEY    = 15757;
	
	public static final int E_CREATE_CACHETABLE_INDEX     = 15760;
	
	public static final int E_BO_INPUTPARAMETER_VALUE = 15761;
	public static final int E_FILL_OBJECT = 15762;
	
	public static final int E_LIFENG = 15788;
	public static final int E_REBIND = 15790;
	
	public static final int E_YOUGANMEI = 15799;
	public static final int E_GET_MULTI_WRITE_LOCK = 15800;

	/**
	 * E_SYSTEM_EXCEPTION (15900) reduces to offset 900.
	 */
	public static final int E_SYSTEM_EXCEPTION = 15900;
    /**
     * 格式为：
     * {异常级别, 英文说明, 用户提示信息}
     */
    private static String[][] messageTable = {
        {String.valueOf(VIGException.ERROR),
            "bind in resource engine exception", "绑定资源出错！"},
        {String.valueOf(VIGException.ERROR),
            "no permission of read in resource engine exception",
            "无权读取该资源！"},
        {String.valueOf(VIGException.ERROR),
            "no permission of write in resource engine exception", "无权写该资源！"},
        {String.valueOf(VIGException.ERROR),
            "virtualrelation read in resource engine exception", "读取资源出错"},
        {String.valueOf(VIGException.ERROR),
            "virtualrelation write in resource engine exception", "读取资源出错"},
        {String.valueOf(VIGException.ERROR),
            "init cachedb in resourceengine exception", "初始化内存数据库出错"},
        {String.valueOf(VIGException.ERROR),
            "create temptable in cachedb Exception", "为虚拟关系构建虚拟表出错"},
        {String.valueOf(VIGException.ERROR),
            "writing params Exception", "输入写参数有误"},
    };

    /**
     * messageTable lists rows only for offsets 0 through 7, in this order: BIND, AC_READ,
     * AC_WRITE, VIRTUAL_READ, VIRTUAL_WRITE, E_CANTINITDB, E_CREATE_CACHETABLE, E_WRITEPARAMS. A
     * row added for any other code must sit at that code's offset, with empty rows filling the
     * gap. VIRTUAL_READ and VIRTUAL_WRITE share the same user prompt, so getUserMessage cannot
     * tell them apart; getExpType can.
     */
    public ResourceEngineException(int type, String message,
        String occurentMethod, String occurentClass)
    {
        // The code is stored as given and is not checked against the table here. For AC_WRITE
        // (15002), getUserMessage reads row 2, column 2, "无权写该资源！", and getExpLevel parses column
        // 0, which holds String.valueOf(ERROR).
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
}

/*
 * Reports failures reading or writing configuration files: virtual relations, local sources,
 * community information, general file reads and writes, and file deletion. Codes 12000 to 12008 go
 * to VIGException with a nine-row message table and the failing method and class.
 */
package vig.core.exception;

public class PersistenceException extends VIGException{
    public static final int VIRTUAL_READ            = 12000;
    public static final int VIRTUAL_WRITE           = 12001;
    /**
     * The Chinese row text for the two local-source codes calls them physical relations.
     */
    public static final int LOCALSOURCE_READ        = 12002;
    public static final int LOCALSOURCE_WRITE       = 12003;
    public static final int COMMUNITY_READ          = 12004;
    public static final int COMMUNITY_WRITE         = 12005;
    public static final int FILE_READ               = 12006;
    public static final int FILE_WRITE              = 12007;
    public static final int FILE_DELETE             = 12008;
    
    /**
     * Rows follow codes 12000 to 12008 in order as {severity, English, Chinese}. VIRTUAL_READ and
     * VIRTUAL_WRITE are 12000 and 12001 here, distinct from DataEngineException's constants of the
     * same names (7003 and 7004).
     */
    private static String messageTable[][] = {
        { String.valueOf(VIGException.ERROR), "virtualrelation read in persistence exception",     "从配置文件中读虚拟关系出错！"},
        { String.valueOf(VIGException.ERROR), "virtualrelation write in persistence exception",     "向配置文件中写虚拟关系出错！"},
        { String.valueOf(VIGException.ERROR), "localsource read in persistence exception",      "从配置文件中读物理关系出错！"},
        { String.valueOf(VIGException.ERROR), "localsource write in persistence exception",     "向配置文件中写物理关系出错！"},
        { String.valueOf(VIGException.ERROR), "community read in persistence exception",        "从配置文件中社区信息出错！"},
        { String.valueOf(VIGException.ERROR), "community write in persistence exception",       "向配置文件中写社区信息出错！"},
        { String.valueOf(VIGException.ERROR), "file read in persistence exception",             "从配置文件中读信息出错！"},
        { String.valueOf(VIGException.ERROR), "file write in persistence exception",            "向配置文件中写信息出错！"},
        { String.valueOf(VIGException.ERROR), "delete in persistence exception",                  "删除配置文件出错！"},
    };

    public PersistenceException(int type, String message, String occurentMethod, String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
}

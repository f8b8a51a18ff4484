/*
 * Reports failures reading, writing, creating, dropping, altering and bulk-dumping tables in the
 * server's temporary cache database. It uses codes 9000 to 9005 and a six-row message table passed
 * to VIGException.
 */
package vig.core.exception;

public class MediatorDatabaseException extends VIGException{
    /**
     * Public and null at construction; nothing in this class assigns it.
     */
    public String AppendMessage = null;
    
    //读取cache库时出错
    public static final int MEDIATOR_DATABASE_READ_ERR = 9000;
    
    public static final int MEDIATOR_DATABASE_WRITE_ERR = 9001;

    public static final int MEDIATOR_DATABASE_CREATE_ERR = 9002;
    
    public static final int MEDIATOR_DATABASE_DROP_ERR = 9003;
    
    public static final int MEDIATOR_DATABASE_UPDATE_ERR = 9004;

    public static final int MEDIATOR_DATABASE_DUMP_ERR = 9005;
    
    /**
     * Rows follow codes 9000 to 9005 in order as {severity, English, Chinese}. UPDATE_ERR's row
     * describes altering a table, and DUMP_ERR's row describes batch reading and writing.
     */
    private static String messageTable[][] = {
        {String.valueOf(VIGException.ERROR), "error happend when reading cache database" , "读服务器临时数据库错误！"},
        {String.valueOf(VIGException.ERROR), "error happend when writing cache database" , "写服务器临时数据库错误！"},
        {String.valueOf(VIGException.ERROR), "error happend when creating table of cache database" , "创建临时表错误！"},
        {String.valueOf(VIGException.ERROR), "error happend when droping table of cache database" , "删除临时表错误！"},
        {String.valueOf(VIGException.ERROR), "error happend when alerting table of cache database" , "修改临时表错误！"},
        {String.valueOf(VIGException.ERROR), "error happend when dumping table of cache database" , "批读写临时表错误！"}
	} ;

	public MediatorDatabaseException(int type, String message, String occurentMethod, String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
}

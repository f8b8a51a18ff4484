/*
 * Defines error codes and bilingual messages for basic-service failures and passes them to
 * VIGException on construction. Codes 1000 to 1010 are declared in the same order as the first
 * eleven message rows, and each row holds the severity level, an English text and a Chinese text.
 */
package vig.core.exception;

public class BasicServiceException extends VIGException {

    /**
     * Codes occupy the 1000 block; the other VIGException subclasses here use blocks starting at
     * 0, 2000, 3000, 4000, 5000 and 6000.
     */
    public static final int BIND = 1000; //binding
    public static final int AC_BIND = 1001; //binding
    public static final int READ = 1002; //reading
    public static final int WRITE = 1003; //writing
    public static final int RE_BIND = 1004; //re-binding
    public static final int FIND_SERVICE = 1005; //find basic service exception;
    public static final int ROUTER = 1006; //router exception;
    public static final int META_READ = 1007; //reading meta
    public static final int META_WRITE = 1008; //writing meta
    /**
     * TRAN_COMMIT and QUERY_CORRECT cover transaction commit failures and changes to an Oracle
     * query's fields, as their message rows state.
     */
    public static final int TRAN_COMMIT = 1009; //修改事务提交异常
    public static final int QUERY_CORRECT = 1010;  //变更query(oracle)的查询字段出错
    /**
     * Rows past the eleventh, covering unshared objects, too many bindings and virtual and
     * physical relation metadata read, write, build and delete errors, are listed without a named
     * constant in this class.
     */
    private static String[][] messages = {
        {String.valueOf(VIGException.ERROR), "bind in basicservice exception", "在basicservice中绑定资源出错！"},
        {String.valueOf(VIGException.ERROR), "no permission of bind in basicservice exception", "无绑定资源权限！"},
        {String.valueOf(VIGException.ERROR), "", ""},
        {String.valueOf(VIGException.ERROR), "", ""},
        {String.valueOf(VIGException.ERROR), "metadata is conflicting and need to  rebind", "元数据不一致，需要重新绑定该资源！"},
        {String.valueOf(VIGException.ERROR), "basicServiceImpService is not found ", "未找到BasicServiceImp服务！"},
        {String.valueOf(VIGException.ERROR), "Router is error", "路由出错"},
        {String.valueOf(VIGException.ERROR), "error happened when reading meta from basic service", "读元数据时出现问题！"},
        {String.valueOf(VIGException.ERROR), "error happened when writing meta from basic service", "写元数据时出现问题！"},
        {String.valueOf(VIGException.ERROR), "error happened when commit transaction", "提交事务异常！"},
        {String.valueOf(VIGException.ERROR), "error happened when query correct", "变更Query(Oracle)的查询字段出现异常！"},
		{String.valueOf(VIGException.ERROR), "bind object not shared to the community ", "没有共享给该（社区）用户！"},
		{String.valueOf(VIGException.ERROR), "too many binding to this object ", "该对象绑定太多！"},
		
        {String.valueOf(VIGException.ERROR), "error when reading virtual relation metadata", "读虚拟关系元数据错误"},
        {String.valueOf(VIGException.ERROR), "error when writing virtual relation metadata ", "写虚拟关系元数据错误"},
        {String.valueOf(VIGException.ERROR), "error when reading physical relation metadata", "读物理关系元数据错误"},
        {String.valueOf(VIGException.ERROR), "error when writing physical relation metadata ", "写物理关系元数据错误"},
        {String.valueOf(VIGException.ERROR), "error when constructing virtual relation metadata", "构建虚拟关系元数据错误"},
        {String.valueOf(VIGException.ERROR), "error when constructing physical relation metadata ", "构建物理关系元数据错误"},
        {String.valueOf(VIGException.ERROR), "error when deleting virtual relation metadata ", "虚拟关系正被使用，不能删除"},
        {String.valueOf(VIGException.ERROR), "error when deleting physical relation metadata ", "物理关系正被使用，不能删除"}
    };

    /**
     * Passes this class's message table to VIGException together with the code, debug text and
     * the method and class where it arose.
     */
    public BasicServiceException(int code, String debugMessage, String occurentMethod, String occurentClass) {
        super(code, debugMessage, messages, occurentMethod, occurentClass);
    }
}

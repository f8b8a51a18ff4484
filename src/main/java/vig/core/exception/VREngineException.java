/*
 * Error codes 18000–18003 for the virtual resource engine: checking query instances, bind
 * parameters, binding resources, and loop references found while building temp tables. Offsets 0–3
 * select the four messageTable rows in order.
 */
package vig.core.exception;

/**
 * 在虚拟资源引擎(包括构造虚拟资源时产生的异常)
 */
public class VREngineException extends VIGException
{
	/**
	 * A public field kept separate from the inherited message. Nothing in this class reads or sets
	 * it, and neither getMessage nor appendMessage uses it.
	 */
	public String AppendMessage = null;
	
    /**
     * 创建查询对象实例（优化后的查询）时，实例表存在不可接受的异常
     */
    public static final int QUERY_INSTANCE_ERR = 18000;
    
    /**
     * 绑定资源时参数为空
     */
    public static final int BIND_PARAM_ERR = 18001;
    
    /**
     * 绑定资源时出现异常
     */
    public static final int BIND_RESOURCE_ERR = 18002;
    
    
    /**
     * 构造虚拟关系时出现循环引用
     */
    public static final int LOOP_REFERENCE_ERR = 18003;
    
    /**
     * 格式为：
     * {异常级别, 英文说明, 用户提示信息}
     */
    private static String[][] messageTable = {
        {String.valueOf(VIGException.ERROR),
            "error happend when checking query instance ", "query对象实例错误或者需要转换！"},
        	{String.valueOf(VIGException.ERROR),
                "bind params is null or not validate ", "绑定的参数为空或不合法！"},
            {String.valueOf(VIGException.ERROR),
                    "error happend when binding resource ", "绑定资源出现错误！"},
            {String.valueOf(VIGException.ERROR),
                    "loop reference been found when construct temp table", "发现虚拟资源之间的循环引用！！"}
    };

    public VREngineException(int type, String message, String occurentMethod,
        String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
}

package vig.core.vrengine.composer;

import vig.core.communityservice.CommunityService;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

/**
 * 
 * VDB 引擎的所有控制开关参数,逻辑、物理层总调度分发
 */
public class VDBOPT {
    /**
     * DataEngine_Work_Mode picks the mode: 0 is construct, 1 is graph and 2 is graph trial. Any
     * other value matches none of them.
     */
    public static boolean isConstructMode() //构件组装模式
    {
        if(ResourceUtil.Virtual_Database_Engine.DataEngine_Work_Mode == 0)
            return true;
        else return false;
    }
    public static boolean isGraphMode() //查询图模式
    {
        if(ResourceUtil.Virtual_Database_Engine.DataEngine_Work_Mode == 1)
            return true;
        else return false;
    }
    public static boolean isGraphTryMode() //查询图试验模式
    {
        if(ResourceUtil.Virtual_Database_Engine.DataEngine_Work_Mode == 2)
            return true;
        else return false;
    }
    public static boolean resetReRunConstruct() {
        return true;
    }

    /**
     * 实时模式
     * @return
     */
    public static boolean getRealtimeMode() {
        // Both branches return true, so real-time mode is on in every work mode.
        if (isGraphTryMode())
            return true;
        else return true;
    }    
    
    /**
     * Dump mode is on only in graph trial mode (2).
     */
    public static boolean getDumpMode() {
        if (isGraphTryMode())
            return true;
        else return false;
    }
    
    public static boolean getOrderByPushDownMode() {
        // ORDER BY is pushed down in every work mode.
        if (isGraphTryMode())
            return true; //OrderBy 推走
        else return true; //OrderBy 推走
    }    

    /**
     * Local composition is chosen only when isBasicVR is false, LocalComposerFactory is enabled and
     * CommunityService does not report queryName as local.
     */
    public static boolean shouldLocalComposed(boolean isBasicVR, String queryName) {
        if (isBasicVR == true || 
            ! ResourceUtil.Virtual_Database_Engine.LocalComposerFactory 
        	|| CommunityService.isLocal(queryName))
            return false;
        else return true;
    }
    
    /**
     * 是否在虚拟层做sqlbind
     * @param isUnion
     * @return
     */
    public static boolean shouldRealBind(boolean isUnion, boolean isBigVR) {
        // Returns false for every argument.
        return false; 
    }

    public static boolean getQueryBound() { 
        return true;
    }

    public static boolean getAllBoundPTD() {
        return false;
    }
    
    public static boolean getPassThroughData() { //whether vr-engine or view returns physical data
        return true;
    }

    public static boolean getRemoteViewMode() { // 是否在AnastasiaMatrix中支持采用远程VR-INDEX-ONLY的预过滤方式
        return true;
    }    
    
    public static boolean getLocalViewMode() {
        return true;
    }

    public static boolean getVREnginePutDown() {
        return true;
    }

    public static boolean getCutPushDownWhere() {
        return true;
    }
    
    /**
     * The no-argument form asks about the non-local case.
     */
    public static boolean getAggregateFunctionPushDownMode() {
        return getAggregateFunctionPushDownMode(false);
    }
    
    /**
     * 是否在异构分布式数据库调度中自觉聚集函数推走下移
     */
    public static boolean getAggregateFunctionPushDownMode(boolean ifLocal) { 
        // Returns true whether or not ifLocal is set. The same holds for getItemPushDownMode.
        if(ifLocal)
            return true;
        else return true;
    }

    
    public static boolean getItemPushDownMode() {
        return getItemPushDownMode(false);
    }
    
    /**
     * 是否在异构分布式数据库调度中自觉数学表达式下移
     */
    public static boolean getItemPushDownMode(boolean ifLocal) {
        if (ifLocal) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * 是否在异构分布式数据库调度中聚集函数在unionselect中什么都不做
     * @return
     */
    public static boolean getIgnoreUnionAggregateFunction() {
        return true;
    }
    
    /**
     * DUMP mode, arg simple is true, then not use batch insert mode, just use old mode, calc increment value.
     * @param dataSource
     * @param simple
     * @return
     */
    public static int getDumpIncrement(String dataSource, boolean simple) {
        // The source name is compared ignoring case. ("mysql", false) gives 1000. ("mysql", true)
        // or any other source gives 1.
        if (StringUtil.isEqualIgnoreCase(dataSource, "MYSQL") && ! simple) 
            return 1000;
        else return 1;
    }
}

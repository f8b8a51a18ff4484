/*
 * Routes bind, unbind, read, query-correction, write and transaction-end calls to the BasicService
 * that BasicServiceFactoryImp returns for a VRCid or service URL. Reads, corrections and writes
 * resolve the service from the descriptor's service URL, after passing it through StringUtil.init
 * together with the deputy VRCid. writeToBasicService tags mutating queries with the open
 * transaction of the current creator and thread. It also reports each write's Y or N status to
 * TransactionPool. endTransaction later calls commit on every recorded service URL and releases
 * the transaction only if every commit succeeds.
 */
package vig.core.vrengine.dataengine;

import vig.core.basicservice.BasicService;
import vig.core.basicservice.BasicServiceFactory;
import vig.core.basicservice.BasicServiceFactoryImp;
import vig.core.exception.VIGException;
import vig.core.exception.VREngineException;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.transaction.TransactionPool;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.ResourceDescriptor;
import vig.core.vrengine.structure.SpecialVR;

/**
 * 基础服务操作统一管理类
 *  
 */
public class BasicServiceFrontier
{
    /**
     * Created eagerly when the class loads; the other methods are static and do not use this
     * instance.
     */
    private static BasicServiceFrontier instance = new BasicServiceFrontier();

    /**
     * 获得单例实例
     * @return
     */
    public synchronized static BasicServiceFrontier getInstance()
    {
        if ( instance == null )
        {
            instance = new BasicServiceFrontier();
        }
        return instance;
    }
    
    /**
     * 启动基础服务，绑定资源到基础服务，
     * @param params
     * @return
     * @throws VIGException
     */
    public static SpecialVR bindFromBasicService( BindParams params ) throws VIGException
    {
        if ( params == null ) 
            throw new VREngineException(VREngineException.BIND_PARAM_ERR,"bindFromBasicService()操作参数不合法！",
    				"bindFromBasicService","BasicServiceFrontier");
        /*特殊虚拟资源VRCid*/
		String VRCid = params.getVrCid();
		
		// The service URL is read from the same factory after getBasicService and stored on params
		// before bind, so the service receives it.
		BasicServiceFactory serviceFactory = new BasicServiceFactoryImp();
		/*对相应基础服务VRCid指定的基础服务对象*/
		BasicService basicService = serviceFactory.getBasicService( VRCid );
		/*设置服务URL*/
        params.setServiceURL( serviceFactory.getServiceURL() );
    	return basicService.bind( params );
    }
    

    /**
     * 解绑特殊虚拟资源
     * @param VRCid
     * @param creator
     * @param bindKey
     * @param bind_mode
     * @throws VIGException
     */
    public static void unbindFromBasicService( String VRCid, String creator,String bindKey ,int bind_mode ) throws VIGException
    {
		BasicServiceFactoryImp serviceFactory = new BasicServiceFactoryImp();
		/*对应VRCid指定的基础服务对象*/
		BasicService basicService = serviceFactory.getBasicService( VRCid );
		basicService.unbind( VRCid, creator, bindKey, bind_mode );
    }
    
    /**
     * 从基础服务中读取真实资源
     * @param rd
     * @param query
     * @return
     * @throws VIGException
     */
    public static String[][] readFromBasicService( ResourceDescriptor rd, Query query )
    	throws VIGException
    {
        if ( query == null ) {

            throw new VREngineException(VREngineException.QUERY_INSTANCE_ERR,
                "readFromBasicService()操作只能接收资源的Query实例:",
				"readFromBasicService","BasicServiceFrontier");
        }
        
        String creator = rd.getGid();
        String resDeputy = rd.getDeputyVid();
        String resVRCid = rd.getDeputyVrCid();
        String serviceURL = rd.getServiceURL();		
		
		// The descriptor's URL and the deputy VRCid are both given to StringUtil.init, and its
		// result selects the service.
		serviceURL = StringUtil.init( serviceURL, resVRCid );
		
		BasicServiceFactoryImp serviceFactory = new BasicServiceFactoryImp();
		/*对应服务URL指定的基础服务对象*/
		BasicService basicService = serviceFactory.getBasicService( serviceURL );
		// The service reads on behalf of the deputy resource, with the descriptor's gid passed as
		// creator.
		String[][] rtn = basicService.read( query, resDeputy, creator );
   	    return rtn;
    }
    

    /**
     * 对查询需要进行资源替换的服务
     * @param rd
     * @param query
     * @return
     * @throws VIGException
     */
    public static Query correctQuery( ResourceDescriptor rd, Query query )
    	throws VIGException
    {      
        // The service is resolved exactly as in readFromBasicService, but this method does not
        // reject a null query itself.
        String creator = rd.getGid();
        String resDeputy = rd.getDeputyVid();
        String resVRCid = rd.getDeputyVrCid();
        String serviceURL = rd.getServiceURL();		
		
		serviceURL = StringUtil.init( serviceURL, resVRCid );
		
		BasicServiceFactoryImp serviceFactory = new BasicServiceFactoryImp();
		/*对应服务URL指定的基础服务对象*/
		BasicService basicService = serviceFactory.getBasicService( serviceURL );
		Query que = basicService.correctQuery( query, resDeputy, creator );
   	    return que;
    }
    
    
    /**
     * 写数据进入基础服务
     * @param rd
     * @param query
     * @return int
     * @throws VIGException
     */
    public static int writeToBasicService( ResourceDescriptor rd, Query query )
    	throws VIGException
    {
        if ( query == null ) {

            throw new VREngineException( VREngineException.QUERY_INSTANCE_ERR,
                "writeToBasicService()操作只能接收资源的Query实例:",
				"writeToBasicService","BasicServiceFrontier");
        }
        
    	String creator = rd.getGid();
    	String resDeputy = rd.getDeputyVid();
    	String resVRCid = rd.getDeputyVrCid();
        String serviceURL = rd.getServiceURL();		
		serviceURL = StringUtil.init( serviceURL, resVRCid );
	    BasicServiceFactoryImp serviceFactory = new BasicServiceFactoryImp();
		/*对应服务URL指定的基础服务对象*/
		BasicService basicService = serviceFactory.getBasicService(serviceURL);
		
		// 准备事务标识
		String transactionKey = creator+SystemUtil.getThreadID();
		// The key is the creator gid followed by the current thread ID, so only writes by the same
		// creator on the same thread share a transaction.
		String ttkey = null;
		// ttkey stays null unless transactions are switched on and the pool already holds this
		// key; no transaction is opened here.
		if ( ResourceUtil.Transaction.on && TransactionPool.isTransaction( transactionKey ) )
			ttkey = transactionKey;
		if ( ttkey != null )
		{
		    // Only inserts, deletes, updates and dump imports are tagged with the transaction key.
		    // Other operations run outside it.
		    if ( query.getOperation() == ResourceUtil.RESOURCEOP.INSERT_OPERATION
				|| query.getOperation() == ResourceUtil.RESOURCEOP.DELETE_OPERATION
				|| query.getOperation() == ResourceUtil.RESOURCEOP.UPDATE_OPERATION
				|| query.getOperation() == ResourceUtil.RESOURCEOP.DUMP_IMPORT ) // 给写，更新清单标注事务标识
		    {
		    	query.setTransactionKey( ttkey );
			}
		}
		
		// 写资源
		int rtn = -1;
		try
		{
			rtn = basicService.write( query, resDeputy, creator );
		}
		catch( VIGException v ) { throw v; }
		finally
		{
			/* 通知事务池当前虚资源服务的写结果。
			 */
			if ( ttkey != null )
			{
			    String commit = null, status = null;
			    // This runs in finally, so a thrown VIGException leaves rtn at -1 and is recorded
			    // as N before it propagates; commit stays null at this stage.
			    if ( rtn < 0 ) status = "N";
			    else status = "Y";
			    TransactionPool.setTransactionServiceUrl( ttkey, serviceURL, status, commit );
			}
		}
   	    return rtn;
    }
    
    /**
     * 基础服务事务结束
     * @param ttkey
     * @param commit_redo
     */
    public static void endTransaction( String ttkey, boolean commit_redo )
    {
        // duty is read once and combined with commit_redo for every service, so commit receives
        // true only when the caller asks for it and the pool's status allows it.
        boolean duty = TransactionPool.getTransactionStatus( ttkey );
        String serviceURLs[] = TransactionPool.getTransactionServiceURL( ttkey );
        // With no recorded service URL, the transaction is released at once and no commit is
        // called.
        if ( serviceURLs == null || serviceURLs.length == 0 )
        {
            TransactionPool.releaseTransaction( ttkey );
            return;
        }
        BasicServiceFactory serviceFactory = new BasicServiceFactoryImp();
        boolean succeed = true;
        for ( int f=0; f<serviceURLs.length; f++ )
        {
            try
            {
        		BasicService basicService = serviceFactory.getBasicService( StringUtil.getCell( serviceURLs, f ) );
        		int g = basicService.commit( ttkey, ( commit_redo && duty ) );
        		// Only the commit result is recorded here and status is left null, the reverse of
        		// what writeToBasicService records.
        		String status = null, commit = null;
        		if ( g < 0) commit = "N";
        		else commit = "Y";
	    		TransactionPool.setTransactionServiceUrl( ttkey, StringUtil.getCell( serviceURLs, f ), status, commit );
	    		// A negative result or a VIGException from one service makes succeed false, but
	    		// the remaining services are still committed and the transaction is then not
	    		// released.
	    		succeed = succeed && ( g >= 0 );
            }
            catch( VIGException incident ) { succeed = false; }
        }
        // 事务结束
        if ( succeed )
            TransactionPool.releaseTransaction( ttkey );
    }
}

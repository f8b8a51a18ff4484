/*
 * Copies composed query results from a DataEngine into a VDBService target in batches, taking each
 * cursor from AF.getCounter. The constructor switches the engine out of real-time mode and flags
 * the job when the write columns match the cache database. In that mode a single read is made with
 * size 1 and its total is counted, with nothing written. Otherwise batches are read and written
 * until a short batch or a cursor of -1. The road map goes to AF.endThread only when the loop
 * ended with finished set.
 */
package vig.core.vrengine.dataengine;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.sessioncontainer.ResultData;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.threadpool.AntThread;
import vig.core.util.ResourceUtil;

public class AntThreadPushComposed extends AntThread
{
    /** 与cache数据库相同时的同步操作标记 */
    private boolean sameCacheDB = false;
    
    private DataEngine dataEngine = null;
    private String vrCid = null;
    private ReadParams readParams = null;
    private VDBService vdbService = null;
    private String writeTarget = null;
    private String[] writeColumns = null;
    

    /**
     * 构造函数
     * 
     * @param dataEngine
     * @param vrcid
     * @param params
     */
    public AntThreadPushComposed( DataEngine dataEngine , String vrcid , ReadParams params , VDBService vdbService
                        , String writeTarget , String[] writeColumns )
    {
        this.dataEngine = dataEngine;
        this.vrCid = vrcid;
        this.readParams = params;
        this.vdbService = vdbService;
        this.writeTarget = writeTarget;
        this.writeColumns = writeColumns;

    	// 关闭实时模式
    	dataEngine.setRealTime( false );
    	// 与cache数据库相同时标记为同cache数据库操作
   	    if ( MediatorDatabaseService.isSameCachedb( VigConfig.getCacheDBMeta(), writeColumns ) )
        {
        	dataEngine.setRealTime( false );
        	sameCacheDB = true;
        }
    }

    /**
     * 执行线程
     */
    @Override
    public void runProcess()
    {
        int buffersize = ResourceUtil.BATCH.QUERY_RESULTSET_UNIT;
        if ( sameCacheDB ) buffersize = 1;
        readParams.setSize( buffersize );
        boolean finished = false;
        // setSize is applied before cloning, and only the clone's cursor is changed inside the
        // loop.
        ReadParams internalParams = (ReadParams)readParams.clone();
        ResultData aResultData = null;
        try
        {
            while (true)
            {
            	int cursor = AF.getCounter( sameCacheDB );
            	// A cursor of -1 leaves finished false, so this thread does not call endThread.
            	if ( cursor == -1 )
            	{
            		finished = false;
            		break;
            	}
                // Reading starts one past the returned cursor, e.g. cursor 0 reads from position
                // 1.
                internalParams.setCursor(cursor + 1);
                // 读数据
                aResultData = dataEngine.readResult( vrCid , internalParams , true );
                AF.fillExpCollector( aResultData.getEXpCollector() );
                if ( sameCacheDB )
                {
                	// The engine's reported total is counted and the loop ends after this one
                	// read; nothing is written to vdbService in this mode.
                	Ant_Dump_Record += aResultData.getTotal();
                	finished = true;
                	break;
                }
                else
                {
                    String[][] rtnValue = aResultData.getRtnValue();
                    // 写数据
                    vdbService.write( rtnValue , writeTarget, writeColumns );
                    int rlength = 0;
                    // The first row is left out of the count. With a batch size of 500, 501
                    // returned rows count 500 and the loop continues, while 301 rows count 300 and
                    // end it.
                    if ( rtnValue != null ) rlength = rtnValue.length - 1;
                    Ant_Dump_Record += rlength; 
                	if (rlength < buffersize)
                	{
                		finished = true;
                		break;
                	}
                }
            }
        }
        catch ( VIGException e )
        {
            e.printStackTrace();
            AF.fillExpCollector( e );
        }
        finally
        {
        	// After a VIGException, finished is still false, so endThread is skipped and the error
        	// only reaches fillExpCollector.
        	if ( finished )
			{ 
		        AF.endThread( aResultData == null ? null : aResultData.getRoadMap() );
			}
        }
    }

}

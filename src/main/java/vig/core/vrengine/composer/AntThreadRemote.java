/*
 * Worker thread that pages through a physical-relation query against a remote basic service. Each
 * batch of rows is either turned into SQL by the view query and written to the mediator database,
 * or, in pass-through mode, collected for AF. synchronizeVariable must run before runProcess,
 * because it builds the per-thread query copies that runProcess indexes by thread index. In
 * runProcess, each pass takes a batch counter from AF, reads that window, and stops on an empty or
 * short batch, termination or an error. The finally block publishes pass-through rows and signals
 * endThread only on a normal finish.
 */
package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.threadpool.AntThread;
import vig.core.util.CursorParser;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.dataengine.BasicServiceFrontier;
import vig.core.vrengine.dataengine.MediatorDatabaseService;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.structure.ResourceDescriptor;

public class AntThreadRemote extends AntThread {

    private ResourceDescriptor resourceDescriptor = null;

    public String tablename = null;
    public Query vrQuery = null;
    public Query prQuery = null;

    /**   
     * <Class Name>
     * AntThreadRemote
     * <Function Description>
     *  Remote聚合-蚂蚁线程-针对一个任务，可起多个蚂蚁线程
     * @param composerFactory 对应的高级组件工厂
     * @param prQuery PR select sql
     */
    public AntThreadRemote( ComposerFactory composerFactory, String tablename, ResourceDescriptor resourceDescriptor, Query  vrQuery, Query prQuery){
        this.CF = composerFactory;
        this.tablename = tablename;
        this.resourceDescriptor = resourceDescriptor;
        this.vrQuery = vrQuery;
        this.prQuery = prQuery;
        // prQuery must be non-null here, since its total and index range are read at once; start
        // and end bound every batch window.
        this.total = this.prQuery.getTotal();//初始赋值为总sql的值
        this.start = this.prQuery.getFromIndex();
        this.end = this.prQuery.getToIndex();

    }
    //每个线程各自的查询副本
    private  Query[] vrQueries = null;
    private  Query[] prQueries = null;

    @Override
    public void synchronizeVariable() {
        // With no threads, the copy arrays are not created at all.
        if( AF.getThreadNumber() < 1 ) return ;
        // These settings are applied before cloning, so every thread's copy of vrQuery carries
        // operation 5 and the target table name.
        vrQuery.setOperation( 5 );
        vrQuery.setFromClause( this.tablename );
        vrQueries = new Query[ AF.getThreadNumber() ];
        prQueries = new Query[ AF.getThreadNumber() ];
        // Slot 0 holds the original queries and the other slots hold clones, so each thread
        // changes its own window and dump cursor.
        vrQueries[0] = vrQuery;
        prQueries[0] = prQuery;
        
        for (int i = 1; i < AF.getThreadNumber(); i++) {
        	if( vrQuery != null ) {
        		  vrQueries[i] = ( Query ) vrQuery.clone();
        	}
            if( prQuery != null ) {
                 prQueries[i] = ( Query ) prQuery.clone();
                
            }
        }
            
    }

    @Override
    public void runProcess() {
        // Both queries are required; without them the thread ends without signalling endThread.
        if(( vrQuery == null ) || ( prQuery == null ) ) return;
        String[][] totalValue = null;
        PackageUtil pu = null;
        boolean doNormalFinish = false;
        int threadIndex = getThreadIndex();
        String[][] sqlResult = null;
        try {
            do {
                // A stop requested from outside returns without endThread.
                if( this.AF.isTerminated() ) { doNormalFinish = false; return; }//外部有该线程停止信息
                int counter = AF.getCounter();
                // A counter of -1 means AF has no batch left to hand out.
                if( counter == -1 ) { doNormalFinish = false; return; }//当前无任务，返回
                // Counter n selects rows n*UNIT to (n+1)*UNIT relative to start, with the upper
                // bound capped at end, so counter 2 reads the third unit-sized window.
                prQueries[threadIndex].setFromIndex( CursorParser.getRelativeFromIndex( ( counter) * ResourceUtil.BATCH.QUERY_RESULTSET_UNIT, this.start ) );
                prQueries[threadIndex].setToIndex( CursorParser.getRelativeToIndex( ( counter + 1) * ResourceUtil.BATCH.QUERY_RESULTSET_UNIT, this.start, this.end ) ) ;
                String[][] r = BasicServiceFrontier.readFromBasicService(this.resourceDescriptor, this.prQueries[threadIndex] );
                pu = new PackageUtil(r);
                sqlResult = pu.getResult();
                AF.fillExpCollector( pu.getExpCollector() );
                // Row 0 holds field names, so one row or fewer means no data came back.
                if( sqlResult == null || sqlResult.length <= 1)  { doNormalFinish = true; return ; }//该线程已数据读取完毕，正常返回
                int sqlResultRowCount = sqlResult.length - 1;  //第一行字段名除外
                // Ant_Dump_Record is this thread's running total, and it is written back as
                // prQuery's total after each batch.
                this.Ant_Dump_Record += sqlResultRowCount;    //该线程导入记录数
                AF.isUpToLeastDataSet(sqlResultRowCount);
                this.prQueries[threadIndex].setTotal( Ant_Dump_Record );//每新增一次记录更新一次.
                if( !AF.isPassThroughData() ) {

                    // The batch is loaded into this thread's view query with its dump cursor
                    // reset, then toDumpSQL is called until no dump remains, skipping empty SQL.
                    this.vrQueries[threadIndex].setItemValue( sqlResult );
                    this.vrQueries[threadIndex].setHaveDumpNext( true );
                    this.vrQueries[threadIndex].setDumpCursor( 0 );
                    String dumpSql = null;
                    while( vrQueries[threadIndex].haveDumpNext() ) {
                        dumpSql = vrQueries[threadIndex].toDumpSQL( 1 );
                        if( StringUtil.isNullOrEmpty( dumpSql ) ) continue;
                        MediatorDatabaseService.getInstance().update( dumpSql, vrQueries[threadIndex].getBlobClobArray() );
                     }
                }else{
                    // In pass-through mode, rows from every batch are accumulated in totalValue
                    // for AF.
                    totalValue = StringUtil.appendToArray( totalValue, sqlResult, 1);
                }
                // A batch shorter than the unit size is taken as the last page.
                if( sqlResultRowCount < ResourceUtil.BATCH.QUERY_RESULTSET_UNIT){ doNormalFinish = true; return ; }//已经读完
            } while( true );
        }catch( VIGException ee){
            ee.printStackTrace();
            // The error goes to AF's collector and doNormalFinish stays false, so endThread is not
            // called.
            this.AF.fillExpCollector( ee );
            doNormalFinish = false;
            return;
        } finally{
           if( AF.isPassThroughData() ) {
               // Runs on every exit path, so AF may receive partial or null rows after a stop or
               // an error.
               AF.setResult( totalValue );
           }
           // The road map comes from the last batch read, or is null if no batch was read.
           if( doNormalFinish) AF.endThread((pu==null) ? null : pu.getRoadMap());
        }

    }
    
}

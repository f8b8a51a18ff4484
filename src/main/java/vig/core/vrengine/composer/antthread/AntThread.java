/*
 * Runs one composer factory's work for an AntFamily and reports the outcome back to the family.
 * run picks a try execution, a construction or an execution of the construct graph, choosing by
 * the family's try flag and then by the factory's kind. Its finally block copies the factory's
 * error and road-map rows into the family and may start a rerun through HighAvailability. It then
 * waits for and notifies neighbouring factories before calling endAntThread.
 */
package vig.core.vrengine.composer.antthread;

import vig.core.exception.VIGException;
import vig.core.vrengine.composer.ComposerFactory;
import vig.core.vrengine.composer.HighAvailability;

/*
 * 蚂蚁线程，蚂蚁线程不负责自闭
 */
public class AntThread implements Runnable
{
    /*
     * 蚁群
     */
    private AntFamily antFamily = null;
    /*
     * 蚂蚁CF号
     */
    public int Ant_Index = -1;
    /*
     * 此蚂蚁是否已经完成了结束处理的标记
     */
    private boolean finished = false;
    /*
     * 此蚂蚁要执行的构型工厂
     */
    public ComposerFactory CF = null;
    
    /**
     * 蚂蚁线程构造函数
     */
    public AntThread(int Ant_index, AntFamily fa, ComposerFactory CF)
    {
        this.antFamily = fa;
        this.Ant_Index = Ant_index;
        this.CF = CF;
    }

    /**
     * ant begins running
     */
    public void run() {
        try {
            // 开始构型
            if (antFamily != null && CF != null ){
                // The family's try flag takes precedence over the factory's own kind.
                if (antFamily.getTryExecuteConstructGraph()) {
                    CF.tryExecuteConstructGraph();
                }else{
                    // Table and graph construction both call construct, and execution and pre-try
                    // graphs call executeConstructGraph. A factory of none of these kinds does no
                    // work but still passes through the finally block.
                    if ( CF.isConstructTable() )
                    {
                        CF.construct();
                    }else{
                        if ( CF.isConstructGraph() )
                        {
                        	CF.construct();
                        } else {
                            if ( CF.isExecutionGraph() || CF.isExecutionPreTryingGraph() ) {
                            	CF.executeConstructGraph();
                            }
                        }
                    }
                }
            }
        } catch ( VIGException incident) {
            System.out.println(incident.getMessage());
            antFamily.fillExpCollector(incident);
            // An error-level VIGException triggers a rerun only if the factory has not passed
            // through; the finally block then evaluates its own rerun condition separately.
            if (!CF.havePassThroughed() && incident.isError()) {
            	reRunAnt();
            }
        } finally {
            boolean rerun = false;
            if (CF.getSelfExpCollector() && !CF.havePassThroughed()) {
            	rerun = true;
            }
            antFamily.fillExpCollector(CF.getExpCollector());
            antFamily.fillRoadMap( CF.getRoadMap( rerun==false ) );
            if ( rerun ) reRunAnt();
            // The finished flag limits finishAnt to one call per AntThread instance, so
            // endAntThread is reached once even if run is entered again.
            if ( !finished ) { finishAnt(); finished = true; }
        }
    }
    
    /**
     * 重跑蚂蚁
     * ant needs to be rerun
     */
    private void reRunAnt(){
    	HighAvailability highAvailability = new HighAvailability( antFamily, this );
    	highAvailability.reRun();
    }
    
    /**
     * 执行到主线程结束
     */
    private void finishAnt(){
        // Neighbours are awaited before this ant notifies its own waiters and ends, so
        // endAntThread, and the parent execution it may trigger, comes after the neighbours
        // finish.
        if( CF != null ) CF.waitNeighborEnd( antFamily.getTryExecuteConstructGraph() );
        if( CF != null ) CF.notifyWaitedNeighborEnd( antFamily.getTryExecuteConstructGraph() );
    	if ( antFamily != null ) antFamily.endAntThread( Ant_Index );
    }
}

/*
 * Runs a fixed-size group of composer factories, each through an AntThread, either on the shared
 * thread pool or in the calling thread. add stores a factory at its index, marks its state -2, and
 * then does one of two things: it submits the thread to the pool, or it runs the thread inline,
 * which happens in sync mode or after waitLimit consecutive needToWait checks. Each thread reports
 * back through endAntThread or endTryAntThread. These change the slot's state under this object's
 * monitor and wake callers blocked in waitEnd or waitTryEnd. On the first change they ask the
 * QueryGraphScheduler to execute that factory's superCF. Error and road-map rows from every ant
 * are appended to shared arrays by the synchronized fill methods until clear resets them.
 */
package vig.core.vrengine.composer.antthread;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import vig.core.threadpool.ThreadPool;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.vrengine.composer.ComposerFactory;
import vig.core.vrengine.composer.QueryGraphScheduler;

/**
 * 蚂蚁线程族类
 *  
 */
public class AntFamily
{
    /*
     * 线程池
     */
    private static ThreadPool threadPool = ThreadPool.getInstance();
    /*
     * 标识是否使用线程
     */
    private boolean threadMode = true;
    /*
     * 线程等待次数上限
     */
    private int waitLimit = 1000;
    /*
     * 异常信息收集器,error and exception container
     */
    private String[][] expCollector = null;
    /*
     * 路线图收集器,road map container
     */
    private String[][] roadMap = null;
    /*
     * 蚂蚁的状态:
     * -2 运行中, -1 尝试执行结束, 0 运行结束
     */
    private int[] antStates = null;
    /*
     * 此蚂蚁族中包含的构型工厂数组
     */
    public ComposerFactory[] CFArray = null;
    /**
     * 构造函数
     */
    public AntFamily(int size)
    {
        // A negative size leaves both arrays null, which getCF, markAntStarted, setAntState,
        // waitEnd and waitTryEnd check for and treat as having no ants; size 0 gives empty arrays.
        if (size < 0) return;
        antStates = new int[size];
        CFArray = new ComposerFactory[size];
    }
    
    /**
     * 整族蚂蚁结束执行后需要调用此对象的此方法清空信息收集器
     */
    public void clear()
    {
    	// The collectors go back to null, not to empty arrays, so the getters return null until
    	// the next fill call.
    	expCollector = null;
        roadMap = null;
    }
    
    /**
     * When true, each AntThread calls tryExecuteConstructGraph instead of constructing, and the
     * finished try run is recorded as -1, which waitTryEnd accepts as done but waitEnd still waits
     * on.
     */
    private boolean tryExecuteConstructGraph = false;
    /**
     * Receives executeSuper requests for a finished ant's parent factory; while it is null,
     * executeSuperCF does nothing.
     */
    private QueryGraphScheduler queryGraphScheduler = null;
    
    /**
     * 设置蚁族为尝试执行构型图状态，构型图构型完后只需调用executeSuper()
     * @param flag
     */
    public void setTryExecuteConstructGraph( boolean flag )
    {
    	tryExecuteConstructGraph = flag;	
    }
    
    /**
     * 获取蚁族的尝试执行状态
     * @return
     */
    public boolean getTryExecuteConstructGraph()
    {
    	return tryExecuteConstructGraph;	
    }
    
    /**
     * 设置查询图调度器对象，接受调度请求
     * @param quarmo
     */
    public void setQueryGraphScheduler( QueryGraphScheduler quarmo )
    {
    	queryGraphScheduler = quarmo;
    }
    
    /**
     * 设置是否使用线程，不能频繁的更改线程模式，这只能在ant线程正式运行前切换
     * 
     * @param workmanner
     *                is true or false
     */
    public void setThreadMode(boolean workmanner)
    {
        this.threadMode = workmanner;
    }

    /**
     * 返回蚂蚁族当前的工作模式
     * @return
     */
    public boolean getThreadMode()
    {
        return threadMode;
    }
    
    /**
     * 添加构型主线程工厂
     * @param CF composer factory
     * @param Ant_index 此构型工厂的编号
     */
    public void add( ComposerFactory CF , int Ant_index )
    {
    	if ( CF == null ) return;
    	// Ant_index must lie within the size given to the constructor, or the array store throws
    	// ArrayIndexOutOfBoundsException; a null factory is ignored and its slot is left
    	// untouched.
    	CFArray[ Ant_index ] = CF;
    	/*
    	 * 如果蚂蚁族被设置为同步操作,那么产生蚂蚁族中的蚂蚁时
    	 * 就等待当前蚂蚁终止,然后进行下一个蚂蚁的同步操作
    	 */
    	if ( !threadMode )
    	{
    		runAntThreadSync( CF , Ant_index );
    		return;
    	}
    	/*
    	 * 如果蚂蚁族被设置为异步操作模式,那么先判断一下
    	 * 线程池是否需要等待
    	 * 然后在运行蚂蚁线程,但是如果一个蚂蚁线程等待次数达到上限
    	 * 那么让蚂蚁以同步的形式运行
    	 */
    	else
    	{
    		// Counts consecutive needToWait checks with no sleep in between, so with waitLimit
    		// 1000 the ant falls back to running in the caller after the pool reports busy 1000
    		// times in a row.
    		int count = 0;
    		/*
    		 * 需要等待
    		 */
            while ( threadPool.needToWait() )
            {
            	count++;
            	/*
            	 * 如果等待的时间太久，那么同步运行这个蚂蚁
            	 * 这个蚂蚁直接在当前主线程中运行
            	 */
            	if ( count >= waitLimit )
            	{
            		runAntThreadSync( CF , Ant_index );
            		return;
            	}
            }

            // The slot is set to -2 before the thread is submitted, so the thread's later
            // endAntThread always finds it running and can change it to 0.
            markAntStarted( Ant_index , -2 );
            /*
             * 在线程池中启动蚂蚁线程
             */
            AntThread antthread = new AntThread( Ant_index , this , CF );
            threadPool.run( antthread );
    	}
    	return;
    }
    
    /**
     * 获取构型工厂数组
     * @return public
	 */
    public ComposerFactory[] getCF()
    {
		return CFArray;
	}
	/**
	 * 根据蚂蚁所在线程在整个族中的位置返回相应的CF
	 * @param int Ant_Index
	 * @return ComposerFactory
	 */
	public ComposerFactory getCF(int Ant_Index)
	{
		// Returns null for a missing array or an out-of-range index instead of throwing, which
		// lets executeSuperCF skip such indices.
		if (CFArray == null) return null;
		if (Ant_Index < 0 || Ant_Index > CFArray.length - 1 )
			return null;
		return CFArray[Ant_Index];
	}
    /**
     * 与线程工作方式无关，直接run，等于线程的单独的run
     * 不是装载在线程中运行的
     * 
     * @param CF
     */
    private void runAntThreadSync( ComposerFactory CF , int Ant_index )
    {
        // 开始一个蚂蚁
        markAntStarted( Ant_index , -2 );
        AntThread antthread = new AntThread( Ant_index , this , CF );
        // run is called directly, so the factory work, the neighbour waits and endAntThread all
        // finish in the calling thread before add returns.
        antthread.run();
    }
    
    /**
     * 设置当前工作的蚂蚁Index,使其处于活动状态
     * @param Antindex
     * (状态参数不参与设置，状态总是设为-2)
     */
    private void markAntStarted( int Ant_index,int states )
    {
        if ( antStates == null) return ;
        if (Ant_index < 0 || Ant_index > antStates.length - 1)
        	return;
        //set the number -2 representaion active status
        antStates[Ant_index] = -2;
        return;
    }
    
    
 
    /**
     * 等待所有的run状态蚂蚁死掉
     */
    public void waitEnd() 
    {
        // In non-thread mode add runs every ant inline, so the ants have already ended by the time
        // this could be called.
        if (threadMode == false) return;
    	if (antStates == null || antStates.length == 0) return;
    	
		// Slots that were never started keep Java's default 0 and pass at once; a slot at -2 or -1
		// makes the loop wait on this monitor, so the method returns only when every slot is above
		// -1.
		for ( int fami_index = 0 ; fami_index < antStates.length ; fami_index++ )
		{
			synchronized ( this )
			{
				/*
				 * 如果蚂蚁处于正常运作状态，那么等待后重新检查此蚂蚁
				 */
				if ( antStates[fami_index] <= -1 )
				{
					// The decrement cancels the loop's increment, so the same index is tested
					// again after each notifyAll from setAntState.
					fami_index--;
					try { this.wait(); } catch ( InterruptedException e) { }
				}
			}
		}
    }//end on function
    
    /**
     * try状态的等待结束
     *
     */
    public void waitTryEnd() 
    {
        if ( threadMode == false ) return;
    	if ( antStates == null || antStates.length == 0 ) return;
    	
		// Same scan as waitEnd, but only -2 blocks, so an ant that ended a try run (-1) or ended
		// fully (0) both count as done.
		for ( int fami_index = 0 ; fami_index < antStates.length ; fami_index++ )
		{
			synchronized ( this )
			{
				/*
				 * 如果蚂蚁处于正常运作状态下的try那么等待后重新检查此蚂蚁
				 */
				if ( antStates[fami_index] <= -2 )
				{
					fami_index--;
					try { this.wait(); } catch ( InterruptedException e) { }
				}
			}
		}
    }//end on function
    
    /**
     * 当一个主thread无论是同步操作非法或者存在异步执行，
     * thread执行完毕后就会调用此方法
     * @param Ant_index
     */
    public void endAntThread( int Ant_index )
    {
    	// setAntState returns true only when the stored value changes, so a repeated call, or a
    	// call for a never-started slot already holding 0, does not execute the superCF again.
    	boolean success = setAntState( Ant_index , 0 ); // 首个终值定为0
    	if ( success ) // 第一个到达终值的线程
    	{    
    		/*
    		 * 设置了终值,尝试执行构型图，但不一定真实执行
    		 */
    		executeSuperCF( Ant_index, getTryExecuteConstructGraph() );
    	}
    }
    
    /**
     * 当一个尝试执行的主thread执行完毕后就会调用此方法
     * @param CF
     */
    public void endTryAntThread( ComposerFactory CF )
    {
    	if ( CF == null ) return;
    	int Ant_index = -1;
    	// Neighbours are notified before the index lookup, so they are released even when CF is
    	// not found in this family.
    	CF.notifyWaitedNeighborEnd( true ); // 现在就需要通知所有前序try ant, 准备一次性执行构型图
    	if ( CFArray == null ) return;
    	for ( int f=0; f<CFArray.length; f++ )
    	{
    		// The lookup uses equals and stops at the first match, so a factory stored at two
    		// indices always resolves to the lower one.
    		if ( CF.equals( CFArray[f] ) )
    		{
    			Ant_index = f;
    			break;
    		}
    	}
    	if ( Ant_index < 0 ) return;
    	// A slot left at -1 here still changes when endAntThread later writes 0, so the superCF
    	// execution can be triggered a second time for the same ant.
    	boolean success = setAntState( Ant_index , -1 ); // 尝试后的终值定为-1
    	if ( success ) // 第一个到达终值的线程
    	{    
    		/*
    		 * 设置了终值,尝试执行构型图，但不一定真实执行
    		 */
    		executeSuperCF( Ant_index, getTryExecuteConstructGraph() );
    	}
    }
    
    /**
     * 设置蚂蚁的状态值，状态值有变化时返回true,否则false
     * 每次调用都会唤醒等待的线程
     */
    synchronized private boolean setAntState( int index , int valueStats )
    {
    	// notifyAll is issued on every path, including invalid input, so waiting callers re-check
    	// their current slot after each state call.
    	if ( antStates == null )
        {
    		notifyAll();
            return false;
        }
        if (index < 0 || index > antStates.length - 1 )
        {
        	notifyAll();
        	return false;
        }
    	if ( antStates[index] == valueStats )
    	{
    		notifyAll();
    		return false;
    	}
    	else 
    	{
    		antStates[index] = valueStats;
    		notifyAll();
    		return true;
    	}
    }
    
    /**
     * 通过查询图调度器执行此蚂蚁所属的上级构型图
     * @param Ant_index
     */
    private void executeSuperCF( int Ant_index, boolean tryexecute )
    {
        ComposerFactory CF = getCF( Ant_index );
	    if ( CF != null && queryGraphScheduler != null )
	    {
	    	// The parent factory superCF is scheduled, not CF itself, together with the family's
	    	// try flag.
	    	queryGraphScheduler.executeSuper( CF.superCF, tryexecute );
	    }
    }
    
    /**
     * 填充预备容器，异常信息
     * @param exp
     */
    synchronized public void fillExpCollector( Exception exp )
    {
        // 异常信息
        String ExpMsg = exp.getMessage();

        // 所有异常信息
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Autoflush makes the println calls inside printStackTrace push the trace into baos before
        // toString reads it.
        exp.printStackTrace(new PrintWriter(baos, true));
        String msgStack = baos.toString();
        // 异常位置
        String localIP = SystemUtil.getLocalIP();

        // Each exception becomes one row of local IP, message and full stack trace; the message
        // slot holds null when the exception has no message.
        String dealInfo[] = new String[3];
        dealInfo[0] = localIP;
        dealInfo[1] = ExpMsg;
        dealInfo[2] = msgStack;
        // All three fill methods synchronize on this object, so the read, append and reassignment
        // of a collector happen as one step per call.
        expCollector = StringUtil.appendToArray( expCollector, dealInfo );
    }

    /**
     * 填充预备容器
     * @param expValues
     */
    synchronized public void fillExpCollector( String[][] expValues )
    {
    	expCollector = StringUtil.appendToArray( expCollector, expValues );
    }

    /**
     * 填充路线图容器
     * @param roadStep
     */
    synchronized public void fillRoadMap( String[] roadStep )
    {
        roadMap = StringUtil.appendToArray( roadMap, roadStep );
    }
    
    /**
     * 返回异常收集器中的所有异常信息
     * @return
     */
    public String[][] getExpCollector()
    {
        // Returns the collector array itself, or null before any fill and after clear.
        return expCollector;
    }

    /**
     * 返回路线图收集器中的所有路线节点
     * @return
     */
    public String[][] getRoadMap()
    {
    	return roadMap;
    }

	/**
	 * main
	 *
	 * @param args
	 */
	public static void main(String[] args)
    {
	}
}

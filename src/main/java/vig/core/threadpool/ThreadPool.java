/*
 * Process-wide pool of daemon worker threads. run(target) gives the task to an idle worker or
 * starts a new one. A worker runs its task and then either rejoins the idle list or exits; a
 * worker that stays idle past its timeout asks tryDiscard whether to quit. getInstance also places
 * the pool's own sweep loop on a worker, and AntFamily calls needToWait before submitting work.
 */
package vig.core.threadpool;

import java.util.LinkedList;

import vig.core.util.ResourceUtil;

public class ThreadPool implements Runnable {
  private static ThreadPool instance=null;
  private static Object lock=new Object();
  private static String poolName=null;
  private static int keepIdle=ResourceUtil.ThreadPool.Min_ThreadPool_Size;
  private static int maxThreads=ResourceUtil.ThreadPool.Max_ThreadPool_Size;
  /**
   * Counts workers that have started and have not yet been counted out by tryDiscard, returnToIdle
   * or the sweep. isSaturated compares it with maxThreads.
   */
  private static int threadCount=0;
  private int waitMillis=ResourceUtil.ThreadPool.Wait_Time_Interval;
  private int threadSeq=0;
  private static LinkedList idleThreads=new LinkedList();
  
  public ThreadPool(){
    this("PooledThread");
  }

  public ThreadPool(String poolName){
    this(poolName,keepIdle,maxThreads);
  }

  public ThreadPool(String poolName,int keepIdle,int maxThreads){
    this.poolName=poolName;
    this.keepIdle=keepIdle;
    this.maxThreads=maxThreads;
  }
  
  public static ThreadPool getInstance(){
    if (instance==null){
      synchronized(lock){
        if (instance==null){
          instance=new ThreadPool();
          // Passing the pool itself as a task puts the endless sweep loop of run() on the first
          // worker. That worker keeps its task, so it never rejoins the idle list, and it counts
          // toward threadCount.
          instance.run(instance);
        }
      }
    }
    
    return instance;
  }

  public synchronized void run(Runnable target){
    if (target==null) return ;
    
    PooledThread thread;
    // An idle worker is reused from the front of the list. Otherwise a new worker is started
    // without any check against maxThreads.
    if (!idleThreads.isEmpty()){
      //reuse an idle thread
      thread=(PooledThread)idleThreads.removeFirst();
    }else{
      thread=new PooledThread(poolName+"-"+threadSeq);
      threadSeq++;
      threadCount++;
      //start this thread
      thread.start();
    }
    // assign sets the task and wakes the worker. A newly started worker that has not reached its
    // wait yet still sees the task on its first check.
    thread.assign(target);
  }
  
  /**
   * When saturated with no idle thread, it waits up to 50 ms once, releasing the pool lock so a
   * thread can return to idle. It returns true only if that state persists.
   */
  public synchronized boolean needToWait(){
    if(isSaturated()&&idleThreads.isEmpty()){
        try{
          // Waits on the pool monitor, which returnToIdle notifies.
          wait(waitMillis);
        }catch(Exception exinterall){
          
        }
    }
    if(isSaturated()&&idleThreads.isEmpty()){
      return true;
    }
    return false;
  }
  
  private boolean isSaturated(){
    if(threadCount < maxThreads){
      return false;
    }
    return true;
  }
  
  /**
   * Only a thread without a task is dropped, and only while more than keepIdle threads are idle (0
   * by default) or once the sweep has already removed it from the idle list.
   */
  final synchronized boolean tryDiscard(PooledThread thread){
    if (thread.task!=null){
      return false;
    }else{
      if (!idleThreads.contains(thread)){
        return true;
      }
      if (idleThreads.size()>keepIdle){
        idleThreads.remove(thread);
        --threadCount;
        return true;
      }
    }
    return false;
  }
  
  final synchronized boolean returnToIdle(PooledThread thread){
      // A worker rejoins the idle list while the list holds fewer than maxThreads entries.
      // Otherwise it is counted out and its loop ends.
      if(idleThreads.size() < maxThreads){
          idleThreads.addLast(thread);
	  
          notify();
          return false;
      } else {
        --threadCount;
        return true;
      }
  }

  final class PooledThread extends Thread{
    public Runnable task=null;
    private ThreadPool owner=ThreadPool.this;
    
    public PooledThread(String name){
      super(name);
      // pooled threads keep no program alive after its main ends (the installer, for one)
      setDaemon(true);
    }
    
    final synchronized void assign(Runnable target){
      task=target;
      notify();
    }
    
    public final void run(){
      boolean finished=false;
      while(!finished){
        synchronized(this){
          // Waiting only when no task is set means an assign that arrived earlier is not lost.
          if (task==null){
            try{
              // If there is still no task after the timeout, or after an interrupt from the sweep,
              // the worker asks tryDiscard whether to exit.
              wait(ResourceUtil.ThreadPool.Thread_Idle_Timeout);
            }catch(InterruptedException taskNull){
              
            }
          }
        }
          
        if (task==null){
          if(owner.tryDiscard(this)){
            finished=true;
          }
        }else{
          try{
            // Only RuntimeException is caught. The finally block still clears the task and returns
            // the worker to idle.
            task.run();
          }catch(RuntimeException ex){
            ex.printStackTrace();
          }finally{
            // The task is cleared before returnToIdle so that tryDiscard and the sweep treat this
            // worker as free.
            task=null;
            if(owner.returnToIdle(this)){
              return;
            }
          }
        } 
      }
    }
  }
  
  /**
   * Sweep loop that runs on the worker started by getInstance and never sets finished. Every
   * Thread_Check_Interval it interrupts, joins and removes each idle worker that has no task,
   * decrementing threadCount for each.
   */
  public void run() {
    System.out.println("ThreadPool: start to ThreadPool.run() method on thread "+Thread.currentThread().getName());
		PooledThread pooledThread = null;
	  boolean finished = false;
		while(!finished) {
      ThreadUtil.threadsleep(ResourceUtil.ThreadPool.Thread_Check_Interval);
      
      synchronized(this) {
        if (ThreadPool.idleThreads == null) continue;
        System.out.println("ThreadPool: There are active "+ThreadPool.idleThreads.size()+" threads in ThreadPool will to be destroyed..., runing on "+Thread.currentThread().getName());

        for(int i = 0; i < ThreadPool.idleThreads.size();i++) {
          try {
            pooledThread = (PooledThread) ThreadPool.idleThreads.get(i);
          } catch (Exception e1) {
            System.out.println("ThreadPool: index " + i + ", size() " + ThreadPool.idleThreads.size());
          }
		   
          if(pooledThread != null) {
            if(pooledThread.task == null) {
              if (pooledThread != null) {
                // The interrupt wakes the worker from its idle wait, but the worker then blocks in
                // tryDiscard on the pool lock this loop holds. The join therefore ends by its
                // timeout. After the removal below, tryDiscard finds the worker off the list and
                // it exits.
                pooledThread.interrupt();
								try {
									pooledThread.join(ResourceUtil.ThreadPool.Thread_Join_Timeout);
								} catch (InterruptedException e) {
								
								}
	          }
	          
	          try {
	            ThreadPool.idleThreads.remove(i);
	            --threadCount;
	            // Stepping i back keeps the loop on the element that shifted into the removed
	            // slot.
	            i--;	
	          }catch (Exception ex) { }
            }
          }
        }//end for
        System.out.println("ThreadPool: ThreadPoolMonitor() remains "+ ThreadPool.idleThreads.size()+" active threads. runing on "+Thread.currentThread().getName());
      }//end synchronized
	   }//end while
  }
}

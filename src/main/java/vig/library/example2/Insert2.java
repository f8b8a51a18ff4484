/*
 * Runnable that runs through the shared ThreadPool. It binds the same key as Insert and calls
 * writeMem with two rows inside a container transaction, rolling back on VIGException. It also
 * holds a public Insert reference; toNotify and toNotifyObject lock that object's monitor to call
 * notifyAll, which wakes a thread blocked in its toWait. main links one Insert to a new Insert2,
 * starts both Inserts and the Insert2, then calls o1.toWait on the main thread.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.performance.PerformanceTest;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;

public class Insert2 implements  Runnable{
	
	private String bindKey = "00002500600";
	private  SessionContainer container = null;
	
	public Insert2() {
		try {
			container = RuntimeSystem.getSystemSessionContainer();
		} catch (VIGException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Must be set before toNotify or toNotifyObject is called; while it is null, their
	 * synchronized blocks throw NullPointerException.
	 */
	public Insert insert= null;
	
	/**
	 * The first block only takes and releases the monitor; the second takes it again to call
	 * notifyAll, so a waiter wakes only if it is already in wait() by then.
	 */
	public void toNotify() {
		synchronized(insert) {
			System.out.println(Thread.currentThread().getName() + " get owner?!");
		}	

		synchronized(insert) {
			insert.notifyAll();
		}
		System.out.println(Thread.currentThread().getName() + " to notifiy!");
	}


	public void toNotifyObject() {
		synchronized(insert) {
			insert.notifyAll();
		}
		System.out.println(Thread.currentThread().getName() + " to notifiyObject!");
	}
	
	
	public void start() {
		ThreadPool.getInstance().run(this);
	}

	
	public void run() {
		PerformanceTest.TestContainer();
		try {
			int obj = container.bind(bindKey);
			container.startTransaction();
			// The columns are listed in a different order from Insert's write, Field3 before
			// Field1.
			String[][] uc_info = {
					{"Field3", "Field1"},
					{"ICT", Thread.currentThread().getName()},
					{"USTB", Thread.currentThread().getName()}
			};
			
			container.writeMem(obj, uc_info);
			container.endTransaction();
			
		} catch (VIGException e) {
			
			container.endTransaction(false);
			
			e.printStackTrace();
		}
		
	}
	

	
	public static void main(String[] args) {
		Insert o1 = new Insert();
		
		Insert o2 = new Insert();
		
		Insert2 o3 = new Insert2();
		
		o3.insert = o1;
		
		o1.equals(o3);
		o3.insert.equals(o1);
		
		
		o1.start();
		o2.start();
		o3.start();
		
		
		// main blocks here: o1 sleeps ten seconds and then waits, and main itself never notifies
		// o1, so it goes on only if another thread calls notifyAll on o1.
		o1.toWait();
	}

}

/*
 * Runnable load test that runs through the shared ThreadPool against the system SessionContainer.
 * Each run binds one key and reads a result with aggregate expressions. It then runs the blog DAO
 * demo and writes two rows to bindKey inside a container transaction, rolling back on
 * VIGException. main starts three Insert tasks and one Insert2, then 200 more Insert tasks, and at
 * i == 30 closes the memory for bindKey from the main thread. toWait, notifySelf and sleepSelf
 * lock the instance monitor, and accessObject locks a separate array.
 */
package vig.library.example2;

import java.util.ArrayList;
import java.util.List;

import vig.core.SessionContainer;
import vig.core.exception.GripletException;
import vig.core.exception.VIGException;
import vig.core.performance.PerformanceTest;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;
import vig.core.threadpool.ThreadUtil;
import vig.library.example.Blog;
import vig.library.example.BlogDao;

public class Insert implements  Runnable{
	
	/**
	 * Bound by run for its write and by closeMem; Insert2 binds the same key.
	 */
	private String bindKey = "00002500600";
	private  SessionContainer container = null;
	/**
	 * One-element array that serves both as shared data and as the lock accessObject takes,
	 * separate from the instance monitor.
	 */
	private String [] sharedValue = {"lxl"};
	
	public Insert() {
		try {
			container = RuntimeSystem.getSystemSessionContainer();
		} catch (VIGException e) {
			throw new IllegalStateException(e);
		}
	}
	
	
	/**
	 * Sleeps ten seconds while already holding this object's monitor, so notifySelf, sleepSelf and
	 * any other caller synchronizing on this instance block for that time. wait() then releases
	 * the monitor until a notifyAll on this instance. Any exception, interruption included, is
	 * swallowed.
	 */
	public void toWait() {
		synchronized(this) {
			try {
				ThreadUtil.threadsleep(10*1000); 
				System.out.println(Thread.currentThread().getName() + " will to wait()!");
				wait();
				System.out.println(Thread.currentThread().getName() + " has been awaken!");
			} catch (Exception e) {
			}
		}
	}

	public synchronized void notifySelf() {
			this.notifyAll();
	}

	/**
	 * Holds the instance monitor for the whole twenty-second sleep, so toWait and notifySelf on
	 * the same object are blocked meanwhile.
	 */
	public synchronized void sleepSelf() {
			System.out.println(Thread.currentThread().getName() + " will to sleep");
			ThreadUtil.threadsleep(20*1000); 
	}

	public void accessObject() {
		synchronized(this.sharedValue) {
			this.sharedValue[0] = "changed";
			System.out.println(Thread.currentThread().getName() + " have changed this.ObjectString");
		}
	}
	
	
	/**
	 * Hands this task to the ThreadPool singleton, which receives it through run.
	 */
	public void start() {
		ThreadPool.getInstance().run(this);
	}
	
	/**
	 * Any VIGException from bind or closeMem is caught and dropped, so a failure prints nothing.
	 */
	public void closeMem() {
		try {
			int obj = container.bind(bindKey);
			container.closeMem(obj);
			System.out.println(Thread.currentThread().getName() + " have close writeMem");
		} catch (VIGException e) {}
	}
	
	/**
	 * Binds three keys and unbinds the first; obj2 and obj3 stay bound.
	 */
	public void testUnBind() {
		try {
			int obj = container.bind("00000500054");
			int obj2 = container.bind("00000500092");
			int obj3 = container.bind("00000500056");
			container.unbind(obj);
			
			
			// The select expressions mix plain columns, aliases, a quoted literal, arithmetic and
			// sum() aggregates.
			String [] uc_result = {"userid", "Userid as id", "wrid", "'my' as tt", "sum(nickname) as yy",
					"5 * 5 + wrid", "nickname + wrid * 6 as qq", "sum(nickname + wrid + 9) as 51yy", "wrid", "nickname"};
			container.readResult(obj2, uc_result, "userid = 7",
					"id", "yy > 5",  "nickname desc, yy asc",
					false, 1, -1);
			
			System.out.println(Thread.currentThread().getName() + " have unbind");
		} catch (VIGException e) {}
	}
	
	
	public void run() { 
		PerformanceTest.TestContainer();
		try {
			int obj = container.bind("00000500078");
			
			String [] uc_result = {"userid", "Userid as id", "wrid", "'my' as tt", "sum(nickname) as yy",
					"5 * 5 + wrid", "nickname + wrid * 6 as qq", "sum(nickname + wrid + 9) as 51yy", "wrid", "nickname"};
			
			container.readResult(obj, uc_result, "userid = 7",
					"id", "yy > 5", "nickname desc",
					false, 1, -1);
		} catch (VIGException e) {
			e.printStackTrace();
		}
		
		// runBlogDao opens and ends its own BlogDao transaction before container.startTransaction;
		// a VIGException from it skips the write and goes to the catch below.
		try {
			runBlogDao();
			container.startTransaction();
			int obj = container.bind(bindKey);
			// Row 0 names the columns; each data row carries the running thread's name, so writes
			// from different tasks can be told apart.
			String[][] uc_info = {
					{"Field1", "Field2", "Field3"},
					{Thread.currentThread().getName(), "2", "ICT"},
					{Thread.currentThread().getName(), "8", "USTB"}
			};
			
			container.write(obj, uc_info);
			container.endTransaction();
			
		} catch (VIGException e) {
			
			// endTransaction(false) is the rollback form, the same one the DAO demos use.
			container.endTransaction(false);
			
			e.printStackTrace();
		}
		
	}


	/**
	 * Blanks element 0 of the caller's array and returns an empty string; an empty array throws
	 * ArrayIndexOutOfBoundsException and null throws NullPointerException.
	 */
	public String getKey(String[] arg0) {
		arg0[0] = "";
		return "";
	}
	

	/**
	 * Never binds anything: it always throws GripletException with MAX_BOUND_ERR and a message
	 * citing a limit of 4.
	 */
	public int addBind(String compName,String dbType) throws VIGException {
		throw new GripletException(GripletException.MAX_BOUND_ERR,
				"SystemContainer绑定的资源个数超过最大限制:" + 4 + 
				", 请先unBind()释放资源。",
				"addBind()", this.getClass().getName());
	}
	
	public void runBlogDao() throws VIGException {
		BlogDao bd = new BlogDao("00002");

		List objList = bd.getObject((String) null);
		bd.startTransaction();
		try {
			// Existing rows are deleted only when the earlier read found some; the first Blog
			// below never sets a name, so its BlogName stays null.
			if (objList.size() > 0) {
				Object firstObject = objList.get(0);
				String condition = (String) null;
				bd.deleteObject(condition);
			}

			Blog empNu = new Blog();
			empNu.setBlogOwner("3");
			empNu.setModelNo("M");
			List insertList = new ArrayList();
			insertList.add(empNu);

			Blog empNu2 = new Blog();
			empNu2.setBlogOwner("4");
			empNu2.setBlogName("ceshi");
			empNu2.setModelNo("M");
			insertList.add(empNu2);
			bd.insertObject(insertList);
			bd.endTransaction();

		} catch (VIGException e) {
			bd.endTransaction(false);
			throw e;
		}

	}
	
	
	
	public static void main(String[] args) {
		for (int i = 0; i < 5; i++) {
			System.out.println(i);
		}		
		
		String [][] uc_info = {
				{"Field1", "Field2", "Field3"},
				{Thread.currentThread().getName(), "2", "ICT"},
				{Thread.currentThread().getName(), "8", "USTB"}
		};
		
		
		
		new Insert().start();
		new Insert().start();
		new Insert().start();
		new Insert2().start();
		
		// Both branches start an Insert, so each of the 200 iterations adds one task. At i == 30,
		// closeMem runs on the main thread while earlier tasks may still be running.
		for (int i = 0; i < 200; i++) {
			if (i % 2 == 0) {
				new Insert().start();
			} else {
				new Insert().start();
			}
			
			if (i == 30) {
				new Insert().closeMem();
			}
		}
	
		System.out.println("running over......");
	}

}

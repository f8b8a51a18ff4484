/*
 * Runnable load test built like Insert but with its own keys. Each run binds a key to read three
 * columns, then writes two rows of user-system columns to bindKey in a container transaction,
 * rolling back on VIGException. main starts three InsertOracle tasks and one InsertOracle2, then
 * 450 more that alternate between the two classes. It calls closeMem at i == 30 from the main
 * thread. toWait, notifySelf, sleepSelf, accessObject, getKey, addBind and runBlogDao have the
 * same bodies as in Insert.
 */
package vig.library.example2;

import java.util.ArrayList;
import java.util.List;

import vig.core.SessionContainer;
import vig.core.exception.GripletException;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;
import vig.core.threadpool.ThreadUtil;
import vig.library.example.Blog;
import vig.library.example.BlogDao;

public class InsertOracle implements  Runnable{
	
	/**
	 * Bound by run for its write and by closeMem; testUnBind binds the same key.
	 */
	private String bindKey = "00006500008";
	
	private  SessionContainer container = null;
	private String [] sharedValue = {"lxl"};
	
	public InsertOracle() {
		try {
			container = RuntimeSystem.getSystemSessionContainer();
		} catch (VIGException e) {
			throw new IllegalStateException(e);
		}
	}
	
	
	/**
	 * Holds the instance monitor through the ten-second sleep, then wait() releases it until a
	 * notifyAll on this instance. Any exception, interruption included, is swallowed.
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

	public synchronized void sleepSelf() {
			System.out.println(Thread.currentThread().getName() + " will to sleep");
			ThreadUtil.threadsleep(20*1000); 
	}

	/**
	 * Locks the array rather than the instance, so it does not contend with toWait's sleep or with
	 * sleepSelf.
	 */
	public void accessObject() {
		synchronized(this.sharedValue) {
			this.sharedValue[0] = "changed";
			System.out.println(Thread.currentThread().getName() + " have changed this.ObjectString");
		}
	}
	
	
	public void start() {
		ThreadPool.getInstance().run(this);
	}
	
	/**
	 * Binds bindKey and closes its memory; any VIGException is dropped without output.
	 */
	public void closeMem() {
		try {
			int obj = container.bind(bindKey);
			container.closeMem(obj);
			System.out.println(Thread.currentThread().getName() + " have close writeMem");
		} catch (VIGException e) {}
	}
	
	/**
	 * Binds three keys and unbinds the second; obj and obj3 stay bound.
	 */
	public void testUnBind() {
		try {
			int obj = container.bind("00006500008");
			int obj2 = container.bind("00006500601");
			int obj3 = container.bind("00006500600");
			container.unbind(obj2);
			
			
			container.readResult(obj2, null, null);
			
			System.out.println(Thread.currentThread().getName() + " have unbind");
		} catch (VIGException e) {}
	}
	
	
	public void run() {
		try {
			int obj = container.bind("00006500601");
			
			
			String [] uc_result = {"sn", "field", "field1"};
			
			// A failure in this read is printed, and the write below still runs because it sits in
			// a separate try.
			container.readResult(obj, uc_result, null,
					null, 0, 20);
		} catch (VIGException e) {
			e.printStackTrace();
		}
		
		try {
			container.startTransaction();
			int obj = container.bind(bindKey);
			// Row 0 names UserPWD, UserID and NickName; the thread name goes into UserPWD, so each
			// task's rows differ.
			String[][] uc_info = {
					{"UserPWD", "UserID", "NickName"},
					{Thread.currentThread().getName(), "2", "ICT"},
					{Thread.currentThread().getName(), "8", "USTB"}
			};
			
			container.write(obj, uc_info);
			container.endTransaction();
			
		} catch (VIGException e) {
			
			container.endTransaction(false);
			
			e.printStackTrace();
		}
		
	}


	public String getKey(String[] arg0) {
		arg0[0] = "";
		return "";
	}
	

	/**
	 * Always throws GripletException with MAX_BOUND_ERR; it binds nothing.
	 */
	public int addBind(String compName, String dbType) throws VIGException {
		throw new GripletException(GripletException.MAX_BOUND_ERR,
				"SystemContainer绑定的资源个数超过最大限制:" + 4 + 
				", 请先unBind()释放资源。",
				"addBind()", this.getClass().getName());
	}
	
	/**
	 * Deletes existing blog rows when the read finds any, inserts two Blogs and commits; on
	 * VIGException it rolls back and rethrows.
	 */
	public void runBlogDao() throws VIGException {
		BlogDao bd = new BlogDao("00002");

		List objList = bd.getObject((String) null);
		bd.startTransaction();
		try {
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
		
		new InsertOracle().start();  
		new InsertOracle().start();
		new InsertOracle().start();
		new InsertOracle2().start();
		
		// Even i starts an InsertOracle2 and odd i an InsertOracle, so 225 of each join the four
		// tasks started above.
		for (int i = 0; i < 450; i++) {
			if (i % 2 == 0) {
				new InsertOracle2().start();
			} else {
				new InsertOracle().start();
			}
			
			// closeMem runs once, at i == 30, on the main thread while earlier tasks may still be
			// using bindKey.
			if (i == 30) {
				new InsertOracle().closeMem();
			}
		}
	
		System.out.println("running over......");
	}

}

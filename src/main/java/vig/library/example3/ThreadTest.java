/*
 * Submits ten tasks to the shared thread pool; each appends three rows tagged with its thread name
 * to a static array, and main reads that array after a fixed five-second wait rather than joining
 * the tasks.
 */
package vig.library.example3;

import vig.core.threadpool.ThreadPool;
import vig.core.threadpool.ThreadUtil;
import vig.core.util.StringUtil;

public class ThreadTest implements Runnable {

	public static String[][] arr=null;
	public static Object lock = new Object();
	public void run() {
		String[][] temp = new String[][]{
			new String[]{Thread.currentThread().getName(), "lineA"},
			new String[]{Thread.currentThread().getName(), "lineB"},
			new String[]{Thread.currentThread().getName(), "lineC"}};
		// The lock makes reading and reassigning arr one step, so concurrent tasks cannot drop
		// each other's rows.
		synchronized(lock){
			arr = StringUtil.appendToArray(arr, temp);
		}
		System.out.println(Thread.currentThread().getName() + " finished.........数组变为........");
	}
	public static String[][] getArray() {
		return arr; 
	}
	public void start() {
		ThreadPool.getInstance().run(this);
	}
	public static void main(String[] args) {
		for(int i=0;i<10;i++) {
			if(i%2==0)
				new ThreadTest().start();
			else
				new ThreadTest().start();
		}
		
		ThreadUtil.threadsleep(5000);
		getArray();

	}

}

/*
 * Submits the one shared TestSynchronized to the ThreadPool 40 times, and each run picks fun1 or
 * fun2 at random. fun1 locks the instance and fun2 locks the static obj. As a result, calls of the
 * same method run one at a time, while a fun1 and a fun2 can overlap.
 */
package vig.library.example2;

import java.util.Random;

import vig.core.threadpool.ThreadPool;
import vig.core.threadpool.ThreadUtil;

public class TestSynchronized implements Runnable {
    /**
     * The instance is created eagerly, so getInstance's null branch does not run and every call
     * returns this object.
     */
    private static TestSynchronized test = new TestSynchronized();
    private static Object obj = new Object();

    public static TestSynchronized getInstance() {
        if (test == null) {
            test = new TestSynchronized();
        }
        return test;
    }

    public synchronized void fun1() {
        try {
            System.out.println(Thread.currentThread().getName() + " fun1 will to wait()!");
            // The lock is held across threadsleep, so other fun1 callers stay blocked meanwhile.
            ThreadUtil.threadsleep(100);
            System.out.println(Thread.currentThread().getName() + " fun1 finish wait()!");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public void fun2() {
        synchronized (obj) {
            try {
                System.out.println(Thread.currentThread().getName() + " fun2 will to wait()!");
                ThreadUtil.threadsleep(100);
                System.out.println(Thread.currentThread().getName() + " fun2 finish wait()!");
                obj.notifyAll();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    public void start() {
        ThreadPool.getInstance().run(this);
    }

    public void run() {
        Random r = new Random();
        int i = r.nextInt(2);
        if (i == 0) {
            fun1();
        } else {
            fun2();
        }
    }

    public static void main(String[] args) {
        for (int i = 0; i < 40; i++) {

            if (i % 2 == 0) {
                
            } else {
                
            }
            TestSynchronized.getInstance().start();
        }
        // main does not wait for the pool, so this line can print before the tasks' output.
        System.out.println("running over......");
 
    }

}

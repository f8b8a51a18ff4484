/*
 * Submits 100 tasks to the ThreadPool that all share one MySynchronized. Tasks with an even index
 * call fun1 and odd ones call fun2, each from a pool thread.
 */
package vig.library.example2;

import vig.core.threadpool.ThreadPool;

public class TestMySynchronized implements Runnable {
    private int index = 0;
    private MySynchronized target = null;

    public TestMySynchronized(MySynchronized m, int index) {
        this.target = m;
        this.index = index;
    }

    public void start() {
        ThreadPool.getInstance().run(this);
    }

    public void run() {
        // Any exception from fun1 or fun2 is caught and dropped, so a failing task ends quietly.
        try {
            if (index % 2 == 0) {
                target.fun1();
            } else {
                target.fun2();
            }
        } catch (Exception e) {

        }
    }

    public static void main(String[] args) {
        MySynchronized test = new MySynchronized();
        for (int i = 0; i < 100; i++) {
            if (i % 2 == 0) {
                new TestMySynchronized(test, i).start();
            } else {
                new TestMySynchronized(test, i).start();
            }
        }
    }

}

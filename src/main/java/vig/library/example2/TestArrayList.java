/*
 * Starts 200 tasks on the shared ThreadPool; each appends its index as a string to one static list
 * and reads back the entry it added. main polls until the list holds 200 entries, then prints
 * every task's value.
 */
package vig.library.example2;

import java.util.ArrayList;

import vig.core.threadpool.ThreadPool;

public class TestArrayList implements Runnable {
    private static ArrayList sharedList = new ArrayList();
    private int size = -1;
    private int index = -1;
    private String value = null;

    public TestArrayList(int index) {
        this.index = index;
    }

    public static ArrayList getAL() {
        return sharedList;
    }

    public void start() {
        ThreadPool.getInstance().run(this);
    }

    public void run() {
    	synchronized(getAL()){
    		getAL().size();
        	getAL().add(String.valueOf(index));
        	// This is read inside the same lock as the add, so it equals this task's position plus
        	// one; for example, the fifth task to enter gets 5.
        	size = getAL().size();
        	// Nothing in this class removes elements, so that slot still holds this task's own entry.
        	value = (String) getAL().get(size - 1);
        	}
    }

    public int getSize() {
        return getAL().size();
    }
    public String getValue() {
    	return value;
    }
    public int getCurrentSize() {
        return size;
    }

    public static void main(String[] args) {
        System.out.println("running start......");
        TestArrayList[] ta = new TestArrayList[200];
        for (int i = 0; i < ta.length; i++) {
            ta[i] = new TestArrayList(i);
            ta[i].start();
        }
        // The list is polled under its own lock until all 200 adds are in. Each task sets value
        // before releasing that lock, so the values printed below are visible to main.
        while (true) {
            synchronized (getAL()) {
                if (getAL().size() >= ta.length) {
                    break;
                }
            }
            Thread.yield();
        }
        for (int i = 0; i < ta.length; i++) {
            System.out.println("value=" + ta[i].getValue());
        }
        System.out.println("running over ......");
    }
}

/*
 * Reads one binding and then writes a three-row array inside a transaction, running on the shared
 * ThreadPool; it can also wake threads waiting on a linked InsertOracle. Set the insert field
 * before calling toNotify or toNotifyObject, because both synchronize on it. main links an
 * InsertOracle2 to one of two InsertOracle instances and starts all three. It then calls toWait on
 * the linked instance from the main thread.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.sessioncontainer.ResultData;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;

public class InsertOracle2 implements Runnable {
    private String writeKey = "00006500008";
    private SessionContainer session = null;
    public InsertOracle2() {
        try {
            session = RuntimeSystem.getSystemSessionContainer();
        }
        catch (VIGException ex){
            throw new IllegalStateException(ex);
        }
    }
    public InsertOracle insert = null;
    /**
     * Takes the monitor of insert twice, in separate blocks; the second block is required because
     * notifyAll may only be called by the thread that owns the monitor.
     */
    public void toNotify(){
        synchronized(insert){
            System.out.println(Thread.currentThread().getName()+" get owner?!");
        }
        synchronized(insert){
            insert.notifyAll();
        }

        System.out.println(Thread.currentThread().getName()+" to notifiy!");
    }
    public void toNotifyObject(){

        synchronized(insert){
            insert.notifyAll();
        }
        System.out.println(Thread.currentThread().getName()+" to notifiyObject!");
    }
    public void start(){
        ThreadPool.getInstance().run(this);
    }
    public void run(){

        try{
            int handle = session.bind("00006500601");
            // The returned ResultData is not used afterwards; a failure here is only printed, and
            // the write below still runs.
            ResultData result = session.readResult(handle,
                                                   new String[] {
                                                   "sn", "field", "field1"},
                                                   null, null, 0, 20);
        }
        catch(VIGException ex){
            ex.printStackTrace();
        }
        try {
            int handle = session.bind(writeKey);
            session.startTransaction();
            // Row 0 holds the two field names; each later row is one record whose second value is
            // the current thread name.
            String[][] info = {{"UserID", "UserPWD"}, {"ICT",Thread.currentThread().getName()},
                              {"USTB", Thread.currentThread().getName()}};
            session.writeMem(handle, info);
            session.endTransaction();
        }
        catch (VIGException ex0) {
            // The success path ends the transaction with endTransaction(); this failure path ends
            // it with endTransaction(false).
            session.endTransaction(false);
            ex0.printStackTrace();

        }
    }
    public static void main(String[] args) {
        InsertOracle insert1 = new InsertOracle();

        InsertOracle insert3 = new InsertOracle();
        InsertOracle2 insert2 = new InsertOracle2();
        insert2.insert = insert1;
        insert1.equals(insert2);
        insert2.insert.equals(insert1);
        insert1.start();
        insert3.start();
        insert2.start();

        insert1.toWait();
    }


}

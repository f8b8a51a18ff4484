/*
 * Copies rows from one read binding into a single write binding. Workers take key ranges from
 * per-slot cursors in ShareSynchronize instead of one global counter. test1 clears the
 * PerformanceListener, calls delete on the write binding, sets up one slot per read key and starts
 * 100 instances with indexes 0 to 99. An instance built with a negative index loops forever
 * instead, issuing point reads of random keys on a write binding. An instance with a non-negative
 * index claims ranges with getWhere(threadIndex) until its slot's share of keys is used up.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.DataEngineException;
import vig.core.exception.VIGException;
import vig.core.performance.PerformanceListener;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

public class Performance3
    implements Runnable {

    private SessionContainer session;
    private String[] readKeys = {
        "00003500856"};
    private int[] readHandles = new int[this.readKeys.length];
    private String[] writeKeys = new String[] {
        "00003500864"};
    private int[] writeHandles = new int[this.writeKeys.length];
    private int rangeWidth = -1;
    private int totalRows = -1;
    private int threadCount = -1;
    private int threadIndex = -1;

    public Performance3(int threadIndex) {
        try {
            session = RuntimeSystem.getSystemSessionContainer();
            //把读句柄与写句柄分别构建成数组
            for (int i = 0; i < this.readKeys.length; i++) {
                this.readHandles[i] = session.bind(this.readKeys[i]);
            }
            this.writeHandles = new int[this.writeKeys.length];
            for (int i = 0; i < this.writeKeys.length; i++) {
                this.writeHandles[i] = session.bind(this.writeKeys[i]);
            }
            // With one write key, rangeWidth equals totalRows, 119994608.
            this.totalRows = 119994608; //表的总行数
            this.threadCount = 100;
            this.rangeWidth = this.totalRows / this.writeKeys.length;
            this.threadIndex = threadIndex;
        }
        catch (VIGException ex) {
            throw new IllegalStateException("Performance3 initialisation failed", ex);
        }
    }

    public void test1() {
        int i = 0;
        try {
            PerformanceListener.getInstance(this.session).clear();
            for (i = 0; i < this.writeHandles.length; i++) {
                this.session.delete(this.writeHandles[i], null);
            }
        }
        catch (VIGException ex) {
            ex.printStackTrace();
        }

        ShareSynchronize.setEnv(readKeys.length);
        // Instances start without delay between them, and each binds its own handles.
        for (i = 0; i < this.threadCount; i++) {
            Performance3 p = new Performance3(i);
            p.start();
            System.out.println("Start Performance3(" + i + ")......");
        }
    }

    public void start() {
        ThreadPool.getInstance().run(this);
    }

    public void run() {
        String[][] result = null;
        String where = null;
        //如果启动了前置线程，先执行初始化的读操作
        while (this.threadIndex < 0) {
            try {
                // threadIndex never changes inside run(), so a negative-index instance stays in
                // this loop. (-1 - threadIndex) maps -1 to 0, -2 to 1 and so on, modulo the write
                // key count. The key is a random integer in [0, totalRows). Failures are ignored
                // and the loop continues.
                session.read(this.writeHandles[(-1 - this.threadIndex) %
                             this.writeKeys.length], null,
                             "L_ORDERKEY = " + (new Double(this.totalRows *
                    Math.random())).intValue());
            }
            catch (VIGException ex1) {
            }
        }

        while (this.threadIndex >= 0) {
            try {
                where = ShareSynchronize.getWhere(this.threadIndex);
                // With one slot, all workers share slot 0's cursor, and null arrives after 60000
                // ranges of 2000; the last is L_ORDERKEY > 119998000 and L_ORDERKEY <= 120000000.
                if (where == null)
                    break;

                // Every worker reads through readHandles[0], since there is only one read key.
                result = this.session.read(this.readHandles[
                                           this.threadIndex % this.readKeys.
                                           length], null, where);

                System.out.println(Thread.currentThread().getName() +
                                   ", threadIndex=" + this.threadIndex +
                                   ", this.rd1[" +
                                   this.threadIndex % this.readKeys.length +
                                   "], where=" + where);
            }
            catch (VIGException ex1) {
                ex1.printStackTrace();
                System.out.println(
                    "Exception: " + Thread.currentThread().getName() +
                    " read(): where=" + where +
                    ", Exception and exit while(true)");
                break;
            }
            if (result == null)
                break;
            else {
                try {
                    String[][] rs = null;
                    for (int i = 1; i < result.length; i++) {
                        rs = new String[][] {
                            result[0], result[i]};
                        // For non-negative values, integer division by 119994608 gives 0 below
                        // that number and 1 from there up to 120000000. The clamp sends 1 back to
                        // 0, so every row lands in the one write binding.
                        int index = StringUtil.parseInt(result[i][0]) /
                            this.rangeWidth;
                        if (index >= this.writeKeys.length) {
                            index = this.writeKeys.length - 1;
                        }
                        this.session.write(this.writeHandles[index], rs);
                    }
                }
                catch (VIGException ex1) {
                    // A write failure skips only the rest of this range.
                    ex1.printStackTrace();
                }
            }
        }
    }

    /**
     * Any exception in the body becomes a DataEngineException of kind VIRTUAL_READ that names
     * readResult().
     */
    public int test2()throws VIGException{
        try {
            String communityDecode = Encode.getNewDecode(0,Encode.CommunityFlag);
            String readKey = Encode.encode(communityDecode, Encode.getMaxObjectID(),
                                           Encode.resourceFlag);
            // always fails here, so the test exception below is thrown
            String nullText = null;
            nullText.length();
            int handle = session.bind(readKey);
            String[][] rsNum;
            for(int i=0;i<2;i++){
                rsNum = session.read(handle, i + 1, 20);

            }
            return 4;
        }
        catch (Exception ex2) {
           throw new DataEngineException(
                   DataEngineException.VIRTUAL_READ, "test message！", "readResult()", "DataEngine");
       }
    }


    public static void main(String[] args) {
        // Prints 2, then uses instance 0 only as the launcher for test1.
        String[] str = {"a", "d"};
        System.out.println(str.length);
        Performance3 performance3 = new Performance3(0);
        performance3.test1();
    }
}

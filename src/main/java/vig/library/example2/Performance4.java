/*
 * Generates random point-read load on a bound table from many pool threads. test1 clears the
 * PerformanceListener and sets one slot per read key, deleting nothing first. It then starts
 * threadCount * multiplier = 100 * 4 = 400 instances with indexes -1 to -400. A negative index
 * keeps the instance in the first loop of run(), which reads one random L_ORDERKEY at a time
 * through the write binding. The second loop copies ranges from the read binding into the write
 * binding, and it runs only for an instance built with a non-negative index.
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

public class Performance4
    implements Runnable {

    private SessionContainer session;
    private String[] readKeys = {
        "00001500611"};
    private int[] readHandles = new int[this.readKeys.length];
    private String[] writeKeys = new String[] {
        "00001500600"};
    private int[] writeHandles = new int[this.writeKeys.length];
    private int rangeWidth = -1;
    private int totalRows = -1;
    private int threadCount = -1;
    private int threadIndex = -1;
    /**
     * Scales the number of instances that test1 starts; the constructor sets it to 4.
     */
    private int multiplier=1;

    public Performance4(int threadIndex) {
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
            this.totalRows = 119994608; //表的总行数
            this.threadCount = 100;
            // There is one write key, so rangeWidth equals totalRows, 119994608.
            this.rangeWidth = this.totalRows / this.writeKeys.length;
            this.threadIndex = threadIndex;
            this.multiplier = 4;
        }
        catch (VIGException ex) {
            // A binding failure is rethrown unchecked, so new Performance4(...) in test1 or main
            // fails rather than returning a partly bound instance.
            throw new RuntimeException(ex);
        }
    }

    public void test1() {
        int i = 0;
        PerformanceListener.getInstance(this.session).clear();

        ShareSynchronize.setEnv(readKeys.length);
        for (i = 0; i < this.threadCount*multiplier; i++) {
            // Index -1 - i gives -1, -2, ..., -400, so every started instance runs only the
            // random-read loop.
            Performance4 p = new Performance4(-1 - i);
            p.start();
            System.out.println("Start Performance4(" + (-1 - i) + ")......");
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
                where = "L_ORDERKEY = " + (new Double(this.totalRows *
                    Math.random())).intValue();
                // The key is a random integer in [0, totalRows); since -1 - threadIndex equals i
                // and i % 1 is 0, all instances read through writeHandles[0].
                this.session.read(this.writeHandles[(-1 - this.threadIndex) %
                             this.writeKeys.length], null,where);
            }
            catch (VIGException ex1) {
                // Only the message of a failure is printed, and the loop continues, since
                // threadIndex never changes.
                System.out.println(Thread.currentThread().getName()+" Exception: "+ex1.getMessage());
            }
        }
        // Reached only when threadIndex was non-negative from construction.
        System.out.println(Thread.currentThread().getName()+" exit while()");

        while (this.threadIndex >= 0) {
            try {
                where = ShareSynchronize.getWhere(this.threadIndex);
                // null means the slot's key ranges are used up; with one slot, that happens after
                // 60000 ranges of 2000 keys.
                if (where == null)
                    break;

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
                        // Values below 119994608 give 0, and values from there to 120000000 give
                        // 1, which is clamped back to 0, so all rows go to the single write
                        // binding.
                        int index = StringUtil.parseInt(result[i][0]) /
                            this.rangeWidth;
                        if (index >= this.writeKeys.length) {
                            index = this.writeKeys.length - 1;
                        }
                        this.session.write(this.writeHandles[index], rs);
                    }
                }
                catch (VIGException ex1) {
                    // A write failure drops only the rest of this range.
                    ex1.printStackTrace();
                }
            }
        }
    }

    /**
     * Any exception in the body is turned into a DataEngineException of kind VIRTUAL_READ for the
     * caller.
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
                   DataEngineException.VIRTUAL_READ, "test message！", "readResult", "DataEngine");
       }
    }

    public static void main(String[] args) {
        String[] str = {"a", "d"};
        System.out.println(str.length);
        // Instance 0 only launches: test1 starts new instances, and this one is never started.
        Performance4 performance4= new Performance4(0);
        performance4.test1();
    }
}

/*
 * Copies rows from one read binding into ten write bindings. Each row goes to a binding chosen by
 * the value in its first column, so that each binding receives one contiguous range of that value.
 * test1 clears the PerformanceListener, calls delete on each write binding and prepares
 * ShareSynchronize. It then starts 300 instances one at a time, pausing between starts. Every
 * running instance takes key ranges of 2000 from the global getWhere() counter, reads the matching
 * rows and routes them; once the counter reaches 120000000, getWhere returns null and the instance
 * stops.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.DataEngineException;
import vig.core.exception.VIGException;
import vig.core.performance.PerformanceListener;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;
import vig.core.threadpool.ThreadUtil;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

public class Performance2
    implements Runnable {

    private SessionContainer session;
    private String[] readKeys = {"00003500856"};
    private int[] readHandles = new int[this.readKeys.length];
    private String[] writeKeys = new String[] {
                                             "00003500871", "00003500872",
                                             "00003500873",
                                             "00003500874", "00003500875",
                                             "00003500876",
                                             "00003500877", "00003500878",
                                             "00003500879", "00003500880"
    };
    private int[] writeHandles = new int[this.writeKeys.length];
    private int rangeWidth = -1;
    private int totalRows = -1;
    private int threadCount = -1;
    private int threadIndex = -1;

    public Performance2(int threadIndex) {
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
            this.totalRows = 59986052; //表的总行数
            this.threadCount = 300;

            // Width of each write binding's key range: 59986052 / 10 = 5998605.
            this.rangeWidth = this.totalRows / this.writeKeys.length;
            this.threadIndex = threadIndex;

        }
        catch (VIGException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void test1() {

        try {
            PerformanceListener.getInstance(this.session).clear();
            for (int i = 0; i < this.writeHandles.length; i++) {
                // Called with a null second argument on each write binding before loading; a
                // failure is printed and the load still starts.
                this.session.delete(this.writeHandles[i], null);
            }
        }
        catch (VIGException ex) {
            ex.printStackTrace();
        }

        // Sized by the number of read keys, which gives one slot here.
        ShareSynchronize.setEnv(readKeys.length);
        for (int i = 0; i < this.threadCount; i++) {
            // Each instance gets its own index and binds its own handles in its constructor; the
            // instance that runs test1 is not started itself.
            Performance2 p = new Performance2(i);
            p.start();
            ThreadUtil.threadsleep(1000);
        }

    }

    public void start() {
        ThreadPool.getInstance().run(this);
    }

    public void run() {
        String[][] result = null;
        String where = null;
        while (true) {
            try {
                where = ShareSynchronize.getWhere();
                // A null where means the key space up to 120000000 is used up, so this worker
                // ends.
                if (where == null)
                    break;

                System.out.println(
                    "Performance2: " + Thread.currentThread().getName() +
                    " to read(): where=" + where);
                // threadIndex % readKeys.length spreads workers over the read handles; with one
                // read key, every worker uses handle 0.
                result = this.session.read(this.readHandles[
                                           this.threadIndex % this.readKeys.
                                           length], null, where);
            }
            catch (VIGException ex1) {
                ex1.printStackTrace();
                System.out.println(
                    "Performance2 Exception: " + Thread.currentThread().getName() +
                    " to read(): where=" + where +
                    ",Exception and exit while(true)");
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
                        // For example, a first column of 11997210 gives 11997210 / 5998605 = 2,
                        // the third binding; 59986050 gives 10, which the clamp below turns into
                        // 9, the last binding.
                        int index = StringUtil.parseInt(result[i][0]) /
                                    this.rangeWidth;
                        // Values at or above 10 * rangeWidth, including the remainder lost by
                        // integer division, go to the last binding.
                        if (index >= this.writeKeys.length) {
                            index = this.writeKeys.length - 1;
                        }
                        this.session.write(this.writeHandles[index], rs);
                    }
                }
                catch (VIGException ex1) {
                    // A write failure drops the remaining rows of this range, but the worker goes
                    // on to the next range.
                    ex1.printStackTrace();
                }
            }

        }
    }

    /**
     * Any exception in the body is replaced by a DataEngineException of kind VIRTUAL_READ, so the
     * return statement is never reached.
     */
    public int test2() throws VIGException {
        try {
            String communityDecode = Encode.getNewDecode(0,
                Encode.CommunityFlag);
            String readKey = Encode.encode(communityDecode, Encode.getMaxObjectID(),
                                           Encode.resourceFlag);
            // always fails here, so the test exception below is thrown
            String nullText = null;
            nullText.length();
            int handle = this.session.bind(readKey);
            String[][] rsNum;
            for (int i = 0; i < 2; i++) {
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

        // Prints 2, then builds instance 0 and prints the DataEngineException that test2 throws.
        String[] str = {"a", "d"};
        System.out.println(str.length);

        Performance2 performance2 = new Performance2(0);
        try {
            int x = performance2.test2();
            System.out.println(x);
        }
        catch (VIGException ex) {
            ex.printStackTrace();
        }
    }
}

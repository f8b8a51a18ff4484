/*
 * Copies one bound table into another, page by page, using a pool of workers. test1 starts 100
 * instances, and each binds its own read and write handles. Every worker repeatedly claims the
 * next page number from the shared static counter in ShareSynchronize, reads that page and writes
 * each data row to its write handle. The worker that reads a short page calls
 * ShareSynchronize.setEnd; after that getPage returns -1 and each worker leaves its loop when it
 * next asks for a page.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.DataEngineException;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;

public class Performance1 implements Runnable {
    private int readHandle = -1;
    private int writeHandle = -1;
    private SessionContainer session;

    public Performance1() {
        try {
            session = RuntimeSystem.getSystemSessionContainer();
            readHandle = session.bind("00003500856");
            writeHandle = session.bind("00003500864");
        }catch (VIGException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Uses no state of this instance; each new Performance1 binds its own handles in its
     * constructor.
     */
    public void test1() {

        for (int i = 0; i < 100; i++) {
            Performance1 p = new Performance1();
            p.start();
        }

    }

    public void start() {
        ThreadPool.getInstance().run(this);
    }
    public void run(){
        int qru = ResourceUtil.BATCH.QUERY_RESULTSET_UNIT;
        String[][] result = null;
        int page = -1;
        while (true) {
            try {
                page = ShareSynchronize.getPage();
                if(page == -1) break;
                System.out.println(
                        "Performance1: " + Thread.currentThread().getName() +
                        " to read(): page=" + page + ", batch=" + qru);
                // A read failure ends only this worker; the other workers keep claiming pages.
                result = session.read(this.readHandle, page, qru);
            }
            catch (VIGException ex1) {
                ex1.printStackTrace();
                System.out.println(
                        "Performance1 Exception: " + Thread.currentThread().getName() +
                        " to read(): page=" + page + ", batch=" + qru +",Exception and exit while(true)");
                break;
            }

            if (result == null)
                break;

            try {
                String[][] rs = null;
                // Row 0 is sent with every data row as a two-row array, so each write carries the
                // header; a write failure skips the rest of this page, but the loop goes on to the
                // next page.
                for (int i = 1; i < result.length; i++) {
                    rs = new String[][] {
                            result[0], result[i]};
                    session.write(writeHandle, rs);

                }
                // A full page has qru + 1 rows, the header plus qru data rows; for example, with
                // qru 100 a page of 38 rows is the last one and ends the run for all workers.
                if (result.length < qru+1) {
                    ShareSynchronize.setEnd();
                    System.out.println(
                        "Performance1: " + Thread.currentThread().getName() +
                        " call ShareSynchronize.setEnd() to exit run()...");
                    break;
                }
            }
            catch (VIGException ex1) {
                ex1.printStackTrace();
            }
        }
    }

    /**
     * Any exception in the body, checked or unchecked, is replaced by a DataEngineException of
     * kind VIRTUAL_READ, so callers only ever see that type.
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
            return 6;
        }
        catch (Exception ex2) {
           throw new DataEngineException(
                   DataEngineException.VIRTUAL_READ, "test message！", "readResult", "DataEngine");
       }
    }

    public static void main(String[] args) {
        Performance1 performance1 = new Performance1();
        performance1.test1();


    }
}

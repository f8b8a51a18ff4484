/*
 * Static work-distribution state shared by the worker threads in this package. It offers four
 * schemes: a global page counter (getPage, setEnd), a global key-range counter (getWhere()),
 * per-slot page counters and key cursors (setEnv(int), getPage(int), setEnd(int), getWhere(int)),
 * and a fixed split of pages among threads (setEnv with three arguments, getPage(int, int)). The
 * synchronized counters give each page or range to only one caller. The setEnv methods are not
 * synchronized, so they must run before the workers start, as the test1 methods do.
 */
package vig.library.example2;

import vig.core.util.StringUtil;

public class ShareSynchronize {
    private static int nextPage = 1;

    private static int totalRows = -1;
    private static int batchSize = -1;
    private static int pageCount = -1;
    private static int threadCount = -1;
    private static int pagesPerThread = -1;
    private static int extraPages = -1;
    //如果页数不能被线程数整除，则把多余几页分别赋给前n个线程（每个线程多分配一页就行）
    private static int nextKey = 0;
    private static int keyStep = 2000;
    private static int maxKey = 120000000;


    private static int slotCount = -1;
    private static int[] slotPages;
    private static int[] slotCursors;


    public static void setEnv(int totalRows, int batchSize, int threadCount) {
        ShareSynchronize.totalRows = totalRows;
        ShareSynchronize.batchSize = batchSize;
        // pageCount is totalRows / batchSize rounded up; for example, 1005 rows with batchSize 100
        // give 10 + 1 = 11 pages, and with 4 threads pagesPerThread is 2 and extraPages is 3.
        ShareSynchronize.pageCount = ShareSynchronize.totalRows /
                                     ShareSynchronize.batchSize;
        if (ShareSynchronize.totalRows % ShareSynchronize.batchSize > 0) {
            ShareSynchronize.pageCount++;
        }
        ShareSynchronize.threadCount = threadCount;
        ShareSynchronize.pagesPerThread = ShareSynchronize.pageCount /
                                          ShareSynchronize.threadCount;
        ShareSynchronize.extraPages = ShareSynchronize.pageCount %
                                      ShareSynchronize.threadCount;
    }
    public static void setEnv(int slotCount){
        ShareSynchronize.slotCount = slotCount;
        slotPages = new int[slotCount];
        // The arrays are passed to StringUtil.initialize with 1 for pages and 0 for cursors;
        // getPage(int) and getWhere(int) count up from whatever each slot holds.
        slotPages = StringUtil.initialize(slotPages,1);
        slotCursors = new int[ShareSynchronize.slotCount];
        slotCursors = StringUtil.initialize(slotCursors,0);
    }

    public static synchronized int getPage() {
        // After setEnd, every call returns -1 without incrementing, so all workers see the end.
        if(nextPage==-1){
            return nextPage;

        }
        return nextPage++;
    }
    public static synchronized void setEnd(){
        nextPage = -1;
    }

    public static synchronized String getWhere(){
        if(nextKey>=maxKey)return null;
        // The first call gives L_ORDERKEY > 0 and L_ORDERKEY <= 2000, and null follows after 60000
        // calls.
        String where = "L_ORDERKEY > "+nextKey+" and L_ORDERKEY <= "+(nextKey+keyStep);
        nextKey += keyStep;
        return where;
    }

    /**
     * page is 1-based within the thread's share. With the numbers above, thread 0 owns pages 0 to
     * 2, thread 1 owns 3 to 5, thread 2 owns 6 to 8 and thread 3 owns 9 to 10, so getPage(3, 3)
     * returns -1.
     */
    public static int getPage(int threadIndex, int page) {
        int tempIndex = ShareSynchronize.pagesPerThread * threadIndex;
        int initialPageID = -1;
        if (threadIndex >= ShareSynchronize.extraPages) {
            initialPageID = tempIndex + ShareSynchronize.extraPages;
        } else {
            initialPageID = tempIndex + threadIndex;
        }
        if(page<=ShareSynchronize.pagesPerThread){//取得的页ID在此线程规划的范围内
            return initialPageID+(page-1);
        }else if((page == ShareSynchronize.pagesPerThread+1) &&
                  (threadIndex < ShareSynchronize.extraPages)){//每个线程多分一页，此页就是应该有这个线程执行
            return initialPageID+(page-1); //此页也是在此线程的范围内
        }
        return -1;

    }
    public static synchronized int getPage(int threadIndex){
        // Requires setEnv(int) to have run; threads whose indexes share a remainder modulo
        // slotCount share one counter.
        int slotIndex = threadIndex%ShareSynchronize.slotCount;
        if(ShareSynchronize.slotPages[slotIndex]==-1){
            return ShareSynchronize.slotPages[slotIndex];
        }
        return ShareSynchronize.slotPages[slotIndex]++;
    }
    public static synchronized void setEnd(int threadIndex){
        int slotIndex = threadIndex%ShareSynchronize.slotCount;
        ShareSynchronize.slotPages[slotIndex]=-1;
    }
    public static synchronized String getWhere(int threadIndex){
        int slotStartPosition, distances/*在某个逻辑分组中的相对距离*/,slotIndex;
        slotIndex = threadIndex % ShareSynchronize.slotCount;
        if(ShareSynchronize.slotCursors[slotIndex]==-1){
            return null;
        }
        // Each slot owns maxKey / slotCount keys. For example, with 2 slots, slot 1 starts at
        // 60000000 and cursor 3 gives L_ORDERKEY > 60006000 and L_ORDERKEY <= 60008000. null is
        // returned once the distance exceeds 59998000, which is after 30000 ranges, and the cursor
        // is then left unchanged.
        slotStartPosition = (ShareSynchronize.maxKey/ShareSynchronize.slotCount)*slotIndex;
        distances = ShareSynchronize.keyStep * ShareSynchronize.slotCursors[slotIndex];
        if(distances > ShareSynchronize.maxKey/ShareSynchronize.slotCount -
           ShareSynchronize.keyStep){
            return null;
        }
        String where = "L_ORDERKEY > "+(slotStartPosition+distances)+" and L_ORDERKEY <= "+
                (slotStartPosition+distances+ShareSynchronize.keyStep);
        ShareSynchronize.slotCursors[slotIndex]++;
        return where;
    }


    public static void main(String[] args) {

    }
}

/*
 * Stress-reads one binding from many pool threads. main submits ten instances, and each makes 100
 * reads through the system session, printing either the row count or the error for every pass. An
 * error does not stop the loop, so each instance makes all 100 attempts.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.threadpool.ThreadPool;

public class LargeVolume
    implements Runnable {
   private String bindKey = "00000500602";
   private SessionContainer session = null;

   public LargeVolume() {
       try {
           session = RuntimeSystem.getSystemSessionContainer();
       }
       catch (VIGException ex) {
           throw new IllegalStateException(ex);
       }
   }

   public void start() {
     ThreadPool.getInstance().run(this);
   }

   public void run() {
       int k;
       for(int i = 0;i < 100;i++){
           try {
               int handle = session.bind(bindKey);
               String[][] info = session.read(handle);
               // -1 marks a null result, so it stays distinct from an empty array, which prints 0.
               k = -1;
               if (info != null)
                   k = info.length;
               System.out.println("--------"+Thread.currentThread().getName()+
                                  ", times="+i+
                                  ", result total: "+k);
           }
           catch (VIGException ex) {
               System.err.println("--------"+Thread.currentThread().getName()+
                                  ", times="+i+
                                  ", error: "+ex);
           }
       }
   }

   public static void main(String[] args) {
       for (int i = 0; i < 10; i++) {
           LargeVolume test = new LargeVolume();
           test.start();
       }
       // Printed once the ten start() calls have returned.
       System.out.println("running over......");
   }
}

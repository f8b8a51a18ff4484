/*
 * Pauses the calling thread for ltimer milliseconds; if the thread is interrupted, the pause ends
 * early, a notice is printed to standard output, and nothing is rethrown.
 */
package vig.core.threadpool;

public class ThreadUtil {
    public static void threadsleep( long ltimer ) {

        try {
            Thread.sleep( ltimer );
        }
        catch ( InterruptedException ie ) {
            System.out.println( "ThreadMonitor: Fatal Error: " + Thread.currentThread().getName() + " Can NOT to sleep(), it is runing continually" );
        }

    }
}

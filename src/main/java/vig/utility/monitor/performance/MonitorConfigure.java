/*
 * Lazily created singleton holding one flag, needWrite, which starts as true. The flag is static,
 * so every instance shares it.
 */
package vig.utility.monitor.performance;

public class MonitorConfigure {
    private static MonitorConfigure monitorConfigure;
    private static boolean needWrite=true;
    private static java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.
            ReentrantLock();

    public static MonitorConfigure getInstance() {
        if (monitorConfigure == null) {
            lock.lock();
            // The second null check, under the lock, keeps two threads that both saw null from
            // creating two instances.
            if (monitorConfigure == null) {
                monitorConfigure = new MonitorConfigure();
            }
            lock.unlock();
        }
        return monitorConfigure;
    }
    public boolean isNeedWrite(){
         return needWrite;
    }

    public void setNeedWrite(boolean needWrite){
        MonitorConfigure.needWrite=needWrite;
    }
}

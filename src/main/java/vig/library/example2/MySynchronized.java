/*
 * fun1 and fun2 both hold the monitor of lock.name while sleeping through
 * ThreadUtil.threadsleep(5000l), so calls to them exclude each other.
 */
package vig.library.example2;

import vig.core.threadpool.ThreadUtil;

public class MySynchronized {

    private static MySynchronized ins = new MySynchronized();
    private SynLock lock = new SynLock();
    public MySynchronized() {
    }
    public static MySynchronized getMySynchronized(){
        return ins;
    }
    public void fun1()throws  Exception{
         // lock.name is the string literal "my", which Java interns, so every SynLock and every
         // MySynchronized instance shares this one monitor.
         synchronized(lock.name){
             System.out.println(Thread.currentThread().getName()+" Start fun1");
             ThreadUtil.threadsleep(5000l);
             System.out.println(Thread.currentThread().getName()+" End   fun1");
         }
    }
    /**
     * Also holds the instance monitor, which is taken before lock.name.
     */
    public synchronized void fun2()throws Exception{
        synchronized(lock.name){
            System.out.println(Thread.currentThread().getName()+" Start fun2");
            ThreadUtil.threadsleep(5000l);
            System.out.println(Thread.currentThread().getName()+" End   fun2");
        }
    }

}

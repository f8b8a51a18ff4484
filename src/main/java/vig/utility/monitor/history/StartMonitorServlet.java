/*
 * On init, starts a worker thread that schedules a MyTimerTask on a java.util.Timer. The first run
 * is immediate, and the period comes from the BackMonitorNodeReadFrequency property. The thread
 * then checks the task's flag every five minutes and cancels the timer once it is false. destroy
 * interrupts that thread and cancels the timer. Both fields are volatile because the worker or
 * init thread sets them and the container thread reads them.
 */
package vig.utility.monitor.history;

import java.io.IOException;
import java.util.Timer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vig.core.configure.Config;

public class StartMonitorServlet extends HttpServlet{
    private volatile Timer timer;
    private volatile Thread monitorThread;
    @Override
	public void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException, IOException {
    }

    @Override
	public void init(){
        Runnable r=new Runnable(){
            @Override
			public final void run(){
                // A missing or non-numeric property throws inside the worker thread, and no timer
                // is started.
                int readFrequencyInt=Integer.parseInt(Config.getProperty("BackMonitorNodeReadFrequency"));
                MyTimerTask task=new MyTimerTask();
                Timer time=new Timer();
                timer=time;
                time.schedule(task, 0, readFrequencyInt);
                while (task.isSeccess()) {
                    try {

                        // A failed task is noticed up to five minutes late.
                        Thread.sleep(5 * 60 * 1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        // Restores the interrupt flag and leaves the loop, so an interrupt from
                        // destroy still reaches the cancel below.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                time.cancel();
            }
        };
        Thread t=new Thread(r);
        monitorThread=t;
        t.start();
    }

    @Override
	public void destroy(){
        Thread t=monitorThread;
        if (t!=null) {
            t.interrupt();
        }
        Timer current=timer;
        if (current!=null) {
            current.cancel();
        }
    }
}

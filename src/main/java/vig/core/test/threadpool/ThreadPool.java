package vig.core.test.threadpool;

import java.util.LinkedList;

/**
 * Idle workers are reused before new ones start; maxSize caps only the idle list, not how many
 * threads run at once.
 */
public class ThreadPool
{
    private String poolName;
    private int threadCount = 0;
    private int coreSize;
    private int maxSize;
    private LinkedList idleWorkers = new LinkedList();

    public ThreadPool()
    {
        this("PooledThread");
    }

    public ThreadPool(String poolName)
    {
        this(poolName, 0, 20);
    }

    public ThreadPool(String poolName, int coreSize, int maxSize)
    {
        this.poolName = poolName;
        this.coreSize = coreSize;
        this.maxSize = maxSize;
    }

    public synchronized void run(Runnable r)
    {
        if (r == null)
        {
            throw new NullPointerException();
        }
        Worker worker;
        // Remove it from the array of idle workers first, if there are any
        if (!idleWorkers.isEmpty())
        {
            worker = (Worker)idleWorkers.removeFirst();
        }
        else
        {
            // threadCount only increases, so each worker name is unique within this pool.
            worker = new Worker(poolName + "-" + (++threadCount));
            System.out.println(worker.getName());
            worker.start();
        }
        // Assign the task, notifying the worker to wake up and run it
        worker.assignTask(r);
    }

    final synchronized boolean retireWorker(Worker worker)
    {
        // run() assigns tasks under the pool lock, which this method also holds, so a task handed
        // over after the wait timed out is seen here.
        if (worker.task != null)
        {
            // We received a new task, so continue working.
            // idleWorkers should not contain this worker.
            return false;
        }
        // With the default coreSize of 0, any worker idle for the full 60 seconds retires.
        if (idleWorkers.size() > coreSize)
        {
            // remove worker from the idle thread list
            idleWorkers.remove(worker);
            return true;
        }
        else
        {
            // The worker count is still at or below the idle threshold
            return false;
        }
    }

    final synchronized boolean returnWorker(Worker worker)
    {
        // A full idle list ends the worker instead of keeping it.
        if (idleWorkers.size() < maxSize)
        {
            // Add it to the end of the idle list.
            idleWorkers.addLast(worker);
            return false;
        }
        else
        {
            return true;
        }
    }

    final class Worker extends Thread
    {
        @SuppressWarnings("hiding")
        Runnable task = null;

		public Worker(String name)
        {
            super(name);
        }

        final synchronized void assignTask(Runnable task)
        {
            this.task = task;
            this.notify();
        }

        public final void run()
        {
            while (true)
            {
                synchronized (this)
                {
                    // Checking task while holding the worker's lock means a notify sent before the
                    // wait is not missed.
                    if (task == null)
                    {
                        try
                        {
                            this.wait(60000);
                        }
                        catch (InterruptedException ie)
                        {
                        }
                    }
                }
                if (task == null)
                {
                    if (retireWorker(this))
                    {
                        // Retirement is allowed
                        return;
                    }
                    // Retirement denied, continue the loop.
                    continue;
                }
                try
                {
                    task.run();
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Cleared before returnWorker so retireWorker sees the worker as idle.
                    task = null;
                    if (returnWorker(this))
                    {
                        return;
                    }
                }
            }
        }
    }
}

/*
 * Adapts a Request to Runnable so the thread pool can run it, calling execute on the pool thread.
 */
package vig.utility.repl.thread;

import vig.utility.repl.thread.request.Request;

/**
 * 请求线程。
 */
public class RequestThread implements Runnable
{
    private Request request;


    /**
     * 构造函数。
     */
    public RequestThread(Request request)
    {
        this.request = request;
    }


    /**
     * 请求线程的开始执行部分。
     */
    public void run()
    {
        this.request.execute();
    }
}

package vig.utility.repl.thread.request;

/**
 * 定义各种副本操作请求的接口。
 */
public interface Request
{
    /**
     * 执行请求。
     */
    public void execute();
}

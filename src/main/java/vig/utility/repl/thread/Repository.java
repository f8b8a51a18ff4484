package vig.utility.repl.thread;

import java.util.HashMap;
import java.util.Map;

import vig.core.exception.ReplicTimeoutException;
import vig.core.util.ResourceUtil;
import vig.utility.repl.ReplicMatch;

/**
 * 副本请求结果的集合。
 */
public class Repository
{
    /**
     * 副本结果的存放变量。
     */
    private final Map results;
    
    /**
     * 构造函数。
     */
    public Repository()
    {
        // A plain HashMap is enough because every access goes through synchronized methods on this
        // instance, which is also the monitor for wait and notifyAll.
        this.results = new HashMap();
    }
    
    /**
     * 向副本结果变量中存放副本结果数据。
     * @param key 存放键
     * @param value 存放值
     */
    synchronized public void putResult(String key, int value)
    {
        // A later put under the same key replaces the earlier one, so the size counts distinct
        // vids, not calls.
        this.results.put(key, new Integer(value));
        
        // 通知所有等待者
        this.notifyAll();
    }
    
    /**
     * 向副本结果变量中存放副本结果数据。
     * @param key 存放键
     * @param value 存放值
     */
    synchronized public void putResult(String key, ReplicMatch value)
    {
        this.results.put(key, value);
        
        // 通知所有等待者
        this.notifyAll();
    }
    
    /**
     * 向副本结果变量中存放副本结果数据。
     * @param key 存放键
     * @param value 存放值
     */
    synchronized public void putResult(String key, ReplicMatch[] value)
    {
        this.results.put(key, value);
        
        // 通知所有等待者
        this.notifyAll();
    }
    
    /**
     * 向副本结果变量中存放副本结果数据。
     * @param key 存放键
     * @param value 存放值
     */
    synchronized public void putResult(String key, WrapResult value)
    {
        this.results.put(key, value);
        
        // 通知所有等待者
        this.notifyAll();
    }
    
    /**
     * 获取副本结果数据。
     * @return 从HashMap结果集中获取的key－value可用副本结果数据集合
     */
    synchronized public Map getResult()
    {
        // This returns a shallow copy, so callers can iterate without holding the lock. The stored
        // arrays and wrappers are still shared.
        return (HashMap)((HashMap)this.results).clone();
    }
    
    /**
     * 等待有足够的副本结果数据存入后再返回数据集合。
     * @param waitSize 等待集合大小
     * @return 结果数据集合
     */
    synchronized private Map waitResult(int waitSize) throws ReplicTimeoutException
    {
        long start = System.currentTimeMillis();
        
        /**
         * 等待有足够的副本结果数据，一但超时则抛出超时异常。
         */
        while (this.results.size() < waitSize)
        {
        	try
            {
        		// The remaining time is recomputed from the first start on every pass, so wakeups
        		// that leave too few results do not extend the total wait. E.g. with a 3000 ms
        		// timeout and 1200 ms elapsed, it waits at most 1800 ms more.
        		long now = System.currentTimeMillis();
        		long timeout = ResourceUtil.HighAvailability.ReplicTimeout;
        		long interval = now - start;
        		
            	timeout -= interval;
            	
            	// Zero or negative must throw here, because wait(0) would block with no limit.
            	if (timeout <= 0)
            	{
            		throw new ReplicTimeoutException(ReplicTimeoutException.TIMEOUT, "等待副本请求时发生超时。", "getResult",
            		                                 this.getClass().getName());
            	}
            	
                this.wait(timeout);
                
            }
            catch (InterruptedException ie)
            {
            	// An interrupt is logged, the flag is restored and the wait ends.
            	System.out.println("等待请求时被非法终止。");
            	
                ie.printStackTrace();
                
                Thread.currentThread().interrupt();
                throw new ReplicTimeoutException(ReplicTimeoutException.TIMEOUT, "等待请求时被非法终止。", "getResult",
                                                 this.getClass().getName());
            }
        }
        
        return (HashMap)((HashMap)this.results).clone();
    }
    
    /**
     * 返回从指定副本结果数组中提取的读取副本结果数据，以Map形式返回。
     * @return 读取副本
     * @throws ReplicTimeoutException
     */
    public Map getReadResult() throws ReplicTimeoutException
    {
        return this.waitResult(ResourceUtil.HighAvailability.ReplicRead);
    }
    
    /**
     * 返回从指定副本结果数组中提取的写入副本结果数据，以Map形式返回。
     * @return 写入副本
     * @throws ReplicTimeoutException
     */
    public Map getWriteResult() throws ReplicTimeoutException
    {
        return this.waitResult(ResourceUtil.HighAvailability.ReplicWrite);
    }
    
    /**
     * 返回从指定副本结果数组中提取的删除副本结果数据，以Map形式返回。
     * @return 删除副本
     * @throws ReplicTimeoutException
     */
    public Map getRemoveResult() throws ReplicTimeoutException
    {
        // This waits for the same count as getWriteResult.
        return this.waitResult(ResourceUtil.HighAvailability.ReplicWrite);
    }
    
    /**
     * 返回从指定副本结果数组中提取的所有副本结果数据，以Map形式返回。
     * @return 所有结果
     * @throws ReplicTimeoutException
     */
    public Map getAllResult() throws ReplicTimeoutException
    {
        return this.waitResult(ResourceUtil.HighAvailability.ReplicNum);
    }
    
    /**
     * 返回从指定副本结果数组中提取的所有副本结果数据，以Map形式返回。
     * @param size 等待集合大小
     * @return 所有结果
     * @throws ReplicTimeoutException
     */
    public Map getResult(int size) throws ReplicTimeoutException
    {
        return this.waitResult(size);
    }
}

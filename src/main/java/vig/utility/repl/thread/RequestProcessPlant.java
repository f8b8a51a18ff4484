/*
 * Turns the results collected in a Repository into answers for callers and then into background
 * synchronization of the replicas. readResult, writeResult and removeResult block until a
 * configured number of entries has arrived and return a value taken from the first map entry.
 * writeResult and removeResult also hand the same repository to a wait request in the thread pool,
 * which later calls writeAllResult or removeAllResult. The *AllResult methods wait for every
 * replica, falling back to whatever has arrived on timeout. They then dispatch merge requests that
 * report into a fresh Repository, so each merge round counts its own completions.
 */
package vig.utility.repl.thread;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import vig.core.exception.ReplicTimeoutException;
import vig.core.threadpool.ThreadPool;
import vig.utility.repl.ReplicMatch;
import vig.utility.repl.thread.request.ReadMergeRequest;
import vig.utility.repl.thread.request.ReadRequest;
import vig.utility.repl.thread.request.RemoveMergeRequest;
import vig.utility.repl.thread.request.RemoveWaitRequest;
import vig.utility.repl.thread.request.Request;
import vig.utility.repl.thread.request.WriteWaitRequest;

/**
 * 请求处理车间，多线程操作的核心处理。
 */
public class RequestProcessPlant
{
	/**
	 * Shared with the request threads that fill it; every wait in this class blocks on this
	 * object's monitor.
	 */
	private Repository repository;
	
    public RequestProcessPlant(Repository repository)
    {
    	this.repository = repository;
    }
    
    /**
     * 等待读取副本结果，并返回第一个到达的副本结果数组。
     * @return 读取结果
     * @throws ReplicTimeoutException
     */
    public ReplicMatch[] readResult() throws ReplicTimeoutException
    {
    	Map results = repository.getReadResult();
        Collection values = results.values();
        Iterator it = values.iterator();
        // Waits for ReplicRead entries or throws on timeout. The map is a HashMap copy, so this
        // value comes first in hash iteration order, not first to arrive. It may be null when that
        // replica's ReadRequest found no rows.
        ReplicMatch[] match = (ReplicMatch[])it.next();
        
        return match;
    }
    
    /**
     * 等待所有读取副本结果，并将合并后的数据同步回各副本。
     */
    public void readAllResult()
    {
    	Map results = null;
    	
    	try
        {
        	results = repository.getAllResult();
        }
        catch(ReplicTimeoutException ex)
        {
        	// On timeout the merge goes ahead with the replicas that did answer; getResult without
        	// a size returns at once without waiting.
        	results = repository.getResult();
        }
        
        // A single answer leaves nothing to reconcile, and an empty map also returns here, which
        // keeps the next() calls below from failing.
        if (results.size() <= 1)
        {
        	// 不足两个副本，合并无意义，直接返回
            return;
        }
        
        ConflictResolve cr = new SimpleMatchResolve();
        ReplicMatch[] valids = cr.reconcileValid(results);
        // Both arrays come from the same id-ordered merge. valids drops entries whose valuable
        // flag is 0, and it is null when every replica returned null.
        ReplicMatch[] invalids = cr.reconcileInvalid(results);
        
        Iterator keys = results.keySet().iterator();
        // The first key in iteration order is held back and rewritten only after the others, so
        // the loop below never merges it.
        String rqrVid = (String)keys.next();
        
        Repository tempRep = new Repository();
        
        while (keys.hasNext())
        {
            String vid = (String)keys.next();
            Request request = new ReadMergeRequest(vid, valids, tempRep);
            RequestThread th = new RequestThread(request);
            
            // Each other replica is cleared by the first match's delete condition and rewritten
            // with valids, and each one puts its write count into tempRep.
            ThreadPool.getInstance().run(th);
        }
        
        try
        {
            // Waits for one count per other replica before the held-back replica is rewritten with
            // valids. For example, three replicas need two entries in tempRep.
            tempRep.getResult(results.size() - 1);
            
            Request request = new ReadMergeRequest(rqrVid, valids, tempRep);
            RequestThread th = new RequestThread(request);
            
            ThreadPool.getInstance().run(th);
        }
        catch(ReplicTimeoutException ex)
        {
        	
        	// If the others do not all report in time, the held-back replica is rewritten with
        	// invalids, which still holds the entries whose valuable flag is 0.
        	Request request = new ReadMergeRequest(rqrVid, invalids, tempRep);
            RequestThread th = new RequestThread(request);
            
            ThreadPool.getInstance().run(th);
        }
    }
    
    /**
     * 启动写入副本队列，并返回该副本写入后的最新count以用于同步系统。
     * @return 写入的条数
     * @throws ReplicTimeoutException
     */
    public int writeResult() throws ReplicTimeoutException
    {
        Map results = repository.getWriteResult();
        Collection values = results.values();
        Iterator it = values.iterator();
        
        // The full write sync runs on a pool thread against this same repository, so the caller
        // gets its count without waiting for the remaining replicas.
        Request writeWaitRequest = new WriteWaitRequest(repository);
        RequestThread thread = new RequestThread(writeWaitRequest);
        ThreadPool.getInstance().run(thread);
        
        // Values here are WrapResult objects put by WriteRequest; the count is taken from the
        // first one in iteration order.
        WrapResult rtnResult = (WrapResult)it.next();
        
        return rtnResult.getCount();
    }
    
    /**
     * 等待所有写入副本结果，然后读取各副本并合并同步。
     */
    public void writeAllResult()
    {
    	Map results = null;
        
        try
        {
        	// Waits for all ReplicNum write results; on a timeout it falls back to the entries
        	// present so far.
        	results = repository.getAllResult();
        }
        catch(ReplicTimeoutException ex)
        {
        	results = repository.getResult();
        }
        
        // 开始读取所有Vid，并合并同步。
        Repository tempRep = new Repository();
        Iterator keyIterater = results.keySet().iterator();
        
        // 循环从各vid中读取副本。
        while (keyIterater.hasNext())
        {
            String vid = (String)keyIterater.next();
            // Each WrapResult carries the ReplicMatch that was written, and it becomes the read
            // criteria for that vid.
            WrapResult wrapResult = (WrapResult)results.get(vid);
            ReplicMatch match = wrapResult.getReplicMatch();
            
            Request request = new ReadRequest(vid, match, tempRep);
            RequestThread th = new RequestThread(request);
            
            // Each ReadRequest puts a ReplicMatch array, or null, into tempRep under its vid.
            ThreadPool.getInstance().run(th);
        }
        
        // 进入RequestProcessPlant进行合并处理
        RequestProcessPlant rpp = new RequestProcessPlant(tempRep);
        
        // The new plant waits on tempRep for the reads and then merges them, so the merge runs on
        // this thread once the reads are dispatched.
        rpp.readAllResult();
    }
    
    /**
     * 启动删除副本队列，并返回删除的条数。
     * @return 删除的条数
     * @throws ReplicTimeoutException
     */
    public int removeResult() throws ReplicTimeoutException
    {
        Map results = repository.getRemoveResult();
        Collection values = results.values();
        Iterator it = values.iterator();
        // Values are WrapResult objects from RemoveRequest, so the count returned is that
        // request's update count.
        WrapResult match = (WrapResult)it.next();
        
        // removeAllResult runs on a pool thread against this same repository while the caller
        // already has its count.
        Request removeWaitRequest = new RemoveWaitRequest(repository);
        RequestThread thread = new RequestThread(removeWaitRequest);
        ThreadPool.getInstance().run(thread);
        
        return match.getCount();
    }
    
    /**
     * 启动删除副本队列，删除并合并冗余数据。
     */
    public void removeAllResult()
    {
    	Map results = null;
    	
        try
        {
        	results = repository.getAllResult();
        }
        catch(ReplicTimeoutException ex)
        {
        	results = repository.getResult();
        }
        
        if (results.size() <= 1)
        {
        	// 不足两个副本，合并无意义，直接返回
            return;
        }
        
        // 开始初始化删除合并所需参数。
        Iterator keyIterater = results.keySet().iterator();
        // The first key in iteration order supplies the ReplicMatch whose delete condition is
        // applied to every replica.
        String rqrVid = (String)keyIterater.next();
        
        WrapResult wrapResult = (WrapResult)results.get(rqrVid);
        ReplicMatch repTemp = wrapResult.getReplicMatch();
        Repository tempRep = new Repository();
        
        // 循环除第一个RQR以外的所有VID，以第一个RQR的Match为条件进行删除合并。
        while (keyIterater.hasNext())
        {
            String vid = (String)keyIterater.next();
            
            // 在这里，合并删除时应以ReplicMatch repTemp为目标查询条件进行Delete
            Request request = new RemoveMergeRequest(vid, repTemp, tempRep);
            RequestThread th = new RequestThread(request);
            
            // Each request deletes by repTemp's condition on one other vid and puts the deleted
            // count into tempRep.
            ThreadPool.getInstance().run(th);
        }
        
        try
        {
            // Needs one delete count from each other replica. On a timeout the first vid is left
            // as it is.
            tempRep.getResult(results.size() - 1);
            // 其余副本处理完毕后，再对第一个RQR进行删除合并
            Request request = new RemoveMergeRequest(rqrVid, repTemp, tempRep);
            RequestThread th = new RequestThread(request);
            
            ThreadPool.getInstance().run(th);
        }
        catch(ReplicTimeoutException ex)
        {
        	
        }
    }
}

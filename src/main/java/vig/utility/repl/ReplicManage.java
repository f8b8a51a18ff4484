/*
 * Runs get, put and remove of replica matches against every address that HashAlloter computes for
 * the match's original key. Each operation builds one request per address over a single shared
 * Repository and starts them concurrently. It then builds a RequestProcessPlant on that repository
 * and returns that plant's read, write or remove result.
 */
package vig.utility.repl;

import vig.core.exception.ReplicTimeoutException;
import vig.core.threadpool.ThreadPool;
import vig.core.util.StringUtil;
import vig.utility.repl.thread.Repository;
import vig.utility.repl.thread.RequestProcessPlant;
import vig.utility.repl.thread.RequestThread;
import vig.utility.repl.thread.request.ReadRequest;
import vig.utility.repl.thread.request.RemoveRequest;
import vig.utility.repl.thread.request.WriteRequest;

/**
 * 副本关联匹配类
 * 功能：
 * 1、构造关联匹配类ReplicMatch
 * 2、调用相应的增删查改方法
 */
public class ReplicManage
{
	public ReplicMatch[] get(String key) throws ReplicTimeoutException
	{
		// Only orig is set, so the read request carries just the key being looked up.
		ReplicMatch matchInfo = new ReplicMatch(key);
		String[] repositories = HashAlloter.computeReplicTableAddress(key);
		Repository repo = new Repository();
		
		// Null is returned when StringUtil.isNull judges the address list null, with no request
		// sent.
		if(StringUtil.isNull(repositories))
		{
			return null;
		}
		
		for(int i=0;i<repositories.length;i++)
		{
			ReadRequest read = new ReadRequest(repositories[i], matchInfo, repo);
			// Each read runs on its own new thread; all of them write into the same repo that the
			// plant reads next.
			Thread request = new Thread(new RequestThread(read));
			request.start();
			
		}
		
		// The plant is built only after every request has been started.
		RequestProcessPlant plant = new RequestProcessPlant(repo);
		ReplicMatch[] results = plant.readResult();
		return results;
	}
	
	public int put(ReplicMatch matchInfo)  throws ReplicTimeoutException
	{
		String key = matchInfo.getOrig();
		String[] repositories = HashAlloter.computeReplicTableAddress(key);
		Repository repo = new Repository();
		
		if(repositories==null)
		{
			// -1 signals that no addresses could be computed for the key.
			return -1;
		}
		
		for(int i=0;i<repositories.length;i++)
		{
			WriteRequest write = new WriteRequest(repositories[i], matchInfo, repo);
			Thread request = new Thread(new RequestThread(write));
			request.start();
		}
		
		RequestProcessPlant plant = new RequestProcessPlant(repo);
		int results = plant.writeResult();
		return results;

	}
	
	public int remove(ReplicMatch matchInfo) throws ReplicTimeoutException
	{
		String key = matchInfo.getOrig();
		String[] repositories = HashAlloter.computeReplicTableAddress(key);
		Repository repo = new Repository();
		
		if(repositories==null)
		{
			return -1;
		}
		
		for(int i=0;i<repositories.length;i++)
		{
			RemoveRequest remove = new RemoveRequest(repositories[i], matchInfo, repo);
			
			// Removals go through the shared ThreadPool rather than new threads.
			ThreadPool.getInstance().run(new RequestThread(remove));
		}
		
		RequestProcessPlant plant = new RequestProcessPlant(repo);
		int results = plant.removeResult();

		return results;


	}
	
	/**
	 * Demonstration that stores one match between two literal keys.
	 */
	public static void main(String[] args)
	{
		ReplicManage manage = new ReplicManage();
		ReplicMatch match = new ReplicMatch("00001500606","00002500606");
		try
		{
			manage.put(match);
		}
		catch (ReplicTimeoutException e)
		{
			e.printStackTrace();
		}
		
	}
}

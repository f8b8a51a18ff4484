/*
 * Runs the full read reconciliation in the background: it builds a RequestProcessPlant over the
 * repository and calls readAllResult, which waits for the reads and merges them.
 */
package vig.utility.repl.thread.request;

import vig.utility.repl.thread.Repository;
import vig.utility.repl.thread.RequestProcessPlant;

/**
 * 读等待请求。
 */
public class ReadWaitRequest extends AbstractWaitRequest
{
	/**
	 * 构造函数。
	 * @param repository
	 */
	public ReadWaitRequest(Repository repository)
	{
		super(repository);
	}
	
	/**
	 * 请求的执行方法。
	 */
	public void execute()
	{
		RequestProcessPlant rpp = new RequestProcessPlant(this.repository);
		rpp.readAllResult();
	}
}

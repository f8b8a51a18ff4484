/*
 * Runs the full write sync in the background: it builds a RequestProcessPlant over the repository
 * and calls writeAllResult, which rereads each replica and merges them.
 */
package vig.utility.repl.thread.request;

import vig.utility.repl.thread.Repository;
import vig.utility.repl.thread.RequestProcessPlant;

/**
 * 写等待请求。
 */
public class WriteWaitRequest extends AbstractWaitRequest
{
	/**
	 * 构造函数。
	 * @param repository
	 */
	public WriteWaitRequest(Repository repository)
	{
		super(repository);
	}
	
	/**
	 * 请求的执行方法。
	 */
	public void execute()
	{
		RequestProcessPlant rpp = new RequestProcessPlant(this.repository);
		rpp.writeAllResult();
	}
}

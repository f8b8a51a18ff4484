/*
 * Runs removal reconciliation in the background: it builds a RequestProcessPlant over the
 * repository and calls removeAllResult, which waits for every replica and then merges the deletes.
 */
package vig.utility.repl.thread.request;

import vig.utility.repl.thread.Repository;
import vig.utility.repl.thread.RequestProcessPlant;

/**
 * 删除等待请求。
 */
public class RemoveWaitRequest extends AbstractWaitRequest
{
	/**
	 * 构造函数。
	 * @param repository
	 */
	public RemoveWaitRequest(Repository repository)
	{
		super(repository);
	}
	
	/**
	 * 请求的执行方法。
	 */
	public void execute()
	{
		RequestProcessPlant rpp = new RequestProcessPlant(this.repository);
		rpp.removeAllResult();
	}
}

/*
 * Base for requests that hold only a Repository and pass it on to a RequestProcessPlant.
 */
package vig.utility.repl.thread.request;

import vig.utility.repl.thread.Repository;

/**
 * 抽象的等待请求类。
 */
public abstract class AbstractWaitRequest implements Request
{
	protected Repository repository;
	
	protected AbstractWaitRequest(Repository repository)
	{
		this.repository = repository;
	}
}

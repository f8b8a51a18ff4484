/*
 * Tracks one pooled item: its user count in status, its creation and last-use times, and its
 * identity ID. Subclasses override close; the base version reports failure.
 */
package vig.core.physicsservice.wrapper.connection;

import vig.core.util.TimeCycle;

/**
 * Entry of a pool. status: 0 free, -1 timed out or under check, above 0 in use.
 */
public class PoolObject
{
    public int status = 0;
	public long createDate = 0;
	public long activeDate = 0;
	public String ID = null;

	public void setFree()
	{
		status = 0;
	}

	public void setTimeout()
	{
		status = -1;
	}

	public void setActiveTime()
	{
		activeDate = TimeCycle.getNowTime();
	}

	public void setActiveIncrease()
	{
		status++;
	}
	
    public void setActiveDecrease()
    {
        status--;
    }

	/**
	 * Forces status to 1. Statements use this because each goes to one user, while connections use
	 * setActiveIncrease so they can be shared.
	 */
	public void setActive()
	{
		status = 1;
	}

	public boolean isBusy()
	{
		if( status > 0 )
			return true;
		return false;
	}

	public long getTimeoutAge()
	{
		return System.currentTimeMillis() - activeDate;
	}

	public boolean close()
	{
		return false;
	}	
	
}

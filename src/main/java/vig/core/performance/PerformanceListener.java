/*
 * Times individual operations and stores each measurement as one row in a resource bound through a
 * SessionContainer, but only when the "performance" configuration property equals "true", ignoring
 * case. A caller gets the shared instance from getInstance, opens a Record with start, fills it
 * through setVid, setOp and setConcurrentUser, then passes it to end, which computes the elapsed
 * time and writes the row at once. While disabled, start returns null and the other methods return
 * without effect, so callers need no checks of their own.
 */
package vig.core.performance;

import vig.core.SessionContainer;
import vig.core.configure.Config;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;

public class PerformanceListener
{
	/**
	 * Published with double-checked locking; volatile makes the fully built instance visible to
	 * threads that skip the lock.
	 */
	private static volatile PerformanceListener instance=null;
	
	private static Object lock=new Object();
	
	// 以systemListener特定id作为检测记录目标运行资源
	private String resourceId=Encode.encode(
			Encode.getNewDecode(0,Encode.CommunityFlag)
			,Encode.getMaxObjectID(),Encode.resourceFlag);
	
	// 是否启动了性能检测系统
	private static boolean enabled=StringUtil.isEqualIgnoreCase(Config.getProperty("performance"),"true");
	
	public interface SystemListenOp
	{
		String Virtual_Read="Virtual_Read";
		String Virtual_Write="Virtual_Write";
		String Virtual_Bind="Virtual_Bind";
		String Virtual_Crete="Virtual_Crete";
	}
	
	// 禁用构造器
	private PerformanceListener(SessionContainer sessionContainer)
	{
		// 检测启用状态
		if(!enabled) return;

		// If bind throws, the trace is printed and bindId keeps its initial -1 while
		// sessionContainer is already set.
		try
		{
			this.sessionContainer=sessionContainer;
			this.bindId=this.sessionContainer.bind(resourceId); // 绑定虚拟资源，后续的监听将被提交到该目标上
		}
		catch (VIGException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first call's container is used; later arguments are ignored once the instance
	 * exists.
	 */
	public static PerformanceListener getInstance(SessionContainer sessionContainer)
	{
		if(instance==null)
		{
			synchronized(lock)
			{
				if(instance==null)
				{
					instance=new PerformanceListener(sessionContainer);
				}
			}
		}

		
		return instance;
	}
	
	private SessionContainer sessionContainer=null;
	private int bindId=-1;
	
	// 性能检测记录
	public class Record
	{
		public String TestTime="";
		public String Host="";
		public String vid="";
		public String Operation="";
		public long DuringTime=-1;
		public int ConcurrentUser=-1;
		
		/**
		 * Set only by start; end subtracts it from the clock, e.g. start at 1000 ms and end at
		 * 1250 ms gives DuringTime 250.
		 */
		long startTime;
		/**
		 * Order must match the column-name row written in end, since the two arrays are stored
		 * side by side.
		 */
		public String[] toValue()
		{
			return new String[]
		       {
				    TestTime,
					Host,
					vid,
					Operation,
					String.valueOf(DuringTime),
					String.valueOf(ConcurrentUser)
		       };
		}
	}
	
	// 启动性能检测
	public Record start()
	{
		return this.start(true);
	}
	public Record start(boolean needRecord)
	{
		// start(false) lets a caller skip measuring one call; the null it returns passes through
		// the setters and end without effect.
		if(!enabled || !needRecord)
		{
			return null;
		}
		
		Record Monitor=new Record();
		Monitor.TestTime=TimeCycle.getTime();
		Monitor.Host=SystemUtil.getLocalIP();
		Monitor.startTime=System.currentTimeMillis();
		
		return Monitor;
	}
	
	// 提交记录完成性能检测，记录本次操作持续事件
	public void end(Record Monitor)
	{
		if(!enabled)
		{
			return;
		}
		
		if(Monitor!=null)
		{
			Monitor.DuringTime=System.currentTimeMillis()-Monitor.startTime;
			try
			{
				// Writes a two-row table of column names and then this record's values; errors are
				// dropped so a failed write never reaches the measured operation.
				sessionContainer.writeMem(this.bindId,new String[][]{{"TestTime","Host","vid","Operation","DuringTime","ConcurrentUser"},	Monitor.toValue()});
			}
			catch (VIGException e)
			{
			}
		}
	}

	// 文档Id
	public void setVid(Record Monitor,String value)
	{
		if(!enabled)
		{
			return;
		}
		
		if(Monitor!=null)
		{
			Monitor.vid=value;
		}
	}

	// 操作类型
	public void setOp(Record Monitor,String value)
	{
		if(!enabled)
		{
			return;
		}
		
		if(Monitor!=null)
		{
			Monitor.Operation=value;
		}
	}
	
	// 并发用户数
	public void setConcurrentUser(Record Monitor,int value)
	{
		if(!enabled)
		{
			return;
		}
		
		if(Monitor!=null)
		{
			Monitor.ConcurrentUser=value;
		}
	}
	
	// 清空存储
	public void clear()
	{
		if(!enabled)
		{
			return;
		}
		
		try
		{
			// Failures are ignored, as in end.
			this.sessionContainer.delete(bindId,null);
		}
		catch (VIGException e)
		{
			
		}
	}
}

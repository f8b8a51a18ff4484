/*
 * Offers the same measuring calls as PerformanceListener, but end only queues finished Records and
 * a background worker writes them in batches. When enabled, the constructor binds the target
 * resource and submits the instance to ThreadPool, whose run loop repeatedly drains up to 1000
 * queued records, puts a column-name row first and calls writeBatch. pendingRecords is the state
 * shared between caller threads and the worker, and each add or remove happens under its lock. The
 * enabled flag is read from configuration when the instance is created.
 */
package vig.core.performance;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.configure.Config;
import vig.core.exception.VIGException;
import vig.core.threadpool.ThreadPool;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;

public class PerformanceListener2 implements Runnable
{
	/**
	 * Published with double-checked locking; volatile makes the built instance visible to threads
	 * that skip the lock.
	 */
	private static volatile PerformanceListener2 instance=null;
	
	private static Object lock=new Object();
	
	// 以systemListener特定id作为检测记录目标运行资源
	private String resourceId=Encode.encode(
			Encode.getNewDecode(0,Encode.CommunityFlag)
			,Encode.getMaxObjectID(),Encode.resourceFlag);
	
	// 是否启动了性能检测系统
	private boolean enabled=StringUtil.isEqualIgnoreCase(Config.getProperty("performance"),"true");
	
	public interface SystemListenOp
	{
		String Virtual_Read="Virtual_Read";
		String Virtual_Write="Virtual_Write";
		String Virtual_Bind="Virtual_Bind";
		String Virtual_Crete="Virtual_Crete";
	}
	
	// 禁用构造器
	private PerformanceListener2(SessionContainer sessionContainer)
	{
		// 检测启用状态
		if(!enabled) return;

		try
		{
			this.sessionContainer=sessionContainer;
			this.bindId=this.sessionContainer.bind(resourceId); // 绑定虚拟资源，后续的监听将被提交到该目标上
		}
		catch (VIGException e)
		{
			e.printStackTrace();
		}
		
		// 启动队列检测、异步写入机制
		ThreadPool.getInstance().run(this);
	}
	
	/**
	 * Only the first call's container is used; later arguments are ignored once the instance
	 * exists.
	 */
	public static PerformanceListener2 getInstance(SessionContainer sessionContainer)
	{
		if(instance==null)
		{
			synchronized(lock)
			{
				if(instance==null)
				{
					instance=new PerformanceListener2(sessionContainer);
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
		
		long startTime;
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
			// 添加到待写入列表
			synchronized(pendingRecords)
			{
				pendingRecords.add(Monitor);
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
	
	// 待写入性能检测记录列表
	private ArrayList pendingRecords=new ArrayList();
	
	public void run()
	{
		// Never exits; when nothing is pending a pass writes nothing and the loop starts over at
		// once.
		while(true)
		{	
			try
			{
				// 检测从待写入列表中拷贝出记录
				int count=pendingRecords.size();
				
				// For example, 2500 pending records give passes of 1000, 1000 and 500 if nothing
				// new arrives.
				if(count>1000) count=1000; // 每次写入不超过1000条
				
				// Row 0 holds the column names, so a pass with count 0 yields a single row and
				// skips the write.
				String[][] values=new String[count+1][];
				values[0]=new String[]{"TestTime","Host","vid","Operation","DuringTime","ConcurrentUser"};
				
				for(int i=1;i<values.length;i++)
				{
					Record record=null;
					
					synchronized(pendingRecords)
					{
						record=(Record)pendingRecords.get(0);
						pendingRecords.remove(0);
					}
					
					if(record!=null)
					{
						values[i]=record.toValue();
					}
				}
				
				// 构造完成，执行写入
				if(values.length>1)
				{
					// The records are already removed from the list, so a batch that throws is not
					// written again.
					this.sessionContainer.writeBatch(bindId,values);
				}
			}
			catch (VIGException e)
			{
				e.printStackTrace();
			}
		}
	}
}

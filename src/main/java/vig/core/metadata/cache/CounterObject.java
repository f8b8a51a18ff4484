/*
 * Cache entry that records who is using it, one Counter per binding with cid, gid, operation and
 * the time it was added. While any counter remains, CacheKeeper will not evict the entry except
 * under forceFlush, where the latest counter time decides. Address overloads decode an encoded
 * address into cid and gid and wrap any failure in CACHE_ADDRESS_ERR.
 */
package vig.core.metadata.cache;

import java.util.ArrayList;

import vig.core.util.Encode;
import vig.core.util.TimeCycle;

public class CounterObject extends CacheObject implements Cloneable{

	public static final int READ = 0;
	public static final int WRITE = 1;

	public static class Counter{
		public String cid = null;
		public String gid = null;
		public int operation = READ;
		public String timestamp = null;

		public Counter(String cid,String gid,int operation){
			this.cid = cid;
			this.gid = gid;
			this.operation = operation;
			this.timestamp = TimeCycle.getDate();
		}
	}

	private ArrayList counters = new ArrayList ();

	public CounterObject(){
		super.setControlByCounter(true);
	}

	/**
	 * This is the last valid operation passed in, and it starts as READ.
	 */
	private int operation = READ;

	/**
	 * An operation other than READ or WRITE falls back to the remembered one. For example,
	 * addCounter(a,g,WRITE) followed by addCounter(a,g,5) stores WRITE both times.
	 */
	public void addCounter(String cid,String bindingGid,int operation){
		if(operation == READ || operation == WRITE)
			this.operation = operation;
		Counter counter = new Counter(cid,bindingGid,this.operation);
		counters.add(counter);
	}

	/**
	 * 给资源增加一个使用统计
	 * @param address
	 * @param operation
	 * @throws Exception
	 */
	public void addCounter(String address,int operation) throws Exception{
		String cid = null;
		try{
			String[] terms = Encode.decode(address);
			cid = terms[0];
			address = terms[1];
			addCounter(cid, address, operation);
		}catch(Exception e){
			// The message uses address, which by now may already hold terms[1] rather than the
			// original input.
			throw new CacheException(CacheException.CACHE_ADDRESS_ERR,address+" address code error","addCounter",getClass().getName());
		}
	}

	/**
	 * 释放此用户在此绑定上的所有操作
	 * @param user
	 * @param bindingGid
	 */
	public void releaseCounter(String user,String bindingGid){
		Counter counter = null;
		for(int i = 0; i < counters.size(); i++){
			counter = (Counter) counters.get(i);
			if(counter.cid.equals(user) && counter.gid.equals(bindingGid))
				counters.remove(i--);
		}
	}

	/**
	 * 删除用户某次操作的统计
	 * @param user
	 * @param bindingGid
	 * @param operation
	 */
	public void releaseCounter(String user,String bindingGid,int operation){
		Counter counter = null;
		for(int i = 0; i < counters.size(); i++){
			counter = (Counter) counters.get(i);
			if(counter.cid.equals(user) && counter.gid.equals(bindingGid) && counter.operation == operation)
				counters.remove(i--);
		}
	}

	/**
	 * 释放用户的所有操作
	 * @param address
	 * @throws Exception
	 */
	public void releaseCounter(String address) throws Exception{
		String cid = null;
		try{
			String[] terms = Encode.decode(address);
			cid = terms[0];
			address = terms[1];
			releaseCounter(cid,address);
		}catch(Exception e){
			throw new CacheException(CacheException.CACHE_ADDRESS_ERR,address+" address code error","releaseCounter",getClass().getName());
		}
	}

	public boolean counterIsEmpty(){
		return this.counters.isEmpty();
	}

	/**
	 * 返回控制对象中的最早计数时间
	 */
	public String getEarlyBindTimeStamp(){
		// With no counters, the maximum date is returned.
		String earlyTime = TimeCycle.getMaxDate();
		Counter counter = null;
		for(int i = 0; i < counters.size(); i++){
			counter = (Counter) counters.get(i);
			if(counter.timestamp.compareTo(earlyTime) < 0){
				earlyTime = counter.timestamp;
			}
		}
		return earlyTime;
	}

	public String getLastBindTimeStamp(){
		// With no counters, the minimum date is returned.
		String lastTime = TimeCycle.getMinDate();
		Counter counter = null;
		for(int i = 0; i < counters.size(); i++){
			counter = (Counter) counters.get(i);
			if(counter.timestamp.compareTo(lastTime) > 0){
				lastTime = counter.timestamp;
			}
		}
		return lastTime;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		CounterObject o = null;
		try {
			o = (CounterObject) super.clone();
			// The list is copied so adding or removing counters on the clone leaves the original's
			// list alone; the Counter objects themselves are shared.
			o.counters = new ArrayList(counters);
		} catch (Exception e) {
		}
		return o;
	}
}

/*
 * Base class for cache entries, holding a key, a flag marking entries governed by counters, and
 * access and modify times stored as strings from TimeCycle.getTimeMillis. CacheKeeper refreshes
 * the access time on add and on every hit and uses it to choose eviction victims.
 */
package vig.core.metadata.cache;

import vig.core.util.TimeCycle;

public abstract class CacheObject implements Cloneable{
	private String key = null;
	public boolean controlByCounter = false;
	public String lastAccessTimeStamp;//最后一次访问此缓存的时间戳
	public String lastModifyTimeStamp;//最后一次写此缓存的时间戳

	public void setAccessTimeStamp(){
		this.lastAccessTimeStamp = TimeCycle.getTimeMillis();
	}

	public void setModifyTimeStamp(){
		this.lastModifyTimeStamp = TimeCycle.getTimeMillis();
	}

	public String getAccessTimeStamp(){
		return this.lastAccessTimeStamp;
	}

	public String getModifyTimeStamp(){
		return this.lastModifyTimeStamp;
	}

	public void setKey(String key){
		this.key = key;
	}

	public String getKey(){
		return this.key;
	}

	public void setControlByCounter(boolean flag){
		this.controlByCounter = flag;
	}

	public boolean getControlByCounter(){
		return this.controlByCounter;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		CacheObject o = null;
		try {
			o = (CacheObject) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

}

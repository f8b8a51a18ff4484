/*
 * Facade that binds one cache type index to a list in the shared CacheKeeper, which starts with
 * four lists. getInstance clamps the index into range, for example 7 becomes 3 and -2 becomes 0,
 * and creates each manager once under double-checked locking on keeper. Every operation forwards
 * to keeper with this manager's index.
 */
package vig.core.metadata.cache;

import vig.core.exception.VIGException;

public class CacheManager {

	private static int cacheLength = 4;//缓存区的个数
	private static CacheKeeper keeper = CacheKeeper.getInstance(4);//固定的缓存区
	private static CacheManager[] managers = new CacheManager[cacheLength];
	private int index = 0;

	public CacheManager(int index){
		this.index = index;
	}

	public static CacheManager getInstance(int typeIndex){
		if(typeIndex > cacheLength -1) typeIndex = cacheLength -1;
		if(typeIndex < 0) typeIndex = 0;

		if(managers[typeIndex] == null){
			synchronized (keeper) {
				if(managers[typeIndex] == null)
					managers[typeIndex] = new CacheManager(typeIndex);
			}
		}

		return managers[typeIndex];
	}

	/**
	 * The fields it sets are static, so this replaces the keeper and the manager table for all
	 * callers; managers created earlier keep their index and use the new keeper.
	 */
	public synchronized void setCacheLength(int length) {
		this.cacheLength = length;
		keeper = CacheKeeper.getInstance(length);
		managers = new CacheManager[cacheLength];
	}

	public CacheObject getCache(String key){
		return keeper.getCache(index,key);
	}

	public void addCache(CacheObject cache) throws VIGException{
		keeper.addCache(index,cache);
	}

	public boolean releaseCache(String key){
		return keeper.release(index,key);
	}

	public void clear(){
		keeper.clear(index);
	}
}

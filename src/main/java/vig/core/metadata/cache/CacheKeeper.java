/*
 * Singleton store of cache lists, one ArrayList per type index, each capped at MAX_LENGTH (1000
 * unless the maxcache property gives a positive number). Lookup, release, add and clear each lock
 * only the list they touch. addCache replaces an entry with the same key, fills a null slot,
 * appends below the cap, or evicts the least recently accessed entry that is not held by counters.
 * Under forceFlush, when every entry is held, it instead evicts the held entry with the oldest
 * latest-bind time. List 1 holds VR entries, which are written back before eviction.
 */
package vig.core.metadata.cache;

import java.util.ArrayList;
import java.util.Arrays;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.metadata.VRPersistentManager;
import vig.core.metadata.vrmanager.VRCacheObject;
import vig.core.util.Encode;
import vig.core.util.TimeCycle;

public class CacheKeeper {
	public static int MAX_LENGTH = 1000;//每个缓存区中缓存数据条数的最大值
	public static int defaultArrayLength = 0;
	public static ArrayList<CacheObject>[] CacheArray = null;
	private int index = 0;
	private static boolean forceFlush = false;

	private static CacheKeeper instance = null;

	private CacheKeeper(){}

	private CacheKeeper(int length){
		// defaultArrayLength is static, so this write also changes the value getInstance compares
		// against.
		this.defaultArrayLength = length;
		try{
			// A missing, empty, non-positive or unparsable value leaves MAX_LENGTH unchanged; the
			// parse exception is swallowed.
			String maxCache = VigConfig.getVigProperty("maxcache");
			if(maxCache != null && !maxCache.equals("")){
				if(Integer.parseInt(maxCache) > 0){
					MAX_LENGTH = Integer.parseInt(maxCache);
				}
			}
		}
		catch(Exception e){}
		initArrays(defaultArrayLength);
		if(index > defaultArrayLength - 1)
			index = 0;
	}

	/*
	 * 初始化各个缓存数组
	 */
	private void initArrays(int length) {
		// For example, four existing lists and length 6: Arrays.copyOf keeps lists 0 to 3 and the
		// loop creates lists 4 and 5. A length of 3 or 4 leaves the array untouched.
		if(CacheArray == null || CacheArray.length < length){
			int kept = CacheArray == null ? 0 : CacheArray.length;
			CacheArray = CacheArray == null ? new ArrayList[length] : Arrays.copyOf(CacheArray, length);
			for(int i = kept; i < length; i++){
				CacheArray[i] = new ArrayList<CacheObject>();
			}
		}
	}

	/**
	 * A different length builds a new instance. initArrays keeps the existing lists and adds new
	 * ones up to a greater length, so the list count never shrinks.
	 */
	public static synchronized CacheKeeper getInstance(int length){
		if(instance == null || defaultArrayLength != length){
			instance= new CacheKeeper(length);
		}

		return instance;
	}

	public void setForceFlush(boolean flush) {
		// forceFlush is static, so the setting applies to every CacheKeeper instance.
		this.forceFlush = flush;
	}

	/**
	 * Like release and addCache, this locks the list. A hit refreshes the access time.
	 */
	public CacheObject getCache(int typeIndex,String key){
		synchronized (CacheArray[typeIndex]) {
			for(int i=0;i < CacheArray[typeIndex].size();i++){
				CacheObject cache = CacheArray[typeIndex].get(i);
				if((cache != null) && cache.getKey().equals(key)){
					cache.setAccessTimeStamp();
					return cache;
				}
			}
			return null;
		}
	}

	public boolean release(int typeIndex,String key){
		synchronized (CacheArray[typeIndex]) {
			for(int i=0;i < CacheArray[typeIndex].size();i++){
				CacheObject cache = CacheArray[typeIndex].get(i);
				if(cache != null && cache.getKey().equals(key)){
					// Only the first match is removed. That is enough because addCache never
					// stores two entries with the same key in one list.
					CacheArray[typeIndex].remove(i);
					return true;
				}
			}
			return false;
		}

	}

	public void addCache(int typeIndex,CacheObject cache) throws VIGException{
		if(cache == null){
			return;
		}
		synchronized (CacheArray[typeIndex]) {
			cache.setAccessTimeStamp();
			int nullIndex = -1;
			int older_index = -1;
			int release_index = -1;
			// Starting from the maximum date lets the first real timestamp win the comparison;
			// timestamps are compared as strings.
			String small_time = TimeCycle.getMaxDate();
			String release_time = TimeCycle.getMaxDate();

			for(int i=0;i < CacheArray[typeIndex].size();i++){
				CacheObject cacheObject = CacheArray[typeIndex].get(i);
				if(cacheObject == null){
					if(nullIndex == -1)
						nullIndex = i;
					continue;
				}

				// A same-key entry is replaced in place even if it is held by counters.
				if(cacheObject.getKey().equals(cache.getKey())){
					CacheArray[typeIndex].set(i,cache);
					return;
				}

				//判断是否有控制该对象的计数器
				boolean flag = true;
				// A held entry is never a normal eviction candidate. Under forceFlush it is
				// tracked by the latest time it was bound, and the one with the smallest such time
				// is kept as a fallback.
				if(cacheObject.getControlByCounter()){
					CounterObject counterCache = (CounterObject) cacheObject;
					//是否被占用
					if(counterCache instanceof CounterObject && !counterCache.counterIsEmpty()){
						flag = false;
						//如果占用，找最早被占用的时间
						if(forceFlush){
							if(counterCache.getLastBindTimeStamp().compareTo(release_time) < 0){//找到最早访问的数组下标
								release_index = i;
								release_time = counterCache.getLastBindTimeStamp();
							}
						}
					}
				}

				if(flag){
					if(cacheObject.getAccessTimeStamp().compareTo(small_time) < 0){//找到最早访问的数组下标
						older_index = i;
						small_time = cacheObject.getAccessTimeStamp();
					}
				}

			}

			//数组中有可插入缓存的空间
			if(nullIndex > -1){
				CacheArray[typeIndex].set(nullIndex,cache);
				return;
			}

			//数组中没有空位，但未达到最大长度
			if(CacheArray[typeIndex].size() < MAX_LENGTH){
				CacheArray[typeIndex].add(cache);
				return;
			}

			//这里需要替换缓存中的对象，先将被替换出的对象回写持久存储
			if(older_index == -1){//被占用的不替换
				if(forceFlush && release_index != -1){
					older_index = release_index;
				}else{
					throw new CacheException(CacheException.CACHE_FULL_ERR,"cache full!","addCache()",getClass().getName());
				}
			}

			// List 1 holds VRCacheObjects. The evicted VR is written back before being
			// overwritten; a failed write is thrown and the entry stays.
			if(typeIndex == 1){
				try{
					//将被替换出缓存的对象做持久化
					VRCacheObject vrCache = (VRCacheObject)CacheArray[typeIndex].get(older_index);
					if((vrCache != null)){
						VRPersistentManager.UpdateVRPersistent(vrCache.VR);
					}
				}catch(Exception e){
					throw e;
				}
			}
			//添加新对象
			CacheArray[typeIndex].set(older_index,cache);
		}

	}

	public void clear(int typeIndex){
		synchronized (CacheArray[typeIndex]) {
			CacheArray[typeIndex].clear();
		}
	}

	/**
	 * Timing demo. CacheManager.getInstance clamps every index to 0..3, so the 10000 calls return
	 * at most four distinct managers.
	 */
	public static void main(String[] args) {

		CacheKeeper cache = CacheKeeper.getInstance(3);
		CacheManager[] caches = new CacheManager[10000];

		long d = System.currentTimeMillis();

		for (int i = 0;i < 10000;i++){
			caches[i] = CacheManager.getInstance(i);
		}

		long e = System.currentTimeMillis();
		System.out.println("End:"+(e-d)+" : millis");

		String address = "99996599975";
		cache = CacheKeeper.getInstance(3);

		d = System.currentTimeMillis();

		for (int i = 0;i < 10000;i++){
			Encode.isEncode(address, Encode.resourceFlag);
		}

		e = System.currentTimeMillis();
		System.out.println("End:"+(e-d)+" : millis");
	}

}

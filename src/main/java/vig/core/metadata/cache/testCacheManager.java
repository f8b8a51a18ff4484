/*
 * Console driver for the metadata cache: it gets a CacheManager by id 1 several times, adds
 * VRCacheObject entries with fixed keys, and changes the cache length between additions. It then
 * fetches one entry, renames it and adds it again, printing "OK!" after each stage so a run shows
 * how far it got.
 */
package vig.core.metadata.cache;

import vig.core.metadata.vrmanager.VRCacheObject;

public class testCacheManager {
	public static void main(String[] args) {
		testCacheManager test = null;
		try {
			test = new testCacheManager();
			System.out.println("OK!");

			CacheManager cManager1 = CacheManager.getInstance(1);

			VRCacheObject tempCache1 = new VRCacheObject();
			tempCache1.setKey("000003700000003");
			cManager1.addCache(tempCache1);
			VRCacheObject tempCache2 = new VRCacheObject();
			tempCache2.setKey("000003700000787");
			cManager1.addCache(tempCache2);
			System.out.println("OK!");
			cManager1.setCacheLength(2);
			CacheManager cachemanager = CacheManager.getInstance(1);
			VRCacheObject temp = new VRCacheObject();
			temp.setKey("011113700000668");
			cachemanager.addCache(temp);
			System.out.println("OK!");
			cachemanager.setCacheLength(5);
			VRCacheObject cacheC = new VRCacheObject();
			cacheC.setKey("000013700000226");
			cachemanager.addCache(cacheC);

			cachemanager.setCacheLength(3);
			VRCacheObject cacheD = new VRCacheObject();
			cacheD.setKey("0000037000007E7");
			VRCacheObject tem = (VRCacheObject) cachemanager.getCache(
					"000003700000787");
			VRCacheObject cacheE = tem;
			VRCacheObject cacheB = tem;
			cacheE.setKey("0000037000007X7");
			System.out.println("OK!");
			cachemanager.addCache(cacheB);
			System.out.println("OK!");

			CacheManager cachemanager1 = CacheManager.getInstance(1);
			VRCacheObject cacheG = new VRCacheObject();
			cacheG.setKey("000004700000005");
			cachemanager1.addCache(cacheG);
			System.out.println("OK!");
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

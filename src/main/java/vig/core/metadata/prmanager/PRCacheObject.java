/*
 * Cache entry that carries a PhysicalRelation in its public PR field. Its main method only builds
 * sample objects and prints "ok".
 */
package vig.core.metadata.prmanager;

import vig.core.metadata.cache.CacheObject;
import vig.core.metadata.cache.CounterObject;

public class PRCacheObject extends CacheObject {
	public PhysicalRelation PR = null;
	public static void main(String[] args) {
		PRCacheObject prco = new PRCacheObject();
		CounterObject co = new CounterObject();
		System.out.print("ok");
	}

}

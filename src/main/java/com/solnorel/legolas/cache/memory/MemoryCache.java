/*
 * Key-to-object cache; the implementations here return null from get on a miss.
 */
package com.solnorel.legolas.cache.memory;

/**
 * 内存缓存
 */
public interface MemoryCache {
	Object get(String key);

	void put(String key, Object value);
}

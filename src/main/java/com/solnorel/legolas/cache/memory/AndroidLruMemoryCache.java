/*
 * MemoryCache on android.util.LruCache, which counts each entry as one by default, so putting a
 * 65th key evicts the least recently used.
 */
package com.solnorel.legolas.cache.memory;

import android.util.LruCache;

/**
 * 基于android.util.LruCache，最多保留MAX_ENTRIES条
 */
public class AndroidLruMemoryCache implements MemoryCache {
	private static final int MAX_ENTRIES = 64;
	private final LruCache<String, Object> cache = new LruCache<String, Object>(MAX_ENTRIES);

	@Override
	public Object get(String key) {
		return cache.get(key);
	}

	@Override
	public void put(String key, Object value) {
		cache.put(key, value);
	}
}

/*
 * MemoryCache that discards every put, so each get returns null.
 */
package com.solnorel.legolas.cache.memory;

/**
 * 不缓存任何内容
 */
public class NoMemoryCache implements MemoryCache {

	@Override
	public Object get(String key) {
		return null;
	}

	@Override
	public void put(String key, Object value) {
	}
}

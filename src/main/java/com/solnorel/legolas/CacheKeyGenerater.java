/*
 * Turns a request into the key under which Legolas stores its cached response and converted
 * result.
 */
package com.solnorel.legolas;

import com.solnorel.legolas.request.Request;

/**
 * 由请求生成缓存用的key
 */
public interface CacheKeyGenerater {
	String generate(Request request);
}

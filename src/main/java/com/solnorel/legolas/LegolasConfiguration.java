/*
 * Bundles Legolas settings built with Builder: default and per-interface Endpoints, interceptors
 * by alias, cache max age, Converter, default LegolasOptions, MemoryCache, Profiler, User-Agent
 * and HttpSender. Builder starts with GsonConverter, options whose caching flags are off,
 * NoMemoryCache and UrlConnectionHttpSender. Profiler, user agent and default endpoints start as
 * null, and max age starts at 0 ms. The built configuration shares the Builder's endpoint and
 * interceptor maps instead of copying them, so later builder calls still reach it.
 */
package com.solnorel.legolas;

import com.solnorel.legolas.cache.memory.MemoryCache;
import com.solnorel.legolas.cache.memory.NoMemoryCache;
import com.solnorel.legolas.converter.Converter;
import com.solnorel.legolas.converter.GsonConverter;
import com.solnorel.legolas.httpsender.HttpSender;
import com.solnorel.legolas.httpsender.UrlConnectionHttpSender;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Legolas的配置：每个API接口的服务器、按别名注册的拦截器、Converter、默认选项、缓存、Profiler和User-Agent
 */
public class LegolasConfiguration {
	private final Endpoints defaultEndpoints;
	/**
	 * A ConcurrentHashMap from Builder, so requestApiEndpoints can replace entries while requests
	 * are reading them.
	 */
	private final Map<Class<?>, Endpoints> apiEndpoints;
	private final Map<String, RequestInterceptor> interceptors;
	private final long converterResultMaxExpired;
	private final Converter converter;
	private final LegolasOptions options;
	private final MemoryCache memoryCache;
	private final Profiler<?> profiler;
	private final String userAgent;
	private final HttpSender httpSender;

	private LegolasConfiguration(Builder b) {
		defaultEndpoints = b.defaultEndpoints;
		apiEndpoints = b.apiEndpoints;
		interceptors = b.interceptors;
		converterResultMaxExpired = b.converterResultMaxExpired;
		converter = b.converter;
		options = b.options;
		memoryCache = b.memoryCache;
		profiler = b.profiler;
		userAgent = b.userAgent;
		httpSender = b.httpSender;
	}

	/**
	 * 运行中改变某个API接口的服务器
	 */
	public LegolasConfiguration requestApiEndpoints(Class<?> api, Endpoints endpoints) {
		// The change is seen by the next getEndpoints for this interface; returns this so calls
		// can be chained.
		apiEndpoints.put(api, endpoints);
		return this;
	}

	public Endpoints getEndpoints(Class<?> api) {
		Endpoints e = apiEndpoints.get(api);
		// Falls back to the default, which stays null if defaultEndpoints was never set.
		return e != null ? e : defaultEndpoints;
	}

	public RequestInterceptor getRequestInterceptor(String alias) {
		// An alias that was never registered gives null.
		return interceptors.get(alias);
	}

	/**
	 * 缓存的有效毫秒数
	 */
	public long getConverterResultMaxExpired() {
		// Stays 0 unless set, and Legolas then treats cached entries as fresh only within the same
		// millisecond.
		return converterResultMaxExpired;
	}

	public Converter getConverter() {
		return converter;
	}

	public LegolasOptions getOptions() {
		return options;
	}

	public MemoryCache getMemoryCache() {
		return memoryCache;
	}

	public Profiler<?> getProfiler() {
		return profiler;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public HttpSender getHttpSender() {
		return httpSender;
	}

	public static class Builder {
		private Endpoints defaultEndpoints;
		private final Map<Class<?>, Endpoints> apiEndpoints = new ConcurrentHashMap<Class<?>, Endpoints>();
		private final Map<String, RequestInterceptor> interceptors = new ConcurrentHashMap<String, RequestInterceptor>();
		private long converterResultMaxExpired;
		private Converter converter = new GsonConverter();
		private LegolasOptions options = new LegolasOptions.Builder().build();
		private MemoryCache memoryCache = new NoMemoryCache();
		private Profiler<?> profiler;
		private String userAgent;
		private HttpSender httpSender = new UrlConnectionHttpSender();

		public Builder defaultEndpoints(Endpoints endpoints) {
			defaultEndpoints = endpoints;
			return this;
		}

		public Builder requestApiEndpoints(Endpoints endpoints, Set<Class<?>> apis) {
			// Every interface in apis maps to the same endpoints, and a later call for the same
			// interface overwrites the earlier mapping.
			for (Class<?> api : apis)
				apiEndpoints.put(api, endpoints);
			return this;
		}

		public Builder registerRequestInterceptors(String alias, RequestInterceptor interceptor) {
			interceptors.put(alias, interceptor);
			return this;
		}

		public Builder converterResultMaxExpired(long duration, TimeUnit unit) {
			// Stored in milliseconds, so 5 MINUTES becomes 300000.
			converterResultMaxExpired = unit.toMillis(duration);
			return this;
		}

		public Builder defaultConverter(Converter converter) {
			this.converter = converter;
			return this;
		}

		public Builder defaultOptions(LegolasOptions options) {
			this.options = options;
			return this;
		}

		public Builder memoryCache(MemoryCache memoryCache) {
			this.memoryCache = memoryCache;
			return this;
		}

		public Builder profiler(Profiler<?> profiler) {
			this.profiler = profiler;
			return this;
		}

		public Builder defaultUserAgent(String userAgent) {
			this.userAgent = userAgent;
			return this;
		}

		public Builder httpSender(HttpSender httpSender) {
			this.httpSender = httpSender;
			return this;
		}

		public LegolasConfiguration build() {
			// The new configuration keeps references to this builder's two maps, not copies.
			return new LegolasConfiguration(this);
		}
	}
}

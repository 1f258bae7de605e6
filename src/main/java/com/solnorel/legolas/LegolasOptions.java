/*
 * Per-request caching switches read by Legolas.send: an optional cache key generator, caching of
 * converted results and caching of raw 2xx responses. Both flags default to false and the
 * generator to null, in which case send uses "METHOD url" as the key.
 */
package com.solnorel.legolas;

/**
 * 请求的缓存选项：cacheConverterResult缓存转换后的结果，cacheInMemory缓存响应，
 * 有效期为LegolasConfiguration的converterResultMaxExpired
 */
public class LegolasOptions {
	public enum RecoveryPolicy {
		NONE
	}

	private final CacheKeyGenerater cacheKeyGenerater;
	private final boolean cacheConverterResult;
	private final boolean cacheInMemory;

	private LegolasOptions(Builder b) {
		cacheKeyGenerater = b.cacheKeyGenerater;
		cacheConverterResult = b.cacheConverterResult;
		cacheInMemory = b.cacheInMemory;
	}

	public CacheKeyGenerater getCacheKeyGenerater() {
		return cacheKeyGenerater;
	}

	public boolean isCacheConverterResult() {
		return cacheConverterResult;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public static class Builder {
		private CacheKeyGenerater cacheKeyGenerater;
		private boolean cacheConverterResult;
		private boolean cacheInMemory;

		public Builder cacheKeyGenerater(CacheKeyGenerater generater) {
			cacheKeyGenerater = generater;
			return this;
		}

		public Builder cacheConverterResult(boolean cache) {
			cacheConverterResult = cache;
			return this;
		}

		public Builder cacheInMemory(boolean cache) {
			cacheInMemory = cache;
			return this;
		}

		/**
		 * 没有磁盘缓存：调用方只关闭它
		 */
		public Builder cacheOnDisk(boolean cache) {
			return this;
		}

		/**
		 * 只有NONE：失败时直接回调错误
		 */
		public Builder recoveryPolicy(RecoveryPolicy policy) {
			return this;
		}

		public LegolasOptions build() {
			return new LegolasOptions(this);
		}
	}
}

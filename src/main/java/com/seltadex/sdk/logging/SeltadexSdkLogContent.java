/*
 * Immutable holder for one log entry, passed from the logger to each observer.
 */
package com.seltadex.sdk.logging;

/**
 * 一条SDK日志；优先级同 android.util.Log（3 DEBUG ... 6 ERROR）
 */
public class SeltadexSdkLogContent {

	private final int priority;
	/**
	 * Null when the caller logged with a null tag; only logcat gets the default tag.
	 */
	private final String tag;
	private final String message;

	public SeltadexSdkLogContent(int priority, String tag, String message) {
		this.priority = priority;
		this.tag = tag;
		this.message = message;
	}

	public int getPriority() {
		return priority;
	}

	public String getTag() {
		return tag;
	}

	public String getMessage() {
		return message;
	}
}

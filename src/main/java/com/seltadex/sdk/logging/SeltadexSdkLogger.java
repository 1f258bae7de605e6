/*
 * Formats a message, writes it to logcat and hands it as a SeltadexSdkLogContent to every
 * registered observer. A single eagerly built instance is shared by all callers.
 */
package com.seltadex.sdk.logging;

import android.util.Log;

import java.util.Observable;

/**
 * SDK日志：写到logcat，并通知所有观察者（SeltadexSdkLogHandler）
 */
public class SeltadexSdkLogger extends Observable {

	private static final SeltadexSdkLogger instance = new SeltadexSdkLogger();

	private SeltadexSdkLogger() {
	}

	public static SeltadexSdkLogger getInstance() {
		return instance;
	}

	/**
	 * @param format
	 *            有 args 时按 String.format 格式化，否则原样输出
	 */
	public void log(int priority, String tag, String format, Object... args) {
		String message = format;
		// Formats only when args are given, so a message such as "100%" logged with no args prints
		// as it is instead of failing.
		if (format != null && args != null && args.length > 0) {
			try {
				message = String.format(format, args);
			} catch (Exception e) {
				// A format that does not match its args is logged raw rather than lost.
				message = format;
			}
		}
		publish(priority, tag, message == null ? "" : message);
	}

	/**
	 * 输出异常及其堆栈；tr 为 null 时不输出
	 */
	public void logThrowable(int priority, String tag, Throwable tr) {
		if (tr != null) {
			publish(priority, tag, Log.getStackTraceString(tr));
		}
	}

	private void publish(int priority, String tag, String message) {
		Log.println(priority, tag == null ? "SeltadexSdk" : tag, message);
		SeltadexSdkLogContent content = new SeltadexSdkLogContent(priority, tag, message);
		// notifyObservers clears the changed flag. Without this lock, two threads could both set
		// the flag and the second notify would find nothing changed, dropping its entry. Observers
		// also run for one entry at a time.
		synchronized (this) {
			setChanged();
			notifyObservers(content);
		}
	}
}

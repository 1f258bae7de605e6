/*
 * Base for log receivers: the logger calls update for each entry, and update passes entries at or
 * above the set priority on to log.
 */
package com.seltadex.sdk.logging;

import java.util.Observable;
import java.util.Observer;

/**
 * 接收SDK日志：用 SeltadexSdkLogger.getInstance().addObserver(handler) 注册，
 * 只收到优先级不低于 setLogPriority 所设值的日志
 */
public abstract class SeltadexSdkLogHandler implements Observer {

	/** 默认 2 (VERBOSE)，即全部接收 */
	private int mLogPriority = 2;

	public void setLogPriority(int priority) {
		mLogPriority = priority;
	}

	public abstract void log(SeltadexSdkLogContent logContent);

	@Override
	public void update(Observable observable, Object data) {
		// With setLogPriority(5) (WARN), a DEBUG entry (3) is skipped; non-log data is ignored.
		if (data instanceof SeltadexSdkLogContent && ((SeltadexSdkLogContent) data).getPriority() >= mLogPriority) {
			log((SeltadexSdkLogContent) data);
		}
	}
}

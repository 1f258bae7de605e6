/*
 * Cancel-order success args with no extra accessors; values are read through getValue or from the
 * map itself.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

/**
 * 撤单成功事件
 */
public class SeltadexSdkCancelOrderEventArgs extends SeltadexSdkEventArgs {

	private static final long serialVersionUID = 1L;

	public SeltadexSdkCancelOrderEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}
}

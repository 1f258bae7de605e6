/*
 * Event args for a successful bank-card addition; they add no accessors, so values are read
 * through getValue.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

/**
 * 添加银行卡成功事件
 */
public class SeltadexSdkAddBankCardEventArgs extends SeltadexSdkEventArgs {

	private static final long serialVersionUID = 1L;

	public SeltadexSdkAddBankCardEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}
}

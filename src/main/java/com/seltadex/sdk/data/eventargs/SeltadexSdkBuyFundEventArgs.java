/*
 * Purchase or subscription success args. Each getter reads one key from the page's map and returns
 * "" when it is absent, so callers cannot tell an empty value from a missing one.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

/**
 * 申购/认购成功事件
 */
public class SeltadexSdkBuyFundEventArgs extends SeltadexSdkEventArgs {

	private static final long serialVersionUID = 1L;

	public SeltadexSdkBuyFundEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}

	public String getApplySerial() {
		return getValue("applySerial", "");
	}

	public String getApplySum() {
		return getValue("applySum", "");
	}

	public String getFundCode() {
		return getValue("fundCode", "");
	}

	public String getFundName() {
		return getValue("fundName", "");
	}

	public String getBankName() {
		return getValue("bankName", "");
	}

	public String getBankAcco() {
		return getValue("bankAcco", "");
	}

	public String getDateTime() {
		return getValue("dateTime", "");
	}
}

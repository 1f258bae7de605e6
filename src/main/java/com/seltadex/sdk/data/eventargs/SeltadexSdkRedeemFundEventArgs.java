/*
 * Redemption success args. Each getter maps to one page key and yields "" when it is absent, and
 * getTradeDateTime reads the same "dateTime" key that the purchase args expose as getDateTime.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

/**
 * 赎回成功事件
 */
public class SeltadexSdkRedeemFundEventArgs extends SeltadexSdkEventArgs {

	private static final long serialVersionUID = 1L;

	public SeltadexSdkRedeemFundEventArgs(Map<String, String> eventArgsMap) {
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

	public String getBankCard() {
		return getValue("bankCard", "");
	}

	public String getTradeDateTime() {
		return getValue("dateTime", "");
	}
}

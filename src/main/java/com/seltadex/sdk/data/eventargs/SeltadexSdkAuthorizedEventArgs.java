/*
 * Authorized-event args with typed getters over the page's key-value pairs; each string getter
 * returns "" when its key is missing.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

/**
 * 授权（开户）成功事件
 */
public class SeltadexSdkAuthorizedEventArgs extends SeltadexSdkEventArgs {

	private static final long serialVersionUID = 1L;

	public SeltadexSdkAuthorizedEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}

	public String getAccessToken() {
		return getValue("authorizedToken", "");
	}

	public String getAccessTokenSecret() {
		return getValue("tokenSecret", "");
	}

	public String getRealName() {
		return getValue("realName", "");
	}

	public String getIdNumber() {
		return getValue("idNumber", "");
	}

	public String getMobile() {
		return getValue("mobile", "");
	}

	public String getRiskAbility() {
		return getValue("riskAbility", "");
	}

	/**
	 * 没有或不是整数时为 null
	 */
	public Integer getUserId() {
		// A missing key gives "", which fails to parse and so yields null. Surrounding spaces are
		// trimmed, so " 42 " gives 42, and values beyond int range also give null.
		try {
			return Integer.valueOf(getValue("userId", "").trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

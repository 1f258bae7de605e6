/*
 * Extends the SDK's OAuthBaseString with a way to add one parameter at a time and a static
 * pass-through to OAuthUtils encoding.
 */
package com.lanvatra.sdk.oauth;

import com.seltadex.sdk.oauth.OAuthBaseString;
import com.seltadex.sdk.oauth.OAuthUtils;

import java.util.Collections;

/**
 * OAuth 1.0 签名基础串，可逐个添加参数
 */
public class BaseString extends OAuthBaseString {

	/**
	 * Wraps the pair in a one-entry map and hands it to addParamsMap.
	 */
	public void addParams(String name, String value) {
		addParamsMap(Collections.singletonMap(name, value));
	}

	/** 按 RFC 3986 对字符串做百分号编码 */
	public static String oauthURLEncode(String value, String encode) {
		return OAuthUtils.oauthURLEncode(value, encode);
	}
}

/*
 * Event arguments for a successful registration. They read the access token and its secret from
 * the inherited key-value map, passing an empty string as the fallback to getValue.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

public class SeltadexSdkRegisterSuccessEventArgs extends SeltadexSdkEventArgs {
	private static final String TokenKey = "tokenKey";
	private static final String TokenSecret = "tokenSecret";
	
	private static final long serialVersionUID = 1L;

	public SeltadexSdkRegisterSuccessEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}
	
	public String getAccessToken() {
		return getValue(TokenKey, "");
	}
	
	public String getAccessTokenSecret() {
		return getValue(TokenSecret, "");
	}
}

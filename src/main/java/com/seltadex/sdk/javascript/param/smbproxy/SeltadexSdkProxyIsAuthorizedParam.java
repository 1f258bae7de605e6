/*
 * Result object for the authorization check. It is written through setters and read only by JSON
 * serialization of its private fields under their SerializedName keys.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.myjson.annotations.SerializedName;
import com.lanvatra.sdk.javascript.param.Fund123SmbClientParam;

/**
 * smbClient("whetherAuthorized") 的结果：是否已授权（1/0）及用户的Token
 */
public class SeltadexSdkProxyIsAuthorizedParam extends Fund123SmbClientParam {

	/**
	 * An int rather than a boolean, so the JSON carries the number 1 or 0.
	 */
	@SerializedName("isAuthorized")
	private int isAuthorized;

	@SerializedName("tokenKey")
	private String tokenKey;

	@SerializedName("tokenSecret")
	private String tokenSecret;

	public void setIsAuthorized(int isAuthorized) {
		this.isAuthorized = isAuthorized;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}
}

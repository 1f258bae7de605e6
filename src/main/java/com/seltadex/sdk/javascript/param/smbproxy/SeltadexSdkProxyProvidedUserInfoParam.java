/*
 * Wraps the host's user info for the page and adds a success flag. toString serializes the
 * inherited user fields together with successed.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.myjson.Gson;
import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

/**
 * smbClient("providedUserInfo") 的结果：接入方提供的用户信息
 */
public class SeltadexSdkProxyProvidedUserInfoParam extends SeltadexSdkConsumerUserInfo {

	/**
	 * False until a caller sets it.
	 */
	@SerializedName("successed")
	public boolean Successed;

	/**
	 * @param user
	 *            为 null 时信息为空
	 */
	public SeltadexSdkProxyProvidedUserInfoParam(SeltadexSdkConsumerUserInfo user) {
		super(user);
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}

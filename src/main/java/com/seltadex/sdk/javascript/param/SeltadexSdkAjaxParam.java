/*
 * toString serializes url, data and send into JSON for the page; send stays false unless a caller
 * sets it.
 */
package com.seltadex.sdk.javascript.param;

import com.google.myjson.Gson;
import com.google.myjson.annotations.SerializedName;

/**
 * 交易页面发起AJAX前由 SeltadexSdkUrlTransform 改写的请求：实际地址（带签名）、数据、是否发送
 */
public class SeltadexSdkAjaxParam {

	@SerializedName("url")
	public String url;

	@SerializedName("data")
	public String data;

	@SerializedName("send")
	public boolean send = false;

	public SeltadexSdkAjaxParam(String url, String data) {
		this.url = url;
		this.data = data;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}

/*
 * Holds the three values that the URL conversion methods serialize with Gson under the names send,
 * url and data; send defaults to true.
 */
package com.lanvatra.sdk.javascript;

import com.google.myjson.annotations.SerializedName;

/**
 * Fund123UrlChange生成的请求参数
 *
 */
public class Fund123UrlChangeParam {
	/**
	 * 是否发送请求
	 */
	@SerializedName("send")
	public boolean send = true;
	/**
	 * 为url的相应参数
	 */
	@SerializedName("url")
	public String url;
	/**
	 * 为data的参数
	 */
	@SerializedName("data")
	public String data;
	
	Fund123UrlChangeParam() {

	}

	Fund123UrlChangeParam(String url, String data) {
        this.url = url;
        this.data = data;
    }
}

/*
 * Turns byte-array HTTP callbacks into text callbacks for OpenApi services. Both byte-level
 * overrides are final: they decode the body as UTF-8 and call the String overloads that subclasses
 * implement.
 */
package com.seltadex.sdk.data.service.openapi;

import android.content.Context;

import com.seltadex.sdk.data.service.SeltadexSdkDataServiceBase;

import java.nio.charset.Charset;

import org.apache.http.Header;

/**
 * OpenApi数据服务基类：把HTTP应答按UTF-8转成文本，交给文本形式的回调
 */
public abstract class SeltadexSdkOpenApiDataServiceBase extends SeltadexSdkDataServiceBase {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	protected SeltadexSdkOpenApiDataServiceBase(Context context) {
		super(context);
	}

	private static String toText(byte[] body) {
		// A null body stays null rather than becoming "", so subclasses must handle null content.
		return body == null ? null : new String(body, UTF8);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(statusCode, headers, toText(responseBody));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The status code and headers are not passed on here, so a subclass that needs the code
		// must get it from error.
		onFailure(error, toText(responseBody));
	}

	/** 2xx应答 */
	public abstract void onSuccess(int statusCode, Header[] headers, String content);

	/** 网络错误或非2xx应答（error 为 HttpResponseException，带状态码） */
	public abstract void onFailure(Throwable error, String content);
}

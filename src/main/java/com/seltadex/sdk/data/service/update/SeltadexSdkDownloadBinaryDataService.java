/*
 * Downloads the bytes at a URL set beforehand with setDownloadUrl, acting as its own response
 * handler. Start, progress and finish notices reach only callbacks that implement the download
 * handler interface, while data and errors reach any callback.
 */
package com.seltadex.sdk.data.service.update;

import android.content.Context;

import com.seltadex.sdk.data.service.SeltadexSdkDataServiceBase;

import org.apache.http.Header;

/**
 * 下载插件包（zip），成功时回调下载内容 byte[]，并报告开始、进度和结束
 */
public class SeltadexSdkDownloadBinaryDataService extends SeltadexSdkDataServiceBase {

	/**
	 * This must be set before get, because the request URL is read from it when get is called.
	 */
	private String mDownloadUrl;

	protected SeltadexSdkDownloadBinaryDataService(Context context) {
		super(context);
	}

	public static SeltadexSdkDownloadBinaryDataService create(Context context) {
		return new SeltadexSdkDownloadBinaryDataService(context);
	}

	public void setDownloadUrl(String url) {
		mDownloadUrl = url;
	}

	@Override
	protected String getRequestURL(String myjson) {
		// The argument is ignored, and the URL set by setDownloadUrl is returned unchanged.
		return mDownloadUrl;
	}

	@Override
	public void get(Object params) {
		// The service passes itself as the response handler, so the overrides below receive the
		// results.
		getAsyncHttpClient().get(getContext(), getRequestURL(null), this);
	}

	/** 下载只能GET */
	@Override
	public void post(Object params) {
		get(params);
	}

	private ISeltadexSdkDownloadBinaryDataServiceHandler handler() {
		// The type is checked on each call, so a plain ISeltadexSdkDataServiceHandler still gets
		// data and errors but no start, progress or finish notices.
		return getCallBack() instanceof ISeltadexSdkDownloadBinaryDataServiceHandler
				? (ISeltadexSdkDownloadBinaryDataServiceHandler) getCallBack() : null;
	}

	@Override
	public void onStart() {
		if (handler() != null) {
			handler().onStart(this);
		}
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		if (handler() != null) {
			handler().onProgress(bytesWritten, totalSize, this);
		}
	}

	@Override
	public void onFinish() {
		if (handler() != null) {
			handler().onFinish(this);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (getCallBack() != null) {
			getCallBack().onGetData(responseBody, this);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (getCallBack() != null) {
			// The error body is decoded with the platform default charset, and a null body becomes
			// "".
			getCallBack().onGetError(statusCode, responseBody == null ? "" : new String(responseBody), error, this);
		}
	}
}

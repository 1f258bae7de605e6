/*
 * Fetches the update manifest by GET from the URL SeltadexSdkEnv.getUpdateURL returns, parses it
 * as UTF-8 JSON into UpdateManifestBean and passes the bean to the callback. Any parse or callback
 * failure is reported as error code -100.
 */
package com.seltadex.sdk.data.service.update;

import android.content.Context;

import com.google.myjson.Gson;
import com.seltadex.sdk.data.bean.UpdateManifestBean;
import com.seltadex.sdk.data.service.SeltadexSdkDataServiceBase;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import org.apache.http.Header;

/**
 * 获取服务器上的插件更新清单（地址随接入方和插件版本号而定，见 SeltadexSdkEnv.getUpdateURL），
 * 成功时回调 UpdateManifestBean
 */
public class SeltadexSdkGetUpdateManifestDataService extends SeltadexSdkDataServiceBase {

	protected SeltadexSdkGetUpdateManifestDataService(Context context) {
		super(context);
	}

	public static SeltadexSdkGetUpdateManifestDataService create(Context context) {
		return new SeltadexSdkGetUpdateManifestDataService(context);
	}

	@Override
	protected String getRequestURL(String myjson) {
		// The URL is looked up on each request, so a change in the environment applies to the next
		// fetch.
		return SeltadexSdkEnv.getUpdateURL();
	}

	@Override
	public void get(Object params) {
		getAsyncHttpClient().get(getContext(), getRequestURL(null), this);
	}

	/** 清单只能GET */
	@Override
	public void post(Object params) {
		get(params);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Without a callback, the body is not parsed at all.
		if (getCallBack() == null) {
			return;
		}
		try {
			UpdateManifestBean bean = new Gson().fromJson(new String(responseBody, "UTF-8"), UpdateManifestBean.class);
			// An empty body parses to null and becomes an error here, so the callback never
			// receives a null bean.
			if (bean == null) {
				throw new IllegalStateException("empty update manifest");
			}
			// touch() is not called here, so fields that the JSON set to null reach the callback
			// as null.
			getCallBack().onGetData(bean, this);
		} catch (Exception e) {
			// A null body, bad JSON or an exception thrown from onGetData all end here as code
			// -100, so a callback can receive onGetError after onGetData.
			getCallBack().onGetError(-100, e.getMessage(), e, this);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (getCallBack() != null) {
			getCallBack().onGetError(statusCode, responseBody == null ? "" : new String(responseBody), error, this);
		}
	}
}

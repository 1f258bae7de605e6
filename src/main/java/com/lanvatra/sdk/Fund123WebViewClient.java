/*
 * Routes WebView navigation and feeds host data into loaded pages. Local-page links are rewritten
 * to the on-device HTML directory, phone, market and http(s) links open in other apps, and any
 * other URL loads in the same view. shouldOverrideUrlLoading always returns true, so the WebView
 * does not navigate by itself.
 */
package com.lanvatra.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvatra.sdk.common.CommonFileUtil;

/**
 * Fund123WebView 的 WebViewClient：http://smbclient.localpage/ 指向本地交易页面，电话、应用市场和外部网页链接交给系统，
 * 页面加载完后把 Fund123WebView.postData 传给页面的 setNecessaryData
 */
class Fund123WebViewClient extends WebViewClient {

	private static final String LocalPage = "http://smbclient.localpage/";

	private final Context mContext;

	Fund123WebViewClient(Context context) {
		mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Checked before the generic http branch, because the local prefix also starts with http.
		if (url.startsWith(LocalPage)) {
			view.loadUrl(url.replace(LocalPage, CommonFileUtil.setHtmlFilePath(mContext)));
		} else if (url.startsWith("tel:") || url.startsWith("market://") || url.startsWith("http")) {
			try {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// 没有可处理该链接的应用时忽略
			}
		} else {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String data = view instanceof Fund123WebView ? ((Fund123WebView) view).postData : null;
		if (!TextUtils.isEmpty(data)) {
			// Backslashes are doubled before quotes are escaped, so a'b\c becomes a\'b\\c inside
			// the single-quoted JavaScript literal.
			data = data.replace("\\", "\\\\").replace("'", "\\'");
			// The typeof guard stops pages without setNecessaryData from raising a script error.
			view.loadUrl("javascript:if (typeof setNecessaryData == 'function') { setNecessaryData('" + data + "'); }");
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书无法验证的页面不加载
		handler.cancel();
	}
}

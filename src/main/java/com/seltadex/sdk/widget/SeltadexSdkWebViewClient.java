/*
 * Decides how the SDK web view handles each navigation. When an event handler is set, it overrides
 * the built-in rules. Otherwise the "smbclient.localpage" prefix is rewritten to the local HTML
 * path, phone, market and http links go to outside apps, and other URLs load in place. Pages with
 * certificate errors are refused.
 */
package com.seltadex.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;

public final class SeltadexSdkWebViewClient extends WebViewClient {

	private Context mContext;

	public SeltadexSdkWebViewClient(Context contex) {
		mContext = contex;
	}

	public interface ISeltadexSdkWebViewClientEvtHandler {
		boolean shouldOverrideUrlLoading(WebView view, String url,
				SeltadexSdkWebViewClient client);

		void onPageFinished(WebView view, String url, SeltadexSdkWebViewClient client);

		void onPageStarted(WebView view, String url, Bitmap favicon,
				SeltadexSdkWebViewClient client);
	}

	/**
	 * When set, shouldOverrideUrlLoading and onPageStarted defer to it entirely. onPageFinished
	 * calls it before super.
	 */
	private ISeltadexSdkWebViewClientEvtHandler mEvtHandler = null;

	public void setWebViewEvtHandler(ISeltadexSdkWebViewClientEvtHandler handler) {
		mEvtHandler = handler;
	}

	protected boolean hasWebVewClientEvtHandler() {
		return (mEvtHandler != null);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// refuse pages whose certificate could not be verified
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Stays true unless the handler says otherwise, so WebView never navigates on its own;
		// local and non-http URLs are loaded explicitly below. The two smbclient prefixes also
		// start with "http", so they must be tested before the generic http branch.
		boolean ret = true;

		if (hasWebVewClientEvtHandler()) {
			ret = mEvtHandler.shouldOverrideUrlLoading(view, url, this);
		} else if (url.startsWith("http://smbclient.localpage/")) {
			url = url.replace("http://smbclient.localpage/",
					SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext));
			view.loadUrl(url);
		} else if (url.startsWith("tel:") || url.startsWith("market://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mContext.startActivity(intent);
		} else if (url.startsWith("http://smbclient.browser/")) {
			try {
				Uri uri0 = Uri.parse(url);
				// A missing url parameter or a start failure is swallowed, and nothing opens.
				String url0 = uri0.getQueryParameter("url");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url0));
				mContext.startActivity(intent);
			} catch (Exception e) {

			}
		} else if (url.startsWith("http")) {
			// outside pages open in the browser, away from the SDK's bridges
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mContext.startActivity(intent);
		} else {
			view.loadUrl(url);
		}

		return ret;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (hasWebVewClientEvtHandler()) {
			mEvtHandler.onPageFinished(view, url, this);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (hasWebVewClientEvtHandler()) {
			mEvtHandler.onPageStarted(view, url, favicon, this);
		} else {
			// Below API level 11 the local-page rewrite is also applied here. super then receives
			// the rewritten URL.
			if ((android.os.Build.VERSION.SDK_INT < 11)
					&& (url.startsWith("http://smbclient.localpage/"))) {
				url = url.replace("http://smbclient.localpage/",
						SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext));
				view.loadUrl(url);
			}
		}
		super.onPageStarted(view, url, favicon);
	}
}

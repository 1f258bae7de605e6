/*
 * Hosts the SDK's local HTML trading pages in a WebView. The constructors install the SDK's page
 * and chrome clients and resolve htmlPath. initWebViewInfo must run before bridge-using pages
 * load, since it configures settings and exposes two JavaScript objects that share one data-bridge
 * proxy. loadSeltadexSdkPluginPage maps a trading function to a page file under htmlPath. Back
 * navigation uses web history first and the delegator second, and alertAndQuitSdk ends the session
 * through the delegator or the hosting Activity.
 */
package com.seltadex.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.delegate.chinapay.IChinaPaySdkDelegate;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.javascript.SeltadexSdkHtmlProxy;
import com.seltadex.sdk.javascript.SeltadexSdkUrlTransform;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.OAuthUtils;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;

@SuppressLint("SetJavaScriptEnabled")
public final class SeltadexSdkWebView extends WebView {

	private static String LogTag = SeltadexSdkWebView.class.getName();

	/**
	 * Per-instance identifier of 16 characters, drawn once when the view is created.
	 */
	public final String RandomId = OAuthUtils.getRandomString(16);

	/**
	 * Prefix that local page names are appended to; it stays empty until resolved and is
	 * re-resolved on every plugin page load.
	 */
	private String htmlPath = "";

	/**
	 * Global names under which page scripts reach the two Java objects.
	 */
	private final String JS_INTERFACE_URLOAUTH = "urloauth";
	private final String JS_INTERFACE_SMBPROXY = "smbproxy";

	private SeltadexSdkDataBridgeProxy mBridgeProxy;
	private Context mContext;

	/**
	 * Optional host callbacks; while null, goBack does nothing past history and quitting finishes
	 * the Activity instead.
	 */
	private ISeltadexSdkWebViewDelegator mDelegator = null;

	public interface ISeltadexSdkWebViewDelegator {
		void goBack(SeltadexSdkWebView webView);

		boolean canGoBack(SeltadexSdkWebView webView);

		void quitSdk(SeltadexSdkWebView webView);
	};

	/**
	 * Setup is skipped in layout-editor edit mode. Failures are only logged, and super's setter is
	 * used so the type check in the override is bypassed.
	 */
	public SeltadexSdkWebView(Context context) {
		super(context);
		if (!isInEditMode()) {
			try {
				mContext = context;
				super.setWebViewClient(new SeltadexSdkWebViewClient(mContext));
				super.setWebChromeClient(new SeltadexSdkWebChromeClient());
				htmlPath = SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext);
			} catch (Exception e) {
				SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
			}
		}
	}

	public SeltadexSdkWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			try {
				mContext = context;
				super.setWebViewClient(new SeltadexSdkWebViewClient(mContext));
				super.setWebChromeClient(new SeltadexSdkWebChromeClient());
				htmlPath = SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext);
			} catch (Exception e) {
				SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
			}
		}
	}

	/**
	 * Loads an empty javascript: URL. Callers run it before going back, loading a new page or
	 * finishing the Activity.
	 */
	public void clearLocalStorage() {
		loadUrl("javascript:;");
	}

	public void setWebViewDelegator(ISeltadexSdkWebViewDelegator delegator) {
		this.mDelegator = delegator;
	}

	public boolean hasDelegator() {
		return this.mDelegator != null;
	}

	/**
	 * Always true, so a host routes every back press into goBack, which chooses between history
	 * and the delegator.
	 */
	@Override
	public boolean canGoBack() {
		return true;
	}

	/**
	 * With no history and no delegator, the press is silently consumed.
	 */
	@Override
	public void goBack() {
		if (super.canGoBack()) {
			clearLocalStorage();
			super.goBack();
		} else if (hasDelegator()) {
			mDelegator.goBack(this);
		}
	}

	/**
	 * Asks the page to run its own goback function if one is defined; otherwise nothing happens.
	 */
	public void pluginGoBack() {
		loadUrl("javascript: if(typeof goback == 'function') { "
				+ "goback(); " + "}");
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		super.setWebChromeClient(client);
	}

	/**
	 * Only SeltadexSdkWebViewClient instances are accepted. Any other client is logged at WARN and
	 * ignored, so the constructor's client stays in place.
	 */
	@Override
	public void setWebViewClient(WebViewClient client) {
		if (client instanceof SeltadexSdkWebViewClient) {
			super.setWebViewClient(client);
		} else {
			SeltadexSdkLogger
					.getInstance()
					.log(Log.WARN,
							LogTag,
							"SeltadexSdkWebView.setWebViewClient必须为ShumiSdkWebView类型，本次设置无效，将使用默认设置");
		}
	}

	/**
	 * A null page name means the function has no local page, and the call does nothing. An
	 * unsupported environment gets an alert naming the OS release. A resolved path starting with
	 * "android_asset_html_not_exist" triggers the missing-storage alert; in both cases the SDK
	 * then quits.
	 */
	public void loadSeltadexSdkPluginPage(SeltadexSdkFundTradingFunction tradingFunction) {

		String localPageName = SeltadexSdkFundTradingHelper
				.getTradingPageFileName(tradingFunction);

		if (localPageName != null) {
			if (SeltadexSdkEnv.isSdkPluginSupported())
			{
				htmlPath = SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext);
				if (htmlPath.startsWith("android_asset_html_not_exist")) {
					alertAndQuitSdk("未检测到SD卡，请检查设置");
				} else {
					clearLocalStorage();
					loadUrl(htmlPath + localPageName);
				}
			}
			else
			{
				String alert = String.format("对不起，交易模块不支持您的当前系统版本(Android %s)", Build.VERSION.RELEASE);
				alertAndQuitSdk(alert);
			}
		}
	}

	/**
	 * Touching outside cannot dismiss the dialog. Pressing the button calls quitSdk on the
	 * delegator, or otherwise finishes the context if it is an Activity. With neither, the dialog
	 * only closes.
	 */
	public void alertAndQuitSdk(String message) {
		AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
		alert_dialog.setMessage(message);
		alert_dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (hasDelegator()) {
							mDelegator.quitSdk(SeltadexSdkWebView.this);
						} else if (getContext() instanceof Activity) {
							clearLocalStorage();
							Activity.class.cast(getContext()).finish();
						}
					}
				});
		AlertDialog dialog = alert_dialog.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Wraps dataBridge in one proxy used by both JavaScript objects. Any exception is only logged,
	 * which can leave the settings partly applied.
	 */
	@SuppressLint("NewApi")
	public void initWebViewInfo(ISeltadexSdkDataBridge dataBridge,
			IChinaPaySdkDelegate cpay) {
		try {
			mBridgeProxy = new SeltadexSdkDataBridgeProxy(dataBridge);

			this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			final WebSettings webSettings = this.getSettings();
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setAllowFileAccess(true); // load files
			webSettings.setAppCacheEnabled(true);
			// 1024 * 1024 * 10 = 10,485,760 bytes.
			this.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			String databasePath = mContext.getApplicationContext()
					.getDir("seltadex-sdk-db", Context.MODE_PRIVATE).getPath();
			webSettings.setDatabasePath(databasePath);

			// Together with LOAD_NO_CACHE, this drops stale content, including disk files, before
			// pages load.
			this.clearCache(true);

			// This setter exists only from API level 16.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				webSettings.setAllowUniversalAccessFromFileURLs(true);
			}

			webSettings.setUserAgentString(SeltadexSdkEnv.getUserAgent());

			this.addJavascriptInterface(new SeltadexSdkUrlTransform(mBridgeProxy),
					JS_INTERFACE_URLOAUTH);

			SeltadexSdkHtmlProxy htmlProxy = new SeltadexSdkHtmlProxy(mBridgeProxy,
					this, cpay);

			this.addJavascriptInterface(htmlProxy, JS_INTERFACE_SMBPROXY);
			// Logs the download details, then hands the URL to whatever app handles ACTION_VIEW.
			this.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					String s = "url=" + url;
					s += ", userAgent=" + userAgent;
					s += ", contentDisposition=" + contentDisposition;
					s += ", mimetype=" + mimetype;
					s += ", contentLength=" + contentLength;
					SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, s);

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(intent);
				}
			});
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Takes focus on a touch when the view lacks it, then continues with normal touch
		// handling.
		if (!hasFocus()) {
			requestFocus();
		}
		return super.onTouchEvent(event);
	}

}

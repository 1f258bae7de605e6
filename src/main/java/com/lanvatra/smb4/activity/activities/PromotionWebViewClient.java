/*
 * Drives the promotion activity's WebView by deciding which URLs leave the WebView and mirroring
 * page-load state into the activity. When a page starts, the activity's loading flag and
 * indeterminate progress are switched on. When it finishes, they are switched off, cookies are
 * stored for the URL, the loading dialog is dismissed and the page title becomes the activity
 * title.
 */
package com.lanvatra.smb4.activity.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvatra.smb4.activity.launcher.UriLauncherActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromotionWebViewClient extends WebViewClient {

	private final Logger logger = LoggerFactory.getLogger(PromotionWebViewClient.class);
	private final PromotionActivity activity;

	PromotionWebViewClient(PromotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		logger.debug("shouldOverrideUrlLoading url:{}", url);
		// URLs that UriLauncherActivity maps to an Intent open as an activity, and web pages off
		// the white list open in the browser, away from the smb_android bridge; neither is loaded
		// in the WebView.
		Intent intent = UriLauncherActivity.parseUriLauncher(activity, Uri.parse(url));
		boolean result = false;
		if(intent!=null){
			activity.startActivity(intent);
			result = true;
		}else if(url.startsWith("http") && !activity.isWhiteListUrl(url)){
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			result = true;
		}else{
			// Links that are whitelisted, or non-http links the launcher does not map, fall
			// through to the default, which returns false and lets the WebView load them.
			result =  super.shouldOverrideUrlLoading(view, url);
		}
		return result;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.setIsLoading(false);
		activity.setCustomProgressBarIndeterminateVisibility(false);
		activity.storeCookie(url); // store cookies
		// Only the dialog dismissal, the title update and the super call are guarded. The loading
		// flag, progress indicator and cookie steps above have already run by the time any
		// exception here is logged.
		try {
			activity.dismissDialogLoading();
			activity.setTitle(view.getTitle());
			super.onPageFinished(view, url);
		} catch (Exception e) {
			logger.error("loadingDialog cancel has error.", e);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.setIsLoading(true);
		activity.setCustomProgressBarIndeterminateVisibility(true);
		super.onPageStarted(view, url, favicon);
	}

}

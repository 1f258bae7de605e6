/*
 * Replaces a page's JavaScript alert with a non-cancelable dialog titled with dialogTitle.
 */
package com.lanvatra.smb4.activity.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 活动页面的 WebChromeClient，网页的 alert 用带活动标题的对话框显示
 */
public class PromotionWebChromeClient extends WebChromeClient {

	private String dialogTitle;

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(view.getContext()).setTitle(dialogTitle).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setCancelable(false).show();
		// Returning true tells the WebView the alert is handled here, so result.confirm must be
		// called; this happens only when OK is tapped.
		return true;
	}
}

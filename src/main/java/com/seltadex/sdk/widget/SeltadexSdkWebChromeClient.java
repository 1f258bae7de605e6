/*
 * Handles two callbacks for the trade WebView. JavaScript alerts become a native dialog whose only
 * button releases the page, and console messages go to the SDK logger at DEBUG.
 */
package com.seltadex.sdk.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.seltadex.sdk.logging.SeltadexSdkLogger;

/**
 * 交易页面的 WebChromeClient：页面的 alert 用原生对话框显示，控制台输出写入SDK日志
 */
public class SeltadexSdkWebChromeClient extends WebChromeClient {

	private static final String LogTag = SeltadexSdkWebChromeClient.class.getName();

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		try {
			AlertDialog dialog = new AlertDialog.Builder(view.getContext()).setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							// The dialog is not cancelable, so this button is the only path to
							// confirm, and the page's script waits until it is pressed.
							result.confirm();
						}
					}).setCancelable(false).create();
			dialog.show();
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
			// If the dialog cannot be built or shown, the alert is confirmed at once so the page
			// is not left waiting.
			result.confirm();
		}
		// Returning true tells the WebView the alert is handled here, so it shows no dialog of its
		// own.
		return true;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// An entry reads like "x is not defined (page.js:12)".
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "%s (%s:%d)", consoleMessage.message(),
				consoleMessage.sourceId(), consoleMessage.lineNumber());
		return true;
	}
}

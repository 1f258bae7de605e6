/*
 * Copies text to the system clipboard as a plain-text clip under a fixed label.
 */
package com.seltadex.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public final class SeltadexSdkClipboardUtil {

	private SeltadexSdkClipboardUtil() {
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Null text is copied as an empty string.
		clipboard.setPrimaryClip(ClipData.newPlainText("seltadex-sdk", text == null ? "" : text));
	}
}

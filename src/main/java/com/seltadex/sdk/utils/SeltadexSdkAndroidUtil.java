/*
 * Thin wrappers over the app's helpers for manifest meta-data, the User-Agent and Wi-Fi state.
 */
package com.seltadex.sdk.utils;

import android.content.Context;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.NetworkHelper;
import com.seltadex.sdk.version.SeltadexSdkVersion;

/**
 * 设备、网络和应用信息
 */
public final class SeltadexSdkAndroidUtil {

	private SeltadexSdkAndroidUtil() {
	}

	/**
	 * @return 应用 manifest 中 application 的 meta-data 值，没有时为 defValue
	 */
	public static String getMetaData(Context context, String name, String defValue) {
		String value = AndroidHelper.getMetaData(context, name);
		// Only null falls back to defValue; an empty value is returned as it is.
		return value == null ? defValue : value;
	}

	/**
	 * 交易页面和SDK请求使用的User-Agent：应用的客户端标识加上SDK版本
	 */
	public static String getUserAgent(Context context) {
		// Result is the client agent, a space, then the fixed SDK token with the version name
		// after a slash.
		return AndroidHelper.getClientUserAgent(context) + " seltadex.sdk.client.android/"
				+ SeltadexSdkVersion.getVersionName();
	}

	public static boolean isWIFI(Context context) {
		return NetworkHelper.hasWifi(context);
	}
}

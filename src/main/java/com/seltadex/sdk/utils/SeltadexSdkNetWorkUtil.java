/*
 * Reports whether any network connection is available, through the app's network helper.
 */
package com.seltadex.sdk.utils;

import android.content.Context;

import com.lanvatra.common.NetworkHelper;

/**
 * 网络状态
 */
public final class SeltadexSdkNetWorkUtil {

	private SeltadexSdkNetWorkUtil() {
	}

	/** 有可用的网络连接 */
	public static boolean isConnected(Context context) {
		return NetworkHelper.hasNetwork(context);
	}
}

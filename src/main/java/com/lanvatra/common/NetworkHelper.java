/*
 * Checks connectivity through ConnectivityManager. hasNetwork counts any active network as
 * connected, while hasWifi scans every reported network for an available Wi-Fi one, even when
 * another network is active.
 */
package com.lanvatra.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

	public static NetworkInfo getNetworkType(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean hasNetwork(final Context ctx) {
		NetworkInfo ninfo = getNetworkType(ctx);
		return null != ninfo;
	}

	public static boolean hasWifi(final Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = manager.getAllNetworkInfo();
		if (infos != null) {
			for (NetworkInfo ninfo : infos) {
				if (ninfo != null) {
					// Available means Wi-Fi connectivity is possible, not that it is connected.
					if (ninfo.getType() == ConnectivityManager.TYPE_WIFI && ninfo.isAvailable()) {
						return true;
					}
				}
			}
		}
		return false;
	}
}

/*
 * Reads the OAuth consumer key and secret from native code in the seltadex_auth library, which is
 * loaded when the class initializes.
 */
package com.lanvatra.oauth;

import android.content.Context;

public class OAuthHelper {
	public native static void initAuthConsumer(Context context);

	public native static String getAuthConsumerKey();

	public native static String getAuthConsumerSecret();

	static {
		System.loadLibrary("seltadex_auth");
	}
}

/*
 * Encodes with Android's NO_WRAP flag, so long input gives one unbroken line.
 */
package com.seltadex.sdk.utils;

import android.util.Base64;

/**
 * Base64编码（标准字母表，不换行）
 */
public class SeltadexSdkBase64Encoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}

/*
 * Computes the MD5 hex string of a string's UTF-8 bytes, using the digest factory inherited from
 * SeltadexSdkMd5Util.
 */
package com.lanvatra.sdk.utils;

import com.seltadex.sdk.utils.SeltadexSdkHexStringUtil;
import com.seltadex.sdk.utils.SeltadexSdkMd5Util;

import java.io.UnsupportedEncodingException;

/**
 * MD5摘要（文件摘要见 SeltadexSdkMd5Util），结果为32位小写十六进制
 */
public class MD5Util extends SeltadexSdkMd5Util {

	/** 字符串UTF-8编码后的MD5 */
	public static String getMD5String(String s) {
		try {
			return SeltadexSdkHexStringUtil.toHex(newDigest().digest(s.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			// The JVM always supports UTF-8, so this only turns a checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Converts bytes to lowercase hex, two characters per byte.
 */
package com.seltadex.sdk.utils;

/**
 * 字节与十六进制字符串
 */
public final class SeltadexSdkHexStringUtil {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private SeltadexSdkHexStringUtil() {
	}

	/** 每字节两位小写十六进制，如 {0x0f, 0xa0} 为 "0fa0" */
	public static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0x0f undoes sign extension. 0xa0 is -96 as a Java byte, >> 4 gives -6, and
			// masking leaves 10, which is digit 'a'.
			out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}

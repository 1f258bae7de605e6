/*
 * Streams a file through an MD5 digest and returns the result as hex; the String overload only
 * builds a File.
 */
package com.seltadex.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制
 */
public class SeltadexSdkMd5Util {

	protected static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this only turns the checked exception into
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			// Reads in 8 KB chunks, so memory stays flat for any file size; finally closes the
			// stream even when a read throws.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				digest.update(buf, 0, len);
			}
		} finally {
			in.close();
		}
		return SeltadexSdkHexStringUtil.toHex(digest.digest());
	}

	public static String getFileMD5String(String path) throws IOException {
		return getFileMD5String(new File(path));
	}
}

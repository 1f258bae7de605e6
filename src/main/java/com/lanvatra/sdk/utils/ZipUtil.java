/*
 * Unpacks a zip file into a directory by streaming it through the inherited unzip.
 */
package com.lanvatra.sdk.utils;

import com.seltadex.sdk.utils.SeltadexSdkZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解压更新包
 */
public class ZipUtil extends SeltadexSdkZipUtil {

	public static void unzip(File zipFile, String destDir) throws IOException {
		InputStream in = new FileInputStream(zipFile);
		try {
			unzip(in, destDir);
		} finally {
			in.close();
		}
	}
}

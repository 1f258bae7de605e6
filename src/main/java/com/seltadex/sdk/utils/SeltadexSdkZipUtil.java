/*
 * Extracts a zip stream into a folder. Each entry path is resolved against the canonical target
 * folder, and files are written in 8 KB chunks.
 */
package com.seltadex.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压插件包
 */
public class SeltadexSdkZipUtil {

	/**
	 * 把 zip 流解压到 destDir（不存在时创建），同名文件被覆盖。条目路径不得跳出 destDir。
	 * 流支持 mark 时，失败后流回到开头，可以换个目录重试。
	 */
	public static void unzip(InputStream in, String destDir) throws IOException {
		if (in.markSupported()) {
			// Integer.MAX_VALUE lets reset still reach the start after the whole archive has been
			// read.
			in.mark(Integer.MAX_VALUE);
		}
		File root = new File(destDir).getCanonicalFile();
		try {
			ZipInputStream zin = new ZipInputStream(in);
			byte[] buf = new byte[8192];
			for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
				File target = new File(root, entry.getName()).getCanonicalFile();
				// Canonical paths resolve "..", so "../x" lands outside root and is refused. An
				// entry that resolves to root itself also fails, since the check requires root
				// plus a separator.
				if (!target.getPath().startsWith(root.getPath() + File.separator)) {
					throw new IOException("zip entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					mkdirs(target);
					continue;
				}
				// Files can arrive without their folder entries, so parent folders are created on
				// demand.
				mkdirs(target.getParentFile());
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					while ((len = zin.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			}
			// This also closes the caller's stream, but only on success; on failure the stream
			// stays open so it can be reset.
			zin.close();
		} catch (IOException e) {
			if (in.markSupported()) {
				try {
					in.reset();
				} catch (IOException ignored) {
				}
			}
			throw e;
		}
	}

	private static void mkdirs(File dir) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create folder " + dir);
		}
	}
}

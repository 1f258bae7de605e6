/*
 * Holds one version-manifest entry, pairing a relative path with an MD5. Equality compares paths
 * case-sensitively but MD5 hex case-insensitively, and hashCode agrees with that, so entries can
 * serve as set or map keys.
 */
package com.seltadex.sdk.data.bean;

import com.google.myjson.annotations.SerializedName;

import java.util.Locale;

/**
 * 版本清单中的一个文件：相对路径和内容MD5。路径相同且MD5相同（不分大小写）即为同一文件
 */
public class FileMD5Bean {

	@SerializedName("Path")
	public String Path;

	@SerializedName("MD5")
	public String MD5;

	public FileMD5Bean() {
	}

	public FileMD5Bean(String path, String md5) {
		Path = path;
		MD5 = md5;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	private static String lower(String s) {
		return s == null ? null : s.toLowerCase(Locale.ENGLISH);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FileMD5Bean)) {
			return false;
		}
		FileMD5Bean b = (FileMD5Bean) o;
		return (Path == null ? b.Path == null : Path.equals(b.Path))
				&& (MD5 == null ? b.MD5 == null : MD5.equalsIgnoreCase(b.MD5));
	}

	@Override
	public int hashCode() {
		// The MD5 is lower-cased with Locale.ENGLISH to match equalsIgnoreCase, so "AB12" and
		// "ab12" give the same hash.
		String md5 = lower(MD5);
		return (Path == null ? 0 : Path.hashCode()) * 31 + (md5 == null ? 0 : md5.hashCode());
	}
}

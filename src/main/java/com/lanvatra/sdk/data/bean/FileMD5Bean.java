/*
 * Adds no members; it only gives the parent class a name in this package.
 */
package com.lanvatra.sdk.data.bean;

/**
 * 清单中的一个文件（路径和MD5），同 com.seltadex.sdk.data.bean.FileMD5Bean
 */
public class FileMD5Bean extends com.seltadex.sdk.data.bean.FileMD5Bean {

	public FileMD5Bean() {
	}

	public FileMD5Bean(String path, String md5) {
		super(path, md5);
	}
}

/*
 * Starts at build 0 with an empty file list, so a newly created manifest has no null fields.
 */
package com.lanvatra.sdk.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地版本清单 version.android.manifest：构建号和每个文件的MD5
 */
public class VersionManifestBean {
	public Integer BuildNo = 0;
	public List<FileMD5Bean> FileMD5List = new ArrayList<FileMD5Bean>();
}

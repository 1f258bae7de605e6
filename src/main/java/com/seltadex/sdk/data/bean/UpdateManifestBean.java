/*
 * Serves as the Gson target for the update manifest. Every field starts with a default, and
 * touch() restores that default for any field that came back null and trims the URL and both MD5
 * strings.
 */
package com.seltadex.sdk.data.bean;

import com.google.myjson.annotations.SerializedName;

/**
 * 服务器上的更新清单 update.android.manifest：最新插件包的构建号、下载地址、
 * 包的MD5，以及包内 version.android.manifest 文件自身的MD5
 */
public class UpdateManifestBean {

	@SerializedName("BuildNo")
	public Integer BuildNo = 0;

	@SerializedName("UpdateURL")
	public String UpdateURL = "";

	@SerializedName("UpdateDescribe")
	public String UpdateDescribe = "";

	@SerializedName("VersionManifestMD5")
	public String VersionManifestMD5 = "";

	@SerializedName("MD5")
	public String MD5 = "";

	/**
	 * 清单中缺少的项（解析后为null）补成默认值：构建号0，其他为空串
	 */
	public void touch() {
		if (BuildNo == null) {
			BuildNo = 0;
		}
		// Only the URL and the two MD5 values are trimmed, so " abc " becomes "abc"; the
		// description keeps its whitespace.
		UpdateURL = UpdateURL == null ? "" : UpdateURL.trim();
		UpdateDescribe = UpdateDescribe == null ? "" : UpdateDescribe;
		VersionManifestMD5 = VersionManifestMD5 == null ? "" : VersionManifestMD5.trim();
		MD5 = MD5 == null ? "" : MD5.trim();
	}

	public Integer getBuildNo() {
		return BuildNo;
	}

	public String getUpdateURL() {
		return UpdateURL;
	}

	public String getUpdateDescribe() {
		return UpdateDescribe;
	}

	public String getVersionManifestMD5() {
		return VersionManifestMD5;
	}
}

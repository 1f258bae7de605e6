/*
 * Serves as the Gson target for the version manifest inside a plugin bundle. buildNo and the file
 * list have defaults, but the two page settings have none and stay null when the manifest omits
 * them, so readers must null-check both Integers.
 */
package com.seltadex.sdk.data.bean;

import com.google.myjson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件包中的版本清单 version.android.manifest：构建号、包内每个文件的MD5，以及插件页面的运行要求
 */
public class VersionManifestBean {

	@SerializedName("BuildNo")
	public Integer buildNo = 0;

	@SerializedName("FileMD5List")
	private List<FileMD5Bean> fileMD5List = new ArrayList<FileMD5Bean>();

	/** 页面接收交易参数的方式，见 SeltadexSdkFundTradingFragment.onPageFinished */
	@SerializedName("PluginBundleVersion")
	private Integer pluginBundleVersion;

	/** 1: 每个页面用单独的WebView打开 */
	@SerializedName("SeparateWebView")
	private Integer separateWebView;

	public List<FileMD5Bean> getFileMD5List() {
		return fileMD5List;
	}

	public Integer getPluginBundleVersion() {
		return pluginBundleVersion;
	}

	public Integer getSeparateWebView() {
		return separateWebView;
	}
}

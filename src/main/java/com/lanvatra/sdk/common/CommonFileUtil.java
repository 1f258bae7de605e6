/*
 * Finds where the SDK's local html pages live. The relative path is the bundle location plus
 * "html". setHtmlFilePath prefers external storage whenever it is mounted, falls back to the app's
 * packaged assets when they list any entries, and otherwise returns a marker string. getBaseDir
 * creates the SDK root on external storage as a side effect.
 */
package com.lanvatra.sdk.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.utils.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作工具类
 * 
 */

public class CommonFileUtil {
	private static final String LogTag = CommonFileUtil.class.getName();
	/**
	 * Computed once when the class loads and ends with a separator, so relative bundle paths can
	 * be appended directly.
	 */
	private static String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	/**
	 * 获取本地html页面目录
	 */
	public static final String getFund123PageDir(Context ctx) {
		return Fund123SdkEnv.getBundleLocation(ctx) + File.separator + "html";
	}

	/**
	 * 获取SD卡上的SDK根目录
	 */
	public static String getBaseDir(Context ctx) {
		// "mounted" is the value of Environment.MEDIA_MOUNTED, so the path is only built when
		// external storage is writable.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			String rootDir = SDCardRoot + Fund123SdkEnv.getBundleLocation(ctx);
			// Creates the directory before returning; the path is returned whether or not it
			// exists afterwards.
			FileUtil.makeDirectories(rootDir);
			File file = new File(rootDir);
			if (!file.exists() && file.isDirectory()) {
				return rootDir;
			} else {
				return rootDir;
			}
		}
		// Null means external storage is not mounted, and callers must check for it.
		return null;
	}

	/**
	 * 判断SD卡是否存在
	 */
	public static boolean existSDcard() {
		boolean result = false;
		try {
			result = "mounted".equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
		}
		return result;
	}

	/**
	 * 判断assets文件中是否有资源文件
	 */
	public static boolean existAssets(Context ctx) {
		boolean result = false;
		try {
			AssetManager assetManager = ctx.getAssets();
			try {
				// Asset paths are relative to the assets root, so this lists "<bundle>/html"; an
				// empty array counts as no pages.
				String[] tmp = assetManager.list(getFund123PageDir(ctx));
				result = tmp.length != 0;
			} catch (IOException e) {
				Log.w(LogTag, e.getMessage());
			}
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
		}
		return result;
	}

	/**
	 * 获取本地资源文件路径
	 */
	public static String setHtmlFilePath(Context ctx) {
		// Only the mount state is checked, not whether the pages exist there, so a mounted card
		// wins even if its html directory is empty.
		if (existSDcard()) {
			return "file://" + SDCardRoot + getFund123PageDir(ctx) + File.separator;
		} else if (existAssets(ctx)) {
			return "file:///android_asset/" + getFund123PageDir(ctx) + File.separator;
		} else {
			// A marker string rather than null, so callers get a non-null value that is not a
			// usable URL.
			return "android_asset_html_not_exist";
		}
	}
}

/*
 * Copies bundled Android assets into the SDK base directory on storage, driven by a JSON manifest
 * named version.android.manifest under a given asset root. The root path gets forward slashes and
 * a trailing slash. The manifest is parsed with Gson into a VersionManifestBean. Each listed
 * FileMD5Bean path, plus the manifest itself, is streamed from assets to a file resolved by
 * getAbsoluteFile. getAssetVersionManifest reads the same manifest and returns it without copying
 * anything.
 */
package com.lanvatra.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.lanvatra.sdk.common.CommonFileUtil;
import com.lanvatra.sdk.data.bean.FileMD5Bean;
import com.lanvatra.sdk.data.bean.VersionManifestBean;
import com.google.myjson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class AssetsUtils {
	private static String LogTag = AssetsUtils.class.getName();

	private static final int BUFFER_SIZE = 8192;
	private static final String MANIFEST_FILE_NAME = "version.android.manifest";

	public static void copyFund123AssetsToSDCard(Context context,String assetsRootPath) throws IOException {
		AssetManager am = context.getAssets();
		
		String path = assetsRootPath;
		String fund123Path = CommonFileUtil.getBaseDir(context);
		Log.d(LogTag, "fund123 assets path:" + fund123Path);

		// Example: "web" or "web\" both become "web/", so the manifest is opened as
		// "web/version.android.manifest". An empty root stays empty, which looks the files up at
		// the top of assets.
		path = FileUtil.formatPath(path);
		if (path.length() != 0 && !path.endsWith("/")) {
			path = path + "/";
		}
		
		String manifestRelativePath = path + MANIFEST_FILE_NAME;

		// The manifest stream stays open for the whole copy loop and is closed by the outer
		// finally, even when a later file fails.
		InputStream in = am.open(manifestRelativePath);
		try {
		Reader reader = new InputStreamReader(in, "UTF-8");

		final Gson gson = new Gson();
		final VersionManifestBean versionManifestBean = gson.fromJson(reader,
				VersionManifestBean.class);

		// 加入manifest文件本身
		List<FileMD5Bean> fileList = versionManifestBean.FileMD5List;
		// The manifest is appended to the parsed list in place as an entry with only Path set, so
		// it is copied after every listed file.
		FileMD5Bean versionFileBean = new FileMD5Bean();

		versionFileBean.Path = MANIFEST_FILE_NAME;
		fileList.add(versionFileBean);

		// An IOException from opening an asset or writing a file ends the whole loop; files
		// already copied stay on disk.
		for (FileMD5Bean fileMD5Bean : fileList) {
			byte[] buf = new byte[BUFFER_SIZE];
			String filePath = path + fileMD5Bean.Path;
			InputStream is = new BufferedInputStream(am.open(filePath,
					AssetManager.ACCESS_BUFFER));
			try {
				// getAbsoluteFile creates missing parent directories first. FileOutputStream
				// replaces any existing file's contents.
				OutputStream os = new BufferedOutputStream(new FileOutputStream(
						getAbsoluteFile(fund123Path, fileMD5Bean.Path)));
				try {
					int readLen;
					while ((readLen = is.read(buf, 0, BUFFER_SIZE)) != -1) {
						os.write(buf, 0, readLen);
					}
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
		}
		} finally {
			in.close();
		}
	}
	
	/**
	 * Resolves a slash-separated relative path under baseDir and creates the intermediate
	 * directories. Each segment's ISO-8859-1 bytes are re-read as GB2312, and the segment is kept
	 * as is if a charset is unsupported. Example: "img/a/b.png" under "/data/x" makes
	 * /data/x/img/a if needed and returns /data/x/img/a/b.png. A name without a slash skips both
	 * the re-reading and directory creation.
	 */
	private static File getAbsoluteFile(String baseDir, String relativeFileName) {
		String[] dirs = relativeFileName.split("/");
		File ret = new File(baseDir);
		File result;
		if (dirs.length > 1) {
			String substr = null;
			for (int i = 0; i < dirs.length - 1; i++) {
				substr = dirs[i];
				try {
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ret = new File(ret, substr);

			}
			if (!ret.exists())
				ret.mkdirs();

			substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = new File(ret, substr);

		} else {
			result = new File(baseDir, relativeFileName);

		}
		return result;

	}
	
	/**
	 * Uses the same path normalisation as copyFund123AssetsToSDCard, and closes the reader in
	 * finally even when Gson throws.
	 */
	public static VersionManifestBean getAssetVersionManifest(Context context,String assetsRootPath) throws IOException {

		String path = assetsRootPath;
		path = FileUtil.formatPath(path);
		if (path.length() != 0 && !path.endsWith("/")) {
			path = path + "/";
		}
		String filePath = path + MANIFEST_FILE_NAME;

		AssetManager am = context.getAssets();
		InputStreamReader reader = new InputStreamReader(
				am.open(filePath, AssetManager.ACCESS_BUFFER),
				"UTF-8");
		final Gson gson = new Gson();
		try {
			final VersionManifestBean versionManifestBean = gson.fromJson(reader,
					VersionManifestBean.class);
			return versionManifestBean;
		} finally {
			reader.close();
		}
	}

}

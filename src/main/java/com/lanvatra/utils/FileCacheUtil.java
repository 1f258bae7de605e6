/*
 * Writes any object as a UTF-8 JSON file under the app's files directory and reads it back into a
 * given class with Gson, one file per category and key. Both methods catch every exception, report
 * failure as false or null, and close their stream.
 */
package com.lanvatra.utils;

import com.google.gson.Gson;
import com.lanvatra.smb4.SmbApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URLEncoder;

/**
 * 以 JSON 文件缓存对象：应用 files 目录下 filecache/分类/键（键经 URL 编码作文件名）。
 */
public class FileCacheUtil {

	private static File getFile(String category, String key) throws Exception {
		File dir = new File(SmbApplication.getInstance().getFilesDir(), "filecache/" + category);
		// A null key becomes the text "null", and URL encoding turns keys containing slashes or
		// other special characters into a single file name.
		return new File(dir, URLEncoder.encode(String.valueOf(key), "UTF-8"));
	}

	/**
	 * 写入失败只返回 false，不抛出异常
	 */
	public static boolean writeDataCache(String category, String key, Object data) {
		Writer writer = null;
		try {
			File file = getFile(category, key);
			// The result is ignored: if the directory cannot be made, opening the stream fails and
			// false is returned.
			file.getParentFile().mkdirs();
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			new Gson().toJson(data, writer);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(writer);
		}
	}

	/**
	 * 没有缓存或读取、解析失败时返回 null
	 */
	public static <T> T readDataCache(String category, String key, Class<T> clazz) {
		Reader reader = null;
		try {
			File file = getFile(category, key);
			if (!file.isFile())
				return null;
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			return new Gson().fromJson(reader, clazz);
		} catch (Exception e) {
			return null;
		} finally {
			close(reader);
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
			// nothing
		}
	}
}

/*
 * Turns query strings into parameter maps and splits URLs at '?'. Each value is URL-decoded, then
 * stored OAuth-encoded by addValueToMap, so every non-empty value in the map is already encoded
 * for signing.
 */
package com.lanvatra.sdk.common;

import android.util.Log;

import com.lanvatra.sdk.oauth.BaseString;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 通用字符串处理
 * 
 */

public class CommonStringUtil {
	public final static String LogTag = CommonStringUtil.class.getName();

	/**
	 * 将字符串转换成Map,并UTF-8解码
	 * 
	 * @param addMap
	 *            添加到什么map里面
	 * @param data
	 *            map解析字符串
	 * 
	 */
	public static void changeStrToMap(Map<String, String> addMap, String data) {
		try {
			String[] params = data.split("&");
			for (int i = 0; i < params.length; i++) {
				// Limit 2 keeps later '=' in the value: "a=b=c" gives key "a", value "b=c"; a pair
				// with no '=' is stored with an empty value.
				String[] p = params[i].split("=", 2);
				if (p.length >= 2) {
					try {
						// Decoding first and then re-encoding means "a%20b" becomes "a b" and is
						// stored in OAuth encoding.
						addValueToMap(addMap, p[0], URLDecoder.decode(p[1], "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.w(LogTag, e.getMessage());
					}
				} else {
					addValueToMap(addMap, p[0], "");
				}
			}
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
		}
	}

	/**
	 * UTF-8编码，并添加到map中
	 * 
	 * @param addMap
	 *            添加到的map
	 * 
	 */
	public static void addValueToMap(Map<String, String> addMap, String key, String value) {
		try {
			// Empty values skip encoding; a null value throws inside the try, is logged, and the
			// key is not added.
			if (!value.equals("")) {
				addMap.put(key, BaseString.oauthURLEncode(value, "UTF-8"));
			} else {
				addMap.put(key, "");
			}
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
		}
	}

	/**
	 * 将“？”之后，也就是请求参数截取出来
	 * 
	 * @param url
	 *            原始url
	 */
	public static String getStrFromUrl(String url) {
		try {
			String back = "";
			if (url.contains("?")) {
				// The regex-escaped split keeps only the second segment: "u?x?y" gives "x", and
				// "u?" throws index-out-of-range, so the result is "".
				String[] tmp = url.split("\\?");
				back = tmp[1];
			}
			return back;
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
			return "";
		}
	}

	/**
	 * 将“？”之前的Url,也就是真实地址截取出来
	 * 
	 * @param url
	 *            原始url
	 */
	public static String getUrlFromUrl(String url) {
		// No try here, so a null url throws; "?x" gives "".
		if (url.contains("?")) {
			String[] tmp = url.split("\\?");
			url = tmp[0];
		}
		return url;
	}
}

/*
 * String helpers that parse query-style text into maps, split a URI at "?", and convert strings to
 * a boolean or a double; parse failures are swallowed and a default is returned.
 */
package com.seltadex.sdk.utils;

import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串相关
 */
public class SeltadexSdkStringUtil {
	private static final String LogTag = SeltadexSdkStringUtil.class.getName();

	/**
	 * 将形如a=b&c=d&e=&f的字符串转化为map
	 * 
	 * @param content
	 * @return
	 */
	public static Map<String, String> transformStrToMap(String content) {
		HashMap<String, String> outDataMap = new HashMap<String, String>();
        try{
        	// Each "&" piece is split on "=": "a=b%20c" maps a to "b c", while "e=" and "f" both
        	// map to "". A value that contains "=" is cut at it, a later duplicate key overwrites
        	// an earlier one, and empty content yields one entry with key "". Any other exception,
        	// such as null content, is logged and the map built so far is returned.
        	String[] kvs = content.split("&");
        	for (int i = 0; i < kvs.length; i++) {
        		String []kv = kvs[i].split("=");
                if(kv.length >= 2)
                {
                	try{
                		// If URL decoding fails, the error is logged and that key is left out.
                		outDataMap.put(kv[0], URLDecoder.decode(kv[1],"utf-8"));
                	}catch (Exception e) {
                		SeltadexSdkLogger.getInstance().log(
                                android.util.Log.WARN, LogTag, e.toString());
					}
                	
                }
                else
                {
                	outDataMap.put(kv[0], "");
                }
                
        	}
        }catch (Exception e) {
        	SeltadexSdkLogger.getInstance().log(
                    android.util.Log.WARN, LogTag, e.toString());
		}
        return outDataMap;
	}
	/**
	 * 将形如a=b&c=d&e=&f的字符串转化为map
	 * 
	 * @param content
	 * @param outDataMap 出参map
	 */
	public static void transformStrToMap(String content,Map<String, String> outDataMap) {
        try{
        	// Parses exactly like the map-returning overload, but writes into the caller's map,
        	// replacing any existing keys of the same name.
        	String[] kvs = content.split("&");
        	for (int i = 0; i < kvs.length; i++) {
        		String []kv = kvs[i].split("=");
                if(kv.length >= 2)
                {
                	try{
                		outDataMap.put(kv[0], URLDecoder.decode(kv[1],"utf-8"));
                	}catch (Exception e) {
                		SeltadexSdkLogger.getInstance().log(
                                android.util.Log.WARN, LogTag, e.toString());
					}
                	
                }
                else
                {
                	outDataMap.put(kv[0], "");
                }
                
        	}
        }catch (Exception e) {
        	SeltadexSdkLogger.getInstance().log(
                    android.util.Log.WARN, LogTag, e.toString());
		}
	}

	/** 从uri字符串中取出uri，例如：abc?defg=123，返回abc */
	public static String getURI(String uriStr) {
		// Returns the text before the first "?"; for "?x=1" that is the empty string.
		if (uriStr.contains("?"))
			return uriStr.split("\\?")[0];
		return uriStr;
	}

	/** 从uri字符串中取出参数部分，例如：abc?defg=123，返回defg=123 */
	public static String getQueryString(String uriStr) {
		// Limit -1 keeps trailing empty parts, so "abc?" returns "" rather than failing on index
		// 1; "a?b?c" returns only "b".
		if (uriStr.contains("?"))
			return uriStr.split("\\?", -1)[1];
		return "";
	}

	public static Boolean toBoolean(String v) {
		boolean b = false;
		try {
			// parseBoolean does not throw: it is true only for "true" in any letter case, and null
			// gives false.
			b = Boolean.parseBoolean(v);
		} catch (Exception ex) {

		}
		return b;
	}

	public static double toDouble(String v, double defVal) {
		double d = defVal;
		try {
			d = Double.parseDouble(v);
		} catch (Exception ex) {

		}
		return d;
	}
}

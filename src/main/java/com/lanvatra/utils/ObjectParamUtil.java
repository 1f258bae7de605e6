package com.lanvatra.utils;

import com.lanvatra.annotations.DataContentTag;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把对象中带 @DataContentTag 的公有字段转成请求参数：键为标签值，值为 String.valueOf(字段值)，
 * 值为 null 的字段不输出，未加标签的字段不输出。
 */
public class ObjectParamUtil {

	/**
	 * 按字段声明顺序输出；obj 为 null 时返回空 Map
	 */
	public static Map<String, String> convertToMap(Object obj) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (obj == null)
			return map;
		for (Field field : obj.getClass().getFields()) {
			DataContentTag tag = field.getAnnotation(DataContentTag.class);
			if (tag == null)
				continue;
			try {
				Object value = field.get(obj);
				if (value != null)
					map.put(tag.value(), String.valueOf(value));
			} catch (IllegalAccessException e) {
				// public fields are always readable
			}
		}
		return map;
	}

	/**
	 * 生成 "k1=v1&k2=v2" 形式的查询串，值按 UTF-8 做 URL 编码
	 */
	public static String convertToContent(Object obj) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : convertToMap(obj).entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
		}
		return sb.toString();
	}

	/**
	 * 把 "k1=v1,k2=v2" 形式的串（separator 为 ","）拆入 map；不含 "=" 的项忽略，键和值去掉首尾空白
	 */
	public static void transformStringToMap(String str, Map<String, String> map, String separator) {
		if (str == null)
			return;
		for (String item : str.split(java.util.regex.Pattern.quote(separator))) {
			int i = item.indexOf('=');
			if (i > 0)
				map.put(item.substring(0, i).trim(), item.substring(i + 1).trim());
		}
	}
}

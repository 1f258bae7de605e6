/*
 * Flattens a parameter object into an ordered name-to-string map. That map is then rendered as a
 * URL-encoded query (toContent) or as the payment plugin's request XML (toChinaPayReqXml). Both
 * renderers go through toMap, so the same tag and null rules hold for each.
 */
package com.seltadex.sdk.utils;

import com.lanvatra.annotations.DataContentTag;
import com.seltadex.sdk.annotation.SeltadexSdkDataContentTag;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把参数对象转成请求参数。参数对象为 Map，或其公有字段带 SeltadexSdkDataContentTag
 * （或应用的 DataContentTag）标签，标签值为参数名；值为 null 的参数不输出。
 */
@SuppressWarnings("deprecation")
public final class SeltadexSdkObjectParamUtil {

	private SeltadexSdkObjectParamUtil() {
	}

	/**
	 * @return 参数名到 String.valueOf(值) 的Map；obj 为 null 时为空
	 */
	public static Map<String, String> toMap(Object obj) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Map input keeps its own iteration order; entries with a null key or null value are
		// dropped.
		if (obj instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					map.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
		} else if (obj != null) {
			// getFields returns public fields, inherited ones too, in no guaranteed order, so the
			// output order for objects is not fixed.
			for (Field field : obj.getClass().getFields()) {
				SeltadexSdkDataContentTag tag = field.getAnnotation(SeltadexSdkDataContentTag.class);
				DataContentTag appTag = field.getAnnotation(DataContentTag.class);
				// The SDK tag wins when a field has both tags, and a field with neither is skipped
				// without being read. For example, PageIndex=1, PageSize=10 and FundCode=null give
				// {pageIndex=1, pageSize=10}.
				String name = tag != null ? tag.value() : appTag != null ? appTag.value() : null;
				try {
					Object value = name == null ? null : field.get(obj);
					if (value != null) {
						map.put(name, String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					// public fields are readable
				}
			}
		}
		return map;
	}

	/**
	 * @return "k1=v1&k2=v2"，值按UTF-8做URL编码
	 */
	public static String toContent(Object obj) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : toMap(obj).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Only values are encoded, not keys; URLEncoder turns "a b&c" into "a+b%26c".
			sb.append(e.getKey()).append('=').append(urlEncode(e.getValue()));
		}
		return sb.toString();
	}

	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 银联支付插件的下单请求XML（LanchPay.Req），每个参数一个同名元素
	 */
	public static String toChinaPayReqXml(Object param) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<upomp application=\"LanchPay.Req\" version=\"1.0.0\">");
		for (Map.Entry<String, String> e : toMap(param).entrySet()) {
			// Element names are the tag names as written; only values are escaped.
			sb.append('<').append(e.getKey()).append('>').append(xmlEscape(e.getValue()))
					.append("</").append(e.getKey()).append('>');
		}
		return sb.append("</upomp>").toString();
	}

	private static String xmlEscape(String s) {
		// "&" is replaced first so the entities added after it are not escaped twice: "<a&b>"
		// becomes "&lt;a&amp;b&gt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

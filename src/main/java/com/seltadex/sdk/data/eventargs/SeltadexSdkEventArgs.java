/*
 * Event arguments form a sorted String map with a notification tag kept beside the entries;
 * getExtra decodes the JSON stored under the EXTRA key into a new map on each call.
 */
package com.seltadex.sdk.data.eventargs;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 交易页面事件的参数：页面传来的键值对本身就是这个Map，可直接作为广播的Map附加数据传递
 */
public class SeltadexSdkEventArgs extends TreeMap<String, String> {

	private static final long serialVersionUID = 1L;

	/** 发起交易时附加参数（SeltadexSdkTradeParamBase.getExtra）的JSON */
	private static final String ExtraKey = "EXTRA";

	/**
	 * The tag is held outside the map, so copying the entries into another map does not carry it
	 * along.
	 */
	private String notificationTag;

	/**
	 * null 得到空参数
	 */
	public SeltadexSdkEventArgs(Map<String, String> eventArgsMap) {
		// TreeMap keys are compared by natural order, so a source map with a null key makes putAll
		// throw NullPointerException.
		if (eventArgsMap != null) {
			putAll(eventArgsMap);
		}
	}

	public String getValue(String key, String defValue) {
		String v = get(key);
		return v == null ? defValue : v;
	}

	/** 页面通知的名称，如 purchaseFundSuccess */
	public String getNotificationTag() {
		return notificationTag;
	}

	public void setNotificationTag(String tag) {
		notificationTag = tag;
	}

	/**
	 * 发起交易时带的附加参数；没有或无法解析时为空Map
	 */
	public Map<String, String> getExtra() {
		Map<String, String> extra = new HashMap<String, String>();
		try {
			// A missing EXTRA key parses as "{}" and gives an empty map; nested values come out in
			// their string form through optString.
			JSONObject json = new JSONObject(getValue(ExtraKey, "{}"));
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				extra.put(k, json.optString(k));
			}
		} catch (Exception e) {
			// Any failure leaves an empty map rather than a partial one.
			extra.clear();
		}
		return extra;
	}
}

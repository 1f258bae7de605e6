/*
 * Base for trade parameter objects. Subclasses add their own fields, and toJsonString serializes
 * the whole object with Gson, including the extra map.
 */
package com.seltadex.sdk.data.param.trade;

import com.google.myjson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易接口基础参数定义
 * 用于子类扩展参数
 * 
 */
public class SeltadexSdkTradeParamBase implements Serializable {

	private Map<String, String> extra = new HashMap<String, String>();

	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public void addExtra(String k, String v) {
		// A null value is stored as "", so the map holds no null values. A repeated key overwrites
		// its earlier value.
		extra.put(k, null == v ? "" : v);
	}
}

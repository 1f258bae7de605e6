/*
 * Turns code strings from trading replies into display names, with one table per Dictionary
 * constant. The constructor fills every table once through define, and lookup only reads them.
 * getInstance builds a single shared instance lazily and does not use its Context.
 */
package com.seltadex.sdk.ext.util;

import android.content.Context;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易数据字典：把接口返回的代码转成中文名称
 */
public final class SeltadexSdkFundTradingDictionary {

	public enum Dictionary {
		/** 基金风险等级 1-5 */
		FundRiskLevel,
		/** 分红方式 */
		BonusType,
	}

	private static SeltadexSdkFundTradingDictionary instance;

	private final EnumMap<Dictionary, Map<String, String>> mDictionaries = new EnumMap<Dictionary, Map<String, String>>(Dictionary.class);

	private SeltadexSdkFundTradingDictionary() {
		define(Dictionary.FundRiskLevel, "1", "低风险", "2", "中低风险", "3", "中风险", "4", "中高风险", "5", "高风险");
		define(Dictionary.BonusType, "0", "红利再投资", "1", "现金分红");
	}

	private void define(Dictionary dict, String... codeNames) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads the arguments as code,name pairs; with an odd count the last element has no
		// partner and is dropped.
		for (int i = 0; i + 1 < codeNames.length; i += 2) {
			map.put(codeNames[i], codeNames[i + 1]);
		}
		mDictionaries.put(dict, map);
	}

	public static synchronized SeltadexSdkFundTradingDictionary getInstance(Context context) {
		if (instance == null) {
			instance = new SeltadexSdkFundTradingDictionary();
		}
		return instance;
	}

	/**
	 * @param code
	 *            代码，数字或字符串均可，如 3 或 "3"
	 * @return 名称；代码为 null 或不在字典中时为空串
	 */
	public String lookup(Dictionary dict, Object code) {
		// Integer 3, "3" and " 3 " all become key "3", while a Double 3.0 becomes "3.0" and
		// misses. get(dict) is non-null only because the constructor defines every constant.
		String name = code == null ? null : mDictionaries.get(dict).get(String.valueOf(code).trim());
		return name == null ? "" : name;
	}
}

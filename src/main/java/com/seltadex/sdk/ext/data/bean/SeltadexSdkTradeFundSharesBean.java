/*
 * Holds the parsed fund-share list. Each Item is one holding with its fund, share type, trade
 * account, dividend method and bank details. The list sits under the "datatable" key that the
 * array reply is wrapped in before parsing.
 */
package com.seltadex.sdk.ext.data.bean;

import com.google.myjson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户持有的基金份额列表（应答为数组，解析前包成 {"datatable": [...]}）
 */
public class SeltadexSdkTradeFundSharesBean {

	@SerializedName("datatable")
	public List<Item> mFundShare = new ArrayList<Item>();

	public static class Item {
		@SerializedName("FundCode")
		public String FundCode;
		@SerializedName("FundName")
		public String FundName;
		@SerializedName("ShareType")
		public String ShareType;
		@SerializedName("TradeAccount")
		public String TradeAccount;
		/** 分红方式，见 SeltadexSdkFundTradingDictionary.Dictionary.BonusType */
		@SerializedName("MelonMethod")
		public String MelonMethod;
		@SerializedName("BankName")
		public String BankName;
		/**
		 * MelonMethod holds the dividend code; pass it to SeltadexSdkFundTradingDictionary.lookup
		 * with BonusType to get its display name.
		 */
		@SerializedName("BankAccount")
		public String BankAccount;
	}
}

/*
 * Maps a JSON reply listing a fund's largest security holdings for one report date. Gson reads it
 * through each field's @SerializedName key into a nested Data object that holds the Item rows.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeyStockPortfolio {
	/**
	 * An int, so it reads as 0 when the key is missing.
	 */
	@SerializedName("errcode")
	public int errcode;

	@SerializedName("errmsg")
	public String errmsg;

	/**
	 * Stays null if the reply has no data key.
	 */
	@SerializedName("data")
	public Data data;

	public static class Data {
		/** 基金代码 */
		@SerializedName("fundcode")
		public String fundCode;

		/** 相关代码 */
		@SerializedName("relatedcode")
		public String relatedCode;

		/** 报告日期 */
		@SerializedName("report_date")
		public String reportDate;

		/**
		 * Each Item stores sharesHolding as an Integer, so a holding above 2147483647 or a
		 * fractional count makes Gson fail the whole parse.
		 */
		@SerializedName("items")
		public List<Item> items;
	}

	/** 重仓持股 */
	public static class Item {
		/** 证券类型 */
		@SerializedName("category")
		public String category;

		/** 行情时间 */
		@SerializedName("hq_time")
		public String hqTime;

		/** 证券名称 */
		@SerializedName("secu_name_abbr")
		public String secuNameAbbr;

		/** 证券代码 */
		@SerializedName("secu_code")
		public String secuCode;

		/** 持有数量 */
		@SerializedName("shares_holding")
		public Integer sharesHolding;

		/** 市值 */
		@SerializedName("market_value")
		public Double marketValue;

		/** 持仓占比 */
		@SerializedName("ratio_in_nv")
		public Double ratioInNv;

		/** 涨跌幅 */
		@SerializedName("percent")
		public Double percent;

		/** 涨跌数 */
		@SerializedName("rise_down")
		public Double riseDown;

		/** 浮动 */
		@SerializedName("value")
		public Double value;
	}
}

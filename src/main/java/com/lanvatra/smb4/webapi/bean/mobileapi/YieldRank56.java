/*
 * Lists a fund's category rankings as rows read by Gson. Each Item names one ranking line and
 * carries a rank string, a grade, yields, and a numeric position out of a peer count.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 同类排名
 */
public class YieldRank56 {

	@SerializedName("fundcode")
	public String fundCode;

	@SerializedName("aliascode")
	public String fundAliasCode;

	@SerializedName("fundnameabbr")
	public String fundNameAbbr;

	@SerializedName("items")
	public List<Item> items;

    /**
     * order and orderCount are primitive ints, so a missing key leaves 0, which cannot be told
     * apart from a 0 the reply actually sent.
     */
    public static class Item {

		/**
		 * 排名行的名称
		 */
		@SerializedName("name")
		public String name;

		/**
		 * 同类基金排名
		 */
		@SerializedName("rank")
		public String rank;

		/**
		 * 等级
		 */
		@SerializedName("degree")
		public Integer degree;

		/**
		 * 收益率
		 */
		@SerializedName("yield")
		public Double yield;

		/**
		 * 该基金的排名
		 */
		@SerializedName("order")
		public int order;

		/**
		 * 同类基金总数
		 */
		@SerializedName("order_count")
		public int orderCount;

		/**
		 * 超过同类基金的收益率
		 */
		@SerializedName("exceed")
		public Double exceed;

	}
}

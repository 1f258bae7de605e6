package com.lanvatra.dataservice.funddata.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tradable fund list response. The items are read from the "datatable" key.
 */
public class MobileAvaiableFundArchiveBean extends MobileFundDataBean {

	/// <summary>
	/// 可交易的公共基金档案列表
	/// </summary>
	@SerializedName("datatable")
	public List<DataItem> data;


	public static class DataItem {

		/// <summary>
		/// 基金代码
		/// </summary>
		@SerializedName("fundcode")
		public String FundCode;
		/// <summary>
		/// 交易代码
		/// </summary>
		@SerializedName("alias_code")
		public String AliasCode;
		/// <summary>
		/// 交易与代码名称
		/// </summary>
		@SerializedName("trade_fund_name")
		public String TradeFundName;
		/// <summary>
		/// 交易代码
		/// </summary>
		@SerializedName("trade_fund_code")
		public String TradeFundCode;
		/// <summary>
		/// 基金名称
		/// </summary>
		@SerializedName("fundname")
		public String FundName;
		/// <summary>
		/// 简称 * 不受主站基金名称调整影响
		/// </summary>
		@SerializedName("fundnameabbr")
		public String FundNameAbbr;
		/// <summary>
		/// 基金分级—级份代码
		/// </summary>
		@SerializedName("share_type")
		public String ShareType;
		/// <summary>
		/// 基金种类 0.基金、1.股票、2。债券、3.定向增发
		/// </summary>
		@SerializedName("fund_type")
		public Integer FundType;
		/// <summary>
		/// 投资类型
		/// </summary>
		@SerializedName("investment_type")
		public Integer InvestmentType;
		/// <summary>
		/// 风险等级
		/// </summary>
		@SerializedName("risk_level")
		public Integer RiskLevel;
		/// <summary>
		/// 是否证监会独立账户证券投资基金（0 表示否，1 表示是）
		/// </summary>
		@SerializedName("is_stf")
		public Integer IsSTF;
		/// <summary>
		/// 是否是货币型基金（0 表示否，1 表示是）
		/// </summary>
		@SerializedName("is_monetary")
		public Integer IsMonetary;
		/// <summary>
		/// 走势
		/// </summary>
		@SerializedName("trend_state")
		public Integer TrendState;
		/// <summary>
		/// 申购
		/// </summary>
		@SerializedName("purchase_state")
		public Integer PurchaseState;
		/// <summary>
		/// 认购
		/// </summary>
		@SerializedName("subscribe_state")
		public Integer SubscribeState;
		/// <summary>
		/// 定投
		/// </summary>
		@SerializedName("aip_state")
		public Integer AipState;
		/// <summary>
		/// 快速赎回
		/// </summary>
		@SerializedName("rapid_redeem")
		public Integer rapidRedeem;
		/// <summary>
		/// 原价费率
		/// </summary>
		@SerializedName("charge_rate_value")
		public Double ChargeRateValue;
		/// <summary>
		/// 申购费率
		/// </summary>
		@SerializedName("sale_charge_rate_value")
		public Double SaleChargeRateValue;
		/// <summary>
		/// 打折费率
		/// </summary>
		@SerializedName("discount")
		public Double Discount;
	}
}

/*
 * Holds one fund's share balances, unpaid income, applied cash, gains and yield, with each public
 * field filled from the JSON key named in its annotation.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

/**
 * 现金宝详情查询
 */
public class TradeCashShareDetailBean extends TradeBaseBean {

	@SerializedName("FundCode")
	public String FundCode;

	@SerializedName("FundName")
	public String FundName;

	/**
	 * Amounts are boxed Double, so any can be null, and unboxing a null one throws
	 * NullPointerException.
	 */
	@SerializedName("RemainShare")
	public Double RemainShare;

	@SerializedName("UsableRemainShare")
	public Double UsableRemainShare;

	@SerializedName("UnpaidIncome")
	public Double UnpaidIncome;

	@SerializedName("ApplySumOfCash")
	public Double ApplySumOfCash;

	@SerializedName("ApplyShareOfCash")
	public Double ApplyShareOfCash;

	@SerializedName("GainsLosses")
	public Double GainsLosses;

	@SerializedName("Yield")
	public Double Yield;

}

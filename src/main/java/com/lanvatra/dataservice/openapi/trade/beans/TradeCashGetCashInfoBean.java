/*
 * Holds an income ratio and its date, kept as a raw String, from the JSON keys Incomeratio and
 * MarketDate.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

/**
 *查询T+0及货币基金的现金宝收益
 *<查询结果>TradeCashGetCashInfoBean </查询结果>
 */

public class TradeCashGetCashInfoBean extends TradeBaseBean {
	@SerializedName("Incomeratio")
	public Double Incomeratio;
	
	@SerializedName("MarketDate")
	public String MarketDate;
}

/*
 * Holds a BigDecimal unpaid income and two date strings, with no SerializedName annotations.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import java.math.BigDecimal;

/**
 * 现金宝首页
 */
public class TradeCurrencyFundgatherBean {
	/**
	 * 已获取未分配收益
	 */
	public BigDecimal TodayUnpayIncome;
	/**
	 * 收益日期
	 */
	public String ProDate;

	public String CurrDate;
}

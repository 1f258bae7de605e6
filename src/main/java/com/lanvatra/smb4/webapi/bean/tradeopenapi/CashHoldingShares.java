/*
 * Holds one fund holding as Gson decodes it: codes and name, market value, shares, cost, daily and
 * cumulative income with rates, net value data and status flags. Every value is copied from its
 * key except netValueDate. No key fills that field; getNetValueDate derives it from the
 * NetValueDay string through DateHelper on first use and then caches it. Numeric and flag fields
 * are primitive, so absent keys read as 0 or false.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.lanvatra.common.DateHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class CashHoldingShares implements Serializable {
	private static final long serialVersionUID = 9144881309138297584L;

	@SerializedName("FundCode")
	private String fundCode;

	@SerializedName("TradeFundCode")
	private String tradeFundCode;

	@SerializedName("FundSimpleName")
	private String fundName;

	@SerializedName("FundType")
	private int fundType;

	/**
	 * The TodayHoldCityValue key lands in marketValue, so searching for the Java name will not
	 * find the payload key.
	 */
	@SerializedName("TodayHoldCityValue")
	private double marketValue;

	// 持有份额
	@SerializedName("TotalShare")
	private double shares;

	// 本金
	@SerializedName("HoldCost")
	private double principal;

	@SerializedName("TodayHoldIncome")
	private double todayProfit;

	@SerializedName("TodayHoldIncomeRate")
	private double todayProfitRate;

	/**
	 * HoldTotalIncome fills totalHoldProfit, while TotalIncome fills totalProfit below.
	 * setTotalHoldProfit takes a parameter named totalProfit but writes this field, not
	 * totalProfit.
	 */
	@SerializedName("HoldTotalIncome")
	private double totalHoldProfit;

	@SerializedName("TotalIncome")
	private double totalProfit;

	@SerializedName("HoldTotalIncomeRate")
	private double totalHoldProfitRate;

	@SerializedName("NetValue")
	private double netValue;

	@SerializedName("NetValueDay")
	private String netValueDay;
	private Date netValueDate;

	// 比昨日＋0.0026 表示比昨日上涨了0.0026
	@SerializedName("NetValuePercent")
	private double netValueRate;

	@SerializedName("IfSharesSplit")
	private boolean hasSharesSplit;

	@SerializedName("DealDate")
	private String dealDate;

	@SerializedName("IfHasUnConfirm")
	private boolean hasUnConfirm;

	@SerializedName("IfHasBonus")
	private boolean hasDividend;

	@SerializedName("UnpayIncome")
	private double unpayIncome;

	public double getUnpayIncome() {
		return unpayIncome;
	}

	public void setUnpayIncome(double unpayIncome) {
		this.unpayIncome = unpayIncome;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getTradeFundCode() {
		return tradeFundCode;
	}

	public void setTradeFundCode(String tradeFundCode) {
		this.tradeFundCode = tradeFundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public int getFundType() {
		return fundType;
	}

	public void setFundType(int fundType) {
		this.fundType = fundType;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public double getShares() {
		return shares;
	}

	public void setShares(double shares) {
		this.shares = shares;
	}

	public double getPrincipal() {
		return principal;
	}

	public void setPrincipal(double principal) {
		this.principal = principal;
	}

	public double getTodayProfit() {
		return todayProfit;
	}

	public void setTodayProfit(double todayProfit) {
		this.todayProfit = todayProfit;
	}

	public double getTodayProfitRate() {
		return todayProfitRate;
	}

	public void setTodayProfitRate(double todayProfitRatio) {
		this.todayProfitRate = todayProfitRatio;
	}

	public double getTotalHoldProfit() {
		return totalHoldProfit;
	}

	public void setTotalHoldProfit(double totalProfit) {
		this.totalHoldProfit = totalProfit;
	}

	public double getTotalHoldProfitRate() {
		return totalHoldProfitRate;
	}

	public void setTotalHoldProfitRate(double totalProfitRatio) {
		this.totalHoldProfitRate = totalProfitRatio;
	}

	public double getNetValue() {
		return netValue;
	}

	public void setNetValue(double netValue) {
		this.netValue = netValue;
	}

	public double getNetValueRate() {
		return netValueRate;
	}

	public void setNetValueRate(double netValueRate) {
		this.netValueRate = netValueRate;
	}

	public Date getNetValueDate() {
		// Parses netValueDay only while no date is cached. If DateHelper returns null, the epoch
		// Date(0) is returned but not stored, so the next call parses again. A parsed date is
		// stored and returned on every later call.
		if (netValueDate == null) {
			netValueDate = DateHelper.getInstance().getDate(netValueDay);
			if (netValueDate == null)
				return new Date(0);
		}
		return netValueDate;
	}

	/**
	 * Returns the raw string, which stays as received even after getNetValueDate has parsed it.
	 */
	public String getNetValueDay() {
		return netValueDay;
	}

	public boolean isHasSharesSplit() {
		return hasSharesSplit;
	}

	public void setHasSharesSplit(boolean hasSharesSplit) {
		this.hasSharesSplit = hasSharesSplit;
	}

	public String getDealDate() {
		return dealDate;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

	/**
	 * Replacing the string does not clear a netValueDate that is already cached. Only
	 * setNetValueDate(null) makes getNetValueDate parse the new string.
	 */
	public void setNetValueDay(String netValueDay) {
		this.netValueDay = netValueDay;
	}

	public boolean isHasDividend() {
		return hasDividend;
	}

	public void setHasDividend(boolean hasDividend) {
		this.hasDividend = hasDividend;
	}

	public boolean isHasUnConfirm() {
		return hasUnConfirm;
	}

	public void setHasUnConfirm(boolean hasUnConfirm) {
		this.hasUnConfirm = hasUnConfirm;
	}

	public double getTotalProfit() {
		return totalProfit;
	}

	public void setTotalProfit(double totalProfit) {
		this.totalProfit = totalProfit;
	}

	/**
	 * Sets the cache directly: getNetValueDate returns a non-null date as is, and null makes the
	 * next call parse netValueDay again.
	 */
	public void setNetValueDate(Date netValueDate) {
		this.netValueDate = netValueDate;
	}

}

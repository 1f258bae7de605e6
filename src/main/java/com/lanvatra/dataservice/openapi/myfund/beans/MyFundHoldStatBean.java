/*
 * Holds investment statistics that Gson reads from capitalized JSON keys into private fields,
 * exposed through plain getters and setters. Every field is a wrapper type, so a key missing from
 * the response leaves its field null and unboxing a getter result into int or double then throws
 * NullPointerException. The class is Serializable through MyFundBaseBean but declares no
 * serialVersionUID, so the JVM derives one from the class shape and adding or removing a field
 * changes it.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 投资统计数据
 * 
 */
public class MyFundHoldStatBean extends MyFundBaseBean {

	/**
	 * Dates stay as the strings received; nothing here parses or compares them.
	 */
	@SerializedName("SystemDay")
	private String systemDay;

	@SerializedName("CurrDay")
	private String currDay;

	/**
	 * Two separate counts from the response; neither is derived from the other here.
	 */
	@SerializedName("TotalHoldGatherNum")
	private Integer totalHoldGatherNum;

	@SerializedName("HadNetValueHoldGatherNum")
	private Integer hadNetValueHoldGatherNum;

	@SerializedName("HoldCost")
	private Double holdCost;

	/**
	 * The JSON key "CityValue" fills the field named marketValue, so code must use getMarketValue
	 * and any key change goes in the annotation.
	 */
	@SerializedName("CityValue")
	private Double marketValue;

	@SerializedName("TodayIncome")
	private Double todayIncome;

	/**
	 * Rates are stored exactly as sent, with no scaling applied.
	 */
	@SerializedName("TodayIncomeRate")
	private Double todayIncomeRate;

	@SerializedName("HoldIncome")
	private Double holdIncome;

	@SerializedName("HoldIncomeRate")
	private Double holdIncomeRate;

	public String getSystemDay() {
		return systemDay;
	}

	public void setSystemDay(String systemDay) {
		this.systemDay = systemDay;
	}

	public String getCurrDay() {
		return currDay;
	}

	public void setCurrDay(String currDay) {
		this.currDay = currDay;
	}

	public Integer getTotalHoldGatherNum() {
		return totalHoldGatherNum;
	}

	public void setTotalHoldGatherNum(Integer totalHoldGatherNum) {
		this.totalHoldGatherNum = totalHoldGatherNum;
	}

	public Integer getHadNetValueHoldGatherNum() {
		return hadNetValueHoldGatherNum;
	}

	public void setHadNetValueHoldGatherNum(Integer hadNetValueHoldGatherNum) {
		this.hadNetValueHoldGatherNum = hadNetValueHoldGatherNum;
	}

	public Double getHoldCost() {
		return holdCost;
	}

	public void setHoldCost(Double holdCost) {
		this.holdCost = holdCost;
	}

	public Double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(Double marketValue) {
		this.marketValue = marketValue;
	}

	public Double getTodayIncome() {
		return todayIncome;
	}

	public void setTodayIncome(Double todayIncome) {
		this.todayIncome = todayIncome;
	}

	public Double getTodayIncomeRate() {
		return todayIncomeRate;
	}

	public void setTodayIncomeRate(Double todayIncomeRate) {
		this.todayIncomeRate = todayIncomeRate;
	}

	public Double getHoldIncome() {
		return holdIncome;
	}

	public void setHoldIncome(Double holdIncome) {
		this.holdIncome = holdIncome;
	}

	public Double getHoldIncomeRate() {
		return holdIncomeRate;
	}

	public void setHoldIncomeRate(Double holdIncomeRate) {
		this.holdIncomeRate = holdIncomeRate;
	}

}

/*
 * One fund's holding row, filled by Gson from keys that match the field names, with the
 * annotations repeating those names. Most fields are wrapper types and stay null when a key is
 * absent, while the two booleans and UnpayIncome are primitives that fall back to false or 0.0.
 * Access goes through getters and setters, with is- getters for the boolean fields.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import com.google.gson.annotations.SerializedName;

public class MyFundRealFundGatherBean extends MyFundBaseBean {
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable after fields are added;
	 * changing it makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = -7325163924220000416L;

	/**
	 * The annotation fixes the wire key, so renaming the Java field alone does not change which
	 * JSON key fills it.
	 */
	@SerializedName("DealDate")
	private String DealDate;

	@SerializedName("FundCode")
	private String FundCode;

	/**
	 * Kept apart from FundCode; the two codes are stored independently and never copied into each
	 * other.
	 */
	@SerializedName("TradeFundCode")
	private String TradeFundCode;

	@SerializedName("FundSimpleName")
	private String FundSimpleName;

	@SerializedName("FundType")
	private Integer FundType;

	/**
	 * Status and StatusToCN arrive as two separate strings; nothing in this class derives one from
	 * the other.
	 */
	@SerializedName("Status")
	private String Status;

	@SerializedName("StatusToCN")
	private String StatusToCN;

	/**
	 * Uses the same "CityValue" wording that MyFundHoldStatBean maps to marketValue.
	 */
	@SerializedName("TodayHoldCityValue")
	private Double TodayHoldCityValue;

	@SerializedName("TotalShare")
	private Double TotalShare;

	@SerializedName("HoldCost")
	private Double HoldCost;

	@SerializedName("NetValue")
	private Double NetValue;

	@SerializedName("TodayHoldIncome")
	private Double TodayHoldIncome;

	@SerializedName("TodayHoldIncomeRate")
	private Double TodayHoldIncomeRate;

	/**
	 * HoldTotalIncome, TotalIncome and HoldTotalIncomeRate are three separate response keys; none
	 * is computed from another here.
	 */
	@SerializedName("HoldTotalIncome")
	private Double HoldTotalIncome;

	@SerializedName("TotalIncome")
	private Double TotalIncome;

	@SerializedName("HoldTotalIncomeRate")
	private Double HoldTotalIncomeRate;

	@SerializedName("NetValuePercent")
	private Double NetValuePercent;

	@SerializedName("NetValueDay")
	private String NetValueDay;

	/**
	 * A primitive boolean cannot tell a missing key from an explicit false, because both leave it
	 * false.
	 */
	@SerializedName("IfHasBonus")
	private boolean IfHasBonus;

	@SerializedName("IfHasUnConfirm")
	private boolean IfHasUnConfirm;

	/**
	 * Wrapper type, so an absent "RemainBonus" stays null, while UnpayIncome below becomes 0.0.
	 */
	@SerializedName("RemainBonus")
	private Double RemainBonus;

	/**
	 * A primitive double, so a missing "UnpayIncome" reads as 0.0 and callers cannot tell it from
	 * a real zero.
	 */
	@SerializedName("UnpayIncome")
	private double UnpayIncome;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getStatusToCN() {
		return StatusToCN;
	}

	public void setStatusToCN(String statusToCN) {
		StatusToCN = statusToCN;
	}

	/**
	 * Returns a primitive, so unlike the Double getters it never yields null.
	 */
	public double getUnpayIncome() {
		return UnpayIncome;
	}

	public void setUnpayIncome(double unpayIncome) {
		UnpayIncome = unpayIncome;
	}

	public String getDealDate() {
		return DealDate;
	}

	public void setDealDate(String dealDate) {
		DealDate = dealDate;
	}

	public String getFundCode() {
		return FundCode;
	}

	public void setFundCode(String fundCode) {
		this.FundCode = fundCode;
	}

	public String getTradeFundCode() {
		return TradeFundCode;
	}

	public void setTradeFundCode(String tradeFundCode) {
		this.TradeFundCode = tradeFundCode;
	}

	public String getFundSimpleName() {
		return FundSimpleName;
	}

	public void setFundSimpleName(String fundSimpleName) {
		FundSimpleName = fundSimpleName;
	}

	public Integer getFundType() {
		return FundType;
	}

	public void setFundType(Integer fundType) {
		FundType = fundType;
	}

	/**
	 * Returns the boxed value as stored; assigning it to a double when the key was absent throws
	 * NullPointerException.
	 */
	public Double getTodayHoldCityValue() {
		return TodayHoldCityValue;
	}

	public void setTodayHoldCityValue(Double todayHoldCityValue) {
		TodayHoldCityValue = todayHoldCityValue;
	}

	public Double getTotalShare() {
		return TotalShare;
	}

	public void setTotalShare(Double totalShare) {
		TotalShare = totalShare;
	}

	public Double getHoldCost() {
		return HoldCost;
	}

	public void setHoldCost(Double holdCost) {
		HoldCost = holdCost;
	}

	public Double getNetValue() {
		return NetValue;
	}

	public void setNetValue(Double netValue) {
		NetValue = netValue;
	}

	public Double getTodayHoldIncome() {
		return TodayHoldIncome;
	}

	public void setTodayHoldIncome(Double todayHoldIncome) {
		TodayHoldIncome = todayHoldIncome;
	}

	public Double getTodayHoldIncomeRate() {
		return TodayHoldIncomeRate;
	}

	public void setTodayHoldIncomeRate(Double todayHoldIncomeRate) {
		TodayHoldIncomeRate = todayHoldIncomeRate;
	}

	public Double getHoldTotalIncome() {
		return HoldTotalIncome;
	}

	public void setHoldTotalIncome(Double holdTotalIncome) {
		HoldTotalIncome = holdTotalIncome;
	}

	public Double getTotalIncome() {
		return TotalIncome;
	}

	public void setTotalIncome(Double totalIncome) {
		TotalIncome = totalIncome;
	}

	public Double getHoldTotalIncomeRate() {
		return HoldTotalIncomeRate;
	}

	public void setHoldTotalIncomeRate(Double holdTotalIncomeRate) {
		HoldTotalIncomeRate = holdTotalIncomeRate;
	}

	public Double getNetValuePercent() {
		return NetValuePercent;
	}

	public void setNetValuePercent(Double netValuePercent) {
		NetValuePercent = netValuePercent;
	}

	public String getNetValueDay() {
		return NetValueDay;
	}

	public void setNetValueDay(String netValueDay) {
		NetValueDay = netValueDay;
	}

	/**
	 * Named with the is- prefix on the field IfHasBonus, giving isIfHasBonus for bean-style
	 * property access.
	 */
	public boolean isIfHasBonus() {
		return IfHasBonus;
	}

	public void setIfHasBonus(boolean ifHasBonus) {
		IfHasBonus = ifHasBonus;
	}

	public boolean isIfHasUnConfirm() {
		return IfHasUnConfirm;
	}

	public void setIfHasUnConfirm(boolean ifHasUnConfirm) {
		IfHasUnConfirm = ifHasUnConfirm;
	}

	public Double getRemainBonus() {
		return RemainBonus;
	}

	public void setRemainBonus(Double remainBonus) {
		RemainBonus = remainBonus;
	}

}

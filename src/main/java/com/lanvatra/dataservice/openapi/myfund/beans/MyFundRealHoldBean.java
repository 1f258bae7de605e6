/*
 * Summary of held funds returned by MyFundGetRealHoldDataService. No field carries SerializedName,
 * so Gson uses the capitalized field names as the JSON keys, and renaming a field stops it from
 * being filled.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

public class MyFundRealHoldBean extends MyFundBaseBean {

	/**
	 * All seven fields are wrappers, so any key missing from the response leaves its field null.
	 */
	private Integer Total;
	private Double HoldCityValue;
	private Double HoldIncome;
	private Double TodayIncome;
	/**
	 * HoldBonus is filled only from the key "HoldBonus", matching its field name exactly,
	 * including case.
	 */
	private Double HoldBonus;
	private Double HoldIncomeRate;
	private Double TodayIncomeRate;

	public Integer getTotal() {
		return Total;
	}

	public void setTotal(Integer total) {
		Total = total;
	}

	public Double getHoldCityValue() {
		return HoldCityValue;
	}

	public void setHoldCityValue(Double holdCityValue) {
		HoldCityValue = holdCityValue;
	}

	public Double getHoldIncome() {
		return HoldIncome;
	}

	public void setHoldIncome(Double holdIncome) {
		HoldIncome = holdIncome;
	}

	public Double getTodayIncome() {
		return TodayIncome;
	}

	public void setTodayIncome(Double todayIncome) {
		TodayIncome = todayIncome;
	}

	public Double getHoldBonus() {
		return HoldBonus;
	}

	public void setHoldBonus(Double holdBonus) {
		HoldBonus = holdBonus;
	}

	public Double getHoldIncomeRate() {
		return HoldIncomeRate;
	}

	public void setHoldIncomeRate(Double holdIncomeRate) {
		HoldIncomeRate = holdIncomeRate;
	}

	/**
	 * Unboxing this getter into a double throws NullPointerException when "TodayIncomeRate" was
	 * absent.
	 */
	public Double getTodayIncomeRate() {
		return TodayIncomeRate;
	}

	public void setTodayIncomeRate(Double todayIncomeRate) {
		TodayIncomeRate = todayIncomeRate;
	}
}

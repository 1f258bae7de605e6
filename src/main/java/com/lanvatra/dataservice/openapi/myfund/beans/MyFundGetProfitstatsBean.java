/*
 * One profit statistics entry from MyFundGetProfitstatsDataService, exposed as public fields.
 * Their SerializedName keys match the field names, so renaming a field keeps the JSON mapping as
 * long as the annotation stays.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import com.google.myjson.annotations.SerializedName;

public class MyFundGetProfitstatsBean extends MyFundBaseBean {

	@SerializedName("CityValue")
	public Double CityValue;

	@SerializedName("Cost")
	public Double Cost;

	@SerializedName("IsAutoCountCost")
	public Boolean IsAutoCountCost;

	/**
	 * Kept as text, because no date parsing happens in this bean.
	 */
	@SerializedName("LastTradeDay")
	public String LastTradeDay;

	@SerializedName("RedeemProfitLost")
	public Double RedeemProfitLost;

	@SerializedName("RedeemProfitLostPercent")
	public Double RedeemProfitLostPercent;

	@SerializedName("Remark")
	public String Remark;

	@SerializedName("StatId")
	public String StatId;

	@SerializedName("StatItemsNumber")
	public Integer StatItemsNumber;

	@SerializedName("StatName")
	public String StatName;

	@SerializedName("TodayMoney")
	public Double TodayMoney;

	@SerializedName("TodayPercent")
	public Double TodayPercent;
	
}

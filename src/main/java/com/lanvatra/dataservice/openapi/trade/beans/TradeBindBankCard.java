/*
 * Carries one bound bank card's details as public fields, each filled from the JSON key named in
 * its SerializedName annotation, and adds no logic of its own to TradeBaseBean.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

public class TradeBindBankCard extends TradeBaseBean {

	@SerializedName("Balance")
	public Double Balance;

	@SerializedName("BankName")
	public String BankName;

	@SerializedName("BankSerial")
	public String BankSerial;

	@SerializedName("BindWay")
	public String BindWay;

	@SerializedName("CapitalMode")
	public String CapitalMode;

	@SerializedName("ContentDescribe")
	public String ContentDescribe;

	@SerializedName("DiscountRate")
	public Double DiscountRate;

	/**
	 * IsFreeze, IsValid and SupportAutoPay are Boolean, not boolean, so each can be null, and
	 * unboxing a null one throws NullPointerException.
	 */
	@SerializedName("IsFreeze")
	public Boolean IsFreeze;

	@SerializedName("IsValid")
	public Boolean IsValid;

	@SerializedName("LimitDescribe")
	public String LimitDescribe;

	@SerializedName("No")
	public String No;

	@SerializedName("Status")
	public String Status;

	@SerializedName("StatusToCN")
	public String StatusToCN;

	@SerializedName("SubTradeAccount")
	public String SubTradeAccount;

	@SerializedName("SupportAutoPay")
	public Boolean SupportAutoPay;

	@SerializedName("TradeAccount")
	public String TradeAccount;
	
}

/*
 * Public-field holding record filled by Gson, one per fund share class and trade account, with no
 * accessors. RapidRedeem is a primitive boolean, so unlike the Double amounts it reads false
 * rather than null when the reply omits it.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 持有的基金份额（trade_foundation.getfundshares / getfundsharesbycode）；
 * 数值字段缺少时为 null
 */
public class TradeFundSharesBean extends TradeBaseBean {
	@SerializedName("FundCode")
	public String FundCode;
	@SerializedName("FundName")
	public String FundName;
	@SerializedName("FundTypeToCN")
	public String FundTypeToCN;
	@SerializedName("ShareType")
	public String ShareType;
	@SerializedName("TradeAccount")
	public String TradeAccount;
	@SerializedName("BankName")
	public String BankName;
	@SerializedName("BankAccount")
	public String BankAccount;
	/** 分红方式 */
	@SerializedName("MelonMethod")
	public String MelonMethod;
	@SerializedName("CurrentRemainShare")
	public Double CurrentRemainShare;
	@SerializedName("UsableRemainShare")
	public Double UsableRemainShare;
	@SerializedName("TfreezeRemainShare")
	public Double TfreezeRemainShare;
	@SerializedName("UnpaidIncome")
	public Double UnpaidIncome;
	@SerializedName("MarketValue")
	public Double MarketValue;
	/**
	 * PernetValue is boxed like the other amounts, so code that calculates with it must check for
	 * null before unboxing.
	 */
	@SerializedName("PernetValue")
	public Double PernetValue;
	/** 可快速赎回 */
	@SerializedName("RapidRedeem")
	public boolean RapidRedeem;
}

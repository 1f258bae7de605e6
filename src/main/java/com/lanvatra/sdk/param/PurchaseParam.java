/*
 * Public-field purchase parameters. FundRiskLevel is a String here, unlike the Integer RiskLevel
 * of AvailableFund.
 */
package com.lanvatra.sdk.param;

/**
 * 申购页面参数
 */
public class PurchaseParam {
	public String FundCode;
	public String FundName;
	public String FundRiskLevel;
	public String ShareType;
	public String FundType;
	/** S 认购，P 申购 */
	public String BuyAction;
}

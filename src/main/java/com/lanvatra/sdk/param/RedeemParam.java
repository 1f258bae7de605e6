/*
 * Public-field redeem parameters. The trade account key is lowercase tradeAcco, and
 * UsableRemainShare is boxed, so it may be null.
 */
package com.lanvatra.sdk.param;

/**
 * 普通赎回页面参数
 */
public class RedeemParam {
	public String FundCode;
	public String FundName;
	public String ShareType;
	public String tradeAcco;
	public Double UsableRemainShare;
	public String BankName;
	public String BankAcco;
	public String Phone;
}

/*
 * Public fields for the page that changes the dividend method; the trade account key is TradeAcco.
 */
package com.lanvatra.sdk.param;

/**
 * 修改分红方式页面参数
 */
public class ModifyParam {
	public String FundCode;
	public String FundName;
	public String ShareType;
	public String TradeAcco;
	public String MelonMethod;
	public String BankCard;
	public String BankName;
}

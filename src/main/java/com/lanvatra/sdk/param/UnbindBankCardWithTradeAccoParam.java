/*
 * Three public strings naming the bank, the card and the trade account to unbind.
 */
package com.lanvatra.sdk.param;

/**
 * 解绑银行卡页面参数
 */
public class UnbindBankCardWithTradeAccoParam {
	public String BankName;
	public String BankCard;
	public String TradeAcco;
}

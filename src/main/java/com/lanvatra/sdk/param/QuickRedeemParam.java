/*
 * Adds TradeAcco beside the inherited lowercase tradeAcco; the two fields are independent.
 */
package com.lanvatra.sdk.param;

/**
 * 快速赎回页面参数，交易帐号的键为 TradeAcco
 */
public class QuickRedeemParam extends RedeemParam {
	public String TradeAcco;
}

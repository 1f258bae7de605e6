/*
 * Lists the user's bound bank cards, signed at user level, and parses the response through the
 * "datatable" wrapper.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.BindedBankCards;

public class Fund123BindBankCards extends CommonFund123Data
{
	public Fund123BindBankCards()
	{
		requestUrl = fund123OpenApi + "get.json/trade_payment.getbindbankcards";
	}

	/**
	 * 获取用户银行卡列表
	 * 
	 */
	public BindedBankCards getRequestAsyn_Object()
	{
		return getObejct(BindedBankCards.class);
	}

}

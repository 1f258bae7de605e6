/*
 * Requests the account's extra information from the trade API, signed at user level, and parses
 * the response as a single object.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.AccountExtraInfo;

public class Fund123AccountExtraInfo extends CommonFund123Data
{

	public Fund123AccountExtraInfo()
	{
		requestUrl = fund123OpenApi + "get.json/trade_account.getaccountextrainfo";
	}

	/**
	 * 获取客户账户其他信息
	 * 
	 */
	public AccountExtraInfo getRequestAsyn_Object()
	{
		return getObejctForSingle(AccountExtraInfo.class);
	}

}

/*
 * Looks up one available fund by code, signed with application-level OAuth, and parses a single
 * AvailableFund object.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.AvailableFund;

public class Fund123AvailableFund extends CommonFund123Data
{

	public Fund123AvailableFund(String fundCode)
	{
		requestUrl = fund123OpenApi + "get.json/trade_common.getavailablefund";
		CommonStringUtil.addValueToMap(addMap, "fundCode", fundCode);
		// Selects application-level signing in getRequestAsyn's URL building instead of the
		// user-level default.
		isCreateApplicationUrl = true;
	}

	/**
	 * 获取指定代码的可用基金
	 */
	public AvailableFund getRequestAsyn_Object()
	{
		return getObejctForSingle(AvailableFund.class);
	}

}

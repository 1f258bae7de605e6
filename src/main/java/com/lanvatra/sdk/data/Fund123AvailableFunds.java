/*
 * Lists available funds with application-level signing and parses the response through the
 * "datatable" wrapper into AvailableFunds.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.AvailableFunds;

public class Fund123AvailableFunds extends CommonFund123Data
{

	public Fund123AvailableFunds()
	{
		requestUrl = fund123OpenApi + "get.json/trade_common.getavailablefunds";
		isCreateApplicationUrl = true;
	}

	/**
	 * 获取可用基金列表
	 */
	public AvailableFunds getRequestAsyn_Object()
	{
		return getObejct(AvailableFunds.class);
	}

}

/*
 * Holds the Integer Result of the account status query, mapped from the JSON key Result.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

/**
 *查询基金帐户状态（是否开户）
 *<查询结果>Integer </查询结果>
 */

public class TradeAccountStatusBean extends TradeBaseBean {
	@SerializedName("Result")
	//是否开户
	public Integer Result;	
}

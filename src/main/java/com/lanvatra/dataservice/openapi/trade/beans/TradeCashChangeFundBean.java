/*
 * Maps the JSON key Result onto the Boolean field Success, which may be null.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

/**
 *现金宝互转
 *<查询结果>Boolean </查询结果>
 */

public class TradeCashChangeFundBean extends TradeBaseBean { 
	@SerializedName("Result")
	public Boolean Success;	
}

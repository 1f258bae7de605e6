/*
 * Maps the JSON key Result onto a nullable Double minimum investment amount.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

/**
 *最小投资金额查询
 *<查询结果>Double</查询结果>
 */
public class TradeMibi extends TradeBaseBean { 
	@SerializedName("Result")
	public Double Result;	
}

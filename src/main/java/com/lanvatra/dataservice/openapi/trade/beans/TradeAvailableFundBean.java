/*
 * Public fields filled by Gson, with no accessors. Each state flag is a primitive boolean, so an
 * absent key cannot be told apart from an explicit false.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 基金的可交易状态（trade_common.getavailablefund）；缺少的状态读作 false
 */
public class TradeAvailableFundBean extends TradeBaseBean {
	@SerializedName("FundCode")
	public String FundCode;
	@SerializedName("FundName")
	public String FundName;
	/** 可申购 */
	@SerializedName("DeclareState")
	public boolean DeclareState;
	/** 可认购 */
	@SerializedName("SubscribeState")
	public boolean SubscribeState;
	/** 可赎回 */
	@SerializedName("WithdrawState")
	public boolean WithdrawState;
	/** 可定投 */
	@SerializedName("ValuagrState")
	public boolean ValuagrState;
}

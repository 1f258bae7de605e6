/*
 * A narrower detail record: usable share, total unpaid income, and applied cash sum and share,
 * each mapped from its named JSON key.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

/**
 * 现金宝详情查询
 */
public class TradeCashShareDetailV3Bean extends TradeBaseBean {

	@SerializedName("UsableRemainShare")
	public Double UsableRemainShare;

	@SerializedName("TotalUnPaid")
	public Double TotalUnPaid;

	@SerializedName("ApplySumOfCash")
	public Double ApplySumOfCash;

	@SerializedName("ApplyShareOfCash")
	public Double ApplyShareOfCash;

}

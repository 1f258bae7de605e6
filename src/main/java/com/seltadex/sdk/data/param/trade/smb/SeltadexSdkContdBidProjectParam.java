/*
 * Carries the order id of a bid to continue, sent as "orderID" alongside the inherited extra map.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 微理财续投参数定义
 * 
 */
public class SeltadexSdkContdBidProjectParam extends SeltadexSdkTradeParamBase {

	@SerializedName("orderID")
	private String orderID;

	/**
	 * 设置接口参数
	 * 
	 * @param orderID
	 *            订单号
	 */
	public void setParam(String orderID) {
		this.orderID = orderID;
	}
}

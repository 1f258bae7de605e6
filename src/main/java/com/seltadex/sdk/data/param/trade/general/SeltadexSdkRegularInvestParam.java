/*
 * Regular-investment parameters holding the fund code and name; the class has no getters, and
 * setParam is its only way to fill the fields serialized as fundCode and fundName.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 定投参数定义
 * 
 */
public class SeltadexSdkRegularInvestParam extends SeltadexSdkTradeParamBase {

	@SerializedName("fundCode")
	private String fundCode;
	@SerializedName("fundName")
	private String fundName;

	/**
	 * 设置定投参数
	 * 
	 * @param fundCode
	 *            基金代码
	 * @param fundName
	 *            基金名称
	 */
	public void setParam(String fundCode, String fundName) {
		this.fundCode = fundCode;
		this.fundName = fundName;
	}
}

/*
 * Holds the fund code and name for a redemption without a VIP account. They are filled either by
 * setParam or by copying from a SeltadexSdkRedeemParam.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;

/**
 * 无贵宾户赎回（投资理财）参数定义
 * 
 */
public class SeltadexSdkRedeemNoAccountParam extends SeltadexSdkTradeParamBase {

	@SerializedName("fundCode")
	private String fundCode;
	@SerializedName("fundName")
	private String fundName;

	/**
	 * 设置接口参数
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

	public SeltadexSdkRedeemNoAccountParam() {

	}

	/**
	 * Copies only the fund code and name through v's getters. A null v throws
	 * NullPointerException.
	 */
	public SeltadexSdkRedeemNoAccountParam(SeltadexSdkRedeemParam v) {
		fundCode = v.getFundCode();
		fundName = v.getFundName();
	}
}

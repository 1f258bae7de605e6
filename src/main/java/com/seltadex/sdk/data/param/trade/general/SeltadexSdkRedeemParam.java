/*
 * Redemption parameters serialized as fundCode, fundName and tradeAcco; the cash normal and quick
 * redeem parameter classes extend it with empty bodies.
 */
package com.seltadex.sdk.data.param.trade.general;

import android.text.TextUtils;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 赎回参数定义
 * 
 */
public class SeltadexSdkRedeemParam extends SeltadexSdkTradeParamBase {

	@SerializedName("fundCode")
	private String fundCode;
	@SerializedName("fundName")
	private String fundName;
	@SerializedName("tradeAcco")
	private String tradeAcco;

	/**
	 * 设置赎回参数
	 * 
	 * @param fundCode
	 *            基金代码
	 * @param fundName
	 *            基金名称
	 * @param tradeAcco
	 *            基金交易帐号，没有时为空
	 */
	public void setParam(String fundCode, String fundName, String tradeAcco) {
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.tradeAcco = tradeAcco;
	}

	public String getFundCode() {
		return fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	/**
	 * @return 没有交易帐号（需走无交易帐号赎回）
	 */
	public boolean isNoTradeAcco() {
		// Both null and "" count as no account, so an account of "" takes the no-account
		// redemption path just as null does.
		return TextUtils.isEmpty(tradeAcco);
	}
}

/*
 * Fund-conversion parameters describing the fund converted out; setParam fills all three fields at
 * once, while the single setters change one field at a time.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 基金转换参数定义（转出基金）
 * 
 */
public class SeltadexSdkTransformFundParam extends SeltadexSdkTradeParamBase {

	@SerializedName("fundCode")
	private String fundCode;
	@SerializedName("fundName")
	private String fundName;
	@SerializedName("tradeAcco")
	private String tradeAcco;

	/**
	 * 设置转换参数
	 * 
	 * @param fundCode
	 *            转出基金代码
	 * @param fundName
	 *            转出基金名称
	 * @param tradeAcco
	 *            基金交易帐号，没有时为空
	 */
	public void setParam(String fundCode, String fundName, String tradeAcco) {
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.tradeAcco = tradeAcco;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	/**
	 * Only the trade account has a getter here; the code and name have none.
	 */
	public String getTradeAcco() {
		return tradeAcco;
	}

	public void setTradeAcco(String tradeAcco) {
		this.tradeAcco = tradeAcco;
	}
}

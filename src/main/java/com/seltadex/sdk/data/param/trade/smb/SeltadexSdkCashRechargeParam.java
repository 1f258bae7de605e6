package com.seltadex.sdk.data.param.trade.smb;

import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;

/**
 * 现金宝充值参数定义：以申购方式买入现金宝基金
 * 
 */
public class SeltadexSdkCashRechargeParam extends SeltadexSdkPurchaseFundParam {

	/**
	 * @param fundCode
	 *            现金宝基金代码
	 * @param fundName
	 *            现金宝基金名称
	 * @param shareType
	 *            份额类型，如 A
	 */
	@SuppressWarnings("deprecation")
	public void setParam(String fundCode, String fundName, String shareType) {
		setParam(ACTION_PURCHASE, fundCode, fundName, "", shareType, "");
	}
}

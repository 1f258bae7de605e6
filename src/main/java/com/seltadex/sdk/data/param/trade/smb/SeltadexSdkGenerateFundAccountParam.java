/*
 * Fund-account application parameters holding the mobile number, which starts as "" and becomes
 * null only if setParam receives null.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 申请基金账户参数定义
 * 
 */
public class SeltadexSdkGenerateFundAccountParam extends SeltadexSdkTradeParamBase {

	@SerializedName("mobile")
	private String mobile = "";

	/**
	 * @param mobile
	 *            开户手机号码
	 */
	public void setParam(String mobile) {
		this.mobile = mobile;
	}
}

/*
 * Holds the mobile number and binding flag used to open a user account. Until setParam runs, they
 * serialize as "" and false.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 投资理财开立用户账户参数定义
 * 
 * {@link SeltadexSdkVerifyMobileNumberParam }
 */
public class SeltadexSdkOpenAccountParam extends SeltadexSdkTradeParamBase {

	@SerializedName("mobile")
	private String mobile = "";

	/**
	 * A primitive boolean, so it is always present in the JSON, never missing.
	 */
	@SerializedName("hasSetLoginBinding")
	private boolean hasSetLoginBinding = false;

	/**
	 * 设置开立用户账户参数
	 * 
	 * @param mobile
	 *            开立账户手机号码
	 * @param hasSetLoginBinding
	 *            手机号码是否已开启绑定
	 */
	public void setParam(String mobile, boolean hasSetLoginBinding) {
		this.mobile = mobile;
		this.hasSetLoginBinding = hasSetLoginBinding;
	}
}

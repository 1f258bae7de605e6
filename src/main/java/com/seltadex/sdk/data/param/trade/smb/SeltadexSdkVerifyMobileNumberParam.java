/*
 * Holds the forFunction value that says why a mobile number is checked: for opening an account or
 * for binding a login. The factory methods set one of the two constants. The no-argument
 * constructor leaves it null until setParam.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 投资理财验证手机号码参数定义
 * 
 */
public class SeltadexSdkVerifyMobileNumberParam extends SeltadexSdkTradeParamBase {

	/**
	 * 验证手机号码的目的为验证是否可以开立用户账户
	 * 
	 * @see SeltadexSdkOpenAccountParam
	 */
	public static final String FUNC_OPENACCO = "openAccount";

	/**
	 * 验证手机号码的目的为是否可以进行移商用户登录绑定手机号码
	 */
	public static final String FUNC_REGISTER = "register";

	@SerializedName("forFunction")
	private String forFunction;

	/**
	 * 用于开立用户账户的验证手机号码实例
	 * 
	 * @return
	 */
	public static SeltadexSdkVerifyMobileNumberParam createOpenAccountParam() {
		return new SeltadexSdkVerifyMobileNumberParam(FUNC_OPENACCO);
	}

	/**
	 * 用于绑定移商用户手机登录的验证实例
	 * 
	 * @return
	 */
	public static SeltadexSdkVerifyMobileNumberParam createRegisterParam() {
		return new SeltadexSdkVerifyMobileNumberParam(FUNC_REGISTER);
	}

	public SeltadexSdkVerifyMobileNumberParam() {

	}

	/**
	 * Protected, so outside callers that are neither subclasses nor in this package get a preset
	 * instance only through the two factories.
	 */
	protected SeltadexSdkVerifyMobileNumberParam(String v) {
		forFunction = v;
	}

	/**
	 * Stores any string as given, not only FUNC_OPENACCO or FUNC_REGISTER.
	 */
	public void setParam(String v) {
		forFunction = v;
	}
}

/*
 * Parameters for changing a regular-investment agreement. Each setter writes both the agreement
 * number and the action, so only the last call counts.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 修改定投协议参数定义：修改协议内容，或激活、暂停、终止协议
 * 
 */
public class SeltadexSdkModifyRegularInvestAgreementParam extends SeltadexSdkTradeParamBase {

	public static final String ACTION_ACTIVATE = "activate";
	public static final String ACTION_PAUSE = "pause";
	public static final String ACTION_HALT = "halt";

	@SerializedName("agreementNo")
	private String agreementNo;

	/**
	 * 修改协议内容时为 null，Gson不输出
	 */
	@SerializedName("action")
	private String action;

	/**
	 * @param agreementNo
	 *            协议号
	 */
	public void setAgreementNo(String agreementNo) {
		this.agreementNo = agreementNo;
		// A null action marks a content change; for example, pause("A1") followed by
		// setAgreementNo("A1") leaves action null, so the pause is dropped.
		this.action = null;
	}

	public void activate(String agreementNo) {
		this.agreementNo = agreementNo;
		this.action = ACTION_ACTIVATE;
	}

	public void pause(String agreementNo) {
		this.agreementNo = agreementNo;
		this.action = ACTION_PAUSE;
	}

	public void halt(String agreementNo) {
		this.agreementNo = agreementNo;
		this.action = ACTION_HALT;
	}
}

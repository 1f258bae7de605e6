/*
 * Builds the parameters for buying a fund. buyAction chooses subscription ("S", a fund still being
 * issued) or purchase ("P", a fund on normal sale). The convenience methods pick the action and
 * delegate to the setParam overloads. Options exists only when a cash-pay flag was given. The
 * three-argument setParam drops Options, so call order decides whether "options" is sent. The risk
 * level, share type and fund type stay "" unless the deprecated six-argument overload sets them.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

import java.io.Serializable;

/**
 * 购买基金参数定义
 * 
 */
public class SeltadexSdkPurchaseFundParam extends SeltadexSdkTradeParamBase {

	/**
	 * 认购（发行中基金）
	 */
	public static final String ACTION_SUBSCRIBE = "S";
	/**
	 * 申购（正常销售的基金）
	 */
	public static final String ACTION_PURCHASE = "P";

	@SerializedName("buyAction")
	private String buyAction = "";
	@SerializedName("fundCode")
	private String fundCode = "";
	@SerializedName("fundName")
	private String fundName = "";
	@SerializedName("fundRiskLevel")
	private String fundRiskLevel = "";
	@SerializedName("shareType")
	private String shareType = "";
	@SerializedName("fundType")
	private String fundType = "";

	/**
	 * Stays null until the boolean overload runs. A later three-argument setParam sets it back to
	 * null.
	 */
	@SerializedName("options")
	private Options options = null;

	/**
	 * 设置交易接口参数
	 * 
	 * @param buyAction
	 *            ACTION_SUBSCRIBE|ACTION_PURCHASE
	 * @param fundCode
	 *            基金代码
	 * @param fundName
	 *            基金名称
	 */
	public void setParam(String buyAction, String fundCode, String fundName) {
		this.buyAction = buyAction;
		this.fundCode = fundCode;
		this.fundName = fundName;
		// Clearing Options here means a purchase set up without a cash-pay flag carries no
		// leftover flag from an earlier call.
		options = null;
	}

	/**
	 * 设置交易接口参数
	 * 
	 * @param buyAction
	 *            ACTION_SUBSCRIBE|ACTION_PURCHASE
	 * @param fundCode
	 *            基金代码
	 * @param fundName
	 *            基金名称
	 * @param useCashPay
	 *            申购或认购使用现金宝支付
	 */
	public void setParam(String buyAction, String fundCode, String fundName,
			boolean useCashPay) {
		this.buyAction = buyAction;
		this.fundCode = fundCode;
		this.fundName = fundName;

		// An existing Options is reused, so only its flag changes. For example, calling with true
		// and then with false leaves defCashBaoPay false.
		if (options == null) {
			options = new Options();
		}
		options.defCashBaoPay = useCashPay;
	}

	/**
	 * 以申购交易方式买入基金（正常销售基金）
	 * 
	 * @param fundCode
	 * @param fundName
	 */
	public void setPurchaseParam(String fundCode, String fundName) {
		setParam(ACTION_PURCHASE, fundCode, fundName);
	}

	/**
	 * 以认购交易方式买入基金（发行中基金）
	 * 
	 * @param fundCode
	 * @param fundName
	 */
	public void setSubscribeParam(String fundCode, String fundName) {
		setParam(ACTION_SUBSCRIBE, fundCode, fundName);
	}

	/**
	 * 以申购方式买入基金（支持现金宝支付）
	 * 
	 * @param fundCode
	 *            基金代码
	 * @param fundName
	 *            基金名称
	 * @param purchaseByCashBaoSDK
	 *            使用现金宝支付(SDK支持）
	 */
	public void setPurchaseParam(String fundCode, String fundName,
			boolean purchaseByCashBaoSDK) {
		setParam(ACTION_PURCHASE, fundCode, fundName, purchaseByCashBaoSDK);
	}

	/**
	 * @return 发行中基金
	 */
	public boolean isSubscribe() {
		// Compares ignoring case, so "s" also counts. A null buyAction gives false, and so does
		// any other value.
		return ACTION_SUBSCRIBE.equalsIgnoreCase(buyAction);
	}

	/**
	 * @return 正常销售基金
	 */
	public boolean isPurchase() {
		return ACTION_PURCHASE.equalsIgnoreCase(buyAction);
	}

	/**
	 * Serialized as the nested "options" object. Its flag defaults to false until setParam sets
	 * it.
	 */
	class Options implements Serializable {
		@SerializedName("defCashBaoPay")
		public boolean defCashBaoPay = false;
	}

	/**
	 * @deprecated 采用新方法{@link #setParam}
	 */
	@Deprecated
	public void setParam(String buyAction, String fundCode, String fundName,
			String fundRiskLevel, String shareType, String fundType) {
		// This overload does not touch options, so a flag set by an earlier call is kept.
		this.buyAction = buyAction;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.fundRiskLevel = fundRiskLevel;
		this.shareType = shareType;
		this.fundType = fundType;
	}
}

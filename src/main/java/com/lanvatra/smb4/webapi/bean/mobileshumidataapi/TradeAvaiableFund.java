/*
 * Describes one fund's trading availability as decoded by Gson, which maps each snake_case JSON
 * key onto a camelCase field through @SerializedName. Several states arrive as int flags and are
 * exposed only as booleans that are true for exactly 1. Any other value, including the 0 left when
 * a key is absent, reads as false. Two methods derive results from more than one input:
 * getShareTypeText builds a label from the share type letters, and isNoChargeRate combines the
 * share type with the charge rate.
 */
package com.lanvatra.smb4.webapi.bean.mobileshumidataapi;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TradeAvaiableFund implements Serializable {

	/**
	 * Fixed explicitly, so Java serialization does not fall back to a UID computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = -7878358166773658573L;

	/**
	 * 基金代码
	 */
	@SerializedName("fundcode")
	private String fundCode;

	@SerializedName("fundname")
	private String fundName;

	@SerializedName("fundnameabbr")
	private String fundNameAbbr;

	@SerializedName("alias_code")
	private String aliasCode;

	@SerializedName("trade_fund_code")
	private String tradeFundCode;

	@SerializedName("trade_fund_name")
	private String tradeFundName;

	/**
	 * A：前端，B：后端
	 */
	@SerializedName("share_type")
	private String shareType;

	/**
	 * Kept as int with 1 meaning allowed; there is no getter, and canPurchase reads it.
	 */
	@SerializedName("purchase_state")
	private int purchaseState;

	@SerializedName("subscribe_state")
	private int subscribeState;

	@SerializedName("aip_state")
	private int aipState;

	/**
	 * 走势
	 */
	@SerializedName("trend_state")
	private int trendState;

	/**
	 * Boxed, so a missing risk level stays null.
	 */
	@SerializedName("risk_level")
	private Integer riskLevel;

	/**
	 * 后端收费比例
	 **/
	@SerializedName("charge_rate_value")
	private Double chargeRateValue;

	/**
	 * 折扣率
	 **/
	@SerializedName("discount")
	private Double discount;

	@SerializedName("sale_charge_rate_value")
	private Double saleChargeRateValue;

	/**
	 * 是否货币基金
	 */
	@SerializedName("is_monetary")
	private int monetary;

	/**
	 * Field name is all capitals; the setter assigns it without "this." because its parameter is
	 * named sTF, so there is no shadowing.
	 */
	@SerializedName("is_stf")
	private int STF;

	/**
	 * 是否快赎
	 */
	@SerializedName("rapid_redeem")
	private int rapidRedeem;

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getAliasCode() {
		return aliasCode;
	}

	public void setAliasCode(String aliasCode) {
		this.aliasCode = aliasCode;
	}

	public String getTradeFundCode() {
		return tradeFundCode;
	}

	public void setTradeFundCode(String tradeFundCode) {
		this.tradeFundCode = tradeFundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getFundNameAbbr() {
		return fundNameAbbr;
	}

	public void setFundNameAbbr(String fundNameAbbr) {
		this.fundNameAbbr = fundNameAbbr;
	}

	public String getTradeFundName() {
		return tradeFundName;
	}

	public void setTradeFundName(String tradeFundName) {
		this.tradeFundName = tradeFundName;
	}

	public String getShareType() {
		return shareType;
	}

	/**
	 * Returns null for a null or empty share type. Otherwise each letter adds a part: "A" gives
	 * 前端收费, "B" gives 后端收费, "AB" gives 前端或后端收费, and a value with neither letter, such as "C",
	 * gives just 收费. Matching uses contains, so order and other characters are ignored.
	 */
	public String getShareTypeText() {
		if (TextUtils.isEmpty(shareType)) {
			return null;
		} else {
			StringBuilder builder = new StringBuilder();
			if (shareType.contains("A")) {
				builder.append("前端");
			}
			if (shareType.contains("B")) {
				// Adds the 或 separator only when the front-end part was already written.
				if (builder.length() > 0) {
					builder.append("或");
				}
				builder.append("后端");
			}
			builder.append("收费");
			return builder.toString();
		}
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	/**
	 * 是否可买
	 */
	public boolean canPurchase() {
		return purchaseState == 1;
	}

	public void setPurchaseState(int purchaseState) {
		this.purchaseState = purchaseState;
	}

	public boolean canSubscribe() {
		return subscribeState == 1;
	}

	public void setSubscribeState(int subscribeState) {
		this.subscribeState = subscribeState;
	}

	public boolean canAip() {
		return aipState == 1;
	}

	public void setAipState(int aipState) {
		this.aipState = aipState;
	}

	public int getTrendState() {
		return trendState;
	}

	public void setTrendState(int trendState) {
		this.trendState = trendState;
	}

	public Integer getRiskLevel() {
		return riskLevel;
	}

	public void setRiskLevel(Integer riskLevel) {
		this.riskLevel = riskLevel;
	}

	public boolean isNoChargeRate() {
		// True only when no B share is listed and the rate is null or exactly 0.0. For example,
		// shareType "A" with a null rate is true, while "AB" is false whatever the rate.
		// Double.equals compares bit patterns, so a rate of -0.0 does not count as zero.
		return (TextUtils.isEmpty(shareType) || !shareType.contains("B")) && (chargeRateValue == null || chargeRateValue.equals(0.0D));
	}

	public Double getChargeRateValue() {
		return chargeRateValue;
	}

	public void setChargeRateValue(Double chargeRateValue) {
		this.chargeRateValue = chargeRateValue;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getSaleChargeRateValue() {
		return saleChargeRateValue;
	}

	public void setSaleChargeRateValue(Double saleChargeRateValue) {
		this.saleChargeRateValue = saleChargeRateValue;
	}

	public boolean isMonetary() {
		return monetary == 1;
	}

	/**
	 * Stores the boolean back as the 1/0 int the JSON uses, so isMonetary then returns what was
	 * set.
	 */
	public void setMonetary(boolean monetary) {
		this.monetary = (monetary ? 1 : 0);
	}

	public boolean isSTF() {
		return STF == 1;
	}

	/**
	 * Same 1/0 encoding as setMonetary.
	 */
	public void setSTF(boolean sTF) {
		STF = (sTF ? 1 : 0);
	}

	public boolean isRapidRedeem() {
		return rapidRedeem == 1;
	}

	/**
	 * Same 1/0 encoding, read back by isRapidRedeem.
	 */
	public void setRapidRedeem(boolean rapidRedeem) {
		this.rapidRedeem = (rapidRedeem ? 1 : 0);
	}
}

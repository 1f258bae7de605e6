/*
 * Serializable data holder for one monetary fund entry, with code, name, profile, type, risk
 * level, minimum purchase amount, a seven-day yield, purchase flag, category tags, participant
 * count and trade code. It has no logic beyond plain getters and setters.
 */
package com.lanvatra.smb4.fragments.indexV5.bean;

import java.io.Serializable;

public class MonetaryBean implements Serializable {
	private String fundCode;
	private String fundName;
	private String fundProfile;
	/**
	 * Held as Integer here, while FundBean keeps fundType as a String, so code reading both beans
	 * must handle the two forms.
	 */
	private Integer fundType;
	private Integer fundRiskLevel; //风险等级
	private Integer fundPurchaseLimitMin; //起购金额
	/**
	 * Deprecated but still read and written through its accessors.
	 */
	@Deprecated
	private Double fundAnnualizedRRInSevenDays; //7天年化收益率
	/**
	 * Primitive, so it reads false when never set; the Integer fields read null instead.
	 */
	private boolean allowToPurchase;
	private String fundCategoryTag;
	private String fundCategoryTagCN;
	/**
	 * Primitive long, so an absent count reads 0.
	 */
	private long participateCount;//累计多少人参与
	private String tradeCode;

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getFundProfile() {
		return fundProfile;
	}

	public void setFundProfile(String fundProfile) {
		this.fundProfile = fundProfile;
	}

	public Integer getFundType() {
		return fundType;
	}

	public void setFundType(Integer fundType) {
		this.fundType = fundType;
	}

	public Integer getFundRiskLevel() {
		return fundRiskLevel;
	}

	public void setFundRiskLevel(Integer fundRiskLevel) {
		this.fundRiskLevel = fundRiskLevel;
	}

	public Integer getFundPurchaseLimitMin() {
		return fundPurchaseLimitMin;
	}

	public void setFundPurchaseLimitMin(Integer fundPurchaseLimitMin) {
		this.fundPurchaseLimitMin = fundPurchaseLimitMin;
	}

	public Double getFundAnnualizedRRInSevenDays() {
		return fundAnnualizedRRInSevenDays;
	}

	public void setFundAnnualizedRRInSevenDays(Double fundAnnualizedRRInSevenDays) {
		this.fundAnnualizedRRInSevenDays = fundAnnualizedRRInSevenDays;
	}

	public boolean isAllowToPurchase() {
		return allowToPurchase;
	}

	public void setAllowToPurchase(boolean allowToPurchase) {
		this.allowToPurchase = allowToPurchase;
	}

	public String getFundCategoryTag() {
		return fundCategoryTag;
	}

	public void setFundCategoryTag(String fundCategoryTag) {
		this.fundCategoryTag = fundCategoryTag;
	}

	public String getFundCategoryTagCN() {
		return fundCategoryTagCN;
	}

	public void setFundCategoryTagCN(String fundCategoryTagCN) {
		this.fundCategoryTagCN = fundCategoryTagCN;
	}

	public long getParticipateCount() {
		return participateCount;
	}

	public void setParticipateCount(long participateCount) {
		this.participateCount = participateCount;
	}
}

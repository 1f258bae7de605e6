/*
 * Serializable data holder for one fund entry: codes, name, type, risk level, minimum purchase
 * amount, yield figures, profile, category tags, participant count and a purchase flag. It has no
 * logic; every field goes through plain accessors, and one field carries a Gson key annotation.
 */
package com.lanvatra.smb4.fragments.indexV5.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FundBean implements Serializable{

	/**
	 * 基金的code
	 */
	private String fundCode;
	//基金名称
	private String fundName;
	//基金类型
	private String fundType;
	//风险等级
	private Integer fundRiskLevel;
	//起购金额
	private Integer fundPurchaseLimitMin;

	/**
	 * Pins the Gson JSON key to fundTradeCode, so the key stays the same even if the field is
	 * renamed or a field naming policy is configured.
	 */
	@SerializedName("fundTradeCode")
	private String fundTradeCode;

	/**
	 * Marked deprecated yet still exposed through its getter and setter; fundYield and
	 * fundYieldTypeCN are separate yield fields.
	 */
	@Deprecated
	private Double fundRecentYearYield;
	/**
	 * Primitive, so an entry without this value reads false, while the Integer and Double fields
	 * read null.
	 */
	private boolean allowToPurchase;
	
	private String fundYieldTypeCN;
	/**
	 * Boxed Double that may be null; callers must check before unboxing it into a double.
	 */
	private Double fundYield;
	private String fundProfile;
	private String fundCategoryTag;
	private String fundCategoryTagCN;
	/**
	 * Primitive long, so a missing count reads 0 rather than null.
	 */
	private long participateCount;



	public String getFundCode() {
		return fundCode;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public String getFundName() {
		return fundName;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public String getFundType() {
		return fundType;
	}
	public void setFundType(String fundType) {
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

	public Double getFundRecentYearYield() {
		return fundRecentYearYield;
	}

	public void setFundRecentYearYield(Double fundRecentYearYield) {
		this.fundRecentYearYield = fundRecentYearYield;
	}

	public boolean isAllowToPurchase() {
		return allowToPurchase;
	}

	public void setAllowToPurchase(boolean allowToPurchase) {
		this.allowToPurchase = allowToPurchase;
	}

	public String getFundYieldTypeCN() {
		return fundYieldTypeCN;
	}

	public void setFundYieldTypeCN(String fundYieldTypeCN) {
		this.fundYieldTypeCN = fundYieldTypeCN;
	}

	public Double getFundYield() {
		return fundYield;
	}

	public void setFundYield(Double fundYield) {
		this.fundYield = fundYield;
	}

	public String getFundProfile() {
		return fundProfile;
	}

	public void setFundProfile(String fundProfile) {
		this.fundProfile = fundProfile;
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

	public String getFundTradeCode() {
		return fundTradeCode;
	}

	public void setFundTradeCode(String fundTradeCode) {
		this.fundTradeCode = fundTradeCode;
	}
}

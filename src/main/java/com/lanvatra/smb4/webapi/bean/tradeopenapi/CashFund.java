/*
 * Describes one cash fund as Gson decodes it: its codes and name, a yield figure, trading limits
 * for purchase, ration, redemption and quick cash, and flags for which operations are open. The
 * Java names often differ from the JSON keys (Yield lands in percentOfSevenDays, WithdrawState in
 * canCash), so the annotations are the only link to the payload. Every numeric and flag field is
 * primitive, so a key missing from the payload reads as 0.0 or false. The accessors store and
 * return fields unchanged, and the class is Serializable, so instances can also go through Java
 * serialization.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CashFund implements Serializable {
	/**
	 * Changing this value makes CashFund streams serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 9144881309138297584L;

	@SerializedName("FundCode")
	private String fundCode;
	@SerializedName("FundName")
	private String fundName;
	/**
	 * Receives the Yield key. The setter's parameter is also called yield, but it writes this same
	 * field.
	 */
	@SerializedName("Yield")
	private double percentOfSevenDays;
	@SerializedName("FundCompany")
	private String fundCompanyCode;
	@SerializedName("IsDefault")
	private boolean defaultFund;
	/**
	 * Each limit below is copied as given, and no code here compares a Min with its Max. An absent
	 * key reads as 0.0, the same as a zero limit.
	 */
	@SerializedName("MinShares")
	private double minShares;
	@SerializedName("PurchaseLimitMax")
	private double purchaseLimitMax;
	@SerializedName("PurchaseLimitMin")
	private double purchaseLimitMin;
	@SerializedName("PurchaseSecondLimitMin")
	private double purchaseSecondLimitMin;
	@SerializedName("RationLimitMax")
	private double rationLimitMax;
	@SerializedName("RationLimitMin")
	private double rationLimitMin;
	@SerializedName("RedeemLimitMax")
	private double redeemLimitMax;
	@SerializedName("RedeemLimitMin")
	private double redeemLimitMin;
	@SerializedName("QuickcashLimitMin")
	private double quickCashLimitMin;
	@SerializedName("QuickcashLimitMax")
	private double quickCashLimitMax;
	/**
	 * These three flags come from the PurchaseState, WithdrawState and ValuagrState keys and
	 * default to false when absent, which reads the same as an explicit false.
	 */
	@SerializedName("PurchaseState")
	private boolean canPurchase;
	@SerializedName("WithdrawState")
	private boolean canCash;
	@SerializedName("ValuagrState")
	private boolean canRation;
	@SerializedName("ShareType")
	private String shareType;
	/**
	 * Like IsDefault above, an absent IsOffLineCashFund key reads as false.
	 */
	@SerializedName("IsOffLineCashFund")
	private boolean offlineCashFund;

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

	public String getFundCompanyCode() {
		return fundCompanyCode;
	}

	public void setFundCompanyCode(String fundCompanyCode) {
		this.fundCompanyCode = fundCompanyCode;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	/**
	 * Returns the stored Yield value unchanged; no seven-day calculation happens here.
	 */
	public double getPercentOfSevenDays() {
	
		return percentOfSevenDays;
	}

	public void setPercentOfSevenDays(double yield) {
		this.percentOfSevenDays = yield;
	}

	public boolean isDefaultFund() {
		return defaultFund;
	}

	public void setDefaultFund(boolean defaultFund) {
		this.defaultFund = defaultFund;
	}

	public double getMinShares() {
		return minShares;
	}

	public void setMinShares(double minShares) {
		this.minShares = minShares;
	}

	public double getPurchaseLimitMax() {
		return purchaseLimitMax;
	}

	public void setPurchaseLimitMax(double purchaseLimitMax) {
		this.purchaseLimitMax = purchaseLimitMax;
	}

	public double getPurchaseLimitMin() {
		return purchaseLimitMin;
	}

	public void setPurchaseLimitMin(double purchaseLimitMin) {
		this.purchaseLimitMin = purchaseLimitMin;
	}

	public double getPurchaseSecondLimitMin() {
		return purchaseSecondLimitMin;
	}

	public void setPurchaseSecondLimitMin(double purchaseSecondLimitMin) {
		this.purchaseSecondLimitMin = purchaseSecondLimitMin;
	}

	public double getRationLimitMax() {
		return rationLimitMax;
	}

	public void setRationLimitMax(double rationLimitMax) {
		this.rationLimitMax = rationLimitMax;
	}

	public double getRationLimitMin() {
		return rationLimitMin;
	}

	public void setRationLimitMin(double rationLimitMin) {
		this.rationLimitMin = rationLimitMin;
	}

	public double getRedeemLimitMax() {
		return redeemLimitMax;
	}

	public void setRedeemLimitMax(double redeemLimitMax) {
		this.redeemLimitMax = redeemLimitMax;
	}

	public double getRedeemLimitMin() {
		return redeemLimitMin;
	}

	public void setRedeemLimitMin(double redeemLimitMin) {
		this.redeemLimitMin = redeemLimitMin;
	}

	public double getQuickCashLimitMin() {
		return quickCashLimitMin;
	}

	public void setQuickCashLimitMin(double quickCashLimitMin) {
		this.quickCashLimitMin = quickCashLimitMin;
	}

	public double getQuickCashLimitMax() {
		return quickCashLimitMax;
	}

	public void setQuickCashLimitMax(double quickCashLimitMax) {
		this.quickCashLimitMax = quickCashLimitMax;
	}

	public boolean isCanPurchase() {
		return canPurchase;
	}

	public void setCanPurchase(boolean canPurchase) {
		this.canPurchase = canPurchase;
	}

	public boolean isCanCash() {
		return canCash;
	}

	public void setCanCash(boolean canCash) {
		this.canCash = canCash;
	}

	public boolean isCanRation() {
		return canRation;
	}

	public void setCanRation(boolean canRation) {
		this.canRation = canRation;
	}

	public boolean isOfflineCashFund() {
		return offlineCashFund;
	}

	public void setOfflineCashFund(boolean offlineCashFund) {
		this.offlineCashFund = offlineCashFund;
	}

}

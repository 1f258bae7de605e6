/*
 * Describes one cash fund and its trading limits as decoded by Gson, whose @SerializedName
 * annotations map the PascalCase JSON keys onto camelCase fields. The class is a plain holder:
 * each getter returns its field as stored and each setter overwrites it. Nothing checks that a
 * minimum is below its maximum. Amounts, limits and rates are primitive doubles and states are
 * primitive booleans, so a key missing from the JSON leaves 0.0 or false rather than null, and
 * callers cannot tell an absent limit from a zero one.
 */
package com.lanvatra.smb4.webapi.bean.mobileshumidataapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TradeCashFund implements Serializable {

	@SerializedName("FundCode")
	private String fundCode;

	@SerializedName("FundName")
	private String fundName;

	/**
	 * The JSON key is FundCompany, not FundCompanyCode; only the annotation binds the two, so
	 * renaming the field alone keeps the mapping.
	 */
	@SerializedName("FundCompany")
	private String fundCompanyCode;

	@SerializedName("ShareType")
	private String shareType;

	// 货币基金收益率（%）
	@SerializedName("Yield")
	private double percentOfSevenDays;

	@SerializedName("IsDefault")
	private boolean defaultFund;

	// 最小份额
	@SerializedName("MinShares")
	private double minShares;

	// 申购最大限额(元)
	@SerializedName("PurchaseLimitMax")
	private double purchaseLimitMax;

	// 申购最小限额(元)
	@SerializedName("PurchaseLimitMin")
	private double purchaseLimitMin;

	// 二次申购最小限额(元)
	@SerializedName("PurchaseSecondLimitMin")
	private double purchaseSecondLimitMin;

	@SerializedName("RationLimitMax")
	private double rationLimitMax;

	@SerializedName("RationLimitMin")
	private double rationLimitMin;

	// 赎回最大限额(元)
	@SerializedName("RedeemLimitMax")
	private double redeemLimitMax;

	// 赎回最小限额(元)
	@SerializedName("RedeemLimitMin")
	private double redeemLimitMin;

	// 快速取现最小限额(元)
	@SerializedName("QuickcashLimitMin")
	private double quickCashLimitMin;

	// 快速取现最大限额(元)
	@SerializedName("QuickcashLimitMax")
	private double quickCashLimitMax;

	/**
	 * PurchaseState arrives as a JSON boolean here, unlike the int flags of TradeAvaiableFund; a
	 * missing key reads as false.
	 */
	@SerializedName("PurchaseState")
	private boolean canPurchase;

	/**
	 * Bound to WithdrawState and read through isCanCash.
	 */
	@SerializedName("WithdrawState")
	private boolean canCash;

	/**
	 * Bound to ValuagrState and read through isCanRation; the RationLimit fields above hold its
	 * amount range.
	 */
	@SerializedName("ValuagrState")
	private boolean canRation;

	// IsOffLineCashFund是否为线下取现基金，true为是，false为否
	@SerializedName("IsOffLineCashFund")
	private boolean offlineCashFund;

	// 收益日期/到账时间
	@SerializedName("IncomeDay")
	private String incomeDay;

	// 万份收益/七日年华
	@SerializedName("HfIncomeratio")
	private double incomeTenThousand;

	// 备注
	@SerializedName("Remark")
	private String remark;

	/**
	 * The field keeps the "is" prefix, so the accessors are isRegular and setRegular; the
	 * annotation pins the JSON key to IsRegular either way.
	 */
	@SerializedName("IsRegular")
	private boolean isRegular;

	/**
	 * 描述：判断是否为定期理财基金
	 */
	public boolean isRegular() {
		return isRegular;
	}

	/**
	 * 描述：设置是否为定期理财基金
	 */
	public void setRegular(boolean isRegular) {
		this.isRegular = isRegular;
	}

	/**
	 * 描述：获取基金备注信息
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 描述：设置基金备注信息
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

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
	 * Returns the yield as a percentage number, so 2.35 stands for 2.35 percent, not 0.0235.
	 */
	public double getPercentOfSevenDays() {
		return percentOfSevenDays;
	}

	public void setPercentOfSevenDays(double percentOfSevenDays) {
		this.percentOfSevenDays = percentOfSevenDays;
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

	/**
	 * Reads 0.0 when the JSON lacked the key, the same value as an explicit zero limit.
	 */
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

	/**
	 * Kept separate from purchaseLimitMin; nothing here chooses between the two minimums, so the
	 * caller decides which applies.
	 */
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

	/**
	 * Like every limit here, this holds the raw JSON number; the class does not check it against
	 * quickCashLimitMax.
	 */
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

	/**
	 * A missing IsOffLineCashFund key leaves this false.
	 */
	public boolean isOfflineCashFund() {
		return offlineCashFund;
	}

	public void setOfflineCashFund(boolean offlineCashFund) {
		this.offlineCashFund = offlineCashFund;
	}

	public String getIncomeDay() {
		return incomeDay;
	}

	public void setIncomeDay(String incomeDay) {
		this.incomeDay = incomeDay;
	}

	/**
	 * Returns HfIncomeratio unchanged; this class applies no scaling.
	 */
	public double getIncomeTenThousand() {
		return incomeTenThousand;
	}

	public void setIncomeTenThousand(double incomeTenThousand) {
		this.incomeTenThousand = incomeTenThousand;
	}

}

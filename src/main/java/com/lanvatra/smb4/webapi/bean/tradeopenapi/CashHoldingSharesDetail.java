/*
 * Holds the per-account detail of one fund holding as Gson decodes it: fund identity and type,
 * share class, trade and bank account data, several share quantities, unpaid income, net value,
 * market value and flags. Each accessor reads or writes one field with no conversion. Several Java
 * names differ from their keys, such as CurrentRemainShare in currentShares and UnpaidIncome in
 * unpaidProfit. Numeric and flag fields are primitive, so absent keys read as 0.0 or false, while
 * string fields stay null.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CashHoldingSharesDetail implements Serializable {
	private static final long serialVersionUID = 9144881309138297584L;

	@SerializedName("FundCode")
	private String fundCode;

	@SerializedName("FundName")
	private String fundName;

	/**
	 * FundType is a String in this class, so the payload value is kept as text and not converted
	 * to a number.
	 */
	@SerializedName("FundType")
	private String fundType;

	@SerializedName("FundTypeToCN")
	private String fundTypeToCN;

	@SerializedName("CapitalMode")
	private String capitalMode;

	@SerializedName("ShareType")
	private String shareType;

	@SerializedName("TradeAccount")
	private String tradeAccount;

	/**
	 * Bank name, account and serial are copied as strings exactly as received; nothing here
	 * formats them.
	 */
	@SerializedName("BankName")
	private String bankName;

	@SerializedName("BankAccount")
	private String bankAccount;

	@SerializedName("BankSerial")
	private String bankSerial;

	/**
	 * The four share quantities come from separate keys and are stored independently. No method
	 * here sums them or checks one against another.
	 */
	@SerializedName("CurrentRemainShare")
	private double currentShares;

	@SerializedName("UsableRemainShare")
	private double usableShares;

	@SerializedName("FreezeRemainShare")
	private double frozenShares;

	@SerializedName("TfreezeRemainShare")
	private double freezeSharesForTrading;

	@SerializedName("MelonMethod")
	private String melonMethod;

	/**
	 * Unlike the other share values, ExpireShares is kept as a String, so any numeric use needs
	 * parsing by the caller.
	 */
	@SerializedName("ExpireShares")
	private String expireShares;

	/**
	 * The key here is UnpaidIncome, whereas CashHoldingShares reads UnpayIncome, so the two
	 * classes cannot share one key.
	 */
	@SerializedName("UnpaidIncome")
	private double unpaidProfit;

	@SerializedName("PernetValue")
	private double pernetValue;

	@SerializedName("MarketValue")
	private double marketValue;

	/**
	 * The NAV date stays a raw string; this class has no parsed date or cache.
	 */
	@SerializedName("NavDate")
	private String navDate;

	/**
	 * An absent RapidRedeem key leaves this false.
	 */
	@SerializedName("RapidRedeem")
	private boolean rapidRedeem;
	
	
	/**
	 * Yield is a double read through isYield, not through a getter named getYield.
	 */
	@SerializedName("Yield")
	private double yield;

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

	public String getFundTypeToCN() {
		return fundTypeToCN;
	}

	public void setFundTypeToCN(String fundTypeToCN) {
		this.fundTypeToCN = fundTypeToCN;
	}

	public String getCapitalMode() {
		return capitalMode;
	}

	public void setCapitalMode(String capitalMode) {
		this.capitalMode = capitalMode;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getTradeAccount() {
		return tradeAccount;
	}

	public void setTradeAccount(String tradeAccount) {
		this.tradeAccount = tradeAccount;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankSerial() {
		return bankSerial;
	}

	public void setBankSerial(String bankSerial) {
		this.bankSerial = bankSerial;
	}

	public double getCurrentShares() {
		return currentShares;
	}

	public void setCurrentShares(double currentAmount) {
		this.currentShares = currentAmount;
	}

	public double getUsableShares() {
		return usableShares;
	}

	public void setUsableShares(double usableAmount) {
		this.usableShares = usableAmount;
	}

	public double getFrozenShares() {
		return frozenShares;
	}

	public void setFrozenShares(double frozenAmount) {
		this.frozenShares = frozenAmount;
	}

	public double getFreezeSharesForTrading() {
		return freezeSharesForTrading;
	}

	public void setFreezeSharesForTrading(double freezeAmountForTrading) {
		this.freezeSharesForTrading = freezeAmountForTrading;
	}

	public String getMelonMethod() {
		return melonMethod;
	}

	public void setMelonMethod(String melonMethod) {
		this.melonMethod = melonMethod;
	}

	public String getExpireShares() {
		return expireShares;
	}

	public void setExpireShares(String expireAmount) {
		this.expireShares = expireAmount;
	}

	public double getUnpaidProfit() {
		return unpaidProfit;
	}

	public void setUnpaidProfit(double unpaidProfit) {
		this.unpaidProfit = unpaidProfit;
	}

	public double getPernetValue() {
		return pernetValue;
	}

	public void setPernetValue(double pernetValue) {
		this.pernetValue = pernetValue;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public String getNavDate() {
		return navDate;
	}

	public void setNavDate(String navDate) {
		this.navDate = navDate;
	}

	public boolean isRapidRedeem() {
		return rapidRedeem;
	}

	public void setRapidRedeem(boolean rapidRedeem) {
		this.rapidRedeem = rapidRedeem;
	}

	public double isYield() {
		return yield;
	}

	public void setYield(double yield) {
		this.yield = yield;
	}

}

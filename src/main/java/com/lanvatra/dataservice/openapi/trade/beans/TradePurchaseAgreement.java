/*
 * Gson model of a purchase agreement. Gson fills the private fields by reflection from the JSON
 * keys in each annotation, without going through the setters, and the getter and setter pairs
 * expose the same fields to other code. Every field is a boxed type or a String, so any key
 * missing from the response leaves its field null. Dates and months are kept as the raw strings
 * from the payload, with no parsing here.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.gson.annotations.SerializedName;

public class TradePurchaseAgreement extends TradeBaseBean {

	/**
	 * The annotation, not the Java name, decides the JSON key. Renaming a field is harmless, but
	 * changing the quoted name breaks matching with the payload.
	 */
	@SerializedName("AgreementNo")
	private String agreementNo;
	
	@SerializedName("AgreementType")
	private Integer agreementType;
	
	/**
	 * Double holds binary floating-point values, so an amount such as 0.1 is stored only
	 * approximately.
	 */
	@SerializedName("Amount")
	private Double amount;
	
	@SerializedName("BankAccount")
	private String bankAccount;
	
	@SerializedName("BankSerial")
	private String bankSerial;
	
	@SerializedName("BeginMonth")
	private String beginMonth;
	
	/**
	 * CycleDay and CycleType stay as the raw Integer codes from the payload, with no mapping or
	 * range check applied here.
	 */
	@SerializedName("CycleDay")
	private Integer cycleDay;
	
	@SerializedName("CycleType")
	private Integer cycleType;
	
	@SerializedName("FundCode")
	private String fundCode;
	
	@SerializedName("FundName")
	private String fundName;
	
	@SerializedName("Name")
	private String name;
	
	@SerializedName("NextDate")
	private String nextDate;
	
	@SerializedName("ShareType")
	private String shareType;
	
	@SerializedName("SourceTradeAccount")
	private String sourceTradeAccount;
	
	@SerializedName("Status")
	private Integer status;
	
	@SerializedName("TerminationDate")
	private String terminationDate;
	
	/**
	 * The two confirmed totals are separate fields read from the payload. Nothing here derives one
	 * from the other or from Amount.
	 */
	@SerializedName("TotalConfirmMoney")
	private Double totalConfirmMoney;
	
	@SerializedName("TotalConfirmSum")
	private Double totalConfirmSum;
	
	@SerializedName("TradeAccount")
	private String tradeAccount;

	public String getAgreementNo() {
		return agreementNo;
	}

	/**
	 * Setters assign without validation, so null or any value is accepted as given.
	 */
	public void setAgreementNo(String agreementNo) {
		this.agreementNo = agreementNo;
	}

	public Integer getAgreementType() {
		return agreementType;
	}

	public void setAgreementType(Integer agreementType) {
		this.agreementType = agreementType;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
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

	public String getBeginMonth() {
		return beginMonth;
	}

	public void setBeginMonth(String beginMonth) {
		this.beginMonth = beginMonth;
	}

	/**
	 * Returns null when CycleDay was absent, so unboxing the result into an int throws
	 * NullPointerException.
	 */
	public Integer getCycleDay() {
		return cycleDay;
	}

	public void setCycleDay(Integer cycleDay) {
		this.cycleDay = cycleDay;
	}

	public Integer getCycleType() {
		return cycleType;
	}

	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getSourceTradeAccount() {
		return sourceTradeAccount;
	}

	public void setSourceTradeAccount(String sourceTradeAccount) {
		this.sourceTradeAccount = sourceTradeAccount;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getTerminationDate() {
		return terminationDate;
	}

	public void setTerminationDate(String terminationDate) {
		this.terminationDate = terminationDate;
	}

	public Double getTotalConfirmMoney() {
		return totalConfirmMoney;
	}

	public void setTotalConfirmMoney(Double totalConfirmMoney) {
		this.totalConfirmMoney = totalConfirmMoney;
	}

	public Double getTotalConfirmSum() {
		return totalConfirmSum;
	}

	public void setTotalConfirmSum(Double totalConfirmSum) {
		this.totalConfirmSum = totalConfirmSum;
	}

	public String getTradeAccount() {
		return tradeAccount;
	}

	public void setTradeAccount(String tradeAccount) {
		this.tradeAccount = tradeAccount;
	}

}

/*
 * Gathers descriptive and bidding details into one serializable bean: identifiers and type,
 * amounts and rates, borrower and guarantee text, bid limits and times, repayment and date fields,
 * and display descriptions. Every accessor simply reads or writes one field, so any consistency
 * between related fields, such as minimum versus maximum bid, is up to whoever fills the bean.
 * Wrapper-typed fields stay null until set, while the two primitive booleans default to false.
 */
package com.lanvatra.smb4.webapi.bean.xinhehui;

import java.io.Serializable;

public class XinHeHuiPrjSummaryBean implements Serializable{

	/**
	 * A fixed serialization id keeps earlier serialized instances readable after compatible edits
	 * to the class; changing it makes old streams fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8472443956088626051L;
	private String prjId;
	private String prjNo;
	private String prjName;
	/**
	 * prjType and prjTypeCN are set independently, so one can change without the other.
	 */
	private String prjType;
	private String prjTypeCN;
	/**
	 * Money and rate fields are boxed Doubles, so each may be null when it was never set; unboxing
	 * a null one throws NullPointerException.
	 */
	private Double demandAmount;
	private String timeLimit;
	/**
	 * A second time-limit string, stored independently of timeLimit; nothing here keeps the two in
	 * step.
	 */
	private String timeLimit0;
	private Double yearRate;
	private Double rate;
	private Double realRate;
	private Double realCurrentCurrentDepositRate;
	private String rateType;
	private String borrowerType;
	private String borrowerName;
	private Double loanTotalMoney;
	/**
	 * The three bid amounts are independent; nothing here checks that minimum, maximum and step
	 * agree.
	 */
	private Double minBidAmount;
	private Double maxBidAmount;
	private Double stepBidAmount;
	/**
	 * Bid start and end are each held twice, as a string and as a Long offset, and every value in
	 * these pairs is set separately, so a caller must update both to keep them consistent.
	 */
	private String startBidTime;
	private Long startBidTimeOffset;
	private Long endBidTimeOffset;
	private String endBidTime;
	private String repayWay;
	private String repayTime;
	private String prjStatus;
	private String addcreditWay;
	/**
	 * safeGuards and safeGuards1 are separate strings with their own accessors; neither setter
	 * copies into the other.
	 */
	private String guarantor;
	private String safeGuards;
	private String safeGuards1;
	/**
	 * isTransfer and isEarly are Boolean wrappers, giving three states (true, false, null when
	 * unset); their accessors use the get prefix, so bean introspection exposes them as properties
	 * named isTransfer and isEarly.
	 */
	private Boolean isTransfer;
	private Boolean isEarly;
	private String seltadexAddtionalRewards;//额外奖励
	private String prjMemo;//标的介绍文案
	/**
	 * Stored as a plain string; no URL parsing or validation happens here.
	 */
	private String riskSecurityMechanismUrl;
	private String raiseInterest;//募集期
	/**
	 * The date fields are stored as strings with no format or ordering enforced.
	 */
	private String valueDate;//起息日
	private String endDate;//到期日
	private String paymentLastDate;//最后还款日
	/**
	 * Unlike the Double amount fields this is a String, so it cannot be used in arithmetic without
	 * parsing.
	 */
	private String investTotalProfit;
	private String moneyUsing;//资金用途
	private String repayOrigin;//还款信息
	
	/**
	 * With a primitive field named isRecruit, the accessors are isRecruit and setRecruit, so
	 * introspection names the property recruit, not isRecruit; a bean whose setRecruit was never
	 * called returns false.
	 */
	private boolean isRecruit; //是否为募集期
	/**
	 * Likewise isHasRepayPlan and setHasRepayPlan yield a property named hasRepayPlan that reads
	 * false until set.
	 */
	private boolean hasRepayPlan;
	private String profitCalcDesc;
	private String profitPaymentDesc;
	private String productDesc;
	/**
	 * The description and publisher fields are free text stored verbatim.
	 */
	private String publishInst;
	public boolean isRecruit() {
		return isRecruit;
	}
	/**
	 * Takes the primitive, so null cannot be passed; a caller holding a Boolean must unbox it
	 * first.
	 */
	public void setRecruit(boolean isRecruit) {
		this.isRecruit = isRecruit;
	}
	/**
	 * The accessor name keeps the field's spelling, so the bean property is
	 * seltadexAddtionalRewards; renaming either side changes the property name that bean-based
	 * mapping sees.
	 */
	public String getSeltadexAddtionalRewards() {
		return seltadexAddtionalRewards;
	}
	public void setSeltadexAddtionalRewards(String seltadexAddtionalRewards) {
		this.seltadexAddtionalRewards = seltadexAddtionalRewards;
	}
	
	public boolean isHasRepayPlan() {
		return hasRepayPlan;
	}
	public void setHasRepayPlan(boolean hasRepayPlan) {
		this.hasRepayPlan = hasRepayPlan;
	}
	public String getPrjMemo() {
		return prjMemo;
	}
	public void setPrjMemo(String prjMemo) {
		this.prjMemo = prjMemo;
	}
	public String getRiskSecurityMechanismUrl() {
		return riskSecurityMechanismUrl;
	}
	public void setRiskSecurityMechanismUrl(String riskSecurityMechanismUrl) {
		this.riskSecurityMechanismUrl = riskSecurityMechanismUrl;
	}
	public String getRaiseInterest() {
		return raiseInterest;
	}
	public void setRaiseInterest(String raiseInterest) {
		this.raiseInterest = raiseInterest;
	}
	public String getValueDate() {
		return valueDate;
	}
	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getPaymentLastDate() {
		return paymentLastDate;
	}
	public void setPaymentLastDate(String paymentLastDate) {
		this.paymentLastDate = paymentLastDate;
	}
	public String getInvestTotalProfit() {
		return investTotalProfit;
	}
	public void setInvestTotalProfit(String investTotalProfit) {
		this.investTotalProfit = investTotalProfit;
	}
	public String getProfitCalcDesc() {
		return profitCalcDesc;
	}
	public void setProfitCalcDesc(String profitCalcDesc) {
		this.profitCalcDesc = profitCalcDesc;
	}
	public String getProfitPaymentDesc() {
		return profitPaymentDesc;
	}
	public void setProfitPaymentDesc(String profitPaymentDesc) {
		this.profitPaymentDesc = profitPaymentDesc;
	}
	public String getTimeLimit0() {
		return timeLimit0;
	}
	public void setTimeLimit0(String timeLimit0) {
		this.timeLimit0 = timeLimit0;
	}
	public String getPrjId() {
		return prjId;
	}
	public void setPrjId(String prjId) {
		this.prjId = prjId;
	}
	public String getPrjNo() {
		return prjNo;
	}
	public void setPrjNo(String prjNo) {
		this.prjNo = prjNo;
	}
	public String getPrjName() {
		return prjName;
	}
	public void setPrjName(String prjName) {
		this.prjName = prjName;
	}
	public String getPrjType() {
		return prjType;
	}
	public void setPrjType(String prjType) {
		this.prjType = prjType;
	}
	public String getPrjTypeCN() {
		return prjTypeCN;
	}
	public void setPrjTypeCN(String prjTypeCN) {
		this.prjTypeCN = prjTypeCN;
	}
	public Double getDemandAmount() {
		return demandAmount;
	}
	public void setDemandAmount(Double demandAmount) {
		this.demandAmount = demandAmount;
	}
	public String getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}
	public Double getYearRate() {
		return yearRate;
	}
	public void setYearRate(Double yearRate) {
		this.yearRate = yearRate;
	}
	public Double getRate() {
		return rate;
	}
	public void setRate(Double rate) {
		this.rate = rate;
	}
	public Double getRealRate() {
		return realRate;
	}
	public void setRealRate(Double realRate) {
		this.realRate = realRate;
	}
	public Double getRealCurrentCurrentDepositRate() {
		return realCurrentCurrentDepositRate;
	}
	public void setRealCurrentCurrentDepositRate(Double realCurrentCurrentDepositRate) {
		this.realCurrentCurrentDepositRate = realCurrentCurrentDepositRate;
	}
	public String getRateType() {
		return rateType;
	}
	public void setRateType(String rateType) {
		this.rateType = rateType;
	}
	public String getBorrowerType() {
		return borrowerType;
	}
	public void setBorrowerType(String borrowerType) {
		this.borrowerType = borrowerType;
	}
	public String getBorrowerName() {
		return borrowerName;
	}
	public void setBorrowerName(String borrowerName) {
		this.borrowerName = borrowerName;
	}
	public Double getLoanTotalMoney() {
		return loanTotalMoney;
	}
	public void setLoanTotalMoney(Double loanTotalMoney) {
		this.loanTotalMoney = loanTotalMoney;
	}
	public Double getMinBidAmount() {
		return minBidAmount;
	}
	public void setMinBidAmount(Double minBidAmount) {
		this.minBidAmount = minBidAmount;
	}
	public Double getMaxBidAmount() {
		return maxBidAmount;
	}
	public void setMaxBidAmount(Double maxBidAmount) {
		this.maxBidAmount = maxBidAmount;
	}
	public Double getStepBidAmount() {
		return stepBidAmount;
	}
	public void setStepBidAmount(Double stepBidAmount) {
		this.stepBidAmount = stepBidAmount;
	}
	public String getStartBidTime() {
		return startBidTime;
	}
	public void setStartBidTime(String startBidTime) {
		this.startBidTime = startBidTime;
	}
	
	public Long getStartBidTimeOffset() {
		return startBidTimeOffset;
	}
	public void setStartBidTimeOffset(Long startBidTimeOffset) {
		this.startBidTimeOffset = startBidTimeOffset;
	}
	public Long getEndBidTimeOffset() {
		return endBidTimeOffset;
	}

	public void setEndBidTimeOffset(Long endBidTimeOffset) {
		this.endBidTimeOffset = endBidTimeOffset;
	}
	public String getEndBidTime() {
		return endBidTime;
	}
	public void setEndBidTime(String endBidTime) {
		this.endBidTime = endBidTime;
	}
	public String getRepayWay() {
		return repayWay;
	}
	public void setRepayWay(String repayWay) {
		this.repayWay = repayWay;
	}
	public String getRepayTime() {
		return repayTime;
	}
	public void setRepayTime(String repayTime) {
		this.repayTime = repayTime;
	}
	public String getPrjStatus() {
		return prjStatus;
	}
	public void setPrjStatus(String prjStatus) {
		this.prjStatus = prjStatus;
	}
	public String getAddcreditWay() {
		return addcreditWay;
	}
	public void setAddcreditWay(String addcreditWay) {
		this.addcreditWay = addcreditWay;
	}
	public String getGuarantor() {
		return guarantor;
	}
	public void setGuarantor(String guarantor) {
		this.guarantor = guarantor;
	}
	public String getSafeGuards() {
		return safeGuards;
	}
	public void setSafeGuards(String safeGuards) {
		this.safeGuards = safeGuards;
	}
	public String getSafeGuards1() {
		return safeGuards1;
	}
	public void setSafeGuards1(String safeGuards1) {
		this.safeGuards1 = safeGuards1;
	}
	public Boolean getIsTransfer() {
		return isTransfer;
	}
	public void setIsTransfer(Boolean isTransfer) {
		this.isTransfer = isTransfer;
	}
	
	public Boolean getIsEarly() {
		return isEarly;
	}
	public void setIsEarly(Boolean isEarly) {
		this.isEarly = isEarly;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public String getPublishInst() {
		return publishInst;
	}
	public void setPublishInst(String publishInst) {
		this.publishInst = publishInst;
	}
	public String getMoneyUsing() {
		return moneyUsing;
	}
	public void setMoneyUsing(String moneyUsing) {
		this.moneyUsing = moneyUsing;
	}
	public String getRepayOrigin() {
		return repayOrigin;
	}
	public void setRepayOrigin(String repayOrigin) {
		this.repayOrigin = repayOrigin;
	}
}

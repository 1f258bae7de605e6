/*
 * Holds one fund share position tied to a trade account and a bank account, with current, usable,
 * frozen and transfer-frozen shares, unpaid income, a share limit and a yield. Each value lives in
 * a public field mapped to a JSON key and can also be reached through a plain getter and setter
 * pair. Both reach the same field, so writing one way is seen the other way. Being Serializable,
 * instances can go through Java serialization as well as be parsed from JSON.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

import java.io.Serializable;

public class TradeCashShareV3Bean extends TradeBaseBean implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable across recompiles; changing this number
	 * makes all older serialized data unreadable, and changing field types can break it too.
	 */
	private static final long serialVersionUID = 8212740114082118863L;

	@SerializedName("TradeAccount")
	public String TradeAccount; // 交易账号
	@SerializedName("FundAccount")
	public String FundAccount; // 基金账号

	@SerializedName("FundCode")
	public String FundCode; // 基金代码
	@SerializedName("FundName")
	public String FundName; // 基金名称
	@SerializedName("ShareType")
	public String ShareType; // 份额类型
	/**
	 * Share amounts are boxed Double and may be null; unboxing a null one throws
	 * NullPointerException.
	 */
	@SerializedName("CurrentRemainShare")
	public Double CurrentRemainShare; // 当前份额
	@SerializedName("UsableRemainShare")
	public Double UsableRemainShare; // 可用份额
	@SerializedName("FreezeRemainShare")
	public Double FreezeRemainShare; // 冻结份额
	@SerializedName("TfreezeRemainShare")
	public Double TfreezeRemainShare; // 转冻结份额
	@SerializedName("UnpaidIncome")
	public Double UnpaidIncome; // 未付收益
	@SerializedName("BankAccount")
	public String BankAccount; // 银行账号
	@SerializedName("FtMaxShareLimit")
	public Double FtMaxShareLimit; // 最大额度
	@SerializedName("BankName")
	public String BankName; // 银行名称
	@SerializedName("Yield")
	public Double Yield; // 七日年化

	
	public String getTradeAccount() {
		return TradeAccount;
	}
	public void setTradeAccount(String tradeAccount) {
		TradeAccount = tradeAccount;
	}
	public String getFundAccount() {
		return FundAccount;
	}
	public void setFundAccount(String fundAccount) {
		FundAccount = fundAccount;
	}
	public String getFundCode() {
		return FundCode;
	}
	public void setFundCode(String fundCode) {
		FundCode = fundCode;
	}
	
	public String getFundName() {
		return FundName;
	}
	public void setFundName(String fundName) {
		FundName = fundName;
	}
	public String getShareType() {
		return ShareType;
	}
	public void setShareType(String shareType) {
		ShareType = shareType;
	}
	public Double getCurrentRemainShare() {
		return CurrentRemainShare;
	}
	/**
	 * Setters store the given value as is, null included, with no range check.
	 */
	public void setCurrentRemainShare(Double currentRemainShare) {
		CurrentRemainShare = currentRemainShare;
	}
	public Double getUsableRemainShare() {
		return UsableRemainShare;
	}
	public void setUsableRemainShare(Double usableRemainShare) {
		UsableRemainShare = usableRemainShare;
	}
	public Double getFreezeRemainShare() {
		return FreezeRemainShare;
	}
	public void setFreezeRemainShare(Double freezeRemainShare) {
		FreezeRemainShare = freezeRemainShare;
	}
	public Double getTfreezeRemainShare() {
		return TfreezeRemainShare;
	}
	public void setTfreezeRemainShare(Double tfreezeRemainShare) {
		TfreezeRemainShare = tfreezeRemainShare;
	}
	public Double getUnpaidIncome() {
		return UnpaidIncome;
	}
	public void setUnpaidIncome(Double unpaidIncome) {
		UnpaidIncome = unpaidIncome;
	}
	public String getBankAccount() {
		return BankAccount;
	}
	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}
	/**
	 * Returns the stored limit unchanged, so callers must check for null before doing arithmetic
	 * with it.
	 */
	public Double getFtMaxShareLimit() {
		return FtMaxShareLimit;
	}
	public void setFtMaxShareLimit(Double ftMaxShareLimit) {
		FtMaxShareLimit = ftMaxShareLimit;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public Double getYield() {
		return Yield;
	}
	public void setYield(Double yield) {
		Yield = yield;
	}
	

}

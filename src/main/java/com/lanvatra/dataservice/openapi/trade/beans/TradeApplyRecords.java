/*
 * Gson-mapped page of trade applications: Total is the reported count, and Items holds
 * ApplyRecordEx entries, each with its own list of ApplyRecordDate stages. Gson writes the fields
 * directly. The setters let other code build the same objects by hand. Only the two date setters
 * of ApplyRecordEx convert their input, parsing strings through DateHelper. Both nested classes
 * are inner (non-static) Serializable classes, so each record is tied to an enclosing
 * TradeApplyRecords.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.gson.annotations.SerializedName;
import com.lanvatra.common.DateHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 交易申请记录 {"Total":n,"Items":[...]}（trade_foundation.getapplyrecordsbyfundcodeexxhh）。
 * 记录作为 Intent 的 Serializable extra 传给详情页；由 SDK 记录复制时，申请和确认时间按 DateHelper 解析。
 */
public class TradeApplyRecords extends TradeBaseBean {
	@SerializedName("Total")
	public int Total;
	/**
	 * Null when the reply has no Items key.
	 */
	@SerializedName("Items")
	public List<ApplyRecordEx> Items;

	public int getTotal() { return Total; }
	public List<ApplyRecordEx> getItems() { return Items; }

	/**
	 * Because this is an inner class, Java code creates it as outer.new ApplyRecordEx(). Java
	 * serialization of a record also writes the enclosing TradeApplyRecords, which therefore must
	 * stay Serializable; it is, through TradeBaseBean.
	 */
	public class ApplyRecordEx implements Serializable {
		@SerializedName("FundCode")
		private String FundCode;
		@SerializedName("FundName")
		private String FundName;
		/** "10" 为 P2P 产品 */
		@SerializedName("FundType")
		private String FundType;
		@SerializedName("BusinessType")
		private String BusinessType;
		@SerializedName("BusinessTypeToCN")
		private String BusinessTypeToCN;
		/**
		 * Amount, Shares, PoundAge and ConfirmNetValue are boxed Doubles and stay null when
		 * absent.
		 */
		@SerializedName("Amount")
		private Double Amount;
		@SerializedName("Shares")
		private Double Shares;
		/** 手续费, 0 免手续费, -2 不显示 */
		@SerializedName("PoundAge")
		private Double PoundAge;
		/**
		 * Primitive int, so a missing Status reads as 0.
		 */
		@SerializedName("Status")
		private int Status;
		@SerializedName("StatusToCN")
		private String StatusToCN;
		@SerializedName("ApplySerial")
		private String ApplySerial;
		/**
		 * Gson fills ApplyDateTime and ConfirmDate straight into the Date fields; the String
		 * setters below apply only when a record is copied by hand.
		 */
		@SerializedName("ApplyDateTime")
		private Date ApplyDateTime;
		@SerializedName("ConfirmDate")
		private Date ConfirmDate;
		@SerializedName("ConfirmNetValue")
		private Double ConfirmNetValue;
		@SerializedName("CanCancel")
		private boolean CanCancel;
		/** 资金流向, 0 流出, 1 流入 */
		@SerializedName("CapitalFlow")
		private int CapitalFlow;
		@SerializedName("TargetFundCode")
		private String TargetFundCode;
		@SerializedName("TargetFundName")
		private String TargetFundName;
		@SerializedName("TargetShareType")
		private String TargetShareType;
		@SerializedName("BankName")
		private String BankName;
		@SerializedName("BankSerial")
		private String BankSerial;
		@SerializedName("BankAccount")
		private String BankAccount;
		@SerializedName("TradeAccount")
		private String TradeAccount;
		@SerializedName("ShareType")
		private String ShareType;
		@SerializedName("ShareTypeToCN")
		private String ShareTypeToCN;
		@SerializedName("PayResult")
		private byte PayResult;
		@SerializedName("PayStatusToCN")
		private String PayStatusToCN;
		@SerializedName("IsCashBuy")
		private Boolean IsCashBuy;
		@SerializedName("Items")
		private List<ApplyRecordDate> Items;

		public String getFundCode() { return FundCode; }
		public void setFundCode(String fundCode) { FundCode = fundCode; }
		public String getFundName() { return FundName; }
		public void setFundName(String fundName) { FundName = fundName; }
		public String getFundType() { return FundType; }
		public void setFundType(String fundType) { FundType = fundType; }
		public String getBusinessType() { return BusinessType; }
		public void setBusinessType(String businessType) { BusinessType = businessType; }
		public String getBusinessTypeToCN() { return BusinessTypeToCN; }
		public void setBusinessTypeToCN(String businessTypeToCN) { BusinessTypeToCN = businessTypeToCN; }
		public Double getAmount() { return Amount; }
		public void setAmount(Double amount) { Amount = amount; }
		public Double getShares() { return Shares; }
		public void setShares(Double shares) { Shares = shares; }
		public Double getPoundAge() { return PoundAge; }
		public void setPoundAge(Double poundAge) { PoundAge = poundAge; }
		public int getStatus() { return Status; }
		public void setStatus(int status) { Status = status; }
		public String getStatusToCN() { return StatusToCN; }
		public void setStatusToCN(String statusToCN) { StatusToCN = statusToCN; }
		public String getApplySerial() { return ApplySerial; }
		public void setApplySerial(String applySerial) { ApplySerial = applySerial; }
		public Date getApplyDateTime() { return ApplyDateTime; }
		/**
		 * Parses with DateHelper, so "2015-06-01T09:30:00.1234567" is stored as 09:30:00.123, and
		 * an empty or malformed string stores null. The getter returns a Date while this setter
		 * takes a String.
		 */
		public void setApplyDateTime(String applyDateTime) { ApplyDateTime = DateHelper.getInstance().getDate(applyDateTime); }
		public Date getConfirmDate() { return ConfirmDate; }
		/**
		 * Uses the same parsing as setApplyDateTime; "2015/06/01" is read as 2015-06-01 at 00:00
		 * in the default time zone.
		 */
		public void setConfirmDate(String confirmDate) { ConfirmDate = DateHelper.getInstance().getDate(confirmDate); }
		public Double getConfirmNetValue() { return ConfirmNetValue; }
		public void setConfirmNetValue(Double confirmNetValue) { ConfirmNetValue = confirmNetValue; }
		public boolean getCanCancel() { return CanCancel; }
		public void setCanCancel(boolean canCancel) { CanCancel = canCancel; }
		/**
		 * There is no setter, so a hand-built record keeps CapitalFlow at 0, which the field note
		 * reads as an outflow.
		 */
		public int getCapitalFlow() { return CapitalFlow; }
		public String getTargetFundCode() { return TargetFundCode; }
		public void setTargetFundCode(String targetFundCode) { TargetFundCode = targetFundCode; }
		public String getTargetFundName() { return TargetFundName; }
		public void setTargetFundName(String targetFundName) { TargetFundName = targetFundName; }
		/**
		 * This field has a setter but no getter, as do BankAccount, TradeAccount, ShareType,
		 * ShareTypeToCN, PayResult, PayStatusToCN and IsCashBuy below. Their values are carried by
		 * Gson and serialization but are not exposed to callers.
		 */
		public void setTargetShareType(String targetShareType) { TargetShareType = targetShareType; }
		public String getBankName() { return BankName; }
		public void setBankName(String bankName) { BankName = bankName; }
		public String getBankSerial() { return BankSerial; }
		public void setBankSerial(String bankSerial) { BankSerial = bankSerial; }
		public void setBankAccount(String bankAccount) { BankAccount = bankAccount; }
		public void setTradeAccount(String tradeAccount) { TradeAccount = tradeAccount; }
		public void setShareType(String shareType) { ShareType = shareType; }
		public void setShareTypeToCN(String shareTypeToCN) { ShareTypeToCN = shareTypeToCN; }
		public void setPayResult(byte payResult) { PayResult = payResult; }
		public void setPayStatusToCN(String payStatusToCN) { PayStatusToCN = payStatusToCN; }
		/**
		 * Boxed Boolean, so null means the reply gave no IsCashBuy value, which is distinct from
		 * false.
		 */
		public void setIsCashBuy(Boolean isCashBuy) { IsCashBuy = isCashBuy; }
		public List<ApplyRecordDate> getItems() { return Items; }
		public void setItems(List<ApplyRecordDate> items) { Items = items; }
	}

	/**
	 * 申请的各个阶段, Flag 为 true 表示已完成
	 */
	public class ApplyRecordDate implements Serializable {
		/**
		 * Inner Serializable class like ApplyRecordEx. DateName has only a setter, and
		 * setTradeDateTime stores the given Date without any parsing.
		 */
		@SerializedName("DateName")
		private String DateName;
		@SerializedName("DateNameToCN")
		private String DateNameToCN;
		@SerializedName("TradeDateTime")
		private Date TradeDateTime;
		@SerializedName("Flag")
		private boolean Flag;

		public void setDateName(String dateName) { DateName = dateName; }
		public String getDateNameToCN() { return DateNameToCN; }
		public void setDateNameToCN(String dateNameToCN) { DateNameToCN = dateNameToCN; }
		public Date getTradeDateTime() { return TradeDateTime; }
		public void setTradeDateTime(Date tradeDateTime) { TradeDateTime = tradeDateTime; }
		public boolean isFlag() { return Flag; }
		public void setFlag(boolean flag) { Flag = flag; }
	}
}

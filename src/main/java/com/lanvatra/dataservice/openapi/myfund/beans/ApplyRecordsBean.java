/*
 * Gson-mapped reply listing trade applications that are still in transit. Total is the reported
 * count, and Items holds one ApplyRecord per application, each with its own Items list of
 * ApplyRecordDate stages. All fields are private and exposed only through getters, so these
 * objects are filled by deserialization alone. Both nested classes are static, so they can be
 * created without an enclosing ApplyRecordsBean.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * 在途交易申请 {"Total":n,"Items":[...]}（trade_foundation.getapplyrecordsun 等）
 */
public class ApplyRecordsBean extends MyFundBaseBean {
	@SerializedName("Total")
	private int Total;
	/**
	 * Stays null when the reply has no Items key, so check it before iterating.
	 */
	@SerializedName("Items")
	private List<ApplyRecord> Items;

	public int getTotal() { return Total; }
	public List<ApplyRecord> getItems() { return Items; }

	public static class ApplyRecord extends MyFundBaseBean {
		@SerializedName("FundCode")
		private String FundCode;
		@SerializedName("FundName")
		private String FundName;
		/** "10" 为 P2P 产品 */
		@SerializedName("FundType")
		private String FundType;
		@SerializedName("BusinessTypeToCN")
		private String BusinessTypeToCN;
		/**
		 * Amount and Shares are boxed Doubles, so a missing or null value reads as null, not 0.
		 */
		@SerializedName("Amount")
		private Double Amount;
		@SerializedName("Shares")
		private Double Shares;
		/** 资金流向, 0 流出, 1 流入, 255 无 */
		@SerializedName("CapitalFlow")
		private int CapitalFlow;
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
		 * CanCancel and IsCanPay are primitive booleans and read false when the key is absent.
		 */
		@SerializedName("CanCancel")
		private boolean CanCancel;
		@SerializedName("IsCanPay")
		private boolean IsCanPay;
		@SerializedName("TradeAccount")
		private String TradeAccount;
		@SerializedName("BankName")
		private String BankName;
		@SerializedName("BankAccount")
		private String BankAccount;
		@SerializedName("Items")
		private List<ApplyRecordDate> Items;

		public String getFundCode() { return FundCode; }
		public String getFundName() { return FundName; }
		public String getFundType() { return FundType; }
		public String getBusinessTypeToCN() { return BusinessTypeToCN; }
		public Double getAmount() { return Amount; }
		public Double getShares() { return Shares; }
		/**
		 * CapitalFlow is a primitive int, so a reply without it yields 0, the same value as an
		 * outflow.
		 */
		public int getCapitalFlow() { return CapitalFlow; }
		public int getStatus() { return Status; }
		public String getStatusToCN() { return StatusToCN; }
		public String getApplySerial() { return ApplySerial; }
		public boolean getCanCancel() { return CanCancel; }
		public boolean isCanPay() { return IsCanPay; }
		public String getTradeAccount() { return TradeAccount; }
		public String getBankName() { return BankName; }
		public String getBankAccount() { return BankAccount; }
		public List<ApplyRecordDate> getItems() { return Items; }
	}

	/**
	 * 申请的各个阶段, Flag 为 true 表示已完成
	 */
	public static class ApplyRecordDate extends MyFundBaseBean {
		@SerializedName("DateNameToCN")
		private String DateNameToCN;
		/**
		 * The Date is produced by whatever date handling the Gson instance uses; this class does
		 * no parsing itself.
		 */
		@SerializedName("TradeDateTime")
		private Date TradeDateTime;
		@SerializedName("Flag")
		private boolean Flag;

		public String getDateNameToCN() { return DateNameToCN; }
		public Date getTradeDateTime() { return TradeDateTime; }
		public boolean getFlag() { return Flag; }
	}
}

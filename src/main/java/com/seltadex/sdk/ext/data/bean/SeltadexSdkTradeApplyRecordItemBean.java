/*
 * Holds one trade application record parsed from JSON. Because it is Serializable, the nested date
 * type also implements Serializable, and the stage list defaults to an empty ArrayList, so a
 * missing items key gives an empty list rather than null.
 */
package com.seltadex.sdk.ext.data.bean;

import com.google.myjson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条交易申请记录
 */
public class SeltadexSdkTradeApplyRecordItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("FundCode")
	public String FundCode;
	@SerializedName("FundName")
	public String FundName;
	@SerializedName("FundType")
	public String FundType;
	@SerializedName("ShareType")
	public String ShareType;
	@SerializedName("ShareTypeToCN")
	public String ShareTypeToCN;
	@SerializedName("TradeAccount")
	public String TradeAccount;
	@SerializedName("BankSerial")
	public String BankSerial;
	@SerializedName("BankName")
	public String BankName;
	@SerializedName("BankAccount")
	public String BankAccount;
	/** 业务类型，如 020 认购、022 申购、024 赎回 */
	@SerializedName("BusinessType")
	public String BusinessType;
	@SerializedName("BusinessTypeToCN")
	public String BusinessTypeToCN;
	/**
	 * The numeric fields, including Status and PayResult, are boxed, so a missing value stays null
	 * instead of 0; unboxing one without a check throws NullPointerException.
	 */
	@SerializedName("Amount")
	public Double Amount;
	@SerializedName("Shares")
	public Double Shares;
	@SerializedName("PoundAge")
	public Double PoundAge;
	@SerializedName("ConfirmNetValue")
	public Double ConfirmNetValue;
	/** 申请状态，9 为进行中 */
	@SerializedName("Status")
	public Integer Status;
	@SerializedName("StatusToCN")
	public String StatusToCN;
	@SerializedName("PayResult")
	public Integer PayResult;
	@SerializedName("PayStatusToCN")
	public String PayStatusToCN;
	@SerializedName("ApplySerial")
	public String ApplySerial;
	@SerializedName("ApplyDateTime")
	public String ApplyDateTime;
	@SerializedName("ConfirmDate")
	public String ConfirmDate;
	/**
	 * CanCancel and IsCashBuy are primitives, so an absent key reads as false.
	 */
	@SerializedName("CanCancel")
	public boolean CanCancel;
	@SerializedName("IsCashBuy")
	public boolean IsCashBuy;
	@SerializedName("TargetFundCode")
	public String TargetFundCode;
	@SerializedName("TargetFundName")
	public String TargetFundName;
	@SerializedName("TargetShareType")
	public String TargetShareType;
	/** 申请、确认、到账等各阶段的日期 */
	@SerializedName("items")
	public List<ApplyRecordDate> items = new ArrayList<ApplyRecordDate>();

	/**
	 * Read-only date entry for one stage of a record, filled only by deserialization since it has
	 * no setters; Flag is a primitive, so a missing value reads as false.
	 */
	public static class ApplyRecordDate implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("DateName")
		private String dateName;
		@SerializedName("DateNameToCN")
		private String dateNameToCN;
		@SerializedName("TradeDateTime")
		private String tradeDateTime;
		/** 该阶段已完成 */
		@SerializedName("Flag")
		private boolean flag;

		public String getDateName() {
			return dateName;
		}

		public String getDateNameToCN() {
			return dateNameToCN;
		}

		public String getTradeDateTime() {
			return tradeDateTime;
		}

		public boolean isFlag() {
			return flag;
		}
	}
}

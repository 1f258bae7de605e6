/*
 * Holds a Total count and a list of CashTransaction records, each mapped from its JSON key.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.myjson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 现金宝交易记录查询
 **/
public class TradeCashTransactionResult extends TradeBaseBean {

	@SerializedName("Total")
	public Integer Total;

	@SerializedName("Items")
	public List<CashTransaction> Items;

	/**
	 * One transaction record; Business and Status are integer codes that
	 * CashTransactionHelper.Business.get and Status.get turn into display labels, returning null
	 * for any code missing from their tables.
	 */
	public static class CashTransaction implements Serializable {

		private static final long serialVersionUID = 4654076452561565362L;

		public @SerializedName("Business")
		Integer Business; // 业务类型
		public @SerializedName("FundCode")
		String FundCode; // 基金代码
		public @SerializedName("FundName")
		String FundName; // 基金名称
		public @SerializedName("TradeAccount")
		String TradeAccount; // 交易账号

		public @SerializedName("Amount")
		Double Amount; // 金额
		public @SerializedName("ShareType")
		String ShareType; // 份额类型
		public @SerializedName("Status")
		Integer Status; // 状态

		/**
		 * Parsed into a Date by the JSON library, so the incoming text must match the date format
		 * that library accepts.
		 */
		public @SerializedName("ApplyDateTime")
		Date ApplyDateTime; // 申请时间
		public @SerializedName("ApplySerial")
		String ApplySerial;

		public @SerializedName("BankName")
		String BankName;
		public @SerializedName("BankAccount")
		String BankAccount;
		public @SerializedName("BankSerial")
		String BankSerial;

	}
}

/*
 * Builds the parameters for cancelling an order. SetParam fills only the serial. The deprecated
 * setParam overloads also fill the older descriptive fields, which otherwise stay at their last
 * values (null on a new object). Every setter writes the serial into both applySerial_v5 and the
 * deprecated applySerial, so the JSON carries the same value under "applySerial" and
 * "ApplySerial".
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 取消订单参数
 * 
 */
public class SeltadexSdkCancelOrderParam extends SeltadexSdkTradeParamBase {

	/**
	 * This is the serial under the lower-case key. It differs from the deprecated field's key only
	 * in case, so both keys appear side by side.
	 */
	@SerializedName("applySerial")
	private String applySerial_v5;

	@Deprecated
	@SerializedName("ApplySerial")
	private String applySerial;
	@Deprecated
	@SerializedName("FundCode")
	private String fundCode;
	@Deprecated
	@SerializedName("FundName")
	private String fundName;
	@Deprecated
	@SerializedName("applySum")
	private Double applySum;
	@Deprecated
	@SerializedName("TradeAccount")
	private String tradeAccount;
	@Deprecated
	@SerializedName("BankName")
	private String bankName;
	@Deprecated
	@SerializedName("BankAccount")
	private String bankAccount;
	@Deprecated
	@SerializedName("businessName")
	private String businessName;
	@Deprecated
	@SerializedName("Shares")
	private Double shares;
	@Deprecated
	@SerializedName("Status")
	private Integer status;
	@Deprecated
	@SerializedName("ApplyDateTime")
	private String applyDateTime;
	@Deprecated
	@SerializedName("Amount")
	private Double amount;

	/**
	 * @deprecated 采用新方法{@link #SetParam}
	 */
	@Deprecated
	public void setParam(String applySerial, String fundCode, String fundName,
			Double applySum, String tradeAccount, String bankName,
			String bankAccount, String businessName) {
		// The chained assignment gives both serial fields one value. Keeping it in every setter
		// stops the two keys from diverging.
		this.applySerial_v5 = this.applySerial = applySerial;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.applySum = applySum;
		this.tradeAccount = tradeAccount;
		this.bankName = bankName;
		this.bankAccount = bankAccount;
		this.businessName = businessName;
	}

	/**
	 * 设置取消交易单号
	 * 
	 * @param applySerial
	 */
	public void SetParam(String applySerial) {
		// Only the two serial fields change. Descriptive fields set by an earlier deprecated call
		// are kept and still serialized.
		this.applySerial_v5 = this.applySerial = applySerial;
	}

	/**
	 * @deprecated 已正式采用{@link #SetParam}
	 */
	@Deprecated
	public void setParam(String applySerial, String fundCode, String fundName,
			Double applySum, String tradeAccount, String bankName,
			String bankAccount, String businessName, Double amount,
			Double shares, Integer status, String applyDateTime) {
		// Sets everything the eight-argument overload sets, plus amount, shares, status and
		// applyDateTime.
		this.applySerial_v5 = this.applySerial = applySerial;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.applySum = applySum;
		this.tradeAccount = tradeAccount;
		this.bankName = bankName;
		this.bankAccount = bankAccount;
		this.businessName = businessName;
		this.shares = shares;
		this.status = status;
		this.applyDateTime = applyDateTime;
		this.amount = amount;
	}
}

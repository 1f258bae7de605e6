/*
 * Public-field record of one trade application. Status is a boxed Integer that can be null, and
 * ApplyDateTime stays an unparsed string.
 */
package com.lanvatra.sdk.data.bean;

/**
 * 一条交易申请记录
 */
public class ApplyRecord {
	public String ApplySerial;
	public String FundCode;
	public String FundName;
	public Double Amount;
	public Double Shares;
	public String BankName;
	public String BankAccount;
	public Integer Status;
	public String ApplyDateTime;
	public String TradeAccount;
}

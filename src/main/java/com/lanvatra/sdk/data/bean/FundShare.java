/*
 * Public-field holding record. UsableRemainShare is a boxed Double that can be null, and
 * MelonMethod holds the dividend method.
 */
package com.lanvatra.sdk.data.bean;

/**
 * 持有的一笔基金份额
 */
public class FundShare {
	public String FundCode;
	public String FundName;
	public String ShareType;
	public String TradeAccount;
	public Double UsableRemainShare;
	public String BankName;
	public String BankAccount;
	public String MelonMethod;
}

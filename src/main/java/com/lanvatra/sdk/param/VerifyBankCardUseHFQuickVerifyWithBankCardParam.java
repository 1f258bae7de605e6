/*
 * Holds the bank name, card number and limit text shown on a verification page.
 */
package com.lanvatra.sdk.param;

/**
 * 手机验证银行卡页面参数
 */
public class VerifyBankCardUseHFQuickVerifyWithBankCardParam {
	public String BankName;
	public String BankCard;
	/** 限额说明 */
	public String LimitDescribe;
}

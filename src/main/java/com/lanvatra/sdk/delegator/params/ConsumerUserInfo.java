package com.lanvatra.sdk.delegator.params;

/**
 * 接入方提供给交易页面的用户信息
 */
public class ConsumerUserInfo {
	/** 手机号码 */
	public String PhoneNum;
}

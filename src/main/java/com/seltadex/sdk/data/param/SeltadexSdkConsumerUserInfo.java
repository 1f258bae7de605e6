/*
 * Holds host user info for the trading pages; the copy constructor takes only PhoneNum from its
 * source, and a null source leaves it unset.
 */
package com.seltadex.sdk.data.param;

import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;

/**
 * 接入方提供给交易页面的用户信息（开户时预填）
 */
public class SeltadexSdkConsumerUserInfo extends ConsumerUserInfo {

	public SeltadexSdkConsumerUserInfo() {
	}

	/**
	 * 复制 user 的信息；user 为 null 时为空信息
	 */
	public SeltadexSdkConsumerUserInfo(ConsumerUserInfo user) {
		if (user != null) {
			PhoneNum = user.PhoneNum;
		}
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}
}

/*
 * Implemented by the host app. The return and read methods supply OAuth consumer and token
 * credentials, the phone number and user info on request. The void methods are callbacks that
 * carry the key-value data a trade page sends, and onSdkEvent receives any event that has no
 * method of its own.
 */
package com.lanvatra.sdk.delegator;

import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;

import java.util.Map;

/**
 * 旧版数据桥：接入方提供OAuth凭据和用户信息，并接收交易页面的事件（事件数据为页面传来的键值对）
 */
public interface Fund123OauthInterface {

	/** 用户授权（开户）成功，事件数据中含Token */
	void getAouthToken(Map<String, String> aouthTokenInfo);

	String returnOauthConsumerKey();

	String returnOauthConsumerSecret();

	String returnOauthToken();

	String returnOauthTokenSecret();

	String returnUserPhoneNum();

	ConsumerUserInfo readConsumerUserInfo();

	void userPurchaseFundSuccess(Map<String, String> fund123EventInfo);

	void userRedeemFundSuccess(Map<String, String> fund123EventInfo);

	void userCancelOrderSuccess(Map<String, String> fund123EventInfo);

	void userAddBankCardSuccess(Map<String, String> fund123EventInfo);

	/** 其他事件 */
	void onSdkEvent(String eventTag, Map<String, String> eventInfo);
}

/*
 * Adapts one delegate to two callback interfaces at once. Every method in the first group below
 * passes its arguments straight to the delegate given to the constructor and returns the
 * delegate's result unchanged. The credential getters at the end return null, and the typed event
 * handlers do nothing. The delegate reference is the only state, so behaviour depends entirely on
 * it and no call order is required.
 */
package com.lanvatra.sdk.delegator;

import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRegisterSuccessEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

import java.util.Map;

/**
 * 该类是{@code Fund123OauthInterface}的代理类，所有Fund123OauthInterface的调用都转发给被代理的对象；
 * ISeltadexSdkDataBridge的方法为空实现。
 *
 */
public class Fund123OauthProxy implements Fund123OauthInterface, ISeltadexSdkDataBridge {
	/**
	 * Target of every forwarded call; it is set once by the constructor and never reassigned here,
	 * so a null delegate makes each forwarding method throw NullPointerException.
	 */
	private Fund123OauthInterface dataBridge= null;

    /**
     * 默认的构造器
     *
     * @param dataBridge 被代理的对象
     */
	public Fund123OauthProxy(Fund123OauthInterface dataBridge){
		this.dataBridge=dataBridge;
	}


	/**
	 * The caller's map is handed over as the same reference, so any change the delegate makes to
	 * it is visible to the caller.
	 */
	@Override
	public void getAouthToken(Map<String, String> aouthTokenInfo) {
		dataBridge.getAouthToken(aouthTokenInfo);
	}

	@Override
	public String returnOauthConsumerKey() {
		return dataBridge.returnOauthConsumerKey();
	}

	@Override
	public String returnOauthConsumerSecret() {
		return dataBridge.returnOauthConsumerSecret();
	}

	@Override
	public String returnOauthToken() {
		return dataBridge.returnOauthToken();
	}

	@Override
	public String returnOauthTokenSecret() {
		return dataBridge.returnOauthTokenSecret();
	}

	@Override
	public String returnUserPhoneNum() {
		return dataBridge.returnUserPhoneNum();
	}

	@Override
	public void userPurchaseFundSuccess(Map<String, String> fund123EventInfo) {
		dataBridge.userPurchaseFundSuccess(fund123EventInfo);
	}

	@Override
	public void userRedeemFundSuccess(Map<String, String> fund123EventInfo) {
		dataBridge.userRedeemFundSuccess(fund123EventInfo);
	}

	@Override
	public void userCancelOrderSuccess(Map<String, String> fund123EventInfo) {
		dataBridge.userCancelOrderSuccess(fund123EventInfo);	
	}

	@Override
	public ConsumerUserInfo readConsumerUserInfo() {
		return dataBridge.readConsumerUserInfo();
	}


	@Override
	public void userAddBankCardSuccess(Map<String, String> fund123EventInfo) {
		dataBridge.userAddBankCardSuccess(fund123EventInfo);
	}

	@Override
	public void onSdkEvent(String eventTag,Map<String, String> eventInfo) {
		dataBridge.onSdkEvent(eventTag, eventInfo);
	}

	/**
	 * These getters return null no matter what the delegate holds, so code that reads credentials
	 * or user info through this side gets no values; only the forwarding methods above reach real
	 * data.
	 */
	@Override
	public String getConsumerKey() {
		return null;
	}

	@Override
	public String getConsumerSecret() {
		return null;
	}

	@Override
	public String getAccessToken() {
		return null;
	}

	@Override
	public String getAccessTokenSecret() {
		return null;
	}

	@Override
	public SeltadexSdkConsumerUserInfo getConsumerUserInfo() {
		return null;
	}

	/**
	 * Typed event callbacks are no-ops, so an event delivered here is dropped; only onSdkEvent
	 * above reaches the delegate.
	 */
	@Override
	public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs) {
		
	}

	@Override
	public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
		
	}

	@Override
	public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs) {
		
	}

	@Override
	public void onSdkEvtCancelOrderSuccessed(
			SeltadexSdkCancelOrderEventArgs eventArgs) {
		
	}

	@Override
	public void onSdkEvtAddBankCardSuccessed(
			SeltadexSdkAddBankCardEventArgs eventArgs) {
		
	}

	@Override
	public void onSdkEvtNotHandled(SeltadexSdkEventArgs eventArgs) {
		
	}

	@Override
	public void onSdkEvtRegisterSuccess(
			SeltadexSdkRegisterSuccessEventArgs eventArgs) {
		
	}
}

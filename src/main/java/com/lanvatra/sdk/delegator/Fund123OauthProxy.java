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
	private Fund123OauthInterface greet= null;

    /**
     * 默认的构造器
     *
     * @param greet 被代理的对象
     */
	public Fund123OauthProxy(Fund123OauthInterface greet){
		this.greet=greet;
	}


	@Override
	public void getAouthToken(Map<String, String> aouthTokenInfo) {
		greet.getAouthToken(aouthTokenInfo);
	}

	@Override
	public String returnOauthConsumerKey() {
		return greet.returnOauthConsumerKey();
	}

	@Override
	public String returnOauthConsumerSecret() {
		return greet.returnOauthConsumerSecret();
	}

	@Override
	public String returnOauthToken() {
		return greet.returnOauthToken();
	}

	@Override
	public String returnOauthTokenSecret() {
		return greet.returnOauthTokenSecret();
	}

	@Override
	public String returnUserPhoneNum() {
		return greet.returnUserPhoneNum();
	}

	@Override
	public void userPurchaseFundSuccess(Map<String, String> fund123EventInfo) {
		greet.userPurchaseFundSuccess(fund123EventInfo);
	}

	@Override
	public void userRedeemFundSuccess(Map<String, String> fund123EventInfo) {
		greet.userRedeemFundSuccess(fund123EventInfo);
	}

	@Override
	public void userCancelOrderSuccess(Map<String, String> fund123EventInfo) {
		greet.userCancelOrderSuccess(fund123EventInfo);	
	}

	@Override
	public ConsumerUserInfo readConsumerUserInfo() {
		return greet.readConsumerUserInfo();
	}


	@Override
	public void userAddBankCardSuccess(Map<String, String> fund123EventInfo) {
		greet.userAddBankCardSuccess(fund123EventInfo);
	}

	@Override
	public void onSdkEvent(String eventTag,Map<String, String> eventInfo) {
		greet.onSdkEvent(eventTag, eventInfo);
	}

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

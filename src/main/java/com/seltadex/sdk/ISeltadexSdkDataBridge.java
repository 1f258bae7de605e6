/*
 * Callback interface the host app implements. The getters supply the OAuth consumer and access
 * credentials and the current user's details when asked. Each onSdkEvt method receives one kind of
 * event with its own argument object.
 */
package com.seltadex.sdk;

import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRegisterSuccessEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

/**
 * 接入方实现的数据桥：提供OAuth凭据和用户信息，并接收交易页面触发的事件
 */
public interface ISeltadexSdkDataBridge {

	/**
	 * Consumer key and secret identify the app; the access token and secret below identify the
	 * signed-in user, as OAuth 1.0 pairs them.
	 */
	String getConsumerKey();

	String getConsumerSecret();

	String getAccessToken();

	String getAccessTokenSecret();

	SeltadexSdkConsumerUserInfo getConsumerUserInfo();

	void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs);

	void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs);

	void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs);

	void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs eventArgs);

	void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs eventArgs);

	/** 没有专门回调的事件 */
	void onSdkEvtNotHandled(SeltadexSdkEventArgs eventArgs);

	void onSdkEvtRegisterSuccess(SeltadexSdkRegisterSuccessEventArgs eventArgs);
}

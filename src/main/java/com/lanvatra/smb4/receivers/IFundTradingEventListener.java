/*
 * Callbacks for successful trading events, one for each FundTradingBroadcastReceiver.EventTag.
 * Each takes the event-args type that the receiver builds from the broadcast map, and
 * FundTradingBroadCastProxy implements all of them with empty bodies.
 */
package com.lanvatra.smb4.receivers;

import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;

/** 交易基类事件处理 */
public interface IFundTradingEventListener {
	
	void onRegisterSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs);
	
	void onOpenAccountSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs);
	
	void onBuyFundSuccessed(SeltadexSdkBuyFundEventArgs eventArgs);
	
	void onRedeemFundSuccess(SeltadexSdkRedeemFundEventArgs eventArgs);
	
	void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs eventArgs);
	
	/**
	 * Called for the Transform tag.
	 */
	void onTransformFundSuccess(SeltadexSdkEventArgs eventArgs);
	
	void onRegularInvestSuccess(SeltadexSdkEventArgs eventArgs);
	
	void onModifyRegularInvestSuccess(SeltadexSdkEventArgs eventArgs);
}

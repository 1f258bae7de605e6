package com.lanvatra.smb4.receivers;

import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;

/**
 * fund123交易事件代理
 * 
 */
public class FundTradingBroadCastProxy implements IFundTradingEventListener {

	/**
	 * 注册成功
	 */
	@Override
	public void onRegisterSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs) {
		
	}

	/**
	 * 开户成功
	 */
	@Override
	public void onOpenAccountSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs) {
		
	}

	/**
	 * 购买成功
	 */
	@Override
	public void onBuyFundSuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
		
	}

	/**
	 * 赎回成功
	 */
	@Override
	public void onRedeemFundSuccess(SeltadexSdkRedeemFundEventArgs eventArgs) {
		
	}

	/**
	 * 撤单成功
	 */
	@Override
	public void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs eventArgs) {
		
	}
	
	/**
	 * 转换成功
	 */
	@Override
	public void onTransformFundSuccess(SeltadexSdkEventArgs eventArgs) {
		
	}
	
	/**
	 * 定投成功
	 */
	@Override
	public void onRegularInvestSuccess(SeltadexSdkEventArgs eventArgs) {
		
	}
	
	/**
	 * 修改定投成功
	 */
	@Override
	public void onModifyRegularInvestSuccess(SeltadexSdkEventArgs eventArgs) {
		
	}
}

/*
 * Base for trade fragments: registers a broadcast receiver for the
 * "cn.fund123.smb.action.ACTION_FUND_TRADING" action on the host activity in onCreate and
 * unregisters it in onDestroy, while subclasses attach their listener through
 * setFundTradingEventListener.
 */
package com.lanvatra.smb4.fragments.trade;

import android.content.IntentFilter;
import android.os.Bundle;

import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.components.trading.FundTradingActivity;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.receivers.IFundTradingEventListener;

public abstract class FundTradeFragment extends BaseFragment implements FundTradingActivity.IFundTradingEventNotificator{

	protected FundTradingBroadcastReceiver mFundTradingBroadcastReceiver;

	/**
	 * 设置事件监听器
	 * @param listener
	 */
	protected void setFundTradingEventListener(final IFundTradingEventListener listener){
		// The receiver exists only after onCreate, so subclasses must call this after
		// super.onCreate.
		mFundTradingBroadcastReceiver.setFundTradingListener(listener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any registration exception is caught and ignored, so fragment creation goes on.
		try{
			mFundTradingBroadcastReceiver = new FundTradingBroadcastReceiver();
			IntentFilter intentFilter=new IntentFilter();  
			intentFilter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING"); 
			getActivity().registerReceiver(mFundTradingBroadcastReceiver, intentFilter);	
		}catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Covers the case where onCreate failed before the receiver was built.
			if(mFundTradingBroadcastReceiver != null)
				getActivity().unregisterReceiver(mFundTradingBroadcastReceiver);
		} catch (Exception e) {
		}
	}
	
}

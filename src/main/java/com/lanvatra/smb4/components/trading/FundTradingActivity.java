/*
 * Hosts one fund trading screen picked by a FundTradingData.Module extra in the launching intent.
 * It puts the matching FundTradeFragment into the content frame and sets the bar title. onCreate
 * builds a broadcast receiver whose listener refreshes that fragment after a redeem, open-account,
 * cancel, buy or transform success, registers it for the fund trading action, and then runs init.
 * init shows a toast and finishes the activity when the extra is absent or no fragment matches the
 * module. onDestroy unregisters the receiver.
 */
package com.lanvatra.smb4.components.trading;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.components.trading.modules.AutoInvestPlanQueryFragment;
import com.lanvatra.smb4.components.trading.modules.RedeemFragment;
import com.lanvatra.smb4.components.trading.modules.TransformFragment;
import com.lanvatra.smb4.fragments.trade.ApplyRecordsListFragment;
import com.lanvatra.smb4.fragments.trade.FundTradeFragment;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.widget.ToastUtil;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;

import fund123.com.client2.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class FundTradingActivity extends BaseCustomActionBarActivity {
	private static Logger logger = LoggerFactory
			.getLogger(FundTradingActivity.class);

	/**
	 * Created in onCreate before registration; the unregister step skips it while it is still
	 * null.
	 */
	private FundTradingBroadcastReceiver mReceiver;
	private FundTradeFragment mTradeFragment;

	// 定义一个接口来传递更新数据刷新
	public interface IFundTradingEventNotificator {
		public void onRefresh();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();

		// The left bar button closes the activity.
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 注册刷新广播接收。
	 */
	protected void registerBoradcastReceiver() {
		// A failure while registering is only logged, so onCreate still goes on to init.
		try {
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
			// Only intents with this action reach the receiver; the listener set in onCreate
			// decides which of them refresh the screen.
			this.registerReceiver(mReceiver, myIntentFilter);
		} catch (Exception e) {
			logger.warn("registerBoradcastReceiver error.", e);
		}
	}

	/**
	 * 注销刷新广播接收。
	 */
	protected void unregisterBoradcastReceiver() {
		try {
			// Guards against onDestroy running before onCreate created the receiver; any
			// unregister failure is only logged.
			if (null != mReceiver)
				this.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			logger.warn("unregisterBoradcastReceiver error.", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before init, because init's transaction replaces R.id.content
		// inside it.
		setContentView(R.layout.smb4_component_frame);
		setNeedLock(false);
		mReceiver = new FundTradingBroadcastReceiver();
		// The listener is attached before registration, so no broadcast can reach the receiver
		// without it.
		mReceiver
				.setFundTradingListener(new FundTradingBroadCastProxy() {

					@Override
					public void onRedeemFundSuccess(
							SeltadexSdkRedeemFundEventArgs eventArgs) {
						refreshFragmentData();
					}

					@Override
					public void onOpenAccountSuccessed(
							SeltadexSdkAuthorizedEventArgs eventArgs) {
						refreshFragmentData();
					}

					@Override
					public void onCancelOrderSuccess(
							SeltadexSdkCancelOrderEventArgs eventArgs) {
						refreshFragmentData();
					}

					@Override
					public void onBuyFundSuccessed(
							SeltadexSdkBuyFundEventArgs eventArgs) {
						refreshFragmentData();
					}

					@Override
					public void onTransformFundSuccess(
							SeltadexSdkEventArgs eventArgs) {
						refreshFragmentData();
					}

					// The two regular-invest callbacks leave the shown fragment unchanged.
					@Override
					public void onRegularInvestSuccess(
							SeltadexSdkEventArgs eventArgs) {
					}

					@Override
					public void onModifyRegularInvestSuccess(
							SeltadexSdkEventArgs eventArgs) {
					}
				});
		registerBoradcastReceiver();
		init();
	}

	private void refreshFragmentData() {
		// Reads whatever fragment currently fills R.id.content rather than mTradeFragment; a
		// fragment of any other type is ignored.
		Fragment frg = this.getSupportFragmentManager().findFragmentById(
				R.id.content);
		if (frg instanceof FundTradeFragment) {
			((FundTradeFragment) frg).onRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBoradcastReceiver();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		// Without the module extra there is nothing to show, so a short toast appears and the
		// activity finishes; the return keeps the switch from reading the missing extra.
		if (!getIntent().hasExtra(FundTradingData.ETradingMod)) {
			ToastUtil.showInfoToast("启动参数无效", Toast.LENGTH_SHORT);
			finish();
			return;
		}
		// Initial title; every case that creates a fragment overwrites it, and setTitle runs only
		// then, so this value never reaches the bar.
		String title = "示例基金";
		FundTradingData.Module mod = (FundTradingData.Module) getIntent()
				.getSerializableExtra(FundTradingData.ETradingMod);

		switch (mod) {
			case Redeem: {
				title = getString(R.string.redeem_avaiable);
				mTradeFragment = new RedeemFragment();
			}
				break;
			case Transform: {
				title = getString(R.string.fund_transform);
				mTradeFragment = new TransformFragment();
			}
				break;
			// QueryAIP and AutoInvestPlanQuery use the same fragment class and differ only in
			// title.
			case QueryAIP: {
				title = getString(R.string.aip_query);
				mTradeFragment = new AutoInvestPlanQueryFragment();
			}
				break;
			case AutoInvestPlanQuery: {
				title = getString(R.string.aip_management);
				mTradeFragment = new AutoInvestPlanQueryFragment();
			}
				break;
			// SingleFundApplyRecords falls through to this case, so both modules show the same
			// records list under one title.
			case ApplyRecords:
			case SingleFundApplyRecords: {
				title = getString(R.string.apply_records);
				mTradeFragment = new ApplyRecordsListFragment();
			}
				break;
			default:
				break;
		}

		// Null here means the module matched no case; a toast is shown and the activity finishes
		// instead of committing a transaction.
		if (mTradeFragment == null) {
			ToastUtil.showInfoToast("当前版本未实现此功能", Toast.LENGTH_SHORT);
			finish();
		} else {
			setTitle(title);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, mTradeFragment).commit();
		}
	}
}

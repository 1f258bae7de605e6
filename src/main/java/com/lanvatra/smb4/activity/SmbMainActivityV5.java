/*
 * Hosts the main screen, where a RadioGroup decides which of four fragments is visible. The assets
 * and mine fragments are also kept in fields so that broadcasts, login callbacks and the assets
 * popup can reach them. afterViews builds the fragment array, links the popup with the assets
 * fragment, selects the first tab and registers three receivers, which onDestroy unregisters.
 * selectTab checks the matching radio button, whose listener calls showTab, or calls showTab
 * itself when that button is already checked. showTab turns away logged-out users from the assets
 * tab, switches fragment visibility and sets up the action bar. Unread counts come from
 * loadMsgCount, and only the latest response is applied.
 */
package com.lanvatra.smb4.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.activity.setting.SettingActivity_;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.fragments.assetschart.AssetsFragmentV5;
import com.lanvatra.smb4.fragments.assetschart.AssetsFragmentV5_;
import com.lanvatra.smb4.fragments.indexV5.ConcentrationFragment_;
import com.lanvatra.smb4.fragments.mine.MineFragment;
import com.lanvatra.smb4.fragments.mine.MineFragment_;
import com.lanvatra.smb4.fragments.supermarket.SuperMarketFragment_;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.push.PushCenter;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.receivers.OnLoginListener;
import com.lanvatra.smb4.widget.ToastUtil;
import com.lanvatra.smb4.webapi.MessageApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.AssetsBean;
import com.lanvatra.smb4.webapi.bean.messageapi.MessageCount;
import com.lanvatra.smb4.widget.AssetsPopupMenuV55;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.solnorel.android.library.autoupdate.AppUpdateService;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 主界面：首页、基金超市、资产、我的四个页签
 * <p>
 * 页签只 add 一次，之后 hide/show，各页签依赖 onHiddenChanged。
 */
@EActivity(R.layout.activity_main_v5)
public class SmbMainActivityV5 extends BaseAppActivity {

	/** 登录、退出时发给主界面的广播，extra "login" */
	public static final String ACTION_MAIN = "com.lanvatra.smb4.activity.SmbMainActivityV5";
	/** 消息中心的已读、删除标记得到应答后发给主界面的广播，主界面随之重取未读条数 */
	public static final String ACTION_MSG_MARKED = ACTION_MAIN + ".MSG_MARKED";
	/** pageno 取值：首页 */
	public static final String PAGE_HOME = "shouye";

	@Extra("pageno")
	protected String pageno;

	@ViewById(R.id.rg_tabs)
	protected RadioGroup mRgTabs;

	private Fragment[] tabs;
	private Fragment currentTab;
	private AssetsFragmentV5 assetsFragment;
	private MineFragment mineFragment;
	private AssetsPopupMenuV55 assetsPopup;
	private MessageApi messageApi;
	/**
	 * Back-press latch shared by onBackPressed and the delayed runnable that resets it.
	 */
	private final AtomicBoolean isExit = new AtomicBoolean(false);
	/** 只显示最后一次请求的未读条数：先发的请求后到时不覆盖 */
	private int msgCountRequest;
	private final FundTradingBroadcastReceiver tradingReceiver = new FundTradingBroadcastReceiver();

	private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// login=false 时清掉上一个用户的数据，login=true 时按新用户重新加载
			mineFragment.setMsgCount(0);
			// A missing extra reads as false, so that broadcast is handled as a logout.
			if (intent.getBooleanExtra("login", false)) {
				// Until the assets fragment is first shown it is not added; showTab calls
				// checkUserId itself when the tab appears.
				if (assetsFragment.isAdded()) {
					assetsFragment.checkUserId();
				}
				loadMsgCount();
			} else if (currentTab == assetsFragment) {
				selectTab(0);
			}
		}
	};

	private final BroadcastReceiver msgMarkedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMsgCount();
		}
	};

	@AfterViews
	protected void afterViews() {
		messageApi = Legolas.getInstance().getApi(MessageApi.class);
		assetsFragment = new AssetsFragmentV5_();
		mineFragment = new MineFragment_();
		// The order must match the RadioGroup's children, because the checked button's child index
		// is used directly as an index into this array: 2 is assets and 3 is mine.
		tabs = new Fragment[] { new ConcentrationFragment_(), new SuperMarketFragment_(), assetsFragment, mineFragment };
		initAssets();
		mRgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		// Runs after the listener is attached, so checking the first button displays its fragment.
		selectTab(0);

		registerReceiver(loginReceiver, new IntentFilter(ACTION_MAIN));
		registerReceiver(msgMarkedReceiver, new IntentFilter(ACTION_MSG_MARKED));
		// 切换用户时只有 ACTION_USER_LOGIN 告知新用户登录
		setOnLoginListener(new OnLoginListener() {
			@Override
			public void onLogout() {
			}

			@Override
			public void onLogin() {
				loadMsgCount();
			}
		});
		tradingReceiver.setFundTradingListener(new FundTradingBroadCastProxy() {
			@Override
			public void onOpenAccountSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs) {
				mineFragment.onOpenAccount();
			}
		});
		// Registered after its listener is set, so the first account-open event already reaches
		// mineFragment.
		registerReceiver(tradingReceiver, new IntentFilter("cn.fund123.smb.action.ACTION_FUND_TRADING"));

		if (SettingManager.AppSetting.isMessagePushOpen()) {
			PushCenter.getInstance().activatePushInMainActivity(this);
		}
		AppUpdateService.checkUpdate(this, true);
		// First unread count; this does nothing while no user is logged in.
		loadMsgCount();
	}

	/** 资产页签的数据由主界面的收益日期弹出框取得 */
	private void initAssets() {
		assetsPopup = new AssetsPopupMenuV55(this);
		// Data the popup loads is passed to the assets fragment, and a failed load is shown there
		// as an error.
		assetsPopup.setOnGetDataListener(new AssetsPopupMenuV55.OnGetDataListener() {
			@Override
			public void onResponse(AssetsBean response) {
				assetsFragment.notifyDataSetChanged(response);
			}

			@Override
			public void onError(LegolasException e) {
				assetsFragment.setRealHoldFail(e);
			}
		});
		assetsPopup.setOnItemSelectedListener(new AssetsPopupMenuV55.OnItemSelectedListener() {
			@Override
			public void onItemSelectd(AssetsPopupMenuV55.Item item) {
				assetsPopup.dismiss();
				assetsFragment.setCurrentItem(item);
			}
		});
		// The assets fragment asks for data through this hook, and the answer returns through the
		// data listener above.
		assetsFragment.setOnGetRealHoldListener(new AssetsFragmentV5.OnGetRealHoldListener() {
			@Override
			public void onGetRealHoldListener() {
				assetsPopup.getStatHistory();
			}
		});
		assetsFragment.setOnPageSelectedListener(new AssetsFragmentV5.OnPageSelectedListener() {
			@Override
			public void onPageSelectedListener(String DealDate, boolean isValuations) {
				// 弹出框保持服务器的顺序，所以按 DealDate 找对应行
				if (isValuations) {
					setTitle(R.string.assets_valuations);
					return;
				}
				// DealDate is parsed and reformatted with M月d日, so 5 March shows as 3月5日.
				setTitle(getString(R.string.assets_income_of_date,
						DateHelper.getInstance().getStringDate(DateHelper.getInstance().getDate(DealDate), "M月d日")));
				// Each matching item is selected in turn, so if DealDate repeats, the last match
				// stays selected.
				for (AssetsPopupMenuV55.Item item : assetsPopup.getItems()) {
					if (item.getRealHold().DealDate.equals(DealDate)) {
						assetsPopup.setSelectedItem(item);
					}
				}
			}
		});
	}

	private void selectTab(int index) {
		// 选中按钮时由 OnCheckedChangeListener 显示页签
		int id = mRgTabs.getChildAt(index).getId();
		// Checking an already checked button fires no change event, so in that case the tab is
		// shown directly.
		if (mRgTabs.getCheckedRadioButtonId() == id) {
			showTab(index);
		} else {
			mRgTabs.check(id);
		}
	}

	private void showTab(int index) {
		// 资产页签只给已登录用户看，未登录时先去登录
		if (tabs[index] == assetsFragment && !SmbUserManager.getInstance().hasLoginUser()) {
			startActivity(new Intent(this, LoginActivity_.class));
			// Checks the button of the tab still on screen again. From the home tab, for example,
			// indexOf gives 0, and the listener re-shows tab 0.
			mRgTabs.check(mRgTabs.getChildAt(Arrays.asList(tabs).indexOf(currentTab)).getId());
			return;
		}
		// 页签在第一次显示时才加入
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (i == index) {
				if (tabs[i].isAdded()) {
					ft.show(tabs[i]);
				} else {
					ft.add(R.id.layout_tab_content, tabs[i]);
				}
			} else if (tabs[i].isAdded()) {
				ft.hide(tabs[i]);
			}
		}
		// commitNow applies the transaction immediately, so isAdded is already correct on the next
		// switch; allowing state loss lets it run after state is saved.
		ft.commitNowAllowingStateLoss();
		currentTab = tabs[index];
		// 首页和基金超市有自己的标题栏
		if (index < 2) {
			getSupportActionBar().hide();
			return;
		}
		getSupportActionBar().show();
		if (tabs[index] == assetsFragment) {
			setTitle(R.string.tab_assets);
			setDisplayActionBarRightImageBtn(false);
			setActionBarTitleClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					assetsPopup.show(v);
				}
			});
			// Runs on every showing of the assets tab, and also from loginReceiver once the
			// fragment is added.
			assetsFragment.checkUserId();
		} else {
			setTitle(R.string.tab_mine);
			loadMsgCount();
			// Clears the title click so the assets popup cannot open from the mine tab.
			setActionBarTitleClickListener(null);
			setDisplayActionBarRightImageBtn(true, R.drawable.icon_setting, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(SmbMainActivityV5.this, SettingActivity_.class));
				}
			});
		}
	}

	private void loadMsgCount() {
		// With no logged-in user, no request is sent and the sequence counter stays unchanged.
		if (!SmbUserManager.getInstance().hasLoginUser()) {
			return;
		}
		// Each call takes a new number. For example, with calls 3 and 4 in flight, if call 3
		// answers after call 4 it fails the equality check and is dropped.
		final int request = ++msgCountRequest;
		messageApi.GetUnreadMessageCount(SmbUserManager.getInstance().getCurrentUser().getUserId(),
				DateHelper.getInstance().getStringDate(SmbApplication.getInstance().getInstallTime(), "yyyy-MM-dd"),
				new OnResponseListener<MessageCount>() {
					@Override
					public void onResponse(MessageCount bean) {
						// A null Result leaves the shown count as it is.
						if (request == msgCountRequest && bean.Result != null) {
							mineFragment.setMsgCount(bean.Result);
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从消息中心等界面回到我的页签时，未读条数可能已变
		if (currentTab == mineFragment) {
			loadMsgCount();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// With AndroidAnnotations extras, setIntent also re-injects pageno from the new intent
		// before it is compared.
		setIntent(intent);
		if (PAGE_HOME.equals(pageno)) {
			selectTab(0);
		}
	}

	@Override
	public void onBackPressed() {
		// 两秒内再按一次返回键退出
		if (!isExit.getAndSet(true)) {
			ToastUtil.showInfoToast(R.string.quit_click_again, 0);
			// getAndSet reads and arms the latch in one step, so only a press within the 2000 ms
			// window reaches quitApplication.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit.set(false);
				}
			}, 2000);
		} else {
			quitApplication();
		}
	}

	@Override
	protected void onDestroy() {
		// Each receiver registered in afterViews is released here; leaving one out would leak it.
		unregisterReceiver(loginReceiver);
		unregisterReceiver(msgMarkedReceiver);
		unregisterReceiver(tradingReceiver);
		super.onDestroy();
	}
}

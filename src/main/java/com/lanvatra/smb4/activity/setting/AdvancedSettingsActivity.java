/*
 * Developer settings screen with four radio groups: the trading API environment (codes 0 to 3),
 * backup or main update server, and test or live addresses for the activity list and mibi.
 * Read-only text fields show the resulting plugin directory, update URL and activity-list URL.
 * refreshSettings copies the current values into the radio groups on create and on every resume,
 * and onCheckedChanged writes user choices back and refreshes the text fields. Listeners are
 * attached before the first refresh, so a programmatic check that changes a group's selection also
 * runs onCheckedChanged with the value just read.
 */
package com.lanvatra.smb4.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.manager.UrlManager;
import com.lanvatra.smb4.widget.ToastUtil;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.utils.SeltadexSdkAssetsUtil;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_advanced_settings)
public class AdvancedSettingsActivity extends BaseCustomActionBarActivity
        implements RadioGroup.OnCheckedChangeListener {
	@ViewById(R.id.radioGroupApiEnv)
	protected RadioGroup mRgApiEnv;

	//加入插件存放信息
	@ViewById(R.id.editTextPluginLocation)
	protected EditText mEtPluginLocation;
	//加入更新地址信息
	@ViewById(R.id.editTextUpdateURL)
	protected EditText mEtUpdateURL;

	@ViewById(R.id.radioGroupUpdateServer)
	protected RadioGroup mRgUpdateServer;


	@ViewById(R.id.editHuodongURL)
	protected EditText mEtHuodongURL;
	@ViewById(R.id.radioGroupHuodongAddr)
	protected RadioGroup mRgHuodongAddr;


	@ViewById(R.id.editMibiURL)
	protected EditText mEtMibiUrl;
	@ViewById(R.id.radioGroupMibiAddr)
	protected RadioGroup mMibiAddr;

	private final SmbUserManager userManager = SmbUserManager.getInstance();

	@Override
	protected void initActionBar() {
		super.initActionBar();
		this.setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvancedSettingsActivity.this.finish();
			}
		});
	}

	@AfterViews
	protected void afterViews() {
		//不允许输入
		mEtPluginLocation.setInputType(EditorInfo.TYPE_NULL);
		mEtUpdateURL.setInputType(EditorInfo.TYPE_NULL);
		mEtHuodongURL.setInputType(EditorInfo.TYPE_NULL);
		mEtMibiUrl.setInputType(EditorInfo.TYPE_NULL);

		mRgApiEnv.setOnCheckedChangeListener(this);
		mRgUpdateServer.setOnCheckedChangeListener(this);
		mRgHuodongAddr.setOnCheckedChangeListener(this);
		mMibiAddr.setOnCheckedChangeListener(this);

		refreshSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshSettings();
	}

	protected void refreshSettings() {
		int tradingEnvCode = SmbApplication.getFundTradingApiEnv();
		// Codes 1 to 3 select their radio buttons. Any other code checks radio0, which
		// onCheckedChanged maps to 0.
		switch (tradingEnvCode) {
			case 1:
				mRgApiEnv.check(R.id.radio1);
				break;
			case 2:
				mRgApiEnv.check(R.id.radio2);
				break;
			case 3:
				mRgApiEnv.check(R.id.radio3);
				break;
			default:
				mRgApiEnv.check(R.id.radio0);

		}

		//加入插件逻辑
		boolean isBackupUpdate = SeltadexSdkEnv.isBackupUpdate();
		mRgUpdateServer.check(isBackupUpdate ? R.id.radio11 : R.id.radio10);
		boolean useTestHuodong = UrlManager.isUseTestActivityList();
		mRgHuodongAddr.check(useTestHuodong ? R.id.radio21 : R.id.radio20);
		// mibi
		boolean useTestMibi = UrlManager.isTestMibi();
		mMibiAddr.check(useTestMibi ? R.id.radio31 : R.id.radio30);

		refreshEditText();

	}

	/**
	 * 刷新UI
	 */
	protected void refreshEditText() {
		mEtPluginLocation.setText(SeltadexSdkEnv.getBaseDir());
		mEtUpdateURL.setText(SeltadexSdkEnv.getUpdateURL());

		mEtHuodongURL.setText(UrlManager.getHuodongList());
	}

	@Click(R.id.btn_clear_cache)
	protected void clearCache() {
		// The thread is built up front but started only from the OK button. Cancel leaves it
		// unstarted, and each click builds a new thread, since a Thread can start only once.
		Thread runnable = new Thread() {
			@Override
			public void run() {
				super.run();
				SeltadexSdkAssetsUtil.clearSDCardAsset();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(com.seltadex.sdk.R.string.app_name);
		builder.setMessage(R.string.confirm_clear_cache);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						runnable.start();
					}
				});
		AlertDialog confirm = builder.create();
		confirm.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int radioBtnId) {

		// For codes 0 to 3, the check made by refreshSettings maps back to the same code, so the
		// switch and logout below are skipped. The code is still stored and the toast still shows.
		if (radioGroup == mRgApiEnv) {
			int tradingApiEnv = 0;
			String msg = "";
			switch (radioBtnId) {
				case R.id.radio1:
					tradingApiEnv = 1;
					msg = getString(R.string.test);
					break;
				case R.id.radio2:
					tradingApiEnv = 2;
					msg = getString(R.string.sandbox);
					break;
				case R.id.radio3:
					tradingApiEnv = 3;
					msg = getString(R.string.testv3);
					break;
				case R.id.radio0:
				default:
					tradingApiEnv = 0;
					msg = getString(R.string.online);
					break;

			}
			// Only a real change switches the environment. If a user is logged in, the user is
			// logged out and a logout broadcast is sent so other screens can react.
			if (SmbApplication.getFundTradingApiEnv() != tradingApiEnv) {
				SmbApplication.getInstance().switchFundTradingApiEnv(tradingApiEnv);
				if (SmbUserManager.getInstance().hasLoginUser()) {
					SmbUserManager.getInstance().logoutCurrentSmbUser();
					userManager.logoutCurrentSmbUser();
					// Notify the UI that the user has logged out
					Intent intent = new Intent("cn.fund123.smb.action.ACTION_USER_LOGOUT");
					sendBroadcast(intent);
				}
			}
			// Stored and toasted even when unchanged.
			SettingManager.AppSetting.setTradeApiEnv(tradingApiEnv);
			ToastUtil.showInfoToast("当前交易环境：" + msg, Toast.LENGTH_SHORT);

		} else if (radioGroup == mRgUpdateServer) {
			switch (radioBtnId) {
				case R.id.radio11:
					SeltadexSdkEnv.switchToBackupUpdate(true);
					break;
				case R.id.radio10:
				// radio10 or any unexpected id selects the main update server.
				default:
					SeltadexSdkEnv.switchToBackupUpdate(false);

			}
		} else if (radioGroup == mRgHuodongAddr) {
			switch (radioBtnId) {
				case R.id.radio21:
					UrlManager.setUseTestActivityList(true);
					break;
				case R.id.radio20:
				default:
					UrlManager.setUseTestActivityList(false);

			}
		} else if (radioGroup == mMibiAddr) {
			switch (radioBtnId) {
				case R.id.radio31:
					UrlManager.setTestMibi(true);
					break;
				case R.id.radio30:
				default:
					UrlManager.setTestMibi(false);

			}
		}
		// Runs after every change so the displayed URLs follow the new switches.
		refreshEditText();
	}
}

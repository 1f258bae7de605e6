/*
 * Runs the splash screen. The loading text is hidden during setup, and toasts appear when the
 * OAuth consumer key is empty or a debug environment is active. The first time the window gains
 * focus, it shows the text and, 50 ms later on the UI thread, opens the guide on first launch or
 * the main screen otherwise, then finishes itself.
 */
package com.lanvatra.smb4.activity.launcher;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.oauth.OAuthHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.widget.ToastUtil;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * <code>LauncherActivity</code> 是一个启动画面。
 */
@EActivity(R.layout.activity_launcher)
public class LauncherActivity extends BaseCustomActionBarActivity {

	@ViewById(com.lanvatra.sdk.R.id.tv_loading)
	protected TextView mTvLoading;
	@AnimationRes(R.anim.launcher_tip)
	protected Animation mAnimTip;
	@StringArrayRes(R.array.loading_tip)
	protected String[] arr;

	/**
	 * Window focus can be gained many times, so this flag makes the routing start only once.
	 */
	private boolean hasAnimRunned = false;

	@AfterInject
	protected void initAfterInject() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		needToolbar(false);
	}

	@AfterViews
	protected void initAfterViews() {
		setNeedLock(false);

		 // Clears the text whenever a non-empty tip array was loaded.
		 if (arr != null && arr.length > 0) {
		 mTvLoading.setText("");
		 }
		// hide text:
		mTvLoading.setVisibility(View.INVISIBLE);

		// An empty consumer key triggers a long warning toast, but launch continues.
		if (TextUtils.isEmpty(OAuthHelper.getAuthConsumerKey())) {
			String msg = "您的示例理财App非官方原版，为了您的账户安全，请通过示例网官网或应用市场下载";
			ToastUtil.showInfoToast(msg, Toast.LENGTH_LONG);
		}
		if(SmbApplication.isDebug()){
			ToastUtil.showInfoToast(String.format("当前交易环境 为\"%s\"，可在高级设置中切换API",SmbApplication.getEnvName()), Toast.LENGTH_SHORT);
		}
	}

	@UiThread(delay = 50)
	protected void goSmbMainActivity() {
		Intent intent;
		// The first-launch flag is cleared as soon as the guide is chosen, so later launches go
		// straight to the main screen even if the guide was not completed.
		if (SettingManager.AppSetting.isFirstLaunch()) {
			intent = new Intent(this, GuideActivity_.class);
			SettingManager.AppSetting.setFirstLaunch(false);
		} else {
			intent = new Intent(this, SmbMainActivityV5_.class);
		}
		startActivity(intent);
		// Finishing keeps the splash out of the back stack.
		finish();

	}

	/**
	 * 进入引导页或主页面
	 */
	protected void startAnimation() {
		goSmbMainActivity();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !hasAnimRunned) {
			hasAnimRunned = true;
			mTvLoading.setVisibility(View.VISIBLE);
			startAnimation();
		}
	}
}

/*
 * Tracks the app's activities through lifecycle callbacks. It runs app-wide setup when the first
 * activity is created and tears down broadcast receivers when the last one is destroyed.
 * activitySet holds the live activities and is also handed to QuitAppReceiver. recreating lets a
 * configuration-change restart pass through without repeating setup or teardown.
 * currentShowActivity follows resume and pause, which are also forwarded to StatService.
 */
package com.lanvatra.smb4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.push.PushCenter;
import com.lanvatra.smb4.receivers.QuitAppReceiver;
import com.lanvatra.smb4.services.LoadDataService;
import com.lanvatra.smb4.services.MyFavoriteFundService;
import com.lanvatra.smb4.services.SeltadexUserAccountService;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jraf.android.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksCompat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmbActivityLifecycleCallbacksCompat implements
		ActivityLifecycleCallbacksCompat {
	private static Logger logger = LoggerFactory.getLogger(SmbActivityLifecycleCallbacksCompat.class);
	
	/**
	 * Holds strong references to each created, not yet destroyed activity; QuitAppReceiver is
	 * given this same set object.
	 */
	private Set<Activity> activitySet = new HashSet<Activity>();
	
	/**
	 * Set on resume and cleared on pause only if the paused activity is still the one recorded, so
	 * a late pause of an older activity does not clear a newer one.
	 */
	private Activity currentShowActivity;
	
	/** True when the last activity was destroyed only to be recreated for a configuration change. */
	private boolean recreating;
	
	/**
	 * Setup order: apply the push setting, restore login state, start the data services, then
	 * register the quit and screenshot receivers. The receivers are registered on the application
	 * context so they outlive any single activity, and onActivityDestroyed undoes these
	 * registrations.
	 */
	private void initAllInfo(Activity activity){
		
		Context applicationContext = activity.getApplicationContext();

		// 初始化消息推送
		boolean isPush = SettingManager.AppSetting.isMessagePushOpen();
		// Push is only paused here when disabled; nothing is resumed when it is enabled.
		if(!isPush){
			PushCenter.getInstance().pausePush();
		}
		
		logger.debug("pushMsg:{}.", isPush);

		logger.debug("initUserLoginInfo");
		// 初始化登录信息
		{
			SmbUserManager am = SmbUserManager.getInstance();
			am.loadSmbUsers();
			// With a logged-in user, its OAuth token pair is handed to SmbApplication; otherwise
			// logoutCurrentSmbUser is called.
			if (am.hasLoginUser()) {
				SmbUser user = am.getCurrentUser();
				SmbApplication.getInstance().setTokenAndTokenSecret(
						user.getOAuthToken(), user.getOAuthTokenSecret());
			} else {
				am.logoutCurrentSmbUser();
			}
		}

		// 启动应用就开始初始化数据
		activity.startService(new Intent(activity, LoadDataService.class));
		// 初始化自选基金
		activity.startService(new Intent(activity, MyFavoriteFundService.class));
		
		
		IntentFilter quitIntentFilter = new IntentFilter("cn.fund123.smb.action.ACTION_QUIT_APP");// 退出应用广播
		QuitAppReceiver quitReceiver = QuitAppReceiver.getInstance();
		// QuitAppReceiver is a singleton, so each setup run points it at this callback object's
		// set.
		quitReceiver.setActivitySet(activitySet);
		applicationContext.registerReceiver(
				quitReceiver,
				quitIntentFilter);
		logger.debug("registerReceiver for quit.");
		
		// 注册截屏广播
		IntentFilter screencapFilter = new IntentFilter("cn.fund123.smb.action.ACTION_SCREENCAP");// 截屏广播
		applicationContext.registerReceiver(
				screencapReceiver,
				screencapFilter);
		//启动后台更新树米账户信息服务
		activity.startService(new Intent(activity, SeltadexUserAccountService.class));
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		logger.debug("onActivityCreated, Activity:{}, Bundle:{}", activity
				.getClass().getName(), savedInstanceState == null ? "none"
						: savedInstanceState.toString());
		// An empty set means no live activity, either at start or after all were destroyed. Setup
		// then runs again and re-registers the receivers removed in onActivityDestroyed, unless the
		// last activity is only being recreated for a configuration change.
		if(activitySet.isEmpty() && !recreating){
			
			logger.info("init for first activity...");
			long startTime = System.nanoTime();
			initAllInfo(activity);
			long endTime = System.nanoTime();
			long spendTime = (endTime - startTime);
			// toSeconds truncates; for example 1,800,000,000 ns is logged as 1 s.
			long second = TimeUnit.NANOSECONDS.toSeconds(spendTime);
			logger.info("finished init for frist activity, Spend : {} ns = {} s", spendTime, second);
		}
		// Cleared on every creation, so the flag covers only the one activity being recreated.
		recreating = false;
		activitySet.add(activity);
		logger.debug("addActivity:{}.", activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		logger.debug("onActivityDestroyed, Activity:{}", activity.getClass()
				.getName());
		if(activitySet != null){
			activitySet.remove(activity);
			// getChangingConfigurations is nonzero when the activity is destroyed for a
			// configuration change. Rotating the only activity, for example, sets recreating to
			// true, which skips teardown here and setup in the next onActivityCreated.
			recreating = activitySet.isEmpty() && activity.getChangingConfigurations() != 0;
			// Runs only when the last tracked activity is gone for good, pairing with the
			// registration done for the first one.
			if(activitySet.isEmpty() && !recreating){
				logger.debug("activitySet is empty, so  unregisterReceiver screencapReceiver");
				Context applicationContext = activity.getApplicationContext();
				// Unregisters the same singleton and field instances that initAllInfo registered;
				// unregisterReceiver needs those exact objects to match.
				applicationContext.unregisterReceiver(QuitAppReceiver.getInstance());
				applicationContext.unregisterReceiver(screencapReceiver);
				BaseCustomActionBarActivity.lockPattern();
				
			}
		}
			
	}

	@Override
	public void onActivityPaused(Activity activity) {
		logger.debug("onActivityPaused, Activity:{}", activity.getClass()
				.getName());
		if(currentShowActivity == activity){
			currentShowActivity = null;
		}
		StatService.onPause(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		logger.debug("onActivityResumed, Activity:{}", activity.getClass()
				.getName());
		currentShowActivity = activity;
		StatService.onResume(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {
		logger.debug("onActivitySaveInstanceState, Activity:{}", activity
				.getClass().getName());
		
	}

	@Override
	public void onActivityStarted(Activity activity) {
		logger.debug("onActivityStarted, Activity:{}", activity.getClass()
				.getName());
	}

	@Override
	public void onActivityStopped(Activity activity) {
		logger.debug("onActivityStopped, Activity:{}", activity.getClass()
				.getName());
	}
	
	private BroadcastReceiver screencapReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			logger.debug("screencapReceiver onReceive");
			
			// Returns early when no activity is resumed, as tracked by onActivityResumed and
			// onActivityPaused.
			if(currentShowActivity == null){
				logger.warn("currentShowActivity is null, skip it.");
				return;
			}
		}
	};
}

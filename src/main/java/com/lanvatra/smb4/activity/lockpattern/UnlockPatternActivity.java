/*
 * Lock screen that checks a drawn pattern with LockPatternUtils.checkPattern; on a match it calls
 * unlockPattern, returns RESULT_OK and closes. Each miss raises FAILED_COUNT, and at FAILED_MAX a
 * dialog that cannot be cancelled turns the lock setting off and logs the user out; onResume shows
 * that dialog again if it is not on screen. "Forgot pattern" opens VerifyPwdActivity_ a limited
 * number of times. A successful check there leads to CreateLockPatternActivity_, and declining
 * that screen offers to turn the lock off. Both counters survive recreation through the
 * instance-state bundle, and leaving by the back key takes two presses within two seconds.
 */
package com.lanvatra.smb4.activity.lockpattern;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.widget.ToastUtil;
import com.lanvatra.smb4.widget.lockpattern.LockPatternUtils;
import com.lanvatra.smb4.widget.lockpattern.LockPatternView;
import com.lanvatra.smb4.widget.lockpattern.LockPatternView.Cell;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import fund123.com.client2.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 手势锁页面
 */
@EActivity(R.layout.activity_unlock_pattern)
public class UnlockPatternActivity extends BaseCustomActionBarActivity implements
		ImageLoadingListener, LockPatternView.OnPatternListener {

	/**
	 * Request codes that route results to onResultForForget and onResultForCreate.
	 */
	private static final int REQUEST_CODE_FORGET = 3001;
	private static final int REQUEST_CODE_CREATE = 3002;
	public static int PATTERN_CORRECT = 0;
	public static int PATTERN_WRONG = -1;
	

	@ViewById(R.id.lockpattern)
	protected LockPatternView lockpattern;
	@ViewById(R.id.mHeaderText)
	protected TextView mHeaderText;
	@ViewById(R.id.iv_head)
	protected ImageView mImgHeader;
	@ViewById(R.id.tv_forget_pattern)
	protected TextView tv_forget_pattern;

	/**
	 * 验证密码重试次数
	 */
	protected int VERIFY_PASSWORD_MAX = 3;
	/**
	 * Number of wrong drawings allowed before onFailed forces a logout.
	 */
	protected int FAILED_MAX = 5;

	protected LockPatternUtils utils;
	/**
	 * Counts launches of the password check, not their outcomes.
	 */
	protected int VERIFY_PASSWORD_COUNT = 0;
	protected int FAILED_COUNT = 0;
	/**
	 * Holds the most recently built dialog; each dialog method overwrites it, and onResume and
	 * onDestroy check it.
	 */
	private AlertDialog dialog;
	private SmbUserManager userManager;

	@Click(R.id.tv_forget_pattern)
	protected void forgetPattern() {
		verifyPassword();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Android calls onRestoreInstanceState before onResume, so a screen recreated with a
		// restored FAILED_COUNT of 5 shows the failure dialog again.
		if(FAILED_MAX<=FAILED_COUNT && (dialog == null || !dialog.isShowing())){
			onFailed();
		}
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onRestoreInstanceState.
		outState.putInt("VERIFY_PASSWORD_COUNT", VERIFY_PASSWORD_COUNT);
		outState.putInt("FAILED_COUNT", FAILED_COUNT);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		VERIFY_PASSWORD_COUNT = savedInstanceState.getInt("VERIFY_PASSWORD_COUNT");
		FAILED_COUNT = savedInstanceState.getInt("FAILED_COUNT");
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog window is not left attached once the activity is destroyed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	

	protected void onFailed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(com.seltadex.sdk.R.string.app_name);
		builder.setMessage(R.string.lockpattern_fail_too_more_click_ok);
		builder.setPositiveButton(R.string.dialog_button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SettingManager.SmbUserSetting.setLockPattern(false);
						logout();
					}
				});
		// With no cancel, the only way out is OK, which turns the lock setting off and logs out.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();

	}

	@OnActivityResult(REQUEST_CODE_FORGET)
	protected void onResultForForget(int resultCode) {
		// Any result other than RESULT_OK leaves the user on this lock screen.
		if (RESULT_OK == resultCode) {
			createLockPattern();
		}
	}

	private void createLockPattern() {
		Intent intent = new Intent(this, CreateLockPatternActivity_.class);
		startActivityForResult(intent, REQUEST_CODE_CREATE);
	}
	
	@OnActivityResult(REQUEST_CODE_CREATE)
	protected void onResultForCreate(int resultCode) {
		// A new pattern unlocks this screen as well. Otherwise the user can try creating again, or
		// turn the lock off, which finishes without setting a result.
		if (RESULT_OK == resultCode) {
			this.setResult(RESULT_OK);
			finish();
		} else {
			AlertDialog.Builder  builder=new AlertDialog.Builder(this);
			builder.setTitle(com.seltadex.sdk.R.string.app_name);
			builder.setMessage(R.string.close_lockpattern_confirm);
			builder.setNegativeButton(R.string.continue_setting,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					createLockPattern();
				}
			});
			builder.setPositiveButton(R.string.sure_close, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 关闭设置手势密码
					utils.clearLock();
					SettingManager.SmbUserSetting.setLockPattern(false);
					finish();
				}
			});
			dialog=builder.create();
			dialog.show();
		}
	}

	@Click(R.id.tv_logout)
	protected void clickLogout() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle(com.seltadex.sdk.R.string.app_name);
		 builder.setMessage(R.string.logout_confirm);
		 builder.setNegativeButton(android.R.string.cancel, null);
		 builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		 {
		
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
		 logout();
		
		 }
		 });
		
		 dialog = builder.create();
		 dialog.show();
	}

	/**
	 * 验证密码
	 */
	protected void verifyPassword() {
		
		// The count starts at 0 and is raised at each launch, so with a maximum of 3 the fourth
		// tap shows this dialog instead of the password screen.
		if (VERIFY_PASSWORD_COUNT >= VERIFY_PASSWORD_MAX) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(com.seltadex.sdk.R.string.app_name);
			builder.setMessage(R.string.verifypwd_too_more);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							logout();
						}
					});
			dialog = builder.create();
			dialog.show();
		} else {
			Intent intent = new Intent(this, VerifyPwdActivity_.class);
			startActivityForResult(intent, REQUEST_CODE_FORGET);
			// Counted when the screen is launched, so a cancelled check still uses up an attempt.
			VERIFY_PASSWORD_COUNT++;
		}
	}

	/**
	 * 注销当前账号
	 */
	protected void logout() {
		// Logs out, broadcasts the logout action, then opens the main screen with "pageno" set to
		// "shouye" and closes this one.
		userManager.logoutCurrentSmbUser();
		//通常退出，跳转到首页
		Intent intent = new Intent("cn.fund123.smb.action.ACTION_USER_LOGOUT");
		sendBroadcast(intent);
		
		Intent intent1 = new Intent(this, SmbMainActivityV5_.class);
		intent1.putExtra("pageno", "shouye");
		startActivity(intent1);
		finish();
	}

	@AfterInject
	protected void initAfterInject() {
		setNeedLock(false);
		// Must be set before initAfterViews, which reads the current user through it.
		userManager = SmbUserManager.getInstance();

	}

	@AfterViews
	protected void initAfterViews() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		// 加载头像
		String url = userManager.getCurrentUser().getPhoto();
		if (!TextUtils.isEmpty(url)) {
			// This activity is the load listener; onLoadingComplete sets a rounded copy of the
			// bitmap, and a failed load leaves the view unchanged.
			ImageLoader.getInstance().loadImage(url, this);
		} else {
			mImgHeader.setImageResource(R.drawable.mine_photo_default);
		}

		utils = new LockPatternUtils(this);

		lockpattern.setOnPatternListener(this);

	}

	@Override
	public void onBackPressed() {
		exitBy2Click();
	}

	private void exitBy2Click() {
		// The first press sets the flag and shows a toast, and a delayed task clears it after 2000
		// ms; a second press while the flag is still set quits the app.
		if (!isExit.getAndSet(true)) {

			ToastUtil.showInfoToast(R.string.quit_click_again, 0);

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

	/**
	 * Initialised when the object is built, before any key press, even though it is declared below
	 * its first use.
	 */
	private final AtomicBoolean isExit = new AtomicBoolean(false);

	/**
	 * @category ImageLoadingListener
	 */
	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

	/**
	 * @category ImageLoadingListener
	 */
	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		mImgHeader.setImageBitmap(AndroidHelper.getRoundedCornerBitmap(arg2));
	}

	/**
	 * @category ImageLoadingListener
	 */
	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	/**
	 * @category ImageLoadingListener
	 */
	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	/**
	 * @category OnPatternListener
	 */
	@Override
	public void onPatternStart() {
	}

	/**
	 * @category OnPatternListener
	 */
	@Override
	public void onPatternCleared() {
	}

	/**
	 * @category OnPatternListener
	 */
	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
	}

	/**
	 * @category OnPatternListener
	 */
	@Override
	public void onPatternDetected(List<Cell> pattern) {
		// A null pattern skips the check and counts as a miss.
		if (pattern != null && utils.checkPattern(pattern)) {
			unlockPattern();
			setResult(RESULT_OK);
			finish();
		} else {
			FAILED_COUNT++;
			// With FAILED_MAX at 5, the fifth miss reaches this branch.
			if (FAILED_COUNT >= FAILED_MAX) {
				mHeaderText.setTextColor(Color.RED);
				mHeaderText.setText(R.string.lockpattern_fail_too_more);
				lockpattern.clearPattern();
				onFailed();
			} else {
				// Remaining tries shown to the user; for example, after 2 misses it is 5 - 2 = 3.
				int retry = 5 - FAILED_COUNT;
				mHeaderText.setTextColor(Color.RED);
				mHeaderText.setText("密码错误，还可以再输入" + retry + "次");
				mHeaderText.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.shake));
				lockpattern.clearPattern();
			}
		}

	}

}

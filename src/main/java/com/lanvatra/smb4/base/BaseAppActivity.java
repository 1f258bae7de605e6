/*
 * Wraps each subclass layout in a shared toolbar frame, or uses it as is, and drives a custom
 * action bar view through null-guarded show and hide setters for its title, left and right text,
 * and image buttons. Loading and result panels are inflated on first use and laid over the page
 * content, and showing one hides the other. Each time the window gains focus, a process-wide
 * unlock timestamp is checked, and the unlock-pattern screen opens for a logged-in user with a
 * saved pattern once more than five minutes have passed. needToolbar must be called before
 * setContentView.
 */
package com.lanvatra.smb4.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.ConstantHelper;
import com.lanvatra.common.NetworkHelper;
import com.lanvatra.smb4.activity.lockpattern.UnlockPatternActivity_;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.lanvatra.smb4.widget.lockpattern.LockPatternUtils;
import com.solnorel.legolas.Legolas;

import fund123.com.client2.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通用页面基类
 * 
 * <p>
 * 显示自带的 ActionBar
 */
public class BaseAppActivity extends BaseShareActivity {

	protected Toolbar toolbar;

	private static final Logger logger = LoggerFactory.getLogger(BaseAppActivity.class);
	/**
	 * Created lazily on the first lock check that finds a logged-in user, then reused by this
	 * activity.
	 */
	private LockPatternUtils utils;
	// 解锁时间
	private static long lockTime = 0;
	/**
	 * 300 * 1000 = 300000 ms, five minutes, compared with the time elapsed since lockTime.
	 * lockTime is static, so all activities in the process share one unlock clock.
	 */
	private static long LOCK_TIME_OUT = 300 * 1000;// ms
	/**
	 * Read only inside setContentView, so changing it afterwards does not rebuild the layout.
	 */
	private boolean needToolbar = true;
	/**
	 * Created with the activity on the main thread, so the delayed result runnable runs on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 如果不需要使用这个父类的AuctionBar的话，就调用这个方法，
	 * 
	 * 必须要在  setContentView()的前面调用
	 */
	protected void needToolbar(boolean need) {
		this.needToolbar = need;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// With the toolbar, the subclass layout becomes a child of layout_wrapper and
		// mLayoutWraper is set. That field later decides where the loading and result panels are
		// attached. Without the toolbar, mLayoutWraper stays null and every action bar field stays
		// null.
		if (needToolbar) {
			super.setContentView(R.layout.activity_base_wrapper);
			mLayoutWraper = (FrameLayout) this.findViewById(R.id.layout_wrapper);
			getLayoutInflater().inflate(layoutResID, mLayoutWraper);
			// Must follow super.setContentView, because smb_toolbar only exists once the wrapper
			// layout is set.
			initActionBar();
		} else {
			super.setContentView(layoutResID);
		}
	}

	private TextView mTvActionBarLeft;

	private TextView mTvActionBarTitle;

	private TextView mTvActionBarRight;

	private ImageView mImgActionBarRightWarn;

	private ImageButton mImgBtnActionBarLeft;

	private ImageButton mImgBtnActionBarCenter;

	private ImageButton mImgBtnActionBarRight;

	/**
	 * initViewBaseLoading()初始化进度条
	 */
	protected ProgressWheel mPbBaseLoading;
	protected TextView mTvBaseLoading;
	private FrameLayout mLayoutWraper;
	protected View mLayoutBaseLoading;
	protected View mLayoutBaseResult;
	protected ImageView mImgBaseResult;
	protected TextView mTvBaseResult;

	/**
	 * 初始化ActionBar，因为ActionBar从v7包中的Toolbar中拿，所以这个一定要添加v7包
	 */
	protected void initActionBar() {
		logger.debug("initActionBar");

		toolbar = (Toolbar) findViewById(R.id.smb_toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// Custom display is enabled so that layout_actionbar is shown in the toolbar; its views
		// are then looked up from getCustomView.
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.layout_actionbar);
		// actionBar显示的内容
		// 其中的有的默认是不显示的
		View actionBarView = actionBar.getCustomView();
		mTvActionBarTitle = (TextView) actionBarView.findViewById(R.id.tv_actionbar_title);
		mImgBtnActionBarCenter = (ImageButton) actionBarView.findViewById(R.id.imgbtn_actionbar_center);
		mTvActionBarLeft = (TextView) actionBarView.findViewById(R.id.tv_actionbar_left);
		mImgBtnActionBarLeft = (ImageButton) actionBarView.findViewById(R.id.imgbtn_actionbar_left);
		mTvActionBarRight = (TextView) actionBarView.findViewById(R.id.tv_actionbar_right);
		mImgBtnActionBarRight = (ImageButton) actionBarView.findViewById(R.id.imgbtn_actionbar_right);
		mImgActionBarRightWarn = (ImageView) actionBarView.findViewById(R.id.img_actionbar_right_warn);

		// Seeds the title from the activity title; later setTitle calls reach it through
		// onTitleChanged.
		mTvActionBarTitle.setText(getTitle());

		// Default state: only the title is visible. The left and right text and image buttons are
		// hidden and their click listeners set to null.
		setDisplayActionBarTitle(true);
		setDisplayActionBarLeftTextView(false, false);
		setDisplayActionBarLeftImageBtn(false);
		setDisplayActionBarRightImageBtn(false);
		setDisplayActionBarRightTextView(false);
	}

	protected ImageButton getActionBarCenterImageButton () {
		return mImgBtnActionBarCenter;
	}

	protected TextView getActionBarCenterTextView () {
		return mTvActionBarTitle;
	}

	protected TextView getActionBarTitle () {
		return mTvActionBarTitle;
	}

	protected void setActionBarTitleClickListener (View.OnClickListener listener) {
		if (mTvActionBarTitle != null) {
			mTvActionBarTitle.setOnClickListener(listener);
		}
	}

	protected void setWarnVisable (boolean show) {
		mImgActionBarRightWarn.setVisibility(show ? View.VISIBLE: View.GONE);
	}

	protected void setDisplayActionBarTitle(boolean isShow) {
		if (mTvActionBarTitle != null) {
			mTvActionBarTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Both shorter overloads funnel into the four-argument version with a null listener, so
	 * calling them clears any earlier click handler.
	 */
	protected void setDisplayActionBarLeftTextView(boolean isShow, final boolean showUp) {
		setDisplayActionBarLeftTextView(isShow, showUp, null, null);
	}

	protected void setDisplayActionBarLeftTextView(boolean isShow, final boolean showUp, int textResId) {
		setDisplayActionBarLeftTextView(isShow, showUp, getText(textResId), null);
	}

	protected void setDisplayActionBarLeftTextView(boolean isShow, final boolean showUp, CharSequence text,
			View.OnClickListener listener) {
		if (mTvActionBarLeft != null) {

			mTvActionBarLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);

			// Passing false does not remove an arrow that was set by an earlier call.
			if (showUp) {
				Drawable upArrow = getResources().getDrawable(R.drawable.icon_back);
				// setCompoundDrawables draws nothing unless bounds are set, so the bounds are
				// sized to the drawable's minimum width and height.
				upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
				mTvActionBarLeft.setCompoundDrawables(upArrow, null, null, null);
			}

			// Null or empty text keeps the current text and layout. Non-empty text also replaces
			// the layout params with wrap-content width, match-parent height and a 30 px left
			// margin.
			if (text != null && text.length() > 0) {
				mTvActionBarLeft.setText(text);
				// 设置TextView距离Actionbar左边缘的距离
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				l.setMargins(30, 0, 0, 0);
				mTvActionBarLeft.setLayoutParams(l);
			}

			// Always overwritten, so a null listener removes any earlier handler.
			mTvActionBarLeft.setOnClickListener(listener);
		}
	}

	protected void setDisplayActionBarLeftImageBtn(boolean isShow) {
		setDisplayActionBarLeftImageBtn(isShow, 0, null);
	}

	/**
	 * Shows icon_back on the left image button and routes its click to onBackPressed.
	 */
	protected void setDisplayActionBarLeftAsUp (boolean isShow) {
		setDisplayActionBarLeftImageBtn(isShow, R.drawable.icon_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseAppActivity.this.onBackPressed();
			}
		});
	}

	protected void setDisplayActionBarLeftImageBtn(boolean isShow, int srcResId, View.OnClickListener listener) {
		if (mImgBtnActionBarLeft != null) {
			mImgBtnActionBarLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
			// A srcResId of 0 or below keeps the current image; the one-argument overload passes
			// 0.
			if (srcResId > 0) {
				mImgBtnActionBarLeft.setImageResource(srcResId);
			}
			mImgBtnActionBarLeft.setOnClickListener(listener);
		}
	}

	/**
	 * Takes a raw visibility constant such as View.INVISIBLE and leaves the click listener
	 * unchanged.
	 */
	protected void setDisplayActionBarLeftImageBtn(int visibility, int srcResId) {
		if (mImgBtnActionBarLeft != null) {
			mImgBtnActionBarLeft.setVisibility(visibility);
			if (srcResId > 0) {
				mImgBtnActionBarLeft.setImageResource(srcResId);
			}
		}
	}

	protected void setDisplayActionBarRightImageBtn(boolean isShow) {
		setDisplayActionBarRightImageBtn(isShow, 0, null);
	}

	public void setDisplayActionBarRightImageBtn(boolean isShow, int srcResId, View.OnClickListener listener) {
		if (mImgBtnActionBarRight != null) {
			mImgBtnActionBarRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
			if (srcResId > 0 ) {
				mImgBtnActionBarRight.setImageResource(srcResId);
			}
			mImgBtnActionBarRight.setOnClickListener(listener);
		}
	}

	protected void setDisplayActionBarRightTextView(boolean isShow) {
		setDisplayActionBarRightTextView(isShow, null, null);
	}

	protected void setDisplayActionBarRightTextView(boolean isShow, int textResId) {
		setDisplayActionBarRightTextView(isShow, getText(textResId), null);
	}

	/**
	 * Follows the same rules as the left text: null or empty text keeps the old text, and the
	 * listener is always replaced.
	 */
	protected void setDisplayActionBarRightTextView(boolean isShow, CharSequence text,
			View.OnClickListener listener) {
		if (mTvActionBarRight != null) {
			mTvActionBarRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
			if (text != null && text.length() > 0) {
				mTvActionBarRight.setText(text);
			}
			mTvActionBarRight.setOnClickListener(listener);
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Null until initActionBar has run, and always null when the toolbar is disabled.
		if (mTvActionBarTitle != null) {
			mTvActionBarTitle.setText(title);
		}
	}

	/**
	 * Activity回到该 Activity时
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		logger.debug("onWindowFocusChanged:{}, hasFocus:{}", getClass(), hasFocus);
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus gain, including a return from another activity or a dialog, not just
		// on first display.
		if (hasFocus) {
			checkLockPattern();
		}
	}

	/**
	 * Per-instance switch; false skips the lock check for this activity only.
	 */
	private boolean needLock = true;

	public boolean isNeedLock() {
		return needLock;
	}

	public void setNeedLock(boolean needLock) {
		this.needLock = needLock;
	}

	/**
	 * Records now as the last unlock time for the whole process.
	 */
	public static void unlockPattern() {
		lockTime = System.currentTimeMillis();
		logger.trace("unlockPattern, lockTime:{}", lockTime);
	}

	public static void lockPattern() {
		// With 0, currTime minus lockTime always exceeds the 300000 ms timeout, so the next check
		// on any activity demands the pattern.
		lockTime = 0;
		logger.trace("lockPattern, lockTime:{}", lockTime);
	}

	public void checkLockPattern () {
		logger.debug("USE_LOCK_PATTERN:{} : needLock:{}", ConstantHelper.USE_LOCK_PATTERN, needLock);
		// The check needs the global pattern flag, this activity's needLock and a logged-in user.
		// If any of these is false, lockTime is left untouched.
		if (ConstantHelper.USE_LOCK_PATTERN && needLock) {
			logger.trace("isLogin:{}", SmbUserManager.getInstance().hasLoginUser());
			if (SmbUserManager.getInstance().hasLoginUser()) {
				if (utils == null) {
					utils = new LockPatternUtils(this);
				}
				long currTime = System.currentTimeMillis();
				logger.debug("hasLockPattern:{}, savedPatternExists:{}, locaktime:{}",
						SettingManager.SmbUserSetting.hasLockPattern(),
						utils.savedPatternExists(),
						currTime - lockTime > LOCK_TIME_OUT);// 已经不解锁5分钟了
				// Example: the last refresh was at time t and focus returns at t + 200000. That is
				// not over 300000, so the else branch refreshes lockTime. At t + 300001, with a
				// pattern set in settings and saved in utils, the unlock activity starts instead.
				if (SettingManager.SmbUserSetting.hasLockPattern() && utils.savedPatternExists()
						&& (currTime - lockTime > LOCK_TIME_OUT))// 有锁屏密码，直接跳转到解锁界面
				{
					startActivity(new Intent(this, UnlockPatternActivity_.class));
				} else {
					// Refreshing on every passing check makes the timeout measure the gap between
					// focus gains, not the time since the pattern was last entered.
					unlockPattern();
				}
			}
		}
	}

	/**
	 * 加载数据，由子类实现
	 */
	protected void loadData(boolean isRetry) {
	}

	/**
	 * Inflated with no parent, then attached by hand. Later calls reuse the same view, so it is
	 * added only once.
	 */
	@SuppressLint("InflateParams")
	protected void initViewBaseLoading() {
		if (mLayoutBaseLoading == null) {
			mLayoutBaseLoading = getLayoutInflater().inflate(R.layout.layout_base_loading, null);
			mTvBaseLoading = (TextView) mLayoutBaseLoading.findViewById(R.id.tv_base_loading);
			mPbBaseLoading = (ProgressWheel) mLayoutBaseLoading.findViewById(R.id.pb_base_loading);
			FrameLayout view = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
			// It is added as the last child of the frame, so it is drawn over the page content. It
			// goes into the toolbar wrapper when present, otherwise into the window content frame.
			if (mLayoutWraper == null) {
				view.addView(mLayoutBaseLoading);
			} else {
				mLayoutWraper.addView(mLayoutBaseLoading);
			}
		}
	}

	/**
	 * False when the panel was never inflated, so hiding before the first show does nothing.
	 */
	protected boolean isShowBaseLoading() {
		return mLayoutBaseLoading != null && mLayoutBaseLoading.getVisibility() == View.VISIBLE;
	}

	protected void showBaseLoading() {
		// Gated on canContinue from the superclass. The result panel is hidden first so only one
		// panel is visible.
		if ( canContinue() ) {
			logger.debug("{}, showLoading", this);
			hideBaseResult();
			initViewBaseLoading();
			mLayoutBaseLoading.setVisibility(View.VISIBLE);
		}
	}

	protected void hideBaseLoading() {
		logger.debug("{}, hideLoading", this);
		if (isShowBaseLoading()) {
			mLayoutBaseLoading.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	protected void initViewBaseResult() {
		// Same lazy, add-once pattern as the loading panel, attached to the same parent.
		if (mLayoutBaseResult == null) {
			mLayoutBaseResult = getLayoutInflater().inflate(R.layout.layout_base_result, null);
			mTvBaseResult = (TextView) mLayoutBaseResult.findViewById(R.id.tv_base_result_text);
			mImgBaseResult = (ImageView) mLayoutBaseResult.findViewById(R.id.img_base_result_icon);
			FrameLayout view = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
			if (mLayoutWraper == null) {
				view.addView(mLayoutBaseResult);
			} else {
				mLayoutWraper.addView(mLayoutBaseResult);
			}
		}
	}

	protected boolean isShowBaseResult() {
		return mLayoutBaseResult != null && mLayoutBaseResult.getVisibility() == View.VISIBLE;
	}

	protected void showBaseResult() {
		showBaseResult(null);
	}

	protected void showBaseResult (final View.OnClickListener onClickListener) {
		// Waits 800 ms, then picks one of four messages. With no listener it uses the default
		// text, or the network error text when there is no network. With a listener it uses the
		// click or retry variants. Network state is read when the runnable runs, not when it is
		// posted.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideBaseLoading();
				if (onClickListener == null) {
					if (NetworkHelper.hasNetwork(BaseAppActivity.this)) {
						showBaseResult(R.drawable.icon_kulian, R.string.base_result_default, onClickListener);
					} else {
						showBaseResult(R.drawable.icon_kulian, R.string.base_result_error_network, onClickListener);
					}
				} else {
					if (NetworkHelper.hasNetwork(BaseAppActivity.this)) {
						showBaseResult(R.drawable.icon_kulian, R.string.base_result_default_click, onClickListener);
					} else {
						showBaseResult(R.drawable.icon_kulian, R.string.base_result_error_network_and_retry, onClickListener);
					}
				}
			}
		}, 800);
	}

	/**
	 * Sets the icon unconditionally, unlike the int-text overload, which keeps the old icon when
	 * iconResId is 0 or below.
	 */
	protected void showBaseResult (int iconResId, String text, final View.OnClickListener onClickListener) {
		if ( canContinue() ) {
			logger.debug("{}, showBaseResult", this);
			hideBaseLoading();
			initViewBaseResult();
			mLayoutBaseResult.setVisibility(View.VISIBLE);
			// The listener goes on the whole panel, so the icon, the text and the empty area all
			// trigger it; null removes it.
			mLayoutBaseResult.setOnClickListener(onClickListener);
			mImgBaseResult.setImageResource(iconResId);
			mTvBaseResult.setText(text);
		}
	}

	/**
	 * @param icon 图片
	 * @param text 文字内容
	 * @param onClickListener 给文字以及图片设置onClickListener
	 * */
	protected void showBaseResult (Bitmap icon, String text, final View.OnClickListener onClickListener) {
		if ( canContinue() ) {
			logger.debug("{}, showBaseResult", this);
			hideBaseLoading();
			initViewBaseResult();
			mLayoutBaseResult.setVisibility(View.VISIBLE);
			mLayoutBaseResult.setOnClickListener(onClickListener);
			mImgBaseResult.setImageBitmap(icon);
			mTvBaseResult.setText(text);
		}
	}

	protected void showBaseResult (int iconResId, int textResId, final View.OnClickListener onClickListener) {
		if ( canContinue() ) {
			logger.debug("{}, showBaseResult", this);
			hideBaseLoading();
			initViewBaseResult();
			mLayoutBaseResult.setVisibility(View.VISIBLE);
			mLayoutBaseResult.setOnClickListener(onClickListener);
			// A 0 icon keeps whatever image the panel showed last.
			if (iconResId > 0) {
				mImgBaseResult.setImageResource(iconResId);
			}
			mTvBaseResult.setText(textResId);
		}
	}

	protected void hideBaseResult() {
		logger.debug("{}, hideBaseResult", this);
		if (isShowBaseResult()) {
			mLayoutBaseResult.setVisibility(View.GONE);
		}
	}

	protected void hideBaseLoadingOrResult() {
		logger.debug("{}, hideBaseLoadingOrResult", this);
		hideBaseLoading();
		hideBaseResult();
	}

	/**
	 * Delegates to the shared Legolas instance, so every activity gets its API objects from the
	 * same place.
	 */
	protected <T> T getApi (Class<T> clazz) {
		return Legolas.getInstance().getApi(clazz);
	}
}

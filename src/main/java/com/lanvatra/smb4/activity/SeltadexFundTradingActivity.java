/*
 * Hosts the SDK's fund-trading fragment full-screen and gives it the first chance at each key
 * press. onCreate turns the toolbar off before the base onCreate runs and inflates a single frame
 * layout. It then puts a TradingFragment into that frame, wired to the shared data bridge
 * singleton and given the launching intent's extras as its arguments. The nested fragment supplies
 * its own loading view, updates that view's tip text and progress bar from the SDK's update
 * callbacks, and closes the activity when the SDK asks to quit.
 */
package com.lanvatra.smb4.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingDataBridge;
import com.nineoldandroids.animation.ObjectAnimator;
import com.seltadex.sdk.fragment.SeltadexSdkFundTradingFragment;

import fund123.com.client2.R;

public class SeltadexFundTradingActivity extends BaseCustomActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		needToolbar(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_frame);
		// replace removes any fragment already in the frame, so at most one trading fragment sits
		// there, including after the activity is recreated.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, createSeltadexSdkFundTradingFragment()).commit();
	}

	/**
	 * The bridge and arguments must be attached here, before the transaction adds the fragment,
	 * because setArguments is not allowed once a fragment is active.
	 */
	protected SeltadexSdkFundTradingFragment createSeltadexSdkFundTradingFragment() {
		SeltadexSdkFundTradingFragment result = new TradingFragment();
		result.setDataBridge(SeltadexFundTradingDataBridge.getInstance());
		result.setArguments(getIntent().getExtras());
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the fragment in the frame consumes the key, handling stops. If it declines, or the
		// frame holds another fragment or none, the default activity handling runs.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
		if (fragment instanceof SeltadexSdkFundTradingFragment) {
			SeltadexSdkFundTradingFragment fundTradingFragment = (SeltadexSdkFundTradingFragment) fragment;
			if (fundTradingFragment.onKeyDown(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class TradingFragment extends SeltadexSdkFundTradingFragment implements Runnable {

		@Override
		public void doQuitSdk() {
			// Quitting the SDK ends the hosting activity, so the user leaves this screen.
			getActivity().finish();
		}

		@Override
		protected String getDialogTitle() {
			return "";
		}

		@Override
		protected int getCheckedDoneDelayed() {
			return 0;
		}

		@Override
		protected int getUpdateDoneDelaed() {
			return 2000;
		}

		private View mLoadingView;

		private TextView mTvTip;
		private ProgressBar mPbLoading;

		@SuppressLint( "InflateParams" )
		@Override
		protected View getLoadingView() {
			// The view is inflated with no parent, which is why the lint warning is suppressed and
			// the fill-parent layout params are set by hand. The tip and progress bar references
			// cached below are what the update callbacks write to, so those callbacks rely on this
			// method having run first.
			mLoadingView = getActivity().getLayoutInflater().inflate(R.layout.fragment_sdk_update, null);
			mLoadingView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT ));

			mPbLoading = (ProgressBar) mLoadingView.findViewById(R.id.pb_loading);
			mTvTip = (TextView) mLoadingView.findViewById(R.id.tv_tip);
			return mLoadingView;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			Window window = getActivity().getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// A dim amount of zero turns off the darkening behind the activity's window.
			lp.dimAmount = 0.0f;
			window.setAttributes(lp);
		}

		@Override
		public void onUpdateStart(Object sender) {
			mTvTip.setText(R.string.sdk_update_start);
			mPbLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onUpdateFinish(Object sender) {
			mTvTip.setText(R.string.sdk_update_finish);
		}

		private ObjectAnimator animationProgressBar;
		@Override
		public void onUpdateProgress(int bytesWritten, int totalSize, Object sender) {
			// Each call starts a new animator that moves the bar from its current value to the
			// percent done. The 100L forces long arithmetic so large byte counts cannot overflow
			// before the division; for example, 512 of 2048 bytes gives 25. A total of zero or
			// less yields 0 and avoids dividing by zero.
			animationProgressBar = ObjectAnimator.ofInt(mPbLoading, "progress", new int[] {
				totalSize > 0 ? (int) (100L * bytesWritten / totalSize) : 0 });
			animationProgressBar.setDuration(200);// 动画持续时间
			animationProgressBar.setInterpolator(new DecelerateInterpolator());// 动画运行方式
			animationProgressBar.start();
		}

		@Override
		public void run() {

		}

		private final int INTROIMG_STAY_TIME = 2000;
	}

}

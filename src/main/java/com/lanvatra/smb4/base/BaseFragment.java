/*
 * A Fragment base class that logs its lifecycle callbacks and, when statistics are switched on,
 * reports page start and end to the Umeng and Baidu analytics agents from onResume and onPause. It
 * also provides two overlay views, a loading view and a result view, and one shared
 * ProgressDialog. Each overlay is inflated once, cached in fields, and added at full size to the
 * fragment's root view the first time it is needed. When its setup succeeds, showing one overlay
 * hides the other. Every show path first checks canContinue, so no UI work runs against a detached
 * fragment or a dead activity.
 */
package com.lanvatra.smb4.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

import fund123.com.client2.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseFragment extends Fragment {
	private static Logger logger = LoggerFactory.getLogger(BaseFragment.class);
	
	protected View mLayoutBaseLoading;
	protected TextView mTvBaseLoading;
	protected ProgressWheel mPbBaseLoading;
	protected ProgressDialog mDialogBaseLoading;

	protected View mLayoutBaseResult;
	protected TextView mTvBaseResult;
	protected ImageView mImgBaseResult;
	
  /**
   * Off by default. onResume and onPause each read it, so it should not change between them, or a
   * page start will have no matching end.
   */
  private boolean startStatistics = false;
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.trace("{} -> onCreate", this.getClass());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		logger.debug("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		logger.trace("onCreateOptionsMenu:{}", this.getClass());
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onStart() {
		logger.trace("{} -> onStart", this.getClass());
		super.onStart();
	} // onStart

	@Override
	public void onResume() {
		logger.trace("onResume, {}, isStartStatistic:{}", this.getClass(), isStartStatistic());
		if (isStartStatistic()) {
			// The page name is the runtime class name, so each subclass is reported as its own
			// page.
			MobclickAgent.onPageStart(getStatisticsName());
			// 百度移动统计
			StatService.onResume(this);
		}
		super.onResume();
	} // onResume

	@Override
	public void onPause() {
		logger.trace("onPause, {}, isStartStatistic:{}", this.getClass(), isStartStatistic());
		if (startStatistics) {
			MobclickAgent.onPageEnd(getStatisticsName());
			// 百度移动统计
			StatService.onPause(this);
		}
		super.onPause();
	} // onPause

	@Override
	public void onStop() {
		logger.trace("{} -> onStop", this.getClass());
		super.onStop();
	} // onStop

	@Override
	public void onDestroy() {
		logger.trace("{} -> onDestroy", this.getClass());
		// The dialog lives in the activity's window, so it is dismissed here to keep it from
		// staying on screen after the fragment is gone.
		if (mDialogBaseLoading != null) {
			mDialogBaseLoading.dismiss();
		}
		super.onDestroy();
	} // onDestroy
	
	@Override
  public void onAttach(Activity activity) {
		logger.trace("{} -> onAttach", this.getClass().getName());
	  super.onAttach(activity);
  }


	@Override
  public void onDetach() {
		logger.trace("{} -> onDetach", this.getClass().getName());
	  super.onDetach();
  }
	
  /**
   * Fully qualified name of the concrete subclass; a subclass com.x.FooFragment is reported as
   * "com.x.FooFragment".
   */
  private String getStatisticsName() {
  	return getClass().getName();
  }


  public void setStartStatistics(boolean startStatistics) {
  	this.startStatistics = startStatistics;
  }


  public boolean isStartStatistic() {
  	return startStatistics;
  }


	/**
	 * Used only to delay the default result view by 800 ms; the Handler is bound to the looper of
	 * the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler();

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected boolean canContinue() {
		if (isDetached() || isRemoving()) {
			logger.debug("canContinue : false : this fragment isDetached or isRemoving");
			return false;
		}
		if (getActivity() == null || getActivity().isFinishing()) {
			logger.debug("canContinue : false : this activity null or isFinishing");
			return false;
		}
		if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
				&& getActivity().isDestroyed()) {
			logger.debug("canContinue : false : this activity isDestroyed");
			return false;
		}
		logger.debug("canContinue : true");
		return true;
	}
	
	@SuppressLint("InflateParams")
	protected boolean initViewBaseLoading() {
		if (!canContinue()) {
			return false;
		}
		
		View view = getView();
		if (view == null) {
			return false;
		} 
		
		logger.debug("mLayoutBaseLoading add view ");
		if (mLayoutBaseLoading == null) {
			mLayoutBaseLoading = getActivity().getLayoutInflater().inflate(R.layout.layout_base_loading, null);
			mTvBaseLoading = (TextView) mLayoutBaseLoading.findViewById(R.id.tv_base_loading);
			mPbBaseLoading = (ProgressWheel) mLayoutBaseLoading.findViewById(R.id.pb_base_loading);
		} 

		// getView() must be a ViewGroup, or this cast throws ClassCastException.
		ViewGroup vgRoot = (ViewGroup) view;
		View viewFindBaseLoading = vgRoot.findViewById(R.id.layout_base_loading);
		if (viewFindBaseLoading == null) {
			// addView throws IllegalStateException for a child that already has a parent, so the
			// cached overlay is first detached from any earlier root, for example one left over
			// from a recreated view.
			if (mLayoutBaseLoading.getParent() != null) {
				ViewGroup vgPre = (ViewGroup) mLayoutBaseLoading.getParent();
				vgPre.removeView(mLayoutBaseLoading);
			}
			// -1 is MATCH_PARENT for both width and height, and the overlay is added as the last
			// child of the root.
			vgRoot.addView(mLayoutBaseLoading, -1, -1);
		}
		
		return true;
	}

	protected boolean isShowBaseLoading() {
		// False if the overlay was never inflated.
		if (mLayoutBaseLoading != null && mLayoutBaseLoading.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	protected void showBaseLoading() {
		logger.debug("{}, showLoading", this);
		if (!initViewBaseLoading()) {
			return ;
		} 
			
		// The result overlay is hidden first, so only the spinner shows.
		hideBaseResult();
		mLayoutBaseLoading.setVisibility(View.VISIBLE);
	}

	protected void hideBaseLoading() {
		logger.debug("{}, hideLoading", this);
		// Does nothing if the overlay was never inflated or is already gone.
		if (isShowBaseLoading()) {
			mLayoutBaseLoading.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	protected boolean initViewBaseResult() {
		if (!canContinue()) {
			return false;
		}
		
		View view = getView();
		if (view == null) {
			return false;
		} 
		
		if (mLayoutBaseResult == null) {
			mLayoutBaseResult = getActivity().getLayoutInflater().inflate(R.layout.layout_base_result, null);
			mTvBaseResult = (TextView) mLayoutBaseResult.findViewById(R.id.tv_base_result_text);
			mImgBaseResult = (ImageView) mLayoutBaseResult.findViewById(R.id.img_base_result_icon);
		} 

		ViewGroup vgRoot = (ViewGroup) view;
		View viewFindBaseResult = vgRoot.findViewById(R.id.layout_base_result);
		if (viewFindBaseResult == null) {
			if (mLayoutBaseResult.getParent() != null) {
				ViewGroup vgPre = (ViewGroup) mLayoutBaseResult.getParent();
				vgPre.removeView(mLayoutBaseResult);
			}
			vgRoot.addView(mLayoutBaseResult, -1, -1);
		}
		
		return true;
	}
	
	protected boolean isShowBaseResult() {
		if (mLayoutBaseResult != null && mLayoutBaseResult.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}
	
	/**
	 * No listener, so the default text without a click prompt is shown.
	 */
	protected void showBaseResult() {
		showBaseResult(null);
	}
	
	protected void showBaseResult(final View.OnClickListener onClickListener) {
		// The result appears 800 ms later. canContinue is checked when the Runnable runs, so if
		// the fragment has gone by then, nothing is shown. A non-null listener selects the text
		// that prompts a click.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideBaseLoading();
				if (onClickListener == null) {
					showBaseResult(R.drawable.icon_kulian, R.string.base_result_default, onClickListener);
				} else {
					showBaseResult(R.drawable.icon_kulian, R.string.base_result_default_click, onClickListener);
				}
			}
		}, 800);
	}
	
	/**
	 * A null bitmap clears the icon. A null listener replaces any listener set earlier. If setup
	 * fails, the loading overlay stays as it is.
	 */
	protected void showBaseResult(Bitmap baseResultBitmap, String text, View.OnClickListener onClickListener) {
		logger.debug("{}, showBaseResult", this);
		if (!initViewBaseResult()) {
			return ;
		}
		hideBaseLoading();
		mLayoutBaseResult.setVisibility(View.VISIBLE);
		mLayoutBaseResult.setOnClickListener(onClickListener);
		mImgBaseResult.setImageBitmap(baseResultBitmap);
		mTvBaseResult.setText(text);
	}
	
	/**
	 * Same as the bitmap variant, but the icon comes from a drawable resource.
	 */
	protected void showBaseResult(int baseResultId, String text, View.OnClickListener onClickListener) {
		logger.debug("{}, showBaseResult", this);
		if (!initViewBaseResult()) {
			return ;
		}
		hideBaseLoading();
		mLayoutBaseResult.setVisibility(View.VISIBLE);
		mLayoutBaseResult.setOnClickListener(onClickListener);
		mImgBaseResult.setImageResource(baseResultId);
		mTvBaseResult.setText(text);
	}

	protected void showBaseResult(int baseResultId, int baseResultTextId, View.OnClickListener onClickListener) {
		logger.debug("{}, showBaseResult", this);
		// Unlike the other variants, loading is hidden before setup, so it disappears even when
		// the result view cannot be shown.
		hideBaseLoading();
		if (!initViewBaseResult()) {
			return ;
		}
		
		mLayoutBaseResult.setVisibility(View.VISIBLE);
		mLayoutBaseResult.setOnClickListener(onClickListener);
		// 0 keeps whatever icon is already showing, which on the first show is the layout's own
		// icon.
		if (baseResultId != 0) {
			mImgBaseResult.setImageResource(baseResultId);
		}
		mTvBaseResult.setText(baseResultTextId);
		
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
	
	
	
	
	protected void showBaseLoadingDialog() {
		// The message is the loading string, with no title and no cancel listener.
		showBaseLoadingDialog(null, getString(R.string.loading), null);
	}
	
	protected void showBaseLoadingDialog(DialogInterface.OnCancelListener onCancelListener) {
		showBaseLoadingDialog(null, getString(R.string.loading), onCancelListener);
	}
	
	/**
	 * The dialog is built once for the first activity and then reused. Each call overwrites the
	 * title, message and cancel listener, and a null listener clears the previous one. Back can
	 * cancel the dialog, but a touch outside it cannot.
	 */
	protected void showBaseLoadingDialog(String title, String message, DialogInterface.OnCancelListener onCancelListener) {
		if (!canContinue()) {
			return;
		}
		
		if (mDialogBaseLoading == null) {
			mDialogBaseLoading = new ProgressDialog(getActivity());
			mDialogBaseLoading.setIndeterminate(false);
			mDialogBaseLoading.setCancelable(true);
			mDialogBaseLoading.setCanceledOnTouchOutside(false);
		}

		mDialogBaseLoading.setTitle(title);
		mDialogBaseLoading.setMessage(message);
		mDialogBaseLoading.setOnCancelListener(onCancelListener);
		mDialogBaseLoading.show();
	}
	
	protected void hideBaseLoadingDialog() {
		// When canContinue is false, dismiss is skipped here; onDestroy dismisses the dialog.
		if (canContinue()) {
			if (mDialogBaseLoading != null) {
				mDialogBaseLoading.dismiss();
			}
		}
	}


}

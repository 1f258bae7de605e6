/*
 * Shows a full-screen popup with a translucent backdrop. It is inflated from a layout whose root
 * must be a ViewGroup, and the root's first child is the menu panel, which slides down on show and
 * back up on dismiss through translationY animators. A tap on the backdrop runs the exit slide,
 * and the window closes when that slide ends. A tap on another registered view closes the window
 * at once. Both kinds of tap go to the item listener, while taps on the panel itself are
 * swallowed. show and dismiss are posted through a Handler, and subclasses wire the panel's
 * children in initPopupMenu during construction.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import fund123.com.client2.R;

/**
 * 基础弹出菜单。 布局根控件必须是{@link ViewGroup},其第一个子控件作为菜单并播放动画
 */
public class BasePopupMenu implements View.OnClickListener {

	/**
	 * Item 点击回调
	 */
	public interface OnMenuItemClickListener {
		public void onClick(View view);
	}

	private View mContentView;
	private PopupWindow mPopupWindow;

	private OnMenuItemClickListener mListener;

	/**
	 * Duration in milliseconds, shared by both animators and applied only in the constructor.
	 */
	private int mAnimDuration = 250;
	private int mBackgourdColor = Color.parseColor("#55000000");
	private ObjectAnimator mEnterAnimator = new ObjectAnimator();
	private ObjectAnimator mExitAnimator = new ObjectAnimator();
	private Interpolator mInterpolator1 = new LinearInterpolator();
	private Interpolator mInterpolator2 = new LinearInterpolator();

	private View mPopupMenuView;
	private Context mContext;

	/**
	 * The no-argument constructor binds to the constructing thread's Looper, so the menu must be
	 * built on a thread that has one, such as the UI thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Only onAnimationEnd acts: it closes the window once the exit slide has finished.
	 */
	private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			mPopupWindow.dismiss();
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}
	};

	public BasePopupMenu(Context context, int resId) {

		mContext = context;

		// Inflated without a parent, so the root's own layout params are dropped. The window's
		// MATCH_PARENT size governs instead.
		mContentView = LayoutInflater.from(context).inflate(resId, null);

		mPopupWindow = new PopupWindow(context);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(mBackgourdColor));
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.setContentView(getContentView());

		mEnterAnimator.setPropertyName("translationY");
		mExitAnimator.setPropertyName("translationY");

		mEnterAnimator.setDuration(mAnimDuration);
		mExitAnimator.setDuration(mAnimDuration);

		mEnterAnimator.setInterpolator(mInterpolator1);
		mExitAnimator.setInterpolator(mInterpolator2);

		// Throws ClassCastException if the layout root is not a ViewGroup.
		ViewGroup contentView = (ViewGroup) getContentView();
		if (contentView.getChildCount() > 0) {
			mPopupMenuView = contentView.getChildAt(0);
			if (mPopupMenuView != null) {
				// The panel gets this listener so that taps landing on it are consumed and ignored
				// instead of counting as backdrop taps.
				mPopupMenuView.setOnClickListener(this);
				// Runs inside the base constructor, before any subclass field initializers, so
				// subclass fields are still at their defaults here.
				initPopupMenu(mPopupMenuView);
			}
		}

		// Taps on the root outside the panel start the animated dismiss.
		getContentView().setOnClickListener(this);

	}

	/**
	 * 如果menu有子控件需要设置事件,请在此初始化
	 */
	protected void initPopupMenu(View contentView) {
	}

	public Context getContext() {
		return mContext;
	}

	public View getContentView() {
		return mContentView;
	}

	public View getPopupMenuView() {
		return mPopupMenuView;
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	/**
	 * 注册菜单Item Click监听
	 */
	public void registerOnClickListener(int... resIds) {
		// IDs are looked up only inside the panel. Unknown IDs are skipped and any exception ends
		// the loop silently.
		View contentView = getPopupMenuView();
		if (contentView != null && resIds != null) {
			try {
				for (int i = 0; i < resIds.length; i++) {
					View v = contentView.findViewById(resIds[i]);
					if (v != null) {
						v.setOnClickListener(this);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void show(final View anchor) {
		// Posted so the window opens after the current message finishes, using the Handler's
		// thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mPopupWindow.showAsDropDown(anchor);
				if (null != mPopupMenuView) {
					mEnterAnimator.setTarget(mPopupMenuView);
					int mMenuHeight = mPopupMenuView.getMeasuredHeight();
					// The height is 0 before the panel's first layout, so it is measured here: at
					// most the root width, with unbounded height.
					if (mMenuHeight == 0) {
						mPopupMenuView.measure(
								View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.AT_MOST),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						mMenuHeight = mPopupMenuView.getMeasuredHeight();
					}
					// The panel starts 1.2 × its height above its place. For example, a 300px
					// panel starts at -360 and slides to 0 in 250ms, so it begins fully hidden.
					mEnterAnimator.setFloatValues(-mMenuHeight * 1.2f, 0f);
					mEnterAnimator.start();
				}
			}
		});
	}

	public void dismiss() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Removing before adding keeps exactly one copy of the listener across repeated
				// dismiss calls.
				mExitAnimator.removeListener(mAnimatorListener);
				mExitAnimator.addListener(mAnimatorListener);
				// If an exit slide is already running, that run will close the window, so nothing
				// new starts.
				if (null != mPopupMenuView && !mExitAnimator.isRunning()) {
					mExitAnimator.setTarget(mPopupMenuView);
					int mMenuHeight = mPopupMenuView.getMeasuredHeight();
					// Mirrors the enter slide, using the height measured during show.
					mExitAnimator.setFloatValues(0f, -mMenuHeight * 1.2f);
					mExitAnimator.start();
				}
			}
		});
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		// Fires when the window actually closes, which after dismiss() is only at the end of the
		// exit slide.
		mPopupWindow.setOnDismissListener(listener);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Taps on the panel fall through and do nothing. Each other tap closes the window,
		// animated for the backdrop and immediate for items, and is then passed to the listener,
		// including the backdrop view itself.
		if (getPopupMenuView() != v) {
			// 如果点击的是其它区域，则执行关闭动画
			if (getContentView() == v) {
				dismiss();
			} else {
				mPopupWindow.dismiss();
			}

			if (mListener != null) {
				mListener.onClick(v);
			}
		}
	}

}

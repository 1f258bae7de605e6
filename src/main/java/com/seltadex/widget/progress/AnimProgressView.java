/*
 * Plays a stretch animation on top of ProgressView. One animator runs a fraction from 0 to 1 over
 * 1000 ms with deceleration. Each frame sets the shown progress to the stored progress times that
 * fraction, so the bar grows from empty to its target while getProgress stays fixed.
 */
package com.seltadex.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 带动画的比例条：startAnimation() 让比例条从0伸展到当前进度
 */
public class AnimProgressView extends ProgressView {

	private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

	public AnimProgressView(Context context) {
		this(context, null);
	}

	public AnimProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAnimator.setDuration(1000);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The target is read on every frame, so a setProgress during the run changes it;
				// e.g. progress 0.8 at fraction 0.5 draws 0.4.
				setShownProgress(getProgress() * (Float) animation.getAnimatedValue());
			}
		});
	}

	public void setInterpolator(Interpolator interpolator) {
		mAnimator.setInterpolator(interpolator);
	}

	/**
	 * 从0开始重新播放伸展动画（正在播放时重新开始）
	 */
	public void startAnimation() {
		// Cancelling first makes a call during a run restart from 0 instead of being ignored.
		mAnimator.cancel();
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops frame updates once the view has left its window.
		mAnimator.cancel();
		super.onDetachedFromWindow();
	}
}

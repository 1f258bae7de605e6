/*
 * TextView that shows a fraction as a percentage and can animate the number counting up from zero.
 * Call setProgress with the target, then startAnimation. The animator drives the "progress"
 * property by calling setProgress on each frame, so the text is reformatted every frame.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationTextView extends TextView {
	private long mDuration = 300;
	private float mProgress;
	private ObjectAnimator mObjectAnimator;

	public AnimationTextView(Context context) {
		super(context);
		init();
	}

	public AnimationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnimationTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mObjectAnimator = ObjectAnimator.ofFloat(this, "progress", 0,
				getProgress());
	}

	private float getProgress() {
		return mProgress;
	}

	public void setProgress(float progress) {
		mProgress = progress;

		// The fraction is scaled by 100 before it is formatted to two digits, so 0.5 is formatted
		// from 50.0.
		SpannableString msp = new SpannableString(NumberHelper.toPrecious(
				Double.valueOf(progress * 100.0), 2));

		setText(msp);

		invalidate();

	}

	public void setDuration(long duration) {

		mDuration = duration;
	}

	public long getDuration() {
		return mDuration;
	}

	public void startAnimation() {
		stopAnimation();
		mObjectAnimator.setDuration(mDuration);
		// Target values are reset on each start, because the animator built in init captured a
		// progress of 0.
		mObjectAnimator.setFloatValues(0, getProgress());
		mObjectAnimator.start();
	}

	public void stopAnimation() {
		if (mObjectAnimator.isRunning()) {
			// end() jumps to the final value instead of stopping midway, so the text shows the
			// full target.
			mObjectAnimator.end();
		}
	}

}

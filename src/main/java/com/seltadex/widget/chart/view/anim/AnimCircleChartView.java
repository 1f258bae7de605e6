/*
 * Draws a ring chart: a full background track, then a gradient arc from 12 o'clock whose sweep
 * follows mShownPercent, with percent text and an optional label centered inside. startAnimation
 * replays the value from 0: each animator update scales mPercent by a 0-to-1 fraction into
 * mShownPercent and redraws. All sizes come from the smaller inner side at draw time.
 */
package com.seltadex.widget.chart.view.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;

/**
 * 环形百分比图：从12点方向顺时针画出百分比对应的渐变色圆弧，中间显示百分比和附加说明；
 * startAnimation() 让圆弧和数字从0增长到设定值
 */
public class AnimCircleChartView extends View {

	private float mPercent;
	/**
	 * The value actually drawn; it equals mPercent except while the animator runs.
	 */
	private float mShownPercent;
	private String mExtraLabel;
	private boolean mPercentVisible = true;
	private float mScale = 1f;
	private DecimalFormat mFormat = new DecimalFormat("0.00");
	private int mTextColor = Color.parseColor("#FF0000");
	private int mRingStartColor = Color.parseColor("#F7682B");
	private int mRingEndColor = Color.parseColor("#EE4132");

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	/**
	 * Runs from 0 to 1 over 1000 ms on a decelerating curve, so growth slows toward the end.
	 */
	private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

	public AnimCircleChartView(Context context) {
		this(context, null);
	}

	public AnimCircleChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mAnimator.setDuration(1000);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Percent 80 at fraction 0.5 shows 40. Because mPercent is read on every frame, a
				// setPercent call during the animation takes effect from the next frame.
				mShownPercent = mPercent * (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
	}

	/** 百分数，如 45.6 表示 45.6%；圆弧最多画满一圈 */
	public void setPercent(float percent) {
		mPercent = percent;
		mShownPercent = percent;
		invalidate();
	}

	public void setExtraLabel(String label) {
		mExtraLabel = label;
		invalidate();
	}

	public void setPercentVisible(boolean visible) {
		mPercentVisible = visible;
		invalidate();
	}

	/** 文字大小的缩放比例 */
	public void setScale(float scale) {
		mScale = scale;
		invalidate();
	}

	/** 百分数的 DecimalFormat 格式，如 "#" 不显示小数 */
	public void setFloatFormat(String pattern) {
		mFormat = new DecimalFormat(pattern);
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		invalidate();
	}

	public void setOuterRingStartColor(int color) {
		mRingStartColor = color;
		invalidate();
	}

	public void setOuterRingEndColor(int color) {
		mRingEndColor = color;
		invalidate();
	}

	public void startAnimation() {
		// Cancelling first makes a call during a running animation start over from 0.
		mAnimator.cancel();
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops updates from redrawing a view that is no longer attached.
		mAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		// Nothing is drawn before layout, or when padding leaves no room.
		if (size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float stroke = size * 0.08f;
		// A 200x200 view with no padding gets stroke 16 and radius 92, so the stroke's outer edge
		// meets the view's edge.
		float radius = (size - stroke) / 2;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		mRingPaint.setStrokeWidth(stroke);
		// Clears the shader left from the previous frame's arc so the track uses the plain color.
		mRingPaint.setShader(null);
		mRingPaint.setColor(Color.parseColor("#E5E5E5"));
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);

		// Clamped to 0..100: 45.6 sweeps about 164 degrees and 120 sweeps the full 360, while the
		// text still shows the unclamped value.
		float sweep = 360f * Math.max(0f, Math.min(100f, mShownPercent)) / 100f;
		if (sweep > 0) {
			SweepGradient gradient = new SweepGradient(cx, cy, mRingStartColor, mRingEndColor);
			Matrix rotate = new Matrix();
			// SweepGradient starts at 3 o'clock; rotating it by -90 degrees puts the start color
			// at 12 o'clock, where the arc begins.
			rotate.setRotate(-90, cx, cy);
			gradient.setLocalMatrix(rotate);
			mRingPaint.setShader(gradient);
			canvas.drawArc(mOval, -90, sweep, false, mRingPaint);
		}

		// Radius 92 at scale 1 gives 46 px percent text and about 25.8 px label text.
		float percentSize = radius * 0.5f * mScale;
		float labelSize = radius * 0.28f * mScale;
		boolean hasLabel = mExtraLabel != null && mExtraLabel.length() > 0;
		if (mPercentVisible) {
			mTextPaint.setColor(mTextColor);
			mTextPaint.setTextSize(percentSize);
			// With no label, a baseline a third of the text size below center roughly centers the
			// digits; with a label, the percent sits above center and the label below it.
			float y = hasLabel ? cy : cy + percentSize / 3;
			canvas.drawText(mFormat.format(mShownPercent) + "%", cx, y, mTextPaint);
		}
		if (hasLabel) {
			mTextPaint.setColor(Color.parseColor("#999999"));
			mTextPaint.setTextSize(labelSize);
			float y = mPercentVisible ? cy + labelSize * 1.6f : cy + labelSize / 3;
			canvas.drawText(mExtraLabel, cx, y, mTextPaint);
		}
	}
}

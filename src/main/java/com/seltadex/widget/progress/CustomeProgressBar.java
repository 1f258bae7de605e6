/*
 * Progress bar that clips its drawing to a rounded rectangle and can animate its progress from
 * zero up to the current value. The ObjectAnimator drives the "progress" property, so each frame
 * calls setProgress, which forces a redraw through onDraw.
 */
package com.seltadex.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class CustomeProgressBar extends ProgressBar {

    private Paint paint;
    private Path path;
    private Rect rect;
    private RectF rectf;
    private ObjectAnimator mObjectAnimator;
	private long mDuration = 1000;
	private Context mContext;

	/**
	 * 设置目标进度
	 */
	@Override
	public void setProgress(int progress) {
		super.setProgress(progress);
		invalidate();
	}

	public CustomeProgressBar(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public CustomeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public CustomeProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}
	

	/**
	 * 初始化
	 */
	private void init() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		rect = new Rect();
		path = new Path();

		mObjectAnimator = new ObjectAnimator();
		mObjectAnimator.setTarget(this);
		mObjectAnimator.setPropertyName("progress");
	}
	
	public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
		// Only one update listener is kept, because earlier ones are removed first.
		mObjectAnimator.removeAllUpdateListeners();
		mObjectAnimator.addUpdateListener(listener);
	}

	/**
	 * 开始动画
	 */
	public void startAnimation() {
		// end() jumps a running animation to its final value, so getProgress below reads that
		// run's target, not a mid-animation value.
		stopAnimation();

		/** 计算进度条标准时长和预设时长比例算出真实时间 */
		int realDuration = (int) (mDuration * Math.abs(getProgress() * 1.0 / getMax()));

		// Scales the full duration by progress/max. With 1000 ms, progress 30 and max 100, the
		// animation takes 300 ms. Progress 5 gives 50 ms, which is raised to the 100 ms floor.
		mObjectAnimator.setDuration(Math.max(100, realDuration));
		mObjectAnimator.setIntValues(0, getProgress());
		mObjectAnimator.start();
	}

	/**
	 * 停止动画
	 */
	public void stopAnimation() {
		if (mObjectAnimator.isRunning()) {
			mObjectAnimator.end();
		}
	}

	/**
	 * 设置动画时长(毫秒)
	 */
	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	/**
	 * 获取动画时长(毫秒)
	 */
	public long getDuration() {
		return mDuration;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// getClipBounds returns false for an empty clip, and then no rounded clip is applied.
		if (canvas.getClipBounds(rect)) {
			rectf = new RectF(rect);
			// Half the height gives fully rounded ends, so a height of 20 gives a radius of 10.
			int radius = getHeight() / 2;
			path.addRoundRect(rectf, radius, radius, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}

	public static float dip2px(Context context, float dpValue) {
		// Adds 0.5 so a later cast to int rounds to the nearest pixel. At density 1.5, 10 dp gives
		// 15.5.
		return getDensity(context) * dpValue + 0.5f;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}

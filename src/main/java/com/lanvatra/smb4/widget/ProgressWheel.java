/*
 * Draws a faint full ring with a 90-degree arc on top of it. Each draw moves the arc on by the
 * wall-clock time since the last frame, so it turns at the same speed whatever the frame rate.
 * While the view is shown, onDraw asks for the next frame itself; hidden draws and visibility
 * changes reset the timestamp so time spent off screen does not make the arc jump.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈：一段圆弧绕圆心匀速旋转，只在可见时刷新。
 */
public class ProgressWheel extends View {
	/** 每秒转过的角度 */
	private static final float DEGREES_PER_SECOND = 270f;
	private static final float ARC_LENGTH = 90f;

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;
	private long lastTime;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float width = 3 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(0x22000000);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setColor(Color.parseColor("#eb3434"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = barPaint.getStrokeWidth() / 2;
		// Subtracting the stroke width keeps the stroke inside the padded square: a 120 px view
		// with no padding and a 9 px stroke gives a 111 px circle starting at 4.5 px.
		float d = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * half;
		float left = (getWidth() - d) / 2, top = (getHeight() - d) / 2;
		bounds.set(left, top, left + d, top + d);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);

		long now = System.currentTimeMillis();
		// A zero lastTime means there was no previous frame, so the angle stays put; otherwise a
		// 16 ms gap adds 16 × 270 / 1000 = 4.32 degrees.
		if (lastTime != 0) {
			angle = (angle + (now - lastTime) * DEGREES_PER_SECOND / 1000f) % 360f;
		}
		lastTime = now;
		canvas.drawArc(bounds, angle - 90, ARC_LENGTH, false, barPaint);
		if (isShown()) {
			postInvalidateOnAnimation();
		} else {
			lastTime = 0;
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		lastTime = 0;
		if (visibility == VISIBLE) {
			invalidate();
		}
	}
}

/*
 * Custom View that draws a ring chart from PieSlice weights and reports taps. addSlice appends a
 * slice and redraws. onDraw and indexAt both derive angles from total(), so drawing and hit
 * testing agree on slice boundaries that start at 12 o'clock. A tap selects a slice on finger-up,
 * which offsets that slice outward on the next draw and calls the listener with its index.
 */
package com.lanvatra.graph.pie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图（中空的环）：每块的角度按权重占总权重的比例，从12点方向顺时针排列。
 * 点击某块时该块外移高亮，并通知监听器其序号。
 */
public class PieGraph extends View {
	private final List<PieSlice> slices = new ArrayList<PieSlice>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int selectedIndex = -1;
	private OnSliceClickedListener listener;

	public PieGraph(Context context) {
		super(context);
	}

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnSliceClickedListener {
		void onClick(int index);
	}

	public void setOnSliceClickedListener(OnSliceClickedListener listener) {
		this.listener = listener;
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	public PieSlice getSlice(int index) {
		return slices.get(index);
	}

	private float total() {
		float total = 0;
		for (PieSlice s : slices) {
			total += Math.max(0, s.getValue());
		}
		return total;
	}

	/** 触点所在块的序号；在环外或空洞中时为-1 */
	int indexAt(float x, float y) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		double dist = Math.hypot(x - cx, y - cy);
		float total = total();
		// Taps outside r, or inside the hole of radius r/2, miss; a zero total also returns -1
		// before any division.
		if (total <= 0 || dist > r || dist < r / 2) {
			return -1;
		}
		// Angle measured clockwise from 12 o'clock, 0 to 360.
		double angle = (Math.toDegrees(Math.atan2(y - cy, x - cx)) + 90 + 360) % 360;
		// atan2 with y pointing down measures clockwise from 3 o'clock, and adding 90 moves zero
		// to 12 o'clock. Weights 1, 1 and 2 give boundaries at 90, 180 and 360, so an angle of 200
		// returns index 2.
		float start = 0;
		for (int i = 0; i < slices.size(); i++) {
			start += 360f * Math.max(0, slices.get(i).getValue()) / total;
			if (angle < start) {
				return i;
			}
		}
		// Reached only if float rounding leaves the last boundary just below the angle.
		return slices.size() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Claiming DOWN only inside the ring lets other taps pass through; without claiming
			// it, this view gets no UP.
			return indexAt(event.getX(), event.getY()) >= 0;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			int index = indexAt(event.getX(), event.getY());
			if (index >= 0) {
				selectedIndex = index;
				invalidate();
				if (listener != null) {
					listener.onClick(index);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = total();
		if (total <= 0) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// A 240-pixel square view gives shift 10, r 110 and a stroke of 55, so the ring spans
		// radius 55 to 110.
		float shift = Math.min(cx, cy) / 12f;
		float r = Math.min(cx, cy) - shift;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r / 2);
		// Canvas arcs start at 3 o'clock and run clockwise, so -90 matches the 12 o'clock start
		// used by indexAt.
		float start = -90;
		for (int i = 0; i < slices.size(); i++) {
			PieSlice slice = slices.get(i);
			float sweep = 360f * Math.max(0, slice.getValue()) / total;
			float dx = 0, dy = 0;
			if (i == selectedIndex) {
				double mid = Math.toRadians(start + sweep / 2);
				dx = (float) (Math.cos(mid) * shift);
				dy = (float) (Math.sin(mid) * shift);
			}
			// The ring is a thick stroke along the circle at three quarters of the radius.
			float rr = r * 0.75f;
			oval.set(cx - rr + dx, cy - rr + dy, cx + rr + dx, cy + rr + dy);
			paint.setColor(slice.getColor());
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
	}
}

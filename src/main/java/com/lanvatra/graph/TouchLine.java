/*
 * An unlabeled marker line whose setValue also passes the axis type and new value to an optional
 * listener, so a chart can report touch positions to callers.
 */
package com.lanvatra.graph;

import android.graphics.Color;

public class TouchLine extends AxisLine {
	private OnTouchListener listener;

	public TouchLine(int axisXy) {
		this(axisXy, Color.parseColor("#55000000"), false);
	}

	public TouchLine(int type, int color, boolean dotted) {
		super(type, 0, false, "", 0, color, 2, dotted);
	}

	@Override
	public void setValue(int value) {
		super.setValue(value);
		// Without a listener the value is only stored.
		if (listener != null) {
			listener.OnTouch(getType(), value);
		}
	}

	/*
	 * 回调的监听
	 */
	public interface OnTouchListener {
		public void OnTouch(int type, int value);
	}

	/*
	 * 设置触摸的监听
	 */
	public void setOnTouchListener(OnTouchListener listener) {
		this.listener = listener;
	}
}

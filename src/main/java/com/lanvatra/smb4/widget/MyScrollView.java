/*
 * Lets horizontal drags through to child views: once a move has gone past the touch slop sideways
 * and further sideways than vertically, this scroll view does not intercept it. Every later move
 * in the gesture is measured from the down point recorded here.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 只拦截纵向滑动的ScrollView，横向滑动留给里面的图表和翻页。
 */
public class MyScrollView extends ScrollView {
	private final int touchSlop;
	private float downX, downY;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
			// Example: with a slop of 8 px, a move 20 px right and 5 px down gives dx 20 > 8 and
			// 20 > 5, so the move is left to the child; any other move goes to the normal vertical
			// test below.
			if (dx > touchSlop && dx > dy) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}

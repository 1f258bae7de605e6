/*
 * Applies the same horizontal-drag test as the scroll view in this package to a pull-to-refresh
 * layout. A move that passes the touch slop sideways and outweighs its vertical distance is kept
 * from the layout's own interception, so sideways paging inside does not start a refresh.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局，横向滑动不触发刷新，留给里面的翻页。
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	private final int touchSlop;
	private float downX, downY;

	public MySwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down point is stored, and the down event still reaches super at the end so the
		// layout tracks the gesture from its start.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}

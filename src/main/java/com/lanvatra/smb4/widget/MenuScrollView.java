/*
 * A horizontal LinearLayout that sets each child's width to the view width divided by
 * showMenuCount and scrolls the row by hand through scrollX. onInterceptTouchEvent takes over a
 * horizontal drag once it passes the touch slop and the content is wider than the view.
 * onTouchEvent then scrolls by the finger's movement, clamped between 0 and content width minus
 * view width.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 横向菜单条：子视图即菜单按钮，每个按钮宽为视图宽度除以可见菜单数；
 * 按钮多于可见数时可左右拖动查看其余按钮。
 */
public class MenuScrollView extends LinearLayout {
	private float showMenuCount;
	private final int touchSlop;
	private float lastX, downX;
	private boolean dragging;

	public MenuScrollView(Context context) {
		this(context, null);
	}

	public MenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 一屏显示的菜单数，可以是小数（露出半个按钮提示还能滑动） */
	public void setShowMenuCount(float count) {
		this.showMenuCount = count;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (showMenuCount > 0 && width > 0) {
			// For example, a width of 1080 with 4.5 menus gives 240 px per button, so four and a
			// half buttons fit on screen.
			int itemWidth = (int) (width / showMenuCount);
			for (int i = 0; i < getChildCount(); i++) {
				LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
				lp.width = itemWidth;
				// Weight is set to zero so that spare space does not stretch the fixed width.
				lp.weight = 0;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Clamp again after measuring, because a change in size or children can shrink the scroll
		// range.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int contentWidth() {
		int w = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				w += child.getMeasuredWidth();
			}
		}
		return w;
	}

	private int clamp(int x) {
		// Content 1440 wide in a 1080 view allows 0 to 360. Content narrower than the view gives a
		// negative upper bound, which max(0, …) pins at 0.
		return Math.max(0, Math.min(x, contentWidth() - getMeasuredWidth()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only past the slop and only when there is something to scroll, so taps
			// still reach the buttons.
			if (Math.abs(ev.getX() - downX) > touchSlop && contentWidth() > getWidth()) {
				dragging = true;
				// lastX is reset here so the first scroll step starts from this point and not from
				// the down point.
				lastX = ev.getX();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// When the finger moves left, x falls and lastX - x is positive, so the row scrolls
			// toward the buttons hidden on the right.
			scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
			lastX = ev.getX();
			return true;
		default:
			// Up or cancel clears the drag, so the next gesture has to pass the slop again.
			dragging = false;
			return true;
		}
	}
}

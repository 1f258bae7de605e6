/*
 * Lays out its visible children side by side, each 1/showMenuCount of the inner width, and scrolls
 * them horizontally with the finger. onMeasure sets the item width, and onLayout records the
 * content width and re-clamps the scroll. The touch methods share mLastX and mDragging:
 * onInterceptTouchEvent takes the gesture from the children once it moves past the touch slop,
 * then onTouchEvent scrolls within the clamped range.
 */
package com.seltadex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 横向菜单条：子View（菜单按钮）等宽排成一行，一屏显示 showMenuCount 个，多出的部分可左右拖动
 */
public class MenuScrollView extends LinearLayout {

	private float mShowMenuCount = 4f;
	private int mContentWidth;
	private float mLastX;
	private boolean mDragging;
	/**
	 * Smallest move the system counts as a drag, scaled to the screen density.
	 */
	private final int mTouchSlop;

	public MenuScrollView(Context context) {
		this(context, null);
	}

	public MenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 一屏显示的菜单数，可为小数（如 4.5，露出半个提示可拖动）
	 */
	public void setShowMenuCount(float count) {
		// Zero or negative counts are ignored, so the division in onMeasure always has a positive
		// divisor.
		if (count > 0) {
			mShowMenuCount = count;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width 1080 with no padding gives 270 per item at count 4 and 240 at 4.5; the int cast
		// drops any fraction.
		int itemWidth = (int) ((width - getPaddingLeft() - getPaddingRight()) / mShowMenuCount);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec,
						getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}
		// The view's own width is whatever the parent offers, however many items there are; only
		// the height wraps the tallest child.
		setMeasuredDimension(width, resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// Children continue past the right edge; items beyond it are reached only by
				// scrolling.
				child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
				x += child.getMeasuredWidth();
			}
		}
		mContentWidth = x + getPaddingRight();
		// Re-clamped after every layout, so smaller content or a wider view never leaves it
		// scrolled past the end.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int clamp(int scrollX) {
		// Content 1200 wide in a view 1080 wide allows scrollX from 0 to 120; content no wider
		// than the view pins it at 0.
		return Math.max(0, Math.min(scrollX, mContentWidth - getWidth()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes the gesture only when content overflows. mLastX is reset here so scrolling
			// starts from the point of capture, not from the down position.
			if (Math.abs(ev.getX() - mLastX) > mTouchSlop && mContentWidth > getWidth()) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			// Claiming the down lets this view receive the rest of the gesture when no child wants
			// it.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving from x=300 to x=260 adds 40 to scrollX, moving the content left;
			// clamp keeps the result in range.
			scrollTo(clamp(getScrollX() + (int) (mLastX - ev.getX())), 0);
			mLastX = ev.getX();
			return true;
		default:
			// Up and cancel end the drag.
			mDragging = false;
			return true;
		}
	}
}

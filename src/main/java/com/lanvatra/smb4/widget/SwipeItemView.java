/*
 * Lays out its children in one row: the first child fills the view's width and sets its height,
 * and the rest sit past the right edge at that same height. A swipe is a horizontal scroll of this
 * group. dragTo, settle and close keep the offset between zero and the total width of the visible
 * trailing children.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可左滑的列表项：第一个子视图占满宽度，其后的子视图（如删除按钮）排在右侧屏幕外，
 * 向左滑动（scrollX增大）即露出它们。滑动由{@link SwipeListView}驱动。
 */
public class SwipeItemView extends ViewGroup {

	public SwipeItemView(Context context) {
		super(context);
	}

	public SwipeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (getChildCount() > 0) {
			View content = getChildAt(0);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			height = content.getMeasuredHeight();
		}
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Trailing children get their fixed layout width if they have one, otherwise the width
			// they measure to, and always the content's height.
			child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/** 右侧隐藏按钮的总宽度，即最大滑动距离 */
	public int getMenuWidth() {
		int w = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != GONE) {
				w += getChildAt(i).getMeasuredWidth();
			}
		}
		return w;
	}

	/** 拖到指定的滑动位置，限制在0到按钮宽度之间 */
	public void dragTo(int scrollX) {
		scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
	}

	/** 松手：滑过按钮一半则完全打开，否则关闭 */
	public void settle() {
		int menu = getMenuWidth();
		// Example: with 160 px of buttons, letting go at scrollX 81 opens the row to 160, and at
		// 80 it closes to 0; a row with no visible buttons always closes.
		scrollTo(menu > 0 && getScrollX() * 2 > menu ? menu : 0, 0);
	}

	public void close() {
		scrollTo(0, 0);
	}

	public boolean isOpen() {
		// Because the offset must be positive, a row without buttons does not count as open at
		// scrollX 0.
		return getScrollX() > 0 && getScrollX() == getMenuWidth();
	}
}

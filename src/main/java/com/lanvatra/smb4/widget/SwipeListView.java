/*
 * A ListView that turns horizontal drags on a row into swipes of the SwipeItemView found inside
 * that row. Interception records the down point and the touched row, and takes over the gesture
 * once a move turns horizontal; onTouchEvent then drags the row and settles it on release. The
 * static openItem is shared by every instance: a down on any other row closes it and consumes the
 * rest of that gesture.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 列表项可左滑露出按钮（见{@link SwipeItemView}）的列表，同一时间只打开一项：
 * 按下别的项时已打开的项先关上。
 */
public class SwipeListView extends ListView {
	/** 当前打开的项，所有列表共用（同一时间只有一个列表可见） */
	private static SwipeItemView openItem;

	private final int touchSlop;
	private SwipeItemView touchItem;
	private float downX, downY;
	private int startScrollX;
	private boolean swiping;
	/** 这次按下用于关上已打开的项，整个手势不再交给列表 */
	private boolean closing;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 打开的项已被使用者收回（scrollTo(0, 0)）后调用，清除打开状态 */
	public static void finishScroll() {
		openItem = null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			closing = false;
			int position = pointToPosition((int) downX, (int) downY);
			// pointToPosition returns an adapter position, so the first visible position is
			// subtracted to get the child index; the swipe item may be nested anywhere inside the
			// row.
			touchItem = position == INVALID_POSITION ? null
					: findSwipeItem(getChildAt(position - getFirstVisiblePosition()));
			if (openItem != null && openItem != touchItem) {
				openItem.close();
				openItem = null;
				closing = true;
				return true;
			}
			startScrollX = touchItem == null ? 0 : touchItem.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalSwipe(ev)) {
				swiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
		return touchItem != null && dx > touchSlop && dx > dy;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (closing) {
			// closing stays set until the gesture ends, so every event of it is consumed without
			// reaching the list.
			closing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			return true;
		}
		if (!swiping && action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			swiping = true;
			// The list stops its own scrolling and pressed state for this gesture.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// Dragging starts from the row's earlier offset: an open row at 160 px dragged 40 px
			// to the right goes to 160 − 40 = 120.
			touchItem.dragTo(startScrollX + (int) (downX - ev.getX()));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchItem.settle();
			// Only a row that settles fully open is remembered; a row that settles closed clears
			// the shared state.
			openItem = touchItem.isOpen() ? touchItem : null;
			swiping = false;
		}
		return true;
	}

	private static SwipeItemView findSwipeItem(View view) {
		if (view instanceof SwipeItemView) {
			return (SwipeItemView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				SwipeItemView found = findSwipeItem(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

/*
 * A GridView that reorders its items by dragging. A long press calls startDrag, which snapshots
 * the cell into a bitmap, hides the cell and stops parents from intercepting touches. Moves then
 * go to dragTo, which reports each crossing into another cell as onChange(from, to); an up or
 * cancel ends the drag. dispatchTouchEvent records every touch point, dispatchDraw paints the
 * snapshot under the finger, and the listener reorders the data.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的GridView：长按一项后拖动，经过另一项时通知监听器把拖动项移到该位置
 * （由监听器调整数据并刷新），松手结束。拖动中的项以半透明图像跟随手指。
 */
public class DragGridView extends GridView {

	public interface OnChanageListener {
		/** 拖动项从from移到to，其间的项依次移动一格 */
		void onChange(int from, int to);
	}

	private OnChanageListener onChangeListener;
	private final Paint dragPaint = new Paint();
	/** 拖动项当前的位置，没有拖动时为INVALID_POSITION */
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private float touchX, touchY, offsetX, offsetY;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An alpha of 180 out of 255 draws the snapshot at about 70% opacity.
		dragPaint.setAlpha(180);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(position);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener listener) {
		this.onChangeListener = listener;
	}

	/** 开始拖动position处的项 */
	void startDrag(int position) {
		// getChildAt indexes only visible children, so subtract the first visible position: item
		// 12 with item 8 first on screen is child 4.
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child == null) {
			return;
		}
		dragPosition = position;
		// touchX and touchY hold the last point seen by dispatchTouchEvent, so this is the
		// finger's offset inside the cell, and it stays fixed for the whole drag.
		offsetX = touchX - child.getLeft();
		offsetY = touchY - child.getTop();
		// createBitmap throws on a zero size, so a cell with no size gets no snapshot.
		if (child.getWidth() > 0 && child.getHeight() > 0) {
			dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
			child.draw(new Canvas(dragBitmap));
		}
		hideDragged();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/** 拖到(x, y)：经过另一项时移动到那里 */
	void dragTo(float x, float y) {
		touchX = x;
		touchY = y;
		int to = pointToPosition((int) x, (int) y);
		if (to != INVALID_POSITION && to != dragPosition) {
			int from = dragPosition;
			// The position is updated before notifying the listener. Dragging from 2 over 5
			// reports (2, 5), and then crossing 4 reports (5, 4).
			dragPosition = to;
			if (onChangeListener != null) {
				onChangeListener.onChange(from, to);
			}
		}
		// Redraw even when nothing swapped, so the snapshot keeps following the finger.
		invalidate();
	}

	void stopDrag() {
		dragPosition = INVALID_POSITION;
		if (dragBitmap != null) {
			dragBitmap.recycle();
			// Nulling it after recycle stops dispatchDraw from drawing a recycled bitmap.
			dragBitmap = null;
		}
		hideDragged();
		invalidate();
	}

	boolean isDragging() {
		return dragPosition != INVALID_POSITION;
	}

	/** 拖动项所在的格子留空，其余正常显示 */
	private void hideDragged() {
		for (int i = 0; i < getChildCount(); i++) {
			// Turns the visible child index back into an adapter position, the reverse of the step
			// in startDrag.
			getChildAt(i).setVisibility(getFirstVisiblePosition() + i == dragPosition ? INVISIBLE : VISIBLE);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Layout can rebind children, for example after the listener refreshes the adapter, so the
		// hidden cell is set again each time.
		hideDragged();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded before dispatch so that startDrag, fired later by the long press, has the
		// latest point.
		touchX = ev.getX();
		touchY = ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			dragTo(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		// During a drag every event is consumed, so the grid neither scrolls nor clicks.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// Drawn after the children so the snapshot sits on top; subtracting the offset keeps
			// the same spot of the cell under the finger.
			canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
		}
	}
}

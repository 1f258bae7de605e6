/*
 * A square 3x3 pattern input. Touches are hit-tested against circles around the cell centres,
 * newly touched cells are appended in order, and a straight jump over one unselected cell picks up
 * that cell too. The pattern list and the selected grid change together, and clearPattern resets
 * both on every down and cancel. The listener receives copies of the list, and onDraw draws the
 * circles, the path through the chosen cells and, while drawing, a line to the finger.
 */
package com.lanvatra.smb4.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势图案：手指划过的点依次连成图案，抬起时把图案交给监听器。
 * 直线跨过的未选中的点（如从左上到右上经过上中）会一并选中。
 */
public class LockPatternView extends View {

	/** 九宫格中的一个点，同一行列只有一个实例 */
	public static final class Cell {
		/**
		 * Cells are shared instances, so they can be compared by identity and Cell.of never
		 * allocates; an index outside 0 to 2 throws from the array access.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * Capacity 9, because addCell and the middle-cell check each skip a selected cell, so no cell
	 * is added twice.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] selected = new boolean[3][3];
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private OnPatternListener onPatternListener;
	private float touchX, touchY;
	private boolean inProgress;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setColor(Color.parseColor("#eb3434"));
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.onPatternListener = listener;
	}

	/** 清除当前图案 */
	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : selected) {
			java.util.Arrays.fill(row, false);
		}
		inProgress = false;
		if (onPatternListener != null) {
			onPatternListener.onPatternCleared();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// Taking the smaller side makes the view square; cellSize relies on this because it uses
		// only the width.
		int size = Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		return getWidth() / 3f;
	}

	private float centerX(int column) {
		return cellSize() * (column + 0.5f);
	}

	private float centerY(int row) {
		return cellSize() * (row + 0.5f);
	}

	/** 触点落在某点的圆内（半径为格宽的1/3）时返回该点 */
	private Cell hitCell(float x, float y) {
		float size = cellSize();
		if (size <= 0) {
			return null;
		}
		// Example: in a 300 px view each cell is 100 px and the hit radius is 33.3 px. A touch at
		// (160, 40) falls in row 0, column 1, whose centre is (150, 50); at a distance of about 14
		// px it selects that cell.
		int column = (int) (x / size), row = (int) (y / size);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - centerX(column), dy = y - centerY(row);
		return dx * dx + dy * dy <= size * size / 9f ? Cell.of(row, column) : null;
	}

	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.getRow() - last.getRow(), dc = cell.getColumn() - last.getColumn();
			// A straight jump over one cell (two apart in a row, column or diagonal) takes the
			// middle cell as well.
			if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
				// Here dr and dc are each 0 or ±2, so halving them gives the midpoint: from (0,0)
				// to (2,2) the middle is (1,1), while a move from (0,0) to (1,2) fails the test.
				Cell middle = Cell.of(last.getRow() + dr / 2, last.getColumn() + dc / 2);
				// A middle cell that is already selected is not added again, so the line may pass
				// over an earlier cell.
				if (!selected[middle.getRow()][middle.getColumn()]) {
					select(middle);
				}
			}
		}
		select(cell);
	}

	private void select(Cell cell) {
		selected[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			// Listeners get a copy, so later changes to the live list do not alter what they hold.
			onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each down starts over, so the listener hears onPatternCleared before onPatternStart.
			clearPattern();
			inProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
			// fall through: the touch point may already be on a cell
		case MotionEvent.ACTION_MOVE:
			Cell cell = hitCell(touchX, touchY);
			if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
				addCell(cell);
			}
			break;
		case MotionEvent.ACTION_UP:
			inProgress = false;
			// After release the pattern stays selected and drawn until the next down, a cancel or
			// an outside clearPattern call.
			if (!pattern.isEmpty() && onPatternListener != null) {
				onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = cellSize() / 3f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				circlePaint.setColor(selected[i][j] ? linePaint.getColor() : Color.GRAY);
				canvas.drawCircle(centerX(j), centerY(i), radius, circlePaint);
			}
		}
		if (pattern.isEmpty()) {
			return;
		}
		path.reset();
		for (int k = 0; k < pattern.size(); k++) {
			Cell c = pattern.get(k);
			if (k == 0) {
				path.moveTo(centerX(c.getColumn()), centerY(c.getRow()));
			} else {
				path.lineTo(centerX(c.getColumn()), centerY(c.getRow()));
			}
		}
		// While drawing, the path ends at the finger; after release it ends at the last cell.
		if (inProgress) {
			path.lineTo(touchX, touchY);
		}
		canvas.drawPath(path, linePaint);
	}
}

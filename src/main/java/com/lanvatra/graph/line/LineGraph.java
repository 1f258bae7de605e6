/*
 * Draws one or more point series over a grid of axis lines into an offscreen bitmap, which is
 * copied to the view on every draw. Callers add series with addLine, then call setAxisLineNum,
 * which derives rounded axis ranges from the current points and builds the grid lines. They then
 * call show, which marks the bitmap stale and invalidates. onDraw rebuilds the bitmap only when it
 * is stale, mapping values to pixels through the shared range and padding fields. Touches move an
 * X marker line and flag the points at the touched X to show their labels.
 */
package com.lanvatra.graph.line;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvatra.graph.AxisLine;
import com.lanvatra.graph.TouchLine;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 曲线图
 */
public class LineGraph extends View {
	private static Logger logger = LoggerFactory.getLogger(LineGraph.class);

	private Bitmap fullImage;
	private Canvas canvas;

	/**
	 * Set by reset, show, a size change and each touch event; cleared once onDraw has redrawn the
	 * bitmap.
	 */
	private boolean shouldUpdate = false;// 是否需要更新

	/**
	 * X轴
	 */
	private int axisXNum = 5;
	/**
	 * Y轴
	 */
	private int axisYNum = 5;

	private final List<AxisLine> axisLines = new ArrayList<AxisLine>();// 设置x轴、y轴信息
	private final List<MultiPointLine> multiPointLines = new ArrayList<MultiPointLine>();// 设置点信息
	private final TouchLine touchLineX = new TouchLine(AxisLine.AXIS_X);// 设置触点的坐标轴

	/**
	 * Set only by buildAxisXY and read by every pixel conversion, so they stay 0 until
	 * setAxisLineNum has run.
	 */
	private int minAxisY = 0;// y轴范围最小值
	private int minAxisX = 0;// X轴范围最小值
	private int maxAxisY = 0;// y轴范围最大值
	private int maxAxisX = 0;// X轴范围最大值

	// 画布可用的宽度和高度
	float usableWidth;
	float usableHeight;

	// 画布填充的距离
	float bottomPadding = 0f;
	float topPadding = 0f;
	float leftPadding = 0f;
	float rightPadding = 0f;

	public LineGraph(Context context) {
		super(context);
	}

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Ranges and the touch line are kept; with the axis lines gone, setAxisLineNum must run
		// again to get a grid.
		multiPointLines.clear();
		axisLines.clear();
		shouldUpdate = true;
	}

	/**
	 * Counts must be at least 2, since each range is split into count-1 steps; the ranges are
	 * built first because buildAxisLine reads them.
	 */
	public void setAxisLineNum(int axisXNum, int axisYNum) {
		logger.trace("setAxisLineNum, x:{}, y:{}", axisXNum, axisYNum);
		this.axisXNum = axisXNum;
		this.axisYNum = axisYNum;
		axisLines.clear();
		buildAxisXY();
		buildAxisLine();
	}

	public List<AxisLine> getAxisLines() {
		return axisLines;
	}

	/**
	 * 等分的坐标
	 */
	private void buildAxisXY() {
		int maxX = getMaxX();
		int minX = getMinX();
		// Example: points from 0 to 10 with five lines give 10/4 = 2 remainder 2, so the step
		// becomes 3 and maxX becomes 0 + 3*4 = 12.
		int stepX = (maxX - minX) / (axisXNum - 1);// x轴每份的步长
		if ((maxX - minX) % (axisXNum - 1) > 0) {// 如果除不尽,就认为没有分出来,需要右移,让坐标更美观一点
			stepX++;
			maxX = minX + stepX * (axisXNum - 1);
		}
		maxAxisX = maxX;
		minAxisX = minX;
		// Example: a rounded range of -3 to 9 with five lines gives max 9 and half 2; 9 % 2 is 1,
		// so max becomes 10 and the range -10 to 10. With an odd count the middle line then sits
		// on 0; a count below 3 makes half 0.
		if (maxAxisX > 0 && minAxisX < 0) {// 修复0刻度,让0刻度在整个x轴的中间
			int max = Math.max(Math.abs(maxAxisX), Math.abs(minAxisX));
			int halfAxisXNum = (axisXNum - 1) / 2;
			if (max % halfAxisXNum > 0) {// 如果除不尽,就认为没有分出来,需要右移,让坐标更美观一点
				max = (max / halfAxisXNum + 1) * halfAxisXNum;
			}
			maxAxisX = max;
			minAxisX = -max;
		}
		logger.debug("maxAxisX:{}, minAxisX:{}", maxAxisX, minAxisX);

		int maxY = getMaxY();
		int minY = getMinY();
		int stepY = (maxY - minY) / (axisYNum - 1);// y轴每份的步长
		if ((maxY - minY) % (axisYNum - 1) > 0) {// 如果除不尽,就认为没有分出来,需要右移,让坐标更美观一点
			stepY++;
			maxY = minY + stepY * (axisYNum - 1);
		}
		maxAxisY = maxY;
		minAxisY = minY;
		if (maxAxisY > 0 && minAxisY < 0) {// 修复0刻度,让0刻度在整个y轴的中间
			int max = Math.max(Math.abs(maxAxisY), Math.abs(minAxisY));
			int halfAxisYNum = (axisYNum - 1) / 2;
			if (max % halfAxisYNum > 0) {// 如果除不尽,就认为没有分出来,需要右移,让坐标更美观一点
				max = (max / halfAxisYNum + 1) * halfAxisYNum;
			}
			maxAxisY = max;
			minAxisY = -max;
		}
		logger.debug("maxAxisY:{}, minAxisY:{}", maxAxisY, minAxisY);
	}

	private void buildAxisLine() {
		// 设置横坐标
		int stepX = (maxAxisX - minAxisX) / (axisXNum - 1);
		// Integer step from the rounded range; for 0 to 12 with five lines it is 3, giving dotted,
		// unlabeled lines at 0, 3, 6, 9 and 12.
		for (int i = 0; i < axisXNum; i++) {
			AxisLine axisX = new AxisLine(AxisLine.AXIS_X);
			axisX.setValue(minAxisX + i * stepX);
			axisX.setLabel("");
			axisX.setDotted(true);
			axisLines.add(axisX);
			logger.trace(axisX.toString());
		}

		// 设置纵坐标
		int stepY = (maxAxisY - minAxisY) / (axisYNum - 1);
		for (int i = 0; i < axisYNum; i++) {
			AxisLine axisY = new AxisLine(AxisLine.AXIS_Y);
			axisY.setValue(minAxisY + i * stepY);
			// The label is the line's index, not its value, so the lines read 0 up to axisYNum-1
			// from the bottom.
			axisY.setLabel(i + "");
			axisY.setDotted(i == 0 ? false : true);
			axisLines.add(axisY);
			logger.trace(axisY.toString());
		}
	}

	/**
	 * 显示图形
	 */
	public void show() {
		logger.trace("show");
		// Only marks the bitmap stale; adding lines does not redraw anything by itself.
		shouldUpdate = true;
		invalidate();
	}

	/**
	 * 添加一条线
	 * 
	 * @param multiPointLine
	 *            要添加的线
	 */
	public void addLine(MultiPointLine multiPointLine) {
		// Does not recompute ranges or redraw; call setAxisLineNum and show afterwards.
		multiPointLines.add(multiPointLine);
	}

	/**
	 * 获取当前已绘制的线
	 * 
	 * @param index
	 *            已绘制线的索引值
	 */
	public MultiPointLine getLine(int index) {
		return multiPointLines.get(index);
	}

	/**
	 * 获取名称为name的线(名称为空或没有找到时返回null)
	 * 
	 * @param name
	 *            线的名称
	 */
	public MultiPointLine getLine(String name) {
		if (!TextUtils.isEmpty(name)) {
			for (MultiPointLine line : multiPointLines) {
				if (name.equals(line.getName())) {
					return line;
				}
			}
		}
		return null;
	}

	/**
	 * 已经绘制的线的总数
	 */
	public int getCountLine() {
		return multiPointLines.size();
	}

	/**
	 * 最大的Y值
	 */
	public int getMaxY() {
		// With no points Integer.MIN_VALUE is returned; the min methods return Integer.MAX_VALUE
		// instead.
		int max = Integer.MIN_VALUE;// 最小的int作为初始的最大值
		for (MultiPointLine multiPointLine : multiPointLines) {
			for (LinePoint point : multiPointLine.getPoints()) {
				if (point.getY() > max) {
					max = point.getY();
				}
			}
		}
		logger.trace("MaxY:{}", max);
		return max;
	}

	/**
	 * 最小的Y值
	 */
	public int getMinY() {
		int min = Integer.MAX_VALUE;// 最大的int作为初始的最小值
		for (MultiPointLine multiPointLine : multiPointLines) {
			for (LinePoint point : multiPointLine.getPoints()) {
				if (point.getY() < min) {
					min = point.getY();
				}
			}
		}
		logger.trace("MinY:{}", min);
		return min;
	}

	/**
	 * 最大的X值
	 */
	public int getMaxX() {
		int max = Integer.MIN_VALUE;// 最小的int作为初始的最大值
		for (MultiPointLine multiPointLine : multiPointLines) {
			for (LinePoint point : multiPointLine.getPoints()) {
				if (point.getX() > max) {
					max = point.getX();
				}
			}
		}
		logger.trace("MaxX:{}", max);
		return max;
	}

	/**
	 * 最小的X值
	 */
	public int getMinX() {
		int min = Integer.MAX_VALUE;// 最大的int作为初始的最小值
		for (MultiPointLine multiPointLine : multiPointLines) {
			for (LinePoint point : multiPointLine.getPoints()) {
				if (point.getX() < min) {
					min = point.getX();
				}
			}
		}
		logger.trace("MinX:{}", min);
		return min;
	}

	/**
	 * 初始化画布信息
	 */
	private void initDrawPixels() {
		// Paddings come from the first axis line only, which after buildAxisLine is the lowest X
		// grid line; with no axis lines the previous paddings stay.
		if (axisLines.size() > 0 && axisLines.get(0) != null) {
			AxisLine axisLine = axisLines.get(0);
			topPadding = bottomPadding = axisLine.getLabelHeight();
			leftPadding = rightPadding = axisLine.getLabelWidth() / 2;
		}
		usableHeight = getHeight() - bottomPadding - topPadding;
		usableWidth = getWidth() - leftPadding - rightPadding;
	}

	/**
	 * 将X转换为象素值
	 */
	private float toXPixels(int x) {
		float longX = x - minAxisX;
		float allLongX = maxAxisX - minAxisX;
		// Linear map: with leftPadding 10, usableWidth 200 and range -10 to 10, x = 5 gives 15/20
		// = 0.75 and pixel 10 + 150 = 160.
		float percent = (longX / allLongX);
		return leftPadding + usableWidth * percent;
	}

	/**
	 * 将Y转换为象素值
	 */
	private float toYPixels(int y) {
		float longY = y - minAxisY;
		float allLongY = maxAxisY - minAxisY;
		float percent = (longY / allLongY);
		// Screen Y grows downward, so the fraction is measured up from the bottom padding: height
		// 300, bottomPadding 10, usableHeight 280, range 0 to 12 and y = 3 give 300 - 10 - 70 =
		// 220.
		return getHeight() - bottomPadding - usableHeight * percent;
	}

	@Override
	public void onDraw(Canvas viewCanvas) {
		logger.trace("onDraw");
		// Allocated with the view's size at the first draw, reallocated when the size changes, and reused otherwise.
		if (fullImage == null || fullImage.getWidth() != getWidth() || fullImage.getHeight() != getHeight()) {
			fullImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(fullImage);
			// A new bitmap starts blank, so it is redrawn even if nothing was marked stale.
			shouldUpdate = true;
		}
		if (shouldUpdate) {
			canvas.drawColor(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.CLEAR);
			// Must come before any toXPixels or toYPixels call, since both read the paddings and
			// the usable size.
			initDrawPixels();
			// 画坐标分割线
			for (AxisLine axis : axisLines) {
				if (axis.isShow()) {
					if (axis.getType() == AxisLine.AXIS_X) {
						float x = toXPixels(axis.getValue());
						float minY = toYPixels(minAxisY);
						float maxY = toYPixels(maxAxisY);
						canvas.drawLine(x, minY, x, maxY, axis.getPaint());
						// 画坐标的值
						canvas.drawText(axis.getLabel(), x - axis.getLabelWidth() / 2, minY + axis.getLabelHeight(), axis.getLabelPaint());
					} else if (axis.getType() == AxisLine.AXIS_Y) {
						float y = toYPixels(axis.getValue());
						canvas.drawLine(0f, y, getWidth(), y, axis.getPaint());
						// 画坐标的值
						canvas.drawText(axis.getLabel(), 0, y, axis.getLabelPaint());
					}
				}
			}
			// 画曲线
			for (MultiPointLine multiPointLine : multiPointLines) {
				if (multiPointLine.isShow()) {
					float lastXPixels = 0f;
					float lastYPixels = 0f;
					boolean isFrist = true;
					for (LinePoint p : multiPointLine.getPoints()) {
						// The first point only sets the start, and each later point draws a
						// segment from the previous one, so a single-point series draws no line.
						if (isFrist) {
							lastXPixels = toXPixels(p.getX());
							lastYPixels = toYPixels(p.getY());
						} else {
							float newXPixels = toXPixels(p.getX());
							float newYPixels = toYPixels(p.getY());
							canvas.drawLine(lastXPixels, lastYPixels, newXPixels, newYPixels, multiPointLine.getPaint());
							lastXPixels = newXPixels;
							lastYPixels = newYPixels;
						}
						isFrist = false;
						if (p.isShowLabel()) {// 画坐标的值
							canvas.drawText(p.getLabel(), toXPixels(p.getX()), toYPixels(p.getY()), p.getLabelPaint());
						}
					}
				}
			}
			// 画触摸的线
			if (touchLineX != null && touchLineX.isShow()) {
				int v = touchLineX.getValue();
				if (touchLineX.getType() == AxisLine.AXIS_X) {
					float x = toXPixels(v);
					canvas.drawLine(x, topPadding, x, getHeight() - bottomPadding, touchLineX.getPaint());
				} else if (touchLineX.getType() == AxisLine.AXIS_Y) {
					float y = toYPixels(v);
					// Unlike the Y grid lines, which span the full view width, this spans only the
					// padded width.
					canvas.drawLine(leftPadding, y, getWidth() - rightPadding, y, touchLineX.getPaint());
				}
			}
			shouldUpdate = false;
		}
		viewCanvas.drawBitmap(fullImage, 0, 0, null);
	}

	/**
	 * 根据X轴的象素值获取在轴上对应的值
	 * 
	 * @param touchX
	 *            触摸点的X象素值
	 */
	private int getAxisXFormTouchX(float touchX) {
		float percent = (touchX - leftPadding) / usableWidth;
		// Inverse of toXPixels; with the same numbers, touchX 160 gives 0.75 * 20 = 15, and 15 +
		// -10 = 5. The cast truncates toward zero, and touches inside the padding give values
		// outside the axis range.
		int x = (int) (percent * (maxAxisX - minAxisX)) + minAxisX;
		logger.trace("touchX:{}, percent:{}, x:{}", touchX, percent, x);
		return x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean hasHandle = false;
		if (touchLineX != null) {
			touchLineX.setValue(getAxisXFormTouchX(event.getX()));
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 抬起时，触摸线消失
				touchLineX.setShow(false);
			} else {
				touchLineX.setShow(true);
			}

			// 设置X轴中的每个点,是否显示自己的标签值
			for (MultiPointLine line : multiPointLines) {
				for (LinePoint p : line.getPoints()) {
					// A label shows only while the finger is down and the point's X equals the
					// truncated touch value exactly, so after ACTION_UP every label is hidden.
					p.setShowLabel(touchLineX.isShow() && (touchLineX.getValue() == p.getX()));
				}
			}
			shouldUpdate = true;
			postInvalidate();
			// touchLineX is final and never null, so every touch event is consumed.
			hasHandle = true;
		}
		return hasHandle;
	}

	/**
	 * @return the touchLine
	 */
	public TouchLine getTouchLineX() {
		return touchLineX;
	}

}

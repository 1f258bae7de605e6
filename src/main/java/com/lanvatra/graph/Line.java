package com.lanvatra.graph;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class Line {
	protected boolean show = true;
	/**
	 * 宽度
	 */
	protected float width = 6;
	/**
	 * 是否是虚线
	 */
	protected boolean dotted = false;
	protected int color;

	protected final Paint paint = new Paint();

	/**
	 * Dash pattern of 5 drawn and 5 skipped, starting at phase 1; used only while dotted is true.
	 */
	protected DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 5, 5 }, 1);

	public Line(int color, float width, boolean dotted) {
		super();
		this.color = color;
		this.width = width;
		this.dotted = dotted;
		init();
	}

	/**
	 * Rebuilds the paint from the fields. Only the setters call this, so assigning the protected
	 * fields directly leaves the paint out of step.
	 */
	private void init() {
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(width);// 画笔的宽度
		if (dotted)
			paint.setPathEffect(dashPathEffect);// 虚线的间距
		else
			paint.setPathEffect(null);
	}

	/**
	 * @return the color
	 */
	public int getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(int color) {
		this.color = color;
		init();
	}

	/**
	 * @return the width
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(float width) {
		this.width = width;
		init();
	}

	/**
	 * @return the show
	 */
	public boolean isShow() {
		return show;
	}

	/**
	 * @param show
	 *            the show to set
	 */
	public void setShow(boolean show) {
		// Does not touch the paint; it only tells the drawing code whether to skip this line.
		this.show = show;
	}

	/**
	 * @return the dotted
	 */
	public boolean isDotted() {
		return dotted;
	}

	/**
	 * @param dotted
	 *            the dotted to set
	 */
	public void setDotted(boolean dotted) {
		this.dotted = dotted;
		init();
	}

	/**
	 * @return the paint
	 */
	public Paint getPaint() {
		return paint;
	}

}

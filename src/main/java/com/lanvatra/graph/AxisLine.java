/*
 * Models one grid line of a chart axis: Line supplies the stroke paint, and this class adds the
 * axis type, the scale value the line marks, and an optional text label with its own TextPaint.
 * The label paint is set up only when hasLabel is true. Label sizes are measured from the current
 * text on each query, so a setLabel call shows up the next time a width or height is read.
 */
package com.lanvatra.graph;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;

public class AxisLine extends Line {
	public static final int AXIS_X = 1;
	public static final int AXIS_Y = 2;

	/**
	 * Either AXIS_X or AXIS_Y, fixed at construction; toString prints a placeholder name for any
	 * other value.
	 */
	private final int type;

	/**
	 * 在轴上的刻度数值
	 */
	private int value;

	private final boolean hasLabel;

	/**
	 * 刻度标签
	 */
	private String label = "";

	/**
	 * Every constructor ends in the eight-argument one, so this initial color is always replaced
	 * by the argument.
	 */
	protected int labelColor = Color.parseColor("#666666");

	protected final TextPaint labelPaint = new TextPaint();// 标签的画笔

	public AxisLine(int type, int value, boolean hasLabel, String label, int labelColor, int color, float width, boolean dotted) {
		super(color, width, dotted);
		this.type = type;
		this.value = value;
		this.hasLabel = hasLabel;
		this.label = label;
		this.labelColor = labelColor;
		// Runs after the field assignments because it reads hasLabel and labelColor.
		initLabel();
	}

	public AxisLine(int type) {
		this(type, true, true);
	}

	public AxisLine(int type, boolean hasLabel, boolean dotted) {
		this(type, 0, hasLabel, "", Color.parseColor("#88000000"), Color.parseColor("#33000000"), 2f, dotted);
	}

	private void initLabel() {
		// Without a label the paint keeps its defaults, and setLabelColor then only stores the
		// color.
		if (hasLabel) {
			labelPaint.setColor(labelColor);
			labelPaint.setAntiAlias(true);
			labelPaint.setTextSize(18);
		}
	}

	/**
	 * 标签的宽度
	 * 
	 * @return the labelWidth
	 */
	public int getLabelWidth() {
		Rect mBounds = new Rect();
		// Bounds are measured again on every call, from the current label text and label paint.
		labelPaint.getTextBounds(label, 0, label.length(), mBounds);
		return mBounds.width();
	}

	/**
	 * 标签的高度
	 * 
	 * @return the labelHeight
	 */
	public int getLabelHeight() {
		Rect mBounds = new Rect();
		labelPaint.getTextBounds(label, 0, label.length(), mBounds);
		return mBounds.height();
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		String type = "unkown";
		if (AXIS_X == this.type) {
			type = "X";
		} else if (AXIS_Y == this.type) {
			type = "Y";
		}
		return "AxisLine [type=" + type + ", value=" + value + ", label=" + label + ", dotted=" + isDotted() + "]";
	}

	/**
	 * @return the label paint
	 */
	public TextPaint getLabelPaint() {
		return labelPaint;
	}

	/**
	 * @return the labelColor
	 */
	public int getLabelColor() {
		return labelColor;
	}

	/**
	 * @param labelColor
	 *            the labelColor to set
	 */
	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
		initLabel();
	}

	/**
	 * @return the hasLabel
	 */
	public boolean hasLabel() {
		return hasLabel;
	}

}

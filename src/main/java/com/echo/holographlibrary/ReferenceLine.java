/*
 * Holds one chart reference line: the axis it belongs to, a position value on that axis, a text
 * label and a flag for showing it, with the axis checked only when the object is built.
 */
package com.echo.holographlibrary;

public class ReferenceLine {
	/**
	 * Single-bit flags; the constructor takes exactly one of them, so a combined value such as 3
	 * is rejected.
	 */
	public static final int AXIS_X = 0x01; // value = 0b0000_0001;
	public static final int AXIS_Y = 0x02; // value = 0b0000_0010;

	private int axis;
	private float value;
	private String label;
	private boolean showReference = true;

	public ReferenceLine(int axis, float value, String label) {
		if (AXIS_X != axis && AXIS_Y != axis)
			throw new IllegalArgumentException("axis is error,");

		this.axis = axis;
		this.value = value;
		this.label = label;
	}

	/**
	 * Narrows the double to float and delegates, so the same axis check applies.
	 */
	public ReferenceLine(int axis, double value, String label) {
		this(axis, (float) value, label);
	}

	public int getAxis() {
		return axis;
	}

	public void setAxis(int axis) {
		this.axis = axis;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public boolean isShowReference() {
		return showReference;
	}

	public void setShowReference(boolean showReference) {
		this.showReference = showReference;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		// Any axis other than AXIS_X prints as Y.
		return "ReferenceLine ["
				+ ("axis=" + (AXIS_X == axis ? "X" : "Y") + ", ")
				+ ("value=" + value + ", ") + ("label=" + label + ", ")
				+ ("showReference=" + showReference + "]");
	}

}

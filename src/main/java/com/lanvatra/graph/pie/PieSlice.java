/*
 * Mutable holder for one slice. PieGraph reads its colour and value, counting a negative value as
 * zero, and does not draw the title.
 */
package com.lanvatra.graph.pie;

/**
 * 饼图中的一块：颜色、权重和标题。
 */
public class PieSlice {
	private int color;
	private float value;
	private String title;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

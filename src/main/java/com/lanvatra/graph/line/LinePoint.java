/*
 * One plotted point. x and y are fixed at construction, while the tag, the label colour and
 * whether the label is drawn can change afterwards. Each point owns its own TextPaint, so
 * recolouring one point's label leaves the others untouched.
 */
package com.lanvatra.graph.line;

import android.graphics.Color;
import android.text.TextPaint;

import com.lanvatra.common.NumberHelper;

/**
 * 曲线上的一个点。y 为百分比乘 10000 的整数（与坐标轴标签一致），标签显示为带符号的百分数，
 * 如 125 显示为 "+1.25%"；tag 保存点对应的数据。
 */
public class LinePoint {
	private final int x;
	private final int y;
	private Object tag;
	private boolean showLabel = false;
	private final TextPaint labelPaint = new TextPaint();// 标签的画笔

	public LinePoint(int x, int y, Object tag) {
		this.x = x;
		this.y = y;
		this.tag = tag;
		// Defaults that apply until setLabelColor is called: anti-aliased grey text of size 18
		// pixels.
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(18);
		labelPaint.setColor(Color.parseColor("#666666"));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public String getLabel() {
		// Dividing by 10000d keeps the fraction; integer division would turn 125 into 0.
		return NumberHelper.toPercent(y / 10000d, true, true);
	}

	public TextPaint getLabelPaint() {
		return labelPaint;
	}

	public void setLabelColor(int labelColor) {
		labelPaint.setColor(labelColor);
	}

	public boolean isShowLabel() {
		return showLabel;
	}

	public void setShowLabel(boolean showLabel) {
		this.showLabel = showLabel;
	}

	@Override
	public String toString() {
		return "LinePoint [x=" + x + ", y=" + y + ", label=" + getLabel() + "]";
	}
}

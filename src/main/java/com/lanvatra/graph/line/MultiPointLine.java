package com.lanvatra.graph.line;

import android.graphics.Color;

import com.lanvatra.graph.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条线上的多个点
 */
public class MultiPointLine extends Line {
	/**
	 * Defaults to a translucent black solid line of width 2.
	 */
	private Object tag;
	/**
	 * 线的名称
	 */
	private String name;
	/**
	 * 曲线的点
	 */
	private List<LinePoint> points = new ArrayList<LinePoint>();

	public MultiPointLine(String name) {
		// 设置默认值的信息
		super(Color.parseColor("#88000000"), 2, false);
		this.name = name;
	}

	public MultiPointLine() {
		// An empty name cannot be matched by LineGraph.getLine(String), so such a line is
		// reachable only by index.
		this("");
	}

	/**
	 * 获取X处的点
	 * 
	 * @param x
	 *            点的X值
	 */
	public LinePoint getPoint(int x) {
		// Returns the first point with this x, or null if there is none.
		LinePoint backPoint = null;
		for (LinePoint point : points) {
			if (point.getX() == x) {
				backPoint = point;
				break;
			}
		}
		return backPoint;
	}

	/**
	 * 获取点
	 */
	public List<LinePoint> getPoints() {
		// The live list is returned; points added through it are drawn and count toward the axis
		// range.
		return points;
	}

	/**
	 * 添加点
	 * 
	 * @param p
	 *            要添加的点
	 */
	public void addPoint(LinePoint p) {
		points.add(p);
	}

	/**
	 * @return the tag
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
}

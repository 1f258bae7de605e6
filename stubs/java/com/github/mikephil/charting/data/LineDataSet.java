/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f;
    private float circleSize = 3f;
    private Integer circleColor;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleSize(float size) {
        this.circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    /** The circle colour, the line colour unless set. */
    public int getCircleColor() {
        return circleColor != null ? circleColor : getColor();
    }

    public void setDrawCircles(boolean draw) {
        this.drawCircles = draw;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }
}

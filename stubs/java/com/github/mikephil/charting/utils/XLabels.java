/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Settings of the x-axis labels (the chart's x values), drawn under the chart. */
public class XLabels {
    public enum XLabelPosition {
        BOTTOM
    }

    private int spaceBetweenLabels = 4;
    private boolean centerXLabelText;
    private int textColor = Color.BLACK;

    /** The only position this stand-in draws. */
    public void setPosition(XLabelPosition position) {
    }

    /** Labels skipped between two drawn labels. */
    public void setSpaceBetweenLabels(int characters) {
        this.spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    /** Whether the first and last labels are centred on their point instead of kept inside the chart. */
    public void setCenterXLabelText(boolean center) {
        this.centerXLabelText = center;
    }

    public boolean isCenterXLabelTextEnabled() {
        return centerXLabelText;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}

/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

/** Settings of the y-axis labels, drawn inside the chart on its left edge. */
public class YLabels {
    public enum YLabelPosition {
        LEFT_INSIDE
    }

    private int labelCount = 6;
    private YLabelFormatter formatter;
    private LabelColorFormatter labelColorFormatter;
    private final DecimalFormat defaultFormat = new DecimalFormat("#0.00");

    /** The only position this stand-in draws. */
    public void setPosition(YLabelPosition position) {
    }

    /** Number of labels (and horizontal grid lines) from the bottom to the top of the axis. */
    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setFormatter(YLabelFormatter formatter) {
        this.formatter = formatter;
    }

    public void setLabelColorFormatter(LabelColorFormatter formatter) {
        this.labelColorFormatter = formatter;
    }

    /** The label text: the formatter's, else the value with two decimals and the unit. */
    public String getFormattedLabel(float value, String unit) {
        return formatter != null ? formatter.getFormattedLabel(value) : defaultFormat.format(value) + unit;
    }

    public int getLabelColor(float value, int defaultColor) {
        return labelColorFormatter != null ? labelColorFormatter.getFormattedColor(value) : defaultColor;
    }
}

/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Settings of the legend: one coloured form and label per data set, in a row under the chart. */
public class Legend {
    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    public enum LegendForm {
        LINE, SQUARE
    }

    private LegendForm form = LegendForm.SQUARE;
    private float textSize = 9f;
    private float formSize = 8f;
    private float xEntrySpace = 6f;
    private int textColor = Color.BLACK;

    /** The only position this stand-in draws. */
    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Size of the coloured form in dp. */
    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    /** Space between two entries in dp. */
    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}

/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.utils;

/** Colour of a y-axis label for its value. */
public interface LabelColorFormatter {
    int getFormattedColor(float value);
}

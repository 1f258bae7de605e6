/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}

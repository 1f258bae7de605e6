/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

/** A view from a layout, drawn over the chart at the highlighted point. */
public abstract class MarkerView extends RelativeLayout {
    private float xOffset, yOffset;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureAndLayout();
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Fills the marker's views for the highlighted entry. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Offsets of the marker's bottom-left corner from the point. */
    public void setOffsets(float x, float y) {
        this.xOffset = x;
        this.yOffset = y;
    }

    /** Draws the marker for this entry at the point (posX, posY). */
    public void draw(Canvas canvas, Entry e, int dataSetIndex, float posX, float posY) {
        refreshContent(e, dataSetIndex);
        measureAndLayout();
        canvas.save();
        canvas.translate(posX + xOffset, posY + yOffset - getHeight());
        draw(canvas);
        canvas.restore();
    }
}

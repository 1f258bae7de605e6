/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Each entry drawn as a flat bar from the base line (0, or the axis edge nearest to it). */
public class BarChart extends BarLineChartBase<BarData> {
    private final Paint barPaint = new Paint();
    private boolean drawBarShadow = true;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /** Values above the bar, or just inside its top. */
    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** Bars are always drawn flat in this stand-in. */
    public void set3DEnabled(boolean enabled) {
    }

    @Override
    protected boolean isSlotted() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas, RectF c, float[] range) {
        int sets = Math.max(1, mData.getDataSets().size());
        float slot = slotWidth(c), barWidth = slot * 0.7f / sets;
        float base = Math.max(range[0], Math.min(range[1], 0));
        float limit = visibleXLimit();
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getYVals().get(i);
                if (e.getXIndex() > limit) {
                    break;
                }
                float left = xPos(c, e.getXIndex()) - slot * 0.35f + s * barWidth;
                if (drawBarShadow) {
                    barPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, c.top, left + barWidth, c.bottom, barPaint);
                }
                float top = yPos(c, range, Math.max(e.getVal(), base));
                float bottom = yPos(c, range, Math.min(e.getVal(), base));
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, left + barWidth, Math.max(bottom, top + 1), barPaint);
                drawValue(canvas, e.getVal(), left + barWidth / 2, drawValueAboveBar ? top : top + textPaint.getTextSize() + 3 * density);
            }
        }
    }
}

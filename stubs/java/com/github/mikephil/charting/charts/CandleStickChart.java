/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

/** Each entry drawn as a candle: a high-low line and an open-close body, in the entry's colour. */
public class CandleStickChart extends BarLineChartBase<CandleData> {
    private final Paint candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isSlotted() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas, RectF c, float[] range) {
        float half = slotWidth(c) * 0.35f;
        float limit = visibleXLimit();
        candlePaint.setStrokeWidth(density);
        for (CandleDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getYVals().get(i);
                if (e.getXIndex() > limit) {
                    break;
                }
                float x = xPos(c, e.getXIndex());
                candlePaint.setColor(set.getColor(i));
                canvas.drawLine(x, yPos(c, range, e.getHigh()), x, yPos(c, range, e.getLow()), candlePaint);
                float top = yPos(c, range, Math.max(e.getOpen(), e.getClose()));
                float bottom = yPos(c, range, Math.min(e.getOpen(), e.getClose()));
                canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), candlePaint);
                drawValue(canvas, e.getClose(), x, top);
            }
        }
    }
}

/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Each data set drawn as a line through its entries, with optional circles at the points. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF c, float[] range) {
        float limit = visibleXLimit();
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() > limit) {
                    break;
                }
                float x = xPos(c, e.getXIndex()), y = yPos(c, range, e.getVal());
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() > limit) {
                    break;
                }
                float x = xPos(c, e.getXIndex()), y = yPos(c, range, e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleSize() * density / 2, linePaint);
                }
                drawValue(canvas, e.getVal(), x, y);
            }
        }
    }
}

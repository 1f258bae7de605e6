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

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.text.DecimalFormat;

/**
 * Slices sized by each entry's share of the sum, clockwise from the rotation angle (degrees from
 * 3 o'clock). The highlighted slice moves out by the data set's selection shift. Rotating by
 * touch is not offered by this stand-in.
 */
public class PieChart extends Chart<PieData> {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#0.0");
    private String centerText;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean drawXValues = true;
    private boolean usePercentValues;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(String text) {
        this.centerText = text;
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        getPaint(PAINT_CENTER_TEXT).setTextSize(size * density);
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    /** Whether each slice shows its x label. */
    public void setDrawXValues(boolean enabled) {
        this.drawXValues = enabled;
    }

    /** Whether drawn values are shares in percent instead of the values. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    /** No rotation by touch in this stand-in. */
    public void setRotationEnabled(boolean enabled) {
    }

    private float radius(RectF c) {
        float shift = mData.getDataSet().getSelectionShift() * density;
        return Math.max(0, Math.min(c.width(), c.height()) / 2 - shift);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData()) {
            return null;
        }
        RectF c = contentRect();
        float r = radius(c);
        double dist = Math.hypot(x - c.centerX(), y - c.centerY());
        if (dist > r || (drawHole && dist < r / 2)) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(y - c.centerY(), x - c.centerX())) - rotationAngle + 720) % 360;
        PieDataSet set = mData.getDataSet();
        float sum = set.getYValueSum(), start = 0;
        for (Entry e : set.getYVals()) {
            start += 360f * Math.abs(e.getVal()) / sum;
            if (angle < start) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = contentRect();
        PieDataSet set = mData.getDataSet();
        float r = radius(c), cx = c.centerX(), cy = c.centerY(), sum = set.getYValueSum();
        float angle = rotationAngle;
        int selected = highlights == null ? -1 : highlights[0].getXIndex();
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = 360f * Math.abs(e.getVal()) / sum * phaseX;
            double mid = Math.toRadians(angle + sweep / 2);
            float shift = e.getXIndex() == selected ? set.getSelectionShift() * density : 0;
            float dx = (float) Math.cos(mid) * shift, dy = (float) Math.sin(mid) * shift;
            float rr = r * phaseY;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - rr + dx, cy - rr + dy, cx + rr + dx, cy + rr + dy), angle, sweep, true, slicePaint);
            float lx = cx + (float) Math.cos(mid) * r * 0.75f, ly = cy + (float) Math.sin(mid) * r * 0.75f;
            textPaint.setColor(Color.WHITE);
            if (drawXValues && e.getXIndex() < mData.getXValCount()) {
                canvas.drawText(mData.getXVals().get(e.getXIndex()), lx, ly, textPaint);
            }
            if (drawYValues) {
                String v = usePercentValues ? valueFormat.format(100f * Math.abs(e.getVal()) / sum) + " %"
                        : valueFormat.format(e.getVal()) + unit;
                canvas.drawText(v, lx, ly + textPaint.getTextSize(), textPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r / 2, slicePaint);
        }
        if (drawCenterText && centerText != null) {
            Paint p = getPaint(PAINT_CENTER_TEXT);
            String[] lines = centerText.split("\n");
            float lineHeight = p.getTextSize() * 1.2f, y = cy - lineHeight * (lines.length - 1) / 2 + p.getTextSize() / 3;
            for (String line : lines) {
                canvas.drawText(line, cx, y, p);
                y += lineHeight;
            }
        }
    }
}

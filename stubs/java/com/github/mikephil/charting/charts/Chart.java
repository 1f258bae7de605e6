/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no registry
 * serves: only the members the app calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;

/**
 * Base of all charts: holds the data, the texts shown without data, the legend, the highlight
 * and the paints the app reaches by number through {@link #getPaint(int)}.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    /** Paint of the grid lines. */
    public static final int PAINT_GRID = 3;
    /** Paint of the text shown when there is no data. */
    public static final int PAINT_INFO = 7;
    /** Paint of the pie chart's centre text. */
    public static final int PAINT_CENTER_TEXT = 14;
    /** Paint of the legend forms. */
    public static final int PAINT_LEGEND_LABEL = 18;

    protected T mData;
    protected final float density;
    private final SparseArray<Paint> paints = new SparseArray<Paint>();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription = "";
    private int noDataDrawableRes;
    protected boolean drawYValues = true;
    protected boolean drawLegend = true;
    private boolean touchEnabled = true;
    protected boolean highlightEnabled = true;
    protected String unit = "";
    /** Content offsets in dp: left, top, right, bottom. */
    protected final float[] offsets = { 12, 12, 12, 12 };
    protected Highlight[] highlights;
    private OnChartValueSelectedListener selectionListener;
    private MarkerView markerView;
    /** Share of the data drawn while an animation runs, 1 when done. */
    protected float phaseX = 1f, phaseY = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        Paint grid = getPaint(PAINT_GRID);
        grid.setStyle(Paint.Style.STROKE);
        grid.setColor(Color.LTGRAY);
        grid.setStrokeWidth(density);
        Paint info = getPaint(PAINT_INFO);
        info.setTextAlign(Paint.Align.CENTER);
        info.setTextSize(12 * density);
        info.setColor(Color.GRAY);
        getPaint(PAINT_CENTER_TEXT).setTextAlign(Paint.Align.CENTER);
        getPaint(PAINT_LEGEND_LABEL).setStrokeWidth(3 * density);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    /** The paint with this number, created on first use. */
    public Paint getPaint(int which) {
        Paint p = paints.get(which);
        if (p == null) {
            p = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints.put(which, p);
        }
        return p;
    }

    public void setData(T data) {
        mData = data;
        highlights = null;
        invalidate();
    }

    /** Drops the data: the chart shows its no-data text. */
    public void clear() {
        setData(null);
    }

    public T getDataCurrent() {
        return mData;
    }

    protected boolean hasData() {
        if (mData != null) {
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getEntryCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    /** Image drawn above the no-data text. */
    public void setNoDataDrawableRes(int resId) {
        this.noDataDrawableRes = resId;
    }

    public void setDrawYValues(boolean enabled) {
        this.drawYValues = enabled;
    }

    public void setDrawLegend(boolean enabled) {
        this.drawLegend = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /** Text appended to drawn values and default y labels. */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setMarkerView(MarkerView view) {
        this.markerView = view;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** The entry of this data set at this x index, or null. */
    public Entry getEntryByDataSetIndex(int xIndex, int dataSetIndex) {
        DataSet<? extends Entry> set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        return set == null ? null : set.getEntryForXIndex(xIndex);
    }

    /** The highlight for a touch at (x, y), or null where there is none. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * Highlights one value (null clears it) and tells the selection listener. Ignored while
     * highlighting is off.
     */
    public void highlightTouch(Highlight h) {
        Entry e = h == null ? null : getEntryByDataSetIndex(h.getXIndex(), h.getDataSetIndex());
        if (h == null || !highlightEnabled || e == null) {
            highlights = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlights = new Highlight[] { h };
            if (selectionListener != null) {
                selectionListener.onValueSelected(e, h.getDataSetIndex());
            }
        }
        invalidate();
    }

    /** A tap highlights the touched value, a second tap on it clears the highlight. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            boolean same = h != null && highlights != null && highlights[0].getXIndex() == h.getXIndex();
            highlightTouch(same ? null : h);
        }
        return true;
    }

    public void animateX(int durationMillis) {
        animateXY(durationMillis, 0);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(true, durationMillisX);
        if (durationMillisY > 0) {
            animate(false, durationMillisY);
        }
    }

    private void animate(final boolean x, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                if (x) {
                    phaseX = v;
                } else {
                    phaseY = v;
                }
                invalidate();
            }
        });
        animator.start();
    }

    /** The area left for the data after the offsets (and the legend). */
    protected RectF contentRect() {
        float legendHeight = drawLegend && hasData() ? (legend.getTextSize() + 8) * density : 0;
        return new RectF(offsets[0] * density, offsets[1] * density, getWidth() - offsets[2] * density,
                getHeight() - offsets[3] * density - legendHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            drawNoData(canvas);
            return;
        }
        drawChart(canvas);
        if (drawLegend) {
            drawLegend(canvas);
        }
        if (markerView != null && highlights != null) {
            Highlight h = highlights[0];
            Entry e = getEntryByDataSetIndex(h.getXIndex(), h.getDataSetIndex());
            float[] pos = e == null ? null : getMarkerPosition(e);
            if (pos != null) {
                markerView.draw(canvas, e, h.getDataSetIndex(), pos[0], pos[1]);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4 * density, getHeight() - 4 * density, textPaint);
        }
    }

    /** Draws the data, axes and highlight. */
    protected abstract void drawChart(Canvas canvas);

    /** Where the marker of this entry is drawn, or null for no marker. */
    protected float[] getMarkerPosition(Entry e) {
        return null;
    }

    @SuppressWarnings("deprecation")
    private void drawNoData(Canvas canvas) {
        Paint info = getPaint(PAINT_INFO);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (noDataDrawableRes != 0) {
            Drawable d = getResources().getDrawable(noDataDrawableRes);
            int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            d.setBounds((int) cx - w / 2, (int) cy - h, (int) cx + w / 2, (int) cy);
            d.draw(canvas);
            cy += info.getTextSize() * 1.5f;
        }
        canvas.drawText(noDataText, cx, cy, info);
        if (!TextUtils.isEmpty(noDataTextDescription)) {
            canvas.drawText(noDataTextDescription, cx, cy + info.getTextSize() * 1.5f, info);
        }
    }

    /** One form and label per data set, in a centred row at the bottom of the view. */
    private void drawLegend(Canvas canvas) {
        Paint form = getPaint(PAINT_LEGEND_LABEL);
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setTextSize(legend.getTextSize() * density);
        label.setColor(legend.getTextColor());
        float formSize = legend.getFormSize() * density, space = legend.getXEntrySpace() * density;
        float total = 0;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            total += formSize + 4 * density + label.measureText(String.valueOf(set.getLabel())) + space;
        }
        float x = (getWidth() - total + space) / 2, y = getHeight() - 4 * density;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            form.setColor(set.getColor());
            float mid = y - label.getTextSize() / 3;
            if (legend.getForm() == Legend.LegendForm.LINE) {
                form.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, mid, x + formSize, mid, form);
            } else {
                form.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, mid - formSize / 2, x + formSize, mid + formSize / 2, form);
            }
            x += formSize + 4 * density;
            String text = String.valueOf(set.getLabel());
            canvas.drawText(text, x, y, label);
            x += label.measureText(text) + space;
        }
    }
}

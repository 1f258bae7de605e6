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

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Charts on an x/y grid: the x values are the data's x labels (one per index), the y axis spans
 * the data's range (or a range set with {@link #setYRange}). Zooming and dragging are not
 * offered by this stand-in.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    public enum BorderPosition {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final Paint borderPaint = new Paint();
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#0.00");
    private boolean startAtZero = true;
    private boolean drawHorizontalGrid = true;
    private boolean drawVerticalGrid = true;
    private boolean drawGridBackground = true;
    private boolean drawBorder = true;
    private BorderPosition[] borderPositions = { BorderPosition.BOTTOM, BorderPosition.LEFT };
    private boolean highlightIndicator = true;
    private boolean drawXLabels = true;
    private boolean drawYLabels = true;
    private Float customYMin, customYMax;
    private float highlightLineWidth = 1f;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(density);
    }

    @Override
    public void setData(T data) {
        customYMin = customYMax = null;
        super.setData(data);
    }

    public void setStartAtZero(boolean enabled) {
        this.startAtZero = enabled;
    }

    public void setDrawHorizontalGrid(boolean enabled) {
        this.drawHorizontalGrid = enabled;
    }

    public void setDrawVerticalGrid(boolean enabled) {
        this.drawVerticalGrid = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setGridColor(int color) {
        getPaint(PAINT_GRID).setColor(color);
    }

    /** Grid line width in dp. */
    public void setGridWidth(float width) {
        getPaint(PAINT_GRID).setStrokeWidth(width * density);
    }

    /** No zoom or drag in this stand-in. */
    public void setDragScaleEnabled(boolean enabled) {
    }

    /** No zoom in this stand-in. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** No zoom in this stand-in. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBorder(boolean enabled) {
        this.drawBorder = enabled;
    }

    public void setBorderPositions(BorderPosition[] positions) {
        this.borderPositions = positions;
    }

    /** Whether the highlighted index is marked with lines. */
    public void setHighlightIndicatorEnabled(boolean enabled) {
        this.highlightIndicator = enabled;
    }

    /** Highlight line width in dp. */
    public void setHighlightLineWidth(float width) {
        this.highlightLineWidth = width;
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setDrawXLabels(boolean enabled) {
        this.drawXLabels = enabled;
    }

    public void setDrawYLabels(boolean enabled) {
        this.drawYLabels = enabled;
    }

    /** Fixes the y axis to [min, max] until the next setData. */
    public void setYRange(float minY, float maxY, boolean invalidate) {
        customYMin = minY;
        customYMax = maxY;
        if (invalidate) {
            invalidate();
        }
    }

    /** Redraws after the data object was changed in place. */
    public void refresh() {
        invalidate();
    }

    /** Number of x positions: the x labels, or more if an entry lies past them. */
    protected int xCount() {
        int n = mData == null ? 0 : mData.getXValCount();
        if (mData != null) {
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    n = Math.max(n, e.getXIndex() + 1);
                }
            }
        }
        return Math.max(1, n);
    }

    /** Bars and candles sit in the middle of equal slots; lines run from edge to edge. */
    protected boolean isSlotted() {
        return false;
    }

    protected float slotWidth(RectF c) {
        return c.width() / (isSlotted() ? xCount() : Math.max(1, xCount() - 1));
    }

    protected float xPos(RectF c, float index) {
        return c.left + (index + (isSlotted() ? 0.5f : 0f)) * slotWidth(c);
    }

    protected float[] yRange() {
        float min = customYMin != null ? customYMin : mData.getYMin();
        float max = customYMax != null ? customYMax : mData.getYMax();
        if (startAtZero && customYMin == null) {
            min = Math.min(0, min);
            max = Math.max(0, max);
        }
        if (max <= min) {
            float pad = min == 0 ? 1 : Math.abs(min) * 0.1f;
            min -= pad;
            max += pad;
        }
        return new float[] { min, max };
    }

    protected float yPos(RectF c, float[] range, float value) {
        return c.bottom - (value - range[0]) / (range[1] - range[0]) * c.height();
    }

    /** Entries past this x index are not drawn yet while animating. */
    protected float visibleXLimit() {
        return phaseX * (xCount() - 1);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData()) {
            return null;
        }
        RectF c = contentRect();
        int index = Math.round((x - c.left) / slotWidth(c) - (isSlotted() ? 0.5f : 0f));
        // The data set index is always 0 here, so a touch never selects a second data set;
        // MPAndroidChart instead picks the data set whose value at that x index lies closest to
        // the touch.
        return new Highlight(Math.max(0, Math.min(xCount() - 1, index)), 0);
    }

    @Override
    protected float[] getMarkerPosition(Entry e) {
        RectF c = contentRect();
        return new float[] { xPos(c, e.getXIndex()), yPos(c, yRange(), e.getVal()) };
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = contentRect();
        float[] range = yRange();
        Paint grid = getPaint(PAINT_GRID);
        if (drawGridBackground) {
            Paint bg = new Paint();
            bg.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, bg);
        }
        int count = yLabels.getLabelCount();
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float v = range[0] + (range[1] - range[0]) * i / (count - 1);
            float y = yPos(c, range, v);
            if (drawHorizontalGrid) {
                canvas.drawLine(c.left, y, c.right, y, grid);
            }
            if (drawYLabels) {
                textPaint.setColor(yLabels.getLabelColor(v, Color.DKGRAY));
                float ty = i == count - 1 ? y + textPaint.getTextSize() : y - 2 * density;
                canvas.drawText(yLabels.getFormattedLabel(v, unit), c.left + 2 * density, ty, textPaint);
            }
        }
        List<String> xVals = mData.getXVals();
        int step = xLabels.getSpaceBetweenLabels() + 1;
        textPaint.setColor(xLabels.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i += step) {
            float x = xPos(c, i);
            if (drawVerticalGrid) {
                canvas.drawLine(x, c.top, x, c.bottom, grid);
            }
            if (drawXLabels) {
                String label = xVals.get(i);
                float half = textPaint.measureText(label) / 2;
                if (!xLabels.isCenterXLabelTextEnabled()) {
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                canvas.drawText(label, x, c.bottom + textPaint.getTextSize() + 2 * density, textPaint);
            }
        }
        canvas.save();
        canvas.clipRect(c);
        drawData(canvas, c, range);
        canvas.restore();
        if (drawBorder && borderPositions != null) {
            for (BorderPosition p : borderPositions) {
                switch (p) {
                case LEFT: canvas.drawLine(c.left, c.top, c.left, c.bottom, borderPaint); break;
                case RIGHT: canvas.drawLine(c.right, c.top, c.right, c.bottom, borderPaint); break;
                case TOP: canvas.drawLine(c.left, c.top, c.right, c.top, borderPaint); break;
                case BOTTOM: canvas.drawLine(c.left, c.bottom, c.right, c.bottom, borderPaint); break;
                }
            }
        }
        if (highlightIndicator && highlights != null) {
            for (Highlight h : highlights) {
                DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
                Entry e = getEntryByDataSetIndex(h.getXIndex(), h.getDataSetIndex());
                if (set == null || e == null) {
                    continue;
                }
                highlightPaint.setColor(set.getHighLightColor());
                highlightPaint.setStrokeWidth(highlightLineWidth * density);
                float x = xPos(c, h.getXIndex()), y = yPos(c, range, e.getVal());
                canvas.drawLine(x, c.top, x, c.bottom, highlightPaint);
                canvas.drawLine(c.left, y, c.right, y, highlightPaint);
            }
        }
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas, RectF c, float[] range);

    /** Draws an entry's value above (x, y) when values are on. */
    protected void drawValue(Canvas canvas, float value, float x, float y) {
        if (drawYValues) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(valueFormat.format(value) + unit, x, y - 3 * density, textPaint);
        }
    }
}

/*
 * A view for finger drawing. The stroke in progress lives in a Path that is drawn live; on finger
 * up or cancel it is painted into an offscreen bitmap the size of the view, which holds every
 * finished stroke. onDraw shows the bitmap, then the current path, then, when enabled, a row of
 * colour swatches across the top. A double tap hands the bitmap to the listener. The bitmap is
 * created and replaced in onSizeChanged, wiped by clearDoodle and freed by destroy.
 */
package com.solnorel.android.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 涂鸦板：手指在上面画线，双击把画好的内容作为位图交给监听器保存。
 * 打开画笔与颜色选择时，顶部显示一排颜色块，点击切换画笔颜色。
 */
public class Doodle extends View {

    /**
     * The index in this array is both the swatch's column and its colour; the first entry is the
     * starting pen colour.
     */
    private static final int[] COLORS = { Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.BLACK };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean showPaintAndColor;
    /**
     * True only between a down outside the swatch row and the next up or cancel, so moves that
     * follow a swatch tap add nothing to the path.
     */
    private boolean drawing;
    private OnDoodleListener listener;

    public Doodle(Context context) {
        this(context, null);
    }

    public Doodle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(COLORS[0]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The bitmap is null before the first size change and after destroy; the listener
                // receives the view's own bitmap, which later strokes keep drawing into.
                if (listener != null && bitmap != null) {
                    listener.onSaveCanvas(bitmap);
                }
                return true;
            }
        });
    }

    public void setOnDoodleListener(OnDoodleListener listener) {
        this.listener = listener;
    }

    /** 是否显示画笔颜色选择 */
    public void showPaintAndColor(boolean show) {
        showPaintAndColor = show;
        invalidate();
    }

    /** 清除已画内容 */
    public void clearDoodle() {
        path.reset();
        if (bitmap != null) {
            // Finished strokes are erased but the bitmap is kept for further drawing.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /** 释放位图，之后不能再使用 */
    public void destroy() {
        // With the listener and canvas gone, a later double tap does nothing, and strokes are
        // still shown while drawn but are no longer stored on finger up.
        listener = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            bitmapCanvas = null;
        }
    }

    private int swatchSize() {
        // The width is split into one column per colour, e.g. a width of 500 gives 100-pixel
        // columns, and the touchable swatch row is half that, 50 pixels high.
        return getWidth() / COLORS.length;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the existing bitmap.
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            if (old != null) {
                // Old strokes are copied at the top left: when the view shrinks the part outside
                // is lost, and when it grows the new area starts transparent.
                bitmapCanvas.drawBitmap(old, 0, 0, null);
                old.recycle();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so double taps are recognised during drawing;
        // each tap of a double tap also starts a stroke.
        gestureDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A down in the swatch row picks a colour, e.g. width 500 and x 230 give index 2. The
            // min keeps a touch at the far right edge in range, and max(1) avoids dividing by zero
            // when the view is narrower than the number of colours.
            if (showPaintAndColor && y < swatchSize() / 2) {
                paint.setColor(COLORS[Math.min(COLORS.length - 1, (int) x / Math.max(1, swatchSize()))]);
                invalidate();
                return true;
            }
            path.moveTo(x, y);
            drawing = true;
            break;
        case MotionEvent.ACTION_MOVE:
            if (drawing) {
                path.lineTo(x, y);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The finished stroke is burnt into the bitmap that onSaveCanvas hands out.
            if (bitmapCanvas != null) {
                // Before the bitmap exists the stroke is simply dropped by the reset below.
                bitmapCanvas.drawPath(path, paint);
            }
            path.reset();
            drawing = false;
            break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
        if (showPaintAndColor) {
            int size = swatchSize();
            for (int i = 0; i < COLORS.length; i++) {
                swatchPaint.setColor(COLORS[i]);
                // Swatches are drawn last so they stay visible over any strokes under them.
                canvas.drawRect(i * size, 0, (i + 1) * size, size / 2, swatchPaint);
            }
        }
    }

    public interface OnDoodleListener {
        /** 双击保存时回调，参数为涂鸦内容 */
        void onSaveCanvas(Bitmap bitmap);
    }

    public static class SimpleDoodleListener implements OnDoodleListener {
        @Override
        public void onSaveCanvas(Bitmap bitmap) {
        }
    }
}

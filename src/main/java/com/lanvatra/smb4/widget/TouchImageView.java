/*
 * Shows the drawable through its own matrix, built from three values. A base scale fits the whole
 * image in the view, zoom (1 to 3) multiplies it, and an offset moves the image's centre.
 * applyMatrix rebuilds the matrix after every zoom, pan, drawable change and size change, and
 * clamps the offset so an enlarged image leaves no gap at an edge. One-finger moves pan only while
 * zoomed in and not pinching.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动和双击缩放的图片。缩放为1时图片按比例完整显示在视图中央。
 */
public class TouchImageView extends ImageView {
	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 3f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float zoom = 1f;
	/** 图片中心相对视图中心的偏移（像素） */
	private float offsetX, offsetY;
	private float lastX, lastY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setZoom(zoom * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap switches between the fitted view and 1.5x (half of MAX_ZOOM).
				setZoom(zoom > MIN_ZOOM ? MIN_ZOOM : MAX_ZOOM / 2);
				return true;
			}
		});
	}

	/** 设置缩放倍数（1为完整显示），超出范围时取边界值 */
	public void setZoom(float scale) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
		applyMatrix();
	}

	public float getCurrentZoom() {
		return zoom;
	}

	private float baseScale(Drawable d) {
		// The smaller ratio makes the whole image fit: a 1000x500 image in a 500x500 view gives
		// min(0.5, 1.0) = 0.5, so it shows at 500x250.
		return Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
	}

	/** 偏移被限制在图片不露出空白的范围内 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
			return;
		}
		float scale = baseScale(d) * zoom;
		float w = d.getIntrinsicWidth() * scale, h = d.getIntrinsicHeight() * scale;
		// Half the overflow is the furthest the centre may move. For that image at zoom 2, the
		// scale is 1, giving 1000x500 in a 500x500 view, so maxX is 250 and maxY is 0 (no vertical
		// panning).
		float maxX = Math.max(0, (w - getWidth()) / 2), maxY = Math.max(0, (h - getHeight()) / 2);
		offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
		offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - w) / 2 + offsetX, (getHeight() - h) / 2 + offsetY);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image starts centred, while the current zoom is kept.
		offsetX = offsetY = 0;
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable d = getDrawable();
		if (d == null || zoom <= MIN_ZOOM || getWidth() == 0) {
			return false;
		}
		// The 1 px margin in the test below treats an image within a pixel of its edge as being at
		// the edge.
		float maxX = Math.max(0, (d.getIntrinsicWidth() * baseScale(d) * zoom - getWidth()) / 2);
		// direction < 0 asks for content to the left, which exists while the image is not at its
		// left edge (offsetX below maxX).
		return direction < 0 ? offsetX < maxX - 1 : offsetX > -maxX + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && zoom > MIN_ZOOM) {
				offsetX += event.getX() - lastX;
				offsetY += event.getY() - lastY;
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			// When a finger lifts, the last point is taken from a finger still down (index 1 if
			// the first finger lifted, otherwise index 0), so the next move does not jump.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		}
		}
		return true;
	}
}

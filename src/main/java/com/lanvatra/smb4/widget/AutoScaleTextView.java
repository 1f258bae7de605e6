/*
 * Shrinks the text size until the current text fits on one line inside the view's width minus its
 * horizontal padding. The upper bound is the text size the view has once construction is done, and
 * the lower bound is a styled minimum (10 when unset). A bisection between the two runs whenever
 * the text changes or the width changes, and the result is applied in pixels.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import fund123.com.client2.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoScaleTextView extends TextView {

	private static Logger logger = LoggerFactory.getLogger(AutoScaleTextView.class);

	/**
	 * Scratch paint for trial measurements, so the view's own paint changes only once, through
	 * setTextSize at the end of a fit.
	 */
	private Paint textPaint = new Paint();

	/**
	 * Upper search bound in pixels. It is read once, so later setTextSize calls, including the
	 * ones made by refitText, never raise it.
	 */
	private float preferredTextSize;

	private float minTextSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.autoScaleTextViewStyle);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyle, 0);
		// getDimension returns pixels. The fallback 10 is used as a raw pixel value.
		this.minTextSize = a.getDimension(0, 10);
		a.recycle();
		// Read after super() so a size from XML or the style is captured.
		preferredTextSize = getTextSize();
	}

	/**
	 * Takes effect only at the next text or width change.
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}

	/**
	 * Bisects the range [minTextSize, preferredTextSize] until the gap is at most 0.5px. For
	 * example, with 40 and 10 the gap halves 30→15→7.5→3.75→1.875→0.94→0.47, so there are six
	 * measurements. Neither bound is measured itself, so the result stays just under the preferred
	 * size even when that size fits, and it never goes below the minimum even when the minimum
	 * overflows.
	 */
	private void refitText(String text, int textWidth) {
		// Width is 0 before the first layout, so the fit waits for onSizeChanged.
		if (textWidth <= 0 || text == null || text.length() == 0)
			return;
		int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
		// Copying the view's paint makes measureText use the same typeface and flags.
		textPaint.set(this.getPaint());
		float hi = preferredTextSize;
		float lo = minTextSize;
		final float threshold = 0.5f; // How close we have to be
		while ((hi - lo) > threshold) {
			float size = (hi + lo) / 2;
			textPaint.setTextSize(size);
			logger.trace("setTextSize in refitText, size:{}", size);
			// A width exactly equal to the target counts as too big.
			if (textPaint.measureText(text) >= targetWidth)
				hi = size; // too big
			else
				lo = size; // too small
		}

		// Use lo so that we undershoot rather than overshoot
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		logger.trace("onTextChanged:{}", text);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
		logger.trace("onSizeChanged,[width:{},height:{}],[oldwidth:{},oldheight:{}]", width, height, oldwidth,
				oldheight);
		// Changes in height alone do not alter the available width, so they skip the refit.
		if (width != oldwidth)
			refitText(this.getText().toString(), width);
	}
}

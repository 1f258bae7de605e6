/*
 * Draws a horizontal bar whose length is the absolute progress times the available width, starting
 * at the left padding. It uses the positive drawable for zero or above and the negative one below
 * zero, and an optional percent label follows the bar's end. Two values are kept: mProgress is the
 * clamped target and the basis of the default label, while mShownProgress is what onDraw draws, so
 * a subclass can animate the bar without changing the label. Setters only store a value and
 * invalidate, and all geometry is worked out in onDraw.
 */
package com.seltadex.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.seltadex.widget.R;

import java.util.Locale;

/**
 * 横向比例条：进度取 -1 到 1，从左画出 |进度| 比例的长度，正值用正向图、负值用负向图；
 * 可在条后显示百分比文字
 */
public class ProgressView extends View {

	private float mProgress;
	private float mShownProgress;
	private Drawable mPositive;
	private Drawable mNegative;
	private boolean mDrawPercent;
	private String mPercentText;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTextPaint.setColor(Color.parseColor("#666666"));
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		// In the layout editor no drawables are loaded, so both stay null and onDraw draws only
		// the label.
		if (!isInEditMode()) {
			setPositiveResource(R.drawable.shape_progress_red);
			setNegativeResource(R.drawable.shape_progress_green);
		}
	}

	/**
	 * @param progress
	 *            -1 到 1，超出时取边界值
	 */
	public void setProgress(float progress) {
		// Out-of-range values are clamped, e.g. 1.7 becomes 1 and -3 becomes -1. The shown
		// progress is reset too, so a running animation frame will overwrite it.
		mProgress = Math.max(-1f, Math.min(1f, progress));
		setShownProgress(mProgress);
	}

	public float getProgress() {
		return mProgress;
	}

	/** 当前画出的进度（动画中逐渐变化） */
	protected void setShownProgress(float progress) {
		mShownProgress = progress;
		invalidate();
	}

	public void setDrawPercent(boolean drawPercent) {
		mDrawPercent = drawPercent;
		invalidate();
	}

	/**
	 * 百分比文字；为 null 时显示 |进度|×100%，如 0.1234 显示 12.34%
	 */
	public void setPercentText(String text) {
		mPercentText = text;
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void setPositiveResource(int resId) {
		mPositive = getResources().getDrawable(resId);
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void setNegativeResource(int resId) {
		mNegative = getResources().getDrawable(resId);
		invalidate();
	}

	private String percentText() {
		if (!mDrawPercent) {
			return null;
		}
		// The sign is dropped and the locale is fixed, so the output does not follow the device
		// locale; e.g. -0.1234 formats as 12.34%.
		return mPercentText != null ? mPercentText : String.format(Locale.CHINA, "%.2f%%", Math.abs(mProgress) * 100);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// The height the view asks for is one text line plus vertical padding; resolveSize gives
		// it unless the height spec is exact or caps it lower.
		int minHeight = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(minHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = percentText();
		// The gap between bar and label is one third of the text size, and it is counted into the
		// label's width so the bar leaves room for both.
		float gap = text == null ? 0 : mTextPaint.getTextSize() / 3;
		float textWidth = text == null ? 0 : mTextPaint.measureText(text) + gap;
		int left = getPaddingLeft();
		// Clamped at 0, so a label wider than the view leaves no bar instead of a negative width.
		float available = Math.max(0, getWidth() - left - getPaddingRight() - textWidth);
		// Worked example: 300 pixels available and a shown progress of -0.5 give a 150-pixel bar
		// drawn with mNegative.
		int barWidth = (int) (available * Math.abs(mShownProgress));
		Drawable bar = mShownProgress < 0 ? mNegative : mPositive;
		if (barWidth > 0 && bar != null) {
			bar.setBounds(left, getPaddingTop(), left + barWidth, getHeight() - getPaddingBottom());
			bar.draw(canvas);
		}
		if (text != null) {
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// Ascent is negative, so this puts the middle of the text box at the middle of the
			// full view height.
			float baseline = (getHeight() - fm.ascent - fm.descent) / 2;
			// The label starts at the bar's end plus the gap, so it moves along as the bar grows.
			canvas.drawText(text, left + barWidth + gap, baseline, mTextPaint);
		}
	}
}

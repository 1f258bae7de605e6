/*
 * Makes a TypefaceSpan draw and measure with a given Typeface object, so width and rendering
 * agree; the family string is only passed to the superclass.
 */
package com.lanvatra.smb4.widget.text.style;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * 用指定的字体（如assets中的数字字体）显示一段文字。
 */
public class CustomTypefaceSpan extends TypefaceSpan {
	private final Typeface newType;

	public CustomTypefaceSpan(String family, Typeface type) {
		super(family);
		newType = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyCustomTypeFace(ds, newType);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyCustomTypeFace(paint, newType);
	}

	/** 保留原字体的粗体、斜体要求，字体本身不支持时用伪粗体和倾斜模拟 */
	private static void applyCustomTypeFace(Paint paint, Typeface tf) {
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? 0 : old.getStyle();
		// Styles the old typeface asked for but the new one lacks are faked; for example, bold
		// text in a regular-only font gets fake bold.
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}
		paint.setTypeface(tf);
	}
}

/*
 * Changes only canScroll, the hook ViewPager calls to ask whether a child should take a horizontal
 * drag before it pages.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放大的{@link TouchImageView}还能横向移动时，先移动图片，移到边缘后才翻页。
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof TouchImageView) {
			// dx is the finger's movement, which runs opposite to the content's scroll direction,
			// so the image is asked about -dx.
			return v.canScrollHorizontally(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}

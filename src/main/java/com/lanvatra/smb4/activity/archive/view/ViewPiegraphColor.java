/*
 * A small legend entry showing a colour swatch, a name and a bracketed percentage. Its fields are
 * bound from the legend layout, and init fills them.
 */
package com.lanvatra.smb4.activity.archive.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;

import fund123.com.client2.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_piegraph_color)
public class ViewPiegraphColor extends LinearLayout {

	@ViewById(R.id.v_color)
	protected View mVColor;

	@ViewById(com.lanvatra.sdk.R.id.tv_name)
	protected TextView mTvName;

	@ViewById(R.id.tv_ratio)
	protected TextView mTvRatio;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewPiegraphColor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewPiegraphColor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPiegraphColor(Context context) {
		super(context);
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
	 * missing the leading '#', so callers must pass a valid colour string.
	 */
	public void init(String color, String name, Double ratio) {
		mVColor.setBackgroundColor(Color.parseColor(color));
		mTvName.setText(name);
		// For example a ratio formatted as 12.34% is shown as "(12.34%)".
		mTvRatio.setText("(" + NumberHelper.toPercent(ratio, true, false) + ")");
	}

}

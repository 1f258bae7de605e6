/*
 * Sizes a ViewPager to its content. After a normal measure, it measures the current fragment's
 * view with unbounded height, adds the height of child 0, and measures again with that total as an
 * AT_MOST limit. When the total is smaller than the window height less 177 dp, that larger value
 * is used, so short pages still fill most of the screen. An adapter must be set before measuring,
 * and its instantiateItem must return Fragments.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * 修改onMesure 适应FragmentPageAdapter
 *
 */
public class SmbViewPager extends ViewPager {
	private View mViewAnchor;
	
	private Context mContext;
	
	public SmbViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public SmbViewPager(Context context) {
		super(context);
		mContext = context;
	}
	
	public void setAnchor(View view) {
		this.mViewAnchor = view;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (getAdapter().getCount() > 0) {
			// Only for wrap-style height is the width pinned to EXACTLY the first pass's width, so
			// the fragment measures at the pager's real width.
			boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
			
			View tabView = getChildAt(0);
			
			int width = getMeasuredWidth();
			int tabHeight = tabView == null ? 0 : tabView.getMeasuredHeight();
			
			if (wrapHeight) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			
			// The fragment's view may be null; measureFragment then returns 0 and the minimum
			// height applies.
			Fragment currentFragment = (Fragment) getAdapter().instantiateItem(this, getCurrentItem());
			
			int currentHeight = measureFragment(widthMeasureSpec, heightMeasureSpec, currentFragment.getView());
			
			if (tabHeight + currentHeight < getMinHeight()) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)getMinHeight(), MeasureSpec.AT_MOST);
			} else {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(tabHeight + currentHeight, MeasureSpec.AT_MOST);
			}
				
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public int measureFragment(int widthMeasureSpec, int heightMeasureSpec, View view) {
		int height = 0;
		
		if (view != null) {
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		
		return height;
	}
	
	private int getWindowHeight() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		return wm.getDefaultDisplay().getHeight();
	}
	
	private float getMinHeight() {
		// Example: a 1920 px window at density 3 gives 1920 - 531 = 1389 px.
		float pixed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 177, Resources.getSystem().getDisplayMetrics());
		return getWindowHeight() - pixed;
	}
}

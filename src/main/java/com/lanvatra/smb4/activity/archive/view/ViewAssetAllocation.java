/*
 * A list row that shows one stock or bond holding: a two-line name and code, a progress bar and
 * percentage for its share of net value, and a third text that is either the day's change (stocks)
 * or the market value (bonds). The four widget fields are bound from the row layout before either
 * show method can be used.
 */
package com.lanvatra.smb4.activity.archive.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.webapi.bean.mobileapi.BondPortfolio;
import com.lanvatra.smb4.webapi.bean.mobileapi.KeyStockPortfolio;

import fund123.com.client2.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_asset_allocation_item)
public class ViewAssetAllocation extends LinearLayout {

	@ViewById(R.id.pb_percent)
	protected ProgressBar mPbPercent;

	@ViewById(R.id.tv_percent)
	protected TextView mTvPercent;

	@ViewById(com.lanvatra.sdk.R.id.tv_name)
	protected TextView mTvName;

	@ViewById(R.id.tv_rise_down)
	protected TextView mTvRiseDown;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewAssetAllocation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewAssetAllocation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewAssetAllocation(Context context) {
		super(context);
	}

	/**
	 * The progress is the ratio scaled against datum rather than against 1, so with ratioInNv 0.05
	 * and datum 0.1 the bar gets (int)(0.5*100) = 50; the cast truncates, and a datum of 0 yields
	 * an infinite or NaN value before the cast.
	 */
	public void showStock(KeyStockPortfolio.Item item, double datum) {
		mTvName.setText(item.secuNameAbbr + "\n" + item.secuCode);
		if (item.ratioInNv == null) {
			mPbPercent.setProgress(0);
			mTvPercent.setText("0%");
		} else {
			int ratioProgress = (int) (item.ratioInNv/datum*100);
			mPbPercent.setProgress(ratioProgress);
			mTvPercent.setText(NumberHelper.toPercent(item.ratioInNv, true, false));
		}

		mTvRiseDown.setText(NumberHelper.toPercent(item.percent, true, true));
		// Colours the change text by the sign of item.percent, so it follows the same value that
		// was just formatted.
		UIHelper.adjustIncreaseTextColor(mTvRiseDown, item.percent);
	}

	public void showBond(BondPortfolio.Item item, double datum) {
		mTvName.setText(item.bondNameAbbr + "\n" + item.bondCode);
		if (item.ratioInNv == null) {
			mPbPercent.setProgress(0);
			mTvPercent.setText("0%");
		} else {
			int ratioProgress = (int) (item.ratioInNv/datum*100);
			mPbPercent.setProgress(ratioProgress);
			mTvPercent.setText(NumberHelper.toPercent(item.ratioInNv, true, false));
		}

		// This writes back into the caller's item, so after showBond a null ratio reads as 0.0 to
		// later users of that object.
		if(item.ratioInNv==null){
			item.ratioInNv = (double) 0;
		}
		mTvRiseDown.setText(getValue(item.marketValue));
		// The colour is reset to black because a recycled row may still carry the rise or fall
		// colour set by showStock.
		mTvRiseDown.setTextColor(getResources().getColor(android.R.color.black));
	}

	/**
	 * Picks a unit by strict thresholds: 250000000 becomes "2.5000亿+", 50000 becomes "5.0万+", and
	 * exactly 10000 stays "10000.0" because the test is > not >=.
	 */
	private String getValue(Double val){
		if (val == null) {
			return "0";
		}else if(val>100000000){
			return String.format("%.4f亿+",val/100000000);
		}else if(val>10000){
			return String.format("%.1f万+",val/10000);
		}else{
			return String.format("%.1f",val);
		}
	}
}

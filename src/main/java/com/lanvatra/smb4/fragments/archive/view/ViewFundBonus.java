/*
 * Shows one dividend record as three texts: the executeDate and currDate strings and a bonus line.
 * Both init overloads format the same way for their two record types, and both need the @ViewById
 * fields bound first, which ViewFundBonus_ does in onFinishInflate.
 */
package com.lanvatra.smb4.fragments.archive.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.smb4.webapi.bean.mobileapi.BonusLogs;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;

import fund123.com.client2.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_fund_bonus_item)
public class ViewFundBonus extends LinearLayout {

	@ViewById(R.id.tv_execute_date)
	protected TextView mTvExecuteDate;

	@ViewById(R.id.tv_curr_date)
	protected TextView mTvCurrDate;

	@ViewById(R.id.tv_bonus)
	protected TextView mTvBonus;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewFundBonus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewFundBonus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewFundBonus(Context context) {
		super(context);
	}

	public void init(FundSummary.BonusLog p) {
		mTvExecuteDate.setText(p.executeDate);
		mTvCurrDate.setText(p.currDate);
		Double bonus = 0d;
		if (p.bonus != null) {
			// bonus is multiplied by 10 for the per-10-units text with two decimals, so 0.05 shows
			// as 0.50, and a null bonus shows 0.00.
			bonus = p.bonus * 10;
		}
		mTvBonus.setText(String.format("每10份派%.2f元", bonus));
	}

	public void init(BonusLogs.Item p) {
		mTvExecuteDate.setText(p.executeDate);
		mTvCurrDate.setText(p.currDate);
		Double bonus = 0d;
		if (p.bonus != null) {
			// Same rule as the other overload, applied to the BonusLogs record type.
			bonus = p.bonus * 10;
		}
		mTvBonus.setText(String.format("每10份派%.2f元", bonus));
	}
}

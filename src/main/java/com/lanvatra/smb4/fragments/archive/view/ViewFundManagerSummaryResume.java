/*
 * Fills one performance row from a FundManagerSummary.Performance: fund name, category tag, tenure
 * dates and a signed percentage coloured by UIHelper. The text fields must be bound before init is
 * called, which ViewFundManagerSummaryResume_.build arranges.
 */
package com.lanvatra.smb4.fragments.archive.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundManagerSummary;

import fund123.com.client2.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_fund_manager_resume)
public class ViewFundManagerSummaryResume extends LinearLayout {

	@ViewById(R.id.tv_fund_name)
	protected TextView mTvFundName;

	@ViewById(R.id.tv_fund_type)
	protected TextView mTvFundType;

	@ViewById(R.id.tv_performance)
	protected TextView mTvPerformance;

	@ViewById(R.id.tv_accession)
	protected TextView mTvAccession;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewFundManagerSummaryResume(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewFundManagerSummaryResume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewFundManagerSummaryResume(Context context) {
		super(context);
	}

	public void init(FundManagerSummary.Performance p) {
		mTvFundName.setText(p.fundName);
		mTvFundType.setText(p.getCategoryTag());
		StringBuffer text = new StringBuffer();
		// Tenure text is the start date with its marker, a line break only when both dates exist,
		// then the end date with its marker; with neither date the text is empty.
		if (!TextUtils.isEmpty(p.accessionDate)) {
			text.append(p.accessionDate).append("起");
		}
		if (!TextUtils.isEmpty(p.dimissionDate)) {
			if (text.length() > 0)
				text.append("\n");
			text.append(p.dimissionDate).append("止");
		}

		mTvAccession.setText(text.toString());
		Double dv = p.performance;
		mTvPerformance.setText(NumberHelper.toPercent(p.performance, true, true));
		// The colour is chosen from the same raw performance value that was just formatted.
		UIHelper.adjustIncreaseTextColor(mTvPerformance, dv);
	}
}

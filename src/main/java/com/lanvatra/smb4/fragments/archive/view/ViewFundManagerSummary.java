/*
 * Shows one fund manager's name and description, plus a list of past fund performances with one
 * ViewFundManagerSummaryResume row each. init builds the rows and hides the list and its header
 * when there are none. Each row is tagged with its Performance, and a click opens ArchiveActivity_
 * for that fund unless it is the fund already set through setFundCode.
 */
package com.lanvatra.smb4.fragments.archive.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundManagerSummary;

import fund123.com.client2.R;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_fund_manager)
public class ViewFundManagerSummary extends LinearLayout implements
		View.OnClickListener {

	@ViewById(R.id.tv_manager_name)
	protected TextView mTvManagerName;

	@ViewById(R.id.tv_manager_info)
	protected TextView mTvManagerInfo;

	@ViewById(R.id.layout_manager_resume)
	protected LinearLayout mLayoutManagerResume;

	@ViewById(R.id.layout_manager_resume_head)
	protected LinearLayout mLayoutManagerResumeHead;

	/**
	 * Kept so init can build the child rows with the same context.
	 */
	private final Context context;

	public ViewFundManagerSummary(Context context) {
		super(context);
		this.context = context;
	}

	public ViewFundManagerSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewFundManagerSummary(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void init(FundManagerSummary.Manager p) {
		mTvManagerName.setText(p.name);
		mTvManagerInfo.setText(p.description);
		List<FundManagerSummary.Performance> list = p.performances;
		if (list != null && list.size() > 0) {
			mLayoutManagerResumeHead.setVisibility(View.VISIBLE);
			mLayoutManagerResume.setVisibility(View.VISIBLE);
			// Clears rows from an earlier init call so repeated calls do not stack them.
			mLayoutManagerResume.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				FundManagerSummary.Performance p2 = list.get(i);
				ViewFundManagerSummaryResume resume = ViewFundManagerSummaryResume_
						.build(context);
				resume.init(p2);
				resume.setTag(p2);
				resume.setOnClickListener(this);
				// Rows alternate backgrounds: index 0 gets bottom2, index 1 gets bottom, index 2
				// gets bottom2 again.
				if (i % 2 > 0) {
					resume.setBackgroundResource(R.drawable.layerlist_bg_fund_manager_bottom);
				} else {
					resume.setBackgroundResource(R.drawable.layerlist_bg_fund_manager_bottom2);
				}
				mLayoutManagerResume.addView(resume);
			}
		} else {
			mLayoutManagerResumeHead.setVisibility(View.GONE);
			mLayoutManagerResume.setVisibility(View.GONE);
		}
	}

	/**
	 * Code of the fund already on screen, compared in onClick; while it is null, every row click
	 * opens the archive screen.
	 */
	protected String fundCode = null;

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();

		if ((obj != null) && (obj instanceof FundManagerSummary.Performance)) {
			FundManagerSummary.Performance p = (FundManagerSummary.Performance) obj;
			// Clicking the row for the fund already shown does nothing.
			if (!p.fundCode.equals(fundCode)) {
				gotoArchiveActivity(v.getContext(), p.fundCode);
			}
		}
	}

	private void gotoArchiveActivity(Context context, String fundCode) {
		Intent intent = new Intent(context, ArchiveActivity_.class);
		// The fund code is passed under the extra key fundCode.
		intent.putExtra("fundCode", fundCode);
		context.startActivity(intent);
	}
}

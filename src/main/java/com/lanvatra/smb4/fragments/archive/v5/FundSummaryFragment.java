/*
 * Shows four fixed summary rows for a fund, built from the FundSummary passed as a fragment
 * argument, followed by a disclaimer view. afteViews copies the summary fields into the contents
 * array, index-aligned with names, then builds each row through the inner adapter's getView and
 * appends it to mContainer. Clicking one of the first three rows opens the manager, company or
 * investment-type activity, passing the fund's alias code and the whole summary. The fourth row
 * has no arrow and no action. Nothing is requested, so onPageSelected does nothing.
 */
package com.lanvatra.smb4.fragments.archive.v5;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.smb4.activity.archive.FundCompanyActivity_;
import com.lanvatra.smb4.activity.archive.FundInvestActivity_;
import com.lanvatra.smb4.activity.archive.FundManagerActivity_;
import com.lanvatra.smb4.view.FundDisclaimerView;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 基金详情-总结界面
 *
 */
@EFragment(R.layout.fragment_archivev5_list)
public class FundSummaryFragment extends BaseArchiveFragment {
	
	@ViewById(R.id.mContainer)
	protected LinearLayout mContainer;
	@FragmentArg
	FundSummary fundSummary;
	
	private static final String[] names = {"基金经理","基金公司","投资类型","资产规模"};
	
	/**
	 * This array is static, so one array serves the whole class; afteViews overwrites it just
	 * before building rows, and each row copies its text when it is built.
	 */
	private static String[] contents = new String[4];

	@AfterViews
	protected void afteViews() {
		// Without a summary nothing is added, not even the disclaimer.
		if (fundSummary != null) {
			contents[0] = fundSummary.data.manager;
			contents[1] = fundSummary.data.iaName;
			contents[2] = fundSummary.data.investmentTypeName;
			contents[3] = fundSummary.data.assets;

			FundSummaryAdapter mAdapter = new FundSummaryAdapter();

			// 再动态生成View添加到mContainer
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View view = mAdapter.getView(i, null, null);
				mContainer.addView(view);
			}
			FundDisclaimerView fundDisclaimerView = new FundDisclaimerView(getActivity());
			fundDisclaimerView.changeBackground(Color.WHITE);
			mContainer.addView(fundDisclaimerView);
		}
	}

	@Override
	public void onPageSelected() {

	}

	public class FundSummaryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 在这里知道数据的长度
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(getActivity(), R.layout.fragment_fund_summary_item_layout, null);

				holder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.mContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.mArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mTitle.setText(names[position]);
			holder.mContent.setText(contents[position]);
			// Row 3 holds the asset size, which has no detail page, so its arrow is hidden and its
			// click falls through case 3.
			if (position == 3) {
				holder.mArrow.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = null;
					// position is final and captured, so each row's listener keeps its own index.
					switch (position) {
					case 0:
						i = new Intent(getActivity(), FundManagerActivity_.class);
						i.putExtra("fundCode", fundSummary.data.aliascode);
						i.putExtra("fundSummary", fundSummary);
						startActivity(i);
						break;
					case 1:
						i = new Intent(getActivity(), FundCompanyActivity_.class);
						i.putExtra("fundCode", fundSummary.data.aliascode);
						i.putExtra("fundSummary", fundSummary);
						startActivity(i);
						break;
					case 2:
						i = new Intent(getActivity(), FundInvestActivity_.class);
						i.putExtra("fundCode", fundSummary.data.aliascode);
						i.putExtra("fundSummary", fundSummary);
						startActivity(i);
						break;
					case 3:
						break;
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView mTitle, mContent;

			ImageView mArrow;
		}
	}
}

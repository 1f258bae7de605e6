/*
 * Lists the fund category tags from FundCategoryTag, leaving out the first one, each with its name
 * and description. Tapping a row opens the fund filter screen preset to that tag. The adapter and
 * the click handler both add 1 to the position, which must stay in step with getCount returning
 * one fewer than the number of tags.
 */
package com.lanvatra.smb4.fragments.supermarket;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_listview_layout)
public class ClassificationFragment extends BaseFragment {
	public static final String CATEGORY_TAG = "categoryTag";
	@ViewById(R.id.lv)
	protected ListView mListView;

	private FundCategoryTag[] categoryTag;
	@AfterInject
	void afterInject() {
		// Runs before the views are bound, so the adapter always has the tag array to read.
		categoryTag = FundCategoryTag.values();
	}

	@AfterViews
	protected void afterViews() {

		mListView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.fragment_listview_layout_item, null);
					holder = new ViewHolder();

					holder.mTvName = (TextView) convertView.findViewById(R.id.tv_ranking_name);
					holder.mTvDescription = (TextView) convertView.findViewById(R.id.tv_ranking_description);
					holder.mDivider = convertView.findViewById(R.id.item1);
					holder.mDividerParams = holder.mDivider.getLayoutParams();
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Position 0 maps to tag index 1 because the first tag is not listed.
				holder.mTvName.setText(categoryTag[position + 1].getName());
				holder.mTvDescription.setText(categoryTag[position + 1].getDescription());

				// The last row's divider gets a zero-margin copy of its params. Other rows get
				// back the params saved at inflation, because a recycled view that was last
				// earlier may now sit elsewhere.
				if (position == getCount() - 1) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.mDivider.getLayoutParams());
					params.setMargins(0, 0, 0, 0);
					holder.mDivider.setLayoutParams(params);
				} else if (holder.mDivider.getLayoutParams() != holder.mDividerParams) {
					holder.mDivider.setLayoutParams(holder.mDividerParams);
				}

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return categoryTag.length - 1; // the first tag is skipped
			}

			class ViewHolder {
				TextView mTvName;
				TextView mTvDescription;
				View mDivider;
				ViewGroup.LayoutParams mDividerParams;
			}
		});
	}

	@ItemClick(R.id.lv)
	void itemClick(int position) {
		Intent intent = new Intent(getActivity(), FundFilterActivityV5_.class);
		FundFilterParamV5 p = new FundFilterParamV5();
		// Uses the same +1 offset as getView, so the tag passed on matches the row tapped.
		p.setCategoryTag(categoryTag[position + 1]);
		intent.putExtra("FundFilterParam", p);
		startActivity(intent);
	}
}

/*
 * Loads one fund's portfolio breakdown through MobileApi and renders it as a stack of group views
 * inside mContainer. onPageSelected starts getData only while no result is held, and getData
 * drives the loading, retry and result states. A successful response is stored in bean before the
 * inner adapter is asked for one view per portfolio group. The adapter and getMaxValue both read
 * bean, so it must be set before they run; getItemView builds one row per holding and scales its
 * progress bar by the largest ratio in its group.
 */
package com.lanvatra.smb4.fragments.archive.v5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.PortfolioBean;
import com.seltadex.widget.progress.ProgressView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_archivev5_list)
public class PortfolioFragment extends BaseArchiveFragment implements
		View.OnClickListener {
	/**
	 * Filled from the fragment arguments under the key fundCode and passed unchanged to
	 * getPortfolio.
	 */
	@FragmentArg("fundCode")
	protected String fundCode;
	private MobileApi api;
	@ViewById(R.id.mContainer)
	LinearLayout mContainer;
	private LayoutInflater inflater;
	/**
	 * Last successful response, null until one arrives; because a failure leaves it null,
	 * onPageSelected requests again on the next selection.
	 */
	private PortfolioBean bean;
	private PortfolioAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mAdapter = new PortfolioAdapter();
		super.onCreate(savedInstanceState);
	}

	@AfterInject
	protected void afterInject() {
		Legolas legolas = Legolas.getInstance();
		// getData calls through this field, so it needs this method to have run first.
		api = legolas.getApi(MobileApi.class);
	}

	@AfterViews
	protected void afterViews() {
		// Used only to inflate the empty-state view in onResponse.
		inflater = LayoutInflater.from(getActivity());
	}

	private void getData() {
		api.getPortfolio(fundCode, new OnRequestListener() {
			@Override
			public void onRequest(Request req) {
				// The loading state shows when the request starts; the error and response branches
				// each replace it.
				PortfolioFragment.this.showBaseLoading();
			}
		}, new OnErrorListener() {
			@Override
			public void onError(LegolasException e) {
				// Both callbacks act only when canContinue() returns true; otherwise the outcome
				// is dropped and bean keeps its old value.
				if (canContinue()) {
					PortfolioFragment.this
							.showBaseResult(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retry repeats the whole request, including the loading
									// state.
									PortfolioFragment.this.getData();
								}
							});
				}
			}
		}, new OnResponseListener<PortfolioBean>() {
			@Override
			public void onResponse(PortfolioBean result) {
				if (canContinue()) {
					bean = result;
					// Old rows are cleared first so a reload does not append a second copy of
					// every group.
					mContainer.removeAllViews();
					mAdapter.notifyDataSetChanged();
					if (mAdapter.getCount() == 0) {// 暂时没数据
						View view = inflater.inflate(
								R.layout.archive_empty_view, mContainer, false);
						((TextView) view.findViewById(R.id.tv_empty))
								.setText("暂无重仓");
						mContainer.addView(view);
					} else {
						// Rows go straight into the LinearLayout rather than an AdapterView, and
						// the null convertView makes getView inflate a fresh group view each time.
						for (int i = 0; i < mAdapter.getCount(); i++) {
							View view = mAdapter.getView(i, null, null);
							mContainer.addView(view);
						}
					}
					mContainer.invalidate();
					PortfolioFragment.this.hideBaseLoadingOrResult();
				}
			}
		});
	}

	/**
	 * maxVal is the group's largest ratio from getMaxValue, so every row in one group is drawn on
	 * the same scale.
	 */
	private View getItemView(final PortfolioBean.Item item, double maxVal) {
		View view = View.inflate(getActivity(),
				R.layout.fragment_portfolio_item_layout, null);
		TextView mFundName = (TextView) view.findViewById(R.id.tv_fund_name);
		TextView mFundCode = (TextView) view.findViewById(R.id.tv_fund_code);
		TextView mNetValuePercent = (TextView) view
				.findViewById(R.id.tv_net_value_percent);
		ProgressView mProgress = (ProgressView) view
				.findViewById(R.id.mProgress);
		mProgress.setDrawPercent(true);
		mFundName.setText(item.getName());
		mFundCode.setText(item.getCode());
		// A null percent leaves the text empty and its colour unchanged; otherwise the sign picks
		// red, green or the normal text colour.
		if (item.getPercent() == null) {
			mNetValuePercent.setText("");
		} else {
			if (item.getPercent() > 0) {
				mNetValuePercent
						.setTextColor(getResources().getColor(R.color.main_red));
			} else if (item.getPercent() < 0) {
				mNetValuePercent.setTextColor(getResources().getColor(
						R.color.main_green));
			} else {
				mNetValuePercent.setTextColor(getResources().getColor(
						R.color.main_text));
			}
			mNetValuePercent.setText(NumberHelper.toPercent(item.getPercent(),
					true, true));
		}
		// small ratios are scaled up tenfold so the bar stays visible
		if (maxVal * 10 >= 1.0) {
			// Taken when the group's largest ratio is at least 0.1, since 0.1 × 10 = 1.0; the
			// ratio goes to the bar unscaled and no percent text is set.
			mProgress.setProgress(Double.valueOf(item.getRatio()).floatValue());
		} else {
			// The label is built from the unscaled ratio while the bar gets ten times it; for
			// example maxVal 0.08 fails the test (0.8 < 1.0), so an item at 0.05 is drawn with
			// progress 0.5.
			mProgress.setPercentText(NumberHelper.toPercent(item.getRatio(),
					true, false));
			mProgress.setProgress(Double.valueOf(item.getRatio() * 10)
					.floatValue());
		}
		return view;
	}

	/**
	 * Scans one group's ratios starting from 0, so a null bean, a missing or empty item list, or
	 * only negative ratios all give 0, which sends getItemView down the tenfold branch.
	 */
	private Double getMaxValue(int position) {
		Double val = 0d;
		if (bean != null && bean.getData() != null
				&& bean.getData().getPortfolio() != null) {
			PortfolioBean.Portfolio portfolio = (PortfolioBean.Portfolio) bean
					.getData().getPortfolio().get(position);
			if (portfolio.getItem() != null) {
				for (PortfolioBean.Item item : portfolio.getItem()) {
					if (item.getRatio() > val) {
						val = item.getRatio();
					}
				}
			}
		}
		return val;
	}

	public class PortfolioAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bean != null && bean.getData() != null
					&& bean.getData().getPortfolio() != null ? bean.getData()
					.getPortfolio().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return bean != null && bean.getData() != null
					&& bean.getData().getPortfolio() != null ? bean.getData()
					.getPortfolio().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.fragment_portfolio_layout, null);
				holder = new ViewHolder();
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.mRatio = (TextView) convertView
						.findViewById(R.id.tv_ratio);
				holder.mTableLayout = (LinearLayout) convertView
						.findViewById(R.id.item_container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// No null checks here because the only caller is the onResponse loop, which runs only
			// while getCount() is above 0, and that needs bean, its data and its list to be
			// non-null.
			PortfolioBean.Portfolio portFolio = (PortfolioBean.Portfolio) bean
					.getData().getPortfolio().get(position);
			double maxVal = getMaxValue(position);
			holder.mTitle.setText(portFolio.getPortfolio_type_name());
			holder.mRatio.setText(NumberHelper.toPercent(portFolio.getRatio(),
					true, false));
			// Clears rows left in a reused group view before this group's holdings are added.
			holder.mTableLayout.removeAllViews();
			if (portFolio.getItem() != null) {
				for (PortfolioBean.Item item : portFolio.getItem()) {
					View view = getItemView(item, maxVal);
					// Each row carries its Item as tag and the fragment as its click listener.
					view.setTag(item);
					view.setOnClickListener(PortfolioFragment.this);
					holder.mTableLayout.addView(view);
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView mTitle;
			TextView mRatio;
			LinearLayout mTableLayout;
		}
	}

	@Override
	public void onPageSelected() {
		if (bean == null) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {
	}
}

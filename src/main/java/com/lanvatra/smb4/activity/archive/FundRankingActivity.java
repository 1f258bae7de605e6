/*
 * Shows how a fund ranks over several periods. One yieldRank56 call fills a table with a row per
 * item, up to five selectable period labels with degree bars, and a tip for the selected period.
 * The callback stores response and then releases countDown; waitForShow blocks on the latch in the
 * background and then runs show() on the UI thread. The first request goes out in initAfterInject
 * and each onResume starts a waiter, while doRequest replaces the latch, shows loading and starts
 * a waiter before asking again. Tags on the five value layouts carry the items that
 * rankValueClickListener uses to move the selection.
 */
package com.lanvatra.smb4.activity.archive;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.MobileApiBase;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.YieldRank56;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_fund_ranking)
public class FundRankingActivity extends ArchiveWraperActivity {
	private static Logger logger = LoggerFactory
			.getLogger(FundRankingActivity.class);

	@Extra("fundSummary")
	protected FundSummary fundSummary;

	@ViewById(R.id.tv_tip_rank1)
	protected TextView mTvRankTip1;

	@ViewById(R.id.tv_tip_rank2)
	protected TextView mTvRankTip2;

	@ViewById(R.id.tv_tip_rank3)
	protected TextView mTvRankTip3;

	@ViewById(R.id.layout__value_1)
	protected LinearLayout mLayoutValue1;

	@ViewById(R.id.layout__value_2)
	protected LinearLayout mLayoutValue2;

	@ViewById(R.id.layout__value_3)
	protected LinearLayout mLayoutValue3;

	@ViewById(R.id.layout__value_4)
	protected LinearLayout mLayoutValue4;

	@ViewById(R.id.layout__value_5)
	protected LinearLayout mLayoutValue5;

	@ViewById(R.id.tv_key_1)
	protected TextView mTvKey1;

	@ViewById(R.id.tv_key_2)
	protected TextView mTvKey2;

	@ViewById(R.id.tv_key_3)
	protected TextView mTvKey3;

	@ViewById(R.id.tv_key_4)
	protected TextView mTvKey4;

	@ViewById(R.id.tv_key_5)
	protected TextView mTvKey5;

	@ViewById(R.id.v_value_1)
	protected View mViewValue1;

	@ViewById(R.id.v_value_2)
	protected View mViewValue2;

	@ViewById(R.id.v_value_3)
	protected View mViewValue3;

	@ViewById(R.id.v_value_4)
	protected View mViewValue4;

	@ViewById(R.id.v_value_5)
	protected View mViewValue5;

	@ViewById(R.id.layout_items)
	protected LinearLayout mLayoutItems;

	private LayoutInflater inflater;
	private MobileApi api;
	private MobileApiBase<YieldRank56> response;
	/**
	 * Released once per request by either callback, and waitForShow blocks on it.
	 */
	private CountDownLatch countDown = new CountDownLatch(1);

	/**
	 * Used on a server-reported error; doRequest itself resets the latch and the loading state.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doRequest();
		}
	};
	private View.OnClickListener rankValueClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the item show() attached to the tapped value layout. The tip is redrawn
			// for that item, and selection moves to the label whose layout holds that same object,
			// compared by identity.
			Object obj = v.getTag();
			if (obj != null && obj instanceof YieldRank56.Item) {
				YieldRank56.Item item = (YieldRank56.Item) obj;
				showRankTip(item);

				LinearLayout[] valueLayouts = new LinearLayout[] {
						mLayoutValue1, mLayoutValue2, mLayoutValue3,
						mLayoutValue4, mLayoutValue5 };
				View[] views = new View[] { mViewValue1, mViewValue2,
						mViewValue3, mViewValue4, mViewValue5 };
				TextView[] keyTextViews = new TextView[] { mTvKey1, mTvKey2,
						mTvKey3, mTvKey4, mTvKey5 };

				for (int i = 0; i < keyTextViews.length; i++) {
					keyTextViews[i].setSelected(valueLayouts[i].getTag() == obj);
				}
			}
		}
	};

	@AfterInject
	protected void initAfterInject() {
		super.initAfterInjection();
		api = Legolas.getInstance().getApi(MobileApi.class);
		inflater = getLayoutInflater();

		api.yieldRank56(fundCode, null, new OnErrorListener() {
			@Override
			public void onError(LegolasException exception) {
				// Only the latch is released; response keeps its value, which is null before any
				// success, so show() falls to the retry screen.
				countDown.countDown();
			}
		}, new OnResponseListener<MobileApiBase<YieldRank56>>() {
			@Override
			public void onResponse(MobileApiBase<YieldRank56> result) {
				response = result;
				countDown.countDown();
			}
		});
	}

	@AfterViews
	protected void initAfterViews() {
		super.initAfterViewInjection();
		logger.debug("initAfterViews");
	}

	@Override
	protected void onResume() {
		super.onResume();

		showBaseLoading();
		// This runs on every resume; once the latch is open, the waiter returns at once and
		// re-renders the stored response.
		waitForShow();

		if (fundSummary != null) {
			showFundSummary(fundSummary);
		}
	}

	@Background
	protected void waitForShow() {
		try {
			countDown.await();
		} catch (InterruptedException e) {

		}
		show();
	}

	private void doRequest() {
		// The latch is replaced before waitForShow starts, so the waiter blocks on the same latch
		// the new callbacks release.
		countDown = new CountDownLatch(1);

		showBaseLoading();
		waitForShow();

		api.yieldRank56(fundCode, null, new OnErrorListener() {
			@Override
			public void onError(LegolasException exception) {
				countDown.countDown();
			}
		}, new OnResponseListener<MobileApiBase<YieldRank56>>() {
			@Override
			public void onResponse(MobileApiBase<YieldRank56> result) {
				response = result;
				countDown.countDown();
			}
		});
	}

	@UiThread
	protected void show() {
		// Checks run in order. A missing response or missing data gives a generic retry, and a
		// server error shows its message with retry. An empty item list shows the empty screen
		// without retry, and otherwise the table is rebuilt.
		if (response == null || response.getData() == null) {
			showBaseResult(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRequest();
				}
			});
		} else if (response.hasError()) {
			showBaseResult(R.drawable.icon_kulian, response.getErrorMessage(),
					retryClickListener);
		} else {
			final List<YieldRank56.Item> items = response.getData().items;
			if (items == null || items.isEmpty()) {
				showBaseResult(R.drawable.icon_warning,
						R.string.base_result_empty, null);
			} else {
				hideBaseLoadingOrResult();

				LinearLayout[] valueLayouts = new LinearLayout[] { mLayoutValue1,
						mLayoutValue2, mLayoutValue3, mLayoutValue4,
						mLayoutValue5 };
				View[] valueViews = new View[] { mViewValue1, mViewValue2,
						mViewValue3, mViewValue4, mViewValue5 };
				TextView[] keyTextViews = new TextView[] { mTvKey1, mTvKey2,
						mTvKey3, mTvKey4, mTvKey5 };
				// 填充item
				mLayoutItems.removeAllViews();
				
				// The first row inflated from the item layout gets no text set here and heads the
				// table.
				View header = inflater.inflate(R.layout.layout_item_fund_ranking, mLayoutItems, false);
				mLayoutItems.addView(header);
				
				int i;
				for (i = 0; i < items.size(); i++) {
					YieldRank56.Item item = items.get(i);
					View itemView = inflater.inflate(
							R.layout.layout_item_fund_ranking, mLayoutItems,
							false);
					// tv_time is looked up through the sdk's R class rather than the app's.
					TextView mTvTime = (TextView) itemView
							.findViewById(com.lanvatra.sdk.R.id.tv_time);
					TextView mTvDayYield = (TextView) itemView
							.findViewById(R.id.tv_day_yield);
					TextView mTvRank = (TextView) itemView
							.findViewById(R.id.tv_same_category_rank);

					mTvTime.setText(item.name);
					mTvDayYield.setText(NumberHelper.toPercent(item.yield, true,
							true));
					UIHelper.adjustAssetsTextColor(mTvDayYield, item.yield);
					mTvRank.setText(item.rank);
					mLayoutItems.addView(itemView);

					// The first item starts out selected and supplies the initial tip.
					if (i == 0) {
						showRankTip(item);
						keyTextViews[i].setSelected(true);
					}
					// Only the first five items get a label, a bar and a click target, while the
					// row table takes every item.
					if (i < 5) {
						keyTextViews[i].setText(item.name);
						keyTextViews[i].setSelected(i == 0);
						keyTextViews[i].setVisibility(View.VISIBLE);
						// Degree 1 to 4 maps to drawables line_4 down to line_1, so degree 3 uses
						// layerlist_fundranking_line_2; null hides the bar.
						if (item.degree == null) {
							valueViews[i].setVisibility(View.INVISIBLE);
						} else if (1 == item.degree) {
							valueViews[i]
									.setBackgroundResource(R.drawable.layerlist_fundranking_line_4);
							valueViews[i].setVisibility(View.VISIBLE);
						} else if (2 == item.degree) {
							valueViews[i]
									.setBackgroundResource(R.drawable.layerlist_fundranking_line_3);
							valueViews[i].setVisibility(View.VISIBLE);
						} else if (3 == item.degree) {
							valueViews[i]
									.setBackgroundResource(R.drawable.layerlist_fundranking_line_2);
							valueViews[i].setVisibility(View.VISIBLE);
						} else if (4 == item.degree) {
							valueViews[i]
									.setBackgroundResource(R.drawable.layerlist_fundranking_line_1);
							valueViews[i].setVisibility(View.VISIBLE);
						}
						// The tag links the clickable layout to its item for
						// rankValueClickListener.
						valueLayouts[i].setTag(item);
						valueLayouts[i].setOnClickListener(rankValueClickListener);
					}
				}
				// Slots left over when fewer than five items arrive are hidden: with three items,
				// slots 3 and 4 are hidden, and with five or more, i is already at least 5 and
				// nothing runs.
				for (;i < 5; ++i) {
					keyTextViews[i].setVisibility(View.INVISIBLE);
					valueViews[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * order and orderCount are shown as plain text. exceed times 100 is printed with no decimals
	 * and a percent sign, so 0.734 becomes 73%, while null or the value checked here shows --.
	 */
	private void showRankTip(YieldRank56.Item item) {
		mTvRankTip1.setText(item.order + "");
		mTvRankTip2.setText(item.orderCount + "");
		if (item.exceed == null || item.exceed == -1985.0) {
			mTvRankTip3.setText("--");
		} else {
			mTvRankTip3.setText(String.format("%.0f%%",
					item.exceed * 100));
		}
	}
}

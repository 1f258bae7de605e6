/*
 * Shows a fund's history of income per ten thousand and seven-day percent as a paged list with a
 * load-more footer. Request callbacks only store the reply in response and count down the shared
 * countDown latch. A background waitForShow() blocks on that latch and then posts show() to the UI
 * thread, which fills the SimpleAdapter rows and sets the footer state. The first page is
 * requested in initAfterInject, before views exist, and its waiter is started only from onResume,
 * so show() cannot run before the views are injected. Every later request must replace the latch
 * before starting its own waiter.
 */
package com.lanvatra.smb4.activity.archive;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.mobileapi.CurrencyNetValueHistoryItemBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.widget.ToastUtil;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

/**
 * 货币型基金的历史净值页面，直接继承ArchiveWraperActivity
 */
@EActivity(R.layout.activity_monetary_fund_net_worth_history)
public class MonetaryFundNetWorthHistoryActivity extends ArchiveWraperActivity {

	private static Logger logger = LoggerFactory
			.getLogger(MonetaryFundNetWorthHistoryActivity.class);
	private MobileApi api;
	private static final String KEY_ITEM_DATE = "date";
	private static final String KEY_ITEM_INCOME_PER_TEN_THOUSAND = "key_item_income_per_ten_thousand";
	private static final String KEY_ITEM_PERCENT_SEVEN_DAYS = "key_item_percent_seven_days";
	private MobileApiPageBase<CurrencyNetValueHistoryItemBean> response;
	private LinearLayout mLayoutFooterLoading;
	private TextView mTvFooterLoadMore;

	private static int PAGESIZE = 20; // 页面大小
	private static int PAGENO_START = 1;// 第一页页号

	private int pageno = PAGENO_START;
	/**
	 * Counted down once by whichever callback of the current request fires. A fresh latch is
	 * needed before each new request, because a waiter on a spent latch would pass at once.
	 */
	private CountDownLatch countDown = new CountDownLatch(1);
	/**
	 * Set after a successful first page or after any load-more reply. show() uses it to tell a
	 * failed first load (full-screen retry) apart from a failed load-more whose pageno has been
	 * stepped back to 1 (toast and footer).
	 */
	private boolean loadDataToShow = false;
	/**
	 * Set once onResume has started the waiter for the initial request.
	 */
	private boolean initialWaitStarted = false;

	private SimpleAdapter adapter;
	private List<Map<String, Object>> data;

	@ViewById(R.id.listview)
	protected ListView mLvContent;

	private LayoutInflater inflater;

	@Extra("fundSummary")
	protected FundSummary fundSummary;

	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The latch is replaced before the waiter starts and before the request fires, so the
			// waiter blocks on the new latch instead of showing the old response at once.
			countDown = new CountDownLatch(1);
			waitForShow();
			doRequest();
		}
	};

	@AfterInject
	protected void initAfterInject() {
		super.initAfterInjection();
		logger.debug("initAfterInject");
		api = Legolas.getInstance().getApi(MobileApi.class);

		// 先进行请求数据
		doRequest();
		// The request above starts before data and adapter exist, which works because its
		// callbacks only touch response, loadDataToShow and the latch, never the list.
		inflater = getLayoutInflater();
		data = new ArrayList<Map<String, Object>>();

		// Keys and view ids pair by position: date to tv_date, income to
		// tv_income_per_ten_thousand, seven-day percent to tv_percent_seven_days.
		String[] from = new String[] {
				MonetaryFundNetWorthHistoryActivity.KEY_ITEM_DATE,
				MonetaryFundNetWorthHistoryActivity.KEY_ITEM_INCOME_PER_TEN_THOUSAND,
				MonetaryFundNetWorthHistoryActivity.KEY_ITEM_PERCENT_SEVEN_DAYS };
		adapter = new SimpleAdapter(this, data,
				R.layout.layout_monetary_fund_net_worth_history_item, from,
				new int[] { R.id.tv_date, R.id.tv_income_per_ten_thousand,
						R.id.tv_percent_seven_days });
	}

	@AfterViews
	protected void initAfterViews() {
		super.initAfterViewInjection();
		logger.debug("initAfterViews");
		mLvContent.setAdapter(adapter);
		View footer = inflater.inflate(
				R.layout.layout_fund_net_worth_history_footer, null);
		mTvFooterLoadMore = (TextView) footer
				.findViewById(R.id.tv_load_more);
		mLayoutFooterLoading = (LinearLayout) footer
				.findViewById(R.id.layout_loading);

		mTvFooterLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		mLvContent.addFooterView(footer);
		adapter.notifyDataSetChanged();
	}

	private Map<String, Object> makeDateItem(CurrencyNetValueHistoryItemBean item) {
		Map<String, Object> itemMap = new HashMap<String, Object>();
		itemMap.put(KEY_ITEM_DATE, item.date);
		// Income is formatted with a precision of 4.
		itemMap.put(KEY_ITEM_INCOME_PER_TEN_THOUSAND,
				NumberHelper.toPrecious(item.incomePerTenThousand, 4));
		itemMap.put(KEY_ITEM_PERCENT_SEVEN_DAYS,
				NumberHelper.toPercent(item.percentSevenDays, true, false));
		return itemMap;
	}

	private void loadMore() {
		mTvFooterLoadMore.setVisibility(View.INVISIBLE);
		mLayoutFooterLoading.setVisibility(View.VISIBLE);
		countDown = new CountDownLatch(1);
		waitForShow();
		// pageno is advanced before the call and stepped back in onError, so a failed load-more
		// leaves pageno on the last page shown and the next tap asks for the same page again.
		api.currencyNetValueHistory(fundCode, ++pageno, PAGESIZE, null, new OnErrorListener() {
					@Override
					public void onError(LegolasException exception) {
						response = null;
						-- pageno;
						countDown.countDown();
					}
				}, new OnResponseListener<MobileApiPageBase<CurrencyNetValueHistoryItemBean>>() {
					@Override
					public void onResponse(
							MobileApiPageBase<CurrencyNetValueHistoryItemBean> result) {
						response = result;
						loadDataToShow = true;
						countDown.countDown();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(fundSummary!=null){
			showFundSummary(fundSummary);
		}

		// Without this flag, each later resume would start another waiter on the released latch
		// and rerun show() with the last response, which on a page after the first appends its
		// rows a second time.
		if (!initialWaitStarted) {
			initialWaitStarted = true;
			// 显示基本的loading
			showBaseLoading();
			// 进行等待直到可以显示
			// Only the first resume waits for the initial request; later requests start their
			// own waiter.
			waitForShow();
		}
	}

	/**
	 * This runs on a background thread and blocks until the current latch is counted down, then
	 * posts show() to the UI thread. An interrupt is ignored and show() still runs with whatever
	 * response holds.
	 */
	@Background
	protected void waitForShow() {
		try {
			countDown.await();
		} catch (InterruptedException e) {
		}
		show();
	}

	private void doRequest() {
		api.currencyNetValueHistory(fundCode, pageno, PAGESIZE, null,
				new OnErrorListener() {

					@Override
					public void onError(LegolasException exception) {
						response = null;
						countDown.countDown();
					}
				}, new OnResponseListener<MobileApiPageBase<CurrencyNetValueHistoryItemBean>>() {

					@Override
					public void onResponse(MobileApiPageBase<CurrencyNetValueHistoryItemBean> result) {
						response = result;
						loadDataToShow = result != null && result.isSuccess();
						countDown.countDown();
					}
				});

	}

	@UiThread
	protected void show() {
		if (response != null && response.isSuccess()) {
			if (!response.hasContent()) {
				// An empty page after the first means the end was reached; an empty first page
				// shows the empty state with a retry.
				if (pageno > PAGENO_START) {
					ToastUtil.showInfoToast(R.string.base_result_no_more_data,
							Toast.LENGTH_LONG);
				} else {
					// 重试显示
					showBaseResult(R.drawable.icon_warning,
							R.string.base_result_empty, retryClickListener);
				}

			} else {
				// Page 1 replaces the list so a retry does not duplicate rows; later pages append.
				if (pageno <= PAGENO_START) {
					data.clear();
				}
				for (CurrencyNetValueHistoryItemBean bean : response
						.getDatatable()) {
					data.add(makeDateItem(bean));
				}
				adapter.notifyDataSetChanged();
				if (hasMore(response)) {
					mTvFooterLoadMore.setVisibility(View.VISIBLE);
					mLayoutFooterLoading.setVisibility(View.INVISIBLE);
				} else {
					mTvFooterLoadMore.setVisibility(View.GONE);
					mLayoutFooterLoading.setVisibility(View.GONE);
				}
				hideBaseLoadingOrResult();
			}
		} else {

			// Reached on a failed request or an unsuccessful reply.
			if (pageno <= PAGENO_START && ! loadDataToShow) {
				showBaseResult(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBaseLoading();
						// Same order as retryClickListener: new latch, then waiter, then request.
						countDown = new CountDownLatch(1);
						waitForShow();
						doRequest();
					}
				});
			} else {
				// A failed load-more restores the link so the user can tap it again.
				mTvFooterLoadMore.setVisibility(View.VISIBLE);
				mLayoutFooterLoading.setVisibility(View.INVISIBLE);
				ToastUtil.showInfoToast(
						R.string.base_result_error_network_and_retry,
						Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * (pageno - 1) * PAGESIZE rows come before this page. For example, page 2 with 20 records and
	 * 45 in total gives 40 < 45, so more remain; page 3 with 5 records gives 45, which is not
	 * less, so the footer is hidden.
	 */
	private boolean hasMore(MobileApiPageBase<CurrencyNetValueHistoryItemBean> response) {
		return ((pageno - PAGENO_START) * PAGESIZE + response.getRecords()) < response
				.getTotalRecords();
	}

}

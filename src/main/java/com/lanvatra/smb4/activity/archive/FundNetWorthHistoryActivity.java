/*
 * Shows a fund's net value history as a paged list, loading 20 rows per page through
 * MobileApi.netValueHistory. Each request's callback stores its result in response and then
 * releases countDown. waitForShow blocks on that latch in the background and then hands off to
 * show() on the UI thread, which fills or extends data, or picks a full-screen error, an empty
 * screen or a toast. Every request needs a fresh latch with its waiter already started, and
 * pageno, response and loadDataToShow are shared between the callbacks and show(). The first page
 * is requested from initAfterInject, but its waiter only starts on the first onResume.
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
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.NetValueHistoryItemBean;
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

@EActivity(R.layout.activity_fund_net_worth_history)
public class FundNetWorthHistoryActivity extends ArchiveWraperActivity {
	private static Logger logger = LoggerFactory
			.getLogger(FundNetWorthHistoryActivity.class);

	/**
	 * 每页获取数据条数
	 */
	private static int PAGESIZE = 20;

	/**
	 * 获取数据起始页码
	 */
	private static int PAGENO_START = 1;

	@Extra("fundSummary")
	protected FundSummary fundSummary;

	@ViewById(R.id.listview)
	protected ListView mLvContent;

	private MobileApi api;
	private TextView mTvFooterLoadMore;
	private LinearLayout mLayoutFooterLoading;
	private SimpleAdapter adapter;
	private LayoutInflater inflater;
	private List<Map<String, Object>> data;

	private static final String KEY_ITEM_DATE = "date";
	private static final String KEY_ITEM_NETWORTH = "networth";
	private static final String KEY_ITEM_ALL_NETWORTH = "all_networth";
	private static final String KEY_ITEM_DAY_PRICE = "day_price";

	private MobileApiPageBase<NetValueHistoryItemBean> response;
	/**
	 * Page number of the latest request; loadMore raises it before asking and lowers it again on
	 * error, and show() and hasMore read it to tell the first page from later ones.
	 */
	private int pageno = PAGENO_START;
	/**
	 * Released once by whichever callback answers the current request, and waitForShow blocks on
	 * it; a released latch stays open, so every new request replaces it first.
	 */
	private CountDownLatch countDown = new CountDownLatch(1);
	/**
	 * Set once the first page succeeds, or any later page responds. After that, a failure keeps the list and shows a toast
	 * instead of the full-screen error.
	 */
	private boolean loadDataToShow = false;
	/**
	 * Set once onResume has started the waiter for the initial request.
	 */
	private boolean initialWaitStarted = false;

	/**
	 * Retry for the empty first-page screen: a new latch and waiter, then the same page asked for
	 * again.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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

		// The request goes out before the adapter is built; its result is read only in show(),
		// after the waiter started in onResume sees the latch released.
		doRequest();

		// 初始化Adapter设置
		inflater = getLayoutInflater();
		data = new ArrayList<Map<String, Object>>();
		String[] from = new String[] { KEY_ITEM_DATE, KEY_ITEM_NETWORTH,
				KEY_ITEM_ALL_NETWORTH, KEY_ITEM_DAY_PRICE };
		adapter = new SimpleAdapter(this, data,
				R.layout.layout_fund_net_worth_history_item, from, new int[] {
						R.id.tv_date, R.id.tv_networth, R.id.tv_all_networth,
						R.id.tv_day_price });
		// Handles only the day-change column: a Double sets the color through
		// UIHelper.adjustAssetsTextColor and the text through NumberHelper.toPercent, while
		// anything else, null included, only resets the color to main_text. Returning false for
		// every other view lets SimpleAdapter bind the prepared strings itself.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean handled = true;
				final int id = view.getId();
				if (R.id.tv_day_price == id) {
					TextView tv = (TextView) view;
					if (data != null && data instanceof Double) {
						Double dataD = ((Double) data);
						UIHelper.adjustAssetsTextColor(tv, dataD);
						tv.setText(NumberHelper.toPercent(dataD, true, true));
					} else {
						tv.setTextColor(getResources().getColor(
								R.color.main_text));
					}
				} else {
					handled = false;
				}
				return handled;
			}
		});
	}

	@AfterViews
	protected void initAfterViews() {
		super.initAfterViewInjection();
		logger.debug("initAfterViews");
		mLvContent.setAdapter(adapter);
		// The footer holds both the load-more label and the loading indicator; loadMore and show()
		// switch between the two.
		View footer = inflater.inflate(
				R.layout.layout_fund_net_worth_history_footer, null);
		mTvFooterLoadMore = (TextView) footer.findViewById(R.id.tv_load_more);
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

	/**
	 * Turns one history row into a map keyed by the adapter's from columns; both net values go
	 * through NumberHelper.toPrecious with argument 4, while the day change stays raw so the
	 * ViewBinder receives it as a Double.
	 */
	private Map<String, Object> makeDateItem(NetValueHistoryItemBean item) {
		Map<String, Object> itemMap = new HashMap<String, Object>();
		// 日期
		itemMap.put(KEY_ITEM_DATE, item.date);
		// 单位净值
		itemMap.put(KEY_ITEM_NETWORTH,
				NumberHelper.toPrecious(item.netvalue, 4));
		// 累计净值
		itemMap.put(KEY_ITEM_ALL_NETWORTH,
				NumberHelper.toPrecious(item.totalNetValue, 4));
		// 日涨幅
		itemMap.put(KEY_ITEM_DAY_PRICE, item.percent);
		return itemMap;
	}

	private void loadMore() {
		// The label becomes invisible while the page is in flight, so it takes no further taps
		// until show() restores it.
		mTvFooterLoadMore.setVisibility(View.INVISIBLE);
		mLayoutFooterLoading.setVisibility(View.VISIBLE);

		// The latch is replaced and the waiter started before the call, so the callback releases
		// the same latch this waiter blocks on.
		countDown = new CountDownLatch(1);
		waitForShow();

		// pageno is raised here, and the error callback lowers it again so the next tap asks for
		// the same page: if page 2 fails, pageno returns to 1 and the retry asks for 2.
		api.netValueHistory(fundCode, ++pageno, PAGESIZE, null,
				new OnErrorListener() {
					@Override
					public void onError(LegolasException exception) {
						response = null;
						--pageno;
						countDown.countDown();
					}
				},
				new OnResponseListener<MobileApiPageBase<NetValueHistoryItemBean>>() {
					@Override
					public void onResponse(
							MobileApiPageBase<NetValueHistoryItemBean> result) {
						// Any answer for a later page marks data as shown, so a failure after this
						// point becomes a toast instead of the full-screen error.
						loadDataToShow = true;
						response = result;
						countDown.countDown();
					}
				});
	}

	private void doRequest() {
		api.netValueHistory(
				fundCode,
				pageno,
				PAGESIZE,
				null,
				new OnErrorListener() {
					@Override
					public void onError(LegolasException exception) {
						response = null;
						countDown.countDown();
					}
				},
				new OnResponseListener<MobileApiPageBase<NetValueHistoryItemBean>>() {
					@Override
					public void onResponse(
							MobileApiPageBase<NetValueHistoryItemBean> result) {
						// Only a successful answer sets the flag; an unsuccessful one leaves the
						// full-screen error in place for the first page.
						loadDataToShow = result != null && result.isSuccess();
						response = result;
						countDown.countDown();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (fundSummary != null) {
			showFundSummary(fundSummary);
		}

		if (!initialWaitStarted) {
			initialWaitStarted = true;
			// The base loading view covers the list until show() replaces it with rows or a result
			// screen.
			showBaseLoading();
			// Only the first resume waits for the initial request; later requests start their
			// own waiter.
			waitForShow();
		}
	}

	@Background
	protected void waitForShow() {
		try {
			// An interrupt is swallowed and still falls through to show(), which then reads
			// whatever response holds.
			countDown.await();
		} catch (InterruptedException e) {

		}
		show();
	}

	@UiThread
	protected void show() {
		// There are three outcomes: no response or an unsuccessful one, a success with no rows,
		// and rows to add. In the first case, pageno and loadDataToShow choose between the
		// full-screen retry, used only when nothing has been shown on page one, and a toast that
		// restores the footer.
		if (response == null || !response.isSuccess()) {
			if (pageno <= PAGENO_START && !loadDataToShow) {
				showBaseResult(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBaseLoading();
						countDown = new CountDownLatch(1);
						waitForShow();
						doRequest();
					}
				});
			} else {
				mTvFooterLoadMore.setVisibility(View.VISIBLE);
				mLayoutFooterLoading.setVisibility(View.INVISIBLE);
				ToastUtil
						.showInfoToast(
								R.string.base_result_error_network_and_retry,
								Toast.LENGTH_LONG);
			}
		} else if (!response.hasContent()) {
			// An empty later page means the list already holds every row; an empty first page
			// shows the empty screen instead.
			if (pageno > PAGENO_START) {
				mTvFooterLoadMore.setVisibility(View.VISIBLE);
				mLayoutFooterLoading.setVisibility(View.INVISIBLE);
				ToastUtil.showInfoToast(R.string.base_result_no_more_data,
						Toast.LENGTH_LONG);
			} else {
				showBaseResult(R.drawable.icon_warning,
						R.string.base_result_empty, retryClickListener);
			}
		} else {
			if (pageno <= PAGENO_START) {
				// The first page replaces the list, as after a retry, while later pages append to
				// it.
				data.clear();
			}

			for (NetValueHistoryItemBean item : response.getDatatable()) {
				data.add(makeDateItem(item));
			}
			adapter.notifyDataSetChanged();

			// 是否有更多
			if (hasMore(response)) {
				mTvFooterLoadMore.setVisibility(View.VISIBLE);
				mLayoutFooterLoading.setVisibility(View.INVISIBLE);
			} else {
				// GONE removes the whole footer once hasMore reports that no rows are left.
				mTvFooterLoadMore.setVisibility(View.GONE);
				mLayoutFooterLoading.setVisibility(View.GONE);
			}
			hideBaseLoadingOrResult();
		}
	}

	/**
	 * 是否还有更多
	 */
	private boolean hasMore(MobileApiPageBase<NetValueHistoryItemBean> response) {
		// Rows from earlier pages plus this page's rows, compared with the server total: page 2
		// with 20 records and a total of 45 gives 20 + 20 = 40 < 45, so more remain; page 3 with 5
		// records gives 40 + 5 = 45, so none do.
		return (pageno - PAGENO_START) * PAGESIZE + response.getRecords() < response
				.getTotalRecords();
	}

}

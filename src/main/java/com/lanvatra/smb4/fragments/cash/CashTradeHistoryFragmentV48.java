/*
 * Shows the cash account's trade records in a pull-to-refresh list, PAGE_SIZE at a time. Pulling
 * down reloads page 1, and pulling up asks for the page after the last loaded one. The fragment
 * itself listens for each api call's request, response and error. loadingPage records which page a
 * response belongs to, so onResponse can replace or append rows. The loading view is also the
 * list's empty view and shows loading, empty or a tap-to-retry failure.
 */
package com.lanvatra.smb4.fragments.cash;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashTradeRecords;
import com.lanvatra.smb4.widget.ToastUtil;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 现金管家.存取记录，分页加载.
 * */
@EFragment(R.layout.fragment_cash_trade_historyv48)
public class CashTradeHistoryFragmentV48 extends BaseFragment implements OnRequestListener, OnErrorListener,
		OnResponseListener<CashTradeRecords>, PullToRefreshBase.OnRefreshListener2<ListView> {

	public static final String CASH_ALL = "0";
	public static final int PAGE_SIZE = 20;

	@ViewById(R.id.ptrlv_content)
	protected PullToRefreshListView mPtrLvContent;

	protected TradeOpenApi api;
	protected View mLayoutLoading;
	protected TextView mTvLoading;
	/**
	 * Last page whose response arrived; pulling up requests pageIndex + 1.
	 */
	private int pageIndex;
	/**
	 * Page of the latest request; a newer loadPage overwrites it, so every response is filed under
	 * the most recently requested page.
	 */
	private int loadingPage;
	/**
	 * SimpleAdapter holds this same final list, so rows are changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private final List<Map<String, Object>> tradeData = new LinkedList<Map<String, Object>>();
	private SimpleAdapter tradeAdapter;

	@AfterInject
	protected void initAfterInject() {
		api = Legolas.getBindLegolas(getActivity().getApplication()).getInstanceByBindOrNew(this, TradeOpenApi.class);
		// The key array and the view id array pair up by position, so amount fills tv_money and
		// applyTime fills tv_date.
		tradeAdapter = new SimpleAdapter(getActivity(), tradeData, R.layout.layout_cash_trade_history_list_item,
				new String[] { "fundName", "business", "amount", "status", "applyTime" },
				new int[] { R.id.tv_fundname, R.id.tv_business, com.lanvatra.sdk.R.id.tv_money, R.id.tv_status, R.id.tv_date });
	}

	@AfterViews
	protected void initAfterViews() {
		mPtrLvContent.setOnRefreshListener(this);
		mLayoutLoading = getActivity().getLayoutInflater().inflate(R.layout.layout_loading2, null);
		mTvLoading = (TextView) mLayoutLoading.findViewById(com.lanvatra.sdk.R.id.tv_loading);
		mPtrLvContent.setEmptyView(mLayoutLoading);
		mPtrLvContent.setAdapter(tradeAdapter);
		// Both directions stay open until a response shows that every record is loaded.
		mPtrLvContent.setMode(PullToRefreshBase.Mode.BOTH);
		// setRefreshing 只显示刷新状态，不会回调 onPullDownToRefresh，第一页在这里加载
		mPtrLvContent.setRefreshing();
		loadPage(1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(pageIndex + 1);
	}

	private void loadPage(int page) {
		loadingPage = page;
		api.getCashTradeRecords(page, PAGE_SIZE, CASH_ALL, null, null, this, this, this);
	}

	@Override
	public void onRequest(Request request) {
		// Each new request puts the empty view back to loading and removes a retry click left from
		// an earlier failure.
		mTvLoading.setText(R.string.loading);
		mLayoutLoading.setOnClickListener(null);
	}

	@Override
	public void onResponse(CashTradeRecords result) {
		if (!canContinue()) {
			return;
		}
		mPtrLvContent.onRefreshComplete();
		// 第一页替换列表，之后的页追加
		if (loadingPage == 1) {
			tradeData.clear();
		}
		// pageIndex moves only on success, so a failed pull-up retries the same next page.
		pageIndex = loadingPage;
		if (result.getItems() != null) {
			for (CashTradeRecords.Item item : result.getItems()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("fundName", item.getFundName());
				map.put("business", item.getBusinessName());
				map.put("amount", NumberHelper.toMoney(item.getAmount()));
				map.put("status", item.getStatusToCN());
				map.put("applyTime", DateHelper.getInstance().getStringDate(item.getApplyTime(), "yyyy-MM-dd HH:mm"));
				tradeData.add(map);
			}
		}
		// 已全部加载时不再上拉
		mPtrLvContent.setMode(tradeData.size() >= result.getTotal() ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);
		// The empty view is visible only while the list has no rows, so this text matters only
		// then.
		if (tradeData.isEmpty()) {
			mTvLoading.setText(R.string.empty);
		}
		tradeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(LegolasException error) {
		// 空列表时加载视图变为点击重试；已有记录时空视图不显示，用提示告知
		if (canContinue()) {
			mTvLoading.setText(R.string.loading_fail);
			mLayoutLoading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry starts again from page 1, because this view is tapped only while the
					// list is empty.
					loadPage(1);
				}
			});
			if (!tradeData.isEmpty()) {
				ToastUtil.showInfoToast(R.string.loading_fail, Toast.LENGTH_SHORT);
			}
			// The refresh indicator also stops on failure, so the user can pull again.
			mPtrLvContent.onRefreshComplete();
		}
	}
}

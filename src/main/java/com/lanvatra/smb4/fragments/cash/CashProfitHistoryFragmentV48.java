/*
 * Shows the recent cash-management profit history in a pull-to-refresh list whose rows can expand
 * to show income per fund. Pulling down requests up to MAX_SIZE records through the TradeOpenApi.
 * onRequest, onError and the response listener switch the shared loading view between loading,
 * failed-with-retry and empty. Each record becomes a map built by ProfitViewBinder.parseItem,
 * which SimpleAdapter binds back through the same binder. Row taps flip a per-row show flag and
 * refresh the adapter. Pulling up only shows a notice and ends the refresh.
 */
package com.lanvatra.smb4.fragments.cash;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashProfitHistory;
import com.lanvatra.smb4.widget.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 现金管家.收益历史.
 * */
@EFragment(R.layout.fragment_cash_trade_historyv48)
public class CashProfitHistoryFragmentV48 extends BaseFragment implements
		OnRequestListener, OnErrorListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	protected static Logger logger = LoggerFactory
			.getLogger(CashProfitHistoryFragmentV48.class);
	
	/**
	 * Taken from the Legolas instance bound to the application, with this fragment passed as the
	 * binding owner.
	 */
	protected TradeOpenApi api;
	/**
	 * Loading view, used as the list's empty view; its text and click listener change with each
	 * request state.
	 */
	protected View mLayoutLoading;
	protected TextView mTvLoading;
	
	
	@ViewById(R.id.ptrlv_content)
	protected PullToRefreshListView mPtrLvContent;
	
	public static final String CASH_ALL = "0";
	
	/**
	 * Number of records requested per load; the pull-up notice also refers to the last 7 days.
	 */
	public static final int MAX_SIZE = 7;
	
	private List<Map<String, Object>> profitData = new ArrayList<Map<String,Object>>();
	private SimpleAdapter profitAdapter;
	private final ProfitViewBinder profitBinder = new ProfitViewBinder();
	
	@AfterInject
	protected void initAfterInject(){
		Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
		api = legolas.getInstanceByBindOrNew(this,TradeOpenApi.class);
		// The adapter holds a reference to this list, so later code clears and refills it rather
		// than assigning a new one.
		profitData = new LinkedList<Map<String,Object>>();
		profitAdapter = new SimpleAdapter(getActivity(), profitData,R.layout.layout_cash_trade_history_list_profit_item,
				profitBinder.form,
				profitBinder.to);
		profitAdapter.setViewBinder(profitBinder);
	}
	
	@AfterViews
	protected void initAfterViews(){
		mPtrLvContent.setShowViewWhileRefreshing(true);
		mPtrLvContent.setOnRefreshListener(this);
		mPtrLvContent.setOnItemClickListener(this);
		mPtrLvContent.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.transparent));
		mPtrLvContent.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.cash_history_list_divider));
		// Inflated here rather than from the fragment layout; it is shown only while the adapter
		// is empty.
		mLayoutLoading = getActivity().getLayoutInflater().inflate(R.layout.layout_loading2, null);
		mTvLoading = (TextView) mLayoutLoading.findViewById(com.lanvatra.sdk.R.id.tv_loading);
		mPtrLvContent.setEmptyView(mLayoutLoading);
        mPtrLvContent.setAdapter(profitAdapter);
        mPtrLvContent.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrLvContent.getRefreshableView().setSelector(android.R.color.transparent);
        profitAdapter.notifyDataSetChanged();
        // The list starts in the refreshing state, with the loading view as its empty view.
        // setRefreshing does not call the refresh listener, so the first load is asked for here.
        mPtrLvContent.setRefreshing();
        onPullDownToRefresh(mPtrLvContent);
	}

	@Override
	public void onError(LegolasException error) {
		// Updates happen only while canContinue() returns true; the failed view becomes tappable
		// to retry.
		if(canContinue()){
			mTvLoading.setText(R.string.loading_fail);
			mLayoutLoading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The refresh view argument is not used by onPullDownToRefresh, so null is
					// passed.
					onPullDownToRefresh(null);
				}
			});
			mPtrLvContent.onRefreshComplete();
		}
	}

	@Override
	public void onRequest(Request request) {
		// Each new request restores the loading text and removes the retry click from a previous
		// failure.
		mTvLoading.setText(R.string.loading);
		mLayoutLoading.setOnClickListener(null);
	}
	
	private final OnResponseListener<List<CashProfitHistory>>  profitResponseListener = new OnResponseListener<List<CashProfitHistory>>() {
		@Override
		public void onResponse(List<CashProfitHistory> result) {
			if(canContinue()){
				mPtrLvContent.onRefreshComplete();
				// Every response replaces the previous data; a null or empty result leaves the
				// list empty.
				profitData.clear();
				if(result!=null && !result.isEmpty()){
					for(CashProfitHistory item : result){
						profitData.add(profitBinder.parseItem(item));
					}
				}
				// Checked after refilling, so the empty view shows "empty" instead of the loading
				// text.
				if(profitAdapter.getCount()<1){
					mTvLoading.setText(R.string.empty);
				}
				profitAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		api.getCashProfitHistory(MAX_SIZE,this, profitResponseListener,this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No request is made; only a notice is shown and the pull is ended.
		ToastUtil.showInfoToast("暂时只支持查询最近7天内的收益记录，请到网页端查询更多", Toast.LENGTH_LONG);
		finishRefreshComplete();
	}

	/**
	 * Ends the refresh on the UI thread 100 ms later rather than directly inside the refresh
	 * callback.
	 */
	@UiThread(delay=100)
	protected void finishRefreshComplete(){
		mPtrLvContent.onRefreshComplete();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include the list header views, so they are shifted to index into profitData.
		int headerCount = mPtrLvContent.getRefreshableView().getHeaderViewsCount();
		int index = position - headerCount;
		Map<String, Object> map = profitData.get(index);
		if(map!=null){
			boolean defaultValue = false;
			CashProfitHistory item = null;
			if(map.get(KEY_PROFIT_NATIVE)!=null){
				item = (CashProfitHistory) map.get(KEY_PROFIT_NATIVE);
				if(item.getList()!=null && !item.getList().isEmpty()){
					defaultValue = true;
				}else{
					defaultValue = false;
				}
			}
			if(map.get(KEY_PROFIT_SHOW_LIST) == null){
				map.put(KEY_PROFIT_SHOW_LIST,defaultValue);
			}
			// Flips the flag, but a row with no per-fund items always ends up false. A row with
			// two items starts true from parseItem, becomes false on the first tap and true again
			// on the second.
			if(Boolean.FALSE.equals(map.get(KEY_PROFIT_SHOW_LIST))){
				map.put(KEY_PROFIT_SHOW_LIST,(item==null || item.getList()==null || item.getList().isEmpty())? false : true);
			}else{
				map.put(KEY_PROFIT_SHOW_LIST, false);
			}
			profitAdapter.notifyDataSetChanged();
		}
	}
	
	static final String KEY_PROFIT_DATE = "profit_date";
	static final String KEY_PROFIT_MONEY = "profit_money";
	static final String KEY_PROFIT_SHOW_LIST = "KEY_PROFIT_SHOW_LIST";
	static final String KEY_PROFIT_NATIVE = "profit_native";
	/**
	 * 收益历史转换器.
	 * */
	private class ProfitViewBinder implements SimpleAdapter.ViewBinder{
		/**
		 * 绑定KEY,这里用 KEY_PROFIT_SHOW_LIST 其实是想用一个无用的值，导致显示和隐藏.
		 * */
		String[] form = { KEY_PROFIT_DATE,KEY_PROFIT_MONEY,KEY_PROFIT_NATIVE,KEY_PROFIT_SHOW_LIST,KEY_PROFIT_SHOW_LIST};
		/**
		 * SimpleAdapter binds in array order, so layout_all sets visibility from the items first,
		 * then the two show-flag entries override view_line and layout_list.
		 */
		int[] to = {R.id.tv_sublabel, com.lanvatra.sdk.R.id.tv_money,R.id.layout_all,R.id.view_line,R.id.layout_list};

		public Map<String, Object> parseItem(CashProfitHistory item){
			Map<String, Object> map = new HashMap<String, Object>();
			// An unparseable income day falls back to the current date.
			Date incomeDate = DateHelper.getInstance().getDate(item.getIncomeDay());
			if(incomeDate==null){
				incomeDate = new Date();
			}
			map.put(KEY_PROFIT_DATE, DateHelper.getInstance().getStringDate(incomeDate, "yyyy年MM月dd日"));
			// The total is formatted with grouping, so 1234.5 becomes "1,234.50".
			map.put(KEY_PROFIT_MONEY, String.format("%,.2f", item.getTotalUnpayIncome()));
			// The show flag starts true only when the record has per-fund items.
			map.put(KEY_PROFIT_SHOW_LIST, (item.getList()==null || item.getList().isEmpty())? false : true);
			map.put(KEY_PROFIT_NATIVE, item);
			return map;
		}
		
		@Override
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			boolean handler = false;
			// Rebuilds the per-fund rows on every bind, clearing old children first because row
			// views are recycled.
			if(R.id.layout_all == view.getId()){
				LinearLayout layoutAll = (LinearLayout) view;
				CashProfitHistory item = (CashProfitHistory) data;
				View viewLine = (View) layoutAll.findViewById(R.id.view_line);
				LinearLayout mLayoutList = (LinearLayout) layoutAll.findViewById(R.id.layout_list);
				if(item!=null && item.getList()!=null && !item.getList().isEmpty()){
					viewLine.setVisibility(View.VISIBLE);
					mLayoutList.setVisibility(View.VISIBLE);
					mLayoutList.removeAllViews();
					
					LayoutInflater mInflater = getActivity().getLayoutInflater();
					for(CashProfitHistory.Items listItem : item.getList()){
						View view2 = mInflater.inflate(R.layout.layout_cash_history_list_profit_item_item, null);
						TextView mTvFundName = (TextView) view2.findViewById(R.id.tv_fundname);
						TextView mTvMoney =  (TextView) view2.findViewById(com.lanvatra.sdk.R.id.tv_money);
						mTvFundName.setText(listItem.getFundName());
						mTvMoney.setText(String.format("%,.2f",listItem.getTodayUnpayIncome()));
						mLayoutList.addView(view2);
					}
				}else{
					viewLine.setVisibility(View.GONE);
					mLayoutList.setVisibility(View.GONE);
					mLayoutList.removeAllViews();
				}
				handler = true;
			}else if(R.id.view_line == view.getId() || R.id.layout_list == view.getId()){
				if(Boolean.FALSE.equals(data)){
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
				}
				handler = true;
			}
			// False for the date and money views, so SimpleAdapter sets their text itself.
			return handler;
		}
	}
}

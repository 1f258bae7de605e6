/*
 * Shows a paged, pull-to-refresh list of funds with their regularinvestyield, name, code and net
 * value, fetched from MobileApi. Pulling down resets pageno to 1 and pulling up increments it.
 * Both then call loadData on a background thread, whose response listener clears the shared
 * aipRanks list only for page 1, appends the page, and limits pulling to the top once every record
 * is loaded. onError rolls pageno back so a failed page can be asked for again. The inner adapter
 * renders aipRanks and lets each row toggle its fund's favorite status. sort, year and
 * fundinvestmenttype go out with every request, so a change to them takes effect at the next load.
 */
package com.lanvatra.smb4.fragments.morefunctions;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.AipRankContentBean;
import com.lanvatra.smb4.webapi.bean.newsapi.NewsTitleBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
@EFragment(R.layout.fragment_aip_rank)
public class AipRankFragment extends BaseFragment implements
		OnItemClickListener, OnRefreshListener2<ListView>,
		OnResponseListener<NewsTitleBean>, OnErrorListener, OnRequestListener {
	
	private final boolean isValue = true;

	@ViewById(R.id.listViewFilterData)
	protected PullToRefreshListView pullToRefreshListView;
	protected TextView mTvLoading;
	protected Context context;
	protected View emptyView;
	protected MobileApi aipRankApi;
	private static Logger logger = LoggerFactory.getLogger(AipRankFragment.class);
	protected String sort;
	/**
	 * Rows accumulated across all loaded pages. The adapter reads this same list directly.
	 */
	protected List<AipRankContentBean.Content> aipRanks = new ArrayList<AipRankContentBean.Content>();
	private int applyrecordno;
	/**
	 * Shared formatter; getView switches its pattern before each use.
	 */
	protected DecimalFormat df = new DecimalFormat();

	@ViewById(R.id.iv_fund_rise)
	protected ImageView iv_fundrise;
	@ViewById(R.id.tv_fund_value)
	protected TextView fundvalue;
	@ViewById(R.id.tv_fund_rise)
	protected TextView fundrise;
	private int pageno;
	private int fundinvestmenttype;
	protected AipRankAdapter mAdapter = new AipRankAdapter();
	protected MyFavoriteFundsManager mFavoriteFundsManager;

	private int year;

	/**
	 * Runs after injection and before the views are bound. It gets the MobileApi bound to the
	 * application's Legolas and sets the defaults: sort code "P0", first page, and 30 as
	 * applyrecordno for each request.
	 */
	@AfterInject
	protected void initAfterInjection() {
			logger.trace("initAfterViewInjection");
			Legolas legolas = Legolas.getBindLegolas(getActivity()
					.getApplication());
			aipRankApi = legolas.getInstanceByBindOrNew(getActivity(),
					MobileApi.class);
			sort = "P0";
			pageno = 1;
			applyrecordno = 30;
	}

	public int getYear() {
		return year;
	}

	/**
	 * Sent with each request; setting it does not reload by itself.
	 */
	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * Uses a loading layout as the empty view; onError later replaces its text. It then enables
	 * pulling from both ends and starts the first page-1 load.
	 */
	@AfterViews
	protected void initAfterViewInjection() {
		fundrise.setText(R.string.set_return);
		context = getActivity();
		mFavoriteFundsManager = MyFavoriteFundsManager.getInstance(context);
		emptyView = View.inflate(context, R.layout.layout_loading, null);
		mTvLoading = (TextView) emptyView.findViewById(com.lanvatra.sdk.R.id.tv_loading);
		pullToRefreshListView.setEmptyView(emptyView);
		pullToRefreshListView.setShowViewWhileRefreshing(true);

		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.getRefreshableView().setScrollbarFadingEnabled(
				true);
		pullToRefreshListView.setAdapter(mAdapter);
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		setRefreshing();
	}
	
	/**
	 * Shows the refresh header and loads page 1. Before the views are bound the field is null, so
	 * the call does nothing.
	 */
	public void setRefreshing(){
		if(pullToRefreshListView != null){
			pullToRefreshListView.setRefreshing();
			onPullDownToRefresh(pullToRefreshListView); // the library's setRefreshing does not call the refresh listener
		}
	}
	
	/**
	 * Runs on a background thread. The half-second sleep delays the request, and an interrupt only
	 * cuts the wait short. The request carries the current sort, year, pageno, page size and fund
	 * type, and the page arrives in the anonymous listener.
	 */
	@Background
	protected void loadData(){
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {}
		aipRankApi.getAipRank(1.0, "json",
				sort, year, pageno, applyrecordno,fundinvestmenttype,this,this,
				new OnResponseListener<AipRankContentBean>() {
					@Override
					public void onResponse(AipRankContentBean bean) {
						
						// A null datatable leaves the list as it was.
						if (bean.datatable != null) {
							// Page 1 replaces the list; later pages append to it.
							if (pageno == 1) {
								aipRanks.clear();
							}
							aipRanks.addAll(bean.datatable);
							// Worked example with 30 per page and totalrecords 45: page 1 leaves
							// count 30 < 45, so both pulls stay on. Page 2 brings count to 45, and
							// only pull-down remains.
							int total = bean.totalrecords;
							int count = aipRanks.size();
							if (count >= total) {
								pullToRefreshListView.setMode(Mode.PULL_FROM_START);
							} else {
								pullToRefreshListView.setMode(Mode.BOTH);
							}
							mAdapter.notifyDataSetChanged();
						}
						// Runs even when datatable is null, so the refresh indicator is always
						// cleared.
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onRequest(Request request) {
		
	}

	/**
	 * On the first page it shows the failure text in the empty view and turns off pull-up. On a
	 * later page it decrements pageno, so the next pull-up asks for the same page again.
	 */
	@Override
	public void onError(LegolasException error) {
		logger.error(error.getMessage());
		if (pageno <= 1) {
			mTvLoading.setText(R.string.loading_fail);
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		} else {
			pageno--;
		}
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * The list position counts header views, so the header count is subtracted to index aipRanks.
	 * An index out of range throws inside the try and is only logged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			int itemIndex = position
					- pullToRefreshListView.getRefreshableView()
							.getHeaderViewsCount();
			AipRankContentBean.Content content = aipRanks.get(itemIndex);
			if (content != null) {
				Intent intent = new Intent(context, ArchiveActivity_.class);
				intent.putExtra("fundCode", content.fundcode);
				startActivity(intent);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * Page 1 makes the response replace aipRanks instead of appending to it.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageno = 1;
		loadData();
	}

	/**
	 * Sent with each request; setting it does not reload by itself.
	 */
	public void setFundinvestmenttype(int fundinvestmenttype) {
		this.fundinvestmenttype = fundinvestmenttype;
	}

	/**
	 * If this page fails, onError undoes the increment.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageno++;
		loadData();
	}
	
	/**
	 * Flips between the two sort codes, sets the matching arrow icon and reloads from page 1.
	 */
	@Click(R.id.tv_fund_rise)
	protected void fundRiseClicked() {
		if(sort.equals("P0")){
			iv_fundrise.setImageResource(R.drawable.smb4_arrow_up);
			sort = "P1";
		}else{
			iv_fundrise.setImageResource(R.drawable.smb4_arrow_down);
			sort = "P0";
		}
		setRefreshing();
	}

	/**
	 * Reads the fragment's aipRanks directly, so new rows appear only after notifyDataSetChanged,
	 * which the loadData response calls.
	 */
	public class AipRankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (aipRanks == null) {
				return 0;
			}
			return aipRanks.size();
		}
		
		@Override
		public Object getItem(int position) {
			return aipRanks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and the ViewHolder in its tag when one is given. Otherwise it
		 * inflates a row and caches its child lookups.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder vh;
			if (convertView == null) {
				view = View.inflate(context, R.layout.layout_aip_rank_listview_item, null);
				vh = new ViewHolder();
			
				vh.ImageButtonFundConcern = (ImageView) view.findViewById(R.id.iv_fund_concern);
				vh.textViewIncreaseRate = (TextView) view.findViewById(R.id.textViewIncreaseRate);
				vh.textViewFundName = (TextView) view.findViewById(R.id.textViewFundName);
				vh.textViewCode = (TextView) view.findViewById(R.id.textViewCode);
				vh.textViewEstimateValue = (TextView) view.findViewById(R.id.textViewEstimateValue);
				view.setTag(vh);
			
			
			} else {
				view = convertView;
				vh = (ViewHolder) convertView.getTag();
			}

			AipRankContentBean.Content aipRank = aipRanks.get(position);
			df.applyPattern("0.00%");
				vh.textViewIncreaseRate.setText(NumberHelper.toPercent(aipRank.regularinvestyield, true, true));
				
				// A yield of zero or above uses dapan_high; a negative yield uses dapan_low.
				if (aipRank.regularinvestyield >= 0) {
					vh.textViewIncreaseRate.setTextColor(getActivity().getResources().getColor(R.color.dapan_high));
				} else {
					vh.textViewIncreaseRate.setTextColor(getActivity().getResources().getColor(R.color.dapan_low));
				}
			vh.textViewFundName.setText(aipRank.fundname);
			vh.textViewCode.setText(aipRank.fundcode);
				// Four decimals with DecimalFormat's default half-even rounding, so 1.23456 shows
				// as "1.2346".
				df.applyPattern("0.0000");
			vh.textViewEstimateValue.setText(df.format(aipRank.fundnetvalue));
			// The listener is replaced on every bind. It reads the item from the view's tag at
			// click time, so a recycled row acts on the item it currently shows.
			// reverseFavoriteStatus returns the new state, which picks the icon.
			vh.ImageButtonFundConcern.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int resId = v.getId();
					if (resId == R.id.iv_fund_concern) {
						ImageView view = (ImageView) v;
						WeakReference<AipRankContentBean.Content> dataItemPtr = (WeakReference<AipRankContentBean.Content>) view.getTag();
						AipRankContentBean.Content dataItem = dataItemPtr.get();
						if (dataItem != null) {
							boolean isFavorite =  mFavoriteFundsManager.reverseFavoriteStatus(dataItem.fundcode);
							view.setImageResource(isFavorite ? R.drawable.follow_on : R.drawable.follow_off);
						}
					}
				}
			});
			boolean isFavoriteFund = mFavoriteFundsManager
					.isFavoriteFund(aipRank.fundcode);
			vh.ImageButtonFundConcern
					.setImageResource(isFavoriteFund ? R.drawable.follow_on
							: R.drawable.follow_off);
			// The tag holds only a weak reference; the click handler does nothing once it has been
			// cleared.
			WeakReference<AipRankContentBean.Content> dataItemWeakRef = new WeakReference<AipRankContentBean.Content>(
					aipRank);
			vh.ImageButtonFundConcern.setTag(dataItemWeakRef);

			return view;
		}

		/**
		 * Caches a row's child views so findViewById runs only when the row is first inflated.
		 */
		private class ViewHolder {
			ImageView ImageButtonFundConcern;
			TextView textViewIncreaseRate;
			TextView textViewFundName;
			TextView textViewCode;
			TextView textViewEstimateValue;
		}

	}

	/**
	 * Required by the declared OnResponseListener<NewsTitleBean>; the rank pages arrive through
	 * the anonymous listener in loadData.
	 */
	@Override
	public void onResponse(NewsTitleBean bean) {

	}

}

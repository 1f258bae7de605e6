/*
 * Shows one virtual account book of funds. A header shows cost, market value, daily return and
 * position return. Below it, a list splits the book's funds into a non-money section and a
 * money-fund section, each under its own title row. refreshData fires two independent requests,
 * one for per-fund rows and one for summary stats; their callbacks fill the shared lists and
 * header views and end the pull-to-refresh state. Header buttons and row clicks open other
 * activities, and those started for a result come back through onActivityResult, which either
 * reloads the data or chains into a purchase screen. afterViews must bind the views before any
 * refresh, since every callback writes to them.
 */
package com.lanvatra.smb4.fragments.virtualbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.SearchFundActivity_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.MyCurrencyFundBuyActivity_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.MyFundBuyTypeActivity_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.MyFundInvestActivity_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.MyFundOperateDetailActivity_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.PositionManagementActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.orm.FundArchive;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.GetAllFundByDateBean;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.GetProfitstatsBean;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 虚拟账本
 */
@EFragment(R.layout.fragment_virtual_book)
public class VirtualBookFragment extends BaseFragment implements OnRequestListener, OnErrorListener, View.OnClickListener {
	/**
	 * Created in afterInject from the Legolas instance; all data loading and fund deletion go
	 * through it.
	 */
	private VirtualBookApi api;
	/**
	 * Header summary views, found in afterViews inside the inflated header layout and written only
	 * by the stats callback.
	 */
	private TextView mCapitalNumber, mCityValueNumber, mYesterdayReturnNumber, mPositionReturnNumber;
	private final Gson gson = new Gson();
	/**
	 * Filled by the fund-list callback from the sorted mList: mListFund gets rows whose fund type
	 * equals 1 or 2, and this list gets all others. The adapter reads only these two section
	 * lists.
	 */
	private final ArrayList<GetAllFundByDateBean> mListMonetary = new ArrayList<GetAllFundByDateBean>();
	private final ArrayList<GetAllFundByDateBean> mListFund = new ArrayList<GetAllFundByDateBean>();
	/**
	 * Book id given as a fragment argument; refreshData and onActivityResult overwrite it, so
	 * later reloads and launched screens use the latest value.
	 */
	@FragmentArg("EXTRA.AccountBookId")
	protected String account_book_id;
	@ViewById(R.id.ptrlistview)
	ListView mPtrListView;
	@ViewById(R.id.ptrLayout)
	PtrClassicFrameLayout ptrLayout;
	/**
	 * Latest fund list as returned by the server after sorting but before filtering; it is passed
	 * whole to the position management screen.
	 */
	private ArrayList<GetAllFundByDateBean> mList = new ArrayList<GetAllFundByDateBean>();
	public static final int REQUEST_CODE_CHOICE_FUND = 16;
	public static final int REQUEST_CODE_PURCHASE_FUND = 17;
	/**
	 * Static flag shared by every instance of this fragment; onResume clears it and triggers a
	 * visible refresh when it is set.
	 */
	public static volatile boolean needRefresh = false;

	private final VirtualBookAdapter mAdapter = new VirtualBookAdapter();
	/**
	 * Fills the header from the stats entry whose id matches the current user's setting: "0" when
	 * the user counts accumulated returns, otherwise "nozerostat", which is also used when there
	 * is no current user.
	 */
	private final OnResponseListener<ArrayList<GetProfitstatsBean>> mProfitstats = new OnResponseListener<ArrayList<GetProfitstatsBean>>() {
		@Override
		public void onResponse(ArrayList<GetProfitstatsBean> responseData) {
			ptrLayout.refreshComplete();
			GetProfitstatsBean listData = null;
			String setStatId;
			SmbUser currentUser = SmbUserManager.getInstance().getCurrentUser();
			if (currentUser != null && currentUser.isCountAccumulate()) {
				// 包含累计收益
				setStatId = "0";
			} else {
				setStatId = "nozerostat";
			}
			// If several entries share the chosen id, the last one wins; with no match the first
			// entry is used.
			for (GetProfitstatsBean statsBeans : responseData) {
				if (statsBeans.getStatId().equals(setStatId)) {
					listData = statsBeans;
				}
			}
			if (listData == null) {
				listData = responseData.get(0);
			}
			// 成本
			mCapitalNumber.setText(NumberHelper.amountFormat.format(listData.getCost()));
			// 市值
			mCityValueNumber.setText(NumberHelper.amountFormat.format(listData.getCityValue()));
			// 昨日收益 当日收益
			mYesterdayReturnNumber.setText(NumberHelper.toPrecious(listData.getTodayMoney(), 2, false) + "("
					+ NumberHelper.toPercent(listData.getTodayPercent(), true, true) + ")");
			// 持仓收益 当前收益
			mPositionReturnNumber.setText(NumberHelper.toPrecious(listData.getRedeemProfitLost(), 2, false) + "("
					+ NumberHelper.toPercent(listData.getRedeemProfitLostPercent(), true, true) + ")");
			// The sign picks the text color: below zero, above zero and exactly zero each get
			// their own, and the same rule follows for the position return.
			if (listData.getTodayMoney() < 0) {
				mYesterdayReturnNumber.setTextColor(Color.parseColor("#6ea00c"));
			} else if (listData.getTodayMoney() > 0) {
				mYesterdayReturnNumber.setTextColor(Color.parseColor("#eb3434"));
			} else {
				mYesterdayReturnNumber.setTextColor(Color.BLACK);
			}
			if (listData.getRedeemProfitLost() < 0) {
				mPositionReturnNumber.setTextColor(Color.parseColor("#6ea00c"));
			} else if (listData.getRedeemProfitLost() > 0) {
				mPositionReturnNumber.setTextColor(Color.parseColor("#eb3434"));
			} else {
				mPositionReturnNumber.setTextColor(Color.BLACK);
			}
			hideBaseLoadingOrResult();
		}
	};

	/**
	 * Stores and sorts the per-fund rows, splits them into the two sections, marks which rows show
	 * a date, then ends the refresh state and redraws the list.
	 */
	private final OnResponseListener<ArrayList<GetAllFundByDateBean>> mAllFundByDate = new OnResponseListener<ArrayList<GetAllFundByDateBean>>() {
		@Override
		public void onResponse(ArrayList<GetAllFundByDateBean> responseData) {
			mList = responseData;
			// Sorts newest net value day first; rows with the same day are ordered by net value
			// percent, highest first. With day B later than day A, rows (A,3), (B,1), (B,2) come
			// out as (B,2), (B,1), (A,3).
			Collections.sort(mList, new Comparator<GetAllFundByDateBean>() {
				@Override
				public int compare(GetAllFundByDateBean lhs, GetAllFundByDateBean rhs) {
					DateHelper dateHelper = DateHelper.getInstance();
					Date lhsDate = dateHelper.getDate(lhs.getNetValueDay());
					Date rhsDate = dateHelper.getDate(rhs.getNetValueDay());
					return (rhsDate.compareTo(lhsDate) > 0) ? 1 : (rhsDate.compareTo(lhsDate) == 0 ? rhs.getNetValuePercent().compareTo(
							lhs.getNetValuePercent()) : -1);
				}
			});
			mListMonetary.clear();
			mListFund.clear();
			for (GetAllFundByDateBean fundBean : mList) {
				// When the user excludes accumulated returns, rows with zero remaining shares are
				// dropped; with no current user every row is kept.
				SmbUser currentUser = SmbUserManager.getInstance().getCurrentUser();
				if (currentUser != null && !currentUser.isCountAccumulate()) {
					// 不包含累计收益
					if (fundBean.getRemainQuotient() == 0) {
						continue;
					}
				}
				if (fundBean.getFundType().equals(1) || fundBean.getFundType().equals(2)) {
					mListFund.add(fundBean);
				} else {
					mListMonetary.add(fundBean);
				}
			}
			// Must run after the split, because it compares neighbouring rows within each section
			// list.
			setShowCurrDate();
			ptrLayout.refreshComplete();
			hideBaseLoadingOrResult();
			mAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Marks a row to show its date when it is the first in its section or its day differs from the
	 * previous row's. Sorting groups equal days together and filtering keeps order, so only the
	 * first row of each day shows it: days A, A, B give true, false, true.
	 */
	private void setShowCurrDate() {
		for (int i = 0; i < mListFund.size(); i++) {
			if (i == 0) {
				mListFund.get(i).setShowCurrDate(true);
			} else {
				if (mListFund.get(i).getNetValueDay().equals(mListFund.get(i - 1).getNetValueDay())) {
					mListFund.get(i).setShowCurrDate(false);
				} else {
					mListFund.get(i).setShowCurrDate(true);
				}
			}
		}
		for (int i = 0; i < mListMonetary.size(); i++) {
			if (i == 0) {
				mListMonetary.get(i).setShowCurrDate(true);
			} else {
				if (mListMonetary.get(i).getNetValueDay().equals(mListMonetary.get(i - 1).getNetValueDay())) {
					mListMonetary.get(i).setShowCurrDate(false);
				} else {
					mListMonetary.get(i).setShowCurrDate(true);
				}
			}
		}
	}

	/**
	 * Runs after injection and before afterViews, so api exists before the first refresh.
	 */
	@AfterInject
	protected void afterInject() {
		final Legolas legolas = Legolas.getInstance();
		api = legolas.getApi(VirtualBookApi.class);
	}

	@AfterViews
	protected void afterViews() {
		// The header holds the three action buttons and the summary number views; it is added to
		// the list, so it scrolls with the rows.
		final View view = View.inflate(getActivity(), R.layout.virtual_book_header_view, null);
		view.findViewById(R.id.ll_add_subscription).setOnClickListener(this);
		view.findViewById(R.id.ll_management_position).setOnClickListener(this);
		view.findViewById(R.id.ll_set_management).setOnClickListener(this);
		
		UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
		// A pull reloads using the stored book id; pulling starts only when the list content can
		// be pulled down, that is, when it sits at its top.
		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshData(account_book_id);
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPtrListView, header);
			}
		});
		ptrLayout.setBackgroundColor(Color.parseColor("#ededed"));
		
		mCapitalNumber = (TextView) view.findViewById(R.id.tv_capital_number);
		mCityValueNumber = (TextView) view.findViewById(R.id.tv_city_value_number);
		mYesterdayReturnNumber = (TextView) view.findViewById(R.id.tv_yesterday_return_number);
		mPositionReturnNumber = (TextView) view.findViewById(R.id.tv_position_return_number);

		mPtrListView.addHeaderView(view);
		mPtrListView.setAdapter(mAdapter);
		// The loading state shown here is hidden again by whichever load callback completes.
		showBaseLoading();
		refreshData(account_book_id);
	}

	/**
	 * Adds one for the section title row, so three funds give four rows; an empty section gives
	 * zero rows and no title.
	 */
	private int getFundCount() {
		if (mListFund != null && mListFund.size() > 0) {
			return mListFund.size() + 1;
		}
		return 0;
	}

	private int getMonetaryCount() {
		if (mListMonetary != null && mListMonetary.size() > 0) {
			return mListMonetary.size() + 1;
		}
		return 0;
	}

	/**
	 * With showRefreshing, the id is stored first: autoRefresh shows the pull header and calls
	 * onRefreshBegin, which reloads using the stored field rather than this argument.
	 */
	public void refreshData(String accountbookid, boolean showRefreshing) {
		if (showRefreshing) {
			account_book_id = accountbookid;
			ptrLayout.autoRefresh(true);
		} else {
			refreshData(accountbookid);
		}
	}

	/**
	 * Sends the fund list and stats requests together; they may finish in any order, and each
	 * callback updates only its own views. This fragment receives request and error events for
	 * both.
	 */
	public void refreshData(String accountbookid) {
		account_book_id = accountbookid;
		api.getAllFundByDate(accountbookid, "2099-01-01", this, mAllFundByDate, this);
		api.getProfitstats(accountbookid, "2099-01-01", this, mProfitstats, this);
	}

	/**
	 * Both requests share this listener; a failure ends the refresh and shows the base result
	 * view, whose click shows loading and reloads the same book.
	 */
	@Override
	public void onError(LegolasException e) {
		ptrLayout.refreshComplete();
		showBaseResult(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBaseLoading();
				refreshData(account_book_id);
			}
		});
	}

	@Override
	public void onRequest(Request request) {
	}

	/**
	 * Opens fund search in result mode; the chosen fund returns under REQUEST_CODE_CHOICE_FUND and
	 * continues in onActivityResult. Any exception while starting is caught and dropped.
	 */
	private void onAddSubscription() {
		try {
			Bundle b = new Bundle();
			b.putBoolean("searchForResult", true);
			Intent openclass = new Intent(getActivity(), SearchFundActivity_.class);
			openclass.putExtras(b);
			startActivityForResult(openclass, REQUEST_CODE_CHOICE_FUND);
			ptrLayout.refreshComplete();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Opens the investment plan screen for this book with request code 1; onActivityResult reloads
	 * only when it returns OK with settingsChanged set.
	 */
	private void onSetManagement() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("pid", account_book_id);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(getActivity(), MyFundInvestActivity_.class);
			startActivityForResult(intent, 1);
			ptrLayout.refreshComplete();
		} catch (Exception ignored) {
		}
	}

	public static final String POSITION_MANAGEMENT = "position_management";

	/**
	 * Passes the unfiltered mList, not the section lists, along with the book id; no result is
	 * expected back.
	 */
	private void onManagementPosition() {
		Intent intent = new Intent(getActivity(), PositionManagementActivity_.class);
		intent.putExtra(POSITION_MANAGEMENT, mList);
		intent.putExtra("EXTRA.AccountBookId", account_book_id);
		startActivity(intent);
	}

	/**
	 * 账本基金列表（非货币基金与货币基金）
	 */
	public class VirtualBookAdapter extends BaseAdapter {
		/**
		 * Row layout: the non-money title is at position 0, its funds at 1 to FundCount-1, the
		 * money title at FundCount, and the money funds after it. Three funds and two money funds
		 * give 4 + 3 = 7 rows, with the money title at position 4.
		 */
		@Override
		public int getCount() {
			return getFundCount() + getMonetaryCount();
		}

		/**
		 * getView reads the section lists by position directly, so neither getItem nor getItemId
		 * carries row data.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			final int FundCount = getFundCount();
			final int MonetaryCount = getMonetaryCount();
			final View itemView;
			final View line;
			// The title checks come first. With no non-money funds FundCount is 0, so position 0
			// matches the money title instead.
			if ((FundCount > 0) && (position == 0)) {
				// 非货币基金标题
				itemView = View.inflate(getActivity(), R.layout.virtualbook_item_title, null);
				((TextView) itemView.findViewById(R.id.tv_fund_title)).setText("非货币基金");
				((TextView) itemView.findViewById(R.id.textViewItemNetValue)).setText("单位净值");
				((TextView) itemView.findViewById(R.id.textViewItemPercent)).setText("净值涨幅");
				itemView.findViewById(R.id.textViewItemPercent).setVisibility(View.VISIBLE);
			} else if ((MonetaryCount > 0) && (position == FundCount)) {
				// 货币基金标题
				itemView = View.inflate(getActivity(), R.layout.virtualbook_item_title, null);
				((TextView) itemView.findViewById(R.id.tv_fund_title)).setText("货币基金");
				((TextView) itemView.findViewById(R.id.textViewItemNetValue)).setText("万份收益");
				((TextView) itemView.findViewById(R.id.textViewItemPercent)).setText("七日年化");
				// The money title hides the up/down arrow view that the non-money title keeps.
				itemView.findViewById(R.id.imageViewNetValueUpdown).setVisibility(View.GONE);
			} else {
				// 【货币基金】、【非货币基金】
				final ViewHolder viewHolser;
				// Title rows never set a tag, so a recycled title view fails this check and a
				// fresh item view is inflated instead.
				if ((convertView == null) || (convertView.getTag() == null)) {
					itemView = View.inflate(getActivity(), R.layout.virtualbook_item, null);
					viewHolser = new ViewHolder();
					viewHolser.mTvFundName = (TextView) itemView.findViewById(R.id.tv_fund_name);
					viewHolser.mTvFundCode = (TextView) itemView.findViewById(R.id.tv_fund_code);
					viewHolser.mTvFundDay = (TextView) itemView.findViewById(R.id.textViewCurrDate);
					viewHolser.mTvFundNetValue = (TextView) itemView.findViewById(R.id.tv_fund_net_value);
					viewHolser.mTvFundPercent = (TextView) itemView.findViewById(R.id.tv_fund_day_percent);
					viewHolser.mTCapital = (TextView) itemView.findViewById(R.id.tv_capital_number); // 持仓成本
					viewHolser.mTvCityValue = (TextView) itemView.findViewById(R.id.tv_city_value_number);// 市值
					viewHolser.mTvDayReturn = (TextView) itemView.findViewById(R.id.tv_day_return_number);// 当日收益
					viewHolser.mTvTotalReturn = (TextView) itemView.findViewById(R.id.tv_total_return_number);// 累计收益
					viewHolser.mTvHoldShares = (TextView) itemView.findViewById(R.id.tv_hold_shares_number);// 持有份额
					viewHolser.mTvNoRedemptionShares = (TextView) itemView.findViewById(R.id.tv_no_redemption_shares_number);// 未赎回份额
					viewHolser.mTvRedemptionShares = (TextView) itemView.findViewById(R.id.tv_redemption_shares_number);// 已赎回份额
					itemView.setTag(viewHolser);
				} else {
					itemView = convertView;
					viewHolser = (ViewHolder) itemView.getTag();
				}
				GetAllFundByDateBean listFundBean = null;
				// Position 1 maps to mListFund index 0.
				if ((FundCount > 0) && (position > 0) && (position < FundCount)) {
					listFundBean = mListFund.get(position - 1);
					// 单位净值和净值涨幅
					viewHolser.mTvFundNetValue.setText(NumberHelper.toPrecious(listFundBean.getNetValue(), 4));
					viewHolser.mTvFundPercent.setText(NumberHelper.toPercent(listFundBean.getNetValuePercent(), true, true));
				} else if ((MonetaryCount > 0) && (position < getCount()) && (position > FundCount)) {
					listFundBean = mListMonetary.get(position - FundCount - 1);
					// 万份收益和七日年化
					viewHolser.mTvFundNetValue.setText(NumberHelper.toPrecious(listFundBean.getNetValuePerTenThousand(), 4));
					viewHolser.mTvFundPercent.setText(NumberHelper.toPercent(listFundBean.getNetValuePercent(), false, true));
				}

				if (listFundBean != null) {
					// 基金名称和基金代码
					viewHolser.mTvFundName.setText(listFundBean.getFundName());
					viewHolser.mTvFundCode.setText(listFundBean.getFundCodeAlias());

					if (listFundBean.isShowCurrDate()) {
						viewHolser.mTvFundDay.setVisibility(View.VISIBLE);
						final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
						try {
							final Date currDate = formatter.parse(listFundBean.getNetValueDay());
							// The same formatter is reused: applyPattern switches it from the
							// parse pattern to the display pattern.
							formatter.applyPattern("yyyy-MM-dd");
							viewHolser.mTvFundDay.setText(formatter.format(currDate));
						} catch (ParseException e) {
							// 日期格式错误就显示原样
							viewHolser.mTvFundDay.setText(listFundBean.getNetValueDay());
							e.printStackTrace();
						}
					} else {
						viewHolser.mTvFundDay.setVisibility(View.GONE);
					}

					// 基金涨跌幅
					if (listFundBean.getNetValuePercent() < 0) {
						viewHolser.mTvFundPercent.setTextColor(getActivity().getResources().getColor(R.color.dapan_low));
					} else if (listFundBean.getNetValuePercent() > 0) {
						viewHolser.mTvFundPercent.setTextColor(getActivity().getResources().getColor(R.color.dapan_high));
					} else {
						viewHolser.mTvFundPercent.setTextColor(Color.BLACK);
					}
					// 持仓成本
					viewHolser.mTCapital.setText(NumberHelper.toPrecious(listFundBean.getCost(), 2));
					// 市值
					viewHolser.mTvCityValue.setText(NumberHelper.toPrecious(listFundBean.getCityValue(), 2));
					// 当日收益
					if (listFundBean.getDayProfitLost() < 0) {
						viewHolser.mTvDayReturn.setTextColor(getActivity().getResources().getColor(R.color.dapan_low));
					} else if (listFundBean.getDayProfitLost() > 0) {
						viewHolser.mTvDayReturn.setTextColor(getActivity().getResources().getColor(R.color.dapan_high));
					} else {
						viewHolser.mTvDayReturn.setTextColor(Color.BLACK);
					}
					viewHolser.mTvDayReturn.setText(NumberHelper.toPrecious(listFundBean.getDayProfitLost(), 2));
					// 累计收益
					if (listFundBean.getTotalRedeemProfitLost() < 0) {
						viewHolser.mTvTotalReturn.setTextColor(getActivity().getResources().getColor(R.color.dapan_low));
					} else if (listFundBean.getTotalRedeemProfitLost() > 0) {
						viewHolser.mTvTotalReturn.setTextColor(getActivity().getResources().getColor(R.color.dapan_high));
					} else {
						viewHolser.mTvTotalReturn.setTextColor(getActivity().getResources().getColor(R.color.main_text));
					}
					viewHolser.mTvTotalReturn.setText(NumberHelper.toPrecious(listFundBean.getTotalRedeemProfitLost(), 2));
					viewHolser.mTvHoldShares.setText(NumberHelper.toPrecious(listFundBean.getRemainQuotient(), 2)); // 持有份额
					viewHolser.mTvNoRedemptionShares.setText(NumberHelper.toPrecious(listFundBean.getLeftRedeemValue(), 2)); // 未赎回份额
					viewHolser.mTvRedemptionShares.setText(NumberHelper.toPrecious(listFundBean.getRedeemedValue(), 2)); // 已赎回份额

					// 当点击item的时候，可显示更多的内容, 可以进行编辑操作
					final View detailView = itemView.findViewById(R.id.rl_gone_view);
					line = itemView.findViewById(R.id.view_line);
					// Each bind collapses the detail area, so a recycled row never keeps an
					// earlier row's expanded state.
					detailView.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					// Tapping the row shows or hides the detail area and its divider together.
					itemView.findViewById(R.id.ll_item_view).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (detailView.getVisibility() == View.GONE) {
								detailView.setVisibility(View.VISIBLE);
								line.setVisibility(View.VISIBLE);
							} else if (detailView.getVisibility() == View.VISIBLE) {
								detailView.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
							}
						}
					});
					if (detailView != null) {
						final GetAllFundByDateBean temp = listFundBean;
						detailView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 进入"基金操作详情页面"
								final int fundStyle;
								// The fund type is mapped before launch: 1 is sent as 2, 2 as 8,
								// and any other value as 7.
								if (temp.getFundType() == 1) {
									fundStyle = 2;
								} else if (temp.getFundType() == 2) {
									fundStyle = 8;
								} else {
									fundStyle = 7;
								}
								Bundle bundle = new Bundle();
								bundle.putString("pid", account_book_id);
								bundle.putString("fid", temp.getParentId());
								bundle.putString("fundcode", temp.getFundCode());
								bundle.putString("fundname", temp.getFundName());
								bundle.putInt("fundtype", fundStyle);
								bundle.putBoolean("isbonus", temp.getHasNotAddedBonus());
								Intent intent = new Intent();
								intent.putExtras(bundle);
								intent.setClass(getActivity(), MyFundOperateDetailActivity_.class);
								startActivity(intent);
							}
						});
						// A long press asks for confirmation, then deletes the fund by its parent
						// id, sent as a one-element JSON array. Success reloads with the refresh
						// header shown; failure only shows a toast.
						detailView.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("账本操作").setPositiveButton("立即删除",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												String parentId = temp.getParentId();
												// This local list shadows the fragment's mList
												// field.
												List<String> mList = new ArrayList<String>();
												mList.add(parentId);
												api.deleteFund(gson.toJson(mList), new OnResponseListener<String>() {
													@Override
													public void onResponse(String responseData) {
														ToastUtil.showInfoToast("基金删除成功", Toast.LENGTH_SHORT);
														VirtualBookFragment.this.refreshData(account_book_id, true);
													}
												}, new OnErrorListener() {
													@Override
													public void onError(LegolasException e) {
														ToastUtil.showInfoToast("基金删除失败", Toast.LENGTH_SHORT);
													}
												});
											}
										}).setNegativeButton(R.string.cancel, null);
								builder.show();
								return true;
							}
						});
					}
				}
			}
			return itemView;
		}

		// 缓存类
		public class ViewHolder {
			TextView mTvFundName;
			TextView mTvFundCode;
			TextView mTvFundDay;// 基金日期
			TextView mTvFundNetValue;
			TextView mTvFundPercent;
			TextView mTCapital;// 成本
			TextView mTvCityValue;// 市值
			TextView mTvDayReturn;// 当日收益
			TextView mTvTotalReturn;// 累计收益
			TextView mTvHoldShares;// 持有份额
			TextView mTvNoRedemptionShares;// 未赎回份额
			TextView mTvRedemptionShares;// 已赎回份额
		}
	}

	/** 请求回调结果信息 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes results by request code. Codes 1 and 17 reload on OK. Code 2 takes a new book id
		// from the result, stores it on the application and reloads. Code 16 turns the chosen fund
		// into a purchase screen launch.
		final int fundType;
		Bundle bundle = null;
		if (requestCode == 1) { // 管理定投计划
			if (resultCode == Activity.RESULT_OK) {
				boolean changed = data.getBooleanExtra("settingsChanged", false);
				if (changed) {
					refreshData(account_book_id);
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// If reading the id throws, the reload below still runs with the id as it
					// stands.
					account_book_id = data.getStringExtra("EXTRA.AccountBookId");
					SmbApplication.getInstance().pid = account_book_id;
				} catch (Exception e) {
				}
				refreshData(account_book_id);
			}
		} else if (requestCode == REQUEST_CODE_CHOICE_FUND) {
			// The chosen fund arrives as a FundArchive; fid is sent empty here, whereas the detail
			// page sends the row's parent id.
			if (resultCode == Activity.RESULT_OK && data.hasExtra("RESULT_DATA")) {
				FundArchive result = (FundArchive) data.getSerializableExtra("RESULT_DATA");
				bundle = new Bundle();
				bundle.putString("fundcode", result.getFundCode());
				bundle.putString("fundname", result.getFundNameAbbr());
				bundle.putInt("fundtype", result.getFundType());
				bundle.putString("fid", "");
				bundle.putString("pid", account_book_id);
				Intent intent = new Intent();
				intent.putExtras(bundle);

				fundType = result.getFundType();
				// Type 2 or 8 opens the purchase type screen. Otherwise an STF, monetary or type 7
				// fund opens the money fund purchase screen, and anything else only shows a toast.
				// Both screens return under REQUEST_CODE_PURCHASE_FUND, which reloads on OK.
				if (fundType == 2 || fundType == 8) {
					// 非货币基金
					intent.setClass(getActivity(), MyFundBuyTypeActivity_.class);
					startActivityForResult(intent, REQUEST_CODE_PURCHASE_FUND);
				} else if (result.isSTF() || result.isMonetary() || fundType == 7) {
					// 货币基金
					intent.setClass(getActivity(), MyCurrencyFundBuyActivity_.class);
					startActivityForResult(intent, REQUEST_CODE_PURCHASE_FUND);
				} else {
					ToastUtil.showInfoToast("无法添加此类型的基金到账本中", Toast.LENGTH_SHORT);
				}
			}
		} else if (requestCode == REQUEST_CODE_PURCHASE_FUND) {
			if (resultCode == Activity.RESULT_OK) {
				refreshData(account_book_id);
			}
		}
		// The base class receives every result after this handling, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 头部按钮点击事件 */
	@Override
	public void onClick(View v) {
		// Dispatches the three header buttons wired in afterViews; other ids are ignored.
		switch (v.getId()) {
		case R.id.ll_add_subscription:// 添加订阅
			onAddSubscription();
			break;
		case R.id.ll_set_management:// 设置定投计划
			onSetManagement();
			break;
		case R.id.ll_management_position:// 管理持仓
			onManagementPosition();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// The flag is cleared before refreshing, so the next resume reloads only if something sets
		// it again.
		if (needRefresh) {
			needRefresh = false;
			refreshData(account_book_id, true);
		}
		super.onResume();
	}
}

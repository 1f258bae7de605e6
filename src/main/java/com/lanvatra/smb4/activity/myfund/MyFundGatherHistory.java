/*
 * Shows one fund holding in detail: the live holding figures, then either the paged trade-apply
 * records or the daily income history, and a trade menu whose labels follow the fund's tradable
 * state. Once the views are ready it builds the two open-API services, registers a trading
 * broadcast receiver and starts three loads: the live holding through the AssetsApi client, the
 * records or the income history as chosen by isShowRecord, and the tradable-state query. Open-API
 * results come back through onGetData and onGetError, which tell the sources apart by the sender
 * service. AssetsApi calls use inline listeners instead. A successful buy, redeem or cancel
 * broadcast reloads the holding and the list and sets isChange, so the back key returns RESULT_OK.
 * showType records which tab is shown and decides what a tap on the loading text retries.
 */
package com.lanvatra.smb4.activity.myfund;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.myfund.MyFundGetRealHoldDataService;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundRealFundGatherBean;
import com.lanvatra.dataservice.openapi.trade.TradeGetApplyRecordsDataService;
import com.lanvatra.dataservice.openapi.trade.TradeGetAvailableFundDataService;
import com.lanvatra.dataservice.openapi.trade.beans.TradeApplyRecords;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAvailableFundBean;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.myfund.adapter.MyFundAnalysisAdapter;
import com.lanvatra.smb4.activity.myfund.adapter.MyFundApplyRecordsAdapter;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.TradeCurrencyFundgatherBean;
import com.lanvatra.smb4.widget.AutoScaleTextView;
import com.lanvatra.smb4.widget.NotifyingScrollView;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.nineoldandroids.view.ViewHelper;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyDividendParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRegularInvestParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkTransformFundParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam;
import com.seltadex.widget.MenuScrollView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_fund_gather_history)
public class MyFundGatherHistory extends BaseCustomActionBarActivity implements IOpenApiDataServiceCallback,
	android.view.View.OnClickListener {

	/** 基金返回的Bean */
	@Extra("realFundGather")
	protected MyFundRealFundGatherBean fundRealGatherBean;

	/**
	 * When true, the first load fills the apply-record list and checks the record tab; when false,
	 * it loads the daily income history instead.
	 */
	@Extra
	protected boolean isShowRecord;

	/** 基金持仓查询的webservice */
	private MyFundGetRealHoldDataService holdservice;
	/** 基金交易记录查询的webservice */
	private TradeGetApplyRecordsDataService applyRecordsService;
	/**
	 * One param object serves every page; the footer click raises its pageIndex, and onGetData
	 * reads pageIndex to decide between replacing and appending rows.
	 */
	private TradeGetApplyRecordsDataService.Param applyRecordsServiceParam;

	/**
	 * Stays null until the tradable-state reply arrives; the purchase, redeem and auto-invest
	 * handlers return early while it is null.
	 */
	private TradeAvailableFundBean availableFundBean;
	private TradeGetAvailableFundDataService availableFundService;
	private TradeGetAvailableFundDataService.Param availableFundServiceParam;

	/**
	 * Views from the custom action bar layout, looked up in initActionBar rather than injected.
	 */
	protected ImageButton mImgBtnBack;
	protected TextView mTvTitle;
	protected TextView mTvSubtitle;
	protected TextView mTvArchive;

	/** 基金净资产 */
	@ViewById(R.id.tv_my_assets)
	protected AutoScaleTextView mFundAssets;
	/** 持仓资金 */
	@ViewById(R.id.tv_cash_dividends)
	protected TextView mFundHoldCapital;
	/** 持仓收益 */
	@ViewById(R.id.tv_income_positions)
	protected AutoScaleTextView mFundIncomePositons;
	/** 持仓收益率 */
	@ViewById(R.id.tv_income_positions_rate)
	protected TextView mFundIncomePositionsRate;
	/** 今日收益 */
	@ViewById(R.id.tv_my_fund_total_money)
	protected TextView mFundTotalMoney;
	/**
	 * Cleared in initRealHold when today's income can't be shown, so "--" appears without a unit.
	 */
	@ViewById(R.id.tv_my_fund_total_money_unit)
	protected TextView mTodayIncomeUnit;
	/**
	 * Holds one inflated view per apply record, plus footView when more records remain.
	 */
	@ViewById(R.id.ll_record_container)
	protected LinearLayout mContainer;
	@ViewById(R.id.pb_loading)
	protected ProgressWheel mProgressBar;
	/**
	 * Filled with one row per income-history entry by getHoldHistorySuccess.
	 */
	@ViewById(R.id.analysis_list)
	protected TableLayout mLlAnalysis;

	@ViewById(R.id.tv_new_netvalue)// 最新净值
	TextView tv_new_netvalue;

	@ViewById(R.id.tv_share)// 我的份额
	TextView tv_share;

	/**
	 * Shows the net-value change, coloured through UIHelper.adjustAssetsTextColor.
	 */
	@ViewById(R.id.tv_netvalue_rate)
	TextView tv_netvalue_rate;
	@ViewById(R.id.ll_benefit_analysis)
	protected LinearLayout mBenefitAnalysis;

	@ViewById(R.id.scrollview_main)
	protected NotifyingScrollView mScrollview;

    /**
     * Tab group inside the scrolled content; mRadioGroupTop is a pinned copy that the scroll
     * listener shows in its place.
     */
    @ViewById(R.id.tab)
    protected RadioGroup mRadioGroup;
	@ViewById(R.id.tab_top)
	protected RadioGroup mRadioGroupTop;
    @ViewById(R.id.record_btn)
    RadioButton mRdRecord;
    @ViewById(R.id.analysis_btn)
    RadioButton mRdAnalysis;
    @ViewById(R.id.record_btn_top)
	RadioButton mRdRecordTop;
	@ViewById(R.id.analysis_btn_top)
    RadioButton mRdAnalysisTop;

    /**
     * Serves as the empty-result message and as the error text; tapping it retries whichever tab
     * showType points to.
     */
    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    protected TextView mTvLoading;

    /**
     * Trade action menu, made visible only after the tradable-state reply has set its labels.
     */
    @ViewById(R.id.layout_menu)
    protected MenuScrollView menu;

	/**
	 * Adapter used only to inflate record rows through getView; its data being null tells onClick
	 * that records were never loaded.
	 */
	private MyFundApplyRecordsAdapter mAdapter;
	private TradeApplyRecords applyRecordsBean;
	private List<TradeApplyRecords.ApplyRecordEx> data;
	private MyFundAnalysisAdapter mAnalysisAdapter;
	/**
	 * Null until the first non-empty income history arrives; onClick uses null to decide whether
	 * the income tab must fetch.
	 */
	private List<TradeCurrencyFundgatherBean> holdHistorys;

	/**
	 * Inflated once and reused for every page; onGetData removes it before appending a page and
	 * adds it back while records remain.
	 */
	private View footView;
	private TextView footText;

	@ViewById(R.id.iv_purchase)
	ImageView mIvPurchase;
	@ViewById(R.id.iv_redeem)
	ImageView mIvRedeem;
	@ViewById(R.id.iv_auto_invest)
	ImageView mIvAutoInvest;
	@ViewById(R.id.iv_conversion)
	ImageView mIvConversion;

	@ViewById(R.id.tv_purchase)
	TextView mTvPurchase;
	@ViewById(R.id.tv_redeem)
	TextView mTvRedeem;
	@ViewById(R.id.tv_auto_invest)
	TextView mTvAutoInvest;

	/**
	 * REST client for holding and income data, obtained in initAfterInject.
	 */
	private AssetsApi api;

	/**
	 * Set by any successful trade broadcast; onBackPressed turns it into the activity result so
	 * the caller knows to refresh.
	 */
	private boolean isChange = false;

	/**
	 * Reads fundRealGatherBean for the title and code, so the extra must already be injected when
	 * the base class calls this.
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(R.layout.layout_actionbar_asset);
			mImgBtnBack = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbtn_actionbar_back);
			mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_title);
			mTvSubtitle = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_subtitle);
			mTvArchive = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_archive);
			mTvTitle.setText(fundRealGatherBean.getFundSimpleName());
			mTvSubtitle.setText(fundRealGatherBean.getFundCode());
		}
	}

	@Click(R.id.imgbtn_actionbar_back)
	protected void clickBack() {
		finish();
	}

	/**
	 * Opens the fund archive screen for this fund's code.
	 */
	@Click(R.id.tv_actionbar_archive)
	protected void clickActionBarFundActivity() {
		Intent intent = new Intent(this, ArchiveActivity_.class);
		intent.putExtra("fundCode", fundRealGatherBean.getFundCode());
		startActivity(intent);
	}

	@AfterInject
	void initAfterInject() {
		Legolas legolas = Legolas.getInstance();
		api = legolas.getApi(AssetsApi.class);
	}

	@AfterViews
	protected void afterViews() {
		// The analysis tab is relabelled as the profit record tab.
		mRdAnalysis.setText(R.string.profit_record);
        // Sets how many trade actions the menu shows at once.
        menu .setShowMenuCount(5f);

		// Each successful trade event marks a change and reloads both the live holding and the
		// list of the current starting tab.
		tradingEventListener = new FundTradingBroadCastProxy() {
			@Override
			public void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs e) {
				isChange = true;
				getFundGatherByFundCode();
				loadData(false);

			}

			@Override
			public void onBuyFundSuccessed(SeltadexSdkBuyFundEventArgs args) {
				isChange = true;
				getFundGatherByFundCode();
				loadData(false);
			}

			@Override
			public void onRedeemFundSuccess(SeltadexSdkRedeemFundEventArgs args) {
				isChange = true;
				getFundGatherByFundCode();
				loadData(false);
			}
		};
		// receiver is created with the activity; registering it here pairs with the unregister in
		// onDestroy.
		receiver.setFundTradingListener(tradingEventListener);

		IntentFilter filter = new IntentFilter();
		// Broadcast action this screen listens to for trading results; it must match the action
		// the trading side sends.
		filter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
		registerReceiver(receiver, filter);

		findViewById(R.id.tab).setVisibility(View.VISIBLE);
		findViewById(R.id.record_btn).setOnClickListener(this);
		findViewById(R.id.analysis_btn).setOnClickListener(this);
		findViewById(R.id.record_btn_top).setOnClickListener(this);
		findViewById(R.id.analysis_btn_top).setOnClickListener(this);
		mTvLoading.setOnClickListener(this);

		mAnalysisAdapter = new MyFundAnalysisAdapter(this);
		mAdapter = new MyFundApplyRecordsAdapter(this);

		// Must run before loadData and the availability query, because both use the services and
		// params it creates.
		initDataService();
		mProgressBar.setVisibility(View.VISIBLE);
		getFundGatherByFundCode();
		loadData(false);
		availableFundService.get(availableFundServiceParam);
		// Pins the tab bar: when the in-content group's screen y reaches or passes the scroll
		// view's top, the top copy appears. The inner group becomes INVISIBLE rather than GONE, so
		// its space stays and the content doesn't jump.
		mScrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
				int loc1[] = new int[2];
				who.getLocationInWindow(loc1);
				int loc2[] = new int[2];
				mRadioGroup.getLocationOnScreen(loc2);
				if (loc2[1] <= loc1[1]) {
					mRadioGroupTop.setVisibility(View.VISIBLE);
					mRadioGroup.setVisibility(View.INVISIBLE);
				} else {
					mRadioGroupTop.setVisibility(View.GONE);
					mRadioGroup.setVisibility(View.VISIBLE);
				}
			}
		});

		// Inflated without a parent so it can be added to and removed from mContainer as needed.
		footView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		footText = (TextView) footView.findViewById(R.id.tv_msg);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the next page; because pageIndex is then above 1, onGetData appends
				// rows instead of clearing.
				applyRecordsServiceParam.pageIndex++;
				applyRecordsService.get(applyRecordsServiceParam);
				footText.setText(getString(R.string.loading));
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current bean, which may have been replaced by a fresher server response, and
		// onRestoreInstanceState puts it back.
		outState.putSerializable("realFundGather", fundRealGatherBean);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Picks the starting tab from isShowRecord; the record branch also checks both record buttons
	 * so the pinned and inline tabs agree.
	 */
	protected void loadData(boolean force) {
		if (isShowRecord) {
			applyRecordsService.get(applyRecordsServiceParam);
			mRdRecord.setChecked(true);
			mRdRecordTop.setChecked(true);
		} else {
			getDayIncomeHistory();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		fundRealGatherBean = (MyFundRealFundGatherBean) savedInstanceState.getSerializable("realFundGather");
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 查看基金的实时持仓
	 */
	private void getFundGatherByFundCode() {

		// A non-null response replaces fundRealGatherBean, so later trade actions use the fresh
		// codes and names. Errors are ignored and the header keeps its last values.
		api.getRealFundGatherByCode(fundRealGatherBean.getTradeFundCode(), fundRealGatherBean.getFundCode(), "0",
				new OnResponseListener<MyFundRealFundGatherBean>() {
					@Override
					public void onResponse(MyFundRealFundGatherBean response) {
						if (canContinue() && response != null) {
							fundRealGatherBean = response;
							initRealHold(response);
						}
					}
				}, new OnErrorListener() {

					@Override
					public void onError(LegolasException exception) {

					}
				});

	}

	@SuppressLint("SimpleDateFormat")
	private final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

	private void initDataService() {
		String fundCode = fundRealGatherBean.getFundCode();

		// 基金交易查询
		applyRecordsService = new TradeGetApplyRecordsDataService(this);
		applyRecordsService.setOpenApiDataServiceCallback(this);
		applyRecordsServiceParam = new TradeGetApplyRecordsDataService.Param();
		applyRecordsServiceParam.fundCode = fundCode;
		// Records are queried up to the day given by AndroidHelper.getNetworkTime, not the device
		// clock.
		applyRecordsServiceParam.endTime = dateformat.format(AndroidHelper.getNetworkTime());

		// 基金可交易状态查询
		availableFundService = TradeGetAvailableFundDataService.create(this);
		availableFundService.setOpenApiDataServiceCallback(this);
		availableFundServiceParam = new TradeGetAvailableFundDataService.Param();
		availableFundServiceParam.FundCode = fundCode;
	}

	/**
	 * 日收益历史记录
	 */
	private void getDayIncomeHistory() {
		// Hidden until a non-empty history arrives, so stale or empty content is not shown while
		// loading.
		mBenefitAnalysis.setVisibility(View.GONE);

		api.getFundGatherHistory(fundRealGatherBean.getFundCode(), 0, 7,
				new OnResponseListener<List<TradeCurrencyFundgatherBean>>() {
					@Override
					public void onResponse(List<TradeCurrencyFundgatherBean> response) {
						// A null or empty list shows the empty message instead of the table.
						if (canContinue() && response != null && response.size() != 0) {
							mProgressBar.setVisibility(View.GONE);
							mBenefitAnalysis.setVisibility(View.VISIBLE);
							holdHistorys = response;
							getHoldHistorySuccess(response);
						} else {
							mTvLoading.setText(R.string.empty);
							mTvLoading.setVisibility(View.VISIBLE);
						}
					}
				}, new OnErrorListener() {

					@Override
					public void onError(LegolasException error) {
						mTvLoading.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.GONE);
						if (showType) {
							mTvLoading.setText(R.string.base_result_default_click);
						}
					}
				});
	}

	/**
	 * RESULT_OK tells the caller that a trade succeeded here and its own data may be stale;
	 * otherwise RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		if (isChange) {
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Both open-API services share this callback, so the sender reference decides how dataObject
	 * is cast and shown.
	 */
	@Override
	public void onGetData(Object dataObject, Object sender) {
		if (canContinue()) {
			if (sender == applyRecordsService) {
				applyRecordsBean = (TradeApplyRecords) dataObject;
				// A null reply or a total of zero shows the empty message and hides the record
				// list.
				if (dataObject == null || applyRecordsBean.getTotal() == 0) {
					mTvLoading.setText(R.string.empty);
					mTvLoading.setVisibility(View.VISIBLE);
					mContainer.setVisibility(View.GONE);
				} else {
					data = applyRecordsBean.getItems();
					// The first page replaces all rows. Later pages only take out the footer, so
					// new rows follow the existing ones.
					if (applyRecordsServiceParam.pageIndex == 1) {
						mContainer.removeAllViews();
					} else {
						mContainer.removeView(footView);
					}
					// k is the insert position for status 9 or 901 rows, which go to the front in
					// arrival order. Statuses 1, 9, 3, 901 become 9, 901, 1, 3. Since k restarts
					// at 0 on each page, such rows on a later page go above all earlier rows.
					int k = 0;
					mAdapter.setData(data);
					mAdapter.notifyDataSetChanged();
					for (int i = 0; i < data.size(); i++) {
						View item = mAdapter.getView(i, null, null);
						// 状态为9或901的记录排在前面
						if (data.get(i).getStatus() == 9 || data.get(i).getStatus() == 901) {
							mContainer.addView(item, k);
							++k;
						} else {
							mContainer.addView(item);
						}
					}
					// Counted before the footer is added, so it counts only rows. With 10 rows
					// shown and a total of 25, the footer is added and offers the next page.
					if (mContainer.getChildCount() < applyRecordsBean.getTotal()) {
						footText.setText("显示下10条记录");
						mContainer.addView(footView);
					}
				}

			} else if (sender == availableFundService) {

				if (dataObject == null) {
					return;
				}

				availableFundBean = (TradeAvailableFundBean) dataObject;

				// Label precedence: DeclareState gives purchase, otherwise SubscribeState gives
				// subscribe, otherwise purchase is shown as paused.
				if (availableFundBean.DeclareState) {
					mTvPurchase.setText(R.string.purchase);
				} else {
					if (availableFundBean.SubscribeState) {
						mTvPurchase.setText(R.string.subscribe);
					} else {
						mTvPurchase.setText(R.string.pause_purchase);
					}
				}

				ViewHelper.setAlpha(mIvPurchase, 0.3f);

				// When redeem is not allowed, its label reads paused and its icon is dimmed;
				// onSell then returns without acting.
				if (!availableFundBean.WithdrawState) {
					mTvRedeem.setText("暂停赎回");
					ViewHelper.setAlpha(mIvRedeem, 0.3f);
				}

				// When auto-invest is not allowed, its label reads paused; onAutoInvestPlan checks
				// the same flag.
				if (!availableFundBean.ValuagrState) {
					mTvAutoInvest.setText("暂停定投");
				}
				ViewHelper.setAlpha(mIvAutoInvest, 0.3f);

				ViewHelper.setAlpha(mIvConversion, 0.3f);

				menu.setVisibility(View.VISIBLE);

			}
			// Runs for either sender, so whichever reply arrives hides the spinner.
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Sorts newest first by parsing CurrDate through DateHelper and comparing right against left.
	 * The sort changes the caller's list in place, which is the same list stored in holdHistorys.
	 */
	private void getHoldHistorySuccess(List<TradeCurrencyFundgatherBean> items) {
		Collections.sort(items, new Comparator<TradeCurrencyFundgatherBean>() {

			@Override
			public int compare(TradeCurrencyFundgatherBean lhs, TradeCurrencyFundgatherBean rhs) {
				Date lDate = DateHelper.getInstance().getDate(lhs.CurrDate);
				Date rDate = DateHelper.getInstance().getDate(rhs.CurrDate);
				return rDate.compareTo(lDate);
			}
		});

		mAnalysisAdapter.setmList(items);
		mAnalysisAdapter.notifyDataSetChanged();

		if (items == null || items.size() == 0) {
			return;
		} else {
			// Each row is built by the adapter's getView with the table as parent, replacing all
			// earlier rows.
			mLlAnalysis.removeAllViews();
			for (int i = 0; i < items.size(); i++) {
				View item = mAnalysisAdapter.getView(i, null, mLlAnalysis);
				mLlAnalysis.addView(item);
			}
		}
	}

	/**
	 * Fills the holding header from a bean; called only with a non-null server response.
	 */
	private void initRealHold(MyFundRealFundGatherBean bean) {
		UIHelper.adjustAssetsTextColor(tv_netvalue_rate, bean.getNetValuePercent());
		tv_netvalue_rate.setText(NumberHelper.toPercent(bean.getNetValuePercent(), true, false));

		Date DealDate = DateHelper.getInstance().getDate(bean.getDealDate());
		Date NetValueDay = DateHelper.getInstance().getDate(bean.getNetValueDay());
		// Today's income is shown only when the net-value date equals the deal date; otherwise
		// today's figure is shown as "--".
		if (NetValueDay.compareTo(DealDate) == 0) {
			// 净值日期与交易日期相同时才显示今日收益
			UIHelper.adjustAssetsTextColor(mFundTotalMoney, bean.getTodayHoldIncome());
			mFundTotalMoney.setText(NumberHelper.toMoney(bean.getTodayHoldIncome()));
		} else {
			mFundTotalMoney.setText("--");
			mTodayIncomeUnit.setText("");
		}

		// The spans cover only the last character, the unit: in "1,234.56 元" only "元" takes the
		// sub-text colour and a fixed 14dp size. The other figures below use 12dp.
		SpannableString msp = new SpannableString(NumberHelper.amountFormat.format(bean.getTodayHoldCityValue()) + " 元");
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sub_text)), msp.length() - 1, msp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(14, true), msp.length() - 1, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mFundAssets.setText(msp);

		SpannableString msp1 = new SpannableString(bean.getTotalShare() + " 份");
		msp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sub_text)), msp1.length() - 1,
				msp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp1.setSpan(new AbsoluteSizeSpan(12, true), msp1.length() - 1, msp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_share.setText(msp1);

		SpannableString msp2 = new SpannableString(bean.getNetValue() + " 元");
		msp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sub_text)), msp2.length() - 1,
				msp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp2.setSpan(new AbsoluteSizeSpan(12, true), msp2.length() - 1, msp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_new_netvalue.setText(msp2);

		// Holding cost, formatted with the shared amount format, fills the holding capital field.
		SpannableString msp3 = new SpannableString(NumberHelper.amountFormat.format(bean.getHoldCost()) + " 元");
		msp3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sub_text)), msp3.length() - 1,
				msp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp3.setSpan(new AbsoluteSizeSpan(12, true), msp3.length() - 1, msp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mFundHoldCapital.setText(msp3);

		UIHelper.adjustAssetsTextColor(mFundIncomePositons, bean.getHoldTotalIncome());
		SpannableString msp4 = new SpannableString(NumberHelper.toMoney(bean.getHoldTotalIncome()) + " 元");
		msp4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sub_text)), msp4.length() - 1,
				msp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp4.setSpan(new AbsoluteSizeSpan(12, true), msp4.length() - 1, msp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mFundIncomePositons.setText(msp4);

		UIHelper.adjustAssetsTextColor(mFundIncomePositionsRate, bean.getHoldTotalIncomeRate());
		mFundIncomePositionsRate.setText(NumberHelper.toPercent(bean.getHoldTotalIncomeRate(), true, false));
	}

	/**
	 * Only record-query failures show the tap-to-retry text; a failed availability query just
	 * hides the spinner and leaves the menu hidden.
	 */
	@Override
	public void onGetError(final int errorCode, final String errorMessage, final Throwable err, Object sender) {
		if (canContinue()) {
			mProgressBar.setVisibility(View.GONE);
			if (showType && sender == applyRecordsService) {
				mTvLoading.setVisibility(View.VISIBLE);
				mContainer.setVisibility(View.GONE);
			}

			if (sender == applyRecordsService) {
				mTvLoading.setVisibility(View.VISIBLE);
				mTvLoading.setText(R.string.base_result_default_click);
			}
		}
	}

	/**
	 * true while the record tab is active and false for the income tab; read by retry taps and
	 * error handlers.
	 */
	private boolean showType = true;

	/**
	 * Inline and pinned tab buttons share one handler and are always checked together, so both
	 * groups show the same tab.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		// Retry reloads the data of whichever tab is active.
		case com.lanvatra.sdk.R.id.tv_loading:
			mTvLoading.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			if (showType) {
				applyRecordsService.get(applyRecordsServiceParam);
			} else {
				getDayIncomeHistory();
			}
			break;
		case R.id.record_btn_top:
		case R.id.record_btn:
			showType = true;
			// Null data means records were never loaded, so they are fetched; otherwise the cached
			// list is shown again without a request.
			if (mAdapter.getData() == null) {
				mTvLoading.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				applyRecordsService.get(applyRecordsServiceParam);
			} else {
				if (mAdapter.getData().size() == 0) {
					mTvLoading.setVisibility(View.VISIBLE);
					mTvLoading.setText(R.string.empty);
				} else {
					mTvLoading.setVisibility(View.GONE);
				}
			}
			mContainer.setVisibility(View.VISIBLE);
			mBenefitAnalysis.setVisibility(View.GONE);

			mRdRecord.setChecked(true);
			mRdRecordTop.setChecked(true);
			mRdAnalysis.setChecked(false);
			mRdAnalysisTop.setChecked(false);
			break;
		case R.id.analysis_btn_top:
		case R.id.analysis_btn:
			showType = false;
			// Same caching rule as the record tab: fetch only when no history has been stored yet.
			if (holdHistorys == null) {
				mProgressBar.setVisibility(View.VISIBLE);
				mTvLoading.setVisibility(View.GONE);
				getDayIncomeHistory();
			} else {
				if (holdHistorys.size() == 0) {
					mTvLoading.setVisibility(View.VISIBLE);
					mTvLoading.setText(R.string.empty);
				} else {
					mTvLoading.setVisibility(View.GONE);
				}
			}
			mContainer.setVisibility(View.GONE);
			mBenefitAnalysis.setVisibility(View.VISIBLE);

			mRdRecord.setChecked(false);
            mRdRecordTop.setChecked(false);
			mRdAnalysis.setChecked(true);
            mRdAnalysisTop.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the availability bean's code and name. It passes "P" when DeclareState is set, "S" when
	 * only SubscribeState is set, and does nothing when neither is set.
	 */
	@Click(R.id.layout_purchase)
	protected void onBuy() {
		if (availableFundBean == null) {
			return;
		}

		SeltadexSdkPurchaseFundParam purchaseParam = new SeltadexSdkPurchaseFundParam();
		if (availableFundBean.DeclareState) {
			purchaseParam.setParam("P", availableFundBean.FundCode, availableFundBean.FundName);
			SeltadexFundTradingHelper.doPurchase(this, purchaseParam);
		} else {
			if (availableFundBean.SubscribeState) {
				purchaseParam.setParam("S", availableFundBean.FundCode, availableFundBean.FundName);
				SeltadexFundTradingHelper.doPurchase(this, purchaseParam);
			}
		}
	}

	/**
	 * Skips when availability is unknown or redeem is not allowed; otherwise wraps a plain redeem
	 * param in the no-account variant and passes the holding's trade code.
	 */
	@Click(R.id.layout_redeem)
	protected void onSell() {
		if (availableFundBean == null) {
			return;
		}

		if (!availableFundBean.WithdrawState) {
			return;
		}

		com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam redeemParam = new SeltadexSdkRedeemNoAccountParam(
				new SeltadexSdkRedeemParam());
		redeemParam.setParam(fundRealGatherBean.getTradeFundCode(), fundRealGatherBean.getFundSimpleName());
		SeltadexFundTradingHelper.doRedeemNoAccount(this, redeemParam);
	}

	/**
	 * Starts an auto-invest plan only when availability is known and ValuagrState allows it.
	 */
	@Click(R.id.layout_auto_invest_plan)
	protected void onAutoInvestPlan() {
		if (availableFundBean == null) {
			return;
		}

		if (!availableFundBean.ValuagrState) {
			return;
		}

		SeltadexSdkRegularInvestParam param = new SeltadexSdkRegularInvestParam();
		param.setParam(fundRealGatherBean.getTradeFundCode(), fundRealGatherBean.getFundSimpleName());
		SeltadexFundTradingHelper.doAutoInvestPlan(this, param);
	}

	/**
	 * Unlike purchase, redeem and auto-invest, conversion has no availability check and runs
	 * whenever tapped.
	 */
	@Click(R.id.layout_transform)
	protected void onTransform() {
		SeltadexSdkTransformFundParam param = new SeltadexSdkTransformFundParam();
		param.setParam(fundRealGatherBean.getTradeFundCode(), fundRealGatherBean.getFundSimpleName(), null);
		SeltadexFundTradingHelper.doTransform(this, param);
	}

	/**
	 * Starts a dividend-method change for the held trade code, with no availability check.
	 */
	@Click(R.id.modify)
	protected void modify() {
		SeltadexSdkModifyDividendParam param = new SeltadexSdkModifyDividendParam();
		param.setParam(fundRealGatherBean.getTradeFundCode(), fundRealGatherBean.getFundSimpleName(), null);
		SeltadexFundTradingHelper.doModifyDividend(this, param);
	}

	/* 广播监听接口 */
	private FundTradingBroadCastProxy tradingEventListener;
	/**
	 * Final and created with the activity, so the same instance is registered in afterViews and
	 * unregistered in onDestroy.
	 */
	private final FundTradingBroadcastReceiver receiver = new FundTradingBroadcastReceiver();

	/**
	 * Cancels any service that exists so late replies aren't delivered after teardown, then
	 * unregisters the trading receiver.
	 */
	@Override
	protected void onDestroy() {
		if (holdservice != null) {
			holdservice.cancel();
		}
		if (applyRecordsService != null) {
			applyRecordsService.cancel();
		}
		if (availableFundService != null) {
			availableFundService.cancel();
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}

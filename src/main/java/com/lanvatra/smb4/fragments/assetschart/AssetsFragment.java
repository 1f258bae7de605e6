/*
 * Shows the user's asset summary, a cash-fund card and a list of other fund holdings, with
 * swipe-to-refresh and navigation from each row. The summary comes in as a fragment argument or
 * through refreshHistoryData. The cash card and the holdings list come either from the
 * realFundGather argument or from two async AssetsApi requests started by getCashAndRealFund or
 * refreshHistoryData. The bitmask in status records whether each of those two loads has succeeded
 * or failed, and refreshHoldDetail redraws the card and the list only once both have finished.
 * Broadcasts from the fund trading module mark the data stale and call getAllHolds, which shows
 * the loading state and notifies the registered onRefreshListener.
 */
package com.lanvatra.smb4.fragments.assetschart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundRealFundGatherBean;
import com.lanvatra.smb4.activity.SearchPurchasableFundActivity_;
import com.lanvatra.smb4.activity.archive.FundBoundsActivity_;
import com.lanvatra.smb4.activity.assets.AssetsPieActivity_;
import com.lanvatra.smb4.activity.cash.CashAssetsActivity_;
import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.activity.myfund.MoneyFundActivity_;
import com.lanvatra.smb4.activity.myfund.MyFundGatherHistory_;
import com.lanvatra.smb4.activity.myfund.P2PAssetActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.components.trading.FundTradingActivity;
import com.lanvatra.smb4.components.trading.FundTradingData;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.CashRealHold;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather.SubInfo;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealHoldStat;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.lanvatra.smb4.widget.ToastUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.widget.MenuScrollView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_assets)
public class AssetsFragment extends BaseFragment implements OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(AssetsFragment.class);

	/**
	 * Labels for the display-type context menu; onCreateContextMenu adds entries 0 to 5 as item
	 * ids 1 to 6, and the last entry is not added there.
	 */
	public static final String[] INCOME_NAME = new String[] {
			"日收益", //0
			"日收益率/七日年化", //1
			"持仓收益", //2
			"持仓收益率", //3
			"单位净值/万份收益", //4
			"可用份额", //5
			"取消", //6
			};
	/**
	 * Rate captions shown in income_rate_t; passing null instead to refreshRealHoldView hides the
	 * rate row, which is how total income is shown.
	 */
	private static final String TODAY_INCOME_RATE = "日收益率";
	private static final String HOLD_INCOME_RATE = "持仓收益率";

	/**
	 * Request codes for startActivityForResult calls made on the parent fragment, so the matching
	 * results are delivered to the parent.
	 */
	protected static final int REQUESTCODE_SEARCH_AIP = 123;
	protected static final int REQUESTCODE_SEARCH_PURCHASE = 122;
	protected static final int REQUESTCODE_USER_LOGIN = 124;
	protected static final int REQUEST_CODE_RECHARGE = 12;
	protected static final int REQUEST_CODE_WITHDRAW = 14;

	/**加载活期宝资产错误*/
	private static final int STATUS_LOAD_CASH_FAILED = 16;
	/**活期宝资产*/
	private static final int STATUS_LOAD_CASH_SUCCESS = 1<<1;
	/**其它资产错误*/
	private static final int STATUS_LOAD_GATHER_FAILED = 32;
	/**其它资产*/
	private static final int STATUS_LOAD_GATHER_SUCCESS = 1<<2;

	/**
	 * Created in onCreate from the request library singleton; every asset request goes through it,
	 * so it must exist before getCashAndRealFund or refreshHistoryData run.
	 */
	private AssetsApi api;

	/**资产汇总(日收益、持仓收益、总资产)*/
	@FragmentArg
	protected RealHoldStat realHoldStat;
	/**其它资产*/
	@FragmentArg
	protected ArrayList<RealFundGather> realFundGather;
	/**
	 * Cash-fund card model, built either by merging the cash items of realFundGather in
	 * getCashRealHoldWrap or from the getCashRealHold response; refreshCashRealFundView draws
	 * nothing while it is null.
	 */
	private CashRealHoldWrap cashRealHoldWrap;
	/**
	 * Kept so that getCashRealHold can cancel the previous cash request before it issues the next
	 * one.
	 */
	private Request cashRequest;
	/**
	 * Decides what a swipe refresh reloads: true runs the full refresh through getAllHolds, false
	 * reloads only the cash card and the holdings list. It is unboxed in the refresh callback, so
	 * it must be supplied.
	 */
	@FragmentArg("isRefreshAll")
	protected Boolean isRefreshAll;

	@ViewById(R.id.id_swipe_ly)
	protected SwipeRefreshLayout mSwipeLy;

	/**持仓日总收益*/
	@ViewById
	protected TextView tv_income;
	/**总资产*/
	@ViewById
	protected TextView tv_holdCityValue;
	/**资产饼图*/
	@ViewById
	protected ImageView asset_pie;
	@ViewById(R.id.mScrollView)
	protected ScrollView mScrollView;
	/**显示哪个收益*/
	@ViewById(R.id.btn_switch_title)
	protected ImageView btn_switch_income;

	@ViewById(R.id.indicator)
	protected View indicator;

	/**收益率layout*/
	@ViewById
	LinearLayout income_rate_layout;
	/**收益率文字*/
	@ViewById
	TextView income_rate_t;
	/**收益率值*/
	@ViewById
	TextView income_rate_v;
	/**日收益*/
	@ViewById
	RadioButton today_income;
	/**持仓收益*/
	@ViewById
	RadioButton hold_income;
	/**总收益*/
	@ViewById
	RadioButton total_income;

	/**加载组合基金仓位图标*/
	@ViewById(R.id.layout_hold_progress)
	protected LinearLayout layout_hold_progress;
	/**点击加载其它资产按钮*/
	@ViewById(R.id.layout_hold_error)
	protected View layout_hold_error;
	/**点击加载总资产等大按钮*/
	@ViewById(R.id.layout_total_error)
	protected View layout_total_error;
	/**加载总资产图标*/
	@ViewById(R.id.progress_loading_total)
	protected ProgressWheel progress_loading_total;

	/**子视图（基金列表、活期宝详情）组合*/
	@ViewById(R.id.ll_container)
	protected LinearLayout ll_container;
	/**日收益布局*/
	@ViewById(R.id.layout_day_all_yield)
	protected View layout_day_all_yield;
	
	/**活期宝单独布局*/
	@ViewById(R.id.ll_cash_fund_laytout)
	protected LinearLayout ll_cash_fund;

	@ViewById(R.id.layout_menu)
	protected MenuScrollView menu;

	/**点击查看更多*/
	@ViewById(R.id.ll_load_more)
	protected LinearLayout ll_loadMore;

	// 以下控件只在活期宝中出现
	/**活期宝名称*/
	@ViewById(R.id.tv_fund_name)
	protected TextView tv_fund_name;
	/**收益名称*/
	@ViewById(R.id.tv_income_label)
	protected TextView tv_income_label;
	/**资产市值单位*/
	@ViewById(R.id.tv_cityValue_unit)
	protected TextView tv_cityValue_unit;
	/**资产收益单位*/
	@ViewById(R.id.tv_income_unit)
	protected TextView tv_income_unit;
	/**是否有分红送送提示*/
	@ViewById(R.id.tv_has_bonus)
	protected TextView tv_has_bonus;
	/**是否有未确认提示*/
	@ViewById(R.id.tv_has_unconfirm)
	protected TextView tv_has_unconfirm;
	/**持仓日收益*/
	@ViewById(R.id.tv_todayHoldIncome)
	protected TextView tv_todayHoldIncome;
	/**持仓市值*/
	@ViewById(R.id.tv_todayHoldCity)
	protected TextView tv_todayHoldCity;
	/**详情展示布局*/
	@ViewById(R.id.layout_assest_detail)
	protected RelativeLayout layoutDetails;

	/**
	 * Cap on the rows drawn by refreshFundGatherView; at Integer.MAX_VALUE every holding is drawn
	 * and the load-more row stays hidden.
	 */
	private int MAX_FUNDGATHER = Integer.MAX_VALUE;

	/**
	 * Receives fund trading broadcasts; it is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private FundTradingBroadcastReceiver mReceiver;
	/**组合（基金）持仓信息列表*/
	private final List<RealFundGatherWrap> realFundGatherWraps = new ArrayList<RealFundGatherWrap>();
	/**
	 * Summary wrapper read by the income switches; checkIncomeType ignores changes while it is
	 * null, and setRealHoldSuccess makes layout_day_all_yield clickable only after setting it.
	 */
	private RealHoldWrap realHoldWrap;
	/**
	 * Gate for getAllHolds: a full refresh runs only while it is true and getAllHolds clears it,
	 * so each true setting yields one refresh. Broadcasts, the swipe and the reload button set it
	 * first.
	 */
	private final AtomicBoolean isNeedRefreshData = new AtomicBoolean(true);
	/**
	 * Gate for getCashAndRealFund, cleared with getAndSet in the same step that starts the
	 * requests; initAfterViews clears it when the holdings came in as an argument.
	 */
	private final AtomicBoolean isNeedRefreshCashAndRealFund = new AtomicBoolean(true);

	/**
	 * Date string sent with both asset requests; it keeps this initial value until a summary's
	 * DealDate replaces it in initAfterViews or refreshHistoryData.
	 */
	private String incomeDate = "0001-01-01";
	/**
	 * DealDate of the loaded summary as an eight-digit yyyyMMdd int, set in setRealHoldSuccess;
	 * refreshHistoryData shows the pie only when the history date equals it.
	 */
	private int newRecordDate;//最新数据的日期，决定资产饼图显示
	/**
	 * Passed to the detail screen as isShowRecord or isShowRepay: sub-info row clicks set it to
	 * true before navigating, and a click on a main item row sets it to false.
	 */
	private boolean isShowRecord = false;

	/**是否激活*/
	private AtomicBoolean isActivate = new AtomicBoolean(false);
	
	/**
	 * Stores the activation flag atomically; the previous value returned by getAndSet is
	 * discarded.
	 */
	public void SetActivate(boolean value){
		isActivate.getAndSet(value);
	}
	/**
	 * Bitmask of load results: cash success 2, fund list success 4, cash failure 16, fund list
	 * failure 32. Each flag has its own bit, so success and failure of the two loads are tracked
	 * independently. setStatus ORs a bit in, clearStatus masks it out and checkStatus tests it.
	 */
	private int status;
	/**
	 * Callback that showRealHoldLoading fires each time a full refresh starts, so the owner learns
	 * that the summary area has been reset.
	 */
	public interface onRefreshListener{
		void onRefreshing();
	}
	private onRefreshListener onRefreshListener;
	
	/**
	 * The API and the receiver are set up here, before any view exists, so broadcasts can trigger
	 * getAllHolds from creation until onDestroy. Every trade event handled below reacts the same
	 * way: mark the data stale, then run getAllHolds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Legolas legolas = Legolas.getInstance();
		api = legolas.getApi(AssetsApi.class);
		mReceiver = new FundTradingBroadcastReceiver();
		mReceiver.setFundTradingListener(new FundTradingBroadCastProxy(){
			@Override
			public void onRedeemFundSuccess(
					SeltadexSdkRedeemFundEventArgs evtInfo) {
				// The flag must be set first, because getAllHolds does nothing while it is false.
				isNeedRefreshData.set(true);
				getAllHolds();
			}
			
			@Override
			public void onOpenAccountSuccessed(
					SeltadexSdkAuthorizedEventArgs evtInfo) {
				isNeedRefreshData.set(true);
				getAllHolds();
			}
			
			@Override
			public void onCancelOrderSuccess(
					SeltadexSdkCancelOrderEventArgs evtInfo) {
				isNeedRefreshData.set(true);
				getAllHolds();
			}
			
			@Override
			public void onBuyFundSuccessed(
					SeltadexSdkBuyFundEventArgs evtInfo) {
				isNeedRefreshData.set(true);
				getAllHolds();
			}
			
			@Override
			public void onTransformFundSuccess(
					SeltadexSdkEventArgs evtInfo) {
				isNeedRefreshData.set(true);
				getAllHolds();
			}
			
			@Override
			public void onRegularInvestSuccess(
					SeltadexSdkEventArgs evtInfo) {
				isNeedRefreshData.set(true);
				getAllHolds();
			}
			
			@Override
			public void onModifyRegularInvestSuccess(
					SeltadexSdkEventArgs evtInfo) {
				isNeedRefreshData.set(true);
				getAllHolds();
			}
		});
		// onCreate runs after the fragment is attached, so getActivity() is available here; a
		// failure to register is only logged.
		registerBoradcastReceiver();
	}

	/**
	 * Runs once the views are injected. The summary and holdings arguments, if present, are
	 * rendered at once without any network request.
	 */
	@AfterViews
	protected void initAfterViews() {
		mSwipeLy.setColorSchemeResources(R.color.main_red);
		mSwipeLy.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// isRefreshAll is a Boolean, so it is unboxed here and a missing argument fails at
				// this point.
				if (isRefreshAll) {
					isNeedRefreshData.set(true);		
					getAllHolds();
				} else {
					isNeedRefreshCashAndRealFund.set(true);
					getCashAndRealFund();
				}
			}
		});
		ll_loadMore.setVisibility(View.GONE);
		tv_has_bonus.setVisibility(View.GONE);
		tv_has_unconfirm.setVisibility(View.GONE);

		// 注册长按菜单
		this.registerForContextMenu(btn_switch_income);
		// menu is the MenuScrollView field, not a context menu; it is told to show four entries.
		menu.setShowMenuCount(4);

		// DealDate becomes incomeDate before any request is made, so the later cash and holdings
		// requests ask for the same day as the summary.
		if (realHoldStat != null) {
			incomeDate = DateHelper.getInstance().getStringDate(realHoldStat.DealDate, "yyyy-MM-dd");
			setRealHoldSuccess(realHoldStat);
		}
		// 如果传入组合基金列表，则不再请求网络
		if (realFundGather != null) {
			// Cleared before rendering so that the check below draws the detail from the argument
			// instead of waiting for requests.
			isNeedRefreshCashAndRealFund.set(false);

			// 把列表中的活期宝汇总成活期宝信息，其余加载到列表中
			getCashRealHoldWrap(realFundGather);
			setRealFundGatherSuccess(realFundGather);
		}

		// 无需重新请求时，直接刷新详情界面，不再请求网络
		if (!isNeedRefreshCashAndRealFund.get()) {
			// Both success bits are already set by setRealFundGatherSuccess, so this hides the
			// list spinner and redraws the detail once more.
			hideLoadingFundGatherView();
			refreshHoldDetail();
		}

		// Only logs focus changes.
		getView().setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view,boolean hasFocus){
				logger.debug("onFocusChanged: {}", hasFocus);
			}
		});
	}

	/**
	 * Starts the cash and holdings requests when the refresh flag was set or the last holdings
	 * load failed. getAndSet clears the flag and the requests clear the failure bit, so two quick
	 * calls start only one pair.
	 */
	public void getCashAndRealFund() {
		if (isNeedRefreshCashAndRealFund.getAndSet(false) || checkStatus(STATUS_LOAD_GATHER_FAILED)) {
			getCashRealHold();
			getRealFundGatherNoCash();
		}
	}

	/**
	 * Runs on a background thread but only hops back to the UI thread. showRealHoldLoading switches the
	 * views to their loading state and notifies onRefreshListener. Exceptions there are swallowed.
	 */
	@Background
	protected void getRealHold() {
		showRealHoldLoading();
	}

	/**
	 * Touches views, so it runs on the UI thread; all three areas are put into their loading state
	 * before the listener is told.
	 */
	@UiThread
	protected void showRealHoldLoading() {
		try{
			showLoadingCashHoldView();
			showLoadingFundGatherView();
			showLoadingRealHoldView();
			if (onRefreshListener!=null){
				onRefreshListener.onRefreshing();
			}
		}catch(Exception ex){}
	}

	/**
	 * Renders a loaded summary: it stops the swipe spinner, records the date as newRecordDate,
	 * shows the pie and draws today's income with its rate. The summary area becomes clickable
	 * only at the end, after realHoldWrap exists, because clickInComeLayout reads it.
	 */
	private void setRealHoldSuccess(RealHoldStat hold) {
		hideLoadingRealHoldView();
		completeRefresh();
		// A DealDate formatted as yyyyMMdd gives an eight-digit string that parses to an int;
		// refreshHistoryData compares its own date in the same format against this value.
		newRecordDate=Integer.parseInt(DateHelper.getInstance().getStringDate(hold.DealDate, "yyyyMMdd"));
		asset_pie.setVisibility(View.VISIBLE);
		realHoldWrap = new RealHoldWrap(hold);
		refreshRealHoldView(TODAY_INCOME_RATE, realHoldWrap.getRealHold().TodayIncomeRate, realHoldWrap.getRealHold().TodayIncome.floatValue());
		layout_day_all_yield.setClickable(true);
	}

	/**
	 * Takes a holdings list that still contains cash items. It sets both success bits, because the
	 * cash card is derived from this same list, then rebuilds realFundGatherWraps from the
	 * non-cash items and redraws. A list that holds only cash items leaves layoutDetails visible
	 * with an empty list.
	 */
	public void setRealFundGatherSuccess(List<RealFundGather> realFundGather) {
		setStatus(STATUS_LOAD_GATHER_SUCCESS);
		setStatus(STATUS_LOAD_CASH_SUCCESS);
		hideLoadingFundGatherView();
		if (realFundGather != null && realFundGather.size() > 0) {
			realFundGatherWraps.clear();
			for (int i = 0; i < realFundGather.size(); i++) {
				if(!realFundGather.get(i).IsCash){
					// realHoldStat must be set here, since its DealDate goes into every wrapper.
					realFundGatherWraps.add(new RealFundGatherWrap(getActivity(), realFundGather.get(i),realHoldStat.DealDate));
				}
			}
			if(!layoutDetails.isShown()){
				// 显示收益详情布局
					layoutDetails.setVisibility(View.VISIBLE);
			}
		} else {
			realFundGatherWraps.clear();
			if(layoutDetails.isShown()){
				// 隐藏收益详情布局
				layoutDetails.setVisibility(View.GONE);
			}
		}
		refreshHoldDetail();
	}

	/**
	 * Merges every IsCash item into one CashRealHold: amounts, shares and incomes are summed, the
	 * bonus, unconfirmed and split flags are ORed, and the net value and its percent become
	 * averages weighted by market value. Example: items worth 100 at percent 2.0 and 300 at
	 * percent 4.0 give (100*2.0 + 300*4.0) / 400 = 3.5.
	 */
	private void getCashRealHoldWrap(List<RealFundGather> realFundGather){
		try{
			CashRealHold cashRealHold=new CashRealHold();
			cashRealHold.todayIncome=0d;
			cashRealHold.holdCityValue=0d;
			cashRealHold.holdIncome=0d;
			cashRealHold.totalIncome=0d;
			cashRealHold.holdShare=0d;
			cashRealHold.netValuePercent=0d;
			cashRealHold.netValue=0d;
			// Weighted sums are kept outside cashRealHold until the final division by the summed
			// market value.
			double netValuePercent=0d,netValue=0d;
			int total=0;
			for(RealFundGather item:realFundGather){
				if(item.IsCash){
					++total;
					cashRealHold.todayIncome+=item.todayHoldIncome;
					cashRealHold.holdCityValue+=item.todayHoldCityValue;
					cashRealHold.holdIncome+=item.holdTotalIncome;
					cashRealHold.totalIncome+=item.totalIncome;
					cashRealHold.holdShare+=item.totalShare;
					netValuePercent+=item.netValuePercent*item.todayHoldCityValue;
					netValue += item.netValue*item.todayHoldCityValue;
					if(item.ifHasBonus){
						cashRealHold.ifHasBonus=true;
					}
					if(item.ifHasUnConfirm){
						cashRealHold.ifHasUnConfirm=true;
					}

					if(item.ifSharesSplit){
						cashRealHold.ifHadBonusOrSplit=true;
					}
				}
			}
			// With no cash items, or a total market value of zero, these double divisions give NaN
			// or infinity rather than throwing.
			cashRealHold.netValuePercent=netValuePercent/cashRealHold.holdCityValue;
			cashRealHold.netValue=netValue/cashRealHold.holdCityValue;
			// The date comes from the first item of the whole list, cash or not; an empty list
			// throws here, the catch logs the error and cashRealHoldWrap keeps its previous value.
			cashRealHold.dealDate=realFundGather.get(0).dealDate;
			cashRealHold.holdBonus=0d;
			// total counts the cash items merged into this record.
			cashRealHold.total=total;
			cashRealHoldWrap = new CashRealHoldWrap(getActivity(),cashRealHold,cashRealHold.dealDate);
		}catch(Exception ex){
			logger.error(ex.getMessage());
		}
	}
	
	/**
	 * Entry point for the owner when the summary fails to load: it stops the spinner and shows the
	 * tap-to-reload block.
	 */
	public void setRealHoldFail() {
		completeRefresh();
		showLoadRealHoldFailedView();
	}

	/**
	 * Moves to a background thread and straight back to the UI thread to show the toast; the
	 * exception itself is not inspected.
	 */
	@Background
	protected void handleError(LegolasException e) {
		showErrorUseToast();
	}

	@UiThread
	protected void showErrorUseToast() {
		ToastUtil.showInfoToast("网络错误，请重试", 0);
	}

	/**
	 * Clears both cash bits before asking, so refreshHoldDetail waits for this request. A success
	 * or an error sets one bit and calls refreshHoldDetail, which draws only once the holdings
	 * load has also finished. Responses are ignored when canContinue() returns false.
	 */
	private void getCashRealHold() {
		clearStatus(STATUS_LOAD_CASH_SUCCESS);
		clearStatus(STATUS_LOAD_CASH_FAILED);
		showLoadingCashHoldView();
		if (cashRequest != null) {
			// Cancels a previous cash request that is still running, so only the latest one is
			// tracked.
			cashRequest.cancel();
		}
		cashRequest = api.getCashRealHold(this.incomeDate, new OnResponseListener<CashRealHold>() {
			@Override
			public void onResponse(final CashRealHold responseBody) {
				if (canContinue()) {
					setStatus(STATUS_LOAD_CASH_SUCCESS);
					// The wrapper takes realHoldStat's DealDate rather than incomeDate, so
					// realHoldStat must be non-null when the response arrives.
					cashRealHoldWrap = new CashRealHoldWrap(getActivity(), responseBody, realHoldStat.DealDate);
					refreshHoldDetail();
				}
			}
		}, new OnErrorListener() {
			@Override
			public void onError(LegolasException e) {
				if (canContinue()) {
					setStatus(STATUS_LOAD_CASH_FAILED);
					refreshHoldDetail();
				}
			}
		});
	}

	/**
	 * Same flow as getCashRealHold, but for the holdings list. Every returned item is wrapped with
	 * no IsCash filter. An error clears the spinner, hides the list, shows the retry block and
	 * raises a toast. This request is not stored, so an earlier one is not cancelled.
	 */
	private void getRealFundGatherNoCash() {
		clearStatus(STATUS_LOAD_GATHER_SUCCESS);
		clearStatus(STATUS_LOAD_GATHER_FAILED);
		showLoadingFundGatherView();
		api.getRealFundGatherXHH(1,this.incomeDate, new OnResponseListener<List<RealFundGather>>() {
			@Override
			public void onResponse(final List<RealFundGather> responseBody) {
				if (canContinue()) {
					setStatus(STATUS_LOAD_GATHER_SUCCESS);
					hideLoadingFundGatherView();
					if (responseBody != null && responseBody.size() > 0) {
						realFundGatherWraps.clear();
						for (int i = 0; i < responseBody.size(); i++) {
							realFundGatherWraps.add(new RealFundGatherWrap(getActivity(), responseBody.get(i),realHoldStat.DealDate));
						}
						if(!layoutDetails.isShown()){
							// 显示收益详情布局
							layoutDetails.setVisibility(View.VISIBLE);
						}
					} else {
						realFundGatherWraps.clear();
						if(layoutDetails.isShown()){
							// 隐藏收益详情布局
							layoutDetails.setVisibility(View.GONE);
						}
					}
					refreshHoldDetail();
				}
			}
		}, new OnErrorListener() {
			@Override
			public void onError(LegolasException e) {
				if (canContinue()) {
					// The failure bit has to be set before showLoadGatherFailedView runs, because
					// that method checks it; in the other order the spinner would stay and the
					// retry block would stay hidden.
					setStatus(STATUS_LOAD_GATHER_FAILED);
					completeRefresh();
					ll_container.setVisibility(View.GONE);
					showLoadGatherFailedView();
					handleError(e);
				}
			}
		});
	}

	/**
	 * 以动画方式显示数值
	 * @param height 最终显示的数值
	 * @param view  显示数值的控件
	 */
	private void animatorValue(float height, final TextView view) {

		// Each frame is formatted with amountFormat, so the text counts from 0 to the target over
		// 500 ms after a 200 ms delay; a negative target counts down from 0.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, height);//从零变到指定值
		animator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				String str = NumberHelper.amountFormat.format((Float)animation.getAnimatedValue());
				view.setText(str);
				view.invalidate();
			}
		});
		animator.setDuration(500);
		animator.setStartDelay(200);
		animator.start();
	}

	/**
	 * Gate for drawing the cash card and the holdings list: each load must have set either its
	 * success bit or its failure bit. Example: status 2|32 = 34 passes, while status 2 alone waits
	 * for the holdings response.
	 */
	protected void refreshHoldDetail() {
		boolean loadCashFinish = checkStatus(STATUS_LOAD_CASH_SUCCESS) || checkStatus(STATUS_LOAD_CASH_FAILED);
		boolean loadGatherFinish = checkStatus(STATUS_LOAD_GATHER_SUCCESS) || checkStatus(STATUS_LOAD_GATHER_FAILED);
		if (loadCashFinish && loadGatherFinish) {
			completeRefresh();
			refreshCashRealFundView();
			refreshFundGatherView();
		}
	}

	protected void completeRefresh() {
		mSwipeLy.setRefreshing(false);
	}

	/**
	 * A null rate_title hides the rate row. The background colour follows the sign of
	 * income_valuse: red above zero, green below zero, a faded text colour at zero. The total
	 * asset value is redrawn on every call.
	 */
	private void refreshRealHoldView(String rate_title, Double rate_valuse, Float income_valuse) {
		if (realHoldWrap != null) {
			if (rate_title != null) {
				income_rate_layout.setVisibility(View.VISIBLE);
				income_rate_t.setText(rate_title);
				income_rate_v.setText(NumberHelper.toPercent(BigDecimal.valueOf(rate_valuse), true));
			} else {
				income_rate_layout.setVisibility(View.INVISIBLE);
			}
			if (income_valuse > 0){
				layout_day_all_yield.setBackgroundResource(R.color.main_red);
			} else if (income_valuse < 0){
				layout_day_all_yield.setBackgroundResource(R.color.main_bg_green);
			} else {
				layout_day_all_yield.setBackgroundResource(R.color.main_text_30_alpha);
			}
			this.animatorValue(income_valuse, tv_income);

			tv_holdCityValue.setText(NumberHelper.amountFormat.format(realHoldWrap.getCityValue()));
		}

	}

	/**
	 * Does nothing until cashRealHoldWrap exists. A percent unit is appended to the value and the
	 * unit label is cleared; any other unit goes into the separate grey tv_income_unit label at
	 * 14dp.
	 */
	private void refreshCashRealFundView() {
		if (cashRealHoldWrap != null) {
			ll_cash_fund.setVisibility(View.VISIBLE);

			tv_fund_name.setText(cashRealHoldWrap.getSimpleName());
			tv_income_label.setText(cashRealHoldWrap.getIncomeName());
			tv_todayHoldCity.setText(cashRealHoldWrap.getCityValue());
			// 设置收益颜色
			tv_todayHoldIncome.setTextColor(getResources().getColor(cashRealHoldWrap.getValueColor()));
			tv_cityValue_unit.setText("元");
			if (cashRealHoldWrap.hasBonus()) {
				tv_has_bonus.setVisibility(View.VISIBLE);
			} else {
				tv_has_bonus.setVisibility(View.GONE);
			}
			if (cashRealHoldWrap.hasUnConfirm()) {
				tv_has_unconfirm.setVisibility(View.VISIBLE);
			} else {
				tv_has_unconfirm.setVisibility(View.GONE);
			}
			if ("%".equals(cashRealHoldWrap.getValueUnit())) {
				tv_todayHoldIncome.setText(cashRealHoldWrap.getIncomeValue() + cashRealHoldWrap.getValueUnit());
				tv_income_unit.setText("");
			} else {
				tv_todayHoldIncome.setText(cashRealHoldWrap.getIncomeValue());
				tv_income_unit.setText(cashRealHoldWrap.getValueUnit());
				tv_income_unit.setTextColor(getResources().getColor(R.color.sub_text));
				tv_income_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}
		}
	}

	/**
	 * Rebuilds ll_container from realFundGatherWraps. It adds one list_item_assets row per
	 * holding, up to MAX_FUNDGATHER, each with sub-info rows chosen by SubInfo.Key, or an
	 * empty-data layout when there are no holdings. An exception stops the rebuild where it
	 * happens and is printed, and the rows added so far remain.
	 */
	@SuppressLint("InflateParams")
	private void refreshFundGatherView() {
		try{
			ll_container.setVisibility(View.VISIBLE);
			// Clearing first lets the context menu and load-more call this again without
			// duplicating rows.
			ll_container.removeAllViews();
	
			// 组合基金容器
			List<RealFundGatherWrap> fundGathers = realFundGatherWraps;
			if (fundGathers != null && fundGathers.size() > 0) {
				View view = null;
	
				int count = fundGathers.size();
				int k = 0;
				// k is the smaller of count and the cap. Example: 12 holdings with a cap of 10
				// draw 10 rows and show the load-more row.
				if (count > MAX_FUNDGATHER) {
					k = this.MAX_FUNDGATHER;
				} else {
					k = count;
				}
				for (int i = 0; i < k; i++) {
					final RealFundGatherWrap fundGather = fundGathers.get(i);
	
					// 基金容器
					view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_assets, ll_container, false);
	
					// These locals shadow the fragment fields of the same names, so they address
					// the inflated row, not the cash card.
					TextView tv_fund_name = (TextView) view.findViewById(R.id.tv_fund_name);
					TextView tv_todayHoldCity = (TextView) view.findViewById(R.id.tv_todayHoldCity);
					TextView tv_income_label = (TextView) view.findViewById(R.id.tv_income_label);
					TextView tv_todayHoldIncome = (TextView) view.findViewById(R.id.tv_todayHoldIncome);
					TextView tv_cityValue_unit = (TextView) view.findViewById(R.id.tv_cityValue_unit);
					TextView tv_income_unit = (TextView) view.findViewById(R.id.tv_income_unit);
					TextView tv_has_bonus = (TextView) view.findViewById(R.id.tv_has_bonus);
					TextView tv_has_unconfirm = (TextView) view.findViewById(R.id.tv_has_unconfirm);
					LinearLayout biantai = (LinearLayout) view.findViewById(R.id.biantai);
					LinearLayout subLayout = (LinearLayout) view.findViewById(R.id.shejingbing_layout);
					View item2 = view.findViewById(R.id.item2);
	
					tv_fund_name.setText(fundGather.getSimpleName());
					tv_todayHoldCity.setText(fundGather.getCityValue());
					tv_cityValue_unit.setText("元");
					tv_income_label.setText(fundGather.getIncomeName());
					tv_todayHoldIncome.setTextColor(getResources().getColor(fundGather.getValueColor()));
					// When isShowIncome is false, the income shows as -- with no unit.
					if (fundGather.isShowIncome()) {
						if ("%".equals(fundGather.getValueUnit())) {
							tv_todayHoldIncome.setText(fundGather.getIncomeValue() + "%");
							tv_income_unit.setText("");
						} else {
							tv_todayHoldIncome.setText(fundGather.getIncomeValue());
							tv_income_unit.setText(fundGather.getValueUnit());
							tv_income_unit.setTextColor(getResources().getColor(R.color.sub_text));
							tv_income_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						}
					} else {
						tv_todayHoldIncome.setText("--");
						tv_income_unit.setText("");
					}
					// One label serves both cases; when there is a bonus, the bonus text wins over
					// the share-split text.
					if (fundGather.hasBonus() || fundGather.hasSharesSplit()) {
						tv_has_bonus.setVisibility(View.VISIBLE);
						tv_has_bonus.setText(fundGather.hasBonus() ? R.string.assets_list_item_label_hasBonus
								: R.string.assets_list_item_label_hasShareSplit);
					} else {
						tv_has_bonus.setVisibility(View.GONE);
					}
					if (fundGather.hasUnConfirm()) {
						tv_has_unconfirm.setVisibility(View.VISIBLE);
					} else {
						tv_has_unconfirm.setVisibility(View.GONE);
					}
	
					// onClick reads this RealFundGather tag to choose the detail screen; views
					// without such a tag are ignored there.
					biantai.setTag(fundGather.getRealFundGather());
					biantai.setClickable(true);
					biantai.setOnClickListener(this);
	
					// 清空子信息视图
					subLayout.removeAllViews();
	
					// A row is inflated for each SubInfo, but only the keys matched below add it
					// to subLayout; for an unmatched key the row's amount is set and the row is
					// then dropped. Clickable rows set isShowRecord to true before they open the
					// detail screen.
					for (SubInfo item : fundGather.getRealFundGather().SubInfos) {
						// Inflated with a null parent because it is added to subLayout only in the
						// matching branches.
						final View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_asset_subinfo,
								null);
	
						ImageView img_action = (ImageView) convertView.findViewById(R.id.img_action);
						TextView tv_action = (TextView) convertView.findViewById(R.id.tv_action);
						TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount_of_money);
						TextView tv_something=(TextView)convertView.findViewById(R.id.tv_something);
						TextView tv_arrow=(TextView)convertView.findViewById(R.id.tv_arrow);
	
						// valueStr starts as the raw value, each branch rewrites it for display,
						// and tv_amount receives the result after the chain.
						String valueStr = item.Value;
						if (item.Key.equals("p2p_hkz")) {
							img_action.setVisibility(View.GONE);
							tv_action.setText("还款中");
							// The value is parsed as a date and formatted again with a
							// month-and-day pattern.
							valueStr = DateHelper.getInstance()
									.getStringDate(DateHelper.getInstance().getDate(valueStr), "预计M月d日到帐");
							tv_arrow.setText("查看还款计划");
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									isShowRecord=true;
									gotoFundGatherActivity(fundGather.getRealFundGather());
								}
							});
							subLayout.addView(convertView);
						} else if (item.Key.equals("p2p_mjz")) {
							img_action.setVisibility(View.GONE);
							tv_action.setText("募集中");
							valueStr = "基金成立后计算收益";
							tv_arrow.setVisibility(View.GONE);
							subLayout.addView(convertView);
						} else if (item.Key.equals("020")) {// 认购
							tv_action.setText("认购");
							valueStr = valueStr + " 元";
							img_action.setImageResource(R.drawable.ico_buy);
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									isShowRecord=true;
									gotoFundGatherActivity(fundGather.getRealFundGather());
								}
							});
							subLayout.addView(convertView);
						} else if (item.Key.equals("022")) {// 申购
							tv_action.setText("申购");
							valueStr = valueStr + " 元";
							img_action.setImageResource(R.drawable.ico_buy);
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									isShowRecord=true;
									gotoFundGatherActivity(fundGather.getRealFundGather());
								}
							});
							subLayout.addView(convertView);
						} else if (item.Key.equals("022_2")) {// 赎回转入
							tv_action.setText("赎回转入");
							valueStr = valueStr + " 元";
							img_action.setImageResource(R.drawable.ico_buy);
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									isShowRecord=true;
									gotoFundGatherActivity(fundGather.getRealFundGather());
								}
							});
							subLayout.addView(convertView);
						} else if (item.Key.startsWith("024")) {// 赎回
							tv_action.setText("赎回");
							valueStr = valueStr + " 份";
							img_action.setImageResource(R.drawable.ico_sell);
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									isShowRecord=true;
									gotoFundGatherActivity(fundGather.getRealFundGather());
								}
							});
							subLayout.addView(convertView);
						} else if (item.Key.startsWith("039")) {// 定投
							tv_action.setText("定投中");
							valueStr = valueStr + " 元";
							img_action.setImageResource(R.drawable.ico_buy);
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									isShowRecord=true;
									gotoFundGatherActivity(fundGather.getRealFundGather());
								}
							});
							subLayout.addView(convertView);
						} else if (item.Key.equals("fund_jjfh")) {
							// 基金分红
							tv_action.setText("基金分红");
							// setScale(2, 4) uses rounding mode 4, BigDecimal.ROUND_HALF_UP.
							// Example: 0.0235 per share becomes 0.235 per ten shares, which rounds
							// to 0.24.
							BigDecimal bonus=BigDecimal.valueOf(Double.valueOf(valueStr)).multiply(BigDecimal.valueOf(10)).setScale(2,4);
							valueStr = "每10份分红"+bonus.doubleValue()+" 元";
							tv_something.setVisibility(View.VISIBLE);
							tv_something.setText("说明：分红时收益计算可能会有异常波动");
							// The dividend row opens the dividend screen for this fund rather than
							// the holding detail.
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(getActivity(),FundBoundsActivity_.class);
									intent.putExtra("fundCode", fundGather.getRealFundGather().fundCode);
									intent.putExtra("fundSimpleName", fundGather.getRealFundGather().fundSimpleName);
									startActivity(intent);
								}
							});
							subLayout.addView(convertView);
						} else if (item.Key.equals("fund_jjcf")) {
							// 拆分比例为0时不显示
							if(Double.valueOf(valueStr)!=0){
								tv_action.setText("基金拆分");
								// The ratio is rounded to 8 places by NumberHelper.RoundOff and
								// prefixed with 1:.
								valueStr = "1:"+NumberHelper.RoundOff(Double.valueOf(valueStr),8);
								tv_something.setVisibility(View.VISIBLE);
								tv_something.setText("说明：折算拆分时收益计算可能会有异常波动");
								tv_arrow.setVisibility(View.GONE);
								subLayout.addView(convertView);
							}
						} else if (item.Key.equals("fund_jjzs")) {
							// 折算比例为0时不显示
							if(Double.valueOf(valueStr)!=0){
								tv_action.setText("基金折算");
								valueStr = "1:"+NumberHelper.RoundOff(Double.valueOf(valueStr),8);
								tv_something.setVisibility(View.VISIBLE);
								tv_something.setText("说明：折算拆分时收益计算可能会有异常波动");
								tv_arrow.setVisibility(View.GONE);
								subLayout.addView(convertView);
							}
						} else if (item.Key.equals("shdxjb")) {
							tv_action.setText("赎回到现金宝");
							valueStr = valueStr + " 份";
							img_action.setImageResource(R.drawable.ico_sell);
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									isShowRecord=true;
									gotoFundGatherActivity(fundGather.getRealFundGather());
								}
							});
							subLayout.addView(convertView);
						}else if(item.Key.equals("fund_mjz")){
							img_action.setVisibility(View.GONE);
							tv_action.setText("募集中");
							valueStr = "基金成立后计算收益";
							// Unlike the p2p_mjz row, this row right-aligns the amount text.
							tv_amount.setGravity(Gravity.RIGHT);
							tv_arrow.setVisibility(View.GONE);
							subLayout.addView(convertView);
						}else if(item.Key.equals("036")){
							tv_action.setText("基金转换");
							valueStr = valueStr + " 份";
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									isShowRecord=true;
									gotoFundGatherActivity(fundGather.getRealFundGather());
								}
							});
							subLayout.addView(convertView);
						}
						tv_amount.setText(valueStr);
					}
	
					// 设置容器间的间距
					LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) item2.getLayoutParams();
					// The height is in raw pixels, not dp, and the cast above requires item2's
					// parent to be a LinearLayout.
					lp.height = 10;
					item2.setLayoutParams(lp);
	
					ll_container.addView(view);
				}
				// Load-more appears only when holdings were cut off by the cap.
				if (count > MAX_FUNDGATHER) {
					ll_loadMore.setVisibility(View.VISIBLE);
				} else {
					ll_loadMore.setVisibility(View.GONE);
				}
			} else {
				// 空数据提示
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_data, ll_container, false);
				ll_container.addView(view);
			}
		}catch(Exception ex){
			System.out.println("exception caught" + ex.getMessage());
		}
	}

	/**
	 * Resets the summary for a full refresh: it shows -- and cannot be clicked until
	 * setRealHoldSuccess runs. If today_income was not already checked, checking it fires
	 * checkIncomeType, which redraws from the old realHoldWrap if there is one.
	 */
	private void showLoadingRealHoldView() {
		progress_loading_total.setVisibility(View.GONE);
		layout_total_error.setVisibility(View.GONE);
		today_income.setChecked(true);
		tv_income.setText("--");
		tv_holdCityValue.setText("--");
		layout_day_all_yield.setClickable(false);
	}

	/**
	 * Resets the fragment's own cash card fields, not the list rows.
	 */
	private void showLoadingCashHoldView() {
		tv_todayHoldIncome.setText("--");
		tv_todayHoldCity.setText("--");
		// 加载时使用默认文字颜色
		tv_todayHoldIncome.setTextColor(getResources().getColor(R.color.main_text));
	}

	/**
	 * Clears the list and shows its spinner; hideLoadingFundGatherView removes the spinner only
	 * after a holdings success or failure bit has been set.
	 */
	private void showLoadingFundGatherView() {
		ll_container.removeAllViews();
		layout_hold_progress.setVisibility(View.VISIBLE);
		layout_hold_error.setVisibility(View.GONE);
	}

	private void hideLoadingRealHoldView() {
		progress_loading_total.setVisibility(View.GONE);
	}

	private void hideLoadingFundGatherView() {
		boolean loadGatherFinish = checkStatus(STATUS_LOAD_GATHER_SUCCESS) || checkStatus(STATUS_LOAD_GATHER_FAILED);
		if (loadGatherFinish) {
			layout_hold_progress.setVisibility(View.GONE);
		}
	}

	private void showLoadRealHoldFailedView() {
		progress_loading_total.setVisibility(View.GONE);
		layout_total_error.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the retry block only when the holdings failure bit is set.
	 */
	private void showLoadGatherFailedView() {
		if (checkStatus(STATUS_LOAD_GATHER_FAILED)) {
			layout_hold_progress.setVisibility(View.GONE);
			layout_hold_error.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Item ids 1 to 6 carry INCOME_NAME entries 0 to 5; onContextItemSelected maps those ids to
	 * display types.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("请选择数据显示类型");

		menu.add(0, 1, 1, INCOME_NAME[0]);
		menu.add(0, 2, 2, INCOME_NAME[1]);
		menu.add(0, 3, 3, INCOME_NAME[2]);
		menu.add(0, 4, 4, INCOME_NAME[3]);
		menu.add(0, 5, 5, INCOME_NAME[4]);
		menu.add(0, 6, 6, INCOME_NAME[5]);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// A context item selection goes to each fragment in turn until one returns true; only the
		// visible page handles it, and the others return false so the event reaches the right
		// page.
		if (this.getUserVisibleHint()) {
			int type = -1;
			switch (item.getItemId()) {
				case 1:
					type = 1;
					break;
				case 2:
					type = 2;
					break;
				case 3:
					type = 3;
					break;
				case 4:
					type = 4;
					break;
				// Ids 5 and 6 swap: the unit-value entry maps to type 6 and the available-shares
				// entry to type 5. Any other id leaves type at -1 and changes nothing.
				case 5:
					type = 6;
					break;
				case 6:
					type = 5;
					break;
				case 7:
					type = -1;
					break;
			}

			// The same type is applied to the cash card and to every holding before both are
			// redrawn.
			if (type != -1) {
				if (cashRealHoldWrap != null) {
					cashRealHoldWrap.switchDisplayType(type);
					refreshCashRealFundView();
				}
				if (realFundGatherWraps != null) {
					for (int i = 0; i < realFundGatherWraps.size(); i++) {
						realFundGatherWraps.get(i).switchDisplayType(type);
					}
					refreshFundGatherView();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Handles clicks on main item rows; a view without a RealFundGather tag is ignored.
	 * isShowRecord is cleared, so the detail screen opens with the flag false.
	 */
	@Override
	public void onClick(View v) {
		Object object = v.getTag();
		if (object == null || !(object instanceof RealFundGather)) {
			return;
		}

		RealFundGather realHold = (RealFundGather) object;
		isShowRecord=false;
		gotoFundGatherActivity(realHold);
	}

	/**
	 * Routes by fundType: 1 and 2 open the money fund screen, 10 opens the P2P asset screen with
	 * the flag under isShowRepay, and any other type opens the holding history. Each receives a
	 * bean with only the code, trade code and name set.
	 */
	private void gotoFundGatherActivity(RealFundGather fund) {
		MyFundRealFundGatherBean fundBean = new MyFundRealFundGatherBean();
		fundBean.setFundCode(fund.fundCode);
        fundBean.setTradeFundCode(fund.tradeFundCode);
		fundBean.setFundSimpleName(fund.fundSimpleName);

		if (fund.fundType == 1 || fund.fundType == 2) {
			Intent intent = new Intent(getActivity(), MoneyFundActivity_.class);
			intent.putExtra("realFundGather", fundBean);
			intent.putExtra("isShowRecord", isShowRecord);
			startActivity(intent);
		}else if(fund.fundType==10){
			Intent intent = new Intent(getActivity(), P2PAssetActivity_.class);
			intent.putExtra("realFundGather", fundBean);
			intent.putExtra("isShowRepay", isShowRecord);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MyFundGatherHistory_.class);
			intent.putExtra("realFundGather", fundBean);
			intent.putExtra("isShowRecord", isShowRecord);
			startActivity(intent);
		}
	}

	private void gotoCashFundActivity(){
		Intent intent=new Intent(getActivity(),CashAssetsActivity_.class);
		startActivity(intent);
	}
	
	private void gotoTradeActivity(FundTradingData.Module mode){
			Intent intent = new Intent(getActivity(), FundTradingActivity.class);
			intent.putExtra("FundTradingModule", mode);
			startActivity(intent);
	}


	/**
	 * Sets the cap to Integer.MAX_VALUE so the redraw includes every holding and hides the
	 * load-more row.
	 */
	@Click(R.id.ll_load_more)
	protected void clickLoadMore() {
		MAX_FUNDGATHER = Integer.MAX_VALUE;
		refreshFundGatherView();
	}

	/**
	 * Opens the cash screen only once the cash success bit is set; setRealFundGatherSuccess also
	 * sets that bit when the list came as an argument.
	 */
	@Click(R.id.ll_cash_fund_laytout)
	protected void clickCash(){
		if (!checkStatus(STATUS_LOAD_CASH_SUCCESS)) {
			return;
		}
		
		gotoCashFundActivity();
	}

	@Click(R.id.btn_redeem)
	protected void clickRedeem() {
		gotoTradeActivity(FundTradingData.Module.Redeem);
	}

	/**
	 * 切换收益类型时刷新收益显示
	 */
	@CheckedChange({ R.id.today_income, R.id.hold_income, R.id.total_income })
	void checkIncomeType(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts. Total income passes a null title, so the rate row is
		// hidden.
		if (isChecked && realHoldWrap != null) {
			String title = null;
			Double rate = null;
			Float value = 0F;
			if (buttonView.getId() == R.id.today_income) {
				title = TODAY_INCOME_RATE;
				rate = realHoldWrap.getRealHold().TodayIncomeRate;
				value = realHoldWrap.getRealHold().TodayIncome.floatValue();
			} else if (buttonView.getId() == R.id.hold_income) {
				title = HOLD_INCOME_RATE;
				rate = realHoldWrap.getRealHold().HoldIncomeRate;
				value = realHoldWrap.getRealHold().HoldIncome.floatValue();
			} else if (buttonView.getId() == R.id.total_income) {
				value = realHoldWrap.getRealHold().TotalIncome.floatValue();
			}
			refreshRealHoldView(title, rate, value);
		}
	}

	/**
	 * 点击收益布局，切换收益类型
	 */
	@Click(R.id.layout_day_all_yield)
	void clickInComeLayout() {
		// Cycles through today, hold and total, then back to today, and relies on realHoldWrap
		// being set. Calling setChecked also fires checkIncomeType, which renders the same values
		// once before the call at the end.
		String title = null;
		Double rate = null;
		Float value = 0F;
		if (today_income.isChecked()) {
			hold_income.setChecked(true);
			title = HOLD_INCOME_RATE;
			rate = realHoldWrap.getRealHold().HoldIncomeRate;
			value = realHoldWrap.getRealHold().HoldIncome.floatValue();
		} else if (hold_income.isChecked()) {
			total_income.setChecked(true);
			value = realHoldWrap.getRealHold().TotalIncome.floatValue();
		} else {
			today_income.setChecked(true);
			title = TODAY_INCOME_RATE;
			rate = realHoldWrap.getRealHold().TodayIncomeRate;
			value = realHoldWrap.getRealHold().TodayIncome.floatValue();
		}
		refreshRealHoldView(title, rate, value);
	}

	/**
	 * 资产饼图
	 */
	@Click(R.id.asset_pie)
	void clickAssetPie() {
		startActivity(new Intent(getActivity(), AssetsPieActivity_.class));
	}

	@Click(R.id.btn_purchase)
	protected void clicPurchase() {
		Intent intent = new Intent(getActivity(), SearchPurchasableFundActivity_.class);
		intent.putExtra("queryMode", "p|s");
		// Started through the parent fragment, so the result with REQUESTCODE_SEARCH_PURCHASE goes
		// to the parent; this requires the fragment to be nested.
		getParentFragment().startActivityForResult(intent, REQUESTCODE_SEARCH_PURCHASE);
	}

	@Click({ R.id.ll_switch_title, R.id.btn_switch_title })
	protected void clickSwitchIncome() {
		// A short tap opens the same context menu that is registered for a long press on
		// btn_switch_income.
		btn_switch_income.showContextMenu();
	}

	@Click(R.id.btn_conversion)
	protected void clickConversion() {
		gotoTradeActivity(FundTradingData.Module.Transform);
	}

	@Click(R.id.btn_autoinvest)
	protected void clickAutoInvest() {
		gotoTradeActivity(FundTradingData.Module.AutoInvestPlanQuery);
	}

	/**
	 * Scrolls up, forces a full refresh and shows the swipe spinner directly, because
	 * setRefreshing does not call the onRefresh listener.
	 */
	@Click(R.id.b_reload_realhold)
	protected void reloadRealHold() {
		mScrollView.fullScroll(ScrollView.FOCUS_UP);
		isNeedRefreshData.set(true);		
		getAllHolds();
		mSwipeLy.setRefreshing(true);
	}

	@Click(R.id.b_reload_fundgather)
	protected void reloadFundGather() {
		// Retries only after a holdings failure; getCashAndRealFund's own failure check then lets
		// the requests run even though the refresh flag is cleared.
		if (checkStatus(STATUS_LOAD_GATHER_FAILED)) {
			mScrollView.fullScroll(ScrollView.FOCUS_UP);
			getCashAndRealFund();
		}
	}

	@Click(R.id.layout_total_error)
	protected void reloadRealHold1() {
		reloadRealHold();
	}

	@Click(R.id.layout_hold_error)
	protected void reloadFundGather1() {
		reloadFundGather();
	}

	@Click(R.id.btn_cash_recharge)
	protected void recharge() {
		Intent intent = new Intent(getActivity(), CashListActivityV48_.class);
		getParentFragment().startActivityForResult(intent, REQUEST_CODE_RECHARGE);
	}

	@Click(R.id.btn_cash_withdraw)
	protected void withdraw() {
		Intent intent = new Intent(getActivity(), CashListActivityV48_.class);
		// Opens the same screen as recharge, with holdCashFund set to true and a different request
		// code.
		intent.putExtra("holdCashFund",true);
		getParentFragment().startActivityForResult(intent, REQUEST_CODE_WITHDRAW);
	}

	private void clearStatus(int newStatus) {
		// Example: status 6 with bit 2 cleared gives 6 & ~2 = 4.
		status = (status & (~newStatus));
	}

	private void setStatus(int newStatus) {
		status |= newStatus;
	}

	private boolean checkStatus(int newStatus) {
		// True when any bit of the given mask is set in status.
		return (status & newStatus) == 0 ? false : true;
	}

	/**
	 * Runs at most once per true setting of isNeedRefreshData. getRealHold only switches the views
	 * to loading and notifies onRefreshListener; the summary itself is not requested here.
	 */
	protected void getAllHolds() {
		if (isNeedRefreshData.get()) {
			getRealHold();
			isNeedRefreshData.set(false);
		}
	}

	/**
	 * Shows a past day's summary. Today's income is selected, and incomeDate moves to that day so
	 * both follow-up requests load the same date. realHoldStat is not replaced, so wrappers built
	 * from the responses still take its DealDate.
	 */
	public void refreshHistoryData(RealHoldStat assetHistory) {
		today_income.setChecked(true);
		realHoldWrap = new RealHoldWrap(assetHistory);
		this.incomeDate = DateHelper.getInstance().getStringDate(assetHistory.DealDate, "yyyy-MM-dd");
		refreshRealHoldView(TODAY_INCOME_RATE, assetHistory.TodayIncomeRate, realHoldWrap.getRealHold().TodayIncome.floatValue());
		// The pie stays visible only when the history day, as a yyyyMMdd int, equals newRecordDate
		// from the latest summary.
		if(newRecordDate==Integer.parseInt(DateHelper.getInstance().getStringDate(assetHistory.DealDate, "yyyyMMdd"))){
			asset_pie.setVisibility(View.VISIBLE);
        }else{
        	asset_pie.setVisibility(View.GONE);
        }
		getCashRealHold();
		getRealFundGatherNoCash();
	}

	/**
	 * 监听来自基金交易模块的广播
	 */
	protected void registerBoradcastReceiver() {
		try {
			IntentFilter intentFileter = new IntentFilter();
			// The receiver hears only this action.
			intentFileter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
			getActivity().registerReceiver(mReceiver, intentFileter);
		} catch (Exception e) {
			logger.warn("registerBoradcastReceiver error.", e);
		}
	}

	/**
	 * 注销来自基金交易模块的广播监听
	 */
	protected void unregisterBoradcastReceiver() {
		try {
			if (mReceiver != null) {
				// Unregistering a receiver that was never registered throws, and the catch only
				// logs it.
				getActivity().unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {
			logger.warn("unregisterBoradcastReceiver error.", e);
		}
	}

	/**
	 * After the normal detach, reflection nulls the support Fragment's private
	 * mChildFragmentManager, so the fragment holds no child manager once detached. A missing or
	 * inaccessible field turns into a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes the receiver registered in onCreate, so trade broadcasts stop triggering
		// refreshes.
		unregisterBoradcastReceiver();
	}
	
	public onRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}
	
	/**
	 * Stored for showRealHoldLoading; null turns the notification off.
	 */
	public void setOnRefreshListener(onRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}
}

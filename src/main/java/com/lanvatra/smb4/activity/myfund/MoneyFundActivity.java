/*
 * Shows one money-fund holding: a header of amounts, a history table, and a paged list of trade
 * requests, with buttons that start trades. Four requests start together: the holding summary, the
 * history, the first records page and the fund's trade availability. The history and the first
 * records page each count the latch down, and a background task hides the loading view once both
 * have arrived. Two copies of the tab bar are kept in step, one in the page and one floating.
 * Polling of the scroll position shows the floating copy once the page copy scrolls above it. A
 * trade broadcast reloads the summary and records, and marks the result to return as OK.
 */
package com.lanvatra.smb4.activity.myfund;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundRealFundGatherBean;
import com.lanvatra.dataservice.openapi.trade.TradeGetApplyRecordsDataService;
import com.lanvatra.dataservice.openapi.trade.TradeGetAvailableFundDataService;
import com.lanvatra.dataservice.openapi.trade.beans.TradeApplyRecords;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAvailableFundBean;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.myfund.adapter.MyFundAnalysisAdapter;
import com.lanvatra.smb4.adapter.MoneyFundAdapter;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.TradeCurrencyFundgatherBean;
import com.lanvatra.smb4.widget.AutoScaleTextView;
import com.lanvatra.smb4.widget.MenuScrollView;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.lanvatra.smb4.widget.ToastUtil;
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
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 货币基金
 */
@EActivity(R.layout.my_fund_money)
public class MoneyFundActivity extends BaseCustomActionBarActivity
		implements
			IOpenApiDataServiceCallback
{
	private final Logger logger = LoggerFactory
			.getLogger(MoneyFundActivity.class);

	/**
	 * Holding summary, first read from the launching intent and replaced by each non-null realtime
	 * response. The header, the request fund codes, the title and every trade parameter read it.
	 */
	private MyFundRealFundGatherBean bean;

	/**
	 * When true, requestData checks the record button in both tab groups, so the records pane
	 * opens instead of the analysis pane.
	 */
	@Extra
	protected boolean isShowRecord;

	/**
	 * Formats the network time as a day for the end time of the records query.
	 */
	private static final SimpleDateFormat dateformat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINA);
	private TradeGetApplyRecordsDataService recordsDataService;
	private AssetsApi api;

	@ViewById
	TextView tv_income_positions_rate;
	@ViewById(R.id.tv_more)
	protected TextView tv_more;
	@ViewById(R.id.iv_purchase)
	protected ImageView mIvPurchase;
	@ViewById(R.id.iv_auto_invest)
	protected ImageView mIvAutoInvestPlan;
	@ViewById(R.id.iv_conversion)
	protected ImageView mIvConversion;

	@ViewById(R.id.tv_my_assets)
	AutoScaleTextView mTvMyAsset;
	@ViewById
	TextView tv_new_netvalue;
	@ViewById(R.id.tv_cash_dividends)
	TextView mTvHoldCost;
	@ViewById
	TextView title3, // 七日年化
			title4, // 万份收益
			title5, // 未付收益
			title6; // 累计收益
	@ViewById
	TextView tv_netvalue_rate;
	@ViewById
	TextView tv_share;
	@ViewById
	AutoScaleTextView tv_income_positions;
	@ViewById(R.id.tv_my_fund_total_money)
	TextView mTvincome;

	@ViewById(R.id.analysis_layout)
	LinearLayout mAnalysis;
	@ViewById(R.id.analysis_list)
	TableLayout mLlAnalysis;
	@ViewById(R.id.record_list)
	LinearLayout mLvRecord;
	@ViewById(R.id.progressbar)
	ProgressWheel mProgress;
	@ViewById(com.lanvatra.sdk.R.id.tv_loading)
	TextView mTvLoading;

	/**
	 * Footer row added after a full page of records; clicking it loads the next page into the same
	 * list.
	 */
	private TextView footText;
	private View footView;

	@ViewById(R.id.layout_menu)
	protected MenuScrollView menu;

	// 收益切换
	@ViewById(R.id.tab)
	RadioGroup mRgTab;
	@ViewById(R.id.analysis_btn)
	RadioButton mRdAnalysis;
	@ViewById(R.id.record_btn)
	RadioButton mRdRecord;

	// 收益切换(飞入)
	@ViewById(R.id.tab1)
	RadioGroup mRgTab1;
	@ViewById(R.id.analysis_btn1)
	RadioButton mRdAnalysis1;
	@ViewById(R.id.record_btn1)
	RadioButton mRdRecord1;

	@ViewById(R.id.scroll_main)
	ScrollView mainScroll;

	private DisplayMetrics metric;

	private MyFundAnalysisAdapter mAdapter;

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		// The footer is inflated once and reused on every page, because getRecordsData removes it
		// and adds it again after the new rows.
		footView = LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		footText = (TextView) footView.findViewById(R.id.tv_msg);
		footView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mProgress.setVisibility(View.VISIBLE);
				// Advances the page index in place on the shared query, so getRecordsData sees a
				// page index other than 1 and appends instead of clearing.
				recordsParam.pageIndex += 1;
				recordsDataService.get(recordsParam);
				footText.setText(getString(R.string.loading));
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Both services are created by requestData, which initAfterViews runs before destroy.
		recordsDataService.cancel();
		availableFundService.cancel();
		// Pairs with the registration in initAfterViews.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 记录交易是否成功
	 */
	private boolean resultOK = false;

	/**
	 * A first back press after any trade success sets RESULT_OK for the caller. The normal back
	 * handling then finishes the activity; repeats and other keys pass through unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& resultOK)
		{
			this.setResult(Activity.RESULT_OK);

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Retry handler passed to showBaseResult on every failure. It reruns the whole load, which
	 * makes a new latch and new data services.
	 */
	private final View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showBaseLoading();
			requestData();
		}
	};

	/**
	 * Starts all four requests at once. The latch waits for two signals, one from the history
	 * response and one from a records page; the summary and availability responses do not count it
	 * down.
	 */
	protected void requestData()
	{
		cdl = new CountDownLatch(2);
		if (isShowRecord)
		{
			mRdRecord.setChecked(true);
			mRdRecord1.setChecked(true);
		}
		getFundGatherByFundCode();
		getRecords();
		getGatherHistory();
		initAvailableFundService();
	}

	/**
	 * 收益数据初始化状态
	 */
	protected CountDownLatch cdl;

	// 为空时购买按钮不做任何操作
	private TradeAvailableFundBean availableFundBean;

	/**
	 * 收益分析
	 */
	private void getGatherHistory()
	{
		// Every success response hides the loading overlay before the activity check. A non-null
		// list counts the latch down even when empty, and an empty list hides the analysis
		// section. A null list or a failure leaves the latch uncounted, so refreshIncomeView times
		// out.
		api.getFundGatherHistory(bean.getTradeFundCode(),
				1, 10,
				new OnResponseListener<List<TradeCurrencyFundgatherBean>>()
				{
					@Override
					public void onResponse(
							List<TradeCurrencyFundgatherBean> list)
					{
						hideBaseLoadingOrResult();
						if (canContinue())
						{
							if (list != null)
							{
								if (list.size() == 0)
								{
									mAnalysis.setVisibility(View.GONE);
								} else
								{
									getGatherData(list);
								}
								cdl.countDown();
							}
						}
					}
				}, new OnErrorListener()
				{

					@Override
					public void onError(LegolasException error)
					{
						showBaseResult(onClickListener);
						logger.error(error.getMessage());
					}
				});
	}

	/**
	 * Current records query. getRecords replaces it, and the footer click advances its page index,
	 * so a reload starts paging again from a fresh parameter.
	 */
	private TradeGetApplyRecordsDataService.Param recordsParam;

	/**
	 * 初始化并请求该基金的交易申请记录
	 */
	private void getRecords()
	{
		// A new service on each call means the identity check in onGetData against this field
		// ignores answers from any earlier service.
		recordsDataService = new TradeGetApplyRecordsDataService(this);
		recordsDataService.setOpenApiDataServiceCallback(this);
		recordsParam = new TradeGetApplyRecordsDataService.Param();
		recordsParam.fundCode = bean.getTradeFundCode();
		recordsParam.endTime = dateformat.format(AndroidHelper
				.getNetworkTime());
		recordsDataService.get(recordsParam);
	}

	private TradeGetAvailableFundDataService availableFundService;

	/**
	 * 初始化查询当前这个基金在站点上是否可以交易
	 */
	private void initAvailableFundService()
	{
		TradeGetAvailableFundDataService.Param availableParam = new TradeGetAvailableFundDataService.Param();
		// Availability is looked up by the plain fund code, while the other requests use the trade
		// fund code.
		availableParam.FundCode = bean.getFundCode();
		availableFundService = TradeGetAvailableFundDataService.create(this);
		availableFundService.setOpenApiDataServiceCallback(this);
		availableFundService.get(availableParam);
	}

	/**
	 * 请求基金收益信息
	 */
	private void getFundGatherByFundCode()
	{
		// A null response or a finished activity leaves the current bean and header untouched. The
		// retry view appears only while the activity can continue.
		api.getRealFundGatherByCode(bean.getTradeFundCode(),
				bean.getFundCode(), "0",
				new OnResponseListener<MyFundRealFundGatherBean>()
				{
					@Override
					public void onResponse(MyFundRealFundGatherBean newBean)
					{
						if (canContinue() && newBean != null)
						{
							bean = newBean;
							setBaseData();
						}
					}
				}, new OnErrorListener()
				{
					@Override
					public void onError(LegolasException error)
					{
						if (canContinue())
						{
							showBaseResult(onClickListener);
						}
						logger.error(error.getMessage());
					}
				});
	}

	@AfterInject
	void initAfterInject()
	{
		// Runs before the views exist. The launching intent must carry the realFundGather extra,
		// because initActionBar and every request read bean.
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, AssetsApi.class);
		bean = (MyFundRealFundGatherBean) getIntent().getExtras().get(
				"realFundGather");
	}

	@AfterViews
	void initAfterViews()
	{
		// The adapter must exist before the history response reaches setAnalysis.
		mAdapter = new MyFundAnalysisAdapter(this);
		showBaseLoading();
		requestData();

		setOnScrollListener();

		receiver.setFundTradingListener(tradingEventListener);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void initActionBar()
	{
		super.initActionBar();
		setTitle(bean.getFundSimpleName());
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						MoneyFundActivity.this.finish();
					}

				});
		setDisplayActionBarRightTextView(true,
				"档案", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(v.getContext(), ArchiveActivity_.class);
						intent.putExtra("fundCode", bean.getFundCode());
						startActivity(intent);
					}
				});
	}

	/**
	 * Waits for both latch signals off the UI thread, since await blocks. If both arrive within 5
	 * seconds, loading is hidden through hideLoading. On timeout or interruption this task leaves
	 * it alone. Once the latch is at zero, later calls return at once.
	 */
	private void refreshIncomeView()
	{
		if (bean != null)
		{
			executor.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (cdl.await(5, TimeUnit.SECONDS))
						{
							if (canContinue())
								hideLoading();
						}
					} catch (InterruptedException e)
					{
					}
				}
			});
		}
	}

	/**
	 * A cached pool gives each waiting task its own thread, so no refresh queues behind another's
	 * 5-second wait.
	 */
	ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newCachedThreadPool();

	/**
	 * Posted to the UI thread because its only caller is the background wait in refreshIncomeView.
	 */
	@UiThread
	void hideLoading()
	{
		hideBaseLoading();
	}

	/**
	 * 设置底部菜单图标透明度，非0类型的基金移除修改分红按钮
	 */
	private void adjustMenuScroll()
	{
		// The three trade icons are dimmed to 30% opacity on every call, whatever the fund type.
		ViewHelper.setAlpha(mIvPurchase, 0.3f);
		ViewHelper.setAlpha(mIvAutoInvestPlan, 0.3f);
		ViewHelper.setAlpha(mIvConversion, 0.3f);

		menu.setVisibility(View.VISIBLE);
		try
		{
			// 没有获取到数据就不调整
			if (bean == null || menu == null
					|| bean.getFundType() == 0)
			{

			} else
			{
				// Funds of type 0 keep the modify-dividend button. For the others only the first
				// child with that id is removed, and breaking right after the removal keeps the
				// loop from reading a shifted child. After the first removal, later calls find
				// nothing to remove.
				for (int i = 0; i != menu.getChildCount(); i++)
				{
					if (menu.getChildAt(i).getId() == R.id.btn_modify_devide)
					{
						menu.removeViewAt(i);
						break;
					}
				}
			}
		} catch (Exception ex)
		{
			logger.error("error on adjustMenuScroll:{}", ex);
		}
	}

	/**
	 * 根据请求的数据设置持仓信息
	 */
	private void setBaseData()
	{
		// Each amount is formatted and given the suffix " 元". The two spans cover only the last
		// character, the unit, giving it the sub-text color and 12dip size. For example "12.30"
		// becomes "12.30 元", length 7, so both spans cover index 6 to 7.
		UIHelper.adjustAssetsTextColor(mTvincome,
				bean.getTodayHoldIncome());
		mTvincome.setText(bean.getTodayHoldIncome().toString());
		SpannableString msp = new SpannableString(
				NumberHelper.amountFormat.format(bean.getTodayHoldCityValue()) + " 元");
		msp.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.sub_text)), msp.length() - 1, msp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(12, true), msp.length() - 1,
				msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvMyAsset.setText(msp);
		// The share count is joined as is, without amountFormat.
		SpannableString msp1 = new SpannableString(
				bean.getTotalShare() + " 份");
		msp1.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.sub_text)), msp1.length() - 1, msp1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp1.setSpan(new AbsoluteSizeSpan(12, true), msp1.length() - 1,
				msp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_share.setText(msp1);
		SpannableString msp2 = new SpannableString(
				NumberHelper.amountFormat.format(bean.getHoldCost())
						+ " 元");
		msp2.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.sub_text)), msp2.length() - 1, msp2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp2.setSpan(new AbsoluteSizeSpan(12, true), msp2.length() - 1,
				msp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvHoldCost.setText(msp2);
		title4.setText(R.string.income_ten_thousand);
		SpannableString msp3 = new SpannableString(
				NumberHelper.amountFormat.format(bean.getNetValue()) + " 元");
		msp3.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.sub_text)), msp3.length() - 1, msp3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp3.setSpan(new AbsoluteSizeSpan(12, true), msp3.length() - 1,
				msp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_netvalue_rate.setText(msp3);

		title6.setText("累计收益");
		UIHelper.adjustIncreaseTextColor(
				tv_income_positions_rate, bean.getTotalIncome());
		SpannableString msp4 = new SpannableString(
				NumberHelper.amountFormat.format(bean.getTotalIncome()) + " 元");
		msp4.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.sub_text)), msp4.length() - 1, msp4.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp4.setSpan(new AbsoluteSizeSpan(12, true), msp4.length() - 1,
				msp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_income_positions_rate.setText(msp4);
		title3.setText(R.string.seven_days_percent);
		// The seven-day figure is shown as a percent, with no unit spans.
		tv_new_netvalue.setText(NumberHelper.toPercent(
				bean.getNetValuePercent(), false, false));
		title5.setText(R.string.unpaid_income);
		UIHelper.adjustIncreaseTextColor(tv_income_positions,
				bean.getUnpayIncome());
		SpannableString msp5 = new SpannableString(
				NumberHelper.amountFormat.format(bean.getUnpayIncome())
						+ " 元");
		msp5.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.sub_text)), msp5.length() - 1, msp5.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp5.setSpan(new AbsoluteSizeSpan(12, true), msp5.length() - 1,
				msp5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_income_positions.setText(msp5);
		adjustMenuScroll();// 调整底部菜单
		refreshIncomeView();
	}

	/**
	 * 滚动时持续检查收益切换导航是否已滚到顶部，
	 * 到达顶部时显示悬浮的导航
	 */
	@SuppressLint("HandlerLeak")
	private void setOnScrollListener()
	{
		// Each move or lift posts a message 20 ms later. The handler posts itself again and
		// rechecks the floating tab while the scroll offset keeps changing. It stops once two
		// polls see the same offset, so it also follows a fling after the finger lifts.
		mainScroll.setOnTouchListener(new View.OnTouchListener()
		{
			int lastY = 0;
			final int touchEventId = -1;
			final int delayed = 20;
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					if (msg.what == touchEventId)
					{
						if (lastY != mainScroll.getScrollY())
						{
							handler.sendMessageDelayed(
											handler.obtainMessage(touchEventId,
													mainScroll), delayed);
							int scrollY = mainScroll.getScrollY();
							lastY = scrollY;
							checkNidaye();
						}
					}
				}
			};

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_UP)
				{
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), delayed);

					// Measured once, on the first move or lift: the vertical distance from the
					// inline tab down to the floating tab, plus 1. For example, inline at y=600
					// and floating at y=150 gives 451. keepPinnedTabsInView scrolls to this offset.
					if (scrollHeight == 0)
					{
						mRgTab.getLocationInWindow(location);
						mRgTab1.getLocationInWindow(location1);
						scrollHeight = location[1] - location1[1] + 1;
					}

				}
				// Returning false leaves the touch to the ScrollView, so scrolling works as usual.
				return false;
			}

		});
	}

	/**
	 * 交易成功(撤单、购买、赎回)后刷新收益信息和交易记录
	 **/
	private final FundTradingBroadCastProxy tradingEventListener = new FundTradingBroadCastProxy()
	{

		// Each success sets resultOK for the back paths and reloads the summary and records. The
		// latch is not recreated, and countDown on a latch already at zero does nothing. History
		// and availability are not reloaded.
		@Override
		public void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs args)
		{
			resultOK = true;
			getFundGatherByFundCode();
			getRecords();
		}

		@Override
		public void onBuyFundSuccessed(SeltadexSdkBuyFundEventArgs args)
		{
			resultOK = true;
			getFundGatherByFundCode();
			getRecords();
		}

		@Override
		public void onRedeemFundSuccess(SeltadexSdkRedeemFundEventArgs args)
		{
			resultOK = true;
			getFundGatherByFundCode();
			getRecords();
		}
	};
	private final FundTradingBroadcastReceiver receiver = new FundTradingBroadcastReceiver();

	/**
	 * Both OpenAPI services report here and are told apart by identity against the current fields.
	 * Only a non-null records page counts the latch down, including pages loaded from the footer.
	 * Availability only stores the bean that lets onBuy act; null data is ignored.
	 */
	@Override
	public void onGetData(Object dataObject, Object sender)
	{
		if (canContinue() && dataObject != null)
		{
			if (sender == recordsDataService)
			{
				getRecordsData((TradeApplyRecords) dataObject);
				cdl.countDown();
			} else if (sender == availableFundService)
			{
				availableFundBean = (TradeAvailableFundBean) dataObject;
			}
		}
	}

	/**
	 * A failure of either service is logged and shows the retry view. A failed records request
	 * leaves the latch uncounted.
	 */
	@Override
	public void onGetError(int errorCode, String errorHint, Throwable trace,
			Object sender)
	{
		if (canContinue())
		{
			if (sender == recordsDataService)
			{
				logger.error(
						"request TradeGetApplyRecordsDataService failed: {}:{} => {}",
						errorCode, errorHint, trace);
			} else if (sender == availableFundService)
			{
				logger.error(
						"request TradeGetAvailableFundDataService failed: {}:{} => {}",
						errorCode, errorHint, trace);
			}
			showBaseResult(onClickListener);
		}
	}

	private void getRecordsData(TradeApplyRecords tradeApplyRecords)
	{
		// A zero total only shows the tv_loading text and adds no rows.
		if (tradeApplyRecords.getTotal() == 0)
			mTvLoading.setVisibility(View.VISIBLE);
		else
		{
			MoneyFundAdapter adapter = new MoneyFundAdapter(this,
					tradeApplyRecords.getItems());
			int len = adapter.getCount();
			// Page 1 replaces the whole list. Later pages drop the footer so it can be added again
			// after the new rows.
			if (recordsParam.pageIndex == 1)
				mLvRecord.removeAllViews();
			else
				mLvRecord.removeView(footView);
			int unconfirmed = 0;
			for (int i = 0; i < len; i++)
			{
				int status = tradeApplyRecords.getItems().get(i)
						.getStatus();
				// 状态为9或901的记录排在前面显示
				if (status == 9 || status == 901)
				{
					// Rows with status 9 or 901 are inserted at a running index, so they lead in
					// arrival order: statuses 1, 9, 2, 901 become 9, 901, 1, 2. On later pages the
					// index starts again at 0, so such rows go above earlier pages' rows.
					mLvRecord
							.addView(adapter.getView(i, null, null), unconfirmed);
					unconfirmed++;
				} else
				{
					mLvRecord.addView(adapter.getView(i, null, null));
				}
			}
			// A full page means the footer is offered for the next one; a shorter page ends
			// paging.
			if (len == recordsParam.pageSize)
			{
				footText.setText("显示下10条记录");
				mLvRecord.addView(footView);
			}
			// Removing before adding keeps a single registration of the shared listener, which
			// rechecks the floating tab after each layout as the list height changes.
			mLvRecord.getViewTreeObserver().removeGlobalOnLayoutListener(
					layoutListener);
			mLvRecord.getViewTreeObserver().addOnGlobalLayoutListener(
					layoutListener);
		}
		mProgress.setVisibility(View.GONE);
	}

	/**
	 * 收益分析
	 */
	private void getGatherData(List<TradeCurrencyFundgatherBean> list)
	{
		setAnalysis(list);
		mProgress.setVisibility(View.GONE);
		// Same remove-then-add on the shared layout listener as in getRecordsData.
		mAnalysis.getViewTreeObserver().removeGlobalOnLayoutListener(
				layoutListener);
		mAnalysis.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);
	}

	/**
	 * Shared by both panes, so a change in content size reruns checkNidaye even without scrolling.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
	{

		@Override
		public void onGlobalLayout()
		{

			checkNidaye();
		}
	};

	/**
	 * Each row is inserted at index 0, so the table shows the list reversed: items A, B, C appear
	 * as C, B, A. A null or empty list still reaches the adapter but leaves the old rows in the
	 * table.
	 */
	private void setAnalysis(List<TradeCurrencyFundgatherBean> list)
	{
		mAdapter.setmList(list);
		mAdapter.notifyDataSetChanged();
		if (list == null || list.size() == 0)
		{

		} else
		{
			mLlAnalysis.removeAllViews();
			for (int i = 0; i < list.size(); i++)
			{
				View view = mAdapter.getView(i, null, mLlAnalysis);
				mLlAnalysis.addView(view, 0);
			}
		}
	}

	@SuppressLint("InlinedApi")
	@OptionsItem(android.R.id.home)
	public void goBack()
	{
		// Home-button counterpart of onKeyDown: reports RESULT_OK after a trade success, then
		// finishes.
		if (resultOK)
		{
			this.setResult(Activity.RESULT_OK);
		}
		finish();
	}

	/**
	 * Window positions, with y at index 1. location is rewritten with the page tab on each check.
	 * location1 holds the floating tab, measured on the first touch, and is zeros until then.
	 */
	private final int[] location = new int[2];
	private final int[] location1 = new int[2];

	@Click(R.id.iv_purchase)
	protected void onBuy()
	{
		// Does nothing until the availability response arrives. Declare state wins over subscribe
		// state, so if both are true "P" is used rather than "S".
		if (availableFundBean != null)
		{
			SeltadexSdkPurchaseFundParam param = new SeltadexSdkPurchaseFundParam();
			if (availableFundBean.DeclareState)
			{
				param.setParam("P", availableFundBean.FundCode,
						availableFundBean.FundName);
				SeltadexFundTradingHelper.doPurchase(this, param);
			} else if (availableFundBean.SubscribeState)
			{
				param.setParam("S", availableFundBean.FundCode,
						availableFundBean.FundName);
				SeltadexFundTradingHelper.doPurchase(this, param);
			} else
			{
				ToastUtil.showAlertToast("当前基金无法进行认购或者申购", Toast.LENGTH_LONG);
			}
		}
	}

	@Click(R.id.ll_sell)
	protected void onSell()
	{
		// Unlike onBuy, this action and the trade actions below skip the availability check. They
		// pass the trade fund code and short name of the current bean straight to the trading
		// helper.
		SeltadexSdkRedeemParam redeemParam = new SeltadexSdkRedeemParam();
		SeltadexSdkRedeemNoAccountParam param = new SeltadexSdkRedeemNoAccountParam(
				redeemParam);
		param.setParam(bean.getTradeFundCode(),
				bean.getFundSimpleName());
		SeltadexFundTradingHelper.doRedeemNoAccount(this, param);
	}

	@Click(R.id.rl_auto_invest)
	protected void onAutoInvestPlan()
	{
		SeltadexSdkRegularInvestParam param = new SeltadexSdkRegularInvestParam();
		param.setParam(bean.getTradeFundCode(),
				bean.getFundSimpleName());
		SeltadexFundTradingHelper.doAutoInvestPlan(this, param);
	}

	@Click(R.id.rl_conversion)
	protected void onTransform()
	{
		SeltadexSdkTransformFundParam param = new SeltadexSdkTransformFundParam();
		param.setParam(bean.getTradeFundCode(),
				bean.getFundSimpleName(), null);
		SeltadexFundTradingHelper.doTransform(this, param);
	}

	@Click(R.id.ll_modify_dividend)
	protected void onModifyDevidend()
	{
		SeltadexSdkModifyDividendParam param = new SeltadexSdkModifyDividendParam();
		param.setParam(bean.getTradeFundCode(),
				bean.getFundSimpleName(), null);
		SeltadexFundTradingHelper.doModifyDividend(this, param);
	}

	/**
	 * Fires for the analysis button of either group; its losing the check is taken to mean
	 * records. Checking the matching pair in both groups mirrors the choice, and setChecked with
	 * an unchanged state notifies no listener, so the re-entry ends. keepPinnedTabsInView runs
	 * before the panes switch.
	 */
	@CheckedChange({R.id.analysis_btn, R.id.analysis_btn1})
	void doCheck(CompoundButton button)
	{
		keepPinnedTabsInView();
		if (button.isChecked())
		{
			mAnalysis.setVisibility(View.VISIBLE);
			mLvRecord.setVisibility(View.GONE);
			mRdAnalysis.setChecked(true);
			mRdAnalysis1.setChecked(true);
		} else
		{
			mLvRecord.setVisibility(View.VISIBLE);
			mAnalysis.setVisibility(View.GONE);
			mRdRecord.setChecked(true);
			mRdRecord1.setChecked(true);
		}
	}

	/**
	 * Offset measured on the first touch; 0 means not yet measured.
	 */
	private int scrollHeight = 0;

	// 收益切换导航滚出顶部时显示悬浮导航，否则隐藏
	private void checkNidaye()
	{
		// The floating tab shows once the page tab's top is above the floating tab's top. With the
		// floating tab at y=150, a page tab at y=140 shows it and one at y=200 hides it.
		mRgTab.getLocationInWindow(location);
		if (location[1] < location1[1])
		{
			mRgTab1.setVisibility(View.VISIBLE);
		} else
		{
			mRgTab1.setVisibility(View.GONE);
		}
	}

	// 导航已悬浮时保证内容区足够高，并滚动到导航位置
	private void keepPinnedTabsInView()
	{
		// Computed once as the measured offset plus twice the action bar height, for example 451 +
		// 2 × 96 = 643. If this runs before the first touch, scrollHeight is still 0 and the
		// cached value is only twice the bar height.
		if (contextHeight == 0)
		{
			contextHeight = scrollHeight + getSupportActionBar().getHeight() * 2;
		}
		// Only while the tab floats: panes shorter than contextHeight are stretched so the scroll
		// view can reach the offset, then it scrolls there. The record list is stretched only if
		// it already has a height above zero.
		if (location[1] < location1[1])
		{
			if (mAnalysis.getHeight() < contextHeight)
			{
				ViewGroup.LayoutParams params = mAnalysis.getLayoutParams();
				params.height = contextHeight;
				mAnalysis.setLayoutParams(params);
			}
			if (mLvRecord.getHeight() > 0
					&& mLvRecord.getHeight() < contextHeight)
			{
				ViewGroup.LayoutParams params = mLvRecord.getLayoutParams();
				params.height = contextHeight;
				mLvRecord.setLayoutParams(params);
			}
			mainScroll.scrollTo(0, scrollHeight);
		}
	}

	/**
	 * Cached minimum height for a pane; 0 means not yet computed.
	 */
	private int contextHeight = 0;
}

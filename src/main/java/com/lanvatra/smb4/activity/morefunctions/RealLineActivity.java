/*
 * Shows a stock's chart screen in one of two modes. The intraday mode draws a price line over a
 * volume bar chart; the K-line mode draws daily candlesticks over a turnover bar chart for a
 * chosen span of 1, 3, 6 or 12 months. MobileApi callbacks (intraday) and PCApi callbacks
 * (history) store the latest beans in fields, fill the charts and refresh the tip row above them.
 * Each pair of charts shares x indices, so touch listeners highlight the same index on both and
 * show that point's values, falling back to the last point. While the intraday mode is active, a
 * one-minute timer reloads data during trading hours.
 */
package com.lanvatra.smb4.activity.morefunctions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.dataservice.funddata.beans.SMBMobileStockHistoryBean;
import com.lanvatra.dataservice.funddata.beans.SMBMobileStockHistoryBean.DataItem;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.PCApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.SubsectionStocks;
import com.lanvatra.smb4.webapi.bean.mobileapi.SubsectionStocks.Hq;
import com.lanvatra.smb4.webapi.bean.mobileapi.SubsectionStocks.Subsection;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.BarLineChartBase.BorderPosition;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.LabelColorFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.XLabels.XLabelPosition;
import com.github.mikephil.charting.utils.YLabelFormatter;
import com.github.mikephil.charting.utils.YLabels;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 更多/股票走势图
 */
@EActivity(R.layout.component_real_line)
public class RealLineActivity extends BaseAppActivity implements
		View.OnClickListener {

	private final Logger logger = LoggerFactory
			.getLogger(RealLineActivity.class);
	/**
	 * Repeating timer for intraday reloads, created by onSetTimer. It is cancelled and nulled by
	 * onPause and when the K-line tab is chosen. onSetTimer cancels any previous timer before
	 * creating a new one.
	 */
	private Timer mTimer = null;
	private MyTimerTask mTimerTask = null;
	/**
	 * Created on the UI thread in onSetTimer. MyTimerTask runs on the timer's own thread and posts
	 * its result here, so loadData and the timer cancellation happen on the UI thread.
	 */
	private Handler handler = null;

	/**
	 * Bit flags kept in status. The four constants are distinct powers of two (1, 2, 4, 8), so
	 * intraday and K-line success and failure can be set and cleared independently.
	 */
	private static final int STATUS_LOAD_REAL_LINE_SUCCESS = 1;
	private static final int STATUS_LOAD_REAL_LINE_FAIL = 4;

	private static final int STATUS_LOAD_K_LINE_SUCCESS = 2;
	private static final int STATUS_LOAD_K_LINE_FAIL = 8;

	/**
	 * Bit set of the STATUS_ flags, written through setStatus and clearStatus. Each load clears
	 * its own two flags before it requests.
	 */
	private int status;

	private String stock_code, stock_name;

	/**
	 * True while the intraday tab is shown. showStockValue reads it to pick the visible panels,
	 * onResume reads it to decide whether to start the timer, and it is passed on when switching
	 * to the landscape screen.
	 */
	private boolean isRealLine;

	/**
	 * Extras key for the starting mode. It is read in initAfterInject with a default of true and
	 * written when launching RealLineBigActivity_.
	 */
	protected static final String IS_REAL_LINE = "is_real_line";

	@ViewById(R.id.TextViewRealLine)
	TextView text_view_real_line;

	@ViewById(R.id.TextViewKLine)
	TextView text_view_k_line;

	@ViewById(R.id.textViewFundCode)
	TextView text_view_stock_code;

	@ViewById(R.id.TextViewStockName)
	TextView text_view_stock_name;

	/**
	 * Shown only in K-line mode, by showStockValue.
	 */
	@ViewById(R.id.LayoutArchiveMenuBar)
	RadioGroup linear_layout_menu_bar;

	private MobileApi api;

	private PCApi pcApi;

	@ViewById(R.id.progressbar)
	ProgressWheel mProgress;

	@ViewById(R.id.ViewRealLine)
	LineChart mLineChart;

	@ViewById(R.id.ViewRealBar)
	BarChart mRealBarChart;

	@ViewById(R.id.ViewKBar)
	BarChart mKBarChart;

	@ViewById(R.id.ViewKLine)
	CandleStickChart mCandleStickChart;

	@ViewById(R.id.TextViewYesterdayClose)
	TextView text_view_yes_close;
	@ViewById(R.id.TextViewTodayOpen)
	TextView text_view_today_open;
	@ViewById(R.id.TextViewHighest)
	TextView text_view_highest;
	@ViewById(R.id.TextViewLowest)
	TextView text_view_lowest;
	@ViewById(R.id.rise_down)
	TextView mTvRiseDown;
	@ViewById(R.id.tv_last_price)
	TextView mTvLastPrice;
	@ViewById(R.id.rise_down_percent)
	TextView mTvRiseDownPercent;
	@ViewById(R.id.ll_real_line)
	LinearLayout mLlRealLine;
	@ViewById(R.id.ll_k_line)
	LinearLayout mLlKline;

	@ViewById(R.id.ll_real_tip)
	LinearLayout mLlRealTip;
	@ViewById(R.id.ll_k_tip)
	LinearLayout mLlKTip;

	@ViewById(R.id.tv_tip_date)
	TextView mTvDate;

	@ViewById(R.id.tv_k_tip_date)
	TextView mTvKDate;
	@ViewById(R.id.tv_k_line_quantity_amount)
	TextView mTvKQuantity;
	@ViewById(R.id.tv_real_line_quantity_amount)
	TextView mTvRealQuantity;

	@ViewById(R.id.tv_k_open_price)
	TextView mTvKOpenPrice;
	@ViewById(R.id.tv_k_close_price)
	TextView mTvKClosePrice;
	@ViewById(R.id.k_rise_down)
	TextView mTvKRiseDown;
	@ViewById(R.id.k_rise_down_percent)
	TextView mTvKRiseDownPercent;


	/**
	 * The chart touch listeners feed it their events only so it can track, through
	 * showHighLightWhenActionUp, whether the gesture was a single tap.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * Latest K-line history on screen; null while a request is in flight. showGraphKTip takes its
	 * default last row from it, and onClick uses it to decide whether a K-line load is needed.
	 */
	private SMBMobileStockHistoryBean stockHistory;
	/**
	 * Latest intraday bean. It is cleared when a request starts and set on a successful response.
	 * showGraphTip, the y-label colour formatter and the volume chart's touch guard all read it.
	 */
	private SubsectionStocks subsectionstocks;

	/**
	 * Adds a back button that finishes the activity, and sets the title.
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setTitle("股票走势图");
	}

	// 当ActionUp的时候，true = 显示最后一个高亮
	private boolean showHighLightWhenActionUp = false;

	/**
	 * Runs after injection but before views are bound, as AndroidAnnotations orders it. It
	 * therefore sets up only non-view state: the gesture detector, the two API clients and the
	 * extras.
	 */
	@AfterInject
	void initAfterInject() {

		// onDown resets the flag at the start of every gesture and a completed single tap sets it.
		// By ACTION_UP the flag tells a tap, which keeps the highlight, from a drag, which clears
		// it.
		mGestureDetector = new GestureDetector(this,
				new SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						showHighLightWhenActionUp = true;
						return super.onSingleTapUp(e);
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						showHighLightWhenActionUp = true;
						return super.onSingleTapConfirmed(e);
					}

					@Override
					public boolean onDown(MotionEvent e) {
						showHighLightWhenActionUp = false;
						return super.onDown(e);
					}

				});

		// Both API clients come from the same Legolas instance and are held for the activity's
		// lifetime.
		Legolas legolas = Legolas.getInstance();
		api = legolas.getApi(MobileApi.class);
		pcApi = legolas.getApi(PCApi.class);

		// Reads the stock code and name passed by the caller; IS_REAL_LINE defaults to true when
		// absent.
		Bundle bundle = getIntent().getExtras();
		stock_code = bundle.getString("stock_code");
		stock_name = bundle.getString("stock_name");
		isRealLine = bundle.getBoolean(IS_REAL_LINE, true);
	}

	/**
	 * Order matters here: setLineChart fills xVals through initXVals, and the line and volume data
	 * built later reuse that list as their x labels. Intraday data is always requested, even when
	 * the screen opens in K-line mode, and in that mode the one-month K-line is fetched too. The
	 * refresh timer is started separately, in onResume.
	 */
	@AfterViews
	void initAfterViews() {
		setLineChart();
		setRealBarChart();
		setKBarChart();
		setCandleStickChart();
		showBaseLoading();
		initialize();
		loadData();
		showStockValue();
		if (!isRealLine) {
			getKline("1");
		}
	}

	/**
	 * Fills the header with the stock name and code and sends both tab labels to onClick.
	 */
	private void initialize() {
		text_view_stock_name.setText(stock_name);
		text_view_stock_code.setText(stock_code);
		text_view_real_line.setOnClickListener(this);
		text_view_k_line.setOnClickListener(this);
	}

	/**
	 * Called both for the button being checked and for the one being unchecked; only the newly
	 * checked one triggers a fetch. The month count is passed as a string and doubles as the key
	 * in stockHostoryMap, so the quarter button requests and caches "3".
	 */
	@CheckedChange({ R.id.TextViewMonth, R.id.TextViewQuarter,
			R.id.TextViewHalfYear, R.id.TextViewYear })
	void checkChange(CompoundButton view, boolean ischecked) {
		if (ischecked) {
			switch (view.getId()) {
			case R.id.TextViewMonth: // 1月
				getKline("1");
				break;
			case R.id.TextViewQuarter: // 3月
				getKline("3");
				break;
			case R.id.TextViewHalfYear: // 6月
				getKline("6");
				break;
			case R.id.TextViewYear: // 一年
				getKline("12");
				break;
			}
		}
	}

	/**
	 * Restarts intraday polling. Any previous timer is cancelled, then a new one runs MyTimerTask
	 * first after 60 s and every 60 s after that. A message with what > 0 reloads data; what == 0
	 * cancels the timer, so polling stays off until onResume or the intraday tab starts it again.
	 */
	@SuppressLint("HandlerLeak")
	private void onSetTimer() {
		if (mTimer != null)
			mTimer.cancel();
		mTimer = new Timer();
		mTimerTask = new MyTimerTask();
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg != null) {
					// 交易时间内刷新分时数据
					if (msg.what > 0) {
						loadData();
					} else {
						// 非交易时间停止定时刷新
						if (mTimer != null)
							// 销毁掉timer
							mTimer.cancel();
					}
				}
			}
		};
		mTimer.schedule(mTimerTask, 60 * 1000, 60 * 1000);
	}

	/**
	 * Reloads intraday data. The request callback clears the stored bean and hides the line,
	 * volume and quantity views behind the progress wheel. They reappear only when a response
	 * carries data, so an error or an empty response leaves them hidden.
	 */
	private void loadData() {

		clearStatus(STATUS_LOAD_REAL_LINE_SUCCESS);
		clearStatus(STATUS_LOAD_REAL_LINE_FAIL);

		api.getsubsectionStocks(stock_code, new OnRequestListener() {
			@Override
			public void onRequest(Request request) {
				subsectionstocks = null;
				mProgress.setVisibility(View.VISIBLE);
				mLineChart.setVisibility(View.GONE);
				mRealBarChart.setVisibility(View.GONE);
				mTvRealQuantity.setVisibility(View.GONE);
			}
		}, new OnErrorListener() {
			@Override
			public void onError(LegolasException arg0) {
				// UI updates in every callback run only when canContinue() returns true.
				if (canContinue()) {
					setStatus(STATUS_LOAD_REAL_LINE_FAIL);
					hideBaseLoading();
					mProgress.setVisibility(View.GONE);
				}
			}
		}, new OnResponseListener<SubsectionStocks>() {

			@Override
			public void onResponse(final SubsectionStocks bean) {
				if (canContinue()) {
					hideBaseLoading();
					mProgress.setVisibility(View.GONE);

					if (bean != null && bean.getData() != null) {
						setStatus(STATUS_LOAD_REAL_LINE_SUCCESS);
						// The bean must be stored before showGraphTip(null), which takes the last
						// subsection of this field to fill the tip row.
						subsectionstocks = bean;
						showGraphTip(null);
						setLineData(bean);
						setBarData(bean);
						showHq(bean);
						mTvRealQuantity.setVisibility(View.VISIBLE);
						mLineChart.setVisibility(View.VISIBLE);
						mRealBarChart.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Fills the yesterday-close, open, high and low labels with two decimals. Any exception, such
	 * as a missing Hq, is logged and leaves the remaining labels as they were.
	 */
	private void showHq(SubsectionStocks bean) {
		try {

			text_view_yes_close.setText(NumberHelper.toPrecious(bean.getData()
					.getHq().getYesterday_value(), 2));
			text_view_today_open.setText(NumberHelper.toPrecious(
					bean.getData().getHq().getOpen_value(),2));

			text_view_highest.setText(NumberHelper.toPrecious(bean.getData()
					.getHq().getHighest_value(), 2));
			text_view_lowest.setText(NumberHelper.toPrecious(bean.getData()
					.getHq().getLowest_value(), 2));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Shows the K-line for a span of months, with stockHostoryMap as a per-span cache. On a miss
	 * it calls PCApi and fills the charts in the response. On a hit it fills them at once with no
	 * request, so returning to a span already seen costs no network call. A failed request is not
	 * cached, so choosing that span again retries.
	 */
	private void getKline(final String month) {
		clearStatus(STATUS_LOAD_K_LINE_SUCCESS);
		clearStatus(STATUS_LOAD_K_LINE_FAIL);

		SMBMobileStockHistoryBean history = stockHostoryMap.get(month);
		if (history == null) {
			pcApi.getStickHistory(stock_code, month, new OnRequestListener() {
				@Override
				public void onRequest(Request arg0) {
					stockHistory = null;
					mProgress.setVisibility(View.VISIBLE);
					mKBarChart.setVisibility(View.GONE);
					mCandleStickChart.setVisibility(View.GONE);
					mTvKQuantity.setVisibility(View.GONE);
				}
			}, new OnErrorListener() {
				@Override
				public void onError(LegolasException arg0) {
					if (canContinue()) {
						setStatus(STATUS_LOAD_K_LINE_FAIL);
						mProgress.setVisibility(View.GONE);
					}

				}
			}, new OnResponseListener<SMBMobileStockHistoryBean>() {

				@Override
				public void onResponse(SMBMobileStockHistoryBean bean) {
					if (canContinue()) {
						if (bean != null) {
							// Any non-null bean is cached, even one without a datatable, and later
							// visits to that span reuse it without refetching.
							stockHostoryMap.put(month, bean);
							stockHistory = bean;
							setStatus(STATUS_LOAD_K_LINE_SUCCESS);
							// Only a response that has a datatable redraws the charts and the tip;
							// the charts are made visible either way.
							if (bean != null && bean.datatable != null) {
								showGraphKTip(null);
								setCandleStickData(bean.datatable);
								setKBarData(bean);
							}
							mTvKQuantity.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.GONE);
							mKBarChart.setVisibility(View.VISIBLE);
							mCandleStickChart.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		} else {
			stockHistory = history;
			setStatus(STATUS_LOAD_K_LINE_SUCCESS);
			if (history != null && history.datatable != null) {
				showGraphKTip(null);
				setCandleStickData(history.datatable);
				setKBarData(history);
			}
			mTvKQuantity.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mKBarChart.setVisibility(View.VISIBLE);
			mCandleStickChart.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Example: with status 1|2 = 3, clearStatus(1) gives 3 & ~1 = 2, which keeps only the K-line
	 * success bit.
	 */
	private void setStatus(int newStatus) {
		status |= newStatus;
	}

	private void clearStatus(int newStatus) {
		status &= ~newStatus;
	}

	/**
	 * True when any bit of the given mask is set.
	 */
	private boolean checkStatus(int newStatus) {
		return (status & newStatus) != 0;
	}

	/**
	 * Stops polling while the activity is hidden; onResume recreates the timer if the intraday tab
	 * is showing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRealLine)
			onSetTimer();
	}

	/**
	 * Shows the progress wheel first and hides it again when the data is already held. On the
	 * intraday tab, it reloads only if no intraday bean is held, then restarts polling. On the
	 * K-line tab, it stops polling and fetches the one-month span only if no history is held;
	 * otherwise the last shown span stays.
	 */
	@Override
	public void onClick(View v) {
		mProgress.setVisibility(View.VISIBLE);
		int id = v.getId();
		switch (id) {
		case R.id.TextViewRealLine:
			isRealLine = true;
			showStockValue();
			if (subsectionstocks == null)
				loadData();
			else
				mProgress.setVisibility(View.GONE);
			onSetTimer();
			break;
		case R.id.TextViewKLine:
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			isRealLine = false;
			showStockValue();
			if (stockHistory == null)
				getKline("1");
			else
				mProgress.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 股票价值
	 */
	private void showStockValue() {
		// Clears both tab backgrounds, then gives the inactive tab the fund_da_tab_bg drawable and
		// shows the active mode's chart and tip panels. The span selector is visible only in
		// K-line mode.
		text_view_real_line.setBackgroundResource(0);
		text_view_k_line.setBackgroundResource(0);
		if (isRealLine) {
			text_view_k_line.setBackgroundResource(R.drawable.fund_da_tab_bg);
			mLlRealLine.setVisibility(View.VISIBLE);
			mLlKline.setVisibility(View.GONE);
			mLlRealTip.setVisibility(View.VISIBLE);
			mLlKTip.setVisibility(View.GONE);
			linear_layout_menu_bar.setVisibility(View.GONE);
		} else {
			text_view_real_line.setBackgroundResource(R.drawable.fund_da_tab_bg);
			mLlKline.setVisibility(View.VISIBLE);
			mLlKTip.setVisibility(View.VISIBLE);
			mLlRealLine.setVisibility(View.GONE);
			mLlRealTip.setVisibility(View.GONE);
			linear_layout_menu_bar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decides on the timer thread whether now is inside 09:30–11:30 or 13:00–15:00 and posts 1 or
	 * 0 to handler. Each bound is a copy of the current time with hour and minute replaced, and
	 * after/before are strict, so a time equal to a bound counts as outside. Example: 10:15 posts
	 * 1 and triggers a reload; 12:05 posts 0 and the timer is cancelled.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			android.os.Message msg = new android.os.Message();
				
				Calendar temp = Calendar.getInstance();
				temp.setTime(DateHelper.getInstance().getDate(new Date(),"yyyy-MM-dd HH:mm"));
				Calendar date1 = (Calendar) temp.clone();
				date1.set(Calendar.HOUR_OF_DAY, 9);
				date1.set(Calendar.MINUTE, 30);
				Calendar date2 = (Calendar) temp.clone();
				date2.set(Calendar.HOUR_OF_DAY, 11);
				date2.set(Calendar.MINUTE, 30);
				Calendar date3 = (Calendar) temp.clone();
				date3.set(Calendar.HOUR_OF_DAY, 13);
				date3.set(Calendar.MINUTE, 0);
				Calendar date4 = (Calendar) temp.clone();
				date4.set(Calendar.HOUR_OF_DAY, 15);
				date4.set(Calendar.MINUTE, 0);
				if (temp.after(date1) && temp.before(date2)) {
					msg.what = 1;
				} else if (temp.after(date3) && temp.before(date4)) {
					msg.what = 1;
				} else {
					msg.what = 0;// 是否是交易时间
				}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. The display size check confirms
	 * the screen is really wider than tall before this screen is replaced by the generated
	 * RealLineBigActivity_, which receives the code, the name and the current mode.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == 2) {
			Display display = getWindowManager().getDefaultDisplay();
			Point screenSizePoint = new Point();
			display.getSize(screenSizePoint);
			if (screenSizePoint.x > screenSizePoint.y) {
				Intent intent = new Intent(this, RealLineBigActivity_.class);
				intent.putExtra("stock_code", stock_code);
				intent.putExtra("stock_name", stock_name);
				intent.putExtra(IS_REAL_LINE, isRealLine);
				startActivity(intent);
				finish();
			}
		}
	}

	protected int lightBlue = Color.rgb(0, 101, 219);

	/**
	 * Configures the intraday price chart: no legend, zoom or drag, a grid with a four-sided
	 * border, y labels inside on the left, and touches handled by its own listener. It ends by
	 * building xVals, which must exist before setLineData or setBarData use it.
	 */
	protected void setLineChart() {
		mLineChart.setDescription("");
		mLineChart.setNoDataDrawableRes(R.drawable.icon_nodata);
		mLineChart.setNoDataText("无数据 ");
		mLineChart.setNoDataTextDescription("");
		Paint mInfoPaint = mLineChart.getPaint(7);
		mInfoPaint.setColor(getResources().getColor(R.color.main_text_30_alpha));
		mLineChart.setStartAtZero(false);
		mLineChart.setDrawHorizontalGrid(true);
		mLineChart.setDrawVerticalGrid(true);
		mLineChart.setDrawGridBackground(false);
		mLineChart.setGridColor(Color.GRAY);
		mLineChart.setGridWidth(1.25f);
		mLineChart.setTouchEnabled(true);
		mLineChart.setDragScaleEnabled(false);
		mLineChart.setDoubleTapToZoomEnabled(false);
		mLineChart.setDrawLegend(false);

		// 设置XLabel
		mLineChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
		// 设置ylabel
		mLineChart.getYLabels().setPosition(YLabels.YLabelPosition.LEFT_INSIDE);
		mLineChart.setDrawYValues(false);
		mLineChart.setDrawBorder(true);
		mLineChart
				.setBorderPositions(new BarLineChartBase.BorderPosition[] {
						BorderPosition.BOTTOM, BorderPosition.LEFT,
						BorderPosition.RIGHT, BorderPosition.TOP });

		mLineChart.setHighlightEnabled(true);
		mLineChart.setHighlightIndicatorEnabled(true);
		mLineChart.setHighlightLineWidth(2f);

		mLineChart.setUnit("");
		mLineChart.setOffsets(12, 0, 0, 12);

		// The paint the chart returns for index 3 is drawn gray with a dash pattern of 4 pixels on
		// and 4 pixels off.
		Paint paint = mLineChart.getPaint(3);
		paint.setColor(Color.GRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));

		// Takes over all touches; returning true stops the view's own touch handling. The touched
		// x index is highlighted on both the line and the volume chart, which share indices
		// because both are built from the same subsection list. The tip shows the Subsection
		// stored as that entry's data.
		mLineChart.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);

				Highlight hight = mLineChart.getHighlightByTouchPoint(
						event.getX(), event.getY());
				if (hight != null) {
					mLineChart.highlightTouch(new Highlight(hight.getXIndex(),
							0));
					mRealBarChart.highlightTouch(new Highlight(hight
							.getXIndex(), 0));

					Entry entry = mLineChart.getEntryByDataSetIndex(
							hight.getXIndex(), 0);
					if (entry != null) {
						Subsection data = (Subsection) entry.getData();
						showGraphTip(data);
					} else {
						showGraphTip(null);
					}
				}

				// On release, a drag clears both highlights and resets the tip to the last point;
				// a single tap leaves them in place.
				int action = event.getAction();

				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL
						|| action == MotionEvent.ACTION_OUTSIDE) {
					if (!showHighLightWhenActionUp) {
						mLineChart.highlightTouch(null);
						mRealBarChart.highlightTouch(null);
						showGraphTip(null);
					}
				}

				return true;
			}
		});

		// Rounds y labels to whole numbers with %.0f, so 10.46 becomes "10".
		mLineChart.getYLabels().setFormatter(new YLabelFormatter() {
			@Override
			public String getFormattedLabel(float arg0) {
				return String.format("%.0f", arg0);
			}
		});
		// Colours each y label against yesterday's close: below is green, above is red, and equal
		// or missing data uses the main text colour. Example: with a close of 10.00, a label at
		// 10.5 is red and one at 9.5 is green.
		mLineChart.getYLabels().setLabelColorFormatter(new LabelColorFormatter() {
			@Override
			public int getFormattedColor(float value) {
				int resId = R.color.main_text;
				if( subsectionstocks != null && subsectionstocks.getData() != null && subsectionstocks.getData().getHq() != null) {
					Hq hq = subsectionstocks.getData().getHq();
					if( hq.getYesterday_value() != null) {
						logger.debug("hq.getYesterday_value() = {}, value = {}", hq.getYesterday_value(), value);
						if( value == hq.getYesterday_value()) {
							resId = R.color.main_text;
						} else if( value < hq.getYesterday_value()) {
							resId = R.color.main_green;
						} else if( value > hq.getYesterday_value()) {
							resId = R.color.main_red;
						}
					}
				}
				return getResources().getColor(resId);
			}
		});
		mLineChart.getYLabels().setLabelCount(4);
		mLineChart.getXLabels().setSpaceBetweenLabels(8);

		initXVals();
	}

	/**
	 * Fills the intraday tip row for one point, defaulting to the last subsection when given null.
	 * Price, change and percent are red when the change is positive, green when negative and main
	 * text otherwise. Volume and amount are divided by 10000 before formatting, so a volume of
	 * 1,250,000 reaches toPrecious as 125.0 with the 万手 unit.
	 */
	private void showGraphTip(Subsection subsection) {
		if (canContinue()) {
			// default last value
			if (subsection == null && subsectionstocks != null
					&& subsectionstocks.getData() != null
					&& subsectionstocks.getData().getSubsection() != null
					&& subsectionstocks.getData().getSubsection().size() > 0) {
				subsection = subsectionstocks.getData().getSubsection()
						.get(subsectionstocks.getData().getSubsection().size() - 1);
			}

			if (subsection != null) {
				Date date = DateHelper.getInstance().getDate(subsection.getHq_time());
				String strDate = String.format("%1$tm-%1$td %1$tH:%1$tM", date);
				// Grouping with two decimals, so 1234.5 is shown as "1,234.50".
				String strLastPrice = String.format("%1$,.2f", subsection.getLast_price());
				String strUpDown = NumberHelper.toPrecious(subsection.getRise_down(), 2, true);
				String strPercent = NumberHelper.toPercent(subsection.getRise_down_percent(),true, true);

				mTvDate.setText(strDate);

				if( subsection.getRise_down() > 0) {
					mTvLastPrice.setTextColor(getResources().getColor(R.color.main_red));
					mTvRiseDown.setTextColor(getResources().getColor(R.color.main_red));
					mTvRiseDownPercent.setTextColor(getResources().getColor(R.color.main_red));
				} else if( subsection.getRise_down() < 0) {
					mTvLastPrice.setTextColor(getResources().getColor(R.color.main_green));
					mTvRiseDown.setTextColor(getResources().getColor(R.color.main_green));
					mTvRiseDownPercent.setTextColor(getResources().getColor(R.color.main_green));
				} else {
					mTvLastPrice.setTextColor(getResources().getColor(R.color.main_text));
					mTvRiseDown.setTextColor(getResources().getColor(R.color.main_text));
					mTvRiseDownPercent.setTextColor(getResources().getColor(R.color.main_text));
				}
				mTvRealQuantity.setText("成交量:"+NumberHelper.toPrecious(subsection.getNow_quantity()/10000.0, 2)+"万手"
						+"  "+"成交额:" + NumberHelper.toPrecious(subsection.getNow_amount()/10000.0, 2) + "万");

				mTvLastPrice.setText("最新价 " + strLastPrice);
				mTvRiseDown.setText("涨跌 " + strUpDown);
				mTvRiseDownPercent.setText("涨跌幅 " + strPercent);

				logger.debug("onTouch => {} {}({})", strDate, strLastPrice, strUpDown);
			}
		}
	}

	/**
	 * K-line counterpart of showGraphTip. It defaults to the last row of stockHistory's datatable,
	 * shows the day in yy-MM-dd form and the opening and closing prices with two decimals, and
	 * colours all four values by the sign of rise_down. Quantity and amount are scaled by 10000 in
	 * the same way.
	 */
	private void showGraphKTip(DataItem dataItem) {
		if (canContinue()) {
			// default last value
			if (dataItem == null && stockHistory != null
					&& stockHistory.datatable != null
					&& stockHistory.datatable.size() > 0) {
				dataItem = stockHistory.datatable
						.get(stockHistory.datatable.size() - 1);
			}

			if (dataItem != null) {
				Date date = DateHelper.getInstance().getDate(dataItem.date);
				String strDate = String.format("%1$ty-%1$tm-%1$td", date);
				String strOpenPrice = String.format("%1$,.2f",dataItem.open_price);
				String strClosePrice = String.format("%1$,.2f",dataItem.close_price);
				String strUpDown = NumberHelper.toPrecious(
						Double.valueOf(dataItem.rise_down), 2, true);
				String strPercent = NumberHelper.toPercent(
						Double.valueOf(dataItem.rise_down_percent), true, true);

				mTvKDate.setText(strDate);

				if (dataItem.rise_down > 0) {
					mTvKOpenPrice.setTextColor(getResources().getColor(
							R.color.main_red));
					mTvKClosePrice.setTextColor(getResources().getColor(
							R.color.main_red));
					mTvKRiseDown.setTextColor(getResources().getColor(
							R.color.main_red));
					mTvKRiseDownPercent.setTextColor(getResources().getColor(
							R.color.main_red));
				} else if (dataItem.rise_down < 0) {
					mTvKOpenPrice.setTextColor(getResources().getColor(
							R.color.main_green));
					mTvKClosePrice.setTextColor(getResources().getColor(
							R.color.main_green));
					mTvKRiseDown.setTextColor(getResources().getColor(
							R.color.main_green));
					mTvKRiseDownPercent.setTextColor(getResources().getColor(
							R.color.main_green));
				} else {
					mTvKOpenPrice.setTextColor(getResources().getColor(
							R.color.main_text));
					mTvKClosePrice.setTextColor(getResources().getColor(
							R.color.main_text));
					mTvKRiseDown.setTextColor(getResources().getColor(
							R.color.main_text));
					mTvKRiseDownPercent.setTextColor(getResources().getColor(
							R.color.main_text));
				}

				mTvKQuantity.setText("成交量:"+NumberHelper.toPrecious(dataItem.quantity.doubleValue()/10000.0, 2)+"万手"+"  "+"成交额:"
						+ NumberHelper.toPrecious(dataItem.amount.doubleValue()/10000.0, 2) + "万");

				mTvKOpenPrice.setText("开盘 " + strOpenPrice);
				mTvKClosePrice.setText("收盘 " + strClosePrice);
				mTvKRiseDown.setText("涨跌 " + strUpDown);
				mTvKRiseDownPercent.setText("涨跌幅 " + strPercent);
			}
		}
	}

	/**
	 * Shared whole-number y-label format with no decimal places, used by both bar charts and the
	 * candlestick chart.
	 */
	private final DecimalFormat yLabelFormat = new DecimalFormat("#0");

	/**
	 * Configures the intraday volume chart with the same border and grid as the price chart but no
	 * axis labels drawn. Its touch listener mirrors the price chart's, so either chart drives the
	 * shared highlight.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setRealBarChart() {
		mRealBarChart.setNoDataDrawableRes(R.drawable.icon_nodata);
		mRealBarChart.setDescription("");
		mRealBarChart.setNoDataText("无数据 ");
		Paint mInfoPaint = mRealBarChart.getPaint(7);
		mInfoPaint.setColor(getResources().getColor(R.color.main_text_30_alpha));
		mRealBarChart.setStartAtZero(false);

		mRealBarChart.setDrawBarShadow(false);
		mRealBarChart.setDrawValueAboveBar(false);

		mRealBarChart.setPinchZoom(false);
		mRealBarChart.setDrawGridBackground(false);
		mRealBarChart.set3DEnabled(false);
		mRealBarChart.setTouchEnabled(true);
		mRealBarChart.setDragScaleEnabled(false);
		mRealBarChart.setDrawYValues(false);

		mRealBarChart.setDrawHorizontalGrid(true);
		mRealBarChart.setDrawVerticalGrid(true);
		mRealBarChart.setGridColor(Color.GRAY);
		mRealBarChart.setGridWidth(1.25f);
		BorderPosition[] pos = new BorderPosition[] { BorderPosition.BOTTOM,
				BorderPosition.LEFT, BorderPosition.RIGHT, BorderPosition.TOP };
		mRealBarChart.setBorderPositions(pos);

		mRealBarChart.setHighlightEnabled(true);
		mRealBarChart.setHighlightIndicatorEnabled(true);

		mRealBarChart.setOffsets(12, 0, 0, 12);

		mRealBarChart.setUnit("");

		mRealBarChart.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are ignored until intraday data has loaded, but the event is still
				// consumed.
				if (subsectionstocks != null) {
					mGestureDetector.onTouchEvent(event);

					Highlight hight = mRealBarChart.getHighlightByTouchPoint(
							event.getX(), event.getY());
					if (hight != null) {
						int xIndex = hight.getXIndex();

						mRealBarChart.highlightTouch(new Highlight(xIndex, 0));
						mLineChart.highlightTouch(new Highlight(xIndex, 0));

						// The tip reads its Subsection from the line chart, because the bar
						// entries are created without attached data.
						Entry entry = mLineChart.getEntryByDataSetIndex(hight
								.getXIndex(), 0);
						if (entry != null) {
							Subsection data = (Subsection) entry.getData();
							showGraphTip(data);
						} else {
							showGraphTip(null);
						}
					}

					int action = event.getAction();

					if (action == MotionEvent.ACTION_UP
							|| action == MotionEvent.ACTION_CANCEL
							|| action == MotionEvent.ACTION_OUTSIDE) {
						if (!showHighLightWhenActionUp) {
							mRealBarChart.highlightTouch(null);
							mLineChart.highlightTouch(null);
							showGraphTip(null);
						}
					}
				}
				return true;
			}
		});

		Paint paint = mRealBarChart.getPaint(3);
		paint.setColor(Color.GRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));

		mRealBarChart
				.getYLabels()
				.setFormatter(
						new YLabelFormatter() {
							@Override
							public String getFormattedLabel(float arg0) {
								return yLabelFormat.format(arg0);
							}
						});

		XLabels xAxis = mRealBarChart.getXLabels();
		xAxis.setPosition(XLabelPosition.BOTTOM);

		xAxis.setCenterXLabelText(false);

		mRealBarChart.setDrawYLabels(false);
		mRealBarChart.setDrawXLabels(false);

		mRealBarChart.setDrawLegend(false);

		mRealBarChart.getYLabels().setLabelCount(4);
		mRealBarChart.getXLabels().setSpaceBetweenLabels(3);
	}

	/**
	 * Configures the K-line turnover chart like the volume chart, except that its y axis starts at
	 * zero.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setKBarChart() {
		mKBarChart.setNoDataDrawableRes(R.drawable.icon_nodata);
		mKBarChart.setDescription("");
		mKBarChart.setNoDataText("无数据 ");
		Paint mInfoPaint = mKBarChart.getPaint(7);
		mInfoPaint.setColor(getResources().getColor(R.color.main_text_30_alpha));
		mKBarChart.setStartAtZero(true);

		mKBarChart.setDrawBarShadow(false);
		mKBarChart.setDrawValueAboveBar(false);

		mKBarChart.setPinchZoom(false);

		mKBarChart.setDrawGridBackground(false);

		mKBarChart.set3DEnabled(false);
		mKBarChart.setTouchEnabled(true);
		mKBarChart.setDragScaleEnabled(false);
		mKBarChart.setDrawYValues(false);

		mKBarChart.setDrawHorizontalGrid(true);
		mKBarChart.setDrawVerticalGrid(true);
		mKBarChart.setGridColor(Color.GRAY);
		mKBarChart.setGridWidth(1.25f);
		BorderPosition[] pos = new BorderPosition[] { BorderPosition.BOTTOM,
				BorderPosition.LEFT, BorderPosition.RIGHT, BorderPosition.TOP };
		mKBarChart.setBorderPositions(pos);

		mKBarChart.setHighlightEnabled(true);
		mKBarChart.setHighlightIndicatorEnabled(true);

		mKBarChart.setOffsets(12, 0, 0, 12);

		mKBarChart.setUnit("");

		mKBarChart.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns early until the K-line data has loaded.
				if (stockHistory == null)
					return true;

				mGestureDetector.onTouchEvent(event);

				Highlight hight = mKBarChart.getHighlightByTouchPoint(
						event.getX(), event.getY());
				if (hight != null) {
					int xIndex = hight.getXIndex();
					mCandleStickChart.highlightTouch(new Highlight(xIndex, 0));
					mKBarChart.highlightTouch(new Highlight(xIndex, 0));

					// Entry data is read from the candlestick chart, because the bar entries carry
					// none.
					Entry entry = mCandleStickChart.getEntryByDataSetIndex(hight
							.getXIndex(), 0);
					if (entry != null) {
						DataItem data = (DataItem) entry.getData();
						showGraphKTip(data);
					} else {
						showGraphKTip(null);
					}
				}

				int action = event.getAction();

				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL
						|| action == MotionEvent.ACTION_OUTSIDE) {
					if (!showHighLightWhenActionUp) {
						mKBarChart.highlightTouch(null);
						mCandleStickChart.highlightTouch(null);
						showGraphKTip(null);
					}
				}

				return true;
			}
		});

		Paint paint = mKBarChart.getPaint(3);
		paint.setColor(Color.GRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));

		mKBarChart.getYLabels().setFormatter(new YLabelFormatter() {
			@Override
			public String getFormattedLabel(float arg0) {
				return yLabelFormat.format(arg0);
			}
		});

		XLabels xAxis = mKBarChart.getXLabels();
		xAxis.setPosition(XLabelPosition.BOTTOM);

		xAxis.setCenterXLabelText(false);

		mKBarChart.setDrawYLabels(false);
		mKBarChart.setDrawXLabels(false);

		mKBarChart.setDrawLegend(false);

		mKBarChart.getYLabels().setLabelCount(4);
		mKBarChart.getXLabels().setSpaceBetweenLabels(3);
	}

	/**
	 * 当前日线缓冲
	 */
	private Map<List<Subsection>, LineData> lineDataCache = new HashMap<List<Subsection>, LineData>();
	/**
	 * K线数据缓存
	 */
	private Map<String, SMBMobileStockHistoryBean> stockHostoryMap = new HashMap<String, SMBMobileStockHistoryBean>();

	/**
	 * set Real line data
	 */
	protected void setLineData(SubsectionStocks bean) {
		if (canContinue()) {
			mLineChart.setVisibility(View.VISIBLE);
			// lineDataCache is looked up by the subsection list itself. It is cleared before every
			// put, so it holds at most the latest list, and a hit reuses the LineData already
			// built.
			LineData data = lineDataCache.get(bean.getData().getSubsection());
			if (data == null) {
				List<Subsection> list = bean.getData().getSubsection();
				// An empty or missing list returns here, skipping setData, the y range and the
				// animation.
				if (list == null || list.size() == 0)
					return;

				int count = list.size();
				ArrayList<Entry> yVals = new ArrayList<Entry>();
				// Each point uses its list index as x, matching the volume bars, and keeps the
				// Subsection as entry data for the touch tip. A point that throws, for example on
				// a missing last price, is logged and skipped, and later points keep their own
				// indices.
				for (int i = 0; i < count; i++) {
					try {
						Subsection item = list.get(i);
						Entry entry = new Entry(item.getLast_price().floatValue(),
								i, item);
						yVals.add(entry);
					} catch (Exception e) {
						logger.error(e.getMessage());
					}
				}
				LineDataSet dataSet = new LineDataSet(yVals, "分时走势");
				dataSet.setLineWidth(1.1f);
				dataSet.setColor(getResources().getColor(R.color.main_red));
				dataSet.setDrawCircles(false);
				dataSet.setHighLightColor(Color.GRAY);
				ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
				dataSets.add(dataSet);
				// The x labels come from the shared xVals list built by initXVals, not from the
				// response.
				data = new LineData(xVals, dataSets);

				lineDataCache.clear();
				lineDataCache.put(list, data);
			}

			mLineChart.setData(data);

			Hq hq = bean.getData().getHq();
			if (hq != null && hq.getHighest_value() != null
					&& hq.getLowest_value() != null
					&& hq.getYesterday_value() != null) {
				float maxValue_float = hq.getHighest_value().floatValue();
				float minValue_float = hq.getLowest_value().floatValue();
				float yesterdayValue_float = hq.getYesterday_value()
						.floatValue();

				// Makes the y range symmetric around yesterday's close, so that price sits in the
				// middle of the chart. Example: close 10.00, high 10.50 and low 9.80 give range
				// max(0.50, 0.20) = 0.50 and an axis from 9.50 to 10.50. If any of the three
				// values is missing, the chart keeps its own range.
				float range = Math.max(Math.abs(yesterdayValue_float
						- maxValue_float), Math.abs(yesterdayValue_float
						- minValue_float));
				mLineChart.setYRange(yesterdayValue_float - range,
						yesterdayValue_float + range, false);
			}

			mLineChart.invalidate();

			mLineChart.animateX(1500);
		}
	}

	/**
	 * Builds one volume bar per subsection, at the same index as the price line. Each bar's colour
	 * compares its rise_down with the previous point's: higher is dapan_high, lower is dapan_low,
	 * and equal or unknown (the first point or a null) is light blue. Example: 0.10 then 0.12
	 * gives dapan_high; 0.12 then 0.12 gives light blue.
	 */
	private void setBarData(SubsectionStocks bean) {
		if (bean != null && bean.getData() != null
				&& bean.getData().getSubsection() != null) {

			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

			int i = 0;
			Double preRiseDown = null;
			ArrayList<Integer> colors = new ArrayList<Integer>();
			for (Subsection item : bean.getData().getSubsection()) {

				float val = Double.valueOf(item.getNow_quantity()).floatValue();

				yVals1.add(new BarEntry(val, i));

				if (item.getRise_down() != null && preRiseDown != null) {
					if(item.getRise_down() > preRiseDown) {
						colors.add(getResources().getColor(R.color.dapan_high));
					} else if(item.getRise_down() < preRiseDown) {
						colors.add(getResources().getColor(R.color.dapan_low));
					} else {
						colors.add(getResources().getColor(R.color.dapan_light_blue));
					}
				} else {
					colors.add(getResources().getColor(R.color.dapan_light_blue));
				}

				i++;
				// Stored even when null, so the point after a null value also falls back to light
				// blue.
				preRiseDown = item.getRise_down();
			}

			BarDataSet set1 = new BarDataSet(yVals1, "DataSet");

			set1.setColors(colors);

			ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			dataSets.add(set1);

			// Uses the same xVals as the line chart, so both charts place bars and points at the
			// same x positions.
			BarData data = new BarData(xVals, dataSets);

			mRealBarChart.setData(data);

			mRealBarChart.invalidate();

			mRealBarChart.animateX(1500);
		}
	}

	/**
	 * Builds one bar per history row from its amount. The local xVals shadows the field and holds
	 * only the indices "0", "1" and so on, since this chart draws no x labels. Bars are dapan_high
	 * when rise_down >= 0, so an unchanged day counts as rising; otherwise they are dapan_low.
	 */
	private void setKBarData(SMBMobileStockHistoryBean bean) {
		if (bean != null && bean.datatable != null) {
			ArrayList<String> xVals = new ArrayList<String>();

			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

			int i = 0;
			ArrayList<Integer> colors = new ArrayList<Integer>();
			for (DataItem item : bean.datatable) {
				xVals.add(String.valueOf(i));
				float val = Double.valueOf(item.amount.doubleValue()).floatValue();

				yVals1.add(new BarEntry(val, i));

				if (item.rise_down >= 0) {
					colors.add(getResources().getColor(R.color.dapan_high));
				} else {
					colors.add(getResources().getColor(R.color.dapan_low));
				}

				i++;
			}

			BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
			set1.setColors(colors);

			ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			dataSets.add(set1);

			BarData data = new BarData(xVals, dataSets);

			mKBarChart.setData(data);

			mKBarChart.invalidate();

			mKBarChart.animateX(1500);
		}
	}

	/**
	 * Intraday x labels shared by the line and volume charts, replaced by initXVals.
	 */
	ArrayList<String> xVals = new ArrayList<String>();

	/**
	 * Builds 242 minute labels. The first 121 run from 09:30 to 11:30, with the last relabelled
	 * "11:30/13:00" so the break takes one slot; the next 121 run from 13:01 to 15:00. The point
	 * at list index i is drawn under label i, so index 121 falls at 13:01.
	 */
	protected void initXVals() {
		xVals = new ArrayList<String>();

		Calendar c = Calendar.getInstance();
		// Only the hour and minute reach the labels through the HH:mm pattern; the calendar day
		// does not matter.
		c.set(2015, 1, 1, 9, 30, 0);
		for (int i = 0; i != 121; i++) {
			String str = DateHelper.getInstance().getStringDate(c.getTime(),
					"HH:mm");
			if (i == 120) {
				str = "11:30/13:00";
			}
			xVals.add(str);
			c.add(Calendar.MINUTE, 1);
		}

		c.set(2015, 1, 1, 13, 1, 0);
		for (int i = 0; i != 121; i++) {
			String value = DateHelper.getInstance().getStringDate(c.getTime(),
					"HH:mm");
			xVals.add(value);
			c.add(Calendar.MINUTE, 1);
		}

	}

	/**
	 * Configures the candlestick chart like the intraday price chart, but its y labels use the
	 * whole-number DecimalFormat and are always drawn in the main text colour.
	 */
	private void setCandleStickChart() {
		mCandleStickChart.setDescription("");

		mCandleStickChart.setNoDataDrawableRes(R.drawable.icon_nodata);
		mCandleStickChart.setNoDataText("无数据 ");
		mCandleStickChart.setNoDataTextDescription("");
		Paint mInfoPaint = mCandleStickChart.getPaint(7);
		mInfoPaint.setColor(getResources().getColor(R.color.main_text_30_alpha));
		mCandleStickChart.setStartAtZero(false);
		mCandleStickChart.setDrawHorizontalGrid(true);
		mCandleStickChart.setDrawVerticalGrid(true);
		mCandleStickChart.setDrawGridBackground(false);
		mCandleStickChart.setGridColor(Color.GRAY);
		mCandleStickChart.setGridWidth(1.25f);
		mCandleStickChart.setTouchEnabled(true);
		mCandleStickChart.setDragScaleEnabled(false);
		mCandleStickChart.setDoubleTapToZoomEnabled(false);
		mCandleStickChart.setDrawLegend(false);

		// 设置XLabel
		mCandleStickChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
		// 设置ylabel
		mCandleStickChart.getYLabels().setPosition(YLabels.YLabelPosition.LEFT_INSIDE);
		mCandleStickChart.setDrawYValues(false);
		mCandleStickChart.setDrawBorder(true);
		mCandleStickChart.setBorderPositions(new BarLineChartBase.BorderPosition[] {
						BorderPosition.BOTTOM, BorderPosition.LEFT,
						BorderPosition.RIGHT, BorderPosition.TOP });

		mCandleStickChart.setHighlightEnabled(true);
		mCandleStickChart.setHighlightIndicatorEnabled(true);
		mCandleStickChart.setUnit("");
		mCandleStickChart.setOffsets(12, 0, 0, 12);

		Paint paint = mCandleStickChart.getPaint(3);
		paint.setColor(Color.GRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));

		// Touch handling mirrors the intraday charts: the candle and turnover charts highlight the
		// same index, and the tip shows the DataItem stored on the candle entry.
		mCandleStickChart.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);

				Highlight hight = mCandleStickChart.getHighlightByTouchPoint(
						event.getX(), event.getY());
				if (hight != null) {
					mCandleStickChart.highlightTouch(new Highlight(hight.getXIndex(),
							0));
					mKBarChart.highlightTouch(new Highlight(hight
							.getXIndex(), 0));

					Entry entry = mCandleStickChart.getEntryByDataSetIndex(
							hight.getXIndex(), 0);
					if (entry != null) {
						DataItem data = (DataItem) entry.getData();
						showGraphKTip(data);
					} else {
						showGraphKTip(null);
					}
				}

				int action = event.getAction();

				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL
						|| action == MotionEvent.ACTION_OUTSIDE) {
					if (!showHighLightWhenActionUp) {
						mCandleStickChart.highlightTouch(null);
						mKBarChart.highlightTouch(null);
						showGraphKTip(null);
					}
				}

				return true;
			}
		});

		mCandleStickChart.getYLabels().setFormatter(new YLabelFormatter() {
			@Override
			public String getFormattedLabel(float arg0) {
				return yLabelFormat.format(arg0);
			}
		});
		mCandleStickChart.getYLabels().setLabelColorFormatter(new LabelColorFormatter() {
			@Override
			public int getFormattedColor(float value) {
				int resId = R.color.main_text;
				return getResources().getColor(resId);
			}
		});

		mCandleStickChart.getYLabels().setLabelCount(4);
		mCandleStickChart.getXLabels().setSpaceBetweenLabels(8);
	}

	/**
	 * Builds one candle per history row, with x index i, an MM-dd label and the DataItem kept as
	 * entry data for the tip. A candle is green when it opened above its close and red otherwise,
	 * so an unchanged day is red. A null or empty list leaves the chart as it was.
	 */
	private void setCandleStickData(List<DataItem> list) {
		if (list != null) {
			if (list.size() > 0) {
				ArrayList<String> xVals = new ArrayList<String>();

				ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
				ArrayList<Integer> colors = new ArrayList<Integer>();
				for (int i = 0; i < list.size(); i++) {
					DataItem item = list.get(i);
					xVals.add(DateHelper.getInstance().getStringDate(item.date, "MM-dd"));
					yVals1.add(new CandleEntry(i, item.high, item.low, item.open_price,
									item.close_price, item));
					if( item.open_price > item.close_price) {
						colors.add(getResources().getColor(R.color.main_green));
					} else {
						colors.add(getResources().getColor(R.color.main_red));
					}
				}
				CandleDataSet set1 = new CandleDataSet(yVals1, "K线图");
				set1.setColors(colors);

				CandleData data = new CandleData(xVals, set1);
				set1.setHighLightColor(Color.GRAY);

				mCandleStickChart.setData(data);
				mCandleStickChart.invalidate();

				mCandleStickChart.animateX(1500);
			}
		}
	}
}

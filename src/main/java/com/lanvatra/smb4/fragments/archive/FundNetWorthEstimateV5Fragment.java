/*
 * Fetches an intraday estimate for one fund and plots its percent change as a single line over a
 * fixed trading-day time axis. A tip shows time, estimated value and percent for a touched point,
 * or for the last point by default. A load starts from afterViews or the button. It either redraws
 * the cached response or issues a request whose callbacks switch between the progress, error and
 * graph views. Touch events pass through a gesture detector that decides whether the highlight
 * survives finger release, and built chart data is cached per response and dropped when a new
 * response arrives.
 */
package com.lanvatra.smb4.fragments.archive;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.pcapi.EstimateBean;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.LabelColorFormatter;
import com.github.mikephil.charting.utils.XLabels;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as both the request-start and the error listener for its own API calls, so onRequest and
 * onError drive the loading state.
 */
@EFragment(R.layout.fragment_fund_net_worth_estimate_v5)
public class FundNetWorthEstimateV5Fragment extends BaseFragment implements OnRequestListener, OnErrorListener {
	private static Logger logger = LoggerFactory.getLogger(FundNetWorthEstimateV5Fragment.class);
	private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	// 基金代码
	private String fundCode;
	@ViewById(com.lanvatra.sdk.R.id.tv_loading)
	protected TextView mTvLoading;
	@ViewById(R.id.pb_loading)
	protected ProgressWheel mPbLoading;
	@ViewById(R.id.linechart)
	protected LineChart mLineChart;
	/**
	 * Shared x-axis labels rebuilt by initXVals; each LineData built in setLineData references
	 * this list, so entry x indexes are positions in it.
	 */
	ArrayList<String> xVals = new ArrayList<String>();
	@ViewById(R.id.layout_graph)
	protected LinearLayout mLayoutGraph;
	@ViewById(R.id.tv_tip_date)
	protected TextView mTvTipDate;
	@ViewById(R.id.tv_tip_value1)
	protected TextView mTvTipValue1;
	@ViewById(R.id.tv_tip_value2)
	protected TextView mTvTipValue2;
	/**
	 * Y-axis label format with two decimals, e.g. 1.234 becomes "1.23" and -0.5 becomes "-0.50".
	 */
	private final DecimalFormat yLabelFormat = new DecimalFormat("#0.00");
	/**
	 * Last successful response; while it is set, loads reuse it instead of calling the API.
	 */
	private EstimateBean cacheEstimateBean;
	/**
	 * Chart data built per response; cleared whenever a new response arrives, so it holds data
	 * only for the current one.
	 */
	private Map<EstimateBean, LineData> lineDataCache = new HashMap<EstimateBean, LineData>();

	private MobileApi api;
	/**
	 * Request handed over in onRequest, kept so a new load or onDetach can cancel it.
	 */
	private Request apiRequest;

	@AfterInject
	protected void initAfterInjection() {
		logger.trace("initAfterInjection");
		// Created here, before the views exist, because the chart touch listener from setLineChart
		// feeds every event to it. A down resets the flag and a completed single tap sets it, so
		// after a tap the highlight stays on release while drags and long presses clear it.
		mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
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

		Legolas legolas = Legolas.getInstance();
		api = legolas.getApi(MobileApi.class);
	}

	@AfterViews
	protected void initAfterViewInjection() {
		logger.trace("initAfterViewInjection");
	}

	/**
	 * Chart setup must come before any load because setLineData relies on xVals and the chart
	 * configuration. A load starts here only if setFundCode was called before the views were
	 * bound.
	 */
	@AfterViews
	protected void afterViews() {
		setLineChart();
		if (!TextUtils.isEmpty(fundCode)) {
			loadFundPeriodicGrowthRate();
		}
	}

	@Override
	public void onResume() {
		mLineChart.refresh();
		super.onResume();
	}

	/**
	 * Also bound to the reload button. Any pending request is cancelled first so only one response
	 * can arrive, and with a cached response the graph is redrawn with no network call.
	 */
	@Click(R.id.button_load)
	protected void loadFundPeriodicGrowthRate() {
		logger.debug("loadFundPeriodicGrowthRate");
		if (getActivity() == null) {
			logger.warn("getActivity == null, can not loadFundPeriodicGrowthRate");
			return;
		}
		if (apiRequest != null) {
			apiRequest.cancel();
			apiRequest = null;
		}
		if (cacheEstimateBean == null) {
			api.estimateByCode(fundCode, this, this, new OnResponseListener<EstimateBean>() {

				@Override
				public void onResponse(EstimateBean response) {
					// Storing the response before refreshGraph lets showGraphTip default to its
					// last point, and clearing the cache forces fresh chart data.
					cacheEstimateBean = response;
					lineDataCache.clear();
					refreshGraph(response);
				}
			});
		} else {
			refreshGraph(cacheEstimateBean);
		}
	}

	/**
	 * Resets the tip to the latest point, then plots the response.
	 */
	protected void refreshGraph(EstimateBean response) {
		showGraphTip(null);
		setLineData(response);
	}

	/**
	 * A null target falls back to the last item of the cached value list; if that list is missing
	 * or empty, the tip views stay unchanged.
	 */
	protected void showGraphTip(EstimateBean.ValueList target) {
		if (!canContinue()) {
			return;
		}
		if (target == null && cacheEstimateBean != null && cacheEstimateBean.data != null
				&& cacheEstimateBean.data.value_list != null && cacheEstimateBean.data.value_list.size() > 0) {
			target = cacheEstimateBean.data.value_list.get(cacheEstimateBean.data.value_list.size() - 1);
		}
		if (target != null) {
			// Date and time are joined with a "T", parsed by DateHelper, and shown as month-day
			// hour:minute.
			String tipDate = String.format("%1$tm-%1$td %1$tH:%1$tM", DateHelper.getInstance().getDate(
					cacheEstimateBean.data.estimate_date + "T" + target.estimate_time));
			// Four decimals with grouping, e.g. 1234.5 becomes "1,234.5000".
			String tipNav = String.format("%1$,.4f", target.estimate_net_value);
			String tipPercent = NumberHelper.toPercent(target.estimate_percent, true, true);
			mTvTipDate.setText(tipDate);
			mTvTipValue1.setText(tipNav);
			mTvTipValue2.setText(tipPercent);
			logger.debug("onTouch => {} {}({})", tipDate, tipNav, tipPercent);
			mTvTipValue2.setTextColor(getColor(target.estimate_percent));
		}
	}

	/**
	 * Maps sign to colour: negative is green, positive is red, and null or zero uses the main text
	 * colour, e.g. -0.01 gives green.
	 */
	private int getColor(Double value) {
		int resId = R.color.main_text;
		if (value == null || value == 0) {
			resId = R.color.main_text;
		} else if (value < 0) {
			resId = R.color.main_green;
		} else if (value > 0) {
			resId = R.color.main_red;
		}
		return getResources().getColor(resId);
	}

	@Override
	public void onError(LegolasException error) {
		mLayoutGraph.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.GONE);
		mTvLoading.setVisibility(View.VISIBLE);
		mTvLoading.setText(R.string.base_result_default_click);
	}

	@Override
	public void onRequest(Request request) {
		apiRequest = request;
		mPbLoading.setVisibility(View.VISIBLE);
		mLayoutGraph.setVisibility(View.GONE);
		mTvLoading.setVisibility(View.GONE);
		mLineChart.setVisibility(View.GONE);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (apiRequest != null) {
			apiRequest.cancel();
			apiRequest = null;
		}
	}

	public String getFundCode() {
		return fundCode;
	}

	/**
	 * Only stores the code; once the views are bound, a load needs a call to
	 * loadFundPeriodicGrowthRate.
	 */
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	/**
	 * Configures the chart once: y axis not starting at zero, grid, no drag or zoom, bottom border
	 * only, highlight line, percent unit, custom touch handling and signed y-label colours, then
	 * the x labels.
	 */
	protected void setLineChart() {
		mLineChart.setDescription("");
		mLineChart.setNoDataDrawableRes(R.drawable.icon_nodata);
		mLineChart.setNoDataText("该基金暂无估值");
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

		mLineChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
		mLineChart.getYLabels().setPosition(YLabels.YLabelPosition.LEFT_INSIDE);
		mLineChart.setDrawYValues(false);
		mLineChart.setDrawBorder(true);
		mLineChart.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });

		mLineChart.setHighlightEnabled(true);
		mLineChart.setHighlightIndicatorEnabled(true);
		mLineChart.setHighlightLineWidth(2);
		mLineChart.setUnit("%");
		mLineChart.setOffsets(0, 5, 0, 25);

		Paint paint = mLineChart.getPaint(3);
		paint.setColor(Color.GRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));

		// Replaces the default touch handling and consumes each event. It highlights the touched x
		// index on the only data set and shows that entry's item in the tip. On release, cancel or
		// outside, the highlight and tip reset unless the gesture was a single tap.
		mLineChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector must see the event first so the tap flag is current when the
				// release is checked below.
				mGestureDetector.onTouchEvent(event);

				Highlight hight = mLineChart.getHighlightByTouchPoint(event.getX(), event.getY());
				if (hight != null) {
					mLineChart.highlightTouch(new Highlight(hight.getXIndex(), 0));
					Entry entry = mLineChart.getEntryByDataSetIndex(hight.getXIndex(), 0);
					if (entry != null) {
						// Each entry carries its source item as data, attached in setLineData.
						EstimateBean.ValueList data = (EstimateBean.ValueList) entry.getData();
						showGraphTip(data);
					} else {
						showGraphTip(null);
					}
				}
				int action = event.getAction();
				if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
						|| action == MotionEvent.ACTION_OUTSIDE)) {
					// 单击抬起时保留高亮，否则清除
					if (!showHighLightWhenActionUp) {
						mLineChart.highlightTouch(null);
						showGraphTip(null);
					}
				}
				return true;
			}
		});
		mLineChart.getYLabels().setFormatter(new YLabelFormatter() {
			@Override
			public String getFormattedLabel(float value) {
				return yLabelFormat.format(value);
			}
		});
		// Colours y labels by sign, matching getColor for the tip percent.
		mLineChart.getYLabels().setLabelColorFormatter(new LabelColorFormatter() {

			@Override
			public int getFormattedColor(float value) {
				int resId = R.color.main_text;
				if (value == 0) {
					resId = R.color.main_text;
				} else if (value < 0) {
					resId = R.color.main_green;
				} else if (value > 0) {
					resId = R.color.main_red;
				}
				return getResources().getColor(resId);
			}
		});
		mLineChart.getYLabels().setLabelCount(4);
		mLineChart.getXLabels().setSpaceBetweenLabels(8);
		mLineChart.getXLabels().setTextColor(getResources().getColor(R.color.main_text_30_alpha));

		initXVals();
	}

	/**
	 * Builds 242 labels: 09:30 to 11:30 with the 121st label written as "11:30/13:00" for the
	 * midday break, then 13:01 to 15:01. Only HH:mm is formatted, so the calendar day set here
	 * does not affect the labels.
	 */
	protected void initXVals() {
		xVals = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		c.set(2015, 1, 1, 9, 30, 0);
		// i runs from 0 to 120, which is 121 steps; i = 120 is 09:30 plus 120 minutes, i.e. 11:30.
		for (int i = 0; i != 121; i++) {
			String xValue = DateHelper.getInstance().getStringDate(c.getTime(), "HH:mm");
			if (i == 120) {
				xValue = "11:30/13:00";
			}
			xVals.add(xValue);
			c.add(Calendar.MINUTE, 1);
		}
		c.set(2015, 1, 1, 13, 1, 0);
		for (int i = 0; i != 121; i++) {
			String xValue = DateHelper.getInstance().getStringDate(c.getTime(), "HH:mm");
			xVals.add(xValue);
			c.add(Calendar.MINUTE, 1);
		}
	}

	/**
	 * Shows the graph area, then reuses cached chart data for this response or builds it. A
	 * missing or empty value list returns before setData, leaving the chart's earlier content.
	 */
	protected void setLineData(EstimateBean rate) {
		if (!canContinue()) {
			return;
		}
		mPbLoading.setVisibility(View.GONE);
		mTvLoading.setVisibility(View.GONE);
		mLayoutGraph.setVisibility(View.VISIBLE);
		mLineChart.setVisibility(View.VISIBLE);
		LineData data = lineDataCache.get(rate);
		if (data == null) {
			List<EstimateBean.ValueList> list = rate.data.value_list;
			if (list == null || list.size() == 0) {
				return;
			}
			int size = list.size();
			ArrayList<com.github.mikephil.charting.data.Entry> yVals = new ArrayList<com.github.mikephil.charting.data.Entry>();
			// The x index is the item's list position, so points line up with labels by position,
			// not by estimate_time. An item with a null percent is skipped without shifting later
			// ones, which leaves a gap.
			for (int i = 0; i < size; i++) {
				EstimateBean.ValueList item = list.get(i);
				if (item.estimate_percent != null) {
					float val = item.estimate_percent.floatValue();
					// The fraction is scaled by 100 to read against the "%" unit, e.g. 0.0123
					// plots as 1.23, and the item rides along as entry data for the touch tip.
					Entry entry = new Entry(val * 100f, i, item);
					yVals.add(entry);
					logger.trace("item.estimate_percent : {}", item.estimate_percent);
				} else {
					logger.warn(" estimatePercent is null ");
				}
			}
			LineDataSet dataSet = new LineDataSet(yVals, "估算净值");
			dataSet.setLineWidth(1.5f);
			dataSet.setColor(getResources().getColor(R.color.graph_red));
			dataSet.setDrawCircles(false);
			dataSet.setHighLightColor(Color.GRAY);
			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(dataSet);
			data = new LineData(xVals, dataSets);
			lineDataCache.put(rate, data);
		}
		mLineChart.setData(data);
		mLineChart.invalidate();
		// Animates the line along x over 1500 ms.
		mLineChart.animateX(1500);
	}

	/**
	 * True after a completed single tap and false after each down; read on release to keep or
	 * clear the highlight.
	 */
	private boolean showHighLightWhenActionUp = false;
	private GestureDetector mGestureDetector;
}

/*
 * Loads a currency fund's values for the selected period (M1, M3, M6 or M12 tab) and draws the
 * seven-day percentage as a line chart. A tip panel shows the date, income per ten thousand and
 * seven-day percentage for one point. After view injection, setLineChart configures the chart and
 * its touch handling, the first tab is selected, and loadData either reuses the response cached
 * for that period or sends a request. During a request, onRequest shows the progress wheel and
 * onError shows a reload prompt, and a response is cached under its period before showGraph fills
 * the tip and makeData builds the chart. The fundCode is read only when a request is sent, so
 * setFundCode must come before the first loadData for it to apply.
 */
package com.lanvatra.smb4.fragments.archive;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.CurrencyFundPeriodicNetValues;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_yield_ten_thousand_fund_charts)
@SuppressLint("ClickableViewAccessibility")
public class YieldOfTenThousandFundChartsFragment extends BaseFragment
        implements OnRequestListener, OnErrorListener {

    private static Logger logger = LoggerFactory.getLogger(YieldOfTenThousandFundChartsFragment.class);
    /**
     * Sent with each request, but the cache is keyed by period alone, so a changed code still
     * shows the responses already cached for those periods.
     */
    private String fundCode;

    /**
     * Assigned in initAfterInjection and used by loadData to send the period request.
     */
    private MobileApi fundDataApi;

    /**
     * The four tab buttons' tags, converted with String.valueOf, become currPeriod and the period
     * sent with the request.
     */
    @ViewById(R.id.btn_tab_m1)
    protected Button mBtnM1;

    @ViewById(R.id.btn_tab_m3)
    protected Button mBtnM3;

    @ViewById(R.id.btn_tab_m6)
    protected Button mBtnM6;

    @ViewById(R.id.btn_tab_m12)
    protected Button mBtnM12;

    @ViewById(R.id.linechart)
    protected LineChart mLineChart;

    @ViewById(R.id.tv_tip_date)
    protected TextView mTvTipDate;

    @ViewById(R.id.tv_tip_value1)
    protected TextView mTvTipValue1;

    @ViewById(R.id.tv_tip_value2)
    protected TextView mTvTipValue2;

    @ViewById(R.id.layout_graph_tip)
    protected RelativeLayout mLayoutGraphTip;

    /**
     * The progress wheel, chart, tip layout and loading text are switched together by onRequest,
     * showGraph and onError, so only one state shows at a time.
     */
    @ViewById(R.id.pb_loading)
    protected ProgressWheel mPbLoading;

    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    protected TextView mTvLoading;

    private GestureDetector mGestureDetector;

    /**
     * Key into cacheResponseMap and the period sent with requests; the M1 button's tag replaces
     * this default in initAfterViewInjection.
     */
    private String currPeriod = "M1";

    /**
     * Holds one response per period and nothing removes entries, so returning to a tab redraws the
     * first response without a new request; a null response misses the cache again.
     */
    private final Map<String, CurrencyFundPeriodicNetValues> cacheResponseMap = new HashMap<String, CurrencyFundPeriodicNetValues>();

    /**
     * Cleared on each touch's onDown and set by a single tap; the chart's touch listener reads it
     * on release to decide whether the highlight stays.
     */
    private boolean showHighLightWhenActionUp = false;

    @UiThread
    protected void showGraphTip(CurrencyFundPeriodicNetValues.Value value) {
        logger.trace("showGraphTip:{}", value);
        // A null value means show the last entry of the current period, e.g. index 29 in a
        // 30-value list; with no cached values the tip is left unchanged.
        CurrencyFundPeriodicNetValues cacheResponse = cacheResponseMap.get(currPeriod);
        if (value == null && cacheResponse != null && cacheResponse.data != null && cacheResponse.data.valueList != null
                && cacheResponse.data.valueList.size() > 0) {
            // 显示最后一天的详情
            List<CurrencyFundPeriodicNetValues.Value> list = cacheResponse.data.valueList;
            value = list.get(list.size() - 1);
        }
        if (value != null) {
            Date date = DateHelper.getInstance().getDate(value.currDate);
            // If the date cannot be parsed, the previous date text stays.
            if (date != null) {
                mTvTipDate.setText(DateHelper.getInstance().getStringDate(date, "yyyy-MM-dd"));
            }
            // Four decimals with grouping, e.g. 1234.5 shows as "1,234.5000" in an English locale.
            mTvTipValue1.setText(String.format("%,.4f", value.incomePerTenThousand));

            mTvTipValue2.setText(NumberHelper.toPercent(value.percentSevenDays, true, false));
            mTvTipValue2.setTextColor(getColor(value.percentSevenDays));
        }
    }

    /**
     * 通过值获取颜色
     */
    private int getColor(Double value) {
        int id = R.color.main_text;
        // The null test must come first, because comparing a Double with 0 unboxes it and would
        // throw on null.
        if (value == null || value == 0) {
            id = R.color.main_text;
        } else if (value < 0) {
            // 绿色
            id = R.color.main_green;
        } else if (value > 0) {
            // 红色
            id = R.color.main_red;
        }
        return getResources().getColor(id);
    }

    @AfterInject
    protected void initAfterInjection() {
        logger.trace("initAfterInjection");
        // onDown clears the flag at the start of every touch and a single tap sets it, so a tap
        // leaves the highlight on the tapped point while a press-and-drag drops it on release.
        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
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
        // 初始化
        Legolas context = Legolas.getBindLegolas(getActivity().getApplication());
        fundDataApi = context.getInstanceByBindOrNew(getActivity(), MobileApi.class);

    }

    @AfterViews
    protected void initAfterViewInjection() {
        logger.trace("initAfterViewInjection");
        // Chart setup runs before loading so the touch listener and label formatters exist before
        // any data is drawn.
        setLineChart();

        // 默认选中一个月
        mBtnM1.setSelected(true);
        currPeriod = String.valueOf(mBtnM1.getTag());

        loadData();
    }

    @Override
    public void onResume() {
        mLineChart.refresh();
        super.onResume();
    }

    @Click(value = { R.id.btn_tab_m1, R.id.btn_tab_m3, R.id.btn_tab_m6, R.id.btn_tab_m12 })
    protected void showTime(View v) {
        // All four tabs are cleared first so exactly the tapped one ends up selected.
        mBtnM1.setSelected(false);
        mBtnM3.setSelected(false);
        mBtnM6.setSelected(false);
        mBtnM12.setSelected(false);

        v.setSelected(true);
        currPeriod = String.valueOf(v.getTag());

        loadData();
    }

    @Click(R.id.layout_reload)
    protected void loadData() {
        // Without an attached activity nothing is requested or drawn.
        if (getActivity() == null) {
            logger.warn("getActivity == null, can not loadFundPeriodicGrowthRate");
            return;
        }
        CurrencyFundPeriodicNetValues cacheResponse = cacheResponseMap.get(currPeriod);
        // On a cache miss the fragment is passed as request and error listener, so onRequest shows
        // progress and onError the reload prompt.
        if (cacheResponse == null) {
            // 记住请求时的周期，避免切换后缓存到错误的周期下
            final String period = currPeriod;
            fundDataApi.currencyFundPeriodicNetValues(fundCode, currPeriod, this, this,
                    new OnResponseListener<CurrencyFundPeriodicNetValues>() {

                        @Override
                        public void onResponse(CurrencyFundPeriodicNetValues response) {
                            // Stored under the period captured at request time. The response is
                            // drawn only if that period is still the selected tab.
                            cacheResponseMap.put(period, response);
                            // Example: tapping M3 and then M6 before M3 returns caches the M3
                            // response under "M3" but does not draw it.
                            if (period.equals(currPeriod)) {
                                showGraph(response);
                            }
                        }
                    });

        } else {
            // A cache hit draws at once; onRequest is not called, so no progress wheel appears.
            showGraph(cacheResponse);
        }
    }

    private void showGraph(CurrencyFundPeriodicNetValues rate) {
        if (getActivity() != null) {
            logger.debug("showGraph");
            mPbLoading.setVisibility(View.GONE);
            mLineChart.setVisibility(View.VISIBLE);
            mLayoutGraphTip.setVisibility(View.VISIBLE);
            mTvLoading.setVisibility(View.GONE);
            try {
                // The tip runs first and reads cacheResponseMap for currPeriod, which already
                // holds this response on both paths, so it shows this period's last day.
                showGraphTip(null);
                makeData(rate);
            } catch (Exception e) {
                // Any failure while filling the tip or building the chart switches to the reload
                // prompt, the same as a request error.
                onError(null);
                logger.error("mLineGraph is error", e);
            }
        }
    }

    private void makeData(CurrencyFundPeriodicNetValues values) {
        // With no history the chart is cleared and shows its no-data text.
        if (values == null || values.data == null || values.data.valueList == null
                || values.data.valueList.size() < 1) { // 如果历史记录为空，不显示
            // With no history the chart is cleared and shows its no-data text.
            mLineChart.clear();
            return;
        }
        List<CurrencyFundPeriodicNetValues.Value> list = values.data.valueList;
        int histryCount = list.size();

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Every value gets an x label, but only values with a seven-day percentage get an entry;
        // the entry keeps index i so points line up with their dates, and carries the Value for
        // the touch lookup.
        for (int i = 0; i < histryCount; i++) {
            CurrencyFundPeriodicNetValues.Value value = list.get(i);
            // 横坐标数据，轴下的字符
            xVals.add(DateHelper.getInstance().getStringDate(value.currDate, "MM-dd"));

            // 纵坐标数据
            if (value.percentSevenDays != null) {
                Entry entry = new Entry(value.percentSevenDays.floatValue(), i, value);
                yVals.add(entry);
            }
        }

        LineDataSet set = new LineDataSet(yVals, "七日年化");
        set.setLineWidth(1.5f);
        set.setColor(getResources().getColor(R.color.graph_red));
        set.setDrawCircles(false); // 是否画圆点
        set.setHighLightColor(Color.GRAY);

        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(set);

        LineData data = new LineData(xVals, lineDataSets);

        mLineChart.setData(data);
        mLineChart.invalidate();
        // The line is drawn from left to right over 1500 milliseconds.
        mLineChart.animateX(1500);
    }

    @Override
    public void onError(LegolasException error) {
        // Also reached from showGraph with a null error; clicking layout_reload calls loadData
        // again.
        mLineChart.setVisibility(View.GONE);
        mLayoutGraphTip.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.VISIBLE);
        mTvLoading.setText(R.string.base_result_default_click);
    }

    @Override
    public void onRequest(Request request) {
        // Called when a request starts; the chart and tip stay hidden until showGraph or onError.
        mPbLoading.setVisibility(View.VISIBLE);
        mLineChart.setVisibility(View.GONE);
        mLayoutGraphTip.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.GONE);
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    protected void setLineChart() {
        mLineChart.setDescription("");// 数据描述
        mLineChart.setNoDataText("暂无数据");
        mLineChart.setNoDataTextDescription("");

        Paint mInfoPaint = mLineChart.getPaint(7);// 设置Chart的Style
        mInfoPaint.setColor(getResources().getColor(R.color.main_text));

        // The y axis fits the data range instead of always including zero.
        mLineChart.setStartAtZero(false); // 设置Y轴 是否从0开始

        mLineChart.setDrawHorizontalGrid(true); // 设置是否显示水平网格线
        mLineChart.setDrawVerticalGrid(true); // 设置是否显示垂直网格线
        mLineChart.setDrawGridBackground(false); // 禁止绘制图表背景的矩形
        mLineChart.setGridColor(Color.GRAY); // 网格线颜色
        mLineChart.setGridWidth(1.25f); // 网格线宽度

        mLineChart.setTouchEnabled(true);// 设置是否可以触摸
        // With dragging and scaling off, a touch only moves the highlight.
        mLineChart.setDragScaleEnabled(false);// 是否可以缩放

        mLineChart.setDoubleTapToZoomEnabled(false); // 是否允许通过双击放大图表
        mLineChart.setDrawLegend(false); // 是否绘制图例

        mLineChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM); // 设置X轴显示的位置
        mLineChart.getYLabels().setPosition(YLabels.YLabelPosition.LEFT_INSIDE); // 设置Y轴的数据显示在'内侧'还是'外侧'
        mLineChart.setDrawYValues(false); // 不绘制数据点的值

        mLineChart.setDrawBorder(true); // 是否绘制图表边框
        mLineChart.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM }); // 图表边框的位置

        mLineChart.setHighlightEnabled(true);
        mLineChart.setHighlightIndicatorEnabled(true);
        mLineChart.setHighlightLineWidth(1.0f);

        mLineChart.setUnit("%");
        mLineChart.setOffsets(0, 5, 0, 25);// 设置内容在图表中的偏移量

        Paint p = mLineChart.getPaint(3);
        p.setColor(Color.GRAY);
        // 虚线
        p.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));

        // Each event goes to the gesture detector first so the tap flag is current before the
        // release check below; the point nearest the touch on the first data set is highlighted
        // and shown in the tip, and returning true keeps the whole gesture here.
        mLineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                Highlight highlight = mLineChart.getHighlightByTouchPoint(event.getX(), event.getY());
                if (highlight != null) {
                    mLineChart.highlightTouch(new Highlight(highlight.getXIndex(), 0));
                    Entry entry = mLineChart.getEntryByDataSetIndex(highlight.getXIndex(), 0);
                    if (entry != null) {
                        CurrencyFundPeriodicNetValues.Value value = (CurrencyFundPeriodicNetValues.Value) entry
                                .getData();
                        showGraphTip(value);
                    } else {
                        // When no entry is found at that index, the tip falls back to the period's
                        // last value.
                        showGraphTip(null);
                    }
                }
                int action = event.getAction();
                // A release that was not a single tap clears the highlight and returns the tip to
                // the last day.
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE)
                        && !showHighLightWhenActionUp) {
                    // 非单击时，释放后取消高亮显示
                    mLineChart.highlightTouch(null);
                    showGraphTip(null);
                }
                return true;
            }
        });

        /** 左边轴线*/
        mLineChart.getYLabels().setFormatter(new YLabelFormatter() {

            @Override
            public String getFormattedLabel(float value) {
                // The label value is multiplied by 100 with two decimals, e.g. 0.0235 becomes
                // "2.35".
                return yLabelFormat.format(value * 100);
            }
        });
        // Same sign colouring as getColor; a float cannot be null, so no null case is needed.
        mLineChart.getYLabels().setLabelColorFormatter(new LabelColorFormatter() {

            @Override
            public int getFormattedColor(float value) {
                int id = R.color.main_text;
                if (value == 0) {
                    id = R.color.main_text;
                } else if (value < 0) {
                    // 绿色
                    id = R.color.main_green;
                } else if (value > 0) {
                    // 红色
                    id = R.color.main_red;
                }
                return getResources().getColor(id);
            }
        });
        // The y axis shows six labels.
        mLineChart.getYLabels().setLabelCount(6);
        mLineChart.getXLabels().setSpaceBetweenLabels(3); // 横坐标显示间隔
        mLineChart.getXLabels().setTextColor(getResources().getColor(R.color.main_text_30_alpha));
    }

    /**
     * Used only by the y-label formatter; being an instance field, it is set before any chart
     * callback can run.
     */
    private final DecimalFormat yLabelFormat = new DecimalFormat("#0.00");

}

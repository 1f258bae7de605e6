/*
 * Loads a fund's periodic growth-rate data for the period chosen by four tab buttons and plots up
 * to three lines: the fund, its category average and an exponent series. Each line shows the
 * percentage change from the first exponent date. A tab click, an onResume or a retry tap calls
 * loadFundPeriodicGrowthRate, which uses the per-period cache or the MobileApi request, then
 * showGraph. showGraph rebuilds the date-keyed maps and base values shared by makeData, the axis
 * labelling and the tip panel. Touches on the graph are posted to the main thread and switch the
 * tip between the selected day and the whole period.
 */
package com.lanvatra.smb4.fragments.archive;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.graph.AxisLine;
import com.lanvatra.graph.TouchLine;
import com.lanvatra.graph.line.LineGraph;
import com.lanvatra.graph.line.LinePoint;
import com.lanvatra.graph.line.MultiPointLine;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundPeriodicGrowthRate;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundPeriodicGrowthRate.Category;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundPeriodicGrowthRate.Exponent;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundPeriodicGrowthRate.Fund;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_fund_net_worth_growth_rate)
public class FundNetWorthGrowthRateFragment extends BaseFragment implements OnRequestListener, OnErrorListener {
    private static Logger logger = LoggerFactory.getLogger(FundNetWorthGrowthRateFragment.class);
    /**
     * Names of the three plotted lines; showGraphTip looks up only the exponent line, by name, to
     * map a touch to a date.
     */
    private static final String LINE_NAME_FUND = "line_name_fund";
    private static final String LINE_NAME_CATEGORYS = "line_name_categorys";
    private static final String LINE_NAME_EXPONENT = "line_name_exponent";

    @ViewById(R.id.pb_loading)
    protected ProgressBar mPbLoading;
    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    protected TextView mTvLoading;
    @ViewById(R.id.linegraph)
    protected LineGraph mLineGraph;
    @ViewById(R.id.btn_tab_m1)
    protected Button mBtnM1;
    @ViewById(R.id.btn_tab_m3)
    protected Button mBtnM3;
    @ViewById(R.id.btn_tab_m6)
    protected Button mBtnM6;
    @ViewById(R.id.btn_tab_m12)
    protected Button mBtnM12;
    @ViewById(R.id.layout_graph_tip)
    protected RelativeLayout mLayoutGraphTip;
    @ViewById(R.id.tv_graph_red)
    protected TextView mTvGraphRed;
    @ViewById(R.id.tv_graph_blue)
    protected TextView mTvGraphBlue;
    @ViewById(R.id.tv_graph_yellow)
    protected TextView mTvGraphYellow;
    @ViewById(R.id.tv_tip_date)
    protected TextView mTvTipDate;
    @ViewById(R.id.tv_tip_label1)
    protected TextView mTvTipLabel1;
    @ViewById(R.id.tv_tip_value1)
    protected TextView mTvTipValue1;
    @ViewById(R.id.tv_tip_label2)
    protected TextView mTvTipLabel2;
    @ViewById(R.id.tv_tip_value2)
    protected TextView mTvTipValue2;
    @ViewById(R.id.tv_tip_label3)
    protected TextView mTvTipLabel3;
    @ViewById(R.id.tv_tip_value3)
    protected TextView mTvTipValue3;
    @ViewById(R.id.tv_tip_label4)
    protected TextView mTvTipLabel4;
    @ViewById(R.id.tv_tip_value4)
    protected TextView mTvTipValue4;

    /**
     * Responses keyed by period string. An entry is stored only after a graph with at least one
     * line is shown, so empty or failed periods are requested again next time.
     */
    private final Map<String, FundPeriodicGrowthRate> cache = new HashMap<String, FundPeriodicGrowthRate>();
    private MobileApi fundDataApi;
    private String fundCode;
    private String fundName;
    /**
     * Touch callbacks are posted through this main-looper handler, so the tip views are updated on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Axis labels use the month/day pattern. tipFormat's yyyy-MM-dd strings also serve as the keys
     * of the three maps below, so lookups match entries by calendar day, not by exact timestamp.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private final SimpleDateFormat tipFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    
    private final TouchLine.OnTouchListener onTouchListener = new TouchLine.OnTouchListener() {

        @Override
        public void OnTouch(int type, final int value) {
            // value is the touched x position. When the touch line is hidden, passing null shows
            // the whole-period summary instead of one day.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLineGraph.getTouchLineX().isShow())
                        showGraphTip(value);
                    else
                        showGraphTip(null);
                }
            });
        }
    };

    /**
     * Replaced by the first tab's tag in initAfterViewInjection. The async response handler
     * compares against it to drop responses for a period the user has already left.
     */
    private String currPeriod = "M1";
    /**
     * Filled by resetExponentCategoryFundMap on every showGraph and read by makeData and
     * setExponentCategory.
     */
    private final Map<String, FundPeriodicGrowthRate.Exponent> exponentMap = new HashMap<String, FundPeriodicGrowthRate.Exponent>();
    private final Map<String, FundPeriodicGrowthRate.Category> categoryMap = new HashMap<String, FundPeriodicGrowthRate.Category>();
    private final Map<String, FundPeriodicGrowthRate.Fund> fundMap = new HashMap<String, FundPeriodicGrowthRate.Fund>();
    /**
     * Values of each series on startDate, used as the zero point of every change. They are
     * assigned only when startDate is non-null, and a base is null when its series has no entry
     * for that day.
     */
    private Double exponentBase, categoryBase, fundBase;
    private Date startDate;

    /**
     * Chooses what the tip panel shows. It is hidden when the current period has no fund data. A
     * null value or one below 1 shows the period summary, so touching x 0 gives the summary.
     * Otherwise the point the exponent line returns for value supplies the date of the single-day
     * view.
     */
    private void showGraphTip(final Integer value) {
        logger.trace("showGraphTip:{}", value);
        final FundPeriodicGrowthRate rate = cache.get(currPeriod);
        if (rate == null || rate.data == null || rate.data.fund == null || rate.data.fund.size() < 1) {
            mLayoutGraphTip.setVisibility(View.GONE);
            return;
        }

        mLayoutGraphTip.setVisibility(View.VISIBLE);
        final List<Fund> list = rate.data.fund;
        if (value == null || value < 1) {
            showDuringPeriodChange(list);
            return;
        }

        final MultiPointLine line = mLineGraph.getLine(LINE_NAME_EXPONENT);
        final LinePoint p = line == null ? null : line.getPoint(value);
        logger.trace("LinePoint:{}", p);
        if (p == null) {
            showDuringPeriodChange(list);
        } else {
            // makeData tags every exponent point with its Exponent, so the selected date always
            // comes from the exponent series.
            final Exponent exp = (Exponent) p.getTag();
            final Date date = DateHelper.getInstance().getDate(exp.currDate);
            showSelectedDayPeriodChange(rate, date);
        }
    }

    /**
     * 显示选中日的净值和日涨幅
     */
    private void showSelectedDayPeriodChange(final FundPeriodicGrowthRate rate, final Date selectedDate) {
        logger.trace("showSelectedDayPeriodChange");
        // %tF prints the date as yyyy-MM-dd, followed by a line break and the full weekday name
        // (%tA) in the default locale.
        mTvTipDate.setText(String.format("%tF%n(%tA)", selectedDate, selectedDate));

        //获取当前日和前一日的Fund
        Fund currDayFund = null;
        Fund preDayFund = null;
        final List<Fund> list = rate.data.fund;
        // Linear scan for the first fund entry on the selected day. The previous day is the
        // previous list element, not necessarily the previous calendar day. For the first element
        // it is compared with itself, which gives a change of 0.
        for (int i = 0; i < list.size(); i++) {
            final Date currDate = DateHelper.getInstance().getDate(list.get(i).currDate);
            if (currDate.equals(selectedDate)) {
                currDayFund = list.get(i);
                if (i > 0) {//有前一日数据
                    preDayFund = list.get(i - 1);
                } else {//无前一日数据，与当日比较
                    preDayFund = list.get(i);
                }
                break;
            }
        }

        // 显示：净值
        mTvTipLabel1.setText(R.string.netvalue_with_marks);
        if (currDayFund == null || currDayFund.netvalue == null) {
            mTvTipValue1.setText(R.string.value_null);
        } else {
            mTvTipValue1.setText(String.format("%.4f", currDayFund.netvalue));
        }
        // Comparing against a fixed 0.00 keeps the net value in the neutral colour whatever its
        // sign.
        UIHelper.adjustIncreaseTextColor(mTvTipValue1, 0.00d);

        // 显示：日涨幅
        Double dayChange = null;
        if (currDayFund != null && preDayFund != null) {
            // Daily change from adjusted net values, e.g. 1.05 after 1.00 gives (1.05 - 1.00) /
            // 1.00 = 0.05. It stays null when no fund entry exists on the selected day.
            dayChange = (currDayFund.restoreNetvalue - preDayFund.restoreNetvalue) / preDayFund.restoreNetvalue;
        }
        mTvTipLabel2.setVisibility(View.VISIBLE);
        mTvTipValue2.setVisibility(View.VISIBLE);
        mTvTipValue2.setText(NumberHelper.toPercent(dayChange, true, true));
        UIHelper.adjustIncreaseTextColor(mTvTipValue2, dayChange);

        setExponentCategory(selectedDate);
    }

    /**
     * 显示区间涨幅
     */
    private void showDuringPeriodChange(final List<Fund> list) {
        logger.trace("showDuringPeriodChange");
        // The list is non-empty here because showGraphTip returns early when the fund list has
        // fewer than one entry.
        final Date startDate = DateHelper.getInstance().getDate(list.get(0).currDate);
        final Date endDate = DateHelper.getInstance().getDate(list.get(list.size() - 1).currDate);
        mTvTipDate.setText(String.format("%s起\n%s止", tipFormat.format(startDate), tipFormat.format(endDate)));

        final double lastNetvalue = list.get(list.size() - 1).restoreNetvalue;
        final double firstNetvalue = list.get(0).restoreNetvalue;
        // Change over the whole period from the first and last fund entries, e.g. 2.0 to 2.3 gives
        // 0.15.
        final double durationChg = (lastNetvalue - firstNetvalue) / firstNetvalue;
        mTvTipLabel1.setText(R.string.during_period_change_with_marks);
        mTvTipValue1.setText(NumberHelper.toPercent(durationChg, true, true));
        UIHelper.adjustIncreaseTextColor(mTvTipValue1, durationChg);

        // 隐藏第二个
        mTvTipLabel2.setVisibility(View.GONE);
        mTvTipValue2.setVisibility(View.GONE);

        // Category and exponent are reported as of the last fund date, matching the period
        // summary.
        setExponentCategory(endDate);
    }

    /**
     * Fills tip slots 3 (category) and 4 (exponent) with each series' change from its base as of
     * the given day, e.g. base 3000 and value 3150 give 0.05. A slot shows "--" when that day has
     * no entry or the base is missing or zero.
     */
    private void setExponentCategory(final Date endDate) {
        logger.trace("setExponentCategory:{}", tipFormat.format(endDate));
        final String key = tipFormat.format(endDate);

        Exponent exp = exponentMap.get(key);
        Double expDaily = null;
        if (exp != null && exponentBase != null && !exponentBase.equals(0.0D)) {
            expDaily = (exp.value - exponentBase) / exponentBase;
        }

        Category category = categoryMap.get(key);
        Double categoryDaily = null;
        if (category != null && categoryBase != null && !categoryBase.equals(0.0D)) {
            categoryDaily = (category.value - categoryBase) / categoryBase;
        }

        //1. 显示第三个
        mTvTipValue3.setText(categoryDaily == null ? "--" : NumberHelper.toPercent(categoryDaily, true, true));
        UIHelper.adjustIncreaseTextColor(mTvTipValue3, categoryDaily);

        //2. 显示第四个
        mTvTipValue4.setText(expDaily == null ? "--" : NumberHelper.toPercent(expDaily, true, true));
        // The exponent value is coloured through getColor, whereas the category value uses
        // UIHelper.
        mTvTipValue4.setTextColor(getColor(expDaily));
    }

    /**
     * Maps the sign of a change to a colour resource: null or zero gives val_zero, negative gives
     * val_negative, positive gives val_positive. A NaN matches no comparison and keeps val_zero.
     */
    private int getColor(Double chg) {
        int resId = R.color.val_zero;
        if (chg == null || chg == 0){
            resId =R.color.val_zero;
        } else if (chg < 0) {
            resId = R.color.val_negative;
        } else if (chg > 0) {
            resId = R.color.val_positive;
        }
        return getResources().getColor(resId);
    }

    /**
     * Runs before the views are bound and obtains the MobileApi instance from the Legolas bound to
     * the application.
     */
    @AfterInject
    protected void initAfterInjection() {
        logger.trace("initAfterInjection");
        final Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
        fundDataApi = legolas.getInstanceByBindOrNew(getActivity(), MobileApi.class);
    }

    /**
     * Starts with the first tab selected and takes the period string from that button's tag.
     */
    @AfterViews
    protected void initAfterViewInjection() {
        logger.trace("initAfterViewInjection");
        mLineGraph.getTouchLineX().setOnTouchListener(onTouchListener);

        mBtnM1.setSelected(true);
        currPeriod = String.valueOf(mBtnM1.getTag());
    }

    /**
     * The fund name labels the red legend. Each resume runs a load, but a cached period is redrawn
     * without a request. Nothing loads until a non-empty fund code has been set.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTvGraphRed.setText(fundName);

        if (TextUtils.isEmpty(fundCode))
            return;

        loadFundPeriodicGrowthRate();

    }

    /**
     * Clears the selection of all four tabs before selecting the clicked one, so exactly one stays
     * selected. Its tag becomes the new period.
     */
    @Click({ R.id.btn_tab_m1, R.id.btn_tab_m3, R.id.btn_tab_m6, R.id.btn_tab_m12 })
    protected void showTime(final View v) {
        mBtnM1.setSelected(false);
        mBtnM3.setSelected(false);
        mBtnM6.setSelected(false);
        mBtnM12.setSelected(false);
        v.setSelected(true);

        currPeriod = String.valueOf(v.getTag());
        loadFundPeriodicGrowthRate();
    }

    /**
     * Also bound to the loading text, so tapping it after an error retries. A cache hit draws at
     * once. A miss passes this fragment as the request and error listener, and the captured period
     * makes a late response for another tab be dropped without being cached.
     */
    @Click(com.lanvatra.sdk.R.id.tv_loading)
    protected void loadFundPeriodicGrowthRate() {
        if (getActivity() == null) {
            logger.warn("getActivity == null, can not loadFundPeriodicGrowthRate");
            return;
        }

        final FundPeriodicGrowthRate rate = cache.get(currPeriod);
        if (rate != null) {
            showGraph(rate);
        } else {
            final String period = currPeriod;
            fundDataApi.fundPeriodicGrowthRate(fundCode, currPeriod, this, this, new OnResponseListener<FundPeriodicGrowthRate>() {
                @Override
                public void onResponse(FundPeriodicGrowthRate response) {
                    if (period.equals(currPeriod))
                        showGraph(response);
                }
            });
        }
    }

    /**
     * Rebuilds the graph from scratch for the given response. If no line has any point, the empty
     * message is shown instead. Any exception while building goes through onError(null), leaving
     * the retry text visible. The cache key is currPeriod, which matches the response's period
     * thanks to the check in the response handler.
     */
    private void showGraph(final FundPeriodicGrowthRate rate) {
        if (getActivity() == null)
            return;
        logger.debug("showGraph");

        mPbLoading.setVisibility(View.GONE);
        mLineGraph.setVisibility(View.VISIBLE);
        mTvLoading.setVisibility(View.GONE);

        try {
            mLineGraph.reset();
            makeData(mLineGraph, rate);
            if (mLineGraph.getCountLine() > 0) {
                makeAxisLineData(rate);
                mLineGraph.show();
                cache.put(currPeriod, rate);
                showGraphTip(null);
            } else {
                mLineGraph.setVisibility(View.GONE);
                mTvLoading.setText(R.string.empty);
                mTvLoading.setVisibility(View.VISIBLE);
            }
        } catch (final Exception e) {
            onError(null);
            logger.error("mLineGraph is error", e);
        }
    }

    /**
     * Rebuilds the three day-keyed maps from the response; entries on the same day overwrite
     * earlier ones. startDate is the first exponent entry's date, and each base is the value its
     * series has on that day.
     */
    private void resetExponentCategoryFundMap(final FundPeriodicGrowthRate rate) {
        exponentMap.clear();
        startDate = null;
        List<Exponent> exponentList = rate.data.exponents;
        if (exponentList != null && exponentList.size() > 0) {
            startDate = DateHelper.getInstance().getDate(exponentList.get(0).currDate);
            for (final Exponent e : exponentList) {
                final Date date = DateHelper.getInstance().getDate(e.currDate);
                exponentMap.put(tipFormat.format(date), e);
            }
        }
        categoryMap.clear();
        List<Category> categoryList = rate.data.categorys;
        if (categoryList != null && categoryList.size() > 0) {
            for (final Category c : categoryList) {
                final Date date = DateHelper.getInstance().getDate(c.currDate);
                categoryMap.put(tipFormat.format(date), c);
            }
        }
        fundMap.clear();
        List<Fund> fundList = rate.data.fund;
        if (fundList != null && fundList.size() > 0) {
            for (final Fund c : fundList) {
                final Date date = DateHelper.getInstance().getDate(c.currDate);
                fundMap.put(tipFormat.format(date), c);
            }
        }

        if (startDate != null) {
            final String key = tipFormat.format(startDate);
            exponentBase = exponentMap.get(key) == null ? null : exponentMap.get(key).value;
            categoryBase = categoryMap.get(key) == null ? null : categoryMap.get(key).value;
            fundBase = fundMap.get(key) == null ? null : fundMap.get(key).restoreNetvalue;
        }
    }

    /**
     * The x coordinate is the index in the exponent list, so category and fund points are placed
     * only on dates the exponent series has. y is the change times 10000 truncated to int, e.g.
     * 0.0123 becomes 123. Points are skipped where a base is missing or zero, and only lines with
     * at least one point are added.
     */
    private void makeData(final LineGraph lineGrap, final FundPeriodicGrowthRate rate) {
        resetExponentCategoryFundMap(rate);
        List<Exponent> exponentList = rate.data.exponents;

        if (exponentList == null || exponentList.size() <= 0)
            return;

        // Fund points, unlike exponent and category points, get no tag, so showGraphTip relies on
        // the exponent line for dates.
        final MultiPointLine lineFund = new MultiPointLine(LINE_NAME_FUND);
        lineFund.setTag(rate.data.fund);
        lineFund.setColor(getResources().getColor(R.color.graph_red));

        final MultiPointLine lineExponent = new MultiPointLine(LINE_NAME_EXPONENT);
        lineExponent.setTag(rate.data.exponents);
        lineExponent.setColor(getResources().getColor(R.color.graph_yellow));

        final MultiPointLine lineCategorys = new MultiPointLine(LINE_NAME_CATEGORYS);
        lineCategorys.setTag(rate.data.categorys);
        lineCategorys.setColor(getResources().getColor(R.color.graph_blue));

        Double chgDaily = Double.valueOf(0);
        for (int i = 0; i < exponentList.size(); i++) {
            int x = i;
            Exponent exp = exponentList.get(i);
            if (exp != null && exponentBase != null && !exponentBase.equals(0.0D)) {
                chgDaily = (exp.value - exponentBase) / exponentBase;
                final LinePoint p = new LinePoint(x, (int) (chgDaily * 100 * 100), exp);
                p.setTag(exp);
                logger.trace("Exponent=>{}", p.toString());
                lineExponent.addPoint(p);
            }

            // Category and fund values are matched to the exponent entry by calendar day through
            // the maps.
            Date date = DateHelper.getInstance().getDate(exp.currDate);
            Category category = categoryMap.get(tipFormat.format(date));
            if (category != null && categoryBase != null && !categoryBase.equals(0.0D)) {
                chgDaily = (category.value - categoryBase) / categoryBase;
                final LinePoint p = new LinePoint(x, (int) (chgDaily * 100 * 100), category);// 同类平均
                p.setTag(category);
                logger.trace("category=>{}", p.toString());
                lineCategorys.addPoint(p);
            }

            date = DateHelper.getInstance().getDate(exp.currDate);
            Fund fund = fundMap.get(tipFormat.format(date));
            if (fund != null && fundBase != null && !fundBase.equals(0.0D)) {
                chgDaily = (fund.restoreNetvalue - fundBase) / fundBase;
                final LinePoint p = new LinePoint(x, (int) (chgDaily * 100 * 100), fund);// 净值
                logger.trace("fund=>{}", p.toString());
                lineFund.addPoint(p);
            }
        }

        if (lineFund.getPoints().size() > 0)
            lineGrap.addLine(lineFund);
        if (lineExponent.getPoints().size() > 0)
            lineGrap.addLine(lineExponent);
        if (lineCategorys.getPoints().size() > 0)
            lineGrap.addLine(lineCategorys);
    }

    /**
     * Requests five axis lines of each kind. Type 1 values are used as indexes into the exponent
     * list, i.e. x positions, and labelled with that entry's month and day; out-of-range indexes
     * keep no label. Type 2 values are divided by 10000 to undo makeData's scaling, e.g. 250
     * becomes 0.025, and are coloured by sign.
     */
    private void makeAxisLineData(final FundPeriodicGrowthRate rate) {
        logger.debug("mLineGraph.getLines().size():{}", mLineGraph.getCountLine());
        mLineGraph.setAxisLineNum(5, 5);
        List<AxisLine> list = mLineGraph.getAxisLines();
        for (AxisLine axisLine : list) {
            if (axisLine.getType() == 1) {
                final int size = rate.data.exponents.size();
                if (axisLine.getValue() >= 0 && axisLine.getValue() < size) {
                    final Exponent exp = rate.data.exponents.get(axisLine.getValue());
                    // An entry without a parseable date gets an empty label.
                    final Date date = DateHelper.getInstance().getDate(exp == null ? "" : exp.currDate);
                    if (date != null)
                        axisLine.setLabel(format.format(date));
                    else
                        axisLine.setLabel("");
                }
                axisLine.setLabelColor(getResources().getColor(R.color.val_zero));
            } else if (axisLine.getType() == 2) {
                final double value = axisLine.getValue();
                axisLine.setLabel(NumberHelper.toPercent(value / 10000, true, true));
                axisLine.setLabelColor(getColor(value));
            }
            logger.trace(axisLine.toString());
        }
    }

    /**
     * Also called with null from showGraph on failure. It shows the clickable loading text, which
     * reloads the current period.
     */
    @Override
    public void onError(LegolasException error) {
        mLineGraph.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.VISIBLE);
        mTvLoading.setText(R.string.base_result_default_click);
    }

    /**
     * Shows the spinner while a request is running, hiding both the graph and the loading text.
     */
    @Override
    public void onRequest(Request request) {
        mPbLoading.setVisibility(View.VISIBLE);
        mLineGraph.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.GONE);
    }

    public String getFundCode() {
        return fundCode;
    }

    /**
     * Must be set before onResume for any data to load. Changing it does not clear the per-period
     * cache.
     */
    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }
}

/*
 * Shows an intraday line chart of a fund's estimated change in net value, with a tip row for the
 * point under the touch line. Loading goes through PCApi.estimateByCode, with this fragment
 * listening for request start and errors. The first response is kept in cacheEstimateBean, and
 * later loads redraw from it without fetching again. showGraph resets the graph, builds one line
 * from the data table, labels the axes and shows the tip for the latest point. Touches on the x
 * touch line re-run showGraphTip on the main thread. setFundCode must be called before onResume,
 * because no fetch starts while the code is empty.
 */
package com.lanvatra.smb4.fragments.archive;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.graph.AxisLine;
import com.lanvatra.graph.TouchLine;
import com.lanvatra.graph.line.LineGraph;
import com.lanvatra.graph.line.LinePoint;
import com.lanvatra.graph.line.MultiPointLine;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.PCApi;
import com.lanvatra.smb4.webapi.bean.pcapi.EstimateBean;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_fund_net_worth_estimate)
public class FundNetWorthEstimateFragment extends BaseFragment implements
        OnRequestListener, OnErrorListener {
    private static Logger logger = LoggerFactory.getLogger(FundNetWorthEstimateFragment.class);

    @ViewById(R.id.linegraph)
    protected LineGraph mLineGraph;
    @ViewById(R.id.pb_loading)
    protected ProgressBar mPbLoading;
    @ViewById(R.id.tv_tip_date)
    protected TextView mTvTipDate;
    @ViewById(R.id.tv_tip_value1)
    protected TextView mTvTipValue1;
    @ViewById(R.id.tv_tip_value2)
    protected TextView mTvTipValue2;
    @ViewById(R.id.layout_graph)
    protected LinearLayout mLayoutGraph;
    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    protected TextView mTvLoading;
    /**
     * Assigned in initAfterInjection and used by every fetch.
     */
    private PCApi api;
    /**
     * When this is null or empty, onResume skips loading.
     */
    private String fundCode;
    /**
     * Only reassigned by a fetch response, and fetches only happen while it is null; setFundCode
     * does not reset it.
     */
    private EstimateBean cacheEstimateBean;

    /**
     * Tied to the main looper, so posted touch work touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @AfterInject
    protected void initAfterInjection() {
        logger.trace("initAfterInjection");
        // Gets PCApi through the Legolas instance bound to the application.
        Legolas libs = Legolas.getBindLegolas(getActivity().getApplication());
        this.api = libs.getInstanceByBindOrNew(getActivity(), PCApi.class);
    }

    @AfterViews
    protected void initAfterViewInjection() {
        logger.trace("initAfterViewInjection");
        // Only the x touch line reports touches; its callback feeds showGraphTip.
        mLineGraph.getTouchLineX().setOnTouchListener(onTouchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 拉取数据
        if (!TextUtils.isEmpty(fundCode)) {
            // Runs on every resume, but once a response is cached it only redraws.
            loadFundPeriodicGrowthRate();
        }
    }

    /**
     * Also the retry action: onError puts retry text in tv_loading, and tapping that text calls
     * this. It returns early when the fragment has no activity.
     */
    @Click(R.id.tv_loading)
    protected void loadFundPeriodicGrowthRate() {
        logger.debug("loadFundPeriodicGrowthRate");
        if (getActivity() == null) {
            logger.warn("getActivity == null, can not loadFundPeriodicGrowthRate");
            return;
        }

        if (cacheEstimateBean == null) {
            // Request start and failure go to this fragment's onRequest and onError; the success
            // callback fills the cache before drawing.
            api.estimateByCode(fundCode, this, this, new OnResponseListener<EstimateBean>() {
                @Override
                public void onResponse(EstimateBean response) {
                    cacheEstimateBean = response;
                    showGraph(response);
                }
            });
        } else {
            showGraph(cacheEstimateBean);
        }
    }

    private final TouchLine.OnTouchListener onTouchListener = new TouchLine.OnTouchListener() {
         public void OnTouch(final int type, final int value) {
             handler.post(new Runnable() {

                 @Override
                 public void run() {
                     // value is the touched timeId. When the touch line is hidden, the tip falls
                     // back to the latest point.
                     logger.trace("OnTouch value:{}", value);
                     // 如果画了线，更新值
                     if (mLineGraph.getTouchLineX().isShow()) {
                         // 显示图表提示
                         showGraphTip(value);
                     } else {
                         showGraphTip(null);
                     }
                 }
             });
        }
    };

    /**
     * 更新图表提示
     * @param timeId 触摸点的timeId，为null时显示最近数据
     */
    protected void showGraphTip(Integer timeId) {
        logger.trace("showGraphTip:{}", timeId);
        // Touches that arrive before the first response, or with an empty table, change nothing.
        if (cacheEstimateBean == null || cacheEstimateBean.datatable == null
                || cacheEstimateBean.datatable.size() <= 0) {
            return;
        }

        EstimateBean.Data data = null;
        // Linear search where the first entry whose timeId equals the touched value wins; with no
        // match, data stays null and the tip keeps its previous text.
        if (timeId != null) {
            // 根据OnTouch传来的值，找到对应的数据
            for (EstimateBean.Data dto : cacheEstimateBean.datatable) {
                if (dto.timeId.equals(timeId)) {
                    data = dto;
                    break;
                }
            }
        } else {
            // 默认显示最近数据的值
            data = cacheEstimateBean.datatable.get(cacheEstimateBean.datatable.size() - 1);
        }

        // The date prints as year-month-day hour:minute:second. The net value uses four decimals
        // with grouping, so 1234.5 shows as 1,234.5000. The change text and its color both come
        // from estimatePercent.
        if (data != null) {
            // 日期
            mTvTipDate.setText(String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", DateHelper.getInstance().getDate(data.estimateTime)));
            // 值：单位净值
            mTvTipValue1.setText(String.format("%1$,.4f", data.estimateNetValue));

            // 日涨幅
            mTvTipValue2.setText(NumberHelper.toPercent(data.estimatePercent, true, true));
            mTvTipValue2.setTextColor(getColor(data.estimatePercent));
        }
    }

    /**
     * 显示图表
     * 
     * @param rate
     */
    private void showGraph(final EstimateBean rate) {
        // A response can arrive after the fragment has detached; nothing is drawn then.
        if (getActivity() == null) {
            return;
        }
        logger.debug("showGraph");

        // Switches to the graph state before building, so a failure below has to switch back,
        // which onError does.
        mPbLoading.setVisibility(View.GONE);
        mLayoutGraph.setVisibility(View.VISIBLE);

        //恢复默认
        mTvLoading.setVisibility(View.GONE);
        mLineGraph.setVisibility(View.VISIBLE);

        try {
            // Clears lines from an earlier draw, so redraws from the cache do not stack.
            mLineGraph.reset(); // 清空数据

            // 组装数据
            makeData(mLineGraph, rate);

            // 判断是否有有效数据
            if (mLineGraph.getCountLine() > 0) {
                // 填充x轴，y轴数据
                makeAxisLineData(rate);

                mLineGraph.show();

                // 显示图表提示，默认数据
                showGraphTip(null);
            } else {
                // No line was added, which happens when rate or its datatable is null, so
                // tv_loading shows the empty message instead.
                mLineGraph.setVisibility(View.GONE);
                mTvLoading.setText(R.string.empty);
                mTvLoading.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any drawing failure falls back to the retry state; onError ignores its argument, so
            // null is accepted.
            onError(null);
            logger.error("mLineGraph is error", e);
        }
    }

    /**
     * 组装数据
     * 
     * @param lineGrap
     * @param rate
     */
    private void makeData(LineGraph lineGrap, EstimateBean rate) {
        if (rate == null || rate.datatable == null) {
            return;
        }

        MultiPointLine line = new MultiPointLine();
        // 曲线的颜色
        line.setColor(getResources().getColor(R.color.graph_red));

        for (EstimateBean.Data item : rate.datatable) {
            // Y is the percent scaled by 10000 and truncated to int: 0.01239 becomes 123.9, then
            // 123. makeAxisLineData divides by 10000 to turn the tick values back into fractions.
            LinePoint p = new LinePoint(item.timeId.intValue(), (int) (item.estimatePercent * 100 * 100),
                    item);
            logger.trace("EstimateBean=>{}", p.toString());

            // 曲线点上的标签
            p.setLabelColor(getColor(item.estimatePercent));

            line.addPoint(p);
        }

        lineGrap.addLine(line);
    }

    /**
     * 根据值，获得颜色
     * 
     * @param value
     */
    private int getColor(Double value) {
        // Starts at the zero color, so NaN, which fails all three comparisons, gets it as well.
        int resId = R.color.val_zero;
        if (value == null || value == 0) {
            resId = R.color.val_zero;
        } else if (value < 0) {
            resId = R.color.val_negative;
        } else if (value > 0) {
            resId = R.color.val_positive;
        }
        return getResources().getColor(resId);
    }

    /**
     * 组装x轴、y轴坐标数据
     * 
     * @param rate
     */
    private void makeAxisLineData(EstimateBean rate) {
        logger.debug("mLineGraph.getLines().size():{}", mLineGraph.getCountLine());
        // 设置x,y轴线
        mLineGraph.setAxisLineNum(5, 5);

        // 获取到x,y轴的信息
        List<AxisLine> list = mLineGraph.getAxisLines();

        // One Calendar is shared by all x labels; each use sets its time before reading it.
        Calendar c = Calendar.getInstance();

        // 设置x, y轴显示文本
        for (AxisLine axisLine : list) {

            // Type 1 ticks are x positions whose value is a timeId; type 2 ticks are y positions
            // in the scaled percent units.
            if (axisLine.getType() == 1) {
                axisLine.setLabelColor(getResources().getColor(R.color.val_zero));

                // x轴
                if (rate != null && rate.datatable != null) {

                    boolean isFind = false;
                    for (EstimateBean.Data item : rate.datatable) {
                        // An exact timeId match labels the tick with that entry's own time.
                        if (item.timeId.intValue() == axisLine.getValue()) {
                            isFind = true;
                            Date date = DateHelper.getInstance().getDate(item.estimateTime);
                            logger.trace("find timeid, timeId:{}, time:{}", item.timeId,
                                    String.format("%tT", date));
                            c.setTime(date);
                            // 11:30[11:30/13:00]
                            if (c.get(Calendar.HOUR_OF_DAY) == 11 && c.get(Calendar.MINUTE) == 30) {
                                // A tick that falls at 11:30 is labeled with both 11:30 and 13:00.
                                axisLine.setLabel("11:30/13:00");
                            } else {
                                axisLine.setLabel(String.format("%tT", DateHelper.getInstance().getDate(item.estimateTime)));
                            }

                            break;
                        }
                    } // for

                    // 因为数据并不完整，有可能当前点无数据，则需要通过相邻点来确定时间
                    // 查找小于当前坐标数据，如果找到，通过分钟差，计算出时间
                    checkNext:
                    for( int prev = axisLine.getValue(); !isFind && rate.datatable.size() > 0 && prev >= 0; ){
                        logger.trace("can not find data:{}", prev);
                        // 缩小范围
                        prev--;

                        // Scans the whole table for each step down, so the cost grows with the gap
                        // times the table size.
                        for (EstimateBean.Data item : rate.datatable) {
                            if (item.timeId.intValue() == prev) {
                                c.setTime(DateHelper.getInstance().getDate(item.estimateTime));
                                // 计算差值，增加到前1组数据的时间上
                                c.add(Calendar.MINUTE, axisLine.getValue() - prev);
                                // 保留时间，不保留秒
                                c.set(Calendar.SECOND, 0);

                                // 11:30[11:30/13:00]
                                if (c.get(Calendar.HOUR_OF_DAY) == 11 && c.get(Calendar.MINUTE) == 30) {
                                    axisLine.setLabel("11:30/13:00");
                                } else {
                                    axisLine.setLabel(String.format("%tT", c.getTime()));
                                }

                                isFind = true;
                                // The labeled break leaves both loops; setting isFind alone would
                                // also stop the outer one.
                                break checkNext;
                            }
                        }
                    } // for

                    // TODO 可能连1组数据也无法确定时间，是否该全部清空？
                }

            } else if (axisLine.getType() == 2) {
                double value = axisLine.getValue();

                // A tick value of 150 becomes 0.015 before toPercent, undoing the scaling in
                // makeData. The color uses the unscaled tick value, which has the same sign.
                axisLine.setLabel(NumberHelper.toPercent((value / 10000), true, true));

                axisLine.setLabelColor(getColor(value));
            }
            logger.trace(axisLine.toString());
        }
    }
    
    /**
     * Shared by request failures and showGraph's catch block. It hides the graph and spinner and
     * shows retry text, and tapping that text reloads through loadFundPeriodicGrowthRate.
     */
    @Override
    public void onError(LegolasException error) {
        // 隐藏图表
        mLineGraph.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.GONE);

        mTvLoading.setVisibility(View.VISIBLE);
        mTvLoading.setText(R.string.base_result_default_click);
    }

    @Override
    public void onRequest(Request request) {
        // Runs when the request starts: it shows the spinner and hides the graph and the retry
        // text.
        mPbLoading.setVisibility(View.VISIBLE);
        mLineGraph.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.GONE);
    }

    public String getFundCode() {
        return fundCode;
    }

    /**
     * Neither clears cacheEstimateBean nor starts a load, so a new code only takes effect when
     * nothing is cached yet.
     */
    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

}

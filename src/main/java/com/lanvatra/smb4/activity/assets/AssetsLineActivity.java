/*
 * Shows a two-line chart that compares each history record's HoldCost with its HoldCityValue, day
 * by day. afterViews styles the chart once, binds the AssetsApi and then requests the history. A
 * non-empty response replaces holdHistories, and setLineData sorts it by date and gives the chart
 * one x label and two entries per record. An empty response shows a warning view, and a failed
 * request shows a result view whose click sends the request again.
 */
package com.lanvatra.smb4.activity.assets;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.HoldHistory;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splinechart)
public class AssetsLineActivity extends BaseCustomActionBarActivity {
    protected static final String TAG = "AssetsLineActivity";
    private AssetsApi api;

    /**
     * Formats marker values to two decimals with at least one integer digit, e.g. 1234.5 gives
     * "1234.50" and 0.5 gives "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Builds the x-axis labels, e.g. a record dated March 7 is labelled "03-07".
     */
    private SimpleDateFormat sd = new SimpleDateFormat("MM-dd", Locale.CHINA);

    /**
     * Index 0 colours the first series (HoldCost) and its circles; index 1 colours the second
     * (HoldCityValue).
     */
    private static final int[] LINECOLORS = {Color.parseColor("#2194DD"), Color.parseColor("#D73333")};

    /**
     * Replaced by each non-empty response, then reordered in place by sortData before the chart is
     * built from it.
     */
    private List<HoldHistory> holdHistories = new ArrayList<HoldHistory>();

    /**
     * Both callbacks hide the loading indicator before doing anything else, so a retry starts from
     * a clean state.
     */
    private void getFundGatherHistory() {
        showBaseLoading();
        String fundCode = "";
        String day = "5";
        api.getFundGatherHistory(fundCode, day, new OnResponseListener<List<HoldHistory>>() {
            @Override
            public void onResponse(List<HoldHistory> result) {
                hideBaseLoading();
                // The response is dropped unless canContinue() returns true, so the chart and
                // result views are only touched while it allows.
                if (canContinue()) {
                    if (result != null && result.size() > 0) {
                        holdHistories = result;
                        setLineData();
                    } else {
                        showBaseResult(R.drawable.icon_warning, R.string.no_assets, null);
                    }
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException e) {
                hideBaseLoading();
                // The retry click runs the whole request again, which shows the loading indicator
                // once more.
                showBaseResult(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFundGatherHistory();
                    }
                });
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("历史趋势");
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @ViewById(R.id.lineChart1)
    protected LineChart chart;

    /**
     * The order matters: the chart is styled before any data can reach it, and api must be
     * assigned before getFundGatherHistory calls it, or that call fails on a null field.
     */
    @AfterViews
    protected void afterViews() {
        setLineChart();
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas.getInstanceByBindOrNew(AssetsLineActivity.this, AssetsApi.class);
        getFundGatherHistory();
    }

    protected void setLineChart() {

        chart.setDescription(""); //空白字符，表示没有描述
        chart.setNoDataText(""); //空白字符，表示没有文本
        chart.setNoDataTextDescription("");


        chart.setStartAtZero(false);//设置是否从0开始
        chart.setDrawHorizontalGrid(true);//设置是否有水平线
        chart.setDrawVerticalGrid(true);//设置是否绘制垂直线
        chart.setDrawGridBackground(false);//是否绘制网格背景
        chart.setGridColor(Color.GRAY);//网格颜色

        chart.setGridWidth(1.25f);//网格行线的宽度
        chart.setTouchEnabled(true);// 设置是否可以触摸
        chart.setDragScaleEnabled(false);//禁止拖动和缩放
        chart.setDoubleTapToZoomEnabled(false);//两次点击是否放大图表
        chart.setDrawLegend(true);//是否绘制图例

        chart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);//设置底部的X轴描述位置

        chart.setDrawYValues(false); //是否绘制线条上的文字
        chart.setDrawBorder(true);
        chart.setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.BOTTOM});//要绘制的边框线（TOP、BOTTOM、LEFT、RIGHT）
        chart.setHighlightEnabled(false);

        // Leaves 25 units of space on each side of the plot area, so the bottom labels and the
        // border are not clipped.
        chart.setOffsets(25, 25, 25, 25);

        // 网格线画笔，改为虚线
        Paint p = chart.getPaint(3);
        // Dashes are 4 px drawn and then 4 px skipped, starting with no phase offset.
        p.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));


        // The marker shows the touched entry's value through decimalFormat, e.g. 98.765 shows as
        // "98.77".
        MarkerView mv = new MarkerView(this, R.layout.layout_linechart_marker) {
            @Override
            public void refreshContent(Entry e, int dataSetIndex) {
                String s = decimalFormat.format(e.getVal());
                TextView tv = ((TextView) findViewById(R.id.textView1));
                tv.setText(s);
            }

        };

        // Shifts the marker left by 17% of its measured width and up by 10, e.g. a width of 200
        // gives an x offset of -34.
        int w = mv.getMeasuredWidth();
        mv.setOffsets(-w * 0.17f, -10);

        chart.setMarkerView(mv);//点击折线时Popup描述信息

        XLabels xLabels = chart.getXLabels();
        xLabels.setSpaceBetweenLabels(1);
    }

    /**
     * Sorts records into ascending date order. A record whose NetValueDay does not parse compares
     * as equal to any other record.
     */
    private void sortData() {
        if (holdHistories == null || holdHistories.size() == 0) {
            return;
        }

        Collections.sort(holdHistories, new Comparator<HoldHistory>() {

            @Override
            public int compare(HoldHistory lhs, HoldHistory rhs) {
                Date date1 = DateHelper.getInstance().getDate(lhs.NetValueDay);
                Date date2 = DateHelper.getInstance().getDate(rhs.NetValueDay);

                if (date1 != null && date2 != null) {
                    return date1.compareTo(date2);
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Entries use the list index as their x position. Sorting first therefore makes label i, cost
     * i and value i all come from the same, date-ordered record.
     */
    protected void setLineData() {
        if (holdHistories == null || holdHistories.size() == 0) {
            return;
        }

        sortData();

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();

        for (int i = 0; i < holdHistories.size(); i++) {
            HoldHistory holdHistory = holdHistories.get(i);

            // The label is two-digit month and day joined by a hyphen, or empty when the date
            // cannot be parsed.
            Date day = DateHelper.getInstance().getDate(holdHistory.NetValueDay);
            String date = day != null ? sd.format(day) : "";

            xVals.add(date);
            // Both amounts are narrowed to float for Entry, so very large or very precise values
            // lose digits.
            double cost = holdHistory.HoldCost;
            double value = holdHistory.HoldCityValue;

            // Entry takes the y value first and the x index second.
            Entry entry1 = new Entry((float) cost, i);
            Entry entry2 = new Entry((float) value, i);

            yVals1.add(entry1);
            yVals2.add(entry2);
        }

        // create the datasets
        LineDataSet set1 = new LineDataSet(yVals1, "本金");
        LineDataSet set2 = new LineDataSet(yVals2, "市值");

        set1.setLineWidth(2f);//设置每个折线线条的宽度
        set2.setLineWidth(2f);//设置每个折线线条的宽度

        set1.setColor(LINECOLORS[0]);
        set2.setColor(LINECOLORS[1]);

        set1.setCircleSize(5f);
        set2.setCircleSize(5f);
        set1.setCircleColor(LINECOLORS[0]);
        set2.setCircleColor(LINECOLORS[1]);

        ArrayList<LineDataSet> datasets = new ArrayList<LineDataSet>();
        datasets.add(set1);
        datasets.add(set2);

        // create a data object with the datasets
        LineData lineData = new LineData(xVals, datasets);
        chart.setData(lineData);

        Legend legend = chart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setTextSize(14f);
        legend.setFormSize(32f);
        legend.setForm(Legend.LegendForm.LINE);
        // Converts 5 dp to pixels for the screen density, so the legend line keeps the same
        // physical thickness on any device.
        chart.getPaint(18).setStrokeWidth(AndroidHelper.dip2px(this, 5));//设置图例画笔的线宽
        chart.invalidate();
        // Draws the lines from left to right over 1500 ms.
        chart.animateX(1500);
    }

}

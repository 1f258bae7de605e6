/*
 * Shows one fund's growth against a category average and an index as a three-line chart for a
 * chosen period (one, three, six or twelve months), with a tip panel above it.
 * loadFundPeriodicGrowthRate fetches data through MobileApi or reads it from a per-period cache,
 * then refreshGraph draws the lines (setLineData) and fills the tip panel with whole-period
 * figures. resetExponentCategoryFundMap rebuilds the date-keyed maps and the three base values
 * that both the chart and the tip methods read, so it must run before them for each data set.
 * Touching the chart swaps the tip panel to the values of the touched day, and lifting the finger
 * after a drag restores the period summary.
 */
package com.lanvatra.smb4.fragments.archive;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundPeriodicGrowthRate;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.LabelColorFormatter;
import com.github.mikephil.charting.utils.Legend;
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

@EFragment(R.layout.fragment_fund_net_worth_growth_rate_v5)
public class FundNetWorthGrowthRateV5Fragment extends BaseFragment implements OnRequestListener, OnErrorListener{

    private static Logger logger = LoggerFactory.getLogger(FundNetWorthGrowthRateV5Fragment.class);
    /**
     * Period codes: each is a tab button's tag, the period argument of the API call and the key in
     * cache.
     */
    private static final String MONTH = "M1";
    private static final String SEASON = "M3";
    private static final String HALF = "M6";
    private static final String YEAR = "M12";
    
    // 基金编号
    private String fundCode = "";
    // 基金名称
    private String fundName = "";
    
    /**
     * Request in flight, stored by onRequest so that a new load or onDetach can cancel it.
     */
    private Request apiRequest;

    @ViewById(R.id.linechart)
    protected LineChart mLineChart;

    @ViewById(R.id.pb_loading)
    protected ProgressWheel mPbLoading;

    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    protected TextView mTvLoading;

    @ViewById(R.id.layout_graph_tip)
    protected LinearLayout mLayoutGraphTip;

    @ViewById(R.id.btn_tab_m1)
    protected Button mBtnM1;

    @ViewById(R.id.btn_tab_m3)
    protected Button mBtnM3;

    @ViewById(R.id.btn_tab_m6)
    protected Button mBtnM6;

    @ViewById(R.id.btn_tab_m12)
    protected Button mBtnM12;

    @ViewById(R.id.tv_tip_date_start)
    protected TextView mTvTipDateStart;

    @ViewById(R.id.tv_tip_date_end)
    protected TextView mTvTipDateEnd;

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

    @ViewById(R.id.ll_tip_3)
    protected LinearLayout mTip3;

    @ViewById(R.id.tv_tip_label4)
    protected TextView mTvTipLabel4;

    @ViewById(R.id.tv_tip_value4)
    protected TextView mTvTipValue4;
    
    private MobileApi fundDataApi;
    
    /**
     * Responses per period code, kept for the fragment's lifetime so that switching back to a tab
     * redraws without a network call.
     */
    private final Map<String, FundPeriodicGrowthRate> cache = new HashMap<String, FundPeriodicGrowthRate>();
    /**
     * format gives the short x-axis labels; tipFormat gives the "yyyy-MM-dd" strings used both as
     * map keys and as tip text.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private final SimpleDateFormat tipFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final DecimalFormat yLabelFormat = new DecimalFormat("#0.00");
    private String currPeriod = MONTH;

    /**
     * Per-day lookups keyed by tipFormat strings, plus the first value of each series that serves
     * as its 0% base; all are rebuilt from the current response on each setLineData call.
     */
    private final Map<String, FundPeriodicGrowthRate.Exponent> exponentMap = new HashMap<String, FundPeriodicGrowthRate.Exponent>();
    private final Map<String, FundPeriodicGrowthRate.Category> categoryMap = new HashMap<String, FundPeriodicGrowthRate.Category>();
    private final Map<String, FundPeriodicGrowthRate.Fund> fundMap = new HashMap<String, FundPeriodicGrowthRate.Fund>();
    private Double fundBase, exponentBase, categoryBase;
    /**
     * Memoises DateHelper parsing of raw currDate strings for the tap lookup in
     * showSelectedFundRange.
     */
    private final Map<String, Date> dateCache = new HashMap<String, Date>();
    // 缓存获取LineData
    private final Map<FundPeriodicGrowthRate, LineData> lineDataCache = new HashMap<FundPeriodicGrowthRate, LineData>();
    
    private GestureDetector mGestureDetector;
    /**
     * Set to true by a tap and to false by each new down event; the chart's touch listener reads
     * it on ACTION_UP to decide whether the highlight stays.
     */
    private boolean showHighLightWhenActionUp = false;
    
    @AfterInject
    protected void initAfterInjection(){
    	logger.trace("initAfterInjection");

        // The API helper comes from the Legolas instance bound to the application, so it exists
        // before any view callback uses it.
        Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
    	fundDataApi = legolas.getInstanceByBindOrNew(getActivity(), MobileApi.class);
    }
    
    @AfterViews
    protected void initAfterViewInjection(){
    	logger.trace("initAfterViewInjection");

        // The detector only classifies gestures: a single tap marks that the highlight should
        // persist, while onDown clears the mark at the start of every new touch.
        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){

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
    	// Tags hold the period codes; showTime reads the tag of the pressed button to set
    	// currPeriod.
    	mBtnM1.setTag(MONTH);
    	mBtnM3.setTag(SEASON);
    	mBtnM6.setTag(HALF);
    	mBtnM12.setTag(YEAR);
    	
    	// The one-month tab starts selected, matching the initial value of currPeriod.
    	mBtnM1.setSelected(true);
    	currPeriod = String.valueOf(mBtnM1.getTag());
    }
    
    
    @AfterViews
    protected void afterViews(){

        // Chart styling errors are logged, not thrown, so the data load below still runs.
        try {
            setLineChart();
        } catch (Exception e) {
            logger.error(e.toString());
        }
        
        // Data loads only when setFundCode was called before views were injected; otherwise the
        // retry button or a tab press triggers it.
        if(!TextUtils.isEmpty(fundCode)){
            loadFundPeriodicGrowthRate();
        }

    }
    
    
    @Click(R.id.btn_fragment_fund_net_worth_growth_rate_detail_retry)
    protected void loadFundPeriodicGrowthRate(){
        // Skips the load once the fragment is detached, since the API call is made with this
        // fragment as its listener.
        if(getActivity() == null){
    	    logger.warn("getActivity == null, can not loadFundPeriodicGrowthRate");
    	    return;
    	}
    	    
    	// Any older request is cancelled first, so a slow response for a previous tab cannot
    	// arrive after the current one.
    	if(apiRequest != null){
    	    apiRequest.cancel();
    	    apiRequest = null;
        }
        
    	// The period is captured so the response is cached under the period it was requested for,
    	// even if the user switches tabs before it arrives.
    	final String period = currPeriod;
    	FundPeriodicGrowthRate rate = cache.get(period);
    	if(rate != null){
    		refreshGraph(rate);
    		return;
    	}
    	
    	fundDataApi.fundPeriodicGrowthRate(fundCode, period, this, this, new OnResponseListener<FundPeriodicGrowthRate>() {

            @Override
            public void onResponse(FundPeriodicGrowthRate response) {
                // lineDataCache is cleared whenever a new response arrives, so chart data is
                // always rebuilt from the fresh response.
                cache.put(period, response);
                lineDataCache.clear();
                refreshGraph(response);
                
            }
        });
    }
    
    /**
     * Draws the chart first because displayRangeGraph, through resetExponentCategoryFundMap, sets
     * the base values that the period tips divide by.
     */
    protected void refreshGraph(FundPeriodicGrowthRate rate){
    	displayRangeGraph(rate);
    	displayPerioldRange();
    }
    
    /**
     * 设置折线图的样式
     */
    @SuppressLint("ClickableViewAccessibility")
	protected void setLineChart(){
    	
    	//set the description of the chart
    	mLineChart.setDescription("");
    	// With no data the chart shows this drawable and text instead of empty axes.
    	mLineChart.setNoDataDrawableRes(R.drawable.icon_nodata);
    	mLineChart.setNoDataText("暂无数据");
    	mLineChart.setNoDataTextDescription("");
		Paint mInfoPaint = mLineChart.getPaint(7);
    	mInfoPaint.setColor(getResources().getColor(R.color.main_text_30_alpha));
    	
    	// The y-axis fits the data range instead of starting at zero, because growth values can be
    	// negative.
    	mLineChart.setStartAtZero(false);
    	//set grid lines
    	mLineChart.setDrawHorizontalGrid(true);
    	mLineChart.setDrawVerticalGrid(true);
    	mLineChart.setDrawGridBackground(false);
    	mLineChart.setGridColor(Color.GRAY);
    	mLineChart.setGridWidth(1.25f);
    	
    	mLineChart.setTouchEnabled(true);
    	// Drag and zoom are off; touches only select a day, handled by the listener below.
    	mLineChart.setDragScaleEnabled(false);
    	mLineChart.setDoubleTapToZoomEnabled(false);
    	
    	mLineChart.setDrawLegend(true);
    	
    	mLineChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
    	mLineChart.getYLabels().setPosition(YLabels.YLabelPosition.LEFT_INSIDE);
    	mLineChart.setDrawYValues(false);
    	
    	mLineChart.setDrawBorder(true);
    	// Only the bottom border is drawn, acting as the x-axis line.
    	BarLineChartBase.BorderPosition[] pos = {BarLineChartBase.BorderPosition.BOTTOM};
    	mLineChart.setBorderPositions(pos);
    	
    	
    	mLineChart.setHighlightEnabled(true);
    	mLineChart.setHighlightIndicatorEnabled(true);
    	mLineChart.setHighlightLineWidth(1f);
    	
    	mLineChart.setUnit("%");
    	// Extra bottom offset leaves space for the legend placed below the chart.
    	mLineChart.setOffsets(0f, 5f, 0f, 25f);
    	
        // 网格线画笔：灰色虚线
        Paint paint = mLineChart.getPaint(3);
        paint.setColor(Color.GRAY);
        paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
        
        // The listener consumes every event by returning true, so all highlighting is driven here
        // rather than by the chart's own touch handling.
        mLineChart.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector must see the event first so that showHighLightWhenActionUp is
				// already updated when ACTION_UP is checked below.
				mGestureDetector.onTouchEvent(event);
				
                // The highlight is always placed on data set 0 at the touched x-index, and the tip
                // panel switches to that day's values while the finger moves.
                Highlight hight = mLineChart.getHighlightByTouchPoint(event.getX(), event.getY());
                if (hight != null) {
                    int xIndex = hight.getXIndex();
                    mLineChart.highlightTouch(new Highlight(xIndex, 0));
                    displaySelectedRange(xIndex);
                }

                final int action = event.getAction();
                if(action == MotionEvent.ACTION_UP
                		|| action == MotionEvent.ACTION_CANCEL
                		|| action == MotionEvent.ACTION_OUTSIDE){
                	
                	// After a drag the highlight is removed and the whole-period summary restored;
                	// after a tap it stays until the next touch.
                	if(!showHighLightWhenActionUp){
                		mLineChart.highlightTouch(null);
                        displayPerioldRange();
                	}
                }
				return true;
			}
        	
        });
        
        // Labels show two decimals, e.g. 4.0 is drawn as "4.00" and the chart unit adds "%".
        mLineChart.getYLabels().setFormatter(new YLabelFormatter(){
			@Override
			public String getFormattedLabel(float value) {
				return yLabelFormat.format(value);
			}
        });
        
        // Same colour rule as getColor: red above zero, green below, normal text at exactly zero.
        mLineChart.getYLabels().setLabelColorFormatter(new LabelColorFormatter(){

        	@Override
			public int getFormattedColor(float value) {
				int colorId = R.color.main_text;
				if(value == 0.0f){
					colorId = R.color.main_text;
				} else if(value < 0.0f){
					colorId = R.color.main_green;
				} else if(value > 0.0f){
					colorId = R.color.main_red;
				}
				
				return getResources().getColor(colorId);
			}
        	
        });
        
        mLineChart.getYLabels().setLabelCount(6);
        mLineChart.getXLabels().setSpaceBetweenLabels(3);
        mLineChart.getXLabels().setTextColor(getResources().getColor(R.color.main_text_30_alpha));
    }
    
    /**
     * 设置数据
     * @param rate
     */
    protected void setLineData(FundPeriodicGrowthRate rate){
    	// Both null cases leave the loading views as they were and draw nothing.
    	if(rate == null){
    		logger.error("growth rate is null");
    		return;
    	} else if(rate.data == null){
    		logger.error("growth rate.data is null");
    		return;
    	}
    	
    	// 填充数据至图表
    	mPbLoading.setVisibility(View.GONE);
    	mTvLoading.setVisibility(View.GONE);
    	mLineChart.setVisibility(View.VISIBLE);

    	// Maps and bases must be rebuilt even when cached LineData is reused, because the tip
    	// methods read them after drawing.
    	resetExponentCategoryFundMap(rate);
    	LineData data = lineDataCache.get(rate);
    	if(data == null){
    	    
        	// The end time is today at 23:59:59; the start is derived from it below, so both share
        	// that time and the <= loop test includes today as its last day.
        	Calendar calendar = Calendar.getInstance();
        	calendar.set(Calendar.HOUR_OF_DAY, 23);
        	calendar.set(Calendar.MINUTE, 59);
        	calendar.set(Calendar.SECOND, 59);
        	
        	Date endDate = calendar.getTime();
        	// These compare by reference, which works because currPeriod is set from a button tag
        	// holding one of the constants and String.valueOf returns that same String.
        	if(currPeriod == MONTH){
        		calendar.add(Calendar.MONTH, -1);
        	} else if(currPeriod == SEASON){
        		calendar.add(Calendar.MONTH, -3);
        	} else if(currPeriod == HALF){
        		calendar.add(Calendar.MONTH, -6);
        	} else if(currPeriod == YEAR){
        		calendar.add(Calendar.YEAR, -1);
        	}
        	// Eight extra days widen the scan window so that the response's first records are not
        	// cut off.
        	calendar.add(Calendar.DATE, -8);
        	
        	
        	
        	ArrayList<String> xVals = new ArrayList<String>();
        	ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        	ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        	ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        	
        	
        	// Walks day by day from start to today; i is the x-index and only advances on days
        	// where at least one series has a value, so days without records leave no gap on the
        	// axis.
        	for(int i = 0; calendar.getTime().getTime() <= endDate.getTime(); ){
        		Date date = calendar.getTime();
        		String dateIndex = tipFormat.format(date);
        		// The calendar is advanced before the lookups so the next iteration reads the
        		// following day.
        		calendar.add(Calendar.DATE, 1);
        		
        		boolean containData = false;
        		
        		if(date != null){
        			FundPeriodicGrowthRate.Exponent exp = exponentMap.get(dateIndex);
        			if(exp != null){
        			    if(exponentBase != null && !exponentBase.equals(0.0)){
        			        // Growth against the base as a percentage: base 2000, value 2100 gives
        			        // (2100-2000)/2000 = 0.05, plotted as 5.0. A null or zero base leaves
        			        // the series empty.
        			        Double growthRate = (exp.value - exponentBase)/exponentBase;
	        				float yValue =  growthRate.floatValue();
	            			Entry entry = new Entry(100 * yValue, i, date);
	            			yVals3.add(entry);
	            			containData = true;
        			    }
            		}
        			
        			FundPeriodicGrowthRate.Category category = categoryMap.get(dateIndex);
        			if(category != null){
        				if(categoryBase != null && !categoryBase.equals(0.0)){
	            			Double growthRate = (category.value - categoryBase)/categoryBase;
	        				float yValue =  growthRate.floatValue();
	            			Entry entry = new Entry(100 * yValue, i, date);
	            			yVals2.add(entry);
	            			containData = true;
        				}
            		}
        			
        			FundPeriodicGrowthRate.Fund fund = fundMap.get(dateIndex);
        			if(fund != null){
        			    if(fundBase != null && !fundBase.equals(0.0)){
        			        Double growthRate = (fund.restoreNetvalue - fundBase)/fundBase;
	        				float yValue =  growthRate.floatValue();
	            			Entry entry = new Entry(100 * yValue, i, date);
	            			yVals1.add(entry);
	            			containData = true;
        			    }
            		}
        			
        			// All three series share the same x-index for a given day, which lets the
        			// touch handler look the day up in any of them.
        			if(containData){
        			    xVals.add(format.format(date));
        			    i++;
        			}
        		}
        	}
        	
        	// Data set 0 is the fund, 1 the category average and 2 the index; getSelectedDateKey
        	// and showSelectedFundRange depend on this order.
        	LineDataSet dataSet1 = new LineDataSet(yVals1, fundName);
        	LineDataSet dataSet2 = new LineDataSet(yVals2, "同类平均");
        	LineDataSet dataSet3 = new LineDataSet(yVals3, "沪深300");
        	
        	dataSet1.setLineWidth(2f);
        	dataSet2.setLineWidth(1f);
        	dataSet3.setLineWidth(1f);
        	
        	dataSet1.setColor(getResources().getColor(R.color.graph_red));
        	dataSet2.setColor(getResources().getColor(R.color.graph_blue));
        	dataSet3.setColor(getResources().getColor(R.color.graph_yellow));
        	
        	dataSet1.setDrawCircles(false);
        	dataSet2.setDrawCircles(false);
        	dataSet3.setDrawCircles(false);
        	
        	dataSet1.setHighLightColor(Color.GRAY);
        	dataSet2.setHighLightColor(Color.GRAY);
        	dataSet3.setHighLightColor(Color.GRAY);
        	
        	ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        	dataSets.add(dataSet1);
        	dataSets.add(dataSet2);
        	dataSets.add(dataSet3);
        	
        	// Built data is cached per response object, so redrawing the same period reuses it
        	// until the next response clears the cache.
        	data = new LineData(xVals, dataSets);
        	lineDataCache.put(rate, data);
    	}
    	
        // The legend is configured after setData on each call, since it is read from the chart
        // that the data was just set on.
        mLineChart.setData(data);
    	Legend legend = mLineChart.getLegend();
        if (legend != null) {
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            legend.setTextSize(12);
            legend.setFormSize(12);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setXEntrySpace(15);
            legend.setTextColor(getResources().getColor(R.color.main_text));
        }
        
    	// animateX draws the lines from left to right over 1500 ms.
    	mLineChart.invalidate();

        // redraw
        mLineChart.animateX(1500);
    }
    
    /**
     * Indexes each series by its day string so setLineData can test days directly, then picks each
     * series' base value. Later records with the same day replace earlier ones.
     */
    private void resetExponentCategoryFundMap(FundPeriodicGrowthRate rate) {
        exponentMap.clear();
        categoryMap.clear();
        fundMap.clear();
        
        // Each list may be null or empty; the related map then stays empty and its base stays
        // null.
        List<FundPeriodicGrowthRate.Exponent> exponentList = rate.data.exponents;
        if(exponentList != null && exponentList.size() >0){
            for(FundPeriodicGrowthRate.Exponent e : exponentList){
                Date date = DateHelper.getInstance().getDate(e.currDate);
                exponentMap.put(tipFormat.format(date), e);
            }
        }
        
        List<FundPeriodicGrowthRate.Category> categoryList = rate.data.categorys;
        if(categoryList != null && categoryList.size() >0){
            for(FundPeriodicGrowthRate.Category c : categoryList){
                Date date = DateHelper.getInstance().getDate(c.currDate);
                categoryMap.put(tipFormat.format(date), c);
            }
        }
        
        List<FundPeriodicGrowthRate.Fund> fundList = rate.data.fund;
        if(fundList != null && fundList.size() >0){
            for(FundPeriodicGrowthRate.Fund c : fundList){
                Date date = DateHelper.getInstance().getDate(c.currDate);
                fundMap.put(tipFormat.format(date), c);
            }
        }
        
        
        // Bases are reset so a series missing from this response does not keep a base from the
        // previous period.
        this.fundBase = null;
        this.exponentBase = null;
        this.categoryBase = null;
        
        final int size1 = exponentList == null ? 0 : exponentList.size();
        final int size2 = categoryList == null ? 0 : categoryList.size();
        final int size3 = fundList == null ? 0 : fundList.size();
        
        // Dates come from the longest list, preferring exponents, then categories, then funds when
        // lengths tie, so the scan covers the most days.
        final int size = Math.max(Math.max(size1, size2), size3);
        
        // 从最早的日期起，分别找到基金、同类、指数的第一个有效值作为基准
        for(int i=0; i<size; i++){
            Date date;
            // The comparisons match the list whose length equals size, so indexing that list with
            // i stays in range.
            if(size1 == size){
                date = DateHelper.getInstance().getDate(exponentList.get(i).currDate);
            }else if(size2 == size){
                date = DateHelper.getInstance().getDate(categoryList.get(i).currDate);
            }else{
                date = DateHelper.getInstance().getDate(fundList.get(i).currDate);
            }
            
            if(date != null){
                String key = tipFormat.format(date);
                // Each base is filled once, from the first scanned day on which that series has a
                // record; later days do not replace it.
                if(this.fundBase == null){
                    this.fundBase = fundMap.get(key) == null ? null : fundMap.get(key).restoreNetvalue;
                }
                
                if(this.categoryBase == null){
                    this.categoryBase = categoryMap.get(key) == null ? null : categoryMap.get(key).value;
                }
                
                if(this.exponentBase == null){
                    this.exponentBase = exponentMap.get(key) == null ? null : exponentMap.get(key).value;
                }
                
                // Stops once all three bases are found; if a series never matches a scanned day
                // its base stays null and it is drawn empty with "--" tips.
                if(this.fundBase != null && this.categoryBase != null && this.exponentBase != null){
                    return;
                }
            }
        }
    }

    /**
     * Returns the selected day as a tipFormat key, taken from the entry's attached Date in the
     * fund, category or index set, in that order; null if no set has an entry at that index.
     */
    private String getSelectedDateKey(int index){
        Entry entry = mLineChart.getEntryByDataSetIndex(index, 0);
        if(entry == null){
            entry = mLineChart.getEntryByDataSetIndex(index, 1);
        }
        if(entry == null){
            entry = mLineChart.getEntryByDataSetIndex(index, 2);
        }
        // The Date attached in setLineData is what turns a chart index back into a map key.
        return entry == null || entry.getData() == null ? null : tipFormat.format((Date) entry.getData());
    }

    /**
     * Fills the first tip row with the fund's net value on the touched day and its change from the
     * previous record in the fund list.
     */
    private void showSelectedFundRange(int index){
        final String period = currPeriod;
        FundPeriodicGrowthRate rate = cache.get(period);
        
        // Falls back to the category then index set, since a day may have no fund value but still
        // be on the axis.
        Entry entry = mLineChart.getEntryByDataSetIndex(index, 0);
        if(entry == null){
            entry = mLineChart.getEntryByDataSetIndex(index, 1);
        }
        if(entry == null){
            entry = mLineChart.getEntryByDataSetIndex(index, 2);
        }
        
        Date selectedDate = null;
        FundPeriodicGrowthRate.Fund selected = null;
        FundPeriodicGrowthRate.Fund preDayFund = null;

    	if(entry != null){
            selectedDate = (Date) entry.getData();
            // Shows the date as "yyyy-MM-dd" followed by the weekday name in the default locale;
            // the end-date view is hidden because a single day is shown.
            mTvTipDateStart.setText(String.format("%tF(%tA)", selectedDate, selectedDate));
            mTvTipDateEnd.setVisibility(View.GONE);

    		List<FundPeriodicGrowthRate.Fund> list = rate.data.fund;
            for(int i=0; i<list.size(); i++){
                // Days are compared as formatted strings so that times of day in the parsed dates
                // do not matter.
                Date date = dateCache.get(list.get(i).currDate);
                if(date == null){
                    date = DateHelper.getInstance().getDate(list.get(i).currDate);
                    dateCache.put(list.get(i).currDate, date);
                }
                
                if(tipFormat.format(date).equalsIgnoreCase(tipFormat.format(selectedDate))){
                    selected = list.get(i);
                    
                    // The previous record is the prior list item, not the prior calendar day; for
                    // the first item the record is compared with itself, giving a change of 0.
                    if(i > 0){
                        preDayFund = list.get(i-1);
                    }else{
                        preDayFund = list.get(i);
                    }
                    
                    break;
                }
            }
    	}
    	
        mTvTipLabel1.setText(R.string.netvalue_with_marks);
    	// Daily change from restored net values: 1.10 after 1.00 gives (1.10-1.00)/1.00 = 0.10.
    	Double dayIncreaseRate = null;
    	if(selected != null && preDayFund != null){
    	    dayIncreaseRate = (selected.restoreNetvalue - preDayFund.restoreNetvalue)/preDayFund.restoreNetvalue;
    	}
    	
    	if(selected == null || selected.netvalue == null){
    		mTvTipValue1.setText(R.string.value_null);
    	} else {
    	    // The displayed value is the unadjusted net value to four decimals, while the change
    	    // in brackets comes from restored values.
    	    String val = String.format("%.4f(%s)", selected.netvalue, NumberHelper.toPercent(dayIncreaseRate, true, true));
    		mTvTipValue1.setText(val);
    	}
    	// Passing 0.0 keeps this row in the normal text colour whatever the change.
    	mTvTipValue1.setTextColor(getColor(0.0));
    	
    	mTvTipLabel1.setVisibility(View.VISIBLE);
    	mTvTipValue1.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the tip panel with the fund's dates and change over the whole loaded period; returns
     * early, leaving the panel visible, when there is no fund data.
     */
    private void showFundPeriodRange(){
    	mLayoutGraphTip.setVisibility(View.VISIBLE);
    	List<FundPeriodicGrowthRate.Fund> list = null;
    	FundPeriodicGrowthRate rate = cache.get(currPeriod);
    	if(rate != null && rate.data != null){
    		list = rate.data.fund;
    	}
    	
    	if(list == null || list.size() == 0){
    		logger.error("fund data is null");
    		return;
    	}
    	
    	Date startDate = null;
    	Date endDate = null;
    	
    	if(list != null && list.size() > 0){
    		// Start and end dates are the first and last records whose dates parse, scanning
    		// inward from each end.
    		for(int i=0; i<list.size() && startDate == null; i++){
        		startDate = DateHelper.getInstance().getDate(list.get(i).currDate);
        	}
        	
        	for(int i = list.size()-1; i >=0 && endDate == null; i--){
        		endDate = DateHelper.getInstance().getDate(list.get(i).currDate);
        	}
    	}
    	
    	mTvTipDateStart.setText(String.format("%s起", tipFormat.format(startDate), tipFormat.format(endDate)));
    	mTvTipDateEnd.setText(String.format("%s止", tipFormat.format(endDate), tipFormat.format(endDate)));
    	
    	// Period change uses the first and last list records, e.g. 1.20 to 1.50 gives
    	// (1.50-1.20)/1.20 = 0.25.
    	double endValue =  list.get(list.size()-1).restoreNetvalue;
    	double startValue = list.get(0).restoreNetvalue;
    	double percent = (endValue - startValue)/startValue;

		mTvTipLabel2.setText(R.string.during_period_change_with_marks);
		// The single-day net value row is hidden and the third row shown, reversing what the
		// selection methods set.
		mTvTipLabel1.setVisibility(View.GONE);
		mTvTipValue1.setVisibility(View.GONE);
		mTvTipValue2.setText(NumberHelper.toPercent(percent, true, true));
		mTvTipValue2.setTextColor(getColor(percent));
    	
    	
    	mTvTipDateEnd.setVisibility(View.VISIBLE);
    	mTip3.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the tip rows with the category's growth and the index value with its growth on the
     * touched day, each measured against its base.
     */
    private void showSelectedExponentCategoryRange(int index){
        FundPeriodicGrowthRate rate = cache.get(currPeriod);
        
        FundPeriodicGrowthRate.Exponent expWithIndex = null;
        Double expPercent = null;
        String value = "--";
        if(rate != null && rate.data != null){
            List<FundPeriodicGrowthRate.Exponent> exponents = rate.data.exponents;
            if(exponents != null && exponents.size() > 0){
            	// The item is looked up by the date of the selected chart point; if that day has no
            	// item, the tip shows "--".
            	String key = getSelectedDateKey(index);
                expWithIndex = key == null ? null : exponentMap.get(key);
                
                if(expWithIndex != null){
                	if(exponentBase != null && !exponentBase.equals(0.0)){
                		// The index level is shown to two places, with its growth from the base
                		// added in brackets below.
                		value = NumberHelper.toPrecious(expWithIndex.value, 2);
                        expPercent = (expWithIndex.value - exponentBase)/exponentBase;
                	}
                }
            }
        }

        FundPeriodicGrowthRate.Category categoryWithIndex = null;
        Double categoryPercent = null;
        if(rate != null && rate.data != null){
            List<FundPeriodicGrowthRate.Category> exponents = rate.data.categorys;
            if(exponents != null && exponents.size() > 0){
            	// The day key is looked up again the same way, so both series report the same
            	// selected day.
            	String key = getSelectedDateKey(index);
                categoryWithIndex = key == null ? null : categoryMap.get(key);
                
                if(categoryWithIndex != null){
                	if(categoryBase != null && !categoryBase.equals(0.0)){
                		categoryPercent = (categoryWithIndex.value - categoryBase)/categoryBase;
                	}
                }
            }
        }
        
        
		// The category's growth goes into row 2 during a selection; row 3 holds it only in the
		// period summary, so it is hidden here.
		mTip3.setVisibility(View.GONE);
        mTvTipLabel2.setText(R.string.similar_returns_with_marks);
        mTvTipValue2.setText(categoryPercent == null ? "--" : NumberHelper.toPercent(categoryPercent, true, true));
		mTvTipValue2.setTextColor(getColor(categoryPercent));
		
		// Produces "value(percent)", with "--" for either part when the day has no record or the
		// base is missing or zero.
		mTvTipValue4.setText(value + "(" + (expPercent == null ? "--" : NumberHelper.toPercent(expPercent, true, true)) + ")");
		mTvTipValue4.setTextColor(getColor(expPercent));
    }
    
    /**
     * Fills rows 3 and 4 with the category's and index's growth from their base to their last
     * non-null record in the period.
     */
    private void showExponentCategoryPeriodRange(){
        FundPeriodicGrowthRate rate = cache.get(currPeriod);
        
        FundPeriodicGrowthRate.Exponent expWithIndex = null;
        Double expPercent = null;
        if(rate != null && rate.data != null){
            List<FundPeriodicGrowthRate.Exponent> exponents = rate.data.exponents;
            if(exponents != null && exponents.size() > 0){
            	// Scans backward from the last element to find the last non-null record; index 0
            	// is the lowest index read.
            	int size = exponents.size() - 1;
            	
                expWithIndex = exponents.get(size);
                // Stops at index 0, so if every element is null the item stays null and "--" is
                // shown.
                for(; expWithIndex == null && size > 0; ){
                	--size;
                	expWithIndex = exponents.get(size);
                }
                
                if(expWithIndex != null){
                	if(exponentBase != null && !exponentBase.equals(0.0)){
                        expPercent = (expWithIndex.value - exponentBase)/exponentBase;
                	}
                }
            }
        }

        FundPeriodicGrowthRate.Category categoryWithIndex = null;
        Double categoryPercent = null;
        if(rate != null && rate.data != null){
            List<FundPeriodicGrowthRate.Category> exponents = rate.data.categorys;
            if(exponents != null && exponents.size() > 0){
            	int size = exponents.size() - 1;
            	
                categoryWithIndex = exponents.get(size);
                for(; categoryWithIndex == null && size > 0; ){
                	--size;
                	categoryWithIndex = exponents.get(size);
                }
                
                if(categoryWithIndex != null){
                	if(categoryBase != null && !categoryBase.equals(0.0)){
                		categoryPercent = (categoryWithIndex.value - categoryBase)/categoryBase;
                	}
                }
            }
        }
        
        
        // Row 3 gets the category's period growth and row 4 the index's, each coloured by sign
        // through getColor.
        mTvTipValue3.setText(categoryPercent == null ? "--" : NumberHelper.toPercent(categoryPercent, true, true));
		mTvTipValue3.setTextColor(getColor(categoryPercent));
		mTvTipValue4.setText(expPercent == null ? "--" : NumberHelper.toPercent(expPercent, true, true));
        mTvTipValue4.setTextColor(getColor(expPercent));
    }
    
    
    /**
     * The three display entry points check canContinue first and log exceptions instead of
     * throwing, so a failure in a touch or response callback does not end the app.
     */
    public void displayRangeGraph(FundPeriodicGrowthRate rate){
    	if(canContinue()){
    		try {
    			setLineData(rate);
			} catch (Exception e) {
				logger.error(e.toString());
			}
    	}
    }
    
    /**
     * The fund summary runs first because it shows the tip panel and sets the row visibility that
     * this view needs.
     */
    public void displayPerioldRange(){
    	if(canContinue()){
    		try {
				showFundPeriodRange();
				showExponentCategoryPeriodRange();
			} catch (Exception e) {
				logger.error(e.toString());
			}
    	}
    }
    
    /**
     * Called on every touch move inside the chart with the highlighted x-index.
     */
    public void displaySelectedRange(int index){
    	if(canContinue()){
    		try {
				showSelectedFundRange(index);
				showSelectedExponentCategoryRange(index);
			} catch (Exception e) {
				logger.error(e.toString());
			}
    	}
    }

    @Override
	public void onDetach() {
		super.onDetach();
		// Cancelling here stops callbacks from arriving after the fragment has lost its activity.
		if(apiRequest != null){
		    apiRequest.cancel();
		    apiRequest = null;
		}
	}
    
	/**
	 * The highlight is cleared before switching, since x-indexes of the old period mean other days
	 * in the new one.
	 */
	@Click({R.id.btn_tab_m1, R.id.btn_tab_m3, R.id.btn_tab_m6, R.id.btn_tab_m12})
	protected void showTime(View v){
		mLineChart.highlightTouch(null);
		mBtnM1.setSelected(false);
		mBtnM3.setSelected(false);
		mBtnM6.setSelected(false);
		mBtnM12.setSelected(false);
		
		v.setSelected(true);
		currPeriod = String.valueOf(v.getTag());
		
		// 推迟到下一次消息循环再加载数据
		new Handler().post(new Runnable(){

			@Override
			public void run() {
				loadFundPeriodicGrowthRate();
			}
			
		});
	}

	@Override
	public void onError(LegolasException error) {
    	// On failure the chart and tips are hidden and the loading text is shown with a retry
    	// message.
    	mLineChart.setVisibility(View.GONE);
    	mPbLoading.setVisibility(View.GONE);
    	mLayoutGraphTip.setVisibility(View.GONE);
    	
    	mTvLoading.setVisibility(View.VISIBLE);
    	mTvLoading.setText(R.string.base_result_default_click);
	}

	@Override
	public void onRequest(Request request) {
		// Called when a request starts: shows the progress wheel, hides chart and tips, and keeps
		// the request so it can be cancelled.
		mPbLoading.setVisibility(View.VISIBLE);
    	mLineChart.setVisibility(View.GONE);
    	mTvLoading.setVisibility(View.GONE);
    	mLayoutGraphTip.setVisibility(View.GONE);
    	
    	apiRequest = request;
	}
	
	/**
	 * Maps a signed value to a text colour: red for positive, green for negative, normal text for
	 * zero or null.
	 */
	private int getColor(Double value){
		int colorId = R.color.main_text;
		if(value == null || value == 0.0){
			colorId = R.color.main_text;
		} else if(value < 0.0){
			colorId = R.color.main_green;
		} else if(value > 0.0){
			colorId = R.color.main_red;
		}
		
		return getResources().getColor(colorId);
	}

    public String getFundCode() {
        return fundCode;
    }

    /**
     * Must be set before views are injected for the automatic first load in afterViews to run.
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

	@Override
	public void onResume() {
		// The chart is refreshed before the base class's onResume runs.
		mLineChart.refresh();
		super.onResume();
	}
}

/*
 * Shows a fund's daily percentage change over a chosen period as a bar chart, with a header giving
 * the date, net value and change of one entry. Four tab buttons each carry a period key as their
 * tag. getData looks that key up in cacheMap and either reuses the stored response or requests a
 * new one, with the fragment itself acting as request and error listener to switch between
 * spinner, chart and retry text. The current response sits in beancache, which setData turns into
 * bars and the display methods read for the header. Touching a bar highlights it and shows its
 * entry, and releasing after a drag returns the header to the latest entry.
 */
package com.lanvatra.smb4.fragments.archive.v5;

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
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.archive.FundNetWorthGrowthRateV5Fragment;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.FundDailyIncreasePercent;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Highlight;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_fund_daily_growth_rate_v5)
public class FundDailyGrowthRateV5Fragment extends BaseFragment implements OnErrorListener,OnRequestListener{
	private static Logger logger = LoggerFactory.getLogger(FundNetWorthGrowthRateV5Fragment.class);

	/**
	 * Period keys serve as button tags, as the request's period argument and as cacheMap keys.
	 */
	private static final String MONTH = "M1";
	private static final String SEASON = "M3";
	private static final String HALF = "M6";
	private static final String YEAR = "M12";
	
	@FragmentArg("fundCode")
	protected String fundCode;
	
	@ViewById(R.id.tv_curr_date)
	protected TextView mTvCurrDate;
	
	@ViewById(R.id.tv_net_value)
	protected TextView mTvNetValue;
	
	@ViewById(R.id.tv_percent)
	protected TextView mTvPercent;
	
	@ViewById(R.id.btn_tab_m1)
	protected Button mBtnM1;
	
	@ViewById(R.id.btn_tab_m3)
	protected Button mBtnM3;
	
	@ViewById(R.id.btn_tab_m6)
	protected Button mBtnM6;
	
	@ViewById(R.id.btn_tab_m12)
	protected Button mBtnM12;
	
	@ViewById(R.id.pb_loading)
    protected ProgressWheel mPbLoading;
	
	@ViewById(R.id.barchart)
	 protected BarChart mBarChart;
	
	@ViewById(com.lanvatra.sdk.R.id.tv_loading)
	protected TextView mTvLoading;
	
	/**
	 * Response currently drawn; setData, the display methods and the touch listener all read it.
	 */
	private FundDailyIncreasePercent beancache;
	
	private MobileApi api;
	
	private final DecimalFormat yLabelFormat = new DecimalFormat("#0.00");
    private final SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.getDefault());
	private Request mRequest;
	private GestureDetector mGestureDetector;
    /**
     * One response per period key, so switching back to a tab already loaded needs no request.
     */
    private Map<String,FundDailyIncreasePercent> cacheMap = new HashMap<String, FundDailyIncreasePercent>();

	@Override
	public void onRequest(Request request) {
		// Called when a request starts: the spinner replaces chart and retry text, and the request
		// is kept so it can be cancelled later.
		mPbLoading.setVisibility(View.VISIBLE);
		mBarChart.setVisibility(View.GONE);
		mTvLoading.setVisibility(View.GONE);
		
		mRequest = request;
	}

	@Override
	public void onError(LegolasException e) {
		if (!canContinue()) {
			return;
		}

		mBarChart.setVisibility(View.GONE);
		mPbLoading.setVisibility(View.GONE);

		// The retry text is clickable and bound to getData, so tapping it refetches the current
		// period.
		mTvLoading.setVisibility(View.VISIBLE);
		mTvLoading.setText(R.string.base_result_default_click);
	}
	
	@AfterInject
    protected void afterInject(){
    	logger.trace("initAfterInjection");
    	mGestureDetector = new GestureDetector(getActivity(),new GestureDetector.SimpleOnGestureListener(){ 
    		public boolean onSingleTapUp(MotionEvent e) { 
    			// A confirmed tap sets the flag so the highlight and its header stay after the
    			// finger lifts.
    			showHighLightWhenActionUp = true;
    			return super.onSingleTapUp(e);
    		}; 
    		public boolean onSingleTapConfirmed(MotionEvent e) { 
    			showHighLightWhenActionUp = true;
    			return super.onSingleTapConfirmed(e);
    		}; 
    		
    		public boolean onDown(MotionEvent e) { 
    			// Every new touch starts with the flag cleared, so a drag that never becomes a tap
    			// clears the highlight on release.
    			showHighLightWhenActionUp = false;
    			return super.onDown(e);
    		};
      });
    	
    	Legolas legolas = Legolas.getInstance();
		api = legolas.getApi(MobileApi.class);
    }
	
	@Override
    public void onDetach() {
        super.onDetach();

        if (mRequest != null) {
            // Cancels any request still in flight once the fragment leaves its activity.
            mRequest.cancel();
            mRequest = null;
        }
    }
	
    @AfterViews
    protected void afterViews(){
        logger.trace("initAfterViewInjection");
        mBtnM1.setTag(MONTH);
        mBtnM3.setTag(SEASON);
        mBtnM6.setTag(HALF);
        mBtnM12.setTag(YEAR);
        mBtnM1.setSelected(true);
        // The month tab starts selected, so its tag "M1" replaces the field's initial "M3" before
        // the first load.
        currPeriod = String.valueOf(mBtnM1.getTag());
        try {
        	// A failure while configuring the chart is only logged, and loading still goes ahead.
        	setBarChart();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
        // Without a fund code there is nothing to request, and the chart keeps its no-data state.
        if(!TextUtils.isEmpty(fundCode)){
        	getData();
        }
    }
    
    private  String currPeriod = SEASON;
   
    @Click(value =  {R.id.btn_tab_m1,R.id.btn_tab_m3,R.id.btn_tab_m6,R.id.btn_tab_m12})
    protected void showTime(View v){
    	// Drops any highlight from the old period, because its x index may not match the new data.
    	mBarChart.highlightTouch(null);
    	mBtnM1.setSelected(false);
    	mBtnM3.setSelected(false);
    	mBtnM6.setSelected(false);
    	mBtnM12.setSelected(false);
    	v.setSelected(true);
    	currPeriod = String.valueOf(v.getTag());
    	// The load is posted to run in a later pass of the message loop, after the click handling
    	// has returned.
    	new Handler().post( new Runnable() {
			
			@Override
			public void run() {
				getData();
			}
		});
    }
    
    @Click(R.id.tv_loading)
    protected void getData(){
    	// Any pending request is cancelled before a new one starts, so only one is in flight at a
    	// time.
    	if(mRequest != null){
    		mRequest.cancel();
    		mRequest = null;
    	}
    	
    	// The period is captured, so the response is cached under the key it was requested for,
    	// even if the tab changes meanwhile.
    	final String period = currPeriod;
    	FundDailyIncreasePercent temp = cacheMap.get(period);
        
    	if(temp  == null){
    		api.getFundDailyIncreasePercent(fundCode, period, this, this, new OnResponseListener<FundDailyIncreasePercent>() {
    			@Override
    			public void onResponse(FundDailyIncreasePercent bean) {
    				if (!canContinue()) {
    					return;
    				}
    				
    				// A null response leaves the spinner showing.
    				if(bean != null ){
    					beancache = bean;
    					cacheMap.put(period, bean);
    					setData();
    					displayLastData();
    					mBarChart.setVisibility(View.VISIBLE);
    					mPbLoading.setVisibility(View.GONE);
    					mTvLoading.setVisibility(View.GONE);
    				}
    			}
    		});
    	}else{
    		// A cache hit fires no onRequest, so the visibility switch is done here directly.
    		beancache = temp;
    		setData();
    		displayLastData();
			mTvLoading.setVisibility(View.GONE);
			mPbLoading.setVisibility(View.GONE);
			mBarChart.setVisibility(View.VISIBLE);
    	}
    
    }
    
    private void displaySelectedData(int index){
    	try {
			// Index comes from the touched bar; an index out of range or missing data throws, and
			// the empty catch leaves the header unchanged.
			FundDailyIncreasePercent.ValueList value = beancache.getData().getValue_list().get(index);
			mTvCurrDate.setText(value.getCurr_date());
			mTvNetValue.setText(NumberHelper.toPrecious(value.getNetvalue(),4));
			mTvPercent.setText(NumberHelper.toPercent(value.getPercent(),true,true));
			mTvPercent.setTextColor(getTextColor(value.getPercent().doubleValue()));
		} catch (Exception e) {
		}
    }
    
    private void displayLastData(){
    	try {
    		List<FundDailyIncreasePercent.ValueList> list = beancache.getData().getValue_list();
			// Picks the latest entry; an empty list turns into get(0), which throws and is
			// swallowed, so the header keeps its old text.
			FundDailyIncreasePercent.ValueList value =  list.get(list.size() == 0 ? 0:list.size() - 1 );
			mTvCurrDate.setText(value.getCurr_date());
			mTvNetValue.setText(NumberHelper.toPrecious(value.getNetvalue(),4));
			mTvPercent.setText(NumberHelper.toPercent(value.getPercent(),true,true));
			mTvPercent.setTextColor(getTextColor(value.getPercent().doubleValue()));
		} catch (Exception e) {
		}
    }
    
    /**
     * Positive changes are red, negative green and zero neutral; for example, -0.01 gives
     * main_green.
     */
    private int getTextColor(double s){
    	int color = getResources().getColor(R.color.main_text);
    	if(s >0){
    		color = getResources().getColor(R.color.main_red);
    	}
    	else if(s < 0){
    		color = getResources().getColor(R.color.main_green);
    	}else{
    		color = getResources().getColor(R.color.main_text);
    	}
    	return color;
    }
    
    @SuppressLint("ClickableViewAccessibility")
	private void setBarChart(){
    	mBarChart.setNoDataDrawableRes(R.drawable.icon_nodata);
        mBarChart.setDescription("");
        mBarChart.setNoDataText("该基金暂无数据");
        
       // paint index 7: info text paint
       Paint mInfoPaint = mBarChart.getPaint(7);
       mInfoPaint.setColor(getResources().getColor(R.color.main_text_30_alpha));
       mBarChart.setStartAtZero(false);
       mBarChart.setDrawBarShadow(false);
       mBarChart.setDrawValueAboveBar(false);
       mBarChart.setPinchZoom(false);
       mBarChart.setDrawGridBackground(false);
       mBarChart.set3DEnabled(false);
       
       mBarChart.setTouchEnabled(true);
       
       mBarChart.setDragScaleEnabled(false);
       mBarChart.setDrawYValues(false);
       mBarChart.setDrawHorizontalGrid(true);
       mBarChart.setDrawVerticalGrid(true);
       mBarChart.setGridColor(Color.GRAY);
       mBarChart.setGridWidth(1.25f);
       mBarChart.getYLabels().setPosition(YLabels.YLabelPosition.LEFT_INSIDE);
       BarLineChartBase.BorderPosition[] pos = new BarLineChartBase.BorderPosition[1];
       pos[0] = BarLineChartBase.BorderPosition.BOTTOM;
       mBarChart.setBorderPositions(pos);
       mBarChart.setHighlightEnabled(true);
       mBarChart.setHighlightIndicatorEnabled(true);
       mBarChart.setOffsets(0.f, 5,  0.f, 25);
       mBarChart.setUnit("%");
       // Touch handling runs only after a response has loaded, and it returns true for every
       // event, so the chart never receives the event through its own touch handling.
       mBarChart.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(beancache != null ){
				// The gesture detector runs first, so the tap flag is up to date before the
				// release check below.
				mGestureDetector.onTouchEvent(event);
				Highlight hight = mBarChart.getHighlightByTouchPoint(event.getX(), event.getY());
				if(hight != null ){
					int xIndex = hight.getXIndex();
					// Highlights the touched x index in the only data set, index 0.
					mBarChart.highlightTouch(new Highlight(xIndex, 0));
					displaySelectedData(xIndex);
				}
				
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL
						|| action == MotionEvent.ACTION_OUTSIDE) {
					// On release after a drag, the highlight clears and the header returns to the
					// latest entry.
					if(!showHighLightWhenActionUp){
						mBarChart.highlightTouch(null);
						displayLastData();
					}
				}
			}
			return true;
		}
	});
       
       // paint index 3: grid paint
       Paint paint = mBarChart.getPaint(3);
       paint.setColor(Color.GRAY);
       paint.setPathEffect(new DashPathEffect(new float[]{4,4},0));

       mBarChart.getYLabels().setFormatter(new YLabelFormatter() {
			@Override
			public String getFormattedLabel(float value) {
				// Uses the pattern "#0.00", so 1.5 becomes "1.50" and -0.3 becomes "-0.30".
				return yLabelFormat.format(value);
			}
		});
       XLabels xAxis = mBarChart.getXLabels();
       xAxis.setPosition(XLabels.XLabelPosition.BOTTOM);
       xAxis.setCenterXLabelText(false);
       mBarChart.setDrawYLabels(true);
       
       mBarChart.setDrawLegend(false);
       mBarChart.getYLabels().setLabelCount(6);
       mBarChart.getXLabels().setSpaceBetweenLabels(3);
       mBarChart.getXLabels().setTextColor(getResources().getColor(R.color.main_text_30_alpha));
    }
    
	private void setData() {
		if (beancache == null || beancache.getData() == null || beancache.getData().getValue_list() == null) {
			return;
		}
		
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        int mCount = 0;
        for(FundDailyIncreasePercent.ValueList item:beancache.getData().getValue_list()){
        	xVals.add(DateHelper.getInstance().getStringDate(item.getCurr_date(), "MM-dd"));
        	// Percent arrives as a fraction and is scaled to percentage points, so 0.0123 draws a
        	// bar of height 1.23.
        	float val = Double.valueOf(item.getPercent()*100).floatValue();
        	// The x index is the item's position, which matches the index that displaySelectedData
        	// reads back.
        	yVals1.add(new BarEntry(val, mCount));
        	// Zero counts as a rise for bar colour, while the header colour treats zero as
        	// neutral.
        	if(val >= 0){
        		colors.add(getResources().getColor(R.color.main_red));
        	}else{
        		colors.add(getResources().getColor(R.color.myfund_status_green));
        	}
        	
        	mCount ++ ;
        }
        BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
        set1.setColors(colors);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(xVals, dataSets);
        mBarChart.setData(data);
        
        mBarChart.invalidate();
        // Bars grow in from left to right over 1500 ms.
        mBarChart.animateX(1500);
    }
	
	/**
	 * True when the last gesture was a tap, which keeps the highlight after ACTION_UP.
	 */
	private boolean showHighLightWhenActionUp = false;
	
	@Override
	public void onResume(){
		// Refreshes the chart before the base class resume runs.
		mBarChart.refresh();
		super.onResume();
	}
}

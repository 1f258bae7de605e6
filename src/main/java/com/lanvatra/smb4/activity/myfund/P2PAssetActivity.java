/*
 * Shows the details of one held investment product. The summary bean comes from the launching
 * intent and is refreshed by an AssetsApi request, while two other requests fetch the repayment
 * plan and the income history. The plan becomes a timeline of inflated rows in mLvRecord, and the
 * history becomes horizontal bars in mLlAnalysis. A CountDownLatch made in requestData is released
 * when the history arrives, and a background task waits on it before animating today's income. Two
 * copies of the tab row stay in sync; a scroll-polling handler shows the pinned copy once the
 * in-page row has scrolled above it.
 */
package com.lanvatra.smb4.activity.myfund;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundRealFundGatherBean;
import com.lanvatra.smb4.activity.xinhehui.P2PProtocol_;
import com.lanvatra.smb4.activity.xinhehui.XinHeHuiArchiveActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.TradeCurrencyFundgatherBean;
import com.lanvatra.smb4.webapi.bean.p2p.ProtocolBean;
import com.lanvatra.smb4.webapi.bean.p2p.RepayPlanBean;
import com.lanvatra.smb4.widget.AutoScaleTextView;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.lanvatra.smb4.widget.ToastUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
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
 * 投资资产项目详情页
 */
@EActivity(R.layout.my_fund_p2p)
public class P2PAssetActivity extends BaseCustomActionBarActivity{

    private final Logger logger = LoggerFactory.getLogger(P2PAssetActivity.class);

    /**
     * Bound in initAfterInject; every network call goes through it, so it must be set before any
     * request method runs.
     */
    private AssetsApi api;

    @ViewById(R.id.tv_more)
    protected TextView tv_more;

    @ViewById(R.id.button_footer)
    TextView mFootButton;
    @ViewById(R.id.progressbar)
    ProgressWheel mProgress;
    @ViewById(R.id.record_list)
    LinearLayout mLvRecord;
    @ViewById
    RelativeLayout repay_plan_layout;
    
    @ViewById
    TextView dead_line;
    @ViewById
    TextView repay_times;
    @ViewById
    TextView total_repay;

    @ViewById(R.id.tab)
    RadioGroup mRgTab;
    @ViewById(R.id.tab1)
    RadioGroup mRgTab1;

    @ViewById(R.id.analysis_layout)
    LinearLayout mAnalysis;
    @ViewById(R.id.analysis_list)
    LinearLayout mLlAnalysis;

    @ViewById(R.id.scroll_main)
    ScrollView mainScroll;

    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    TextView mTvLoading;

    @ViewById(R.id.tv_my_fund_total_rate_date)
    TextView mTvIncomePercent;

    @ViewById(R.id.tv_my_fund_total_rate)
    TextView mTvIncomePercentDate;

    @ViewById(R.id.tv_my_fund_total_money)
    TextView mTvincome;

    @ViewById(R.id.tv_my_assets)
    AutoScaleTextView mTvMyAsset;
    
    @ViewById(R.id.tv_income_positions)
    TextView mTvPositionIncome;
    
    @ViewById(R.id.p2p_repay_status)
    TextView mTvRepayStatus;

    @ViewById(R.id.tv_cash_dividends)
    AutoScaleTextView mTvHoldCost;

    @ViewById(R.id.tv_income_positions_rate)
    TextView mTvTotalIncomePercent;

    @ViewById(R.id.record_btn)
    RadioButton mRdRecord;
    @ViewById(R.id.record_btn1)
    RadioButton mRdRecord1;
    @ViewById(R.id.analysis_btn)
    RadioButton mRdAnalysis;
    @ViewById(R.id.analysis_btn1)
    RadioButton mRdAnalysis1;

    /**
     * Intent extra; when true, requestData checks the repayment-plan buttons in both tab rows.
     */
    @Extra
    protected boolean isShowRepay;

    /**
     * Window position of the in-page tab row (mRgTab). checkNidaye refreshes it, and
     * keepPinnedTabsInView reads the last stored value.
     */
    private final int[] location = new int[2];
    /**
     * Window position of the pinned row (mRgTab1), measured only on the first qualifying touch;
     * until then it stays {0,0}.
     */
    private final int[] location1 = new int[2];
    /**
     * Minimum content height, computed once by keepPinnedTabsInView; 0 means not yet computed.
     */
    private int contextHeight = 0;
    private int scrollHeight = 0;

    // 是否走结果是否返回
    private final boolean		resultOK	= false;
    /**
     * Runs the latch wait in refreshIncomeView so the UI thread is never blocked.
     */
    ThreadPoolExecutor			executor	= (ThreadPoolExecutor) Executors.newCachedThreadPool();

    /**
     * Replaced by each requestData call with a count of one. Only a non-null history response
     * counts it down, so on failure the waiting task times out after five seconds.
     */
    protected CountDownLatch	cdl;

    /**
     * Read from the extras in initAfterInject and replaced by each summary response. Its codes
     * feed every request, so it must be non-null first.
     */
    private MyFundRealFundGatherBean bean;

    /**
     * Month-day pattern used for the history bar labels.
     */
    private static final SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    /**
     * Two fixed decimals for the animated income; for example, 3.14159 is shown as "3.14".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        footView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        footText = (TextView) footView.findViewById(R.id.tv_msg);

        footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgress.setVisibility(View.VISIBLE);
				footText.setText(getString(R.string.loading));
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clears any error view, shows loading, and creates the new latch before starting the
	 * requests, so the history callback releases the latch that refreshIncomeView waits on. The
	 * plan and history requests run in parallel and may finish in either order.
	 */
	protected void requestData(){
		hideBaseResult();
		showBaseLoading();
		cdl = new CountDownLatch(1);
		getRepayPlan();
        getGatherHistory();
        if(isShowRepay){
			mRdRecord.setChecked(true);
			mRdRecord1.setChecked(true);
        }
	}
	
    /**
     * Runs before the views are bound. The intent must carry extras with the key "realFundGather",
     * because initActionBar and every request read from bean.
     */
    @AfterInject
    void initAfterInject() {
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas.getInstanceByBindOrNew(this, AssetsApi.class);
        Bundle bundle = getIntent().getExtras();
		bean = (MyFundRealFundGatherBean) bundle.get("realFundGather");
    }
    
    /**
     * Fetches a fresh summary, passing the trade code, fund code and "1". On success it replaces
     * bean and calls setBaseData, which also queues the income animation. On error it shows a
     * retry view whose click repeats only this request.
     */
    private void getFundGatherByFundCode() {
		api.getRealFundGatherByCode(bean.getTradeFundCode(), bean.getFundCode(), "1", new OnResponseListener<MyFundRealFundGatherBean>() {
            @Override
            public void onResponse(MyFundRealFundGatherBean item) {
                if (!canContinue() || item == null)
                    return;
                bean	= item;
                setBaseData();
            }
        }, new OnErrorListener() {
			
			@Override
			public void onError(LegolasException error) {
				if (!canContinue())
					return;
				showBaseResult(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideBaseResult();
						showBaseLoading();
						getFundGatherByFundCode();
					}
				});
				logger.error(error.getMessage());
			}
		});
    }
    
    /**
     * Retry handler for a failed history request. It reruns requestData, which fetches both the
     * plan and the history again and creates a fresh latch.
     */
    private View.OnClickListener onClickListener	= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();
        }
    };
    
    /**
     * Passes 30 as the count argument. The bars are built before the latch is released. A null
     * list returns early and leaves the latch held; errors show the retry view without checking
     * canContinue.
     */
    private void getGatherHistory() {
        api.getFundCurrencyGatherHistoryXHH(bean.getTradeFundCode(), bean.getFundCode(), 30, new OnResponseListener<List<TradeCurrencyFundgatherBean>>() {
            @Override
            public void onResponse(List<TradeCurrencyFundgatherBean> beans) {
                if (!canContinue()|| beans == null)
                    return;

                getGatherData(beans);
                cdl.countDown();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException error) {
                showBaseResult(onClickListener);
                logger.error(error.getMessage());
            }
        });

    }
	
	/**
	 * Fetches the plan with "0". A null or empty list, or an error, only reveals mTvLoading.
	 * Otherwise the timeline is rebuilt from scratch, since removeAllViews clears earlier rows.
	 */
	private void getRepayPlan() {
		api.getOrderRepayPlan(bean.getFundCode(), "0", new OnResponseListener<List<RepayPlanBean>>() {
			
			@Override
			public void onResponse(List<RepayPlanBean> item) {
				if(!canContinue() || item == null || item.size() == 0){
					mTvLoading.setVisibility(View.VISIBLE);
					return;
				}
				// One holder is reused for every row, because createFlowView rebinds its fields to
				// the newest inflated row.
				ViewHolder iholder = new ViewHolder();
				String date = "";
				int count = 0;
				repay_plan_layout.setVisibility(View.VISIBLE);
				mLvRecord.removeAllViews();
				// Totals are summed as doubles; total_repay shows yields plus initial capital over
				// all entries.
				double totalRepay = 0;
				double totalCapital = 0;
				for(int i = 0; i < item.size(); i++){
					RepayPlanBean obj = item.get(i);
					totalRepay = totalRepay + obj.RepayYield;
					totalCapital = totalCapital  + obj.InitCapital;
					// Keeps the first ten characters, the date part of the timestamp. A string
					// shorter than ten characters throws.
					obj.RepaymentDate = obj.RepaymentDate.substring(0,10);
					
					// The last entry's date becomes the dead_line text.
					if(i == item.size()-1){
						dead_line.setText(obj.RepaymentDate);
					}
					
					LinearLayout pView = createFlowView(iholder);
					iholder.mDate.setText(obj.RepaymentDate);
					
					// A change of date starts a group; count counts runs of consecutive equal
					// dates, so dates A, A, B give 2. Each group after the first gets a connector
					// row first: green if paid, otherwise dotted grey, with its yuan label hidden.
					// Later rows in a group hide their date.
					if(!date.equals(obj.RepaymentDate)){
						count++;
						date = obj.RepaymentDate;
						if(i != 0) {
							ViewHolder lHolder = new ViewHolder();
							LinearLayout lView = createFlowView(lHolder);
							lHolder.mYuan.setVisibility(View.GONE);
							boolean isHasPayed = obj.HasRepay;
							if(isHasPayed)
                                lHolder.mImg.setImageResource(R.drawable.shape_line_green);
                            else
                                lHolder.mImg.setBackgroundResource(R.drawable.bitmap_repeat_dot_gray);
						    mLvRecord.addView(lView);
						}
                        boolean isHasPayed = obj.HasRepay;
                        if(isHasPayed) {
                            iholder.mImg.setImageResource(R.drawable.flow_check_green);
                        } else {
                            iholder.mImg.setImageResource(R.drawable.flow_check_gray);
                            iholder.mDate.setTextColor(getResources().getColor(R.color.sub_text));
                        }
                    } else {

                        iholder.mDate.setVisibility(View.INVISIBLE);
                    }
					// For type "1", the interest row is added only when the yield is nonzero, and
					// the capital row only when capital is nonzero. Other types add nothing but
					// still count toward the totals and the group count.
					if("1".equals(obj.RepayType)){
						if(obj.RepayYield != 0){
							iholder.mDescription.setText("利息");
							iholder.mCount.setText(String.valueOf(obj.RepayYield));
							mLvRecord.addView(pView);
						}
						if(obj.InitCapital != 0){
							// Re-inflating rebinds iholder, so the capital row gets its own views.
							// Unless this is the last entry, its icon becomes a connector: green
							// if paid, or dotted grey 13dp tall if unpaid.
							pView = createFlowView(iholder);
							if(i != item.size()-1) {
								if(obj.HasRepay)
	                                iholder.mImg.setImageResource(R.drawable.shape_line_green);
	                            else {
									ViewGroup.LayoutParams params = iholder.mImg.getLayoutParams();
	                                params.height = (int) AndroidHelper.dip2px(P2PAssetActivity.this, 13);
	                                iholder.mImg.setLayoutParams(params);
	                                iholder.mImg.setBackgroundResource(R.drawable.bitmap_repeat_dot_gray);
	                            }
							}
	                        iholder.mDate.setText(obj.RepaymentDate);
	                        iholder.mDate.setVisibility(View.INVISIBLE);
							iholder.mDescription.setText("本金");
							iholder.mCount.setText(String.valueOf(obj.InitCapital));
							mLvRecord.addView(pView);
						}
					}else if("2".equals(obj.RepayType)){
						iholder.mDescription.setText("募集期利息");
						iholder.mCount.setText(String.valueOf(obj.RepayYield));
						mLvRecord.addView(pView);
					}else if("3".equals(obj.RepayType)){
						iholder.mDescription.setText("罚息");
						iholder.mCount.setText(String.valueOf(obj.RepayYield));
						mLvRecord.addView(pView);
					}
				}
				// For example, yields of 10.5 and 12 with capital 1000 give 1022.5 before
				// formatting.
				total_repay.setText(NumberHelper.amountFormat.format(totalRepay+totalCapital));
				repay_times.setText(String.valueOf(count));
			}
		}, new OnErrorListener() {
			
			@Override
			public void onError(LegolasException error) {
				mTvLoading.setVisibility(View.VISIBLE);
				Log.e("getProductRepayPlan", error.toString());
			}
		});
	}
	
    /**
     * Inflates a plan row with no parent and points the holder's fields at its children. The
     * caller decides whether and where to add the returned view.
     */
    private LinearLayout createFlowView(ViewHolder holder) {
        LinearLayout pView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.smb4_list_item_plan_item, null);
        holder.mImg = (ImageView) pView.findViewById(R.id.record_img);
        holder.mDate = (TextView) pView.findViewById(R.id.record_date);
        holder.mDescription = (TextView) pView.findViewById(R.id.record_decription);
        holder.mCount = (TextView) pView.findViewById(R.id.repay_count);
        holder.mYuan = (TextView) pView.findViewById(R.id.yuan);
        return pView;
    }

	/**
	 * requestData must run before the summary request: setBaseData calls refreshIncomeView, which
	 * reads cdl, and requestData creates it.
	 */
	@AfterViews
	void initAfterViews() {
		requestData();
		getFundGatherByFundCode();
		setOnScrollListener();
	}
	
	/**
	 * Reads bean for the title, so it relies on initAfterInject having run. The right-hand button
	 * opens the archive screen with the trade fund code as "prjId".
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setTitle(bean.getFundSimpleName());
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();// back
					}
				});
		setDisplayActionBarRightTextView(true,"档案",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toAchive = new Intent();
				toAchive.setClass(v.getContext(), XinHeHuiArchiveActivity_.class);
				toAchive.putExtra("prjId", bean.getTradeFundCode());
				startActivity(toAchive);
			}
		});
	}

	@UiThread(delay=200)
	protected void animatorValue(float valueTo,final TextView view) {
		ValueAnimator anim = ValueAnimator.ofFloat(0.0f,valueTo);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				String sql = decimalFormat.format(animation.getAnimatedValue());
				view.setText(sql);
			}
		});
		anim.setDuration(200).start();
	}

	/**
	 * Every setBaseData call queues a new task. Once the latch is at zero, later tasks pass
	 * immediately. On timeout or interruption this path neither hides the loading view nor
	 * animates.
	 */
	private void refreshIncomeView() {

        if (bean != null) {
            /**
             * 获取收益数据
             */
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (cdl.await(5, TimeUnit.SECONDS)) {

                            if (!canContinue()) {
                                return;
                            }

                            // 隐藏loading
                            hideLoading();
                            // Today's income is converted through BigDecimal to the float that the
                            // animator takes.
                            float val = new BigDecimal(bean.getTodayHoldIncome().doubleValue()).floatValue();
                            animatorValue(val, mTvincome);
                        }
                    } catch (InterruptedException e) {
                    }

                }
            });
        }
	}
	
	@UiThread
	void hideLoading() {
		hideBaseLoading();
	}
	
	/**
	 * Fills the summary views from bean. The rate view is visible only when the fund type is 0,
	 * and the date label is set only when the deal date is non-null. Position income turns green
	 * only when negative; otherwise it keeps its current color.
	 */
	private void setBaseData() {
		mTvIncomePercent.setVisibility(bean.getFundType()==0?View.VISIBLE:View.GONE);
		mTvIncomePercent.setText(NumberHelper.toPercent(bean.getTodayHoldIncomeRate(), true, true));
		if(bean.getDealDate() != null){
			mTvIncomePercentDate.setText(DateHelper.getInstance().getStringDate(bean.getDealDate(),"MM月dd日收益"));
		}
		UIHelper.adjustIncreaseTextColor(mTvIncomePercent,bean.getTodayHoldIncome());
		UIHelper.adjustAssetsTextColor(mTvincome,bean.getTodayHoldIncome());
		
		// The amount gets a " 元" suffix, and the span range length-1 to length styles only that
		// final character, in sub_text color at 12dp.
		SpannableString msp = new SpannableString(NumberHelper.amountFormat.format(bean.getTodayHoldCityValue()) + " 元");  
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sub_text)), msp.length() - 1, msp.length(),  
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        msp.setSpan(new AbsoluteSizeSpan(12 , true), msp.length() - 1, msp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		mTvMyAsset.setText(msp);
		
		mTvPositionIncome.setText(NumberHelper.amountFormat.format(bean.getHoldTotalIncome()));
		if(bean.getHoldTotalIncome()<0){
			mTvPositionIncome.setTextColor(getResources().getColor(R.color.main_green));
		}
		mTvRepayStatus.setText(bean.getStatusToCN());
		
		UIHelper.adjustIncreaseTextColor(mTvHoldCost,bean.getTotalIncome());
		SpannableString msp2 = new SpannableString(NumberHelper.amountFormat.format(bean.getTotalIncome()) + " 元");  
        msp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sub_text)), msp2.length() - 1, msp2.length(),  
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        msp2.setSpan(new AbsoluteSizeSpan(12 , true), msp2.length() - 1, msp2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		mTvHoldCost.setText(msp2);
		mTvTotalIncomePercent.setText(NumberHelper.toPercent(bean.getTotalShare(), true, false));
		mRdRecord.setText("还款计划");
		mRdRecord1.setText("还款计划");
        mLvRecord.setBackgroundResource(R.drawable.shape_apply_record_item_bg);
        mLvRecord.setPadding(0, 0, 0, (int) AndroidHelper.dip2px(this, 16));
		
		// 初始化增量收益动画展示
		refreshIncomeView();

	}
	

    /**
     * Polls the scroll position after a drag. A MOVE or UP event posts a message 20 ms later. If
     * scrollY has changed since the last check, the handler reposts itself and runs checkNidaye,
     * so polling continues through a fling until the position holds still for one interval.
     * Returning false leaves touch handling to the ScrollView.
     */
    @SuppressLint("HandlerLeak")
    private void setOnScrollListener()  {
        mainScroll.setOnTouchListener(new View.OnTouchListener() {
            int lastY = 0;
            final int touchEventId = -1;
            final int delayed = 20;
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == touchEventId) 
                    {
                        if (lastY != mainScroll.getScrollY()) 
                        {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, mainScroll),delayed);
                            lastY = mainScroll.getScrollY();
                            checkNidaye();
                        }
                    }
                }
            };

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)
                {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), delayed);
                    if(scrollHeight == 0){
                        mRgTab.getLocationInWindow(location);
                        mRgTab1.getLocationInWindow(location1);
                        // Pixel distance from the in-page tab row to the pinned copy, plus one,
                        // measured once on the first drag. keepPinnedTabsInView scrolls by this amount so
                        // the in-page tabs sit just above the pinned row.
                        scrollHeight = (location[1]-location1[1])+1;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds the bars and hides the progress wheel. The layout listener reruns checkNidaye on
     * every global layout pass of this view tree.
     */
    private void getGatherData(List<TradeCurrencyFundgatherBean> beans){
        setAnalysis(beans);

        mProgress.setVisibility(View.GONE);
        ViewTreeObserver vto = mAnalysis.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                checkNidaye();
            }
        });
    }

    /**
     * max is the largest nonzero value, compared with BigDecimal.compareTo. Bars are widened only
     * for positive values as availableWidth × income / max with scale 0 and rounding mode 4
     * (half-up). For example, with 981 px available, income 5 and max 10, 490.5 rounds to 491. The
     * list is walked from the end, so its last item is added first.
     */
    private void setAnalysis(List<TradeCurrencyFundgatherBean> bean) {
        if(bean.size()==0) {
            addAnalysis("", "暂无收益", -1);
        }else {
            BigDecimal max = null;
            for (TradeCurrencyFundgatherBean item : bean) {
                if(item.TodayUnpayIncome.doubleValue()!=0){
                    if(max==null)
                        max = item.TodayUnpayIncome;
                    else if (item.TodayUnpayIncome.compareTo(max) == 1) {
                        max =item.TodayUnpayIncome;
                    }
                }
            }
            // If every value is zero, or the list is empty, one "暂无收益" row is added with width -1,
            // the MATCH_PARENT value.
            if(max==null){
                addAnalysis("", "暂无收益", -1);
            }else {
                BigDecimal totleWidth = new BigDecimal(metric.widthPixels - AndroidHelper.dip2px(this,
                    33));
                for (int i = bean.size() - 1; i >= 0; i--) {
                int width = 0;
                BigDecimal todayIncome = bean.get(i).TodayUnpayIncome;
                if(todayIncome.compareTo(new BigDecimal(0))==1){
                    width = totleWidth.multiply(todayIncome).divide(max, 0,4).intValue();
                }
                Date currDate = DateHelper.getInstance().getDate(bean.get(i).CurrDate);
                Date proDate = DateHelper.getInstance().getDate(bean.get(i).ProDate);
                String incomeDate = dateformat1.format(currDate);
                // When the two dates differ, the label becomes a range, "ProDate~CurrDate".
                if (currDate.compareTo(proDate) != 0) {
                    incomeDate = dateformat1.format(proDate) + "~" + incomeDate;
                }
                addAnalysis(incomeDate, NumberHelper.toPrecious(todayIncome.doubleValue(),2), width);
            }
        }

        }
    }

    /**
     * The padding is in raw pixels. The bar view's width comes from the caller: 0 for non-positive
     * income and -1 for the placeholder. The text is the date, five spaces, then the income.
     */
    private void addAnalysis(String date,String income,int width) {
        View view  = LayoutInflater.from(this).inflate(R.layout.smb4_list_item_analysis_item, null);
        view.setPadding(15, 0, 0, 15);
        View bg = view.findViewById(R.id.back_ground);
        TextView incomeView = (TextView) view.findViewById(R.id.income);
        ViewGroup.LayoutParams params = bg.getLayoutParams();
        params.width = width;
        bg.setLayoutParams(params);
        incomeView.setText(date+"     "+income);
        mLlAnalysis.addView(view);
    }

    /**
     * Also refreshes location as a side effect. Before the first touch, location1 is {0,0}, so the
     * pinned row appears only when the in-page row is above the window's top.
     */
    private void checkNidaye(){
        mRgTab.getLocationInWindow(location);
        if(location[1]<location1[1]){
            mRgTab1.setVisibility(View.VISIBLE);
        }else{
            mRgTab1.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InlinedApi")
	@OptionsItem(android.R.id.home)
    public void goBack() {
        finish();
    }
    
    /**
     * Fetches the agreement text and opens it in P2PProtocol_ as the "content" extra; a failure
     * shows a toast instead.
     */
    @Click(R.id.bt_more)
    void onCheckProtocol(){
		api.getProtocol(bean.getTradeFundCode(), bean.getFundCode(), new OnResponseListener<ProtocolBean>() {
			
			@Override
			public void onResponse(ProtocolBean item) {
				Intent intent = new Intent(P2PAssetActivity.this,P2PProtocol_.class);
				intent.putExtra("content", item.ProtocolContent);
				startActivity(intent);
			}
		}, new OnErrorListener() {
			
			@Override
			public void onError(LegolasException error) {
				ToastUtil.showAlertToast("暂时无法查看", 1);
			}
		});
    }
    
    /**
     * Fires for either analysis button. Checking the partner button triggers this method once
     * more, but the chain stops because setChecked with an unchanged state fires no listener.
     * keepPinnedTabsInView runs first, using the last stored positions.
     */
    @CheckedChange({R.id.analysis_btn,R.id.analysis_btn1})
    void doCheck(CompoundButton v){
        keepPinnedTabsInView();
        if(v.isChecked()){
            mAnalysis.setVisibility(View.VISIBLE);
            mLvRecord.setVisibility(View.GONE);
			mRdAnalysis.setChecked(true);
			mRdAnalysis1.setChecked(true);
        }else{
            mLvRecord.setVisibility(View.VISIBLE);
            mAnalysis.setVisibility(View.GONE);
			mRdRecord.setChecked(true);
			mRdRecord1.setChecked(true);
        }
    }

    /**
     * contextHeight is scrollHeight plus twice the action bar height, so 400 and 150 give 700.
     * When the pinned row is showing, shorter content is stretched to that height so the scrollTo
     * target exists. mLvRecord is stretched only if it already has a nonzero height.
     */
    private void keepPinnedTabsInView(){
        if(contextHeight == 0){
            contextHeight = scrollHeight+getSupportActionBar().getHeight()*2;
        }
        if(location[1]<location1[1]){
            if(mAnalysis.getHeight()<contextHeight){
                ViewGroup.LayoutParams params = mAnalysis.getLayoutParams();
                params.height = contextHeight;
                mAnalysis.setLayoutParams(params);
            }
            if(mLvRecord.getHeight()>0 && mLvRecord.getHeight()<contextHeight){
                ViewGroup.LayoutParams params = mLvRecord.getLayoutParams();
                params.height = contextHeight;
                mLvRecord.setLayoutParams(params);
            }
            mainScroll.scrollTo(0, scrollHeight);
        }
    }

    /**
     * Filled in setContentView; setAnalysis reads its widthPixels.
     */
    private DisplayMetrics metric;
    private View footView;
    private TextView footText;

    /**
     * Holds the five child views of the plan row most recently inflated by createFlowView.
     */
    final class ViewHolder {
        TextView mCount;
        ImageView mImg;
        TextView mDate;
        TextView mDescription;
        TextView mYuan;
    }
}

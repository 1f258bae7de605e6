/*
 * Builds a scrolling home screen with four parts: a banner ViewPager sized from the screen width,
 * a search box that slides up as the page scrolls, one recommended product shown as a child
 * fragment, and a column of billboard rows. getData runs from afterViews (through initHeaderView),
 * on pull-to-refresh and on tapping the error image. Its JSON arrives in onResponse, which fills
 * the pager, starts a five-second auto-advance on the shared Handler and picks the child fragment.
 * Loading, content and error views are switched so that one of them shows. Handler tasks are
 * cleared on pause, and the scroll listener is detached when the view is destroyed.
 */
package com.lanvatra.smb4.fragments.indexV5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.SearchFundActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.indexV5.adapter.IconAdapter;
import com.lanvatra.smb4.fragments.indexV5.adapter.IndexAdapter;
import com.lanvatra.smb4.fragments.indexV5.bean.FundBean;
import com.lanvatra.smb4.fragments.indexV5.bean.MonetaryBean;
import com.lanvatra.smb4.fragments.indexV5.bean.XinHeHuiIndexBean;
import com.lanvatra.smb4.webapi.AdvertisementApi;
import com.lanvatra.smb4.webapi.bean.indexv53.Fund;
import com.lanvatra.smb4.webapi.bean.indexv53.IndexV53Bean;
import com.lanvatra.smb4.widget.MySwipeRefreshLayout;
import com.google.myjson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.LegolasOptions;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi")
@EFragment(R.layout.fragment_concentration_layout)
public class ConcentrationFragment extends BaseFragment implements
		OnResponseListener<JSONObject> {
	
	public final static String ARGUMENTS_KEY = "CONCENTRATIONFRAGMENT_KEY";
	
	@ViewById(R.id.mScrollView)
	protected ScrollView mScrollView;
	
	@ViewById(R.id.layout_hold_progress)
	protected LinearLayout fragment_loading;
	
	@ViewById(R.id.layout_hold_error)
	protected View fragment_error;
	
	@ViewById(R.id.fragment_layout)
	protected LinearLayout fragment;
	
	@ViewById(R.id.vp)
	protected ViewPager mViewPager;
	
	@ViewById(R.id.tv_recommand_title)
	protected TextView mRecommandTitle;

	@ViewById(R.id.ll_container)
	protected LinearLayout mContainer;
	
	@ViewById(R.id.swipeRefresh)
	protected MySwipeRefreshLayout swipeRefresh;
	
	@ViewById(R.id.layout_recommend_product)
	protected LinearLayout mRecommendProduct;
	
	@ViewById(R.id.layout_line)
	protected RelativeLayout mLayoutLine;
	
	@ViewById(R.id.rl_edittext)
	protected RelativeLayout mEditText;
	
	@ViewById(R.id.title_bg)
	protected View title_bg;
	
	@ViewById(R.id.iv_error)
	protected ImageView mIvError;
	
	/**
	 * Banner height as a fraction of screen width: on a 1080 px wide screen the pager and the
	 * error image get (int)(1080 × 0.603125) = 651 px.
	 */
	private final double SCALE = 0.603125d;
    private Gson gson=new Gson();
	private IndexAdapter mAdapter;
	private IconAdapter mViewPagerAdapter;
	private AdvertisementApi api;
	private Request apiRequest;
	
	private static Logger logger=LoggerFactory.getLogger(ConcentrationFragment.class);
	
	@SuppressLint("NewApi")
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	
	}
	
	/**
	 * Cubic ease for the title bar alpha, so the bar stays faint early and catches up late: 0.5
	 * gives 0.125, 1 gives 1.
	 */
	private float getInterpolation(float input) {
		return (float) (Math.pow(input, 3));
	}

	@AfterInject
	protected void afterInject() {
		Legolas legolas = Legolas.getInstance();
		api = legolas.getApi(AdvertisementApi.class);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@AfterViews
	protected void afterViews() {
		
		swipeRefresh.setColorSchemeResources(R.color.main_red);
		initHeaderView();
		mAdapter = new IndexAdapter(getActivity());
		// The title bar starts fully transparent; mScrollListener raises its alpha as the page
		// scrolls.
		ViewHelper.setAlpha(title_bg, 0);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getAndSet makes sure the scroll listener is registered only once, on the first
				// touch. onDestroyView removes it.
				if (!hasAddonScrolled.getAndSet(true)) {
					mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
				}
				return false;
			}
		});
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!hasAddonScrolled.getAndSet(true)) {
					mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
				}
				return false;
			}
		});
		// Pull-to-refresh reruns the same request; onResponse or the posted error task turns the
		// spinner off again.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getData();
			}
		});
	}
	private void initHeaderView() {
		mViewPagerAdapter = new IconAdapter(getActivity());
		WindowManager m = (WindowManager) getActivity()
        .getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels from the default display; every height set below is derived from
		// it.
		int width = m.getDefaultDisplay().getWidth();
		
		RelativeLayout.LayoutParams edparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                (int)AndroidHelper.dip2px(getActivity(), 48));
        // The top margin is the banner height minus the box's 48 dp height, e.g. 651 − 144 = 507
        // px when dip2px returns 144, so the box sits at the lower edge of a banner-high band.
        int marginTop =  (int) (width * SCALE
        		- AndroidHelper.dip2px(getActivity(), 48));
        edparams.setMargins(0, marginTop, 0, 0);
        mEditText.setLayoutParams(edparams);
		// Any touch on the pager sets VIEWPAGER_ONTOUCH so the next auto-advance tick is skipped;
		// returning false leaves swiping to the pager itself.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				VIEWPAGER_ONTOUCH.set(true);
				return false;
			}
		});
		
        // The layout params are edited in place, and requestLayout makes the new height take
        // effect.
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) (width * SCALE);
        mViewPager.requestLayout();
        mViewPager.setAdapter(mViewPagerAdapter);
        
        ViewGroup.LayoutParams ivParams = mIvError.getLayoutParams();
        ivParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ivParams.height = (int) (width * SCALE);
        mIvError.requestLayout();
		// Starts the first request; this runs inside afterViews, so every injected view exists by
		// now.
		getData();
	}
	
	/**
	 * DIS holds the search box's resting top, read on the first scroll event; it is the scroll
	 * distance over which the fade and the slide complete.
	 */
	private float DIS = 0f;
	/**
	 * Auto-advance task, built in onResponse, which re-posts itself every five seconds.
	 */
	private Runnable Update;
    int mMinHeaderTranslation = 0;
    
    /**
     * Delay before the error UI appears: 1 ms for the first failure, then 800 ms once the first
     * error task has run and raised it.
     */
    private int redoRequestDelayTime = 1;
	private Handler handler =new Handler();
	/**
	 * Set by pager touches and consumed by the Update task, which skips one advance when it finds
	 * the flag set.
	 */
	private AtomicBoolean VIEWPAGER_ONTOUCH = new AtomicBoolean(false);
	/**
	 * True while mScrollListener is registered on the scroll view's ViewTreeObserver; reset in
	 * onDestroyView.
	 */
	private AtomicBoolean hasAddonScrolled = new AtomicBoolean(false);
	
	/**
	 * Drives the collapsing header from the scroll position; it is registered only after the first
	 * touch on the scroll view.
	 */
	private ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        private int top;
		private int left;
		private int right;

		@Override
        public void onScrollChanged() {
            // Scroll events are ignored while canContinue() reports false.
            if(!canContinue()){
            	return;
            }
            // While the box's top reads 0, DIS stays 0 and the capture is tried again on the next
            // event.
            if(DIS == 0f){
            	DIS = mEditText.getTop();
            	left = mEditText.getPaddingLeft();
            	right = mEditText.getPaddingRight();
            	top = mEditText.getPaddingTop();
            }
        	int scrollY = mScrollView.getScrollY(); //for verticalScrollView
        	int scrollX = mScrollView.getScrollY(); //for verticalScrollView
            final int scrollV = scrollY;
            final int scrollH = scrollX;
            boolean isOverscrolled;
            if(scrollX < 0) {
            	isOverscrolled=true;
            }else {
            	isOverscrolled=false;
            }
            if (!isOverscrolled){
            	// fade in the title bar and fade out the pager while the search box moves up
            	float percent = Math.min(Math.max(scrollV / DIS, 0f), 1f);
            	// With DIS 500 and scrollY 250, percent is 0.5: title alpha 0.125, pager alpha
            	// 0.5, box moved up 250 px; past 500 the translation stays at −500, so the box
            	// stops at that height.
            	ViewHelper.setAlpha(title_bg, ConcentrationFragment.this.getInterpolation(percent));
            	ViewHelper.setAlpha(mViewPager, 1f - percent);
            	// Vertical padding is set to 0 on every event; only the horizontal padding follows
            	// percent.
            	mEditText.setPadding(getPaddingLeft(percent), 0, getPaddingRight(percent), 0);
                ViewHelper.setTranslationY(mEditText, Math.max(-scrollV, -DIS));
            } else {
            	// When the value read into scrollX is negative, the box follows it directly, with
            	// no clamp to DIS.
            	ViewHelper.setTranslationY(mEditText, -scrollH);
            }
            
        }
        
        // Both padding helpers return dip2px(5) plus dip2px(11) × (1 − percent): the full 16 dp at
        // percent 0, 5 dp plus half of the 11 dp at 0.5, and 5 dp at 1.
        private int getPaddingLeft(float percent) {
        	return (int) (AndroidHelper.dip2px(getActivity(), 5) 
        			+ AndroidHelper.dip2px(getActivity(), 11)*(1-percent));
        }
        
        private int getPaddingRight(float percent) {
        	return (int) (AndroidHelper.dip2px(getActivity(), 5) + AndroidHelper.dip2px(getActivity(), 11)*(1-percent));
        	
        }
    };
    
    
	/**
	 * 请求数据
	 */
	private void getData() {
		LegolasOptions options = new LegolasOptions.Builder().cacheConverterResult(false).build();
		// Three callbacks: onRequest swaps to the loading view, the JSON goes to this fragment's
		// onResponse, and the error listener queues the error view.
		api.getIndexPageA3(new OnRequestListener() {
			@Override
			public void onRequest(Request request) {
				fragment.setVisibility(View.GONE);
				fragment_error.setVisibility(View.GONE);
				fragment_loading.setVisibility(View.VISIBLE);
			}
		}, this, new OnErrorListener() {
			@Override
			public void onError(LegolasException exception) {
				logger.warn(exception.getMessage());
				if(canContinue()){
					// The error UI is posted on the handler instead of being set at once, so
					// onPause's removeCallbacksAndMessages drops it if the fragment pauses first.
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							redoRequestDelayTime = 800;
							if (fragment.getVisibility() != View.GONE) {
								fragment.setVisibility(View.GONE);
							}
							// Stops the spinner so a failed pull-to-refresh does not keep
							// spinning.
							swipeRefresh.setRefreshing(false);
							fragment_loading.setVisibility(View.GONE);
							fragment_error.setVisibility(View.VISIBLE);
							mIvError.setVisibility(View.VISIBLE);
						}
					}, redoRequestDelayTime);
				}
			}
		},options);
	}
	
	/**
	 * Tapping the error image reruns the same request.
	 */
	@Click(R.id.iv_error)
	protected void OnErrorClick(){
		getData();
	}
	
	@Override
	public void onResponse(JSONObject obj) {
		// When canContinue() is false the response is dropped and no view is touched.
		if(canContinue()){
			swipeRefresh.setRefreshing(false);
			mIvError.setVisibility(View.GONE);
			fragment.setVisibility(View.VISIBLE);
			fragment_loading.setVisibility(View.GONE);
			fragment_error.setVisibility(View.GONE);
			// All parsing sits inside this try; any exception, from Gson or from reading the raw
			// fund array, switches to the error view.
			try {
				IndexV53Bean bean=gson.fromJson(obj.toString(),IndexV53Bean.class);
				mViewPagerAdapter.setmData(bean.getAction());
				mViewPagerAdapter.notifyDataSetChanged();
				// Each tick moves one page forward and wraps from the last page to the first, e.g.
				// with 3 pages item 2 goes to 0. A pending touch flag is consumed instead,
				// skipping that tick, and the task re-posts itself either way.
				Update = new Runnable() {
					private int currentPage;
					@Override
					public void run() {
						if(!VIEWPAGER_ONTOUCH.getAndSet(false)){
							if (mViewPager.getCurrentItem() == mViewPagerAdapter.getCount() - 1) {
	                            currentPage = 0;
	                        } else {
	                            currentPage = mViewPager.getCurrentItem() + 1;
	                        }
	                        mViewPager.setCurrentItem(currentPage, true);
	                    }
						handler.postDelayed(Update, TimeUnit.SECONDS.toMillis(5));
					}
				};
				// Clears every pending message on the handler, including the Update chain from an
				// earlier response, so repeated refreshes never run two timers at once.
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(Update, TimeUnit.SECONDS.toMillis(5));
				
				/*当fund值存在即为：推荐活期或者非活期的产品，存在为活期或非活期只有一个，当都为空时，不显示*/
				if(bean.getFund()!=null && bean.getFund().size()>0){
					// A fund entry takes precedence over p2p, and only the first element of either
					// list is shown.
					mRecommendProduct.setVisibility(View.VISIBLE);
					mLayoutLine.setVisibility(View.VISIBLE);
					Fund fund = bean.getFund().get(0);
					mRecommandTitle.setText(fund.getTitle());
					// The child bean is parsed from the raw "data" object of the first fund entry,
					// because its shape depends on the type. A type other than Fund or Monetary
					// shows the title but leaves the child container unchanged.
					String result = obj.getJSONArray("fund").getJSONObject(0).getString("data");
					if("Fund".equals(fund.getType())){
						FundBean fundbean = gson.fromJson(result, FundBean.class);
						showFundFragment(fundbean);
					}else if("Monetary".equals(fund.getType())){
						MonetaryBean monetarybean = gson.fromJson(result, MonetaryBean.class);
						showMonetaryFragment(monetarybean);
					}
				}else{
					if (bean.getP2p() != null && bean.getP2p().size() > 0) {
						mLayoutLine.setVisibility(View.VISIBLE);
						mRecommendProduct.setVisibility(View.VISIBLE);
						XinHeHuiIndexBean xinHeHuiIndexBean = bean.getP2p().get(0);
						mRecommandTitle.setText(xinHeHuiIndexBean.getTitle());
						showXinHeHuiIndexFragment(xinHeHuiIndexBean);
					}else {
						// With neither list filled, the whole recommendation section and its
						// divider line are hidden.
						mRecommendProduct.setVisibility(View.GONE);
						mLayoutLine.setVisibility(View.GONE);
					}
				}
				
				/*热销流动*/
				if(bean.getBillboard()!=null && bean.getBillboard().size() > 0){
					// Rows are rebuilt from scratch by inflating each adapter view into
					// mContainer; when billboard is null or empty, the previous rows stay.
					mAdapter.setBillBoardBean(bean.getBillboard());
					mAdapter.notifyDataSetChanged();
					mContainer.removeAllViews();
					for (int i = 0; i < mAdapter.getCount(); i++) {
						View child = mAdapter.getView(i, null, mContainer);
						mContainer.addView(child);
					}
				}
			} catch (Exception e) {
				if (fragment.getVisibility() != View.GONE) {
					fragment.setVisibility(View.GONE);
				}
				fragment_loading.setVisibility(View.GONE);
				fragment_error.setVisibility(View.VISIBLE);
				mIvError.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * 显示信和汇金产品
	 * @param bean
	 */
	private void showXinHeHuiIndexFragment(XinHeHuiIndexBean bean) {
		// Each show method passes its bean through a Bundle under ARGUMENTS_KEY and replaces
		// whatever fills frame_layout, so one recommendation child is shown at a time.
		// commitAllowingStateLoss lets the transaction go ahead even after instance state was
		// saved.
		XinHeHuiIndexFragement_ fragment = new XinHeHuiIndexFragement_();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARGUMENTS_KEY, bean);
		fragment.setArguments(bundle);
		getChildFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commitAllowingStateLoss();
	}

	/**
	 * 显示活期主页
	 * @param bean
	 */
	private void showMonetaryFragment(MonetaryBean bean){
		MonetaryFragement_ Monetaryfragment = new MonetaryFragement_();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARGUMENTS_KEY, bean);
		Monetaryfragment.setArguments(bundle);
		getChildFragmentManager().beginTransaction().replace(R.id.frame_layout, Monetaryfragment).commitAllowingStateLoss();
	}
	
	/**
	 * 显示非货币产品
	 * @param fundbean
	 */
	private void showFundFragment(FundBean fundbean) {
		FundFragement_ fundfragment = new FundFragement_();
		Bundle fundbundle = new Bundle();
		fundbundle.putSerializable(ARGUMENTS_KEY, fundbean);
		fundfragment.setArguments(fundbundle);
		getChildFragmentManager().beginTransaction().replace(R.id.frame_layout, fundfragment).commitAllowingStateLoss();
	}
	
	@Click(R.id.rl_edittext)
	protected void onClickSearch(){
		Intent intent = new Intent(getActivity(), SearchFundActivity_.class);
		startActivity(intent);
	}
	@Override
	public void onResume() {
		// Restarts auto-advance 5 s after resume, using the Update built by the latest response.
		handler.postDelayed(Update, 5000);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if(handler != null){
			// Removes every pending task: the Update chain and any queued error display.
			handler.removeCallbacksAndMessages(null);
		}
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// Detaching the listener and resetting the flag lets the next view's first touch register
		// it again.
		mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
		hasAddonScrolled.set(false);
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		if(handler != null){
			// Removes only the Update task.
			handler.removeCallbacks(Update);
		}
		super.onDestroy();
	}
}

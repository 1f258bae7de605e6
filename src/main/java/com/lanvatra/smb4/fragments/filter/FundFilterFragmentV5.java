/*
 * Shows a paged, sortable list of funds matching a filter parameter object and loads it page by
 * page from the mobile API. The parameter object arrives as a fragment argument or through
 * setRequestParameters, and adjustViews mirrors its sort column and direction in the two header
 * cells. requestData or a pull-to-refresh resets to page 1 and calls sendRequest. Scrolling to the
 * bottom while total exceeds the loaded rows calls doRequestMoreData, which advances pageNo.
 * onResponse clears dataTable on page 1 and appends otherwise, and onError rolls pageNo back, so
 * pageNo, currentRequest and loadingMoreData are shared by all these paths.
 */
package com.lanvatra.smb4.fragments.filter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.funddata.FundRuleOutCode;
import com.lanvatra.dataservice.funddata.FundSortMode;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.adapter.FundFilterDataAdapter;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.MobileFundFilterBean;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The annotation processor generates a subclass that injects the argument, views and animation
 * declared below, so the annotated methods run at the points it chooses.
 */
@EFragment(R.layout.smb4_fragment_fund_filter)
public class FundFilterFragmentV5 extends BaseFragment implements OnRequestListener
	, OnErrorListener, OnResponseListener<MobileFundFilterBean>
	, AdapterView.OnItemClickListener {

    Logger logger = LoggerFactory.getLogger(FundFilterFragmentV5.class);
    
    /**
     * setRequestParameters replaces this with a serialized copy, but setFundFilterParam keeps the
     * caller's instance, so header clicks then change that shared object.
     */
    @FragmentArg(FundFilterParamV5.ARG_NAME)
    protected FundFilterParamV5 fundFilterParam;
    
    @ViewById(R.id.listViewFilterData) protected ListView mLvFundFilter;
    @ViewById(R.id.ptrLayout) protected PtrClassicFrameLayout ptrLayout;
    
    @ViewById(R.id.layout_netvalue) protected RelativeLayout mRlHeaderNav;
    @ViewById(R.id.textViewItemNetValue) protected TextView mTvItemNav;
    @ViewById(R.id.imageViewNetValueUpdown) protected ImageView mIvNetValueUpdown;
    
    @ViewById(R.id.layout_percent) protected RelativeLayout mRlHeaderPercent;
    @ViewById(R.id.textViewItemPercent) protected TextView mTvItemPercent;
    @ViewById(R.id.imageViewPercentUpdown) protected ImageView mIvPercentUpdown;
    @ViewById(R.id.ll_float_curr_date) protected LinearLayout mFloatLayout;
    @ViewById(R.id.textViewCurrDate) protected TextView mTvCurrDate;
    
    @AnimationRes(com.seltadex.widget.R.anim.abc_fade_in) protected Animation mAnimFadeIn;

    protected Legolas legolas;
    protected MobileApi api;
    
    /**
     * 1-based page of the latest request: doRequest resets it to 1, doRequestMoreData increments
     * it and onError decrements it again when a later page fails.
     */
    protected int pageNo = 1;
    /**
     * Page size sent with every request; onResponse uses it to decide whether more pages remain,
     * e.g. page 2 of 75 records gives 60 < 75, so the footer stays visible.
     */
    protected final int APPLY_RECORD_NO = 30;
    
    /**
     * TotalRecords from the last response; the idle-scroll check compares it with the loaded row
     * count.
     */
    private int total;
    private FundFilterDataAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only changed in onResponse, which then notifies
     * the adapter.
     */
    private final List<MobileFundFilterBean.DataItem> dataTable = new ArrayList<MobileFundFilterBean.DataItem>();
    private RelativeLayout loadingMore;
    
    //是否需要重新发送http请求。
    private boolean requestPending = true;
    
    /**
     * Kept so doRequest and onDetach can cancel the request still in flight.
     */
    private Request currentRequest;
    
    /**
     * True while a later-page request is in flight, so the idle-scroll check does not send another.
     */
    private boolean loadingMoreData;
    
    /**
     * Header cell currently showing the arrow, or -1 before adjustViews runs; clicking the same
     * cell again flips the direction instead of resetting it to descending.
     */
    private int selectedHeaderItemId = -1;
    
    public FundFilterDataAdapter getAdapter() {
        return adapter;
    }
    
    /**
     * Requires fundFilterParam to be set and the views injected. It acts only when equals reports
     * a difference: it marks a request pending, stores a deep copy so later edits by the caller
     * don't reach this fragment, and redraws the headers. No request is sent here;
     * requestIfParamChanged sends it.
     */
    public void setRequestParameters(FundFilterParamV5 newparam){
    	if(!this.fundFilterParam.equals(newparam)) {
    		requestPending = true;
    		
    		try {
				fundFilterParam = (FundFilterParamV5)newparam.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			adjustViews();
    	}
    }
    
    public FundFilterParamV5 getFundFilterParam() {
        return this.fundFilterParam;
    }
    
    /**
     * Needs the adapter from initListView; unlike setRequestParameters it neither copies the
     * object nor marks a request pending.
     */
    public void setFundFilterParam(FundFilterParamV5 param) {
        this.fundFilterParam = param;
        this.adapter.setPercentDataItem(param.getPercentDataItem());
    }
    
    /**
     * EstimateValue and NetValue put the arrow on the net-value header and every other mode on the
     * percent header; both titles then come from the parameter's column-name rules.
     */
    protected void adjustViews() {
    	showBaseLoading();
        FundSortMode sortMode = fundFilterParam.getFundSortMode();
        if(sortMode == FundSortMode.EstimateValue || sortMode == FundSortMode.NetValue){
            SetNavColumnHeader(fundFilterParam.isDescend());
        }else{
            SetPercentColumnHeader(fundFilterParam.isDescend());
        }
        mTvItemNav.setText(fundFilterParam.getNetValueColumnName());
        mTvItemPercent.setText(fundFilterParam.getPercentColumnName());
    }
    
    /**
     * Down arrow means descending; the other header's arrow is hidden so only one column shows a
     * sort direction.
     */
    protected void SetNavColumnHeader(boolean isDecend) {
        mIvNetValueUpdown.setImageResource(isDecend ? R.drawable.smb4_arrow_down : R.drawable.smb4_arrow_up);
        mIvNetValueUpdown.setVisibility(View.VISIBLE);
        mIvPercentUpdown.setVisibility(View.GONE);
        selectedHeaderItemId = R.id.layout_netvalue;
    }
    
    protected void SetPercentColumnHeader(boolean isDecend) {
        mIvPercentUpdown.setImageResource(isDecend ? R.drawable.smb4_arrow_down : R.drawable.smb4_arrow_up);
        mIvPercentUpdown.setVisibility(View.VISIBLE);
        mIvNetValueUpdown.setVisibility(View.GONE);
        selectedHeaderItemId = R.id.layout_percent;
    }
    
    /**
     * Clicking the selected header toggles direction, while clicking the other one switches to it
     * in descending order, e.g. percent descending, click percent gives ascending, then click net
     * value gives descending on net value. The sort mode comes from the adapter's current data
     * item. The updated parameter is broadcast for other listeners, and page 1 is reloaded through
     * the pull-to-refresh animation.
     */
    @Click({R.id.layout_netvalue, R.id.layout_percent})
    protected void onClickNavHeaderItem(View clickedView) {
        @SuppressWarnings("unused")
        boolean oldDecend = fundFilterParam.isDescend();
        // Scrolls back to the top so the reloaded first page is in view.
        mLvFundFilter.setSelection(0);
        boolean newDecend = false;
        if (clickedView.getId() == R.id.layout_netvalue) {
            if (selectedHeaderItemId == R.id.layout_netvalue) {
                newDecend = !this.fundFilterParam.isDescend();
            } else {
                newDecend = true;
            }
            SetNavColumnHeader(newDecend);
            fundFilterParam.setFundSortMode(adapter.getDataItemNavSortMode());
            // Only this branch copies the adapter's percent data item, which getPercentColumnName
            // reads when the sort mode is NetValue.
            fundFilterParam.setPercentDataItem(adapter.getPercentDataItem());
        } else {
            if (selectedHeaderItemId == R.id.layout_percent) {
                newDecend = !this.fundFilterParam.isDescend();
            } else {
                newDecend = true;
            }
            SetPercentColumnHeader(newDecend);
            FundSortMode mode = adapter.getDataItemPercentSortMode();
            fundFilterParam.setFundSortMode(mode);
        }
        fundFilterParam.setDescend(newDecend);
        Intent intent = new Intent();
	    intent.setAction("action.event.fundfilter");
		intent.putExtra("FundFilterParam", fundFilterParam);
        getActivity().sendBroadcast(intent);
        requestData(true);
    }
    
    @AfterInject
    protected void initInjection() {
        legolas = Legolas.getBindLegolas(SmbApplication.getInstance());
        legolas.getInstanceByBindOrNew(getActivity(), MobileApi.class);
    }
    
    /**
     * The list, footer, adapter and refresh handler must exist before adjustViews or any request
     * touches them.
     */
    @AfterViews
    protected void initAfterViews() {
    	logger.debug("initAfterViews: {}",new Gson().toJson(fundFilterParam));
    	initListView();
        adjustViews();
    }
    
    private void initListView() {
    	mLvFundFilter.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view,
                    int scrollState) {
                // Counts data rows by removing header and footer views, or one row for other list
                // types. For example, 30 rows plus the footer gives a count of 31, so itemCount is
                // 30 and the footer sits at position 30. When total, say 75, is larger and the
                // last visible position reaches 30, the next page is requested.
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){  
                    //当不滚动时 
                	int itemCount = view.getCount();
                	if(view instanceof ListView) {
                		itemCount = itemCount - ((ListView)view).getFooterViewsCount() 
                    			- ((ListView)view).getHeaderViewsCount();
                	}else {
                		itemCount --;
                	}
                    //判断是否滚动到底部   
                    if(total > itemCount){  
                        if(view.getLastVisiblePosition() >= itemCount){   
                        	//加载更多功能的代码              
                        	doRequestMoreData();
                        }        
                    }                                 
                }  

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            	
            	// The bound check keeps the footer position from indexing past the rows. Header
            	// positions map to row 0. The float date is taken from the first visible row and,
            	// when the adapter allows it, shown once the list has moved past the first row.
            	if(firstVisibleItem < dataTable.size()) {
	            	ListView listView = (ListView)view;
	            	int headerViewCount = listView.getHeaderViewsCount();
	            	int itemIndex = firstVisibleItem - headerViewCount < 0 ? 0 : firstVisibleItem - headerViewCount;
		            ((TextView)mFloatLayout.findViewById(R.id.textViewCurrDate)).setText(((MobileFundFilterBean.DataItem)adapter.getItem(itemIndex)).CurrDate);
		            if(adapter.getIsShowFloat()){
		                if (firstVisibleItem >= 1) {
		                    mFloatLayout.setVisibility(View.VISIBLE);
		                } else {
		                    mFloatLayout.setVisibility(View.GONE);
		                }
		            }
            	}
            }
        });
    	
    	// additional loading view
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.ptr_loadmore_footer, null); // 自己定义的一个View
        loadingMore = (RelativeLayout) footView.findViewById(R.id.loading);
        // The footer is added before setAdapter, which older Android versions require.
        mLvFundFilter.addFooterView(footView);

        // If the views are recreated, the existing adapter and its rows are reused.
        if(adapter == null) {
        	adapter = new FundFilterDataAdapter(getActivity(), dataTable);
        }
        mLvFundFilter.setAdapter(adapter);
        
    	UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
    	ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvFundFilter, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	doRequest();
            }
        });
    	
    	mLvFundFilter.setOnItemClickListener(this);
    }
    
    /**
     * Lets the owner load only when parameters changed since the last request, without the pull
     * animation.
     */
    public void requestIfParamChanged() {
    	if(requestPending) {
    		requestData(false);
    	}
    }
    
    /**
     * Both branches end in doRequest, directly or through onRefreshBegin, so every call restarts
     * at page 1.
     */
    public void requestData(boolean shouldShowPullToRefresh) {
    	mFloatLayout.setVisibility(View.GONE);
        if(shouldShowPullToRefresh) {
        	ptrLayout.autoRefresh(true);
        }else {
        	doRequest();
        }
        requestPending = false;
    }
    
    protected void sendRequest() {
    	api = legolas.getInstanceByBindOrNew(this, MobileApi.class);
        
    	adapter.setCategoryTag(fundFilterParam.getCategoryTag());
        adapter.setSortMode(fundFilterParam.getFundSortMode());
        if(fundFilterParam.getFundSortMode() == FundSortMode.NetValue){
            adapter.setPercentDataItem(fundFilterParam.getPercentDataItem());
        }
        
    	MyFavoriteFundsManager favoriteManager = MyFavoriteFundsManager.getInstance(getActivity());
        RequestParameters requestParameters = new RequestParameters();
        requestParameters.categoryTag = fundFilterParam.getCategoryTag().toString();
        requestParameters.sort = fundFilterParam.getSortCode();
        if(fundFilterParam.isFavoriteFundOnly()) {
            String fundCodeStr = favoriteManager.getFavoriteFundListStr();
            if(TextUtils.isEmpty(fundCodeStr)) {
            	fundCodeStr = "@null";
            }
            requestParameters.fundCode = fundCodeStr;
        }
        if(fundFilterParam.isOnSaleOnly()) {
            requestParameters.ruleOutMode = FundRuleOutCode.ns.toString();
        }
        // A fundCode of 1792 characters or more goes through postFundFilter and a shorter one
        // through getFundFilter; both take the same arguments.
        if(requestParameters.fundCode.length() >= 1792) {
            currentRequest = api.postFundFilter(requestParameters.categoryTag
                    , requestParameters.fundCode
                    , "" 
                    , requestParameters.sort
                    , requestParameters.ruleOutMode, pageNo, APPLY_RECORD_NO, this, this, this);
        }else {
            currentRequest = api.getFundFilter(requestParameters.categoryTag
                    , requestParameters.fundCode
                    , "" 
                    , requestParameters.sort
                    , requestParameters.ruleOutMode, pageNo, APPLY_RECORD_NO, this, this, this);
        }
    }
    
    /**
     * Cancels the request in flight and clears the load-more flag before the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
    	if(currentRequest != null) {
    		currentRequest.cancel();
    	}
    	loadingMoreData = false;
    	super.onDetach();
    }
    
    /**
     * Cancels the previous request before restarting at page 1. The load-more flag is cleared here
     * because a cancelled load-more may never reach onResponse or onError.
     */
    protected void doRequest() {
    	if(currentRequest != null) {
    		currentRequest.cancel();
    	}
    	loadingMoreData = false;
    	pageNo = 1;
    	sendRequest();
    }
    
    /**
     * Ignored while a later page is loading; the flag is cleared again by onResponse, onError,
     * doRequest or onDetach.
     */
    protected void doRequestMoreData() {
    	if(loadingMoreData) {
    		return;
    	}
    	loadingMoreData = true;
    	pageNo++;
    	sendRequest();
    }
    
	@Override
	public void onRequest(Request request) {
	}

	/**
	 * The load-more flag is cleared even when canContinue() stops further handling. The footer
	 * stays visible while pageNo * 30 < TotalRecords, e.g. page 3 of 75 records gives 90, so it is
	 * hidden. A null response leaves total and the footer unchanged but still refreshes the list.
	 */
	@Override
	public void onResponse(MobileFundFilterBean response) {
		loadingMoreData = false;
		if(!canContinue()) {
    		return;
    	}
		
        ptrLayout.refreshComplete();
        hideBaseLoadingOrResult();
        if(pageNo == 1) {
            dataTable.clear();
        }
        
        if(response != null && response.TotalRecords == 0){
            
        }
        if(response != null) {
            total = response.TotalRecords;
            if(pageNo * APPLY_RECORD_NO >= response.TotalRecords && response.TotalRecords != 0) {
                
            }
            if(pageNo * APPLY_RECORD_NO < response.TotalRecords) {
            	loadingMore.setVisibility(View.VISIBLE);
            }else {
            	loadingMore.setVisibility(View.GONE);
            }
            if(response.data != null) {
                dataTable.addAll(response.data);
            }
        }
        adapter.notifyDataSetChanged();
	}

	/**
	 * Rolls a failed later page back so the next bottom scroll retries it, e.g. pageNo 3 back to
	 * 2. The error view's click restarts from page 1.
	 */
	@Override
	public void onError(LegolasException error) {
		loadingMoreData = false;
		if(!canContinue()) {
    		return;
    	}
		
		if(pageNo != 1){
            pageNo--;
        }
        loadingMore.setVisibility(View.GONE);
        ptrLayout.refreshComplete();
            showBaseResult(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	showBaseLoading();
                	doRequest();
                }
            });
	}
	
	/**
	 * Defaults for values sendRequest may leave unset; categoryTag and sort are always overwritten
	 * there.
	 */
	class RequestParameters {
        String categoryTag = "OPEN";
        String fundCode = "";
        String sort = "";
        String ruleOutMode = "";
    }

	/**
	 * Subtracts header views to map the position to a dataTable row; a footer click indexes past
	 * the list, and that exception is caught and logged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			int index = position - mLvFundFilter.getHeaderViewsCount();
			MobileFundFilterBean.DataItem testFilterParam = dataTable.get(index);
			if (testFilterParam != null) {
                Intent intent = new Intent(getActivity(), ArchiveActivity_.class);
                intent.putExtra("fundCode", testFilterParam.FundCode);
                startActivity(intent);
            }
		}catch(Exception e) {
			logger.error("", e);
		}
	}
}

/*
 * Shows a paged list of trade apply records in a pull-to-refresh list, either for all funds or,
 * when the host activity's intent carries a "fundcode" extra, for that one fund. Pull-down,
 * requestData, onRefresh and onActivityCreated all end in doRequest, which reloads page 1, while
 * scrolling onto the footer with more records left calls doGetMoreRequest for the next page. Both
 * data services report back to this fragment; onGetData clears the adapter when the active page
 * index is 1, appends the items and stores the server total that the scroll listener and the
 * footer visibility check against. initDataService runs in onCreate, before onActivityCreated
 * picks the mode and sends the first request.
 */
package com.lanvatra.smb4.fragments.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.openapi.CodeMessageBean;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingDataBridge;
import com.lanvatra.smb4.utils.AlertDialogHelper;
import com.lanvatra.utils.ObjectParamUtil;
import com.seltadex.sdk.data.service.openapi.ISeltadexSdkOpenApiDataServiceHandler;
import com.seltadex.sdk.ext.data.bean.SeltadexSdkTradeApplyRecordsBean;
import com.seltadex.sdk.ext.data.service.SeltadexSdkApplyRecordsByFundCodeDataService;
import com.seltadex.sdk.ext.data.service.SeltadexSdkApplyRecordsDataService;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplyRecordsListFragment extends FundTradeFragment implements
        ISeltadexSdkOpenApiDataServiceHandler {
    /**
     * Created on the thread that constructs the fragment; requestData posts its delayed refresh
     * through it.
     */
    private final Handler handler = new Handler();

    /**
     * Page size for both services, and also the divisor that turns the loaded row count into the
     * next page index and the multiplier in onGetData's more-rows check.
     */
    private static final int defaultApplyRecordNo = 20;

    private ListView mListView;
    private View mContentView;
    private PtrClassicFrameLayout ptrLayout;

    private DataAdapter mAdapter;
    private final Logger logger = LoggerFactory
            .getLogger(ApplyRecordsListFragment.class);

    private RelativeLayout loadingMore;


    private SeltadexSdkApplyRecordsDataService applyRecordsDataService;
    private SeltadexSdkApplyRecordsDataService.Param applyRecordsParam;
    /**
     * Record count from the last reply; it stays 0 until a reply arrives, so the scroll listener
     * asks for nothing more before then.
     */
    private int total;
    /**
     * Looks inside the inflated content view, so it returns null before onCreateView has run.
     */
    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /**
     * Both services get this fragment as callback, page size 20 and page 1; onGetData and
     * onGetError recognise replies by comparing the sender with these exact instances.
     */
    private void initDataService() {
        applyRecordsDataService = new SeltadexSdkApplyRecordsDataService(getActivity(), SeltadexFundTradingDataBridge.getInstance());
        applyRecordsDataService.setDataServiceCallback(this);
        applyRecordsParam = new SeltadexSdkApplyRecordsDataService.Param();
        applyRecordsParam.PageSize = defaultApplyRecordNo;
        applyRecordsParam.PageIndex = 1;

        singleApplyRecordsDataService = new SeltadexSdkApplyRecordsByFundCodeDataService(getActivity(),
                SeltadexFundTradingDataBridge.getInstance());
        singleApplyRecordsDataService.setDataServiceCallback(this);
        singleApplyRecordsParam = new SeltadexSdkApplyRecordsByFundCodeDataService.Param();
        singleApplyRecordsParam.PageSize = defaultApplyRecordNo;
        singleApplyRecordsParam.PageIndex = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataService();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        hideBaseLoadingOrResult();
        super.onDetach();
    }


    /**
     * 主动查询记录
     * @param delayInMilliseconds 延迟时间
     */
    public void requestData(int delayInMilliseconds){
        applyRecordsParam.PageIndex = 1;
        // Goes through autoRefresh so the pull-to-refresh header shows and its onRefreshBegin
        // calls doRequest, which sets page 1 once more itself.
        handler.postDelayed(new Runnable() {
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, delayInMilliseconds);
    }

    @Override
    public void onPause() {
        logger.debug("onPause");
        // Cancels the pending all-records request and ends any running refresh so the header is
        // not left spinning.
        applyRecordsDataService.cancel();
        ptrLayout.refreshComplete();
        super.onPause();
    }

    public volatile boolean mNeedRefreshData = true;
    /**
     * True when the intent has a "fundcode" extra; every request, paging and page-index method
     * uses it to pick the service and param.
     */
    public volatile boolean isSingleFundRequest = false;
    public String fundCode = "";

    private SeltadexSdkApplyRecordsByFundCodeDataService singleApplyRecordsDataService;
    private SeltadexSdkApplyRecordsByFundCodeDataService.Param singleApplyRecordsParam;

    /**
     * Cancels the active service's pending call and asks for page 1; because the page index is
     * then 1, onGetData clears the adapter first, so a refresh replaces the list instead of
     * appending to it.
     */
    protected synchronized void doRequest() {
        if(!isSingleFundRequest) {
            applyRecordsDataService.cancel();
            applyRecordsParam.PageIndex = 1;
            applyRecordsDataService.get(applyRecordsParam);
            logger.error("doRequest" + ObjectParamUtil.convertToContent(applyRecordsParam));
        }else{
            singleApplyRecordsDataService.cancel();
            singleApplyRecordsParam.PageIndex = 1;
            singleApplyRecordsDataService.get(singleApplyRecordsParam);
            logger.error("doRequest" + ObjectParamUtil.convertToContent(singleApplyRecordsParam));

        }
    }

    /**
     * Sets the active mode's page to the one after the loaded rows before sending. onGetData reads
     * that index back, so it must be set before the reply arrives.
     */
    protected synchronized  void doGetMoreRequest() {
        if(!isSingleFundRequest) {
            applyRecordsDataService.cancel();
            // Integer division of loaded rows by page size; for example 40 loaded rows give 40 /
            // 20 + 1 = page 3.
            applyRecordsParam.PageIndex = mAdapter.getCount() / defaultApplyRecordNo + 1;
            applyRecordsDataService.get(applyRecordsParam);
            logger.error("doRequest" + ObjectParamUtil.convertToContent(applyRecordsParam));
        }else{
            singleApplyRecordsDataService.cancel();
            singleApplyRecordsParam.PageIndex = mAdapter.getCount() / defaultApplyRecordNo + 1;
            singleApplyRecordsDataService.get(singleApplyRecordsParam);
            logger.error("doRequest" + ObjectParamUtil.convertToContent(singleApplyRecordsParam));

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.smb4_fragment_fund_trading_apply_records_content,
                null);
        // Works only after mContentView is inflated on the line above, because findViewById
        // searches that view.
        mListView = (ListView) findViewById(R.id.listViewData);
        ptrLayout = (PtrClassicFrameLayout)findViewById(R.id.ptrLayout);
        UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);

        mAdapter = new DataAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull-down only while the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRequest();
            }
        });

        initAutoLoadMore();

        logger.debug("onViewCreated");
        return mContentView;
    }

    private void initAutoLoadMore(){
        // The footer's loading view is shown or hidden by onGetData and hidden by onGetError.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ptr_loadmore_footer, null);
        loadingMore = (RelativeLayout) footerView.findViewById(R.id.loading);
        mListView.addFooterView(footerView);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes header and footer views, so subtracting them leaves the
                    // data rows; for example 20 rows plus one footer give 21 - 1 = 20.
                    int lastItem = view.getCount();
                    if (view instanceof ListView) {
                        lastItem -= ((ListView)view).getFooterViewsCount() + ((ListView)view).getHeaderViewsCount();
                    } else {
                        lastItem--;
                    }
                    // Loads more only when the server total exceeds the loaded rows and the last
                    // visible position reaches past them; with total 45 and 20 rows, seeing
                    // position 20 (the footer) sends the request for page 2.
                    if (total > lastItem) {
                        if (view.getLastVisiblePosition() >= lastItem) {
                            doGetMoreRequest();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mNeedRefreshData = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The mode is read here rather than in onCreate, but the services already exist because
        // initDataService ran in onCreate.
        mAdapter.clear();
        isSingleFundRequest = getActivity().getIntent().hasExtra("fundcode");
        if(isSingleFundRequest) {
            fundCode = getActivity().getIntent().getStringExtra("fundcode");
            // Only the single-fund param carries the fund code; the all-records param has no fund
            // filter.
            singleApplyRecordsParam.FundCode = fundCode;
        }
        applyRecordsParam.PageIndex = 1;
        // The overlay is hidden again in onGetData, or replaced by the retry view in onGetError.
        showBaseLoading();
        doRequest();
    }

    /**
     * Layout id 0 is passed because getView inflates its own rows; child views are cached in a
     * ViewHolder kept in each row's tag.
     */
    class DataAdapter extends ArrayAdapter<SeltadexSdkTradeApplyRecordsBean.Item> {
        private final LayoutInflater mInflater;

        public DataAdapter(Context context) {
            super(context, 0);
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh = null;
            // A new row inflates its layout and caches its child views; a recycled row takes them
            // from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.smb4_list_item_fund_trading_apply_records, null);
                vh = new ViewHolder();
                vh.mIvApplyRecords = (ImageView) convertView
                        .findViewById(R.id.iv_apply_records);
                vh.mTvFundCodeName = (TextView) convertView
                        .findViewById(R.id.textViewFundCodeName);
                vh.mTvBusinFlag = (TextView) convertView
                        .findViewById(R.id.tv_apply_records_action);
                vh.mTvConfirmStat = (TextView) convertView
                        .findViewById(R.id.tv_apply_records_stage);
                vh.mTvApplySum = (TextView) convertView
                        .findViewById(R.id.tv_apply_records_money);
                vh.mTvApplyTime = (TextView) convertView
                        .findViewById(R.id.tv_apply_records_time);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SeltadexSdkTradeApplyRecordsBean.Item dataItem = getItem(position);
            vh.mTvFundCodeName.setText(dataItem.FundName);
            // Shows the amount when positive, otherwise the shares when positive, otherwise 0; for
            // example a null Amount and Shares 150.5 give 150.5, passed to toPrecious with 2.
            Double applySum = 0.0;
            if (dataItem.Amount != null && dataItem.Amount > 0) {
                applySum = dataItem.Amount;
            } else if (dataItem.Shares != null && dataItem.Shares > 0) {
                applySum = dataItem.Shares;
            }
            vh.mTvApplySum.setText(NumberHelper.toPrecious(applySum, 2));

            String  confirmStat = dataItem.StatusToCN;

            // The business type picks one of three icon and colour groups from the listed codes;
            // any other code gets other_icon with grey text.
            if(dataItem.BusinessType != null) {
                if (dataItem.BusinessType.equals("020")
                        || dataItem.BusinessType.equals("022")
                        || dataItem.BusinessType.equals("039")
                        || dataItem.BusinessType.equals("143")
                        || dataItem.BusinessType.equals("144")) {
                    vh.mIvApplyRecords
                            .setImageResource(R.drawable.enter_icon);
                    vh.mTvApplySum.setTextColor(Color
                            .parseColor("#FC2F3B"));
                } else if (dataItem.BusinessType.equals("024")
                        || dataItem.BusinessType.equals("098")
                        || dataItem.BusinessType.equals("145")) {
                    vh.mIvApplyRecords
                            .setImageResource(R.drawable.out_icon);
                    vh.mTvApplySum.setTextColor(Color
                            .parseColor("#00C083"));
                } else {
                    vh.mIvApplyRecords
                            .setImageResource(R.drawable.other_icon);
                    vh.mTvApplySum.setTextColor(Color
                            .parseColor("#666666"));
                }
                // For Status 9 on the first three codes, PayResult 101 replaces the status text
                // with the pay-status text; otherwise the two are joined, so "A" and "B" become
                // "A-B".
                if(dataItem.Status.equals(9) && (dataItem.BusinessType.equals("020")
                        || dataItem.BusinessType.equals("022")
                        || dataItem.BusinessType.equals("039"))){
                    if(dataItem.PayResult.equals(101)){
                        confirmStat = dataItem.PayStatusToCN;
                    } else {
                        confirmStat += "-" + dataItem.PayStatusToCN;
                    }
                }
            }

            vh.mTvBusinFlag
                    .setText(dataItem.BusinessTypeToCN);
            vh.mTvConfirmStat
                    .setText(confirmStat);
            vh.mTvApplyTime.setText(DateHelper.getInstance().getStringDate(
                    dataItem.ApplyDateTime, "yyyy-MM-dd HH:mm"));
            return convertView;
        }

        class ViewHolder {
            ImageView mIvApplyRecords;
            TextView mTvFundCodeName;
            TextView mTvBusinFlag;
            TextView mTvConfirmStat;
            TextView mTvApplySum;
            TextView mTvApplyTime;
        }

    }

    /**
     * Reads the active mode's param, so it reports the page last requested, not the page of the
     * reply being handled.
     */
    protected int getCurrentPageIndex()
    {
        return isSingleFundRequest? singleApplyRecordsParam.PageIndex : applyRecordsParam.PageIndex;
    }

    @Override
    public void onGetData(Object dataObject, Object sender) {
        if(!canContinue())
            return;

        // Only replies from this fragment's own two services are handled.
        if (sender == applyRecordsDataService || sender == singleApplyRecordsDataService) {

            hideBaseLoadingOrResult();
            ptrLayout.refreshComplete();
            try {
                int pageno = getCurrentPageIndex();
                // Page 1 replaces the list; any later page appends to it.
                if(pageno == 1){
                    mAdapter.clear();
                }
                SeltadexSdkTradeApplyRecordsBean bean = (SeltadexSdkTradeApplyRecordsBean) dataObject;
                if (bean != null) {
                    total = bean.Total;
                    // The footer stays visible while the pages requested so far cover fewer rows
                    // than the total; with total 45, page 2 gives 40 < 45 (visible) and page 3
                    // gives 60 (gone).
                    if(pageno * defaultApplyRecordNo < total){
                        loadingMore.setVisibility(View.VISIBLE);
                    } else {
                        loadingMore.setVisibility(View.GONE);
                    }
                    if (bean.Items != null) {
                        for (SeltadexSdkTradeApplyRecordsBean.Item item : bean.Items) {
                            mAdapter.add(item);
                        }
                    }
                    // A toast with the "no data" string appears when the list is still empty after
                    // a reply.
                    if (mAdapter.getCount() == 0) {
                        String msg = getString(R.string.trade_no_data, "交易确认记录");
                        AlertDialogHelper.showToast(getActivity(), msg, Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception ex) {
            } finally {
                // Runs in finally so the list redraws even when the cast or a later step throws.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetError(int errorCode, String errorMsg, Throwable err,Object sender) {
        if (sender == applyRecordsDataService || sender == singleApplyRecordsDataService) {
            try {
                loadingMore.setVisibility(View.GONE);
                ptrLayout.refreshComplete();
                String msg = null;
                // A positive code with a message that getCodeMessage can parse is shown as a toast
                // and the current rows stay; otherwise the base result view appears, and a tap on
                // it shows loading and reloads page 1.
                if (errorCode > 0) {
                    CodeMessageBean codemsg = OpenApiDataServiceBase.getCodeMessage(errorMsg);
                    if (codemsg != null) {
                        msg = codemsg.Message;
                    }
                }
                if (msg != null) {
                    AlertDialogHelper.showToast(getActivity(), msg,Toast.LENGTH_SHORT);
                } else {
                    showBaseResult(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBaseLoading();
                            doRequest();
                        }
                    });
                }

            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onRefresh() {
        // Takes the same path as a manual pull: header animation, then onRefreshBegin calls
        // doRequest.
        ptrLayout.autoRefresh(true);
    }
}

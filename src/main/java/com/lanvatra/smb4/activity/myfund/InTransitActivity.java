/*
 * Shows the user's unconfirmed fund orders in a pull-to-refresh list, and reloads them whenever a
 * cancel-order broadcast reports success. afterViews wires the broadcast receiver, builds the data
 * service and the list, then sends the first request. The result comes back through onGetData,
 * which fills the shared data list, or through onGetError, which changes the empty view's text. A
 * successful cancel sets isChange, and onBackPressed turns that flag into RESULT_OK for the
 * caller, or RESULT_CANCELED without it. The receiver registered in afterViews is released in
 * onDestroy.
 */
package com.lanvatra.smb4.activity.myfund;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.myfund.MyFundGetUnconfirmRecords;
import com.lanvatra.dataservice.openapi.myfund.beans.ApplyRecordsBean;
import com.lanvatra.smb4.activity.myfund.adapter.InTransitAdapter;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.widget.BasePopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;

import fund123.com.client2.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_intransit)
public class InTransitActivity extends BaseCustomActionBarActivity implements IOpenApiDataServiceCallback,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private final Logger logger = LoggerFactory.getLogger(InTransitActivity.class);

    @ViewById(R.id.lv_intransit)
    protected PullToRefreshListView ptrListView;

    private InTransitAdapter mAdapter;
    private View emptyView;
    private TextView mTvLoading;
    /**
     * Backing list handed to the adapter by reference. onGetData clears it only when the request
     * is for page 1 and otherwise appends to it.
     */
    private final ArrayList<ApplyRecordsBean.ApplyRecord> data = new ArrayList<ApplyRecordsBean.ApplyRecord>();
    private MyFundGetUnconfirmRecords getUnconfirmedRecordsDataService;
    private MyFundGetUnconfirmRecords.Param param;
    private BasePopupMenu menu;

    /**
     * Set once a cancel succeeds and never reset in this class. onBackPressed reads it to choose
     * the result code.
     */
    private boolean isChange = false;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("在途交易");
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        setDisplayActionBarRightImageBtn(true, R.drawable.icon_flat_help_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help menu is built on the first tap and then reused, so later taps toggle
                // the same popup open or closed.
                if (menu == null) {
                    menu = new BasePopupMenu(v.getContext(), R.layout.layout_menu_intransit);
                }

                if (menu.isShowing()) {
                    menu.dismiss();
                } else {
                    // Anchors the popup to the action bar's custom view when there is one, and
                    // falls back to the tapped button.
                    View view = getSupportActionBar().getCustomView();
                    if (view != null) {
                        menu.show(view);
                    } else {
                        menu.show(v);
                    }
                }
            }
        });
    }

    @AfterViews
    protected void afterViews() {
        // Attaches the cancel listener, then registers for the trading action. onDestroy
        // unregisters this same receiver instance.
        receiver.setFundTradingListener(tradingEventListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
        this.registerReceiver(receiver, filter);

        logger.trace("afterViews");
        mAdapter = new InTransitAdapter(this);
        initDataServices();

        // Loading layout used as the list's empty view. onGetError replaces its text with the
        // failure message when the first page fails.
        emptyView = getLayoutInflater().inflate(R.layout.layout_loading, null);
        mTvLoading = (TextView) emptyView.findViewById(com.lanvatra.sdk.R.id.tv_loading);
        ptrListView.setEmptyView(emptyView);
        ptrListView.setShowViewWhileRefreshing(true);
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrListView.setAdapter(mAdapter);
        ptrListView.setOnRefreshListener(this);
        // setRefreshing only shows the refreshing state and does not call onPullDownToRefresh, so
        // the first load is asked for here.
        ptrListView.setRefreshing();
        loadData(false);
    }

    private final FundTradingBroadCastProxy tradingEventListener = new FundTradingBroadCastProxy() {
        @Override
        public void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs eventArgs) {
            isChange = true;
            // 为了当取消订单后及时刷新页面的数据
            loadData(false);
        }
    };

    private final FundTradingBroadcastReceiver receiver = new FundTradingBroadcastReceiver();

    private void initDataServices() {
        getUnconfirmedRecordsDataService = new MyFundGetUnconfirmRecords(this);
        getUnconfirmedRecordsDataService.setOpenApiDataServiceCallback(this);
        param = new MyFundGetUnconfirmRecords.Param();
        // PageIndex starts at 1 and this class never advances it, so every successful non-empty
        // response replaces the list rather than extending it.
        param.PageIndex = 1;
    }

    public void onBackPressed() {
        if (isChange) {
            this.setResult(Activity.RESULT_OK);
        } else {
            this.setResult(Activity.RESULT_CANCELED);
        }
        this.finish();
    }

    protected void loadData(boolean isRetry) {
        // The same param object is sent again on every call; isRetry does not change the request.
        getUnconfirmedRecordsDataService.get(param);
    }

    @Override
    public void onGetData(Object dataObject, Object sender) {
        if (this.canContinue()) {
            ptrListView.onRefreshComplete();
            // A null payload, or a response from any other sender, only stops the refresh
            // indicator.
            if (dataObject != null && sender == getUnconfirmedRecordsDataService) {
                ApplyRecordsBean bean = (ApplyRecordsBean) dataObject;
                // A zero total leaves data and the adapter untouched and calls showBaseResult with
                // the no-data message.
                if (bean != null && bean.getTotal() > 0) {
                    if (param.PageIndex == 1) {
                        data.clear();
                    }
                    data.addAll(bean.getItems());
                    mAdapter.setData(data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    showBaseResult(R.drawable.icon_warning, R.string.no_data, null);
                }
            }
        }
    }

    @Override
    public void onGetError(int code, String message, Throwable err, Object sender) {
        if (this.canContinue()) {
            // Only a first-page failure changes the empty view's text. Because PageIndex stays at
            // 1 here, that covers every error.
            if (param.PageIndex <= 1) {
                mTvLoading.setText(R.string.loading_fail);
            }
            ptrListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    /**
     * Left empty: the mode set in afterViews only allows pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in afterViews.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}

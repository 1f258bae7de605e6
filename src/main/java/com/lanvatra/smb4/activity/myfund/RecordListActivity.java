/*
 * Lists the user's apply records page by page, 50 per page, with pull-down to reload from page 1
 * and pull-up to fetch the next page. The request parameters come from the launching intent's
 * "records_param" extra, and initAfterInject sends the first request. onGetData builds the adapter
 * from the first page and appends later pages. When a page comes back empty or fails,
 * restorePageIndex undoes the page number that pull-up advanced.
 */
package com.lanvatra.smb4.activity.myfund;

import android.widget.ListView;

import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.trade.TradeGetApplyRecordsDataService;
import com.lanvatra.dataservice.openapi.trade.beans.TradeApplyRecords;
import com.lanvatra.smb4.adapter.MoneyFundAdapter;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fund123.com.client2.R;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.my_fund_records)
public class RecordListActivity extends BaseCustomActionBarActivity implements IOpenApiDataServiceCallback,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private final Logger logger = LoggerFactory.getLogger(RecordListActivity.class);

    @ViewById(R.id.record_all)
    PullToRefreshListView mLvRecords;

    private TradeGetApplyRecordsDataService recordsDataService;

    private TradeGetApplyRecordsDataService.Param recordsParam;

    /**
     * Null means no page is shown yet. The first non-empty response's Items list becomes the
     * adapter's backing list by reference, so later addAll calls change what the adapter shows.
     */
    private List<TradeApplyRecords.ApplyRecordEx> list;

    private MoneyFundAdapter adapter;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
        setTitle(R.string.apply_records);
    }

    @AfterInject
    void initAfterInject() {
        // Needs the extra to be present and to hold a Param. pageIndex and pageSize are
        // overwritten whatever the caller sent.
        recordsParam = (TradeGetApplyRecordsDataService.Param) getIntent().getExtras().get("records_param");
        recordsParam.pageIndex = 1;
        recordsParam.pageSize = 50;

        recordsDataService = TradeGetApplyRecordsDataService.create(this);
        recordsDataService.setOpenApiDataServiceCallback(this);
        recordsDataService.get(recordsParam);
    }

    @AfterViews
    void initAfterViews() {
        showBaseLoading();
        mLvRecords.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.transparent));
        mLvRecords.setOnRefreshListener(this);
        // BOTH enables pull-down reload as well as pull-up paging.
        mLvRecords.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    public void onGetData(Object dataObject, Object sender) {

        if (this.canContinue()) {
            if (dataObject != null) {
                TradeApplyRecords tradeApplyRecords = (TradeApplyRecords) dataObject;
                if (tradeApplyRecords.Total > 0) {
                    if (list == null) {
                        list = tradeApplyRecords.Items;
                        adapter = new MoneyFundAdapter(this, list);
                        mLvRecords.setAdapter(adapter);
                    } else if (tradeApplyRecords.Items == null || tradeApplyRecords.Items.isEmpty()) {
                        restorePageIndex();
                    } else {
                        list.addAll(tradeApplyRecords.Items);
                        adapter.notifyDataSetChanged();
                    }
                    hideBaseLoading();
                } else {
                    restorePageIndex();
                    showBaseResult(R.drawable.icon_warning, R.string.no_data, null);
                }
            } else {
                restorePageIndex();
            }
            // Reached for every response, so the refresh indicator always stops.
            mLvRecords.onRefreshComplete();

        }
    }

    @Override
    public void onGetError(int code, String message, Throwable err, Object sender) {
        logger.error("request TradeGetApplyRecordsDataService failed: {}:{} => {}", code, message, err);
        restorePageIndex();
        mLvRecords.onRefreshComplete();
        showBaseResult();
    }

    @Click(R.id.imgbtn_actionbar_left)
    protected void onBack() {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing list makes the next response take the first-page branch and install a new
        // adapter instead of appending.
        list = null;
        recordsParam.pageIndex = 1;
        recordsDataService.get(recordsParam);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request. onGetData or onGetError roll it back if the page turns out
        // empty or fails.
        recordsParam.pageIndex++;
        recordsDataService.get(recordsParam);
    }

    private void restorePageIndex() {
        // Never lowers the page below 1, so a failed first-page load leaves pageIndex at 1.
        if (recordsParam.pageIndex > 1) {
            recordsParam.pageIndex--;
        }
    }

}

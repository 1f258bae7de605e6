/*
 * Lists a fund's holder structure per reporting date, showing the holder account count, total
 * shares, and individual and institutional holding ratios both as text and as progress bars. After
 * injection a SimpleAdapter is built over the shared data list with a binder for the bars. After
 * view injection the adapter is attached and holderInfo is requested, with this activity handling
 * the request start and errors. A response with rows rebuilds the list and notifies the adapter,
 * while a null or empty one shows a result view whose click retries the request.
 */
package com.lanvatra.smb4.activity.archive;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.HolderInfo;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_fund_holder)
public class FundHolderActivity extends ArchiveWraperActivity implements OnRequestListener, OnErrorListener {

    private static Logger logger = LoggerFactory.getLogger(FundHolderActivity.class);

    @Extra("fundSummary")
    protected FundSummary fundSummary;

    @ViewById(R.id.list)
    protected ListView mListview;

    private SimpleAdapter adapter;

    /**
     * The adapter keeps this exact list, so it is cleared and refilled rather than replaced.
     */
    private final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    // ListView数据项的键
    private static final String KEY_DATE = "date";
    private static final String KEY_TOTAL_HOLDER_SHARES = "total_holder_shares";
    private static final String KEY_TOTAL_SHARES = "total_shares";
    private static final String KEY_INSTITUTION_RATIO = "institution_ratio";
    private static final String KEY_INSTITUTION_RATIO_TEXT = "institution_ratio_text";
    private static final String KEY_INDIVIDUAL_RATIO = "individual_percent";
    private static final String KEY_INDIVIDUAL_RATIO_TEXT = "individual_percent_text";

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    @AfterInject
    protected void initAfterInjection() {
        super.initAfterInjection();
        logger.debug("initAfterInjection");

        // from and to are paired by position. For example, KEY_INDIVIDUAL_RATIO binds to
        // pb_individual_percent, so reordering one array without the other mismatches the cells.
        String[] from = new String[] { KEY_DATE, KEY_TOTAL_HOLDER_SHARES, KEY_TOTAL_SHARES, KEY_INDIVIDUAL_RATIO,
                KEY_INDIVIDUAL_RATIO_TEXT, KEY_INSTITUTION_RATIO, KEY_INSTITUTION_RATIO_TEXT };
        int[] to = new int[] { R.id.tv_date, R.id.tv_total_holder_shares, R.id.tv_total_shares,
                R.id.pb_individual_percent, R.id.tv_individual_percent, R.id.pb_institution_percent,
                R.id.tv_institution_percent };

        adapter = new SimpleAdapter(this, data, R.layout.layout_fund_holder_item, from, to);
        // Only views whose class is exactly ProgressBar are handled, and their progress is set to
        // the ratio × 100, truncated, so 0.375 becomes 37. Any non-Double value sets 0. For other
        // views the binder returns false, so SimpleAdapter applies its default binding.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                boolean result = false;
                if (ProgressBar.class.equals(view.getClass())) {
                    ProgressBar pb = (ProgressBar) view;
                    if (data != null && Double.class.equals(data.getClass())) {
                        Double d = (Double) data;
                        pb.setProgress((int) (d * 100));
                    } else {
                        pb.setProgress(0);
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    @AfterViews
    protected void initAfterViewInjection() {
        super.initAfterViewInjection();
        // The adapter is attached before the request starts, so the first response's
        // notifyDataSetChanged reaches the list.
        mListview.setAdapter(adapter);
        loadData();
    }

    protected void loadData() {
        mobileApi.holderInfo(fundCode, this, this, new OnResponseListener<HolderInfo>() {
            @Override
            public void onResponse(HolderInfo response) {
                // A null response is routed through onError(null), which shows the retry view just
                // like a failed request.
                if (response != null) {
                    showHolderInfo(response);
                } else {
                    // 请求数据为空，显示错误信息
                    onError(null);
                }
            }
        });
    }

    private void showHolderInfo(HolderInfo info) {
        hideBaseLoading();
        // A response without rows keeps the previous list contents and shows the no-data view with
        // retry.
        if (info != null && info.datatable != null && info.datatable.size() >= 1) {
            data.clear();
            for (HolderInfo.Datatable item : info.datatable) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(KEY_DATE, item.endDate);
                // A missing holder account count is shown as "--".
                map.put(KEY_TOTAL_HOLDER_SHARES, item.holderAccountNumber == null ? "--" : item.holderAccountNumber);
                map.put(KEY_TOTAL_SHARES, NumberHelper.toAssetNumber(item.totalShares));
                // The raw ratio feeds the progress bar through the binder, and its formatted text
                // goes in the separate _TEXT entry.
                map.put(KEY_INDIVIDUAL_RATIO, item.individualHoldRatio);
                map.put(KEY_INDIVIDUAL_RATIO_TEXT, NumberHelper.toPercent(item.individualHoldRatio, true, false));
                map.put(KEY_INSTITUTION_RATIO, item.institutionHoldRatio);
                map.put(KEY_INSTITUTION_RATIO_TEXT, NumberHelper.toPercent(item.institutionHoldRatio, true, false));
                data.add(map);
            }
            adapter.notifyDataSetChanged();
        } else {
            // 无需要展示的数据时，请求失败显示
            showBaseResult(R.drawable.icon_warning, R.string.no_data, onClickListener);
        }
    }

    @Override
    public void onError(LegolasException error) {
        hideBaseLoading();
        // The result view's click calls loadData again, and onRequest then swaps the result view
        // for loading.
        showBaseResult(onClickListener);
    }

    @Override
    public void onRequest(Request request) {
        hideBaseResult();
        showBaseLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary header and action bar title are set only when the fundSummary extra was
        // supplied.
        if (fundSummary != null) {
            showFundSummary(fundSummary);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(String.format("%s-%s", fundSummary.data.fundname, getString(R.string.fund_holder)));
            }
        }
    }
}

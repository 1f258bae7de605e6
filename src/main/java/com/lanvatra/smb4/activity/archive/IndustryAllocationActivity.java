/*
 * Lists a fund's industry allocation under its report date: each row has the industry name, a
 * progress bar for its share of net value and that share as percent text. After injection it gets
 * the MobileApi instance and builds a SimpleAdapter over a list it owns. After view injection it
 * binds the adapter and requests the data. As request, error and response listener, it swaps the
 * result view for loading on request. The response is parsed into row maps and the adapter is
 * refreshed. Errors and empty results show a result view whose click reloads. onResume sets the
 * header and action-bar title from the passed summary.
 */
package com.lanvatra.smb4.activity.archive;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.solnorel.legolas.Legolas;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 档案-行业配置
 */
@EActivity(R.layout.activity_industry_allocation)
public class IndustryAllocationActivity extends ArchiveWraperActivity implements OnRequestListener,
        OnErrorListener, OnResponseListener<JSONObject> {

    /**
     * These keys link each row map's values to the adapter's from array, and through it to the
     * item views.
     */
    private static final String KEY_INDUSTRY = "key_industry";
    private static final String KEY_INDUSTRY_RATIO_TEXT = "key_industry_ratio_text";
    private static final String KEY_INDUSTRY_RATIO = "key_industry_ratio";

    private static Logger logger = LoggerFactory.getLogger(IndustryAllocationActivity.class);

    @ViewById(R.id.list)
    protected ListView mListView;
    @ViewById(R.id.tv_date)
    protected TextView mTvDate;

    @Extra("fundSummary")
    protected FundSummary fundSummary;

    private SimpleAdapter adapter;

    /**
     * The adapter keeps this same list; each response clears and refills it in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    @Override
    @AfterInject
    protected void initAfterInjection() {
        super.initAfterInjection();

        Legolas legolas = Legolas.getBindLegolas(this.getApplication());
        // Must be set here, before initAfterViewInjection calls loadData, which uses this field.
        this.mobileApi = legolas.getInstanceByBindOrNew(this, MobileApi.class);

        // The from keys pair with the view ids by position: name to tv_industry, ratio to
        // pb_industry_ratio, text to tv_industry_ratio.
        String[] from = { KEY_INDUSTRY, KEY_INDUSTRY_RATIO, KEY_INDUSTRY_RATIO_TEXT };
        adapter = new SimpleAdapter(this, data, R.layout.layout_industry_allocation_item, from,
                new int[] { R.id.tv_industry, R.id.pb_industry_ratio, R.id.tv_industry_ratio });
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                boolean result = false;
                // Only a view whose class is exactly ProgressBar, with a Double value, is handled
                // here; returning false leaves every other binding to SimpleAdapter.
                if (ProgressBar.class.equals(view.getClass()) && data != null
                        && Double.class.equals(data.getClass())) {
                    final ProgressBar pb = (ProgressBar) view;
                    final Double d = (Double) data;
                    // The ratio is scaled by 100 and truncated, e.g. 0.1234 gives progress 12.
                    pb.setProgress((int)(d*100));
                    result = true;
                }

                return result;
            }
        });
    }

    @Override
    @AfterViews
    protected void initAfterViewInjection() {
        super.initAfterViewInjection();
        this.mListView.setAdapter(adapter);

        loadData(false);
    }

    @Override
    public void onError(LegolasException error) {
        this.hideBaseLoading();
        this.showBaseResult(onClickListener);
    }

    @Override
    public void onRequest(Request request) {
        this.hideBaseResult();
        this.showBaseLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        this.hideBaseLoading();
        // isNull is true both when the key is absent and when it holds JSON null.
        if (response == null || response.isNull("data")) {
            this.showBaseResult(R.drawable.icon_warning, R.string.no_data, onClickListener);
            return;
        }
        // The list is cleared before parsing, so a parse failure partway through leaves only the
        // rows read so far.
        data.clear();
        try {
            JSONObject d = response.getJSONObject("data");
            this.mTvDate.setText(d.getString("report_date"));
            JSONArray ja = d.getJSONArray("items");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject json = ja.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(KEY_INDUSTRY, json.getString("industry_name"));
                final Double ratio = json.getDouble("ratio_in_nv");
                if (ratio == null) {
                    map.put(KEY_INDUSTRY_RATIO, "0");
                    map.put(KEY_INDUSTRY_RATIO_TEXT,"0.0%");
                } else {
                    map.put(KEY_INDUSTRY_RATIO, ratio);
                    map.put(KEY_INDUSTRY_RATIO_TEXT, NumberHelper.toPercent(ratio, true, false));
                }
                data.add(map);
            }
        } catch (JSONException e) {
            logger.error("parse json error", e);
            // After the error view is shown, execution still reaches the empty check and adapter
            // refresh below.
            this.onError(null);
        }

        // No rows, from an empty items array or an early parse failure, shows the no-data view
        // with reload on click, replacing any error view set above.
        if(data.size() < 1) {
            this.showBaseResult(R.drawable.icon_warning, R.string.no_data, onClickListener);
        }

        // Runs even when nothing was parsed, so rows from an earlier response disappear.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void loadData(boolean isRetry) {
        // isRetry is ignored; this activity receives the request, error and response callbacks.
        this.mobileApi.investIndustry(this.fundCode, this, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The summary extra is optional; without it neither header nor title is set. This runs on
        // every resume, so the header is redrawn on return to the screen.
        if (fundSummary != null) {
            this.showFundSummary(fundSummary);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The title is the fund name, a hyphen, then the localized screen name; this reads
                // fundSummary.data.fundname, so data must be present.
                actionBar.setTitle(String.format("%s-%s", fundSummary.data.fundname,
                        getString(R.string.industry_allocation)));
            }
        }

    }

    /**
     * The same reload handler is attached to every result view this activity shows.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadData(true);
        }
    };
}

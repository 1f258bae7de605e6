/*
 * Shows each manager of a fund on its own pager page, with a tab indicator titled by manager name.
 * The injection hook builds the pager adapter over the managers list and sends the MobileApi
 * fundManagerSummary request, and either callback releases a one-count latch. Each onResume shows
 * the loading overlay and runs waitForShow on a background thread, which blocks on the latch and
 * then calls show on the UI thread. show copies the managers from the stored response and
 * refreshes the adapter and indicator, or shows an empty or error result whose retry replaces the
 * latch and repeats the request-and-wait sequence.
 */
package com.lanvatra.smb4.activity.archive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvatra.smb4.fragments.archive.FundManagerFragment;
import com.lanvatra.smb4.fragments.archive.FundManagerFragment_;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.MobileApiBase;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundManagerSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.viewpagerindicator.TabPageIndicator;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基金经理信息
 *
 */
@EActivity(R.layout.activity_fund_manager)
public class FundManagerActivity extends ArchiveWraperActivity {
    private static Logger logger = LoggerFactory
            .getLogger(FundManagerActivity.class);

    /**
     * Set only by the success callback; after a failure it stays as it was, and show treats null
     * as a failed load with a retry button.
     */
    private MobileApiBase<FundManagerSummary> response;
    /**
     * Released once by whichever callback runs; retries replace it with a fresh latch, since a
     * latch at zero cannot be reset.
     */
    private CountDownLatch countDown = new CountDownLatch(1);
    private FragmentStatePagerAdapter adapter;
    private FragmentManager fragManager;

    /**
     * Backing data for the pager adapter; show clears and refills it before notifying the adapter,
     * so page count and titles come from the latest stored response.
     */
    private List<FundManagerSummary.Manager> managers = new ArrayList<FundManagerSummary.Manager>();

    private MobileApi api;

    @Extra("fundSummary")
    protected FundSummary fundSummary;

    @ViewById(R.id.indicator)
    protected TabPageIndicator mPageIndicator;
    @ViewById(R.id.pager)
    protected ViewPager mViewPager;

    @AfterInject
    protected void initAfterInject() {
        logger.debug("initAfterInject");
        super.initAfterInjection();
        api = Legolas.getInstance().getApi(MobileApi.class);
        fragManager = getSupportFragmentManager();
        // Each getItem call builds a fresh fragment for the manager at that position.
        adapter = new FragmentStatePagerAdapter(fragManager) {

            @Override
            public Fragment getItem(int position) {
                FundManagerFragment f = new FundManagerFragment_();
                f.setManager(managers.get(position));
                return f;
            }

            @Override
            public int getCount() {
                return managers.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return managers.get(position).name;
            }

            @Override
            public int getItemPosition(Object object) {
                // forces pages to be recreated on notifyDataSetChanged
                return FragmentStatePagerAdapter.POSITION_NONE;
            }
        };

        doRequest();
    }

    private void doRequest() {
        // No request listener is passed; the loading overlay is shown by onResume and the retry
        // handlers instead.
        api.fundManagerSummary(fundCode, null, new OnErrorListener() {

            @Override
            public void onError(LegolasException exception) {
                countDown.countDown();
            }
        }, new OnResponseListener<MobileApiBase<FundManagerSummary>>() {

            @Override
            public void onResponse(MobileApiBase<FundManagerSummary> result) {
                countDown.countDown();
                response = result;
            }
        });
    }

    @AfterViews
    protected void initAfterViews() {
        logger.debug("initAfterViews");
        super.initAfterViewInjection();
        logger.debug("initAfterViews");
        mViewPager.setAdapter(adapter);
        mPageIndicator.setViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        logger.debug("onResume");
        super.onResume();
        showBaseLoading();
        // Once the latch is at zero, await returns at once, so a later resume redraws from the
        // stored response without a new request.
        waitForShow();

        if (fundSummary != null) {
            showFundSummary(fundSummary);
        }
    }

    @Background
    protected void waitForShow() {
        logger.debug("waitForShow");
        try {
            // show runs after the wait whether the latch was released or the wait was interrupted.
            if (countDown != null) {
                countDown.await();
            }
        } catch (InterruptedException e) {
        }
        show();
    }

    @UiThread
    protected void show() {
        logger.debug("show");
        // Three outcomes: no response or no data gives a generic retry result; a response flagged
        // with an error shows its message with retryClickListener; otherwise the managers are
        // shown, or an empty result when there are none.
        if (response != null && response.getData() != null) {
            if (response.hasError()) {
                showBaseResult(R.drawable.icon_kulian,
                        response.getErrorMessage(), retryClickListener);
            } else {
                FundManagerSummary fs = response.getData();
                managers.clear();
                managers.addAll(fs.managers);
                if (managers.isEmpty()) {
                    showBaseResult(R.drawable.icon_warning,
                            R.string.base_result_empty, null);
                } else {
                    hideBaseLoadingOrResult();
                    adapter.notifyDataSetChanged();
                    mPageIndicator.notifyDataSetChanged();
                }
            }
        } else {
            showBaseResult(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showBaseLoading();
                    // The new latch must exist before doRequest, so the callback releases the
                    // latch this wait blocks on.
                    countDown = new CountDownLatch(1);
                    doRequest();
                    waitForShow();
                }
            });
        }
    }

    /**
     * Unlike the generic retry in show, this handler does not call showBaseLoading before waiting.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            countDown = new CountDownLatch(1);
            doRequest();
            waitForShow();
        }
    };
}

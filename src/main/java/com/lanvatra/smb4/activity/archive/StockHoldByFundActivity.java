/*
 * Activity with a custom action bar that holds a back button, a title and a subtitle.
 * initActionBar looks up these views inside the custom layout, and the after-views step fills the
 * title and subtitle with fixed text and makes the subtitle visible.
 */
package com.lanvatra.smb4.activity.archive;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseAppActivity;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 个股的基金持仓明细
 */
@EActivity(R.layout.activity_stock_hold_by_fund)
public class StockHoldByFundActivity extends BaseAppActivity {
    private static Logger logger = LoggerFactory.getLogger(StockHoldByFundActivity.class);
    @Extra("stockCode")
    protected String stockCode = "600570";
    protected ImageButton mImgBtnBack;
    protected TextView mTvTitle;
    protected TextView mTvSubtitle;
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The custom view and its three child views are set up only when a support action bar
        // exists; otherwise the fields stay null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_actionbar_stack_hold_by_fund);
            mImgBtnBack = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbtn_actionbar_back);
            mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_title);
            mTvSubtitle = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_subtitle);
            // Asks the base activity to show the left action-bar element as an up affordance.
            setDisplayActionBarLeftAsUp(true);
        }
    }

    @AfterInject
    protected void initAfterInject() {
        logger.debug("initAfterInject");
    }

    @AfterViews
    protected void initAfterViews() {
        logger.debug("initAfterViews");
        mTvTitle.setText("恒生电子");
        mTvSubtitle.setText("600570");
        mTvSubtitle.setVisibility(View.VISIBLE);
    }
}

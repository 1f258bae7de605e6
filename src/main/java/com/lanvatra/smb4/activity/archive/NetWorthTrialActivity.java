/*
 * Estimates a fund's return for an entered amount and number of days and compares it with a
 * deposit interest figure. The summary extra supplies the seven-day figure and the title. If the
 * extra is absent after view injection, the activity finishes. The trial button parses both inputs
 * and shows a hint or error toast for bad input. Otherwise it shows the estimated yield, the
 * interest and their difference.
 */
package com.lanvatra.smb4.activity.archive;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 收益试算
 */
@EActivity(R.layout.activity_net_worth_trial)
public class NetWorthTrialActivity extends ArchiveWraperActivity {
    private static Logger logger = LoggerFactory.getLogger(NetWorthTrialActivity.class);

    @ViewById(R.id.et_money)
    protected EditText mEtMoney;
    @ViewById(R.id.tv_yield)
    protected TextView mTvYield;
    @ViewById(R.id.et_deadline)
    protected EditText mEtDeadline;
    @ViewById(R.id.tv_interest)
    protected TextView mTvInterest;
    @ViewById(R.id.tv_more)
    protected TextView mTvMore;
    @ViewById(R.id.btn_trial)
    protected Button mBtnTrial;

    /**
     * Read under the key "FundSummary" with a capital F; trialYield and onResume both read its
     * data.
     */
    @Extra("FundSummary")
    protected FundSummary fundSummary;

    @Override
    @AfterInject
    protected void initAfterInjection() {
        super.initAfterInjection();
        logger.debug("initAfterInjection");
    }

    @Override
    @AfterViews
    protected void initAfterViewInjection() {
        super.initAfterViewInjection();
        logger.debug("initAfterViewInjection");

        if (fundSummary == null) {
            logger.error("sevenDaysPercent is error");
            this.finish();
        }

    }

    @Click(R.id.btn_trial)
    protected void trialYield() {

        String moneyStr = this.mEtMoney.getText().toString();
        String deadlineStr = this.mEtDeadline.getText().toString();

        // These stay null when parsing fails, so the checks below can tell bad input from good.
        Double money = null;
        Double deadline = null;
        try {
            // Both parse in one try, so if money fails deadline stays null too; the money check
            // returns first and shows its message.
            money = Double.parseDouble(moneyStr);
            deadline = Double.parseDouble(deadlineStr);
        } catch (Exception e) {
            logger.error("", e);
        }

        // Empty input shows the enter-amount hint; unparsable or negative input shows the error
        // text. Zero is accepted.
        if (money == null || money < 0) {
            Toast.makeText(
                    this,
                    TextUtils.isEmpty(moneyStr) ? R.string.hint_input_money
                            : R.string.error_input_money, Toast.LENGTH_SHORT).show();
            return;
        }

        if (deadline == null || deadline < 0) {
            Toast.makeText(
                    this,
                    TextUtils.isEmpty(deadlineStr) ? R.string.hint_input_days
                            : R.string.error_input_days, Toast.LENGTH_SHORT).show();
            return;
        }

        // The seven-day figure is spread evenly over 365 days, then multiplied by days and amount;
        // e.g. 0.0365 for 10 days on 1000 gives 0.0365 / 365 * 10 * 1000 = 1.00.
        double yield = fundSummary.data.percentSevenDays / 365.0 * deadline * money;
        // daily share of a 0.35% annual deposit rate
        double interest = 9.58904109589041e-06 * deadline * money;

        // The format groups thousands and keeps two decimals in the default locale, e.g. 1234.5
        // shows as 1,234.50.
        this.mTvYield.setText(String.format("%,.2f", yield));
        this.mTvInterest.setText(String.format("%,.2f", interest));
        // The difference is negative when the interest exceeds the estimated yield.
        this.mTvMore.setText(String.format("%,.2f", yield - interest));

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fundSummary != null) {
            this.showFundSummary(fundSummary);
            // The title is the fund name, a hyphen, then the localized screen name.
            this.setTitle(String.format("%s-%s", fundSummary.data.fundname,
                    this.getString(R.string.net_worth_trial)));
        }
    }
}

/*
 * Shows one cash fund's holding: a summary with name, code, market value and today's and total
 * profit, then one row per bank card with its usable shares and a withdraw button. Two requests
 * feed the screen. loadData fetches the summary through the anonymous listeners, which drive the
 * base class loading and result views. getCashHoldingSharesDetailByFundCode reports to the
 * activity itself, whose onRequest, onResponse and onError toggle the bank list, progress bar and
 * loading text. Trading success broadcasts set isChange, and onResume reloads both requests only
 * while isChange is true.
 */
package com.lanvatra.smb4.activity.cash;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.receivers.IFundTradingEventListener;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashHoldingShares;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashHoldingSharesDetail;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity implements the bank-list request, response and error callbacks itself, so it can
 * pass this for all three when requesting the detail list.
 */
@EActivity(R.layout.activity_cash_hold_detail)
public class CashHoldDetailActivityV48 extends BaseCustomActionBarActivity
        implements OnResponseListener<List<CashHoldingSharesDetail>>, OnRequestListener, OnErrorListener, View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(CashHoldDetailActivityV48.class);


    @ViewById(R.id.tv_fundcode)
    protected TextView mTvFundCode;
    @ViewById(R.id.tv_fundname)
    protected TextView mTvFundName;
    @ViewById(R.id.tv_market_value)
    protected TextView mTvMarketValue;
    @ViewById(R.id.tv_total_profit)
    protected TextView mTvTotalProfit;
    @ViewById(R.id.tv_today_profit)
    protected TextView mTvTodayProfit;
    @ViewById(R.id.layout_today_profit)
    protected RelativeLayout mLayoutTodayProfit;
    @ViewById(R.id.layout_list_bank)
    // 用于动态加载视图的布局.
    protected LinearLayout mLayoutBankList;
    @ViewById(R.id.pb_loading)
    // 指示加载中的进度条.
    protected ProgressBar mPbLoading;
    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    // 加载状态视图.
    protected TextView mTvLoading;

    @Extra("fundcode")
    protected String fundCode;
    @Extra("fundname")
    protected String fundName;

    protected TradeOpenApi api;

    /**
     * Registered in initAfterInjection and unregistered in onDestroy, so it also receives
     * broadcasts while the activity is paused behind a trading screen it opened.
     */
    private FundTradingBroadcastReceiver receiver;
    // 标识是否需要刷新数据.
    protected boolean isChange = true;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @AfterInject
    protected void initAfterInjection() {
        // The API object is obtained through the application-bound instance, keyed to this
        // activity.
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas.getInstanceByBindOrNew(this, TradeOpenApi.class);
        // The receiver only listens for the fund-trading action.
        receiver = new FundTradingBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
        registerReceiver(receiver, filter);
        receiver.setFundTradingListener(fundTradingListener);
    }

    @AfterViews
    protected void initAfterViewInjection() {
    }

    /**
     * Every callback only marks the data as stale. The reload is deferred to onResume, so no views
     * are touched while another screen is in front.
     */
    private final IFundTradingEventListener fundTradingListener = new IFundTradingEventListener() {

        @Override
        public void onRegisterSuccessed(SeltadexSdkAuthorizedEventArgs args) {
            isChange = true;
        }

        @Override
        public void onTransformFundSuccess(SeltadexSdkEventArgs args) {
            isChange = true;
        }

        @Override
        public void onRegularInvestSuccess(SeltadexSdkEventArgs args) {
            isChange = true;
        }

        @Override
        public void onRedeemFundSuccess(SeltadexSdkRedeemFundEventArgs args) {
            isChange = true;
        }

        @Override
        public void onOpenAccountSuccessed(SeltadexSdkAuthorizedEventArgs args) {
            isChange = true;
        }

        @Override
        public void onModifyRegularInvestSuccess(SeltadexSdkEventArgs args) {
            isChange = true;
        }

        @Override
        public void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs args) {
            isChange = true;
        }

        @Override
        public void onBuyFundSuccessed(SeltadexSdkBuyFundEventArgs args) {
            isChange = true;
        }
    };

    /**
     * Amounts use the default locale with grouping and two decimals, so 12345.6 shows as
     * "12,345.60" in an English locale.
     */
    private void showHoldingShares(CashHoldingShares shares) {
        mTvFundName.setText(shares.getFundName());
        mTvFundCode.setText(shares.getFundCode());
        // 按千分位分割,并显示两位小数.
        mTvMarketValue.setText(String.format("%,.2f", shares.getMarketValue()));
        // A zero daily profit gets the same val_positive background as a gain. Only a negative
        // value switches to green.
        if (shares.getTodayProfit() > 0) {
            mTvTodayProfit.setText(String.format("%,.2f", shares.getTodayProfit()));
            mLayoutTodayProfit.setBackgroundColor(getResources().getColor(R.color.val_positive));
        } else if (shares.getTodayProfit() == 0) {
            mTvTodayProfit.setText(String.format("%,.2f", shares.getTodayProfit()));
            mLayoutTodayProfit.setBackgroundColor(getResources().getColor(R.color.val_positive));
        } else {
            mTvTodayProfit.setText(String.format("%,.2f", shares.getTodayProfit()));
            mLayoutTodayProfit.setBackgroundColor(getResources().getColor(R.color.myfund_value_green));
        }
        // Unlike the daily figure, a zero total profit is shown in dark grey rather than the
        // positive colour.
        if (shares.getTotalProfit() > 0) {
            mTvTotalProfit.setText(String.format("%,.2f", shares.getTotalProfit()));
            mTvTotalProfit.setTextColor(getResources().getColor(R.color.val_positive));
        } else if (shares.getTotalProfit() == 0) {
            mTvTotalProfit.setText(String.format("%,.2f", shares.getTotalProfit()));
            mTvTotalProfit.setTextColor(getResources().getColor(R.color.dark_grey));
        } else {
            mTvTotalProfit.setText(String.format("%,.2f", shares.getTotalProfit()));
            mTvTotalProfit.setTextColor(getResources().getColor(R.color.myfund_value_green));
        }
    }

    /**
     * Handles the summary request started in loadData.
     */
    private final OnResponseListener<CashHoldingShares> sharesResponseListener = new OnResponseListener<CashHoldingShares>() {

        @Override
        public void onResponse(CashHoldingShares response) {
            if (canContinue()) {
                // Cleared even when the response is null, so an empty reply does not trigger
                // another reload on the next resume. An error leaves it true, so the next resume
                // retries.
                isChange = false;
                if (response != null) {
                    // 隐藏基础控件集
                    hideBaseLoading();
                    // 显示用户持仓份额
                    showHoldingShares(response);
                } else {
                    // A null summary falls back to the base result view plus a toast.
                    showBaseResult();
                    Toast.makeText(CashHoldDetailActivityV48.this, "请求出错了", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private final OnErrorListener sharesErrorListener = new OnErrorListener() {

        @Override
        public void onError(LegolasException e) {
            // The canContinue guard skips view updates once the activity can no longer show them.
            if (canContinue()) {
                showBaseResult();
            }
        }
    };


    @SuppressLint("InlinedApi")
    @OptionsItem(android.R.id.home)
    protected void goBack() {
        finish();
    }

    @Click(R.id.btn_recharge)
    // 充值
    protected void recharge() {
        SeltadexSdkCashRechargeParam param = new SeltadexSdkCashRechargeParam();
        // Passes the fund from the launching intent together with the fixed literal "A".
        param.setParam(fundCode, fundName, "A");
        SeltadexFundTradingHelper.doTradeCashRecharge(this, param);
    }

    /**
     * Used only for the summary request, it shows the base loading view rather than the bank-list
     * progress bar.
     */
    private final OnRequestListener requestListener = new OnRequestListener() {

        @Override
        public void onRequest(Request request) {
            if (!canContinue())
                return;
            showBaseLoading();
        }
    };

    @Override
    public void onError(LegolasException e) {
        // On a failed bank-list request, the list is hidden and the shared loading text shows the
        // failure message instead.
        mLayoutBankList.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.VISIBLE);
        mTvLoading.setText(R.string.loading_fail);
    }

    @Override
    public void onRequest(Request request) {
        // Only the progress bar stays visible while the bank list loads.
        mLayoutBankList.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(List<CashHoldingSharesDetail> response) {
        logger.debug("onResponse");
        if(!canContinue())
            return;
        // Both a null and an empty list show the no-holding message instead of rows.
        if (response == null || response.isEmpty()) {
            mLayoutBankList.setVisibility(View.GONE);
            mPbLoading.setVisibility(View.GONE);
            mTvLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(R.string.no_hold_cash_bank);
        } else {
            // 显示持仓银行卡信息.
            mLayoutBankList.removeAllViews();
            // Existing rows are removed above, so repeated loads from resume or the refresh button
            // do not stack duplicate cards.
            LayoutInflater inflater = getLayoutInflater();
            for (CashHoldingSharesDetail item : response) {
                // Inflating with a null parent means the row root's layout_* attributes are not
                // applied when it is added to the list.
                View view = inflater.inflate(R.layout.layout_cash_hold_detail_list_bank_item, null);
                TextView mTvAmount = (TextView) view.findViewById(R.id.tv_amount);
                TextView mTvBankAccount = (TextView) view.findViewById(R.id.tv_bank_account);
                TextView mTvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
                Button mBtnGetout = (Button) view.findViewById(R.id.btn_cash_getout);
                mTvAmount.setText(String.format("%,.2f", item.getUsableShares()));
                String temp;
                // Only the last four characters are kept, so "6222021234567890" is shown as
                // "尾号7890". An account of four characters or fewer is shown whole, and a null
                // account is formatted as "尾号null".
                if (item.getBankAccount() != null && item.getBankAccount().length() > 4) {
                    // 获取尾号
                    temp = item.getBankAccount().substring(item.getBankAccount().length() - 4);
                } else {
                    temp = item.getBankAccount();
                }
                mTvBankAccount.setText(String.format("尾号%s", temp));
                mTvBankName.setText(item.getBankName());
                // Every row button shares the activity's onClick. The tag carries the row's detail
                // item, so the handler knows which card and trade account to redeem from.
                mBtnGetout.setOnClickListener(this);
                mBtnGetout.setTag(item);
                mLayoutBankList.addView(view);
            }
            mLayoutBankList.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            mTvLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData(boolean isRetry) {
        super.loadData(isRetry);
        // The base class's loadData runs first. The summary request then reports through the three
        // anonymous listeners, not through the activity's own callbacks.
        api.getRealFundGatherByFundcode(fundCode, requestListener, sharesResponseListener, sharesErrorListener);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only bank-row buttons carry a CashHoldingSharesDetail tag, so any other click is
        // ignored. The instanceof test alone already rejects a null tag.
        if (tag != null && tag instanceof CashHoldingSharesDetail) {
            // 赎回处理
            CashHoldingSharesDetail item = (CashHoldingSharesDetail) tag;
            SeltadexSdkRedeemParam param = new SeltadexSdkRedeemParam();
            param.setParam(item.getFundCode(), item.getFundName(), item.getTradeAccount());
            // The item's rapid-redeem flag decides which redeem mode the helper starts. A
            // successful redeem broadcast then sets isChange, so the screen reloads on return.
            SeltadexFundTradingHelper.doRedeem(this, param, item.isRapidRedeem());
        }
    }

    @Override
    protected void onDestroy() {
        // Guards against unregistering when injection never created the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Click(R.id.btn_refresh)
    protected void clickReloading() {
        // The refresh button reloads only the bank list. The summary stays as last loaded.
        api.getCashHoldingSharesDetailByFundCode(fundCode, this, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are started. isChange stays true until the summary response arrives, so
        // resuming again before then requests both again.
        if (isChange) {
            loadData(false);
            api.getCashHoldingSharesDetailByFundCode(fundCode, this, this, this);
        }
    }
}

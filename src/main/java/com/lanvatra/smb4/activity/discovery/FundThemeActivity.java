/*
 * Shows the funds of one discovery category with an intro header and opens a fund's archive when a
 * row is tapped. After injection it gets a DiscoveryApi from the application's Legolas object, and
 * after view binding it requests the category's funds with this activity as the request, response
 * and error listener. onRequest shows the loading state. onError offers a result view whose click
 * sends the same request again. onResponse sets the title, adds the intro header, stores the fund
 * list in a field shared with FundAdapter and itemClick, then attaches the adapter, which lays out
 * each row by its fund type.
 */
package com.lanvatra.smb4.activity.discovery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.DiscoveryApi;
import com.lanvatra.smb4.webapi.bean.discovery.FundTheme;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fund_theme)
public class FundThemeActivity extends BaseCustomActionBarActivity implements
        OnRequestListener, OnResponseListener<FundTheme>, OnErrorListener {

    /**
     * Set in initAfterInject and used both for the first request in initAfterViews and for every
     * retry from onError.
     */
    private DiscoveryApi discoveryApi;
    /**
     * Funds from the last response, read by FundAdapter and itemClick; it is null until onResponse
     * assigns it, and its indexes match adapter positions without the header.
     */
    private List<FundTheme.Fund> list;

    /**
     * Category whose funds are requested; when it is absent or empty the activity closes before
     * any request is sent.
     */
    @Extra("categoryId")
    protected String categoryId;

    /**
     * Fund list.
     */
    @ViewById(R.id.lv)
    protected ListView mFundList;

    /**
     * Adds a left back button that closes the screen, alongside the separate iv_theme_back click
     * binding below.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Runs before view binding, so discoveryApi already exists when initAfterViews sends the
     * request.
     */
    @AfterInject
    protected void initAfterInject() {
        Legolas legolas = Legolas.getBindLegolas(getApplication());

        discoveryApi = legolas
                .getInstanceByBindOrNew(this, DiscoveryApi.class);
    }

    @AfterViews
    protected void initAfterViews() {
        // With no category there is nothing to fetch, so the screen finishes, and the return keeps
        // the request from being sent.
        if (TextUtils.isEmpty(categoryId)) {
            finish();
            return;
        }
        // The activity is passed three times so that it receives the start, success and failure
        // callbacks: onRequest, onResponse and onError.
        discoveryApi.getCategoryFunds(categoryId, this, this,
                this);
    }

    @Click(R.id.iv_theme_back)
    protected void clickBack() {
        finish();
    }

    @ItemClick(R.id.lv)
    void itemClick(int position) {
        // ListView positions count header rows, and onResponse adds one intro header; with that
        // header, tapping the first fund gives 1 - 1 = 0, while tapping the header gives -1 and is
        // ignored below.
        position = position - mFundList.getHeaderViewsCount();
        // Drops any position outside 0..size-1, such as the header or a footer.
        if (position < 0 || position > (list.size() - 1))
            return;
        Intent intent = new Intent(this, ArchiveActivity_.class);
        // The archive screen receives the fund's trade code under the "fundCode" extra.
        intent.putExtra("fundCode", list.get(position).data.fundTradeCode);
        startActivity(intent);

    }

    /**
     * Adapter.
     * 
     */
    class FundAdapter extends BaseAdapter {
        /**
         * Row views found once at inflation, plus the layout's original text colours and divider
         * layout params, so that each recycled row can be reset before it is bound again.
         */
        final class ViewHolder {
            TextView mFundName; // 基金名称
            TextView mDiscount; // 折扣
            TextView mNonFee; // 无费率三角
            TextView mRapidRedeem; // 快速赎回
            TextView mYieldType; // 收益类型
            TextView mIncomeTitle; // (“万份收益”，货币型) (“日涨跌”，权益型)
                                   // (“理财周期”，STF)
            TextView mRankTitle; // 收益排名类型，货币型无此栏位
            TextView mYieldRate; // 七日年化率、收益率
            TextView mIncrease; // “每万份收益”、“日涨幅”、“整体目标管理期(天)”
            TextView mUnit1; // “元”，“天”
            TextView mRank; // 基金排名、“上期每万元收益”
            TextView mUnit2; // “元”，无
            View mDivider; // Area divider
            /**
             * Default colours, restored on every bind because adjustAssetsTextColor and the STF
             * branch recolour these views.
             */
            ColorStateList mYieldRateColors, mIncreaseColors, mRankColors;
            /**
             * Original divider params, put back on every row that is not the last.
             */
            ViewGroup.LayoutParams mDividerParams;

        }

        @Override
        public int getCount() {
            // Safe to read list here only because onResponse assigns list before it sets this
            // adapter.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // itemClick reads the fund straight from list, so item lookups do not go through this
            // method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Here the ListView has already removed the header offset, so position indexes list
            // directly.
            FundTheme.Fund item = list.get(position);

            ViewHolder holder = null;
            // The first use inflates the row and stores a holder in its tag, and recycled rows
            // fetch that holder instead of repeating the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(FundThemeActivity.this)
                        .inflate(R.layout.layout_recommend_theme_item, null);
                holder = new ViewHolder();

                holder.mFundName = (TextView) convertView
                        .findViewById(R.id.fund_name);
                holder.mDiscount = (TextView) convertView
                        .findViewById(R.id.discount);
                holder.mNonFee = (TextView) convertView
                        .findViewById(R.id.TextView0);
                holder.mRapidRedeem = (TextView) convertView
                        .findViewById(R.id.TextView1);

                holder.mYieldType = (TextView) convertView
                        .findViewById(R.id.yield_type);
                holder.mIncomeTitle = (TextView) convertView
                        .findViewById(R.id.TextView2);
                holder.mRankTitle = (TextView) convertView
                        .findViewById(R.id.TextView3);
                holder.mYieldRate = (TextView) convertView
                        .findViewById(R.id.yield_rate);
                holder.mIncrease = (TextView) convertView
                        .findViewById(R.id.TextView4);
                holder.mUnit1 = (TextView) convertView
                        .findViewById(R.id.TextView4_1);
                holder.mRank = (TextView) convertView
                        .findViewById(R.id.TextView5);
                holder.mUnit2 = (TextView) convertView
                        .findViewById(R.id.TextView5_1);

                holder.mDivider = (View) convertView.findViewById(R.id.item1);
                // Captured right after inflation, before any type branch changes them, so these
                // hold the layout's defaults.
                holder.mYieldRateColors = holder.mYieldRate.getTextColors();
                holder.mIncreaseColors = holder.mIncrease.getTextColors();
                holder.mRankColors = holder.mRank.getTextColors();
                holder.mDividerParams = holder.mDivider.getLayoutParams();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mFundName.setText(item.data.fundName);
            // Every bind first restores visibility and colours, because a recycled row may still
            // carry GONE, INVISIBLE or a changed colour from a fund of another type.
            holder.mDiscount.setVisibility(View.VISIBLE);
            holder.mNonFee.setVisibility(View.VISIBLE);
            holder.mRapidRedeem.setVisibility(View.VISIBLE);
            holder.mRankTitle.setVisibility(View.VISIBLE);
            holder.mRank.setVisibility(View.VISIBLE);
            holder.mYieldRate.setTextColor(holder.mYieldRateColors);
            holder.mIncrease.setTextColor(holder.mIncreaseColors);
            holder.mRank.setTextColor(holder.mRankColors);

            // Monetary rows hide the discount and the whole rank column, show the quick-redeem
            // marker only when rapidRedeem is true, and show the seven-day annualised rate as a
            // percent with income per ten thousand and its unit.
            if ("Monetary".equals(item.type)) {// 货币型
                holder.mDiscount.setVisibility(View.GONE);
                if (!item.data.rapidRedeem) {
                    holder.mRapidRedeem.setVisibility(View.INVISIBLE);
                }
                holder.mYieldType.setText("七日年化");
                holder.mIncomeTitle.setText("万份收益");
                holder.mRankTitle.setVisibility(View.GONE);
                holder.mYieldRate.setText(NumberHelper
                        .toPercent(item.data.annualizedRRInSevenDays));
                holder.mIncrease.setText(item.data.incomePerTenThousand);
                holder.mUnit1.setText("元");
                holder.mRank.setVisibility(View.GONE);
            } else if ("EquityFund".equals(item.type)) {// 权益型
                if (item.data.discount.doubleValue() == 0.0) {
                    holder.mDiscount.setVisibility(View.GONE);
                } else {
                    holder.mDiscount.setText(NumberHelper.toDiscount(
                            item.data.discount, true,
                            item.data.saleChargeRateValue));
                }
                holder.mNonFee.setVisibility(View.INVISIBLE);
                holder.mRapidRedeem.setVisibility(View.INVISIBLE);
                holder.mYieldType.setText(item.data.fundYieldTypeCN);
                holder.mIncomeTitle.setText("日涨跌");
                holder.mRankTitle.setText(item.data.fundRankTypeCN);
                holder.mYieldRate.setText(NumberHelper
                        .toPercent(item.data.fundYield));
                UIHelper.adjustAssetsTextColor(holder.mYieldRate,
                        item.data.fundYield);
                holder.mIncrease.setText(NumberHelper
                        .toPercent(item.data.increasePercent));
                UIHelper.adjustAssetsTextColor(holder.mIncrease,
                        item.data.increasePercent);
                holder.mRank.setText(item.data.fundRank);

            } else if ("STF".equals(item.type)) {
                holder.mDiscount.setVisibility(View.GONE);
                holder.mRapidRedeem.setVisibility(View.INVISIBLE);
                holder.mYieldType.setText("七日年化");
                holder.mIncomeTitle.setText("理财周期");
                holder.mRankTitle.setText("上期万元收益");
                holder.mYieldRate.setText(NumberHelper
                        .toPercent(item.data.annualizedRRInSevenDays));
                UIHelper.adjustAssetsTextColor(holder.mYieldRate,
                        item.data.annualizedRRInSevenDays);
                holder.mIncrease.setText(item.data.stfOperationCycle);
                holder.mUnit1.setText("天");
                holder.mRank.setText(item.data.lastCyclePerTenThousand);
                holder.mRank.setTextColor(getResources().getColor(
                        R.color.main_red));
                holder.mUnit2.setText("元");
            }

            // The last row's divider gets a copy of its params with all margins set to 0, so only
            // that one divider runs edge to edge.
            if (position == getCount() - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        holder.mDivider.getLayoutParams());
                params.setMargins(0, 0, 0, 0);
                holder.mDivider.setLayoutParams(params);
            } else {
                // Without this restore, a recycled former last row would keep its zero-margin
                // divider.
                holder.mDivider.setLayoutParams(holder.mDividerParams);
            }

            return convertView;
        }

    }

    @Override
    public void onRequest(Request request) {
        // Skips UI work whenever canContinue() reports false, as the other callbacks do.
        if (!canContinue()) {
            return;
        }
        showBaseLoading();
    }

    @Override
    public void onError(LegolasException exception) {
        if (!canContinue()) {
            return;
        }
        // The retry view sends the same request with the same three listeners, so onRequest shows
        // loading again.
        showBaseResult(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                discoveryApi.getCategoryFunds(categoryId,
                        FundThemeActivity.this, FundThemeActivity.this,
                        FundThemeActivity.this);
            }
        });
    }

    @Override
    public void onResponse(FundTheme bean) {
        // A null body is ignored, like a response that arrives when canContinue() is false.
        if (!canContinue() || bean == null) {
            return;
        }
        setTitle(bean.categoryName);
        TextView tvDesc;
        ImageView imgBg;

        // The intro header shows the category description and, when its URL is non-null and
        // non-empty, the background image loaded by ImageLoader.
        View intro = LayoutInflater.from(this).inflate(
                R.layout.layout_theme_intro, null);
        imgBg = (ImageView) intro.findViewById(R.id.title_bg);
        tvDesc = (TextView) intro.findViewById(R.id.tv_actionbar_desc);
        tvDesc.setText(bean.categoryIntro);

        String url = bean.categoryBackground;
        if (url != null && !"".equals(url) && canContinue()) {

            ImageLoader.getInstance().displayImage(url, imgBg);
        }

        // The header goes in before setAdapter, and itemClick's offset depends on it.
        mFundList.addHeaderView(intro);

        // list must be assigned before the adapter is set, because getCount and getView read it.
        list = bean.fund;
        mFundList.setAdapter(new FundAdapter());
        hideBaseLoading();
    }
}

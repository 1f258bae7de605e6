/*
 * Shows a fund's asset allocation as a pie chart with a colour legend, plus a detail list of
 * either its key stock or its bond holdings. loadData requests the allocation with this activity
 * as request, error and response listener. onResponse draws the slices, loads whichever of stock
 * or bond appears first, and installs a slice-click handler that switches the detail list.
 * loadStock and loadBond each fetch their portfolio at most once and cache it. The showingStock
 * flag makes late callbacks for the list no longer selected leave the screen alone, and
 * showListDetail renders rows against a scale derived from the first item.
 */
package com.lanvatra.smb4.activity.archive;

import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.graph.pie.PieGraph;
import com.lanvatra.graph.pie.PieSlice;
import com.lanvatra.smb4.activity.archive.view.ViewAssetAllocation;
import com.lanvatra.smb4.activity.archive.view.ViewAssetAllocation_;
import com.lanvatra.smb4.activity.archive.view.ViewPiegraphColor;
import com.lanvatra.smb4.activity.archive.view.ViewPiegraphColor_;
import com.lanvatra.smb4.webapi.bean.mobileapi.AssetAllocation;
import com.lanvatra.smb4.webapi.bean.mobileapi.BondPortfolio;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.KeyStockPortfolio;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_asset_allocation)
public class AssetAllocationActivity extends ArchiveWraperActivity implements OnRequestListener, OnErrorListener, OnResponseListener<AssetAllocation> {

    private static Logger logger = LoggerFactory.getLogger(AssetAllocationActivity.class);
    /**
     * Passed in the starting intent and may be absent; onResume checks it for null.
     */
    @Extra("fundSummary")
    protected FundSummary fundSummary;
    @ViewById(R.id.piegraph)
    protected PieGraph mPiegraph;
    @ViewById(R.id.layout_asset_wrapper)
    protected LinearLayout mLayoutAssetWrapper;
    @ViewById(R.id.layout_colors)
    protected GridLayout mLayoutColors;
    @ViewById(R.id.pb_loading)
    protected ProgressBar mPbLoading;
    @ViewById(R.id.tv_date)
    protected TextView mTvDate;
    @ViewById(R.id.tv_title)
    protected TextView mTvItemTitle;
    @ViewById(R.id.tv_value)
    protected TextView mTvItemValue;
    @ViewById(R.id.tv_head_name)
    protected TextView mTvHeadName;
    @ViewById(R.id.tv_head_rise_down)
    protected TextView mTvHeadRiseDown;
    @ViewById(R.id.tv_head_percent)
    protected TextView mTvHeadPercent;
    @ViewById(R.id.layout_body)
    protected LinearLayout mLayoutBody;
    /**
     * Item i of the allocation gets colour i, so only the first ten items can be drawn. The
     * double-brace initializer makes an anonymous subclass, which is why it declares a
     * serialVersionUID.
     */
    private static final List<String> colorList = new ArrayList<String>() {
        private static final long serialVersionUID = -6625286388810071777L;

        {
            add("#EC766C");
            add("#FBB53B");
            add("#81A5E1");
            add("#9C76A9");
            add("#76AA7A");
            add("#99CC00");
            add("#AA66CC");
            add("#ABADA6");
            add("#0B0B0A");
            add("#2B35AD");
        }
    };
    /**
     * One Toast is reused so repeated slice clicks replace the text instead of queuing new toasts.
     */
    private Toast toast;
    /**
     * Latest allocation response, which the slice-click listener reads when a click happens.
     */
    private AssetAllocation response;
    private static final String STOCK = "股票";
    private static final String BOND = "债券";
    /**
     * Cached portfolio responses, set only when the response carries data; showListDetail relies
     * on that.
     */
    private BondPortfolio bondResponse;
    private KeyStockPortfolio stockResponse;
    /**
     * True while the stock list is the selected detail and false for bonds; the async portfolio
     * callbacks check it before touching the shared views.
     */
    private boolean showingStock;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData(true);
        }
    };

    @AfterInject
    protected void initAfterInjection() {
        super.initAfterInjection();
    }

    @AfterViews
    protected void initAfterViewInjection() {
        super.initAfterViewInjection();
        UIHelper.setFontBold(mTvItemValue);
        // The isRetry argument is not used by loadData here, so the first load and a retry send
        // the same request.
        loadData(false);
    }

    @Override
    public void onResponse(AssetAllocation response) {
        hideBaseLoading();
        this.response = response;
        if (this.response != null && this.response.data != null && this.response.data.items != null
                && this.response.data.items.size() >= 1) {
            mTvDate.setText(this.response.data.reportDate);
            mTvItemTitle.setText(R.string.total_asset);
            mTvItemValue.setText(NumberHelper.toAssetNumber(this.response.data.totalAssetsMarketValue));
            int size = this.response.data.items.size();
            mLayoutColors.removeAllViews();
            // A value of -1 means that asset type was not among the drawn items.
            int asset_stock_idx = -1, asset_bond_idx = -1;
            // Item index for each drawn slice, in slice order.
            final List<Integer> sliceItems = new ArrayList<Integer>();
            for (int i = 0; i < size; i++) {
                AssetAllocation.Item cashTradeItem = this.response.data.items.get(i);
                if (cashTradeItem.ratioScale == null || i >= colorList.size()) {
                    // 数据异常或颜色不足时，跳过该项
                    logger.error("data is error, cashTradeItem.ratioScale = null OR colorList has no enough color.");
                    continue;
                }
                PieSlice slice = new PieSlice();
                slice.setColor(Color.parseColor(colorList.get(i)));
                // intValue drops the fraction, so a ratioScale of 45.8 gives a slice value of 45.
                slice.setValue(cashTradeItem.ratioScale.intValue());
                slice.setTitle(cashTradeItem.assetType);
                mPiegraph.addSlice(slice);
                sliceItems.add(i);
                ViewPiegraphColor viewPiegraphColor = ViewPiegraphColor_.build(this);
                viewPiegraphColor.init(colorList.get(i), cashTradeItem.assetType, cashTradeItem.ratioInTotalAsset);
                mLayoutColors.addView(viewPiegraphColor);
                // If several items share a type, the last drawn index wins.
                if (STOCK.equals(cashTradeItem.assetType)) {
                    asset_stock_idx = i; // 保存股票的位置
                } else if (BOND.equals(cashTradeItem.assetType)) {
                    asset_bond_idx = i; // 保存债券的位置
                }
            }
            // The detail shown first is the type listed earlier. For example, stock at index 0 and
            // bond at 2 loads the stock list; with only one type present, that type is loaded.
            if (asset_bond_idx != -1 && asset_stock_idx != -1) {
                if (asset_bond_idx < asset_stock_idx) { // 债券在股票之前
                    loadBond();
                } else if (asset_stock_idx < asset_bond_idx) {
                    loadStock();
                }
            } else if (asset_bond_idx != -1) {
                loadBond();
            } else if (asset_stock_idx != -1) {
                loadStock();
            }
            /**
             * 监听面板状态的处理逻辑
             */
            mPiegraph.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {
                @Override
                public void onClick(int index) {
                    // The clicked slice index is mapped to its index in
                    // response.data.items.
                    AssetAllocation.Item item = AssetAllocationActivity.this.response.data.items.get(sliceItems.get(index));
                    mTvItemTitle.setText(item.assetType);
                    mTvItemValue.setText(NumberHelper.toAssetNumber(item.marketValue));
                    PieSlice slice = mPiegraph.getSlice(index);
                    String str = "投资： %s\n占比：%.2f%%\n资产：%.2f";
                    // ratioInTotalAsset is a fraction; for example, 0.4567 prints as 45.67%, and
                    // %% in the pattern yields the literal percent sign.
                    String msg = String.format(str, slice.getTitle(), item.ratioInTotalAsset * 100, item.marketValue);
                    if (toast == null) {
                        toast = Toast.makeText(AssetAllocationActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                    toast.setText(msg);
                    toast.show();
                    /**
                     * 单击哪一个图例，就显示这个图例的记录明细
                     */
                    if (STOCK.equals(slice.getTitle())) {
                        loadStock();
                    } else if (BOND.equals(slice.getTitle())) {
                        loadBond();
                    }
                }
            });
        } else {
            // 无需要展示的数据时，请求失败显示
            showBaseResult(R.drawable.icon_warning, R.string.no_data, onClickListener);
        }
    }

    @Override
    public void onError(LegolasException error) {
        hideBaseLoading();
        // The shared retry listener calls loadData(true) when the result view is clicked.
        showBaseResult(onClickListener);
    }

    @Override
    public void onRequest(Request request) {
        hideBaseResult();
        showBaseLoading();
    }

    @Override
    protected void loadData(boolean isRetry) {
        // fundCode and mobileApi come from the base activity; this activity handles the start,
        // error and response of the request.
        mobileApi.assetAllocation(fundCode, this, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary header and action bar title are filled only when the fundSummary extra was
        // supplied.
        if (fundSummary != null) {
            showFundSummary(fundSummary);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(String.format("%s-%s", fundSummary.data.fundname, getString(R.string.asset_allocation)));
            }
        }
    }

    /**
     * Headers and the selection flag are set at once, before any data arrives, so a pending bond
     * response will no longer draw. The portfolio is fetched only when it is not cached yet.
     */
    private void loadStock() {
        mTvHeadName.setText("股票");
        mTvHeadRiseDown.setText("涨跌幅");
        showingStock = true;
        if (stockResponse != null) {
            showListDetail(true);
        } else {
            mobileApi.keyStockPortfolio(fundCode, new OnRequestListener() {
                @Override
                public void onRequest(Request request) {
                    mPbLoading.setVisibility(View.VISIBLE);
                    mLayoutAssetWrapper.setVisibility(View.GONE);
                }
            }, new OnErrorListener() {

                @Override
                public void onError(LegolasException error) {
                    // If the user switched to bonds while this request was pending, the bond list
                    // owns the views and this error is ignored.
                    if (!showingStock) return;
                    mPbLoading.setVisibility(View.GONE);
                    mLayoutAssetWrapper.setVisibility(View.GONE);
                }
            }, new OnResponseListener<KeyStockPortfolio>() {

                @Override
                public void onResponse(KeyStockPortfolio response) {
                    if (response != null && response.data != null) {
                        // The response is cached even when bonds are now selected, so a later
                        // switch back to stocks needs no new request.
                        stockResponse = response;
                        if (showingStock) showListDetail(true);
                    } else if (showingStock) {
                        mPbLoading.setVisibility(View.GONE);
                        mLayoutAssetWrapper.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Called only after the matching response was cached with non-null data, so stockResponse.data
     * or bondResponse.data is non-null here; its items may still be null or empty.
     */
    private void showListDetail(boolean isStock) {
        List<?> items;
        if (isStock) {
            items = stockResponse.data.items;
        } else {
            items = bondResponse.data.items;
        }
        if (items != null && items.size() >= 1) { // 有数据，显示数据
            mPbLoading.setVisibility(View.GONE);
            mLayoutAssetWrapper.setVisibility(View.VISIBLE);
            mLayoutBody.removeAllViews();
            // Bar scale shared by every row, taken from the first item's ratioInNv. Example: 0.08
            // is raised to the floor of about 0.1, while 0.25 becomes about 0.275 after the 10%
            // headroom.
            double max_ratio_in_nv;
            Object _item = items.get(0);
            if (isStock) {
                max_ratio_in_nv = ((KeyStockPortfolio.Item) _item).ratioInNv;
            } else {
                max_ratio_in_nv = ((BondPortfolio.Item) _item).ratioInNv;
            }
            if (max_ratio_in_nv <= 0.1f) {
                max_ratio_in_nv = 0.1f;
            } else {
                max_ratio_in_nv *= 1.1f;
            }
            // Each row's view is built through the generated subclass factory so its annotated
            // views are injected.
            for (Object _itm : items) {
                ViewAssetAllocation viewAssetAllocation = ViewAssetAllocation_.build(this);
                if (isStock) {
                    viewAssetAllocation.showStock((KeyStockPortfolio.Item) _itm, max_ratio_in_nv);
                } else {
                    viewAssetAllocation.showBond((BondPortfolio.Item) _itm, max_ratio_in_nv);
                }
                mLayoutBody.addView(viewAssetAllocation);
            }
        } else {
            // 无数据，隐藏控件
            mPbLoading.setVisibility(View.GONE);
            mLayoutAssetWrapper.setVisibility(View.GONE);
        }
    }

    private void loadBond() {
        mTvHeadName.setText("债券");
        mTvHeadRiseDown.setText("市值");
        // The flag is cleared before the cache check, so a stock response still pending will not
        // overwrite the bond list.
        showingStock = false;
        if (bondResponse != null) {
            showListDetail(false);
        } else {
            mobileApi.bondPortfolio(fundCode, new OnRequestListener() {
                @Override
                public void onRequest(Request request) {
                    mPbLoading.setVisibility(View.VISIBLE);
                    mLayoutAssetWrapper.setVisibility(View.GONE);
                }
            }, new OnErrorListener() {

                @Override
                public void onError(LegolasException error) {
                    // Mirror of the stock error handler: ignored once stocks have been selected
                    // again.
                    if (showingStock) return;
                    mPbLoading.setVisibility(View.GONE);
                    mLayoutAssetWrapper.setVisibility(View.GONE);
                }
            }, new OnResponseListener<BondPortfolio>() {

                @Override
                public void onResponse(BondPortfolio response) {
                    if (response != null && response.data != null) {
                        // The response is cached regardless of the current selection so switching
                        // back to bonds is immediate.
                        bondResponse = response;
                        if (!showingStock) showListDetail(false);
                    } else if (!showingStock) {
                        mPbLoading.setVisibility(View.GONE);
                        mLayoutAssetWrapper.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

}

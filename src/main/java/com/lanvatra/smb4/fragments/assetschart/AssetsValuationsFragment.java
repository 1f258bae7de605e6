/*
 * Shows today's estimated income across the logged-in user's non-cash fund holdings plus one row
 * per holding, and links to the purchase search, conversion, auto-invest, redeem and per-fund
 * archive screens. A Timer started after injection asks SeltadexLabsApi every minute for estimates
 * of the held fund codes. The response listener stores the result in newestFundEstimate and calls
 * showData, which rebuilds both the header and the list from that estimate and the assets field.
 * setAssetsBean only stores the holdings, so they appear on the next showData call. onDestroy
 * cancels the timer.
 */
package com.lanvatra.smb4.fragments.assetschart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.activity.SearchPurchasableFundActivity_;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.components.trading.FundTradingActivity;
import com.lanvatra.smb4.components.trading.FundTradingData;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.view.AssetsValuationsItemView;
import com.lanvatra.smb4.view.AssetsValuationsItemView_;
import com.lanvatra.smb4.webapi.SeltadexLabsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.AssetsBean;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;
import com.lanvatra.smb4.webapi.bean.shumilabs.FundEstimateEntity;
import com.lanvatra.smb4.webapi.bean.shumilabs.FundEstimateEntity.FundEstimateItem;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_assets_valuations)
public class AssetsValuationsFragment extends BaseFragment {

    private static Logger logger = LoggerFactory.getLogger(AssetsValuationsFragment.class);

    /**
     * Request code for the fund search; the result goes to the parent fragment, because
     * clicPurchase starts that activity through the parent.
     */
    protected static final int REQUESTCODE_SEARCH_PURCHASE = 122;

    @ViewById(R.id.layout_assets)
    protected RelativeLayout mLayoutAsset;

    @ViewById(R.id.tv_state)
    protected TextView mTvState;

    @ViewById(R.id.tv_income)
    protected TextView mTvIncome;

    @ViewById(R.id.pbw_loading)
    protected ProgressWheel mPbwLoading;

    @ViewById(com.lanvatra.sdk.R.id.tv_time)
    protected TextView mTvTime;

    @ViewById(R.id.tv_container_tip)
    protected TextView mTvContainerTip;
    @ViewById(R.id.ll_container)
    protected LinearLayout mLayoutContainer;

    @ViewById(R.id.layout_list_loading)
    protected LinearLayout mLayoutListLoading;
    @ViewById(R.id.pw_list_loading)
    protected ProgressWheel mPwListLoading;
    @ViewById(R.id.tv_list_loading)
    protected TextView mTvListLoading;

    /**
     * Labels for the display-type chooser; the index picked there is kept in assetTypeIndex and
     * handed to each row view.
     */
    @StringArrayRes(R.array.asset_switch)
    protected String[] assetType;

    private int assetTypeIndex = 0;

    private Timer timer;

    /**
     * Holdings set from outside through setAssetsBean; while this is null, the list area shows its
     * loading spinner.
     */
    private AssetsBean assets;

    private SeltadexLabsApi labApi;
    /**
     * Latest estimate from the timer's request; it stays null until the first response arrives, so
     * the header shows its loading state until then.
     */
    private FundEstimateEntity newestFundEstimate;

    private SmbUserManager userManager;

    @AfterInject
    protected void initAfterInject() {
        logger.debug("initAfterInject");

        Legolas legolas = Legolas.getInstance();
        labApi = legolas.getApi(SeltadexLabsApi.class);
        userManager = SmbUserManager.getInstance();

        // The period is TimeUnit.MINUTES.toMillis(1) = 60000 ms with no initial delay, so the
        // first request goes out right after injection.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Without a logged-in user the tick does nothing, and the timer tries again a
                // minute later.
                if (userManager.hasLoginUser()) {
                    // Builds a comma-terminated code list: holdings 000001 and 110022 give
                    // "000001,110022,"; with no holdings the request carries an empty string.
                    StringBuilder builder = new StringBuilder();
                    if (assets != null && assets.getAssetsList() != null) {
                        for (RealFundGather gather : assets.getAssetsList()) {
                            builder.append(gather.fundCode).append(",");
                        }
                    }

                    SmbUser user = userManager.getCurrentUser();
                    labApi.getFundEstimate(user.getUserId(), builder.toString(), onRequest,
                            onResponse, errorListener);
                }
            }
        }, 0, TimeUnit.MINUTES.toMillis(1));
    }

    @AfterViews
    protected void initAfterViews() {
        logger.debug("initAfterViews");

        showData();
    }

    @Click(R.id.layout_purchase)
    protected void clicPurchase() {
        // Started from the parent fragment so that the result tagged REQUESTCODE_SEARCH_PURCHASE
        // reaches the parent's onActivityResult, not this fragment's.
        Intent intent = new Intent(getActivity(), SearchPurchasableFundActivity_.class);
        intent.putExtra("queryMode", "p|s");
        getParentFragment().startActivityForResult(intent, REQUESTCODE_SEARCH_PURCHASE);
    }

    @Click(R.id.layout_conversion)
    protected void clickConversion() {
        gotoTradeActivity(FundTradingData.Module.Transform);
    }

    @Click(R.id.layout_auto_invest)
    protected void clickAutoInvest() {
        gotoTradeActivity(FundTradingData.Module.AutoInvestPlanQuery);
    }

    @Click(R.id.layout_redeem)
    protected void clickRedeem() {
        gotoTradeActivity(FundTradingData.Module.Redeem);
    }

    /**
     * Opens the trading screen in the given module; the conversion, auto-invest and redeem buttons
     * differ only in the module passed under the FundTradingModule extra.
     */
    private void gotoTradeActivity(FundTradingData.Module mode) {
        Intent intent = new Intent(getActivity(), FundTradingActivity.class);
        intent.putExtra("FundTradingModule", mode);
        startActivity(intent);
    }

    @Click({ R.id.tv_title_switch, R.id.iv_asset_switch })
    protected void clickSwitchTitle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setItems(
                R.array.asset_switch, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only indices below the last array entry take effect; picking the last
                        // entry closes the dialog without changing assetTypeIndex or redrawing.
                        if (which < (assetType.length - 1)) {
                            assetTypeIndex = which;
                            showData();
                        }
                    }
                });
        builder.setTitle("请选择数据显示的类型");
        builder.create().show();
    }

    /**
     * Stores the holdings without redrawing; they show up the next time showData runs, for example
     * on the next estimate response.
     */
    public void setAssetsBean(AssetsBean assets) {
        this.assets = assets;
    }

    /**
     * Redraws the header and the holding list from assets and newestFundEstimate; either may be
     * null, and each combination selects one header state and one list state below.
     */
    private void showData() {
        // Indexes estimate items by fund code so each holding can be looked up; if a code appears
        // twice, the last item wins.
        Map<String, FundEstimateItem> map = new HashMap<String, FundEstimateItem>();
        if (newestFundEstimate != null && newestFundEstimate.getEstimateList() != null) {
            for (FundEstimateItem item : newestFundEstimate.getEstimateList()) {
                map.put(item.getCode(), item);
            }
        }

        // The portfolio counts as empty unless at least one entry has IsCash exactly
        // Boolean.FALSE; cash entries and entries whose IsCash is null do not clear the flag.
        boolean isEmptyAsset = true;
        if (assets != null && assets.getAssetsList() != null
                && !assets.getAssetsList().isEmpty()) {
            for (RealFundGather g : assets.getAssetsList()) {
                if (Boolean.FALSE.equals(g.IsCash))
                    isEmptyAsset = false;
            }
        }
        if (isEmptyAsset) {
            mTvState.setText("暂无资产");
            mTvIncome.setText("0.0");
            mLayoutAsset.setBackgroundResource(R.color.myfund_gray);

            mTvTime.setVisibility(View.INVISIBLE);
            mPbwLoading.setVisibility(View.INVISIBLE);
        } else if (newestFundEstimate != null && newestFundEstimate.getEstimateList() != null) {
            mTvState.setText(newestFundEstimate.getStateCN());

            double income = 0;
            for (RealFundGather gather : assets.getAssetsList()) {
                FundEstimateItem item = map.get(gather.fundCode);
                if (item != null && item.getPercent() != null
                        && gather.todayHoldCityValue != null) {
                    income += gather.todayHoldCityValue * item.getPercent();
                }
            }
            mTvIncome.setText(String.format("%.2f", income));
            if (income > 0) {
                mLayoutAsset.setBackgroundResource(R.color.main_red);
            } else if (income == 0) {
                mLayoutAsset.setBackgroundResource(R.color.main_text_30_alpha);
            } else {
                mLayoutAsset.setBackgroundResource(R.color.main_bg_green);
            }

            String timeString = newestFundEstimate.getEstimateTime();
            // DateHelper reformats the estimate time to HH:mm:ss, so only the time of day is
            // shown.
            String timeShow = DateHelper.getInstance().getStringDate(timeString, "HH:mm:ss");
            mTvTime.setText(timeShow);

            mTvTime.setVisibility(View.VISIBLE);
            mPbwLoading.setVisibility(View.INVISIBLE);
        } else {
            mTvState.setText("数据加载中");
            mTvIncome.setText("--");
            mLayoutAsset.setBackgroundResource(R.color.myfund_gray);

            mTvTime.setVisibility(View.INVISIBLE);
            mPbwLoading.setVisibility(View.VISIBLE);
        }

        // In the list area, null assets shows a spinner with loading text, an empty portfolio
        // shows a no-assets message without a spinner, and otherwise the rows are rebuilt.
        if (assets == null) {
            mLayoutContainer.setVisibility(View.GONE);

            mLayoutListLoading.setVisibility(View.VISIBLE);
            mPwListLoading.setVisibility(View.VISIBLE);
            mTvListLoading.setVisibility(View.VISIBLE);
            mTvListLoading.setText("正在加载中...");

            mTvContainerTip.setVisibility(View.GONE);
        } else if (isEmptyAsset) {
            mLayoutContainer.setVisibility(View.GONE);

            mLayoutListLoading.setVisibility(View.VISIBLE);
            mPwListLoading.setVisibility(View.GONE);
            mTvListLoading.setVisibility(View.VISIBLE);
            mTvListLoading.setText("暂无资产");

            mTvContainerTip.setVisibility(View.GONE);
        } else {
            mLayoutListLoading.setVisibility(View.GONE);
            mTvContainerTip.setVisibility(View.VISIBLE);

            mLayoutContainer.setVisibility(View.VISIBLE);
            // Old rows are removed first because showData runs on every estimate update; without
            // this, each minute would append another copy of every row.
            mLayoutContainer.removeAllViews();
            for (RealFundGather gather : assets.getAssetsList()) {
                // Every entry whose IsCash is not TRUE gets a row, including entries with null
                // IsCash; item may be null when no estimate matches the code.
                if (!Boolean.TRUE.equals(gather.IsCash)) {
                    AssetsValuationsItemView view = AssetsValuationsItemView_.build(getActivity());
                    FundEstimateItem item = map.get(gather.fundCode);
                    view.show(gather, item, assetTypeIndex);

                    // Copied to a final local so the anonymous listener captures this row's code.
                    final String fundCode = gather.fundCode;
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ArchiveActivity_.class);
                            intent.putExtra("fundCode", fundCode);
                            startActivity(intent);
                        }
                    });

                    mLayoutContainer.addView(view);
                }
            }
        }
    }

    /**
     * Runs when a request starts; if canContinue() allows it, the time is hidden and the header
     * spinner shown until showData redraws.
     */
    private OnRequestListener onRequest = new OnRequestListener() {

        @Override
        public void onRequest(Request request) {
            logger.debug("onRequest...");

            if (canContinue()) {
                mTvTime.setVisibility(View.INVISIBLE);
                mPbwLoading.setVisibility(View.VISIBLE);
            }
        }
    };
    private OnResponseListener<FundEstimateEntity> onResponse = new OnResponseListener<FundEstimateEntity>() {

        @Override
        public void onResponse(FundEstimateEntity response) {
            // Stored before the canContinue() check, so a response that arrives while the check
            // fails is still used by the next showData.
            newestFundEstimate = response;

            if (canContinue()) {
                logger.debug("onResponse...");
                showData();
            }
        }

    };
    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public void onError(LegolasException exception) {
            // On failure the previously stored estimate, if any, stays, and showData redraws with
            // it; with none, the header stays in its loading state.
            if (canContinue()) {
                logger.debug("onError...", exception);
                showData();
            }
        }
    };

    @Override
    public void onDestroy() {
        logger.debug("onDestroy");

        // Cancelling stops the minute ticks, so no further estimate requests are sent for this
        // fragment.
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroy();
    }
}

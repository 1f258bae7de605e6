/*
 * Shows a fund's management company and manager names, and loads the manager details only on
 * demand. setFundSummary only stores the summary, and the two text fields are filled in onResume.
 * Tapping the loading row calls loadManager, which requests the manager summary the first time. On
 * later taps it just shows the list already built. A successful onResponse caches the response,
 * sets isLoaded and builds a summary view for each manager. After that the arrow toggles between
 * the manager list and a collapsed prompt row.
 */
package com.lanvatra.smb4.fragments.archive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.archive.view.ViewFundManagerSummary;
import com.lanvatra.smb4.fragments.archive.view.ViewFundManagerSummary_;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.MobileApiBase;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundManagerSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.lanvatra.smb4.widget.ToastUtil;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基金公司与基金经理
 */
@EFragment(R.layout.fragment_fund_company)
public class FundCompanyFragment extends BaseFragment implements
        OnRequestListener, OnErrorListener,
        OnResponseListener<MobileApiBase<FundManagerSummary>> {

    private static Logger logger = LoggerFactory
            .getLogger(FundCompanyFragment.class);
    /**
     * Setting this does not redraw the fragment, so the company and manager text appear on the
     * next onResume.
     */
    private FundSummary fs;
    private MobileApi fundDataApi;
    /**
     * Stays null until a response without error arrives. While it is null, each loadManager tap
     * sends a new request, and once it is set taps only reveal the existing list.
     */
    private MobileApiBase<FundManagerSummary> cacheResponse;

    @ViewById(R.id.tv_company_name)
    protected TextView mTvCompanyName;
    @ViewById(R.id.tv_managers)
    protected TextView mTvManagers;
    @ViewById(R.id.img_arrow)
    protected ImageView mImgArrow;
    @ViewById(R.id.layout_managers)
    protected LinearLayout mLayoutManagers;
    @ViewById(R.id.layout_loading)
    protected LinearLayout mLayoutLoading;
    @ViewById(R.id.pb_loading)
    protected ProgressWheel mPbLoading;
    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    protected TextView mTvLoading;

    /**
     * Guards clickArrow so the arrow does nothing before the managers have been loaded.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean(false);

    @AfterInject
    protected void initAfterInjection() {
        logger.trace("initAfterInjection");

        Legolas legolas = Legolas.getInstance();
        fundDataApi = legolas.getApi(MobileApi.class);
    }

    @AfterViews
    protected void initAfterViewInjection() {
        logger.trace("initAfterViewInjection");
    }

    @Click(2131166173)
    protected void clickArrow() {
        if (isLoaded.get()) {
            if (mLayoutManagers.getVisibility() == View.GONE) {
                mLayoutManagers.setVisibility(View.VISIBLE);
                mImgArrow.setImageResource(R.drawable.arrows4_up);
                mLayoutLoading.setVisibility(View.GONE);
            } else {
                mImgArrow.setImageResource(R.drawable.arrows4_down);
                mLayoutManagers.setVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
                mTvLoading.setVisibility(View.VISIBLE);
                mTvLoading.setText(R.string.show_manager_info);
            }
        }
    }

    @Click(2131166172)
    protected void loadManager() {
        if (getActivity() == null) {
            return;
        }
        // Without a summary there is no fund code to request with, so the user gets a loading
        // toast instead.
        if (fs == null) {
            ToastUtil.showInfoToast(R.string.loading, 1);
            return;
        }
        if (cacheResponse == null) {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(R.string.loading_short);

            // The response arrives in onResponse and a failure arrives in onError, because this
            // fragment serves as all three listeners.
            Request request = fundDataApi.fundManagerSummary(fs.data.fundcode,
                    this, this, this);
            request.isRequestFinished();
        } else {
            // A cached response means the views are already built, so the list is shown again
            // without a new request.
            mLayoutLoading.setVisibility(View.GONE);
            mLayoutManagers.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Public and also called from onResume, so the company and manager names are refreshed every
     * time the fragment resumes.
     */
    public void showFundSummary() {
        if (getActivity() != null && fs != null && fs.data != null) {
            mTvCompanyName.setText(fs.data.iaName);
            mTvManagers.setText(fs.data.manager);
            // 基金基本信息包含在了FundSummay中，所以直接去取
        }
    }

    // region getter && setter

    public FundSummary getFundSummary() {
        return fs;
    }

    public void setFundSummary(FundSummary fundSummary) {
        this.fs = fundSummary;
    }

    // endregion getter && setter

    @Override
    public void onResponse(MobileApiBase<FundManagerSummary> response) {
        // When the base fragment's canContinue check fails, the response is dropped without
        // touching any view.
        if (!canContinue()) {
            return;
        }
        // An error response is not cached, so cacheResponse stays null and the next tap requests
        // again.
        if (response == null || response.hasError()) {
            onError(null);
            return;
        }

        // The response is cached and marked loaded even when it lists no managers, so later taps
        // will not request again.
        cacheResponse = response;
        isLoaded.set(true);
        mLayoutLoading.setVisibility(View.GONE);
        mImgArrow.setVisibility(View.VISIBLE);
        mLayoutManagers.setVisibility(View.VISIBLE);

        ViewFundManagerSummary vfms;
        List<FundManagerSummary.Manager> list = response.getData().managers;
        if (list != null && list.size() > 0) {
            // Old views are cleared only when there is a new non-empty list, so an empty list
            // leaves the current children alone.
            mLayoutManagers.removeAllViews();
            for (FundManagerSummary.Manager manager : response.getData().managers) {
                vfms = ViewFundManagerSummary_.build(getActivity());
                vfms.init(manager);
                // Each manager view gets the fund code only when the summary data is present.
                if (fs != null && fs.data != null) {
                    vfms.setFundCode(fs.data.fundcode);
                }
                mLayoutManagers.addView(vfms);
            }
        }
    }

    @Override
    public void onRequest(final Request request) {
        logger.debug("onRequest");
    }

    @Override
    public void onError(final LegolasException error) {
        // Leaves a tap-to-retry prompt. cacheResponse is still null at this point, so the next tap
        // on the row sends a new request.
        mLayoutLoading.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
        mTvLoading.setText(R.string.base_result_default_click);

        logger.debug("onRequest");
    }

    @Override
    public void onResume() {
        super.onResume();

        showFundSummary();
    }

}

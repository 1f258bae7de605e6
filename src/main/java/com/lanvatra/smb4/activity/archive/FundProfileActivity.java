/*
 * Shows a fund's basic summary across four fragments from the layout: profile, rate, company and
 * bonus. After view injection the rate fragment gets the fund code and the summary is requested
 * from the mobile API. The activity is its own request and error listener, so loading and error
 * views follow the request. The response handler caches the result and passes it to
 * showFundSummary, and a null body or null data goes to onError instead. showFundSummary hands the
 * same summary to every fragment, but hides the bonus fragment for monetary or ETF funds.
 */
package com.lanvatra.smb4.activity.archive;

import com.lanvatra.smb4.fragments.archive.FundBonusFragment;
import com.lanvatra.smb4.fragments.archive.FundCompanyFragment;
import com.lanvatra.smb4.fragments.archive.FundProfileFragment;
import com.lanvatra.smb4.fragments.archive.FundRateFragment;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 档案-基金基本概要
 */
@EActivity(R.layout.activity_fund_profile)
public class FundProfileActivity extends ArchiveWraperActivity implements OnRequestListener,
        OnErrorListener {
    private static Logger logger = LoggerFactory.getLogger(FundProfileActivity.class);

    @FragmentById(R.id.frag_fund_profile)
    protected FundProfileFragment mFragFundProfile;
    @FragmentById(R.id.frag_fund_rate)
    protected FundRateFragment mFragFundRate;
    @FragmentById(R.id.frag_fund_company)
    protected FundCompanyFragment mFragFundCompany;
    @FragmentById(R.id.frag_fund_bonus)
    protected FundBonusFragment mFragFundBonus;

    @Override
    @AfterInject
    protected void initAfterInjection() {
        super.initAfterInjection();
        logger.trace("initAfterInjection");
    }

    @Override
    @AfterViews
    protected void initAfterViewInjection() {
        super.initAfterViewInjection();
        logger.trace("initAfterViewInjection");
        // The fragment fields are filled from the inflated layout by id, so they can only be used
        // from here on, not in initAfterInjection.
        mFragFundProfile.setShowArrow(false);
        // The code is set before loadData, so the rate fragment already has it when the summary
        // arrives.
        mFragFundRate.setFundCode(this.fundCode);

        loadData(false);
    }

    @Override
    protected void showFundSummary(FundSummary fs) {
        super.showFundSummary(fs);

        mFragFundProfile.setFundSummary(fs);
        mFragFundProfile.showFundSummary();

        mFragFundCompany.setFundSummary(fs);
        mFragFundCompany.showFundSummary();

        // The rate fragment only receives the summary; unlike the profile and company fragments,
        // no show call follows.
        mFragFundRate.setFundSummary(fs);

        if(isMonetaryOrETF(fs)){
        	// A fragment transaction takes the bonus section out of view for these funds; commit
        	// is asynchronous, so the hide takes effect on a later pass of the main thread.
        	this.getSupportFragmentManager().beginTransaction().hide(mFragFundBonus).commit();
        } else {
        	mFragFundBonus.setFundSummary(fs);
        }
    }

    @Override
    public void onError(LegolasException error) {
        this.showBaseResult();
    }

    @Override
    public void onRequest(Request request) {
        this.showBaseLoading();
    }

    @Override
    protected void loadData(boolean isRetry) {
        // isRetry is unused, so the first load and retries send the same request; this activity
        // receives the request and error callbacks.
        mobileApi.fundSummary(this.fundCode, this, this,
                new OnResponseListener<FundSummary>() {

                    @Override
                    public void onResponse(FundSummary response) {
                        // The cache is written before the null check, so a response without data
                        // also replaces any earlier cached summary.
                        cacheFundSummary = response;
                        hideBaseLoading();
                        if(response == null || response.data == null) {
                            // Passing null reuses the error path, which ignores its argument and
                            // only shows the base result view.
                            onError(null);
                        } else {
                            showFundSummary(response);
                        }
                    }
                });
    }

}

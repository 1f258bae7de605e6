/*
 * Shows a fund's dividend records. The records come first from the FundSummary given to
 * setFundSummary and can then be topped up from the bonus-log API. showFundSummary runs both after
 * view injection and from setFundSummary, and it renders only when the activity and the summary
 * data are both present. Each rendered record leaves a "currDate-executeDate" key in showedBonus.
 * When the summary reports more records than it carries, tapping the loading row calls loadMore.
 * onResponse then fills that same row with the records not already shown and turns on the arrow,
 * which shows or hides that row.
 */
package com.lanvatra.smb4.fragments.archive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.archive.view.ViewFundBonus;
import com.lanvatra.smb4.fragments.archive.view.ViewFundBonus_;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.BonusLogs;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分红记录
 */
@EFragment(R.layout.fragment_fund_bonus)
public class FundBonusFragment extends BaseFragment implements
        OnRequestListener, OnErrorListener, OnResponseListener<BonusLogs> {

    private static Logger logger = LoggerFactory
            .getLogger(FundBonusFragment.class);
    private FundSummary fs;
    private MobileApi fundDataApi;

    @ViewById(R.id.img_arrow)
    protected ImageView mImgArrow;
    @ViewById(R.id.layout_bonus_list)
    protected LinearLayout mLayoutBonusList;
    @ViewById(R.id.layout_loading)
    protected LinearLayout mLayoutLoading;
    @ViewById(R.id.pb_loading)
    protected ProgressWheel mPbLoading;
    @ViewById(com.lanvatra.sdk.R.id.tv_loading)
    protected TextView mTvLoading;

    /**
     * Set to true only when the summary's total exceeds the records it carries. onResponse clears
     * it, so later taps on the row do nothing, but onError leaves it set, so tapping the retry
     * text requests again.
     */
    private boolean hasMore = false;
    /**
     * Stays false until a response with a non-empty list arrives, and until then clickArrow
     * ignores taps.
     */
    private boolean canArrow = false;
    /**
     * Keys built from each record's currDate and executeDate. A record with currDate A and
     * executeDate B is stored as "A-B", so onResponse can skip records the summary already
     * rendered.
     */
    private final Set<String> showedBonus = new HashSet<String>();

    @AfterInject
    protected void initAfterInjection() {
        logger.trace("initAfterInjection");

        Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
        fundDataApi = legolas.getInstanceByBindOrNew(getActivity(),
                MobileApi.class);
    }

    @AfterViews
    protected void initAfterViewInjection() {
        logger.trace("initAfterViewInjection");
        showFundSummary();
    }

    @Click(2131166168)
    protected void clickArrow() {
        if (canArrow) {
            // After a successful load the loading row holds the extra records, so this toggle
            // shows or hides them and flips the arrow icon to match.
            if (mLayoutLoading.getVisibility() == View.GONE) {
                mLayoutLoading.setVisibility(View.VISIBLE);
                mImgArrow.setImageResource(R.drawable.arrows4_up);
            } else {
                mImgArrow.setImageResource(R.drawable.arrows4_down);
                mLayoutLoading.setVisibility(View.GONE);
            }
        }
    }

    @Click(2131166172)
    protected void loadMore() {
        if (hasMore) {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(R.string.loading);

            // This fragment serves as the request, error and response listener, so the result
            // arrives in onResponse and a failure arrives in onError.
            fundDataApi.bonusLogs(fs.data.fundcode, this, this, this);
        }
    }

    private void showFundSummary() {
        if (getActivity() != null && fs != null && fs.data != null) {
            // 展示分红记录
            List<FundSummary.BonusLog> list = fs.data.bonusLogs;
            if (list != null && list.size() > 0) {
                ViewFundBonus v;
                for (FundSummary.BonusLog bonusLog : list) {
                    // Recorded before the view is built, so onResponse can filter out every record
                    // listed here.
                    showedBonus.add(String.format("%s-%s", bonusLog.currDate, bonusLog.executeDate));

                    v = ViewFundBonus_.build(getActivity());
                    v.init(bonusLog);
                    mLayoutBonusList.addView(v);
                }
                // For example, totalBonusLogs of 12 with 3 records in the list turns the row into
                // a "more" prompt with the spinner hidden, and it enables loadMore.
                if (fs.data.totalBonusLogs > list.size()) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mPbLoading.setVisibility(View.GONE);
                    mTvLoading.setText(R.string.more);
                    hasMore = true;
                } else {
                    mLayoutLoading.setVisibility(View.GONE);
                }
            } else {
                // 标记没有更多
                mLayoutLoading.setVisibility(View.VISIBLE);
                // With no records, the row shows the "none" text instead of a prompt, and hasMore
                // stays false, so tapping it does nothing.
                mPbLoading.setVisibility(View.GONE);
                mTvLoading.setText(R.string.now_no);
                logger.debug("BonusLog is empty");
            }
        }
    }

    // region getter && setter

    public FundSummary getFundSummary() {
        return fs;
    }

    public void setFundSummary(FundSummary fundSummary) {
        this.fs = fundSummary;

        showFundSummary();
    }

    // endregion getter && setter

    @Override
    public void onResponse(BonusLogs response) {
        // Drops responses that arrive after the fragment has left its activity, since building the
        // views needs getActivity().
        if (getActivity() == null) {
            return;
        }
        // A null body or missing data is handled like a failed request, which leaves the retry
        // prompt in place.
        if (response == null || response.data == null) {
            onError(null);
            return;
        }
        hasMore = false;
        List<BonusLogs.Item> list = response.data.bonusLogs;
        if (list == null || list.size() <= 0) {
            mLayoutLoading.setVisibility(View.GONE);
        } else {
            canArrow = true;
            mImgArrow.setVisibility(View.VISIBLE);
            mLayoutLoading.setVisibility(View.VISIBLE);
            // The row is switched to vertical and emptied, which removes its spinner and text, so
            // from here on it holds only record views.
            mLayoutLoading.setOrientation(LinearLayout.VERTICAL);
            mLayoutLoading.removeAllViews();
            for (BonusLogs.Item item : list) {
                // Skips records whose "currDate-executeDate" key was already rendered from the
                // summary.
                if (!showedBonus.contains(String.format("%s-%s", item.currDate, item.executeDate))) {
                    ViewFundBonus v = ViewFundBonus_.build(getActivity());
                    v.init(item);
                    mLayoutLoading.addView(v);
                }
            }
        }
    }

    @Override
    public void onRequest(final Request request) {

    }

    @Override
    public void onError(final LegolasException error) {
        // Turns the loading row into a tap-to-retry prompt, and because hasMore is unchanged,
        // tapping it calls loadMore again.
        mLayoutLoading.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
        mTvLoading.setText(R.string.base_result_default_click);
    }

}

/*
 * Shows a project's bidding state: a countdown, given in seconds, to the end of bidding, and the
 * raised, demanded and remaining amounts with an animated progress bar. onCreate reads the
 * arguments, builds the timer and requests the project status. afterViews starts the timer once
 * the views are bound, and onResponse fills the amount views when the status arrives. When the
 * countdown reaches zero the time text is fixed at zero and the registered listener is told;
 * onDestroy cancels the timer.
 */
package com.lanvatra.smb4.fragments.xinhehui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjStatusBean;
import com.seltadex.widget.progress.AnimProgressView;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_xinhehui_bidding)
public class XinHeHuiBiddingFragment extends XinHeHuiBaseFragment {
    private static Logger logger = LoggerFactory.getLogger(XinHeHuiBiddingFragment.class);

    /**
     * Built in onCreate only when arguments are present, started in afterViews and cancelled in
     * onDestroy. It stays null without arguments, and then no countdown is shown.
     */
    private CountDownTimer mTimer;

    /**
     * Optional; it is called only from the timer's onFinish.
     */
    private onFinishListener mListener;

    @ViewById(com.lanvatra.sdk.R.id.tv_time)
    protected TextView mTimeView;

    @ViewById(R.id.tv_demand_amount)
    protected TextView mTvDemandAmount;

    @ViewById(R.id.tv_remain_amount)
    protected TextView mTvRemainAmount;

    @ViewById(R.id.tv_progress)
    protected TextView mTvProgress;

    @ViewById(R.id.progressView1)
    protected AnimProgressView mProgressView;

    // 单位时间时间基数
    private final int MILLIS_TO_HOURS = 1000 * 60 * 60;
    private final int MILLIS_TO_MINUTES = 1000 * 60;
    private final int MILLIS_TO_SECONDS = 1000;

    public void setOnFinishListener(onFinishListener listener) {
        mListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to come first, because it creates the API client that
        // getProductStatus uses.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "endBidTimeOffset" reads as 0, which gives a zero-length timer that goes
            // straight to the finished text once started.
            Long endBidTimeOffset = bundle.getLong("endBidTimeOffset");
            String prjId = bundle.getString("prjId");
            initTimer(endBidTimeOffset);
            getProductStatus(prjId);
        }
    }


    @AfterViews
    protected void afterViews() {

        // Starting here rather than in onCreate makes sure mTimeView is injected before the first
        // onTick writes to it.
        if (mTimer != null) {
            mTimer.start();
        }
    }

    private void initTimer(Long endBidTimeOffset) {
        // The offset is in seconds. The timer counts it down in milliseconds and ticks about once
        // a second.
        mTimer = new CountDownTimer(endBidTimeOffset * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long hours = 0;
                long minutes = 0;
                long secends = 0;
                // Example: 3,725,000 ms left gives hours 1, minutes 125,000/60,000 = 2 and seconds
                // 5,000/1,000 = 5, shown as "1 小时 02 分 05 秒结束". Below one hour, hours stays 0.
                // Minutes and seconds are always under 60, so after padding they are always two
                // digits.
                if (millisUntilFinished >= MILLIS_TO_HOURS) {
                    hours = millisUntilFinished / MILLIS_TO_HOURS;
                    minutes = (millisUntilFinished % MILLIS_TO_HOURS) / MILLIS_TO_MINUTES;
                    secends = (millisUntilFinished % MILLIS_TO_MINUTES) / MILLIS_TO_SECONDS;
                } else if (millisUntilFinished >= MILLIS_TO_MINUTES) {
                    minutes = millisUntilFinished / MILLIS_TO_MINUTES;
                    secends = (millisUntilFinished % MILLIS_TO_MINUTES) / MILLIS_TO_SECONDS;
                } else {
                    secends = millisUntilFinished / MILLIS_TO_SECONDS;
                }
                SpannableString sp = new SpannableString(hours + " 小时 "
                        + getDouleTimeNum(minutes) + " 分 " + getDouleTimeNum(secends)
                        + " 秒结束");
                try {
                    // The span offsets rely on that fixed layout: the hour digits take hoursLengh
                    // characters, " 小时 " takes four, each two-digit field two, and " 分 " three.
                    // With hoursLengh 1 the red spans cover 0–1, 5–8 and 10–13. The minute and
                    // second spans each also take the space after the digits.
                    int hoursLengh = String.valueOf(hours).length();
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                                    R.color.main_red)), 0, hoursLengh,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                                    R.color.main_red)), hoursLengh + 4, hoursLengh + 4 + 2 + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                                    R.color.main_red)), hoursLengh + 2 + 7, hoursLengh + 2 + 7 + 2 + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    // A span failure is only logged, and the text is still set without the missing
                    // colours.
                    logger.error(e.getMessage());
                }
                mTimeView.setText(sp);
            }

            // Left-pads a single digit with a zero, so 5 becomes "05"; longer values are returned
            // unchanged.
            private String getDouleTimeNum(long time) {
                String timeNumStr = String.valueOf(time);
                if (timeNumStr.length() == 1) {
                    timeNumStr = "0" + timeNumStr;
                }
                return timeNumStr;
            }

            @Override
            public void onFinish() {
                // Fixed final text. Its red spans cover only the "0" and the two "00" fields,
                // without trailing spaces.
                SpannableString sp = new SpannableString("0 小时 00 分 00 秒结束");
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                                R.color.main_red)), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                                R.color.main_red)), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                                R.color.main_red)), 10, 12,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTimeView.setText(sp);
                // The listener fires after the zero text is shown, and only if one was registered.
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
    }

    @Override
    public void onResponse(XinHeHuiPrjStatusBean xinHeHuiPrjStatusBean) {
        // The base call hides the loading view first when canContinue() allows it.
        super.onResponse(xinHeHuiPrjStatusBean);
        Double remainingAmount = xinHeHuiPrjStatusBean.getRemainingAmount();
        Double demandAmount = xinHeHuiPrjStatusBean.getDemandAmount();
        // Progress is the raised share of the demand. With demand 10,000 and remaining 2,500 it is
        // 7,500/10,000 = 0.75, and the same ratio feeds the percentage text.
        Float progress = (float) ((demandAmount - remainingAmount) / demandAmount);
        mProgressView.setProgress(progress);
        mProgressView.startAnimation();
        mTvDemandAmount.setText(NumberHelper.toMoney(demandAmount - remainingAmount));
        mTvDemandAmount.setText(NumberHelper.toMoney(demandAmount));
        mTvRemainAmount.setText(NumberHelper.toMoney(remainingAmount));
        mTvProgress.setText(NumberHelper.toPercent(
                (demandAmount - remainingAmount) / demandAmount, true, false));
    }


    @Override
    public void onDestroy() {
        // Cancelling stops further onTick and onFinish callbacks that would touch the views and
        // resources of the destroyed fragment.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Implemented by the host to learn when the bidding countdown reaches zero.
     */
    public interface onFinishListener {
        public void onFinish();
    }
}

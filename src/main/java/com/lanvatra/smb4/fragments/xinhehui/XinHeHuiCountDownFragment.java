/*
 * Shows a countdown, given in seconds, to the start of bidding, together with the project's demand
 * amount formatted as money. Unlike the bidding screen, it reads its arguments, builds the timer
 * and starts it all in afterViews, and it makes no status request. On reaching zero it shows a
 * fixed zero text and notifies the registered listener. onDestroy cancels the timer.
 */
package com.lanvatra.smb4.fragments.xinhehui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseFragment;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_xinhehui_countdown)
public class XinHeHuiCountDownFragment extends BaseFragment {

    private static Logger logger = LoggerFactory.getLogger(XinHeHuiCountDownFragment.class);
    /**
     * Null until afterViews finds arguments; when none are given no countdown runs.
     */
    private CountDownTimer mTimer;

    private onFinishListener mListener;

    @ViewById(com.lanvatra.sdk.R.id.tv_time)
    protected TextView mTimeView;

    @ViewById(com.lanvatra.sdk.R.id.tv_money)
    protected TextView mMoneyView;

    // 单位时间时间基数
    private final int MILLIS_TO_HOURS = 1000 * 60 * 60;
    private final int MILLIS_TO_MINUTES = 1000 * 60;
    private final int MILLIS_TO_SECONDS = 1000;

    public void setOnFinishListener(onFinishListener listener) {
        mListener = listener;
    }

    private void initTimer(Long Offset) {
        // Offset is a number of seconds, counted down in milliseconds with roughly one tick per
        // second.
        mTimer = new CountDownTimer(Offset * 1000, 1 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long hours = 0;
                long minutes = 0;
                long secends = 0;
                // Example: 59,000 ms left skips both upper branches, so hours and minutes stay 0
                // and seconds is 59. It is shown as "0 小时 00 分 59 秒开始".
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
                        + " 秒开始");
                try {
                    // With a one-digit hour count the red spans cover 0–1, 5–8 and 10–13: the
                    // hours, then the minutes and the seconds, each with its trailing space. A
                    // two-digit count such as 12 shifts them to 0–2, 6–9 and 11–14.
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
                    // A failing span is only logged, so the time text still appears.
                    logger.error(e.getMessage());
                }

                mTimeView.setText(sp);
            }

            // Pads one-digit values to two characters, so 7 becomes "07".
            private String getDouleTimeNum(long time) {
                String timeNumStr = String.valueOf(time);
                if (timeNumStr.length() == 1) {
                    timeNumStr = "0" + timeNumStr;
                }
                return timeNumStr;
            }

            @Override
            public void onFinish() {
                // The final text matches the tick format with every field at zero.
                SpannableString sp = new SpannableString("0 小时 00 分 00 秒开始");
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
                // Notified only after the zero text is set, and only if a listener was registered.
                if (mListener != null) {
                    mListener.onFinish();
                }

            }
        };
    }

    @AfterViews
    protected void afterViews() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Missing keys read as 0. A zero offset makes start() finish at once, and a zero
            // amount is still formatted as money.
            Long startBidTimeOffset = bundle.getLong("startBidTimeOffset");
            Double demandAmount = bundle.getDouble("demandAmount");
            initTimer(startBidTimeOffset);
            mMoneyView.setText(NumberHelper.toMoney(demandAmount));
        }
        // Started only after the views are bound, because each tick writes to mTimeView.
        if (mTimer != null) {
            mTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops callbacks from reaching the views after the fragment is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Host callback for when the start countdown reaches zero.
     */
    public interface onFinishListener {
        public void onFinish();
    }
}

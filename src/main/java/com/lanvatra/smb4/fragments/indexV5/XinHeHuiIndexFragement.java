/*
 * Shows one investment project, passed in as a fragment argument, as a card with its name, yearly
 * rate, term and extra rate. On each resume it sets the progress bar from the project's progress
 * and starts its animation, and an animator listener keeps a percentage label centred over the
 * moving end of the bar. The buy button depends on login state: it opens login for a result, opens
 * a fund account, or places a bid with the project id. A successful login result resumes the same
 * choice. Tapping the card opens the project's archive screen.
 */
package com.lanvatra.smb4.fragments.indexV5;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.activity.xinhehui.XinHeHuiArchiveActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.indexV5.bean.XinHeHuiIndexBean;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.nineoldandroids.animation.ValueAnimator;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkBidProjectParam;
import com.seltadex.widget.progress.CustomeProgressBar;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_xhh_index)
public class XinHeHuiIndexFragement extends BaseFragment {
    @FragmentArg("CONCENTRATIONFRAGMENT_KEY")
    protected XinHeHuiIndexBean bean;
    @ViewById(R.id.tv_xhh_name)
    protected TextView mXhhName;
    @ViewById(R.id.tv_expected_year_return)
    protected TextView mXhhYearReturn;
    @ViewById(R.id.tv_time_limit)
    protected TextView mTimeLimit;
    // 活动奖励
    @ViewById(R.id.tv_fund_gift)
    protected TextView mXhhGift;
    @ViewById(R.id.progress_bar)
    protected CustomeProgressBar mProgressBar;
    @ViewById(R.id.rl_icon_pop)
    protected RelativeLayout mIconPop;
    @ViewById(R.id.tv_icon_pop)
    protected TextView mTextPop;

    /**
     * Request code that matches the login result back to onResultLoginSuccess.
     */
    private final int REQUEST_LOGIN = 17;

    @AfterViews
    protected void afterViews() {
        // The listener moves the label by hand on every animation frame, so the label follows the
        // bar as it fills rather than jumping to the final value.
        mProgressBar.setAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive when canContinue() returns false are skipped, so the label is
                // not laid out then.
                if (canContinue()) {
                    // 获取当前动画的进度值，整型
                    int currentValue = (Integer) animation.getAnimatedValue();
                    int max = mProgressBar.getWidth();
                    int imgWidth = mIconPop.getWidth();
                    // Maps the animated value to a pixel offset and centres the label on it, then
                    // adds a 16dp shift. Example: value 50 of max 100 on a 600px bar with an 80px
                    // label gives 300 - 40 = 260, plus 16dp in pixels.
                    int l = (int) (currentValue * max / mProgressBar.getMax() - imgWidth / 2 + AndroidHelper.dip2px(getActivity(), 16.0F));
                    // Only the horizontal position changes; the label keeps its current top and
                    // bottom.
                    mIconPop.layout(l, mIconPop.getTop(), l + imgWidth, mIconPop.getBottom());
                }
            }
        });

        // Without a bean the views keep their layout defaults.
        if (bean != null) {
            mXhhName.setText(bean.getData().getPrjName());
            mXhhYearReturn.setText(NumberHelper.toPercent(bean.getData().getYearRate(), true, false));
            mTimeLimit.setText(bean.getData().getTimeLimit());
            mXhhYearReturn.setText(NumberHelper.toPercent(bean.getData().getYearRate(), true, false));
            // The extra rate is shown with a leading plus sign, as a bonus on top of the yearly
            // rate.
            mXhhGift.setText("+" + NumberHelper.toPercent(bean.getData().getAdditionalYearRate(), true, false));
        }
    }

    @Override
    public void onResume() {
        if (bean != null && bean.getData() != null) {
            // Scales the progress value by 100 and truncates it to an int, so 0.375 gives 37.
            mProgressBar.setProgress((int) (bean.getData().getProjProgress() * 100.0));

            try {
                // The text is built from the bar's stored progress, so the label matches the value
                // just set.
                SpannableString msp = new SpannableString(mProgressBar.getProgress() + "%");
                // Only the last character, the percent sign, is drawn at 11dp. In "37%" the digits
                // keep the TextView's size.
                msp.setSpan(new AbsoluteSizeSpan(11, true), msp.length() - 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextPop.setText(msp);
            } catch (Exception e) {
                // If styling fails, the same text is shown without the smaller percent sign.
                mTextPop.setText(mProgressBar.getProgress() + "%");
            }

            mProgressBar.startAnimation();
        }
        super.onResume();
    }

    @Click(R.id.btn_buy)
    protected void onBuy() {
        if (bean != null) {
            if (!SmbUserManager.getInstance().hasLoginUser()) {
                // The login screen is started for a result, so the purchase continues in
                // onResultLoginSuccess once login succeeds.
                startActivityForResult(new Intent(getActivity(), LoginActivity_.class), REQUEST_LOGIN);
            } else if (!SmbUserManager.getInstance().getCurrentUser().isOpenAccount()) {
                SeltadexFundTradingHelper.doOpenFundAcco(getActivity());
            } else {
                SeltadexSdkBidProjectParam param = new SeltadexSdkBidProjectParam();
                // The bid takes only the project id from the bean.
                param.setParam(bean.getData().getPrjId());
                SeltadexFundTradingHelper.doBidProject(getActivity(), param);
            }
        }
    }

    /**
     * This is reached only through onBuy, which starts login only when bean is non-null.
     */
    @OnActivityResult(REQUEST_LOGIN)
    protected void onResultLoginSuccess(int resultCode) {
        // Any other result, such as the user backing out of login, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 成功登录,立即进行买入操作
            if (SmbUserManager.getInstance().getCurrentUser().isOpenAccount()) {
                //视米买入项目
                SeltadexSdkBidProjectParam param = new SeltadexSdkBidProjectParam();
                param.setParam(bean.getData().getPrjId());
                SeltadexFundTradingHelper.doBidProject(getActivity(), param);
            } else {
                //开通账户
                SeltadexFundTradingHelper.doOpenFundAcco(getActivity());
            }
        }
    }

    @Click(R.id.layout_xhh)
    protected void onFragmentClick() {
        if (bean != null && bean.getData() != null) {
            Intent intent = new Intent(getActivity(), XinHeHuiArchiveActivity_.class);
            // The archive screen receives only the project id, under the key "prjId".
            intent.putExtra("prjId", bean.getData().getPrjId());
            startActivity(intent);
        }
    }
}

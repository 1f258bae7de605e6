/*
 * Shows a main text and a demand amount from the fragment arguments, plus a repay-plan link. The
 * link is visible only when hasRepayPlan is true, and a tap on it opens the repay plan screen for
 * prjId.
 */
package com.lanvatra.smb4.fragments.xinhehui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.activity.xinhehui.XinHeHuiProductRepayPlanActivity_;
import com.lanvatra.smb4.base.BaseFragment;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_xinhehui_wiat_for_repayment)
public class XinHeHuiWaitingRepaymentFragment extends BaseFragment {

    @ViewById(R.id.tv_text_main)
    protected TextView mTextMain;

    @ViewById(R.id.tv_demand_amount)
    protected TextView mTvAmount;

    @ViewById(R.id.tv_repay_plan)
    protected TextView mRepayPlan;

    @FragmentArg("prjId")
    protected String prjId;

    /**
     * With no key given, AndroidAnnotations uses the field name "hasRepayPlan" as the argument
     * key. If that key is absent, the field keeps false.
     */
    @FragmentArg
    protected boolean hasRepayPlan;

    @AfterViews
    protected void afterViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String text_main = bundle.getString("text_main");
            mTextMain.setText(text_main);
            // A missing amount reads as 0.0 and is still formatted as money.
            Double demandAmount = bundle.getDouble("demandAmount");
            mTvAmount.setText(NumberHelper.toMoney(demandAmount));
        }

        // Runs even without arguments, so the link stays hidden unless the flag was passed as
        // true.
        mRepayPlan.setVisibility(hasRepayPlan ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.tv_repay_plan)
    protected void goToRepayPlan() {
        // Same navigation as the other repay-plan link: the project id goes on as the "prjId"
        // extra.
        Intent intent = new Intent(getActivity(), XinHeHuiProductRepayPlanActivity_.class);
        intent.putExtra("prjId", prjId);
        startActivity(intent);
    }
}

/*
 * Shows a project's demand amount from the fragment arguments, and a repay-plan link. A tap on the
 * link opens the repay plan screen for the project whose id came in as the "prjId" argument.
 */
package com.lanvatra.smb4.fragments.xinhehui;

import android.content.Intent;
import android.os.Bundle;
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

@EFragment(R.layout.fragment_xinhehui_repayment_end)
public class XinHeHuiRepaymentEndFragment extends BaseFragment {

    @ViewById(R.id.tv_demand_amount)
    protected TextView mTvAmount;

    /**
     * Injected by AndroidAnnotations from the "prjId" argument and passed on unchanged as the
     * "prjId" extra.
     */
    @FragmentArg("prjId")
    protected String prjId;

    @AfterViews
    protected void afterViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing amount reads as 0.0 and is still shown.
            Double demandAmount = bundle.getDouble("demandAmount");
            mTvAmount.setText(NumberHelper.toMoney(demandAmount));
        }
    }

    @Click(R.id.tv_repay_plan)
    protected void goToRepayPlan() {
        // Targets the generated activity subclass with the trailing underscore, which the
        // annotation processor produces.
        Intent intent = new Intent(getActivity(), XinHeHuiProductRepayPlanActivity_.class);
        intent.putExtra("prjId", prjId);
        startActivity(intent);
    }
}

/*
 * Shows a project's demand amount, formatted as money, and a main and a sub text. All three are
 * read from the fragment arguments once the views are bound. Without arguments, the views keep
 * whatever the layout gives them.
 */
package com.lanvatra.smb4.fragments.xinhehui;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseFragment;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_xinhehui_fullscale)
public class XinHeHuiFullScaleFragment extends BaseFragment {

    @ViewById(R.id.tv_text_main)
    protected TextView mTextMain;

    @ViewById(R.id.tv_text_sub)
    protected TextView mTextSub;

    @ViewById(R.id.tv_demand_amount)
    protected TextView mTvAmount;


    @AfterViews
    protected void afterViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "demandAmount" reads as 0.0 and is still shown as money.
            Double demandAmount = bundle.getDouble("demandAmount");
            mTvAmount.setText(NumberHelper.toMoney(demandAmount));

            // The two texts come straight from the caller's arguments, so the same layout can show
            // different messages.
            String text_main = bundle.getString("text_main");
            String text_sub = bundle.getString("text_sub");
            mTextMain.setText(text_main);
            mTextSub.setText(text_sub);

        }
    }
}

/*
 * Shows one fund manager's track record and description. The manager must be set with setManager
 * before view injection, because initAfterViews reads it once to build the screen. Each
 * performance entry becomes a row inflated from the item layout. A row shows the fund name, term
 * of service, performance, same-category performance and their difference. The row carries its
 * Performance as the view tag, and onClick reads that tag to open the archive screen for that
 * fund.
 */
package com.lanvatra.smb4.fragments.archive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundManagerSummary;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 基金经理信息
 */
@EFragment(R.layout.fragment_fund_manager)
public class FundManagerFragment extends BaseFragment implements View.OnClickListener {
    @ViewById(R.id.tv_description)
    protected TextView mTvDescription;
    @ViewById(R.id.tv_managers_empty)
    protected TextView mTvManagerEmpty;
    @ViewById(R.id.layout_managers)
    protected LinearLayout mLayoutManagers;

    /**
     * Read only in initAfterViews, so setting it after the views are built does not redraw
     * anything.
     */
    protected FundManagerSummary.Manager manager;

    protected LayoutInflater inflater;

    public void setManager(FundManagerSummary.Manager manager) {
        this.manager = manager;
    }

    @AfterInject
    protected void initAfterInject() {
        // The inflater is kept here for building each performance row in initAfterViews.
        inflater = getLayoutInflater(getArguments());
    }

    @AfterViews
    protected void initAfterViews() {
        // 基金经理信息
        if (manager != null && manager.performances != null && !manager.performances.isEmpty()) {
            // 不为空
            mTvManagerEmpty.setVisibility(View.GONE);
            mLayoutManagers.setVisibility(View.VISIBLE);

            mLayoutManagers.removeAllViews();
            TextView mTvFundName;
            TextView mTvTerm;
            TextView mTvPerformance;
            TextView mTvSamePerformance;
            TextView mTvDiffPerformance;
            View v;
            for (FundManagerSummary.Performance item : manager.performances) {
                // Inflated with the list as parent, but with attachToRoot false, so the row gets
                // the parent's layout params and is added explicitly once it is filled.
                v = inflater.inflate(R.layout.layout_item_fund_manager, mLayoutManagers, false);

                mTvFundName = (TextView) v.findViewById(R.id.tv_fund_name);
                mTvTerm = (TextView) v.findViewById(R.id.tv_term_of_service);
                mTvPerformance = (TextView) v.findViewById(R.id.tv_performance);
                mTvSamePerformance = (TextView) v.findViewById(R.id.tv_same_category_performance);
                mTvDiffPerformance = (TextView) v.findViewById(R.id.tv_diff_performance);

                mTvFundName.setText(item.fundName);
                mTvTerm.setText(item.getTermOfService());

                mTvPerformance.setText(NumberHelper.toPercent(item.performance, true, true));
                UIHelper.adjustAssetsTextColor(mTvPerformance, item.performance);

                mTvSamePerformance.setText(NumberHelper.toPercent(item.sameCategoryPerformance, true,
                        true));
                UIHelper.adjustAssetsTextColor(mTvSamePerformance, item.sameCategoryPerformance);

                // The difference is null when either value is missing. For example, a performance
                // of 12.5 and a same-category performance of 8.0 give 4.5.
                Double diff = item.performance != null
                        && item.sameCategoryPerformance != null ? item.performance
                        - item.sameCategoryPerformance : null;

                mTvDiffPerformance.setText(NumberHelper.toPercent(diff, true, true));
                UIHelper.adjustAssetsTextColor(mTvDiffPerformance, diff);

                v.setOnClickListener(this);
                // The tag is what onClick uses to find the fund code for this row.
                v.setTag(item);
                mLayoutManagers.addView(v);
            }
        } else {
            // A missing manager or an empty performance list shows the empty-state text in place
            // of the list.
            mTvManagerEmpty.setVisibility(View.VISIBLE);
            mLayoutManagers.setVisibility(View.GONE);
        }

        // 基金经理描述
        if (manager != null && !TextUtils.isEmpty(manager.description)) {
            mTvDescription.setText(manager.description);
        } else {
            // Fallback text when there is no manager or its description is empty.
            mTvDescription.setText("暂无");
        }
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // The instanceof test also rejects a null tag, so only rows built in initAfterViews open a
        // screen.
        if (obj != null && obj instanceof FundManagerSummary.Performance) {
            FundManagerSummary.Performance p = (FundManagerSummary.Performance) obj;
            // 打开该基金的档案详情
            Intent intent = new Intent(getActivity(), ArchiveActivity_.class);
            // The fund code is passed to the archive activity under the "fundCode" extra key.
            intent.putExtra("fundCode", p.fundCode);
            startActivity(intent);
        }
    }
}

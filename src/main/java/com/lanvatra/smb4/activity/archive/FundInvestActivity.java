/*
 * Shows a fund's investment information: its type name and introduction, its investment
 * orientation, and up to two tables of tracked index names with minimum investment ratios. The
 * injection hook starts the MobileApi fundInvestment request for the inherited fundCode, while the
 * view hook stores an inflater and shows the summary passed in as an extra. The response callback
 * fills the text views and, for the performance-benchmark list and the index list of the target
 * criterion, copies entries into member lists and inflates one row per entry into linearList1 or
 * linearList2. Each table and its title are made visible only when their list has entries.
 */
package com.lanvatra.smb4.activity.archive;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundInvestBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 投资信息
 *
 */
@EActivity(R.layout.activity_fund_invest)
public class FundInvestActivity extends ArchiveWraperActivity {
    /**
     * Container for benchmark rows; it and linearTarget1 become visible only when the benchmark
     * list is non-empty.
     */
    @ViewById(R.id.linearList1)
    protected LinearLayout linearList1;
    @ViewById(R.id.linearList2)
    protected LinearLayout linearList2;
    /**
     * Title views switched to visible together with their list container, so an absent or empty
     * list leaves both as the layout defines them.
     */
    @ViewById(R.id.linearTarget1)
    protected LinearLayout linearTarget1;
    @ViewById(R.id.linearTarget2)
    protected LinearLayout linearTarget2;
    @ViewById(R.id.txtInvestType)
    protected TextView txtInvestType;
    @ViewById(R.id.txtInvestDescrip)
    protected TextView txtInvestDescrip;
    @ViewById(R.id.txtInvestOrientation)
    protected TextView txtInvestOrientation;

    /**
     * Created in afterView and used by the response callback to inflate each ratio row, so row
     * building relies on views having been injected first.
     */
    private LayoutInflater layoutInflater;
    private MobileApi mobileApi;

    /**
     * Holds the latest response; null when the request returned no body.
     */
    private FundInvestBean fundInvest = null;

    @Extra
    protected FundSummary fundSummary;

    /**
     * Each response's entries are appended to these lists, and every entry a list holds is then
     * turned into a row.
     */
    private List<FundInvestBean.InvestTargetCriterionDetail> performanceBenchmarks = new ArrayList<FundInvestBean.InvestTargetCriterionDetail>();
    private List<FundInvestBean.InvestTargetCriterionDetail> indexs = new ArrayList<FundInvestBean.InvestTargetCriterionDetail>();

    @AfterInject
    protected void afterInject() {
        super.initAfterInjection();
        Legolas legolas = Legolas.getInstance();
        mobileApi = legolas.getApi(MobileApi.class);
        loadData();
    }

    @AfterViews
    protected void afterView() {
        layoutInflater = LayoutInflater.from(this);
        showFundSummary(fundSummary);
    }

    /**
     * Also used as the retry action: the error result's click handler calls this method again with
     * the same listeners.
     */
    private void loadData() {
        mobileApi.fundInvestment(fundCode, new OnRequestListener() {

            @Override
            public void onRequest(Request request) {
                showBaseLoading();
            }
        }, new OnErrorListener() {

            @Override
            public void onError(LegolasException exception) {
                showBaseResult(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        }, new OnResponseListener<FundInvestBean>() {

            @Override
            public void onResponse(FundInvestBean data) {
                // Runs for every response, including a null one, before any data check.
                hideBaseLoadingOrResult();
                fundInvest = data;

                // With a null response nothing is filled and the views keep their layout values.
                if (fundInvest != null) {
                    txtInvestType.setText(fundInvest.data.investmentTypeName);
                    txtInvestDescrip
                            .setText(fundInvest.data.investmentTypeIntro);
                    txtInvestOrientation
                            .setText(fundInvest.data.investmentOrientation);

                    // Without a target criterion both tables stay hidden.
                    if (fundInvest.data.invesTargetCriterion != null) {
                        if (fundInvest.data.invesTargetCriterion.performanceBenchmark != null
                                && fundInvest.data.invesTargetCriterion.performanceBenchmark
                                .size() > 0) {
                            for (FundInvestBean.InvestTargetCriterionDetail dd : fundInvest.data.invesTargetCriterion.performanceBenchmark) {
                                performanceBenchmarks.add(dd);
                            }
                            // Walks the whole member list, not only the entries just copied; each
                            // row is inflated without a parent and appended to linearList1, so
                            // rows appear in list order.
                            for (int i = 0; i < performanceBenchmarks.size(); i++) {
                                View investItemView = layoutInflater
                                        .inflate(
                                                R.layout.activity_fund_invest_item,
                                                null);
                                TextView txtTraceName = (TextView) investItemView
                                        .findViewById(R.id.txtTraceName);
                                TextView txtInvsetRation = (TextView) investItemView
                                        .findViewById(R.id.txtInvsetRation);

                                txtTraceName
                                        .setText(performanceBenchmarks.get(i).traceIndexName);

                                // minInvestRatio is read as a double and wrapped in a BigDecimal
                                // before NumberHelper.toPercent builds the displayed text from it.
                                String investRatio = NumberHelper.toPercent(
                                        new BigDecimal(
                                                performanceBenchmarks.get(i).minInvestRatio
                                                        .doubleValue()), false,
                                        1);
                                txtInvsetRation.setText(investRatio);
                                linearList1.addView(investItemView);
                            }

                            // Visibility is switched after the rows are added, and only in this
                            // non-empty branch.
                            linearTarget1.setVisibility(View.VISIBLE);
                            linearList1.setVisibility(View.VISIBLE);
                        }
                        // The index table repeats the benchmark steps with indexs, linearList2 and
                        // linearTarget2; the two tables are filled independently, so either can
                        // appear without the other.
                        if (fundInvest.data.invesTargetCriterion.index != null
                                && fundInvest.data.invesTargetCriterion.index
                                .size() > 0) {
                            for (FundInvestBean.InvestTargetCriterionDetail dd : fundInvest.data.invesTargetCriterion.index) {
                                indexs.add(dd);
                            }
                            for (int i = 0; i < indexs.size(); i++) {
                                View investItemView = layoutInflater
                                        .inflate(
                                                R.layout.activity_fund_invest_item,
                                                null);
                                TextView txtTraceName = (TextView) investItemView
                                        .findViewById(R.id.txtTraceName);
                                TextView txtInvsetRation = (TextView) investItemView
                                        .findViewById(R.id.txtInvsetRation);

                                txtTraceName
                                        .setText(indexs.get(i).traceIndexName);

                                String investRatio = NumberHelper.toPercent(
                                        new BigDecimal(
                                                indexs.get(i).minInvestRatio
                                                        .doubleValue()), false,
                                        1);
                                txtInvsetRation.setText(investRatio);
                                linearList2.addView(investItemView);
                            }

                            linearList2.setVisibility(View.VISIBLE);
                            linearTarget2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
}

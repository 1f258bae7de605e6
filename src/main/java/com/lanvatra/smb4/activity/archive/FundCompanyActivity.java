/*
 * Shows a fund company's profile in one ListView: a header with the company name, a
 * registered-capital row and business-scope text, then one row per fund of the company, then a
 * footer. Setup runs in two stages: the injection hook starts the MobileApi fundCompany request
 * for the inherited fundCode, and the view hook attaches the header, footer and adapter. The
 * response callback copies the funds into the funds list, fills the header views and notifies
 * ListViewAdapter. The adapter reads that same list and opens ArchiveActivity_ for a tapped fund.
 */
package com.lanvatra.smb4.activity.archive;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundCompany;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 基金公司信息
 *
 */
@EActivity(R.layout.activity_fund_company)
public class FundCompanyActivity extends ArchiveWraperActivity {
    /**
     * Header row holding the registered-capital label and amount; it is made visible only when a
     * matching intro entry arrives.
     */
    protected LinearLayout linearZiBen;

    protected TextView txtCompanyName;
    protected TextView txtZiBen;
    protected TextView txtMoney;
    protected TextView txtFanWei;

    @ViewById(R.id.listViewFunds)
    protected ListView fundsListView;

    private LayoutInflater layoutInflater;

    private MobileApi mobileApi;

    /**
     * Stays null until a non-null response arrives, and the adapter reports zero rows while it is
     * null.
     */
    private FundCompany fundCompany = null;

    /**
     * Rows shown by the adapter, appended from each response's fund list and indexed directly by
     * list position.
     */
    private List<FundCompany.Data.Fund> funds = new ArrayList<FundCompany.Data.Fund>();

    @Extra
    protected FundSummary fundSummary;

    /**
     * The request starts before any view exists, while the response callback writes to header
     * views created in afterViews, so it relies on those views being present by the time it runs.
     */
    @AfterInject
    protected void initAfterInject() {
        super.initAfterInjection();
        Legolas legolas = Legolas.getInstance();
        mobileApi = legolas.getApi(MobileApi.class);
        loadData();
    }

    @AfterViews
    protected void afterViews() {
        layoutInflater = LayoutInflater.from(this);
        // The header and footer are added before setAdapter is called, as older platform versions
        // reject addHeaderView after an adapter is set.
        addHeadView();
        addFooter();

        mAdapter = new ListViewAdapter();
        fundsListView.setAdapter(mAdapter);

        // The summary extra is optional; when it is absent the summary area is left untouched.
        if (fundSummary != null) {
            showFundSummary(fundSummary);
        }
    }

    /**
     * ListView加头信息
     */
    private void addHeadView() {
        View header = LayoutInflater.from(this).inflate(
                R.layout.layout_fund_company_item, null);

        linearZiBen = (LinearLayout) header.findViewById(R.id.linearZiBen);

        txtCompanyName = (TextView) header.findViewById(R.id.txtCompanyName);
        txtZiBen = (TextView) header.findViewById(R.id.txtZiBen);
        txtMoney = (TextView) header.findViewById(R.id.txtMoney);
        txtFanWei = (TextView) header.findViewById(R.id.txtFanWei);
        fundsListView.addHeaderView(header);
    }

    /**
     * ListView的footer
     */
    private void addFooter() {
        View footer = LayoutInflater.from(this).inflate(
                R.layout.layout_fund_company_item_footer, null);
        fundsListView.addFooterView(footer);
    }

    /**
     * Also serves as the retry action: the error result's click handler calls this method again,
     * issuing a new request with the same listeners.
     */
    private void loadData() {
        mobileApi.fundCompany(fundCode, new OnRequestListener() {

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
        }, new OnResponseListener<FundCompany>() {

            @Override
            public void onResponse(FundCompany data) {
                hideBaseLoadingOrResult();
                if (data != null) {
                    fundCompany = data;

                    // The header is filled only when the fund list is non-empty, so a company with
                    // no funds leaves the name, capital and scope views as inflated.
                    if (fundCompany != null && fundCompany.data.funds != null
                            && fundCompany.data.funds.size() > 0) {
                        for (int i = 0; i < fundCompany.data.funds.size(); i++) {
                            funds.add(fundCompany.data.funds.get(i));
                        }

                        txtCompanyName.setText(fundCompany.data.investAdvisorName);

                        if (fundCompany.data.intro != null
                                && fundCompany.data.intro.size() > 0) {
                            for (FundCompany.Data.Intro intro : fundCompany.data.intro) {
                                // Entries are matched by substring of their key: one containing
                                // 注册资本 fills the capital label (key plus a full-width colon) and
                                // amount, one containing 经营范围 fills the scope text, others are
                                // skipped, and if several match the same view the last one wins.
                                if (intro.key.contains("注册资本")) {
                                    txtZiBen.setText(intro.key + "：");
                                    txtMoney.setText(intro.value);
                                    linearZiBen.setVisibility(View.VISIBLE);
                                } else if (intro.key.contains("经营范围")) {
                                    txtFanWei.setText(intro.key + "：" + intro.value);
                                    txtFanWei.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // getCount now returns funds.size(), because fundCompany has been set.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private ListViewAdapter mAdapter;

    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;
            // Returns 0 until a response is stored, even if funds has entries; with fundCompany
            // set and 3 funds it returns 3.
            if (fundCompany != null && funds != null && funds.size() > 0) {
                count = funds.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return funds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view with no holder tag is re-inflated, so the cast in the else branch
            // only ever sees views this adapter tagged.
            if (convertView == null
                    || (convertView != null && convertView.getTag() == null)) {
                convertView = layoutInflater.inflate(
                        R.layout.activity_fund_company_item, null);

                holder = new ViewHolder();
                holder.cFundName = (TextView) convertView
                        .findViewById(R.id.cFundName);
                holder.cPercent = (TextView) convertView
                        .findViewById(R.id.txtPercent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.cFundName.setText(funds.get(position).fundNameAbbr);
            // The percent field of the row layout is not used on this screen.
            holder.cPercent.setVisibility(View.GONE);

            // The listener is replaced on every bind so it captures the current position, and a
            // recycled row opens the fund it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FundCompanyActivity.this,
                            ArchiveActivity_.class);
                    intent.putExtra("fundCode", funds.get(position).fundCode);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView cFundName;
            TextView cPercent;
        }
    }
}

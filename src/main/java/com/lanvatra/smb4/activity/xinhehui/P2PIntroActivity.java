/*
 * Shows the introduction of a P2P project passed in as the prjSummary extra. After the views bind,
 * the summary's own fields are written into their views, and loadData asks P2PApi for the borrower
 * details of the project id. The response sets the title from the borrower type, appends one
 * key/value row per borrower info entry to ll_container, and fills or hides the money-use and
 * repayment-source rows. The sign-up button opens XinHeHuiPrjDocumentsActivity_ for the same
 * project id.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.P2PApi;
import com.lanvatra.smb4.webapi.bean.p2p.BorrowerBean;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjSummaryBean;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Iterator;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 功能：p2p项目简介
 */
@EActivity(R.layout.activity_p2p_project_intro)
public class P2PIntroActivity extends BaseCustomActionBarActivity {

    /**
     * Read from the launching Intent; when it is absent, afterViews fills nothing and the sign-up
     * button does nothing.
     */
    @Extra("prjSummary")
    protected XinHeHuiPrjSummaryBean prjSummary;

    private P2PApi api;

    /**
     * Views annotated without an explicit id bind to the resource id that has the same name as the
     * field.
     */
    @ViewById
    TextView personMatrimonial;

    @ViewById
    TextView corpFoundDate;

    @ViewById
    TextView annualEarnings;

    @ViewById
    TextView personLoanCardDesc;

    @ViewById
    TextView lastYearSaleAmount;

    @ViewById
    TextView personEducational;

    @ViewById
    TextView personCreditGrade;

    @ViewById
    TextView registerCapital;

    @ViewById
    TextView corpownerAge;

    @ViewById
    TextView hasCar;

    @ViewById
    TextView moneyUsing;

    @ViewById
    TextView corpTrade;

    @ViewById
    TextView corpownerSex;

    @ViewById
    TextView personSex;

    @ViewById
    TextView repayOrigin;

    @ViewById
    TextView hasOtherLoan;

    @ViewById
    TextView corpownerMatrimonial;

    @ViewById
    TextView personAge;

    @ViewById
    TextView mainBusiness;

    @ViewById
    TextView corpScale;

    @ViewById
    TextView corpownerEducational;

    @ViewById
    TextView hasHouse;

    @ViewById
    TextView hasFinancialAssets;

    @ViewById
    TextView isTransfer;

    /**
     * Each layout ending in L wraps one label and value row; showTextView hides the whole layout
     * when its value is empty.
     */
    @ViewById
    LinearLayout moneyUsingL;

    @ViewById
    LinearLayout corpFoundDateL;

    @ViewById
    LinearLayout personEducationalL;

    @ViewById
    LinearLayout corpTradeL;

    @ViewById
    LinearLayout corpScaleL;

    @ViewById
    LinearLayout repayOriginL;

    @ViewById
    LinearLayout personMatrimonialL;

    @ViewById
    LinearLayout registerCapitalL;

    @ViewById
    LinearLayout mainBusinessL;

    @ViewById
    LinearLayout corpownerMatrimonialL;

    @ViewById
    LinearLayout personCreditGradeL;

    @ViewById
    LinearLayout annualEarningsL;

    @ViewById
    LinearLayout personSexL;

    @ViewById
    LinearLayout corpownerAgeL;

    @ViewById
    LinearLayout hasOtherLoanL;

    @ViewById
    LinearLayout personLoanCardDescL;

    @ViewById
    LinearLayout hasHouseL;

    @ViewById
    LinearLayout corpownerSexL;

    @ViewById
    LinearLayout corpownerEducationalL;

    @ViewById
    LinearLayout hasFinancialAssetsL;

    @ViewById
    LinearLayout hasCarL;

    @ViewById
    LinearLayout lastYearSaleAmountL;

    @ViewById
    LinearLayout personAgeL;

    @ViewById(R.id.publish_inst)
    TextView mPublisInst;

    @ViewById(R.id.add_credit_way)
    TextView mAddCreditWay;

    @ViewById(R.id.safe_guards)
    TextView mSafeGuards;

    @ViewById(R.id.person_layout)
    LinearLayout mPersonLayout;

    @ViewById(R.id.corp_layout)
    LinearLayout mCorpLayout;

    @ViewById
    LinearLayout ll_container;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        P2PIntroActivity.this.finish();
                    }
                });
        // Default title; once loadData's response arrives, it is replaced with one that includes
        // the borrower type.
        setTitle("项目简介");
    }

    @Click(R.id.ib_signup)
    protected void onButtonClick() {
        if (prjSummary != null) {
            Intent intent = new Intent(this,
                    XinHeHuiPrjDocumentsActivity_.class);
            // Only the project id is passed on to the documents screen.
            intent.putExtra("prjId", prjSummary.getPrjId());
            startActivity(intent);
        }
    }

    @AfterInject
    void afterInject() {
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        // api must be ready before afterViews calls loadData; @AfterInject runs before
        // @AfterViews.
        api = legolas.getInstanceByBindOrNew(this, P2PApi.class);
    }

    @AfterViews
    void afterViews() {
        if (prjSummary != null) {
            mPublisInst.setText(prjSummary.getPublishInst());
            mAddCreditWay.setText(prjSummary.getAddcreditWay());
            mSafeGuards.setText(prjSummary.getSafeGuards());
            // The two flags are joined into one line; for example, transferable but not
            // early-repayable gives 可转让，不可提前还款.
            isTransfer.setText((prjSummary.getIsTransfer() ? "可转让，" : "不可转让，")
                    + (prjSummary.getIsEarly() ? "可提前还款" : "不可提前还款"));
            // Loading starts only when a summary is present, because loadData reads prjSummary for
            // the project id.
            loadData();
        }
    }

    private void loadData() {

        api.getBorrower(prjSummary.getPrjId(),
                new OnResponseListener<BorrowerBean>() {

                    @Override
                    public void onResponse(BorrowerBean bean) {
                        // Returns early without touching any views when canContinue() is false.
                        if (!canContinue()) {
                            return;
                        }
                        if (bean != null) {
                            // A missing borrower type falls back to the plain title.
                            if(bean.borrowerTypeCN == null){
                                setTitle("项目简介");
                            }else{
                                setTitle(String.format("项目简介 (%s)", bean.borrowerTypeCN));
                            }
                            if(bean.borrowerInfo != null){
                                // Each entry inflates a new row that is added to ll_container; the
                                // container is not cleared first, and loadData runs once from
                                // afterViews.
                                Iterator<BorrowerBean.BorrowerInfo> it = bean.borrowerInfo.iterator();
                                while(it.hasNext()){
                                    BorrowerBean.BorrowerInfo item = it.next();
                                    View child = View.inflate(P2PIntroActivity.this, R.layout.activity_p2p_intro_borrow_info_item, null);
                                    TextView tv_key = (TextView) child.findViewById(R.id.tv_key);
                                    TextView tv_value = (TextView) child.findViewById(R.id.tv_value);
                                    // A full-width colon is appended to the key; for example, key
                                    // 年龄 with value 35 shows as 年龄：35.
                                    tv_key.setText(item.key +"：");
                                    tv_value.setText(item.value);
                                    ll_container.addView(child);
                                }
                            }

                            // These two values come from the summary rather than the response, but
                            // they are written only after a non-null response arrives.
                            showTextView(moneyUsingL, moneyUsing, prjSummary.getMoneyUsing());
                            showTextView(repayOriginL, repayOrigin, prjSummary.getRepayOrigin());
                        }
                    }
                }, new OnErrorListener() {
                    @Override
                    public void onError(LegolasException arg0) {
                        if (!canContinue()) {
                            return;
                        }
                        // A failure only shows a toast; the summary fields filled in afterViews
                        // stay on screen.
                        Toast.makeText(P2PIntroActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showTextView(LinearLayout layout, TextView textView, String value){
        // A null or empty value hides the whole row; otherwise only the text is set and visibility
        // is left unchanged, so a hidden row is not shown again here.
        if(TextUtils.isEmpty(value)){
            layout.setVisibility(View.GONE);
        }else{
            textView.setText(value);
        }
    }

    /**
     * Maps true to 有 and false to 无.
     */
    private String yesOrNo(boolean yn){
        if(yn){
            return "有";
        }else{
            return "无";
        }
    }

}

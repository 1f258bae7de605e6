/*
 * Form screen for recording a back-end-load fund purchase (title "后端申购页面") in a virtual book. It
 * reads the fund code, net value, buy date and ids from the launching intent's extras, then wires
 * its fields and buttons. Typing an amount recomputes the share count as amount divided by net
 * value. The OK button packs the amount, fee rows, buy-rate rows and dividend choice into one
 * OpenFundFinancialInfo and posts it as a JSON list through VirtualBookApi. A shared progress
 * dialog covers the request, and on success the screen either opens the fund's operation detail or
 * returns RESULT_OK before finishing.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.activity.morefunctions.virtualbook.help.VirtualHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.OpenFundFinancialInfo;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * AndroidAnnotations inflates the layout and runs afterInject before afterViews, so api is ready
 * before any view can trigger a request.
 */
@EActivity(R.layout.my_fund_type_back)
public class MyFundBackTypeActivity extends BaseCustomActionBarActivity implements TextWatcher, View.OnClickListener,
        DialogInterface.OnCancelListener {
    /**
     * 申购费用 1 2 3 4
     */
    private EditText edit_text_rate_one, edit_text_rate_two, edit_text_rate_three, edit_text_rate_four;
    /**
     * 申购金额，净值，份额
     */
    private EditText edit_text_buy_cost, edit_text_net_value, edit_text_quotient;
    /**
     * 购买费率 1 2 3 4
     */
    private EditText edit_text_buy_one, edit_text_buy_two, edit_text_buy_three, edit_text_buy_four;

    /**
     * 红利类型
     */
    private ImageButton image_button_bonus_cash, image_button_bonus_again;
    private TextView text_view_back_bonus_cash, text_view_back_bonus_again;

    private Button button_fund_ok;

    /**
     * 申购金额 ，份额
     */
    private String string_cost;
    /**
     * Holds the share count last computed in onTextChanged and is sent unchanged by onMyFundAdd;
     * it stays 0 when the net value is 0 or no amount has parsed yet.
     */
    private double quotient = 0.00f;

    /**
     * true means cash dividends and false reinvestment; onMyFundAdd maps these to 1 and 2, and
     * cash is the default until a radio is tapped.
     */
    private boolean bonusType = true;
    private String fundcode = null;
    private String buydate;
    /**
     * partition is sent as the account book id, while parentId decides in the success callback
     * whether this is an add-to-position record or a new purchase.
     */
    private String partition = null;
    private String parentId = null;
    private double fundnetvalue = 0.00;// 基金净值
    private String fundname;
    private int fundtype;
    private Context context_;
    private ProgressDialog dialog_ = null;

    /**
     * Set once in afterInject and used only by onMyFundAdd to post the record.
     */
    private VirtualBookApi api;

    @AfterInject
    void afterInject() {
        // The API instance comes from the Legolas object bound to the application, so requests do
        // not depend on views existing.
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
    }

    @AfterViews
    void afterViews() {

        setTitle("后端申购页面");

        // These keys must match the launching intent; a missing "netvalue" reads as 0.0, which
        // disables the share calculation in onTextChanged.
        Bundle bundle = this.getIntent().getExtras();
        fundcode = bundle.getString("code");
        fundnetvalue = bundle.getDouble("netvalue");
        buydate = bundle.getString("buydate");
        partition = bundle.getString("pid");
        parentId = bundle.getString("fid");
        fundtype = bundle.getInt("fundtype");
        fundname = bundle.getString("fundname");
        context_ = this;
        text_view_back_bonus_cash = (TextView) findViewById(R.id.TextViewBackBonusCash);
        text_view_back_bonus_again = (TextView) findViewById(R.id.TextViewBackBonusAgain);

        text_view_back_bonus_cash.setOnClickListener(this);
        text_view_back_bonus_again.setOnClickListener(this);

        edit_text_net_value = (EditText) findViewById(R.id.EditTextFundNetValue);
        // Shows the net value to four decimals, e.g. 1.23456 becomes "1.2346"; editing this field
        // does not change fundnetvalue.
        edit_text_net_value.setText(String.format("%.4f", fundnetvalue));

        // The four fee fields map in order to setRate, setRate1, setRate2 and setRate3 in
        // onMyFundAdd.
        edit_text_rate_one = (EditText) findViewById(R.id.EditTextReRateOne);
        edit_text_rate_two = (EditText) findViewById(R.id.EditTextReRateTwo);
        edit_text_rate_three = (EditText) findViewById(R.id.EditTextReRateThree);
        edit_text_rate_four = (EditText) findViewById(R.id.EditTextReRateFour);

        // The four buy-rate fields map in order to setBuyRate through setBuyRate3.
        edit_text_buy_one = (EditText) findViewById(R.id.EditTextReRateOne1);
        edit_text_buy_two = (EditText) findViewById(R.id.EditTextReRateTwo1);
        edit_text_buy_three = (EditText) findViewById(R.id.EditTextReRateThree1);
        edit_text_buy_four = (EditText) findViewById(R.id.EditTextReRateFour1);

        edit_text_buy_cost = (EditText) findViewById(R.id.EditTextReBuyCost);
        edit_text_quotient = (EditText) findViewById(R.id.EditTextReBuyQuotient);

        // Only the amount field is watched, so the share count reacts to the amount alone.
        edit_text_buy_cost.addTextChangedListener(this);

        image_button_bonus_cash = (ImageButton) findViewById(R.id.ImageButtonBackBonusCash);
        image_button_bonus_again = (ImageButton) findViewById(R.id.ImageButtonBackBonusAgain);
        image_button_bonus_cash.setOnClickListener(this);
        image_button_bonus_again.setOnClickListener(this);

        button_fund_ok = (Button) findViewById(R.id.ButtonFundOk);
        button_fund_ok.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // hide keeps the dialog object for reuse, while onDestroy does the final dismiss.
        if (dialog_ != null) {
            dialog_.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy releases the dialog's window while the activity still
        // exists.
        if (dialog_ != null) {
            dialog_.dismiss();
            dialog_ = null;
        }
        super.onDestroy();
    }

    /**
     * Each dividend option answers to both its label and its radio image, so tapping either gives
     * the same result.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ButtonFundOk:// 确定
                onMyFundAdd();
                break;
            case R.id.ImageButtonBackBonusCash:// 红利 现金
            case R.id.TextViewBackBonusCash:
                image_button_bonus_cash.setBackgroundResource(R.drawable.radio_sel);
                image_button_bonus_again.setBackgroundResource(R.drawable.radio_unsel);
                bonusType = true;
                break;
            case R.id.ImageButtonBackBonusAgain:// 红利 再投资
            case R.id.TextViewBackBonusAgain:
                image_button_bonus_cash.setBackgroundResource(R.drawable.radio_unsel);
                image_button_bonus_again.setBackgroundResource(R.drawable.radio_sel);
                bonusType = false;
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling only hides the dialog; the request keeps running and its callbacks still fire.
     */
    public void onCancel(DialogInterface dialog) {
        if (dialog_ != null) {
            dialog_.hide();
        }
    }

    /**
     * 基金添加
     */
    private void onMyFundAdd() {
        // An empty amount returns silently, while a non-numeric one gets a toast below.
        string_cost = edit_text_buy_cost.getText().toString().trim();
        if (string_cost.equals("") || string_cost == null) {
            return;
        }
        double cost;
        try {
            cost = Double.valueOf(string_cost);
        } catch (NumberFormatException e) {
            ToastUtil.showInfoToast("请输入正确的数字", Toast.LENGTH_LONG);
            return;
        }

        OpenFundFinancialInfo openFundFinancialInfo = new OpenFundFinancialInfo();
        List<OpenFundFinancialInfo> list = new ArrayList<OpenFundFinancialInfo>();

        // Uses the share count from the last onTextChanged rather than recomputing it here.
        openFundFinancialInfo.setQuotient(quotient);
        openFundFinancialInfo.setBuyMoney(cost);
        // The rate type, front rate, front/back flag and deduct-fee type are fixed values, not
        // read from the form.
        openFundFinancialInfo.setRateType(1);
        openFundFinancialInfo.setFrontRate(0.0);

        // 费用设置
        if (!edit_text_rate_one.getText().toString().trim().equals("")) {
            openFundFinancialInfo.setRate(Double.valueOf(edit_text_rate_one.getText().toString().trim()));
        }
        if (!edit_text_rate_two.getText().toString().trim().equals("")) {
            openFundFinancialInfo.setRate1(Double.valueOf(edit_text_rate_two.getText().toString().trim()));
        }
        if (!edit_text_rate_three.getText().toString().trim().equals("")) {
            openFundFinancialInfo.setRate2(Double.valueOf(edit_text_rate_three.getText().toString().trim()));
        }
        if (!edit_text_rate_four.getText().toString().trim().equals("")) {
            openFundFinancialInfo.setRate3(Double.valueOf(edit_text_rate_four.getText().toString().trim()));
        }

        openFundFinancialInfo.setFrontOrBack(0);
        openFundFinancialInfo.setDeductFeeType(0);
        openFundFinancialInfo.setBuyDate(buydate);

        if (!edit_text_buy_one.getText().toString().trim().equals("")) {
            openFundFinancialInfo.setBuyRate(Double.valueOf(edit_text_buy_one.getText().toString().trim()));
        }
        if (!edit_text_buy_two.getText().toString().trim().equals("")) {
            openFundFinancialInfo.setBuyRate1(Double.valueOf(edit_text_buy_two.getText().toString().trim()));
        }

        if (!edit_text_buy_three.getText().toString().trim().equals("")) {
            openFundFinancialInfo.setBuyRate2(Double.valueOf(edit_text_buy_three.getText().toString().trim()));
        }

        if (!edit_text_buy_four.getText().toString().trim().equals("")) {
            openFundFinancialInfo.setBuyRate3(Double.valueOf(edit_text_buy_four.getText().toString().trim()));
        }
        openFundFinancialInfo.setAccountBookId(partition);
        // Converts the boolean choice into the API's code: 1 for cash dividends, 2 for
        // reinvestment.
        openFundFinancialInfo.setBonusType(bonusType ? 1 : 2);// 分红方式 1 现金分红 2 红利再投资
        openFundFinancialInfo.setBuyChannelString("");
        openFundFinancialInfo.setChannelType(0);
        openFundFinancialInfo.setCode(fundcode);
        openFundFinancialInfo.setParentID(parentId);

        // The API takes a JSON array, so the single record is wrapped in a one-element list.
        list.add(openFundFinancialInfo);

        // Any dialog left from an earlier tap is dismissed before its reference is replaced by the
        // new one.
        if (dialog_ != null) {
            dialog_.dismiss();
        }
        String string_msg = this.getResources().getString(R.string.msg_loading);
        // The dialog is indeterminate and cancelable, and cancelling routes to onCancel.
        dialog_ = ProgressDialog.show(this, "", string_msg, true);
        dialog_.setCancelable(true);
        dialog_.setOnCancelListener(this);

        Gson gson = new Gson();
        // Gson serializes the list and addOpenFund posts it, so the success and error paths below
        // are the only places that act on the outcome.
        api.addOpenFund(gson.toJson(list), new OnResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // A non-empty parentId means adding to an existing holding, and the detail screen
                // is opened with the same ids and fund data.
                if (!parentId.equals("")) {
                    ToastUtil.showInfoToast("基金加仓记录添加成功", Toast.LENGTH_LONG);

                    bundle.putString("pid", partition);
                    bundle.putString("fid", parentId);
                    bundle.putString("fundcode", fundcode);
                    bundle.putString("fundname", fundname);
                    bundle.putInt("fundtype", fundtype);

                    intent.putExtras(bundle);
                    intent.setClass(MyFundBackTypeActivity.this, MyFundOperateDetailActivity_.class);
                    // Sets the static flag so the trade list refreshes when shown again.
                    VirtualHelper.is_refresh_trade=true;
                    MyFundBackTypeActivity.this.startActivity(intent);
                } else {
                    ToastUtil.showInfoToast("基金申购记录添加成功", Toast.LENGTH_LONG);
                    // Sets the static flag so VirtualBookFragment refreshes, and the caller
                    // receives RESULT_OK.
                    VirtualBookFragment.needRefresh = true;
                    intent.setClass(MyFundBackTypeActivity.this, VirtualBookActivity_.class);
                    MyFundBackTypeActivity.this.setResult(RESULT_OK, intent);
                }

                // Both branches finish the screen, and onDestroy then dismisses the progress
                // dialog.
                MyFundBackTypeActivity.this.finish();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException error) {
                // On failure only the dialog is closed, so the form stays filled for another
                // attempt.
                if (dialog_ != null) {
                    dialog_.dismiss();
                }
                ToastUtil.showInfoToast("基金操作失败", Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of the amount field, so clearing it shows the empty-amount toast each
        // time.
        string_cost = edit_text_buy_cost.getText().toString().trim();
        if (string_cost.equals("") || string_cost == null) {
            ToastUtil.showInfoToast("购买金额不能为空", Toast.LENGTH_LONG);
            return;
        }

        // Skipping a zero net value avoids division by zero, in which case quotient keeps its
        // previous value.
        if (fundnetvalue != 0) {
            double cost;
            try {
                cost = Double.valueOf(string_cost);
            } catch (NumberFormatException e) {
                // Partial input such as "-" fails to parse and is ignored without a toast, leaving
                // the last share count.
                return;
            }
            // For example, an amount of 1000 at a net value of 1.25 gives 800, displayed as
            // "800.00".
            quotient = cost / fundnetvalue;
            edit_text_quotient.setText(String.format("%.2f", quotient));
        }
    }

}

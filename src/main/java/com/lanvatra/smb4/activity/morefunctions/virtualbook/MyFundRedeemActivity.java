/*
 * Redeems part of a virtual fund holding for a date picked by the user. The date lives in
 * text_view_date as year-MM-dd: it is set to today in afterViews and kept in step with the
 * DatePicker through onDateChanged. The "next" action calls loadMaxRedeemQuotient, whose callback
 * passes the server's maximum redeemable quotient to OnNextStep. OnNextStep checks the typed
 * quotient against that maximum. Currency funds (fundtype 7) are then redeemed at once through
 * redeemCurrency, and other types are forwarded with the date and quotient to
 * MyFundRedeemListActivity. One progress dialog field is shared by the max query and the currency
 * redemption.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.MaxRedeemQuotientInfo;
import com.lanvatra.smb4.widget.ToastUtil;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Calendar;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖出基金
 */
@EActivity(R.layout.my_fund_redeem)
public class MyFundRedeemActivity extends BaseCustomActionBarActivity implements DatePicker.OnDateChangedListener, DialogInterface.OnCancelListener {
    @ViewById(R.id.TextViewRedeemDate)
    TextView text_view_date;
    @ViewById(R.id.DatePickerRedeemDate)
    DatePicker date_picker;
    @ViewById(R.id.EditTextRedeemQuotient)
    EditText edit_text_quotient;

    private Context context_;
    private String fundcode = null;
    private String fundname = null;
    private int fundtype;
    private VirtualBookApi api;
    String redeem_date;
    /**
     * Set by OnNextStep from the typed text and read later by redeemCurrency, so it must be parsed
     * before that request is built.
     */
    float rquotient;
    private String sMonth, sDay;
    /**
     * mMonth is zero-based, as in Calendar.MONTH and DatePicker; the displayed month adds 1.
     */
    private int mYear, mMonth, mDay;
    private ProgressDialog dialog_ = null;

    private String pid, fid;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every path to a redemption starts here: the maximum is always fetched for the current
        // date before any input is checked.
        setDisplayActionBarRightTextView(true, getString(R.string.button_next_step), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMaxRedeemQuotient();
            }
        });
    }

    @AfterInject
    protected void afterInject() {
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
        context_ = this;
    }

    @AfterViews
    protected void afterViews() {
        Bundle extras = getIntent().getExtras();
        fundcode = extras.getString("fundcode");
        fundname = extras.getString("fundname");
        fundtype = extras.getInt("fundtype");
        pid = extras.getString("pid");
        fid = extras.getString("fid");

        setTitle(fundname);

        // For currency funds the right action bar label becomes "OK", because this step completes
        // the redemption instead of opening a list.
        if (fundtype == 7) { // 货币基金
            ((TextView) findViewById(R.id.tv_actionbar_right)).setText(R.string.dialog_button_ok);
        }


        // 赎回日期
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Pads month and day to two digits; for mMonth 0 and mDay 5 this gives sMonth "01" and
        // sDay "05".
        sMonth = (mMonth + 1 < 10) ? "0" + (mMonth + 1) : String.valueOf(mMonth + 1);
        sDay = (mDay < 10) ? "0" + mDay : String.valueOf(mDay);

        text_view_date.setText(mYear + "-" + sMonth + "-" + sDay);
        // Registers this activity as the date listener, so each picker change rewrites
        // text_view_date.
        date_picker.init(mYear, mMonth, mDay, this);
    }


    // 计算基金最大赎回份额
    public void loadMaxRedeemQuotient() {
        if (dialog_ != null) {
            dialog_.dismiss();
        }
        String string_msg = getResources().getString(R.string.msg_loading);
        dialog_ = ProgressDialog.show(this, "", string_msg, true);
        dialog_.setCancelable(true);
        dialog_.setOnCancelListener(this);

        // The date comes from the text view, the same string later sent with the redemption.
        redeem_date = text_view_date.getText().toString();
        api.getMaxRedeem(pid, fid, redeem_date, fundcode, new OnResponseListener<MaxRedeemQuotientInfo>() {
            @Override
            public void onResponse(MaxRedeemQuotientInfo response) {
                // The dialog is dismissed before the canContinue() check, so it closes even when
                // the result is ignored.
                if (dialog_ != null) {
                    dialog_.dismiss();
                }
                if (!canContinue()) {
                    return;
                }
                if (response != null) {
                    float remainquotient = response.Result;
                    // The server answers -1 for a date that has no trading or no net value; the
                    // toast says so and the input is not checked.
                    if (remainquotient == -1) {
                        ToastUtil.showInfoToast(fundname + " 当天不是交易日或者没有净值", Toast.LENGTH_LONG);
                    } else {
                        OnNextStep(remainquotient);
                    }
                }
            }
        });
    }


    /**
     * Repeats the padding from afterViews so the text view always shows year-MM-dd for the picked
     * date.
     */
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;

        sMonth = (mMonth + 1 < 10) ? "0" + (mMonth + 1) : String.valueOf(mMonth + 1);
        sDay = (mDay < 10) ? "0" + mDay : String.valueOf(mDay);

        text_view_date.setText(mYear + "-" + sMonth + "-" + sDay);
    }


    private void OnNextStep(float remainquotient) {
        // 读取用户输入的赎回份额
        String string_rquotient = edit_text_quotient.getText().toString();
        // Empty input only shows a "fill in the quotient" toast.
        if (!string_rquotient.equals("")) {
            try {
                // Text such as "12.5" parses to 12.5; anything Float.valueOf rejects shows a toast
                // and stops here.
                rquotient = Float.valueOf(string_rquotient);
            } catch (NumberFormatException e) {
                ToastUtil.showInfoToast("请填写正确的份额", Toast.LENGTH_LONG);
                return;
            }
            redeem_date = text_view_date.getText().toString();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            //可赎回份额小于输入份额时，提示用户输入的份额超过系统要求
            if (remainquotient >= rquotient) {
                bundle.putString("pid", pid);
                bundle.putString("fid", fid);
                bundle.putString("fundcode", fundcode);
                bundle.putString("fundname", fundname);
                bundle.putInt("fundtype", fundtype);

                if (fundtype == 7) {    // 货币基金,只需要进行一次确定操作
                    redeemCurrency();
                } else { // 其他类型基金进入赎回列表
                    // Non-currency funds pass the chosen date and quotient on to the redeem list
                    // screen, and this screen finishes.
                    bundle.putString("date", redeem_date);
                    bundle.putFloat("rquotient", rquotient);
                    intent.putExtras(bundle);
                    intent.setClass(this, MyFundRedeemListActivity_.class);

                    this.startActivity(intent);
                    finish();
                }
            } else {
                String string_msg = "您最多只能赎回" + String.format("%.2f", remainquotient) + "份";
                showAlertDialog(string_msg);
            }
        } else {
            ToastUtil.showInfoToast("请填写份额", Toast.LENGTH_LONG);
        }
    }

    private void redeemCurrency() { // 货币基金赎回，在确定的时候进行请求赎回
        // The request body carries the date, fid as ParentId, the quotient and empty RecordGuid
        // and Remark strings.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("RedeemDate", redeem_date);
            jsonobject.put("ParentId", fid);
            jsonobject.put("RecordGuid", "");
            jsonobject.put("Quotient", rquotient);
            jsonobject.put("Remark", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String string_msg = getResources().getString(R.string.msg_loading);
        // The dialog from the max query was already dismissed in its callback, so replacing the
        // field here leaves no dialog open.
        dialog_ = ProgressDialog.show(this, "", string_msg, true);
        dialog_.setCancelable(true);
        dialog_.setOnCancelListener(this);

        api.redeemCurrencyFund(jsonobject.toString(), new OnResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the canContinue() check, so it is closed even when
                // the rest of the callback is skipped.
                if (dialog_ != null) {
                    dialog_.dismiss();
                }
                if (!canContinue()) {
                    return;
                }
                ToastUtil.showInfoToast(fundname + " 基金赎回成功", Toast.LENGTH_LONG);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fid", fid);
                bundle.putString("fundcode", fundcode);
                bundle.putString("fundname", fundname);
                bundle.putInt("fundtype", fundtype);
                intent.putExtras(bundle);
                intent.setClass(MyFundRedeemActivity.this, MyFundOperateDetailActivity_.class);
                // A successful redemption marks the virtual book fragment for refresh and closes
                // this screen.
                VirtualBookFragment.needRefresh = true;
                finish();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException arg0) {
                // On failure the dialog is dismissed and a failure toast is shown; the user can
                // try again with the same input.
                if (dialog_ != null) {
                    dialog_.dismiss();
                }
                ToastUtil.showInfoToast("基金赎回失败", Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * A simple error dialog whose OK button just cancels it.
     */
    private void showAlertDialog(String string_msg) {
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(this);
        alert_dialog.setMessage(string_msg);
        alert_dialog.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = alert_dialog.create();
        dialog.setTitle(R.string.dialog_title_error);
        dialog.show();
    }

    /**
     * Cancelling only hides the dialog; the pending request's callback still dismisses it when the
     * request finishes.
     */
    public void onCancel(DialogInterface dialog) {
        if (dialog_ != null) {
            dialog_.hide();
        }
    }

}

/*
 * Records a currency-fund purchase: the buy date, amount and quotient are entered and posted as
 * JSON through VirtualBookApi.addCurrencyFund. Launch extras supply the fund code, name and type,
 * the holding id ("fid") and the account book id ("pid"). The date picker keeps a yyyy-MM-dd text
 * view in step, which is the date actually sent, and every edit of the amount field is copied into
 * the quotient field. On success, a non-empty holding id leads to the fund's operation detail
 * screen with the same extras, while an empty one flags the book list for refresh. Either way the
 * screen then finishes.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.activity.morefunctions.virtualbook.help.VirtualHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.widget.ToastUtil;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Calendar;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

//新增货币基金
@EActivity(R.layout.my_fund_buy_currency)
public class MyCurrencyFundBuyActivity extends BaseCustomActionBarActivity
        implements DatePicker.OnDateChangedListener, TextWatcher, DialogInterface.OnCancelListener {

    @ViewById(R.id.DatePickerBuyDate)
    DatePicker date_picker;
    @ViewById(R.id.EditTextFundBuyCost)
    EditText edit_text_buy_cost;
    @ViewById(R.id.EditTextFundBuyQuotient)
    EditText edit_text_buy_quotient;
    @ViewById(R.id.TextViewCurrencyBuyDate)
    TextView text_view_date;

    private VirtualBookApi api;
    /**
     * Read from the "fundtype" extra; Bundle.getInt yields 0 when it is absent, and it is only
     * passed on to the detail screen.
     */
    private int fundtype;
    private String fundcode = null;
    private String fundname = null;

    /**
     * From the "fid" extra; must be non-null because onResponse calls equals on it, and the empty
     * string means a new purchase rather than adding to a holding.
     */
    private String parentId = null;
    /**
     * From the "pid" extra and sent as the AccountBookId.
     */
    private String partition = null;
    private Context context_;
    private ProgressDialog dialog_ = null;

    /**
     * 当前选择的年月日
     */
    private int mYear;
    /**
     * Zero-based like Calendar.MONTH and DatePicker, so January is 0; one is added before display.
     */
    private int mMonth;
    private int mDay;
    // 补零后的两位月份和日期
    private String sMonth;
    private String sDay;

    @AfterInject
    void afterInject() {
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas
                .getInstanceByBindOrNew(this, VirtualBookApi.class);
    }

    @AfterViews
    void afterViews() {
        // The launching intent must carry extras, since getExtras returns null otherwise and the
        // next line would throw.
        Bundle bundle = this.getIntent().getExtras();
        fundcode = bundle.getString("fundcode");
        fundname = bundle.getString("fundname");
        parentId = bundle.getString("fid");
        partition = bundle.getString("pid");
        fundtype = bundle.getInt("fundtype");

        context_ = this;
        this.setTitle(fundname);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Same zero-padding as onDateChanged, so the text view starts on today's date in
        // yyyy-MM-dd form.
        sMonth = (mMonth + 1) < 10 ? "0" + (mMonth + 1) : String
                .valueOf(mMonth + 1);
        sDay = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        text_view_date.setText(mYear + "-" + sMonth + "-" + sDay);
        // Registers this activity as the listener, so each later picker change reaches
        // onDateChanged.
        date_picker.init(mYear, mMonth, mDay, this);
        // 默认购买金额输入框获得焦点
        edit_text_buy_cost.requestFocus();
        // Added after requestFocus; from here on, every change to the amount overwrites the
        // quotient field.
        edit_text_buy_cost.addTextChangedListener(this);

    }

    @Click(R.id.ButtonConfirm)
    void clickOk() {
        onMyFundAdd();
    }


    // 定义添加我的基金方法
    private void onMyFundAdd() {
        String string_quotient = edit_text_buy_quotient.getText().toString()
                .trim();
        String string_cost = edit_text_buy_cost.getText().toString().trim();

        // If either field is empty after trimming, submit does nothing and shows no message.
        if (string_quotient.equals("") || string_cost.equals("")) {
            return;
        }

        // Text that is not a number, such as ".", is refused with a message.
        double quotient;
        double cost;
        try {
            // For example, "12.5" parses to 12.5; the parsed numbers, not the text, go into the
            // JSON.
            quotient = Double.valueOf(string_quotient);
            cost = Double.valueOf(string_cost);
        } catch (NumberFormatException e) {
            ToastUtil.showInfoToast("请输入正确的数字", Toast.LENGTH_LONG);
            return;
        }
        // Taken from the text view rather than the picker, so it is already zero-padded.
        String buydate = text_view_date.getText().toString().trim();

        JSONObject jsonobject = new JSONObject();
        try {// 自定义请求数据格式

            // A JSONException here is only logged, and the request still goes out with the fields
            // put so far.
            jsonobject.put("BuyDate", buydate);
            jsonobject.put("BuyMoney", cost);
            jsonobject.put("Quotient", quotient);
            jsonobject.put("BuyChannel", "");
            jsonobject.put("ChannelType", 0);
            jsonobject.put("Remark", "");
            jsonobject.put("AccountBookId", partition);
            jsonobject.put("ParentId", parentId);
            jsonobject.put("Guid", "");
            jsonobject.put("Code", fundcode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Dismisses any earlier dialog before the field is replaced, so none is left on screen
        // without a reference.
        if (this.dialog_ != null) {
            this.dialog_.dismiss();
        }

        String string_msg = this.getResources().getString(R.string.msg_loading);
        this.dialog_ = ProgressDialog.show(this, "", string_msg, true);
        this.dialog_.setCancelable(true);
        this.dialog_.setOnCancelListener(this);
        // 提交信息发送位置
        api.addCurrencyFund(jsonobject.toString(),
                new OnResponseListener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // A non-empty parentId means adding to an existing holding, so the detail
                        // screen is opened with the same five extras.
                        if (!parentId.equals("")) {
                            ToastUtil.showInfoToast("基金加仓成功",
                                    Toast.LENGTH_LONG);
                            bundle.putString("pid", partition);
                            bundle.putString("fid", parentId);
                            bundle.putString("fundcode", fundcode);
                            bundle.putString("fundname", fundname);
                            bundle.putInt("fundtype", fundtype);
                            intent.putExtras(bundle);
                            intent.setClass(
                                    MyCurrencyFundBuyActivity.this,
                                    MyFundOperateDetailActivity_.class);
                            // Sets the VirtualHelper.is_refresh_trade flag before the detail
                            // screen starts.
                            VirtualHelper.is_refresh_trade = true;
                            MyCurrencyFundBuyActivity.this.startActivity(intent);
                        } else {
                            ToastUtil.showInfoToast("基金申购成功",
                                    Toast.LENGTH_LONG);
                            VirtualBookFragment.needRefresh = true;
                            intent.setClass(MyCurrencyFundBuyActivity.this,
                                    VirtualBookActivity_.class);
                            MyCurrencyFundBuyActivity.this.setResult(2,
                                    intent);
                        }

                        // Both branches end by setting RESULT_OK and finishing, which removes this
                        // screen from the back stack.
                        MyCurrencyFundBuyActivity.this.setResult(RESULT_OK);
                        MyCurrencyFundBuyActivity.this.finish();
                    }
                }, new OnErrorListener() {
                    @Override
                    public void onError(LegolasException e) {
                        // Dismisses rather than hides; the field keeps the reference until the
                        // next submit or onDestroy.
                        if (MyCurrencyFundBuyActivity.this.dialog_ != null) {
                            MyCurrencyFundBuyActivity.this.dialog_.dismiss();
                        }
                        ToastUtil.showInfoToast("基金操作失败",
                                Toast.LENGTH_LONG);
                    }
                });

    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.dialog_ != null) {
            this.dialog_.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses and clears the dialog before the window goes away.
        if (this.dialog_ != null) {
            this.dialog_.dismiss();
            this.dialog_ = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called on back-press cancel; only hides the dialog.
        if (this.dialog_ != null) {
            this.dialog_.hide();
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // Stores the picker's zero-based month as is and repeats the padding used in afterViews.
        this.mYear = year;
        this.mMonth = monthOfYear;
        this.mDay = dayOfMonth;
        sMonth = (mMonth + 1) < 10 ? "0" + (mMonth + 1) : String
                .valueOf(mMonth + 1);
        sDay = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        text_view_date.setText(mYear + "-" + sMonth + "-" + sDay);
    }

    /**
     * No-op, required by TextWatcher.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "100" as the amount sets the quotient to "100"; this does not loop, because the
        // watcher is only on the amount field.
        edit_text_buy_quotient.setText(edit_text_buy_cost.getText());
    }

}

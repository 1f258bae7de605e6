/*
 * Records a front-end subscription for one fund. It receives the fund code, net value, buy date
 * and account ids from the previous screen. As the amount or fee changes, it recalculates the
 * share count from the net value. Pressing OK packs the form into one OpenFundFinancialInfo, sends
 * it as a JSON list through addOpenFund and shows a progress dialog. On success, a non-empty
 * parentId opens the operation detail screen. Otherwise it returns RESULT_OK, so the screen that
 * started it also closes.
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
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.my_fund_type_front)
public class MyFundFrontTypeActivity extends BaseCustomActionBarActivity
		implements TextWatcher, View.OnClickListener,
		DialogInterface.OnCancelListener {

	private EditText edit_text_net_value;
	private EditText edit_text_buy_fee;
	private EditText edit_text_rate_one;
	private EditText edit_text_rate_two;
	private EditText edit_text_rate_three;
	private EditText edit_text_rate_four;
	private EditText edit_text_buy_cost;
	private TextView text_view_bonus_cash;
	private TextView text_view_bonus_again;
	private ImageButton image_button_bonus_cash;
	private ImageButton image_button_bonus_again;
	private EditText edit_text_buy_quotitent;
	private Button button_fund_ok;

	private String fundname;
	private int fundtype;
	private Context context_;

	/**
	 * Chooses the share formula in onTextChanged: Percent treats the fee as a percentage of the
	 * amount, while Fixed_Value subtracts it as a flat sum.
	 */
	private enum FundBuyFee {
		Fund_Buy_Percent, Fund_Buy_Fixed_Value;
	};

	private FundBuyFee fund_buy_fee = null;

	private String fundcode = null;
	private String buydate = null;
	/**
	 * partition holds the "pid" extra and parentId holds "fid". An empty parentId sends the
	 * success path back to the caller instead of the detail screen.
	 */
	private String partition = null;
	private String parentId = null;

	/**
	 * Sent as bonus type 0 for cash and 1 for reinvestment.
	 */
	private boolean bonusType = true;// true表示红利现金，false表示红利再投
	private double fundnetvalue = 0;
	/**
	 * Last computed share count. onMyFundAdd reads the shares from the field text, not from this
	 * variable.
	 */
	private double quotient = 0;

	private String string_cost;
	/**
	 * The single progress dialog for the add request. It is replaced on each submit and hidden on
	 * pause or cancel.
	 */
	private ProgressDialog dialog_ = null;
	private VirtualBookApi api;

	@AfterInject
	void afterInject() {
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
	}

	@AfterViews
	void afterViews() {
		setTitle("前端申购页面");
		Bundle bundle = getIntent().getExtras();
		fundcode = bundle.getString("code");
		fundnetvalue = bundle.getDouble("netvalue");
		buydate = bundle.getString("buydate");
		partition = bundle.getString("pid");
		parentId = bundle.getString("fid");
		fundtype = bundle.getInt("fundtype");
		fundname = bundle.getString("fundname");
		context_ = this;
		text_view_bonus_cash = (TextView) findViewById(R.id.TextViewBonusCash);
		text_view_bonus_again = (TextView) findViewById(R.id.TextViewBonusAgain);
		text_view_bonus_cash.setOnClickListener(this);
		text_view_bonus_again.setOnClickListener(this);
		edit_text_net_value = (EditText) findViewById(R.id.EditTextFundNetValue);
		// Shown to four decimals. The calculations use fundnetvalue, not this field's text.
		edit_text_net_value.setText(String.format("%.4f", fundnetvalue));
		edit_text_buy_fee = (EditText) findViewById(R.id.EditTextBuyFee);
		edit_text_rate_one = (EditText) findViewById(R.id.EditTextRateOne);
		edit_text_rate_two = (EditText) findViewById(R.id.EditTextRateTwo);
		edit_text_rate_three = (EditText) findViewById(R.id.EditTextRateThree);
		edit_text_rate_four = (EditText) findViewById(R.id.EditTextRateFour);
		edit_text_buy_cost = (EditText) findViewById(R.id.EditTextBuyCost);
		edit_text_buy_quotitent = (EditText) findViewById(R.id.EditTextBuyQuotitent);
		// Both watchers run the same onTextChanged, which reads both fields whichever one changed.
		edit_text_buy_cost.addTextChangedListener(this);
		edit_text_buy_fee.addTextChangedListener(this);
		image_button_bonus_cash = (ImageButton) findViewById(R.id.ImageButtonBonusCash);
		image_button_bonus_again = (ImageButton) findViewById(R.id.ImageButtonBonusAgain);
		image_button_bonus_cash.setOnClickListener(this);
		image_button_bonus_again.setOnClickListener(this);
		button_fund_ok = (Button) findViewById(R.id.ButtonFundOk);
		button_fund_ok.setOnClickListener(this);
		fund_buy_fee = FundBuyFee.Fund_Buy_Percent;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		string_cost = edit_text_buy_cost.getText().toString().trim();
		// Clearing the amount shows a toast on every edit that leaves it empty, and the share
		// field keeps its old value.
		if (string_cost.equals("") || string_cost == null) {
			ToastUtil.showInfoToast("购买金额不能为空", 1);
		} else {
			// A net value of 0 would divide by zero in both formulas, so the calculation is
			// skipped.
			if (fundnetvalue != 0) {
				double cost;
				try {
					cost = Double.valueOf(string_cost);
				} catch (NumberFormatException e) {
					// Partial input such as "." or "1e" fails to parse, and the share field keeps
					// its previous value.
					return;
				}
				String str_fee = edit_text_buy_fee.getText().toString().trim();
				if (str_fee.equals("")) {
					// Writing "0" back fires this watcher again. That second pass sees a non-empty
					// fee, so the recursion stops after one round.
					str_fee = "0";
					edit_text_buy_fee.setText("0");
				}
				double frontRate;
				try {
					frontRate = Double.valueOf(str_fee);
				} catch (NumberFormatException e) {
					return;
				}
				if (fund_buy_fee == FundBuyFee.Fund_Buy_Percent) {
					// Example: an amount of 1000, net value 1.25 and fee 1.5 give 1000 / 1.25 =
					// 800, then 800 / 1.015 ≈ 788.18. With a flat fee of 15, the other branch
					// gives (1000 − 15) / 1.25 = 788.00.
					quotient = cost / fundnetvalue / (1 + frontRate / 100);
				} else {
					quotient = (cost - frontRate) / fundnetvalue;
				}
				// Locale.US forces a dot decimal separator, so onMyFundAdd can parse this text
				// back with Double.valueOf.
				edit_text_buy_quotitent.setText(String.format(Locale.US, "%.2f", quotient));
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onPause() {
		super.onPause();
		if (dialog_ != null) {
			// hide keeps the dialog object, so a later submit or the response handler can still
			// dismiss it.
			dialog_.hide();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The text label and image button of each bonus option run the same code, so tapping
		// either one selects it.
		case R.id.TextViewBonusCash:
			image_button_bonus_cash.setBackgroundResource(R.drawable.radio_sel);
			image_button_bonus_again
					.setBackgroundResource(R.drawable.radio_unsel);
			bonusType = true;
			break;

		case R.id.TextViewBonusAgain:
			image_button_bonus_cash
					.setBackgroundResource(R.drawable.radio_unsel);
			image_button_bonus_again.setBackgroundResource(R.drawable.radio_sel);
			bonusType = false;
			break;

		case R.id.ImageButtonBonusCash:
			image_button_bonus_cash.setBackgroundResource(R.drawable.radio_sel);
			image_button_bonus_again
					.setBackgroundResource(R.drawable.radio_unsel);
			bonusType = true;
			break;

		case R.id.ImageButtonBonusAgain:
			image_button_bonus_cash
					.setBackgroundResource(R.drawable.radio_unsel);
			image_button_bonus_again.setBackgroundResource(R.drawable.radio_sel);
			bonusType = false;
			break;

		case R.id.ButtonFundOk:
			onMyFundAdd();
			break;

		default:
			break;
		}
	}

	/**
	 * @Title: onMyFundAdd
	 * @Description: 基金前端申购记录
	 */
	private void onMyFundAdd() {
		// An empty amount makes OK do nothing, without a message.
		string_cost = edit_text_buy_cost.getText().toString().trim();
		if (string_cost.equals("") || string_cost == null) {
			return;
		}
		OpenFundFinancialInfo openFundFinancialInfo = new OpenFundFinancialInfo();
		List<OpenFundFinancialInfo> list = new ArrayList<OpenFundFinancialInfo>();
		double frontRate = 0;
		// If the amount, shares or fee cannot be parsed, a toast is shown and nothing is sent. An
		// empty fee counts as 0.
		try {
			openFundFinancialInfo.setBuyMoney(Double.valueOf(string_cost));// 申购金额
			openFundFinancialInfo.setQuotient(Double.valueOf(edit_text_buy_quotitent
					.getText().toString().trim()));// 申购份额
			openFundFinancialInfo.setRateType(0);
			String fee = edit_text_buy_fee.getText().toString().trim();
			if (!fee.equals("")) {
				frontRate = Double.valueOf(fee);
			}
		} catch (NumberFormatException e) {
			ToastUtil.showInfoToast("请输入正确的数字", 1);
			return;
		}
		openFundFinancialInfo.setFrontRate(frontRate);// 手续费
		// Each rate field is copied into the record only when it is not empty.
		if (!edit_text_rate_one.getText().toString().trim().equals("")) {
			double rate = Double.valueOf(edit_text_rate_one.getText().toString()
					.trim());
			openFundFinancialInfo.setRate(rate);
		}
		if (!edit_text_rate_two.getText().toString().trim().equals("")) {
			double rate1 = Double.valueOf(edit_text_rate_two.getText()
					.toString().trim());
			openFundFinancialInfo.setRate1(rate1);
		}
		if (!edit_text_rate_three.getText().toString().trim().equals("")) {
			double rate2 = Double.valueOf(edit_text_rate_three.getText()
					.toString().trim());
			openFundFinancialInfo.setRate2(rate2);
		}
		if (!edit_text_rate_four.getText().toString().trim().equals("")) {
			double rate3 = Double.valueOf(edit_text_rate_four.getText()
					.toString().trim());
			openFundFinancialInfo.setRate3(rate3);
		}
		openFundFinancialInfo.setFrontOrBack(1);// 1 ：前端申购
		openFundFinancialInfo.setDeductFeeType(1);
		openFundFinancialInfo.setBuyDate(buydate);
		openFundFinancialInfo.setBuyRate(0.0);
		openFundFinancialInfo.setBuyRate1(0.0);
		openFundFinancialInfo.setBuyRate2(0.0);
		openFundFinancialInfo.setBuyRate3(0.0);
		openFundFinancialInfo.setParentID(parentId);
		openFundFinancialInfo.setAccountBookId(partition);
		openFundFinancialInfo.setRemark("");
		// Converts the radio choice to the server code: 0 for cash, 1 for reinvestment.
		openFundFinancialInfo.setBonusType(bonusType ? 0 : 1);
		openFundFinancialInfo.setBuyChannelString("");
		openFundFinancialInfo.setChannelType(0);
		openFundFinancialInfo.setCode(fundcode);
		list.add(openFundFinancialInfo);
		// Dismisses any earlier dialog first, so repeated taps on OK do not stack visible dialogs.
		if (dialog_ != null) {
			dialog_.dismiss();
		}
		String string_msg = getResources().getString(R.string.msg_loading);
		// Indeterminate and cancelable. Cancelling only hides the dialog through onCancel and does
		// not stop the request.
		dialog_ = ProgressDialog.show(this, "", string_msg, true);
		dialog_.setCancelable(true);
		dialog_.setOnCancelListener(this);
		// The server call takes a JSON array, so the single record is wrapped in a one-element
		// list.
		Gson gson = new Gson();
		api.addOpenFund(gson.toJson(list), new OnResponseListener<String>() {

			@Override
			public void onResponse(String arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// A non-empty parentId opens the fund's operation detail screen and sets a refresh
				// flag. Otherwise it sets a refresh flag on the book fragment and returns
				// RESULT_OK, which MyFundBuyTypeActivity passes on to its own caller.
				if (!parentId.equals("")) {
					ToastUtil.showInfoToast("基金加仓记录添加成功", 1);
					bundle.putString("pid", partition);
					bundle.putString("fid", parentId);
					bundle.putString("fundcode", fundcode);
					bundle.putString("fundname", fundname);
					bundle.putInt("fundtype", fundtype);
					intent.putExtras(bundle);
					intent.setClass(MyFundFrontTypeActivity.this,
							MyFundOperateDetailActivity_.class);
					VirtualHelper.is_refresh_trade = true;
					startActivity(intent);
				} else {
					ToastUtil.showInfoToast("基金申购记录添加成功", 1);
					VirtualBookFragment.needRefresh = true;
					intent.setClass(MyFundFrontTypeActivity.this,
							VirtualBookActivity_.class);
					setResult(RESULT_OK, intent);
				}
				if (dialog_ != null) {
					dialog_.dismiss();
				}
				// Finishes in both branches, after dismissing the dialog.
				finish();
			}
		}, new OnErrorListener() {

			@Override
			public void onError(LegolasException arg0) {
				// On failure the dialog is dismissed and the form stays filled, so the user can
				// press OK again.
				if (dialog_ != null) {
					dialog_.dismiss();
				}
				ToastUtil.showInfoToast("基金操作失败", 1);
			}
		});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Hides rather than dismisses, matching onPause, and leaves the pending request running.
		if (dialog_ != null) {
			dialog_.hide();
		}
	}
}

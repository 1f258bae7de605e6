/*
 * Collects the per-period amount, fee rates, dividend choice and end date for a regular investment
 * plan, merges them with plan settings passed in the launching intent's extras, and posts the
 * result as JSON through VirtualBookApi. onCreate reads the extras and binds the views. The
 * buy-type extra decides whether the single front-rate layout or the tiered-rate layout is shown,
 * and onInvestFundAdd later parses only the matching fields. The date picker callback writes the
 * end date into a text view that onInvestFundAdd reads back. One progress dialog field is shared
 * by the request, cancel, pause and error paths, and a successful response sets a refresh flag on
 * VirtualHelper and finishes the screen.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.activity.morefunctions.virtualbook.help.VirtualHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.RegularInvestInfo;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Calendar;

/**
 * @ClassName: MyFundInvestAddActivity.java
 * @Description: 包括自定义定投的添加
 */

public class MyFundInvestAddActivity extends BaseCustomActionBarActivity implements DialogInterface.OnCancelListener, DatePicker.OnDateChangedListener, View.OnClickListener {

	private Context context_;
	/**
	 * Shown while the add request runs. onCancel, onPause and the error callback dismiss it and
	 * reset it to null, while onInvestFundAdd replaces it with a new dialog.
	 */
	private ProgressDialog dialog_ = null;

	private String pid, fundname, fundcode, startDate, exponentCode;
	/**
	 * Copied from intent extras in onCreate, where a missing key reads as 0 through Bundle.getInt.
	 * frontOrback equal to 1 selects the single front rate field and any other value selects the
	 * four tiered buy rates; regularInvestType equal to 1 makes the request carry CYC "180".
	 */
	private int frontOrback, periodUnit, period, regularInvestDay, regularInvestType;
	/**
	 * Set to 0 in onCreate and not changed anywhere in this class, so every request sends 0.
	 */
	private int deductFeeType;
	/**
	 * True when a cash-option control is tapped and false for the other option. It is sent as 1 or
	 * 0, and onCreate sets it true before any tap.
	 */
	private boolean bonusType;
	/**
	 * Set true in onCreate and not changed here, so the request's rate type is 0.
	 */
	private boolean rateType;

	// ui初始化
	private RelativeLayout layout_front, layout_back, layout_bottom;
	/**
	 * A blank value makes the confirm action return without any message or request.
	 */
	private EditText edit_text_invest_cost;
	private EditText edit_text_front_rate;
	/**
	 * The four tiered buy-rate fields are parsed only when frontOrback is not 1; a blank field
	 * leaves its rate at 0.
	 */
	private EditText edit_text_rate_one;
	private EditText edit_text_rate_two;
	private EditText edit_text_rate_three;
	private EditText edit_text_rate_four;
	/**
	 * The four redemption-rate fields are parsed whatever the buy type is; a blank field leaves
	 * its rate at 0.
	 */
	private EditText edit_text_re_rate_one;
	private EditText edit_text_re_rate_two;
	private EditText edit_text_re_rate_three;
	private EditText edit_text_re_rate_four;
	private ImageButton image_button_bonus_cash, image_button_bonus_again;
	/**
	 * Only onDateChanged writes this view, and its text is sent unchanged as the end date.
	 */
	private TextView text_view_stop_date;
	private TextView text_view_bonus_cash, text_view_bonus_again;
	private TextView text_view_show;
	private DatePicker date_picker;
	/**
	 * False means the next tap on TextViewShow hides layout_bottom; onShow flips it on every call.
	 */
	private boolean isShow;
	/**
	 * mMonth is zero-based, as Calendar and DatePicker report it, and onDateChanged adds 1 when
	 * formatting.
	 */
	private int mYear, mMonth, mDay;
	private String sMonth, sDay;
	/**
	 * Bound in onCreate, and onInvestFundAdd needs it to exist before the confirm button is
	 * tapped.
	 */
	private VirtualBookApi api;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The confirm text runs the whole validate-and-submit path.
		setDisplayActionBarRightTextView(true, "确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onInvestFundAdd();
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fund_invest_add);
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
		context_ = this;
		// Assumes the activity was started with extras; the string keys may come back null if they
		// are absent.
		Bundle bundle = this.getIntent().getExtras();
		pid = bundle.getString("pid");
		fundname = bundle.getString("fundname");
		fundcode = bundle.getString("fundcode");
		startDate = bundle.getString("startdate");
		exponentCode = bundle.getString("exponentcode");
		frontOrback = bundle.getInt("buytype");
		periodUnit = bundle.getInt("periodunit");
		period = bundle.getInt("period");
		regularInvestDay = bundle.getInt("regularinvestday");
		regularInvestType = bundle.getInt("regularinvesttype");

		setTitle(fundname);
		deductFeeType = 0;
		bonusType = true;
		rateType = true;

		// 初始化ui
		layout_front = (RelativeLayout) findViewById(R.id.RelativeLayoutMiddleFront);
		layout_back = (RelativeLayout) findViewById(R.id.RelativeLayoutMiddleBack);
		layout_bottom = (RelativeLayout) findViewById(R.id.RelativeLayoutBottom);
		edit_text_invest_cost = (EditText) findViewById(R.id.EditTextInvestCost);
		edit_text_front_rate = (EditText) findViewById(R.id.EditTextBuyRate);
		edit_text_rate_one = (EditText) findViewById(R.id.EditTextRateOne);
		edit_text_rate_two = (EditText) findViewById(R.id.EditTextRateTwo);
		edit_text_rate_three = (EditText) findViewById(R.id.EditTextRateThree);
		edit_text_rate_four = (EditText) findViewById(R.id.EditTextRateFour);
		edit_text_re_rate_one = (EditText) findViewById(R.id.EditTextReRateOne);
		edit_text_re_rate_two = (EditText) findViewById(R.id.EditTextReRateTwo);
		edit_text_re_rate_three = (EditText) findViewById(R.id.EditTextReRateThree);
		edit_text_re_rate_four = (EditText) findViewById(R.id.EditTextReRateFour);
		image_button_bonus_cash = (ImageButton) findViewById(R.id.ImageButtonBonusCash);
		image_button_bonus_again = (ImageButton) findViewById(R.id.ImageButtonBonusAgain);
		text_view_stop_date = (TextView) findViewById(R.id.TextViewStopDate);
		text_view_bonus_cash = (TextView) findViewById(R.id.TextViewBonusCash);
		text_view_bonus_again = (TextView) findViewById(R.id.TextViewBonusAgain);
		text_view_show = (TextView) findViewById(R.id.TextViewShow);
		// 日期选择控件初始化
		final Calendar c = Calendar.getInstance();
		// Today's date is the picker's starting value, and passing this to init makes
		// onDateChanged receive later changes.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		date_picker = (DatePicker) findViewById(R.id.DatePickerStopDate);
		date_picker.init(mYear, mMonth, mDay, this);

		text_view_bonus_cash.setOnClickListener(this);
		text_view_bonus_again.setOnClickListener(this);
		text_view_show.setOnClickListener(this);
		image_button_bonus_cash.setOnClickListener(this);
		image_button_bonus_again.setOnClickListener(this);

		isShow = false;

		// Only one fee layout is visible at a time, matching the branch onInvestFundAdd takes when
		// it parses rates.
		if (frontOrback == 1) {
			layout_front.setVisibility(View.VISIBLE);
			layout_back.setVisibility(View.GONE);
		} else {
			layout_front.setVisibility(View.GONE);
			layout_back.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the dialog is closed; nothing here cancels the pending request, so its callbacks
		// can still run.
		if (dialog_ != null) {
			dialog_.dismiss();
			dialog_ = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Dismissed so the dialog window does not outlive the paused screen. Nulling it lets the
		// error callback skip the dismiss.
		if (dialog_ != null) {
			dialog_.dismiss();
			dialog_ = null;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each bonus option has a label and a radio image that behave the same. Both swap the two
		// drawables and set bonusType.
		switch (id) {
		case R.id.TextViewBonusAgain:
			image_button_bonus_cash.setBackgroundResource(R.drawable.radio_unsel);
			image_button_bonus_again.setBackgroundResource(R.drawable.radio_sel);
			bonusType = false;
			break;
		case R.id.TextViewShow:
			onShow();
			break;
		case R.id.ImageButtonBonusCash:
			image_button_bonus_cash.setBackgroundResource(R.drawable.radio_sel);
			image_button_bonus_again.setBackgroundResource(R.drawable.radio_unsel);
			bonusType = true;
			break;
		case R.id.TextViewBonusCash:
			image_button_bonus_cash.setBackgroundResource(R.drawable.radio_sel);
			image_button_bonus_again.setBackgroundResource(R.drawable.radio_unsel);
			bonusType = true;
			break;
		case R.id.ImageButtonBonusAgain:
			image_button_bonus_cash.setBackgroundResource(R.drawable.radio_unsel);
			image_button_bonus_again.setBackgroundResource(R.drawable.radio_sel);
			bonusType = false;
			break;
		default:
			break;

		}
	}

	/**
	 * Parses the form, builds a RegularInvestInfo from the form values plus the extras read in
	 * onCreate, shows the progress dialog, and sends the bean through api.addRegularInvest.
	 */
	private void onInvestFundAdd() {
		String str_cost = edit_text_invest_cost.getText().toString().trim();// 每期投资额
		// An empty trimmed amount ends the method silently.
		if (!str_cost.equals("") && str_cost != null) {
			// Any unparsable number, for example "1,000" in one of the fields, throws
			// NumberFormatException before the request is built. The user then sees a toast and
			// nothing is sent.
			try {
			double d_cost = Double.valueOf(str_cost);
			String stopDate = text_view_stop_date.getText().toString();// 截至日期
			double rate = 0;
			double rate1 = 0;
			double rate2 = 0;
			double rate3 = 0;
			double frontRate = 0;
			// Fields for the hidden fee layout are ignored, so their rate values stay 0 in the
			// request.
			if (!(frontOrback == 1)) {
				if (!edit_text_rate_one.getText().toString().trim().equals("")) {
					rate = Double.valueOf(edit_text_rate_one.getText().toString().trim());// span_1到4的费率
				}
				if (!edit_text_rate_two.getText().toString().trim().equals("")) {
					rate1 = Double.valueOf(edit_text_rate_two.getText().toString().trim());
				}
				if (!edit_text_rate_three.getText().toString().trim().equals("")) {
					rate2 = Double.valueOf(edit_text_rate_three.getText().toString().trim());
				}
				if (!edit_text_rate_four.getText().toString().trim().equals("")) {
					rate3 = Double.valueOf(edit_text_rate_four.getText().toString().trim());
				}
			} else {
				if (!edit_text_front_rate.getText().toString().trim().equals("")) {
					frontRate = Double.valueOf(edit_text_front_rate.getText().toString().trim());// 认购费率
				}

			}
			double rerate = 0;
			double rerate1 = 0;
			double rerate2 = 0;
			double rerate3 = 0;
			if (!edit_text_re_rate_one.getText().toString().trim().equals("")) {
				rerate = Double.valueOf(edit_text_re_rate_one.getText().toString().trim());// 赎回费率
			}
			if (!edit_text_re_rate_two.getText().toString().trim().equals("")) {
				rerate1 = Double.valueOf(edit_text_re_rate_two.getText().toString().trim());
			}
			if (!edit_text_re_rate_three.getText().toString().trim().equals("")) {
				rerate2 = Double.valueOf(edit_text_re_rate_three.getText().toString().trim());
			}
			if (!edit_text_re_rate_four.getText().toString().trim().equals("")) {
				rerate3 = Double.valueOf(edit_text_re_rate_four.getText().toString().trim());
			}

			RegularInvestInfo regularInvestInfo = new RegularInvestInfo();
			regularInvestInfo.setCode(fundcode);
			regularInvestInfo.setFrontRate(frontRate);
			regularInvestInfo.setBuyRate(rate); // 申购费率
			regularInvestInfo.setBuyRate1(rate1);
			regularInvestInfo.setBuyRate2(rate2);
			regularInvestInfo.setBuyRate3(rate3);
			regularInvestInfo.setFrontOrBack(frontOrback); // 前端 或者后端
			regularInvestInfo.setDeductFeeType(deductFeeType); // 收费方式
			// Inverts the boolean: true is sent as 0.
			regularInvestInfo.setRateType(rateType ? 0 : 1); // 折扣类型
			regularInvestInfo.setBonusType(bonusType ? 1 : 0); // 分红类型
			regularInvestInfo.setRate(rerate); // 赎回费率
			regularInvestInfo.setRate1(rerate1);
			regularInvestInfo.setRate2(rerate2);
			regularInvestInfo.setRate3(rerate3);
			regularInvestInfo.setBuyMoney(d_cost); // 每期投入资金总额
			regularInvestInfo.setRemark(""); // 备注
			regularInvestInfo.setStartDate(startDate); // 开始日期
			regularInvestInfo.setRegularInvestDay(regularInvestDay); // 定投日期
			regularInvestInfo.setEndDate(stopDate); // 截至日期
			regularInvestInfo.setExponentCode(exponentCode);
			// Only regularInvestType 1 gets "180"; every other type sends an empty string.
			regularInvestInfo.setCYC(regularInvestType == 1 ? "180" : "");
			regularInvestInfo.setRegularInvestType(regularInvestType);
			regularInvestInfo.setAccountBookId(pid);
			regularInvestInfo.setBuyChannel("");
			regularInvestInfo.setChannelType(0);
			regularInvestInfo.setPeriodUnit(periodUnit);
			regularInvestInfo.setPeriod(period);

			// The previous dialog is hidden before the field is overwritten by the new one.
			if (dialog_ != null) {
				dialog_.hide();
			}
			String string_msg = getResources().getString(R.string.msg_loading);
			dialog_ = ProgressDialog.show(MyFundInvestAddActivity.this, "", string_msg, true);
			// Making the dialog cancelable routes a back press to onCancel, which closes only the
			// dialog.
			dialog_.setCancelable(true);
			dialog_.setOnCancelListener(this);
			Gson gson = new Gson();

			// Gson serializes the whole bean, including fields left at 0 or empty.
			api.addRegularInvest(gson.toJson(regularInvestInfo), new OnResponseListener<String>() {
				@Override
				public void onResponse(String arg0) {
					// The success work runs only when canContinue() allows it. It shows a toast,
					// flags VirtualHelper so the invest list reloads, and finishes this screen.
					if (canContinue()) {
						ToastUtil.showInfoToast("添加定投成功", Toast.LENGTH_LONG);
						VirtualHelper.is_refresh_invest = true;
						Bundle bundle = new Bundle();
						Intent intent = new Intent();
						bundle.putString("pid", pid);
						bundle.putString("fundname", fundname);
						intent.putExtras(bundle);
						intent.setClass(MyFundInvestAddActivity.this, MyFundInvestActivity_.class);
						MyFundInvestAddActivity.this.finish();
					}
				}
			}, new OnErrorListener() {
				@Override
				public void onError(LegolasException arg0) {
					// On failure the dialog is closed and the form stays filled, so the user can
					// tap confirm again.
					if (dialog_ != null) {
						dialog_.dismiss();
						dialog_ = null;
					}
					ToastUtil.showInfoToast("添加定投失败", Toast.LENGTH_LONG);
				}
			});
			} catch (NumberFormatException e) {
				ToastUtil.showInfoToast("请输入正确的数字", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Toggles layout_bottom between VISIBLE and GONE, with isShow recording which one the next
	 * call applies.
	 */
	private void onShow() {
		if (isShow) {
			layout_bottom.setVisibility(View.VISIBLE);
			isShow = false;
		} else {
			layout_bottom.setVisibility(View.GONE);
			isShow = true;
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		// Pads month and day to two digits. For example, month index 2 and day 7 give sMonth "03"
		// and sDay "07".
		sMonth = (mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : String.valueOf((mMonth + 1));
		sDay = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
		text_view_stop_date.setText(mYear + "-" + sMonth + "-" + sDay);
	}

}

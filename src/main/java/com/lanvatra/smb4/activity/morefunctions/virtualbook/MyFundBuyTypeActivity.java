/*
 * Lets the user choose a purchase date and either front-end or back-end subscription for one fund,
 * then opens the matching detail screen. Injection resolves the API first; then afterViews reads
 * the fund's extras, shows today's date and triggers the first net-value lookup. Each date change
 * rewrites the date label and fetches the unit net value again. The lookup stores the value in
 * netvalue, and onNextStep refuses to continue while it is 0. When the detail screen reports
 * success, this screen passes RESULT_OK to its own caller and closes.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.PCApi;
import com.lanvatra.smb4.webapi.bean.pcapi.NetValueBean;
import com.lanvatra.smb4.widget.ToastUtil;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Calendar;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 前端申购或后端申购
 */
@EActivity(R.layout.my_fund_buy_type)
public class MyFundBuyTypeActivity extends BaseCustomActionBarActivity implements
		View.OnClickListener {

	/**
	 * Request code for the detail screen; onActivityResult only acts on results carrying this
	 * code.
	 */
	public static final int REQUEST_CODE_PURCHASE_FUND = 1;

	private PCApi api;

	@ViewById(R.id.DatePickerBuyDate)
	DatePicker date_picker;
	@ViewById(R.id.ImageButtonFront)
	ImageButton image_button_front;
	@ViewById(R.id.TextViewFront)
	TextView text_view_front;
	@ViewById(R.id.ImageButtonBack)
	ImageButton image_button_back;
	@ViewById(R.id.TextViewBack)
	TextView text_view_back;
	@ViewById(R.id.TextViewBuyDate)
	TextView text_view_date;
	@ViewById(R.id.TextViewNewNetValue)
	TextView text_netvalue;

	/**
	 * mMonth is zero-based, as Calendar and DatePicker give it, so one is added whenever it is
	 * formatted.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private String fundcode = null;
	private String pid = null;
	private String fid = null;
	private int fundtype;
	private String fundname = null;

	private enum FundBuyType {
		Fund_Buy_Front, Fund_Buy_Back;
	};

	/**
	 * Kept in step with frontOrback by onSelectFront and onSelectBack: this enum picks the next
	 * screen, while the int travels as the "buytype" extra.
	 */
	private FundBuyType fund_buy_type = null;
	// 1 表示前端申购，0 表示后端申购
	private int frontOrback = 1;
	/**
	 * A value of 0 means the chosen date has no net value, and it blocks onNextStep.
	 */
	private double netvalue = 0;
	/**
	 * Last date string sent to the server; onNextStep forwards it as "buydate".
	 */
	private String date;
	private String sMonth;
	private String sDay;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarRightTextView(true,
				getString(R.string.button_next_step),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onNextStep();
					}
				});
	}

	@AfterInject
	void afterInject() {
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, PCApi.class);
	}

	@AfterViews
	void afterViews() {
		// Expects the caller to supply pid, fundcode, fundname, fid and fundtype as extras.
		Bundle bundle = getIntent().getExtras();
		pid = bundle.getString("pid");
		fundcode = bundle.getString("fundcode");
		fundname = bundle.getString("fundname");
		fid = bundle.getString("fid");
		fundtype = bundle.getInt("fundtype");
		setTitle(fundname);
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Zero-pads to yyyy-MM-dd: month index 2 becomes "03", and day 7 becomes "07".
		sMonth = (mMonth + 1 < 10) ? ("0" + (mMonth + 1))
				: String.valueOf(mMonth + 1);
		sDay = (mDay < 10) ? ("0" + mDay) : String.valueOf(mDay);
		// Must be set before loadnetvalue runs, because loadnetvalue reads the date back from this
		// label.
		text_view_date.setText(mYear + "-" + sMonth + "-" + sDay);
		// The picker starts on the same date, and its listener repeats the same formatting before
		// reloading the net value.
		date_picker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				sMonth = (mMonth + 1 < 10) ? ("0" + (mMonth + 1))
						: String.valueOf(mMonth + 1);
				sDay = (mDay < 10) ? ("0" + mDay) : String.valueOf(mDay);
				text_view_date.setText(mYear + "-" + sMonth + "-" + sDay);
				loadnetvalue();
			}
		});
		image_button_front.setOnClickListener(this);
		image_button_back.setOnClickListener(this);
		text_view_front.setOnClickListener(this);
		text_view_back.setOnClickListener(this);
		// Front-end is the default, which matches the initial frontOrback value of 1.
		fund_buy_type = FundBuyType.Fund_Buy_Front;
		loadnetvalue();
	}

	/**
	 * 加载某只基金某一天的净值
	 */
	private void loadnetvalue() {
		date = text_view_date.getText().toString();
		api.getFundNetValue("json", fundcode, date,
				new OnResponseListener<NetValueBean>() {

					@Override
					public void onResponse(NetValueBean bean) {
						// A null bean or table, or a false canContinue(), drops the response and
						// leaves netvalue and the label unchanged.
						if (bean != null && bean.datatable != null
								&& canContinue()) {
							int count = bean.datatable.size();
							// An empty table means the fund has no net value for that day.
							if (count > 0) {
								// Only the first row is used. A unit value of 0 is shown the same
								// way as a missing row.
								netvalue = bean.datatable.get(0).unit_net_value;
								if (netvalue != 0) {
									text_netvalue.setText("当日净值为："
											+ String.format("%.4f", netvalue));
								} else {
									text_netvalue.setText("当日无净值");
								}
							} else {
								netvalue = 0;
								text_netvalue.setText("当日无净值");
							}
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.ImageButtonFront:
			onSelectFront();
			break;

		case R.id.TextViewFront:
			onSelectFront();
			break;

		case R.id.ImageButtonBack:
			onSelectBack();
			break;

		case R.id.TextViewBack:
			onSelectBack();
			break;

		default:
			break;
		}
	}

	/**
	 * @Title: onNextStep
	 * @Description: 下一步
	 */
	private void onNextStep() {
		// Continuing is refused until the selected date has a non-zero net value.
		if (netvalue != 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("code", fundcode);
			bundle.putString("buydate", date);
			bundle.putString("pid", pid);
			bundle.putString("fid", fid);
			// 1 for front-end, 0 for back-end.
			bundle.putInt("buytype", frontOrback);
			bundle.putDouble("netvalue", netvalue);
			bundle.putInt("fundtype", fundtype);
			bundle.putString("fundname", fundname);
			intent.putExtras(bundle);
			if (fund_buy_type == FundBuyType.Fund_Buy_Front) {
				intent.setClass(this, MyFundFrontTypeActivity_.class);
			} else {
				intent.setClass(this, MyFundBackTypeActivity_.class);
			}
			startActivityForResult(intent, REQUEST_CODE_PURCHASE_FUND);
		} else {
			ToastUtil.showInfoToast("请选择有净值的日期", 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the detail screen's success back to this screen's caller and closes, so both
		// screens leave together.
		if (requestCode == REQUEST_CODE_PURCHASE_FUND
				&& resultCode == RESULT_OK) {
			// 如果购买成功
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * @Title: onSelectFront
	 * @Description: 选择前端申购
	 */
	private void onSelectFront() {
		// Switches the radio images and both selection fields together, so the screen shown and
		// the extra sent always agree.
		image_button_front.setBackgroundResource(R.drawable.radio_sel);
		image_button_back.setBackgroundResource(R.drawable.radio_unsel);
		fund_buy_type = FundBuyType.Fund_Buy_Front;
		frontOrback = 1;
	}

	/**
	 * @Title: onSelectBack
	 * @Description: 选择后端申购
	 */
	private void onSelectBack() {
		image_button_front.setBackgroundResource(R.drawable.radio_unsel);
		image_button_back.setBackgroundResource(R.drawable.radio_sel);
		fund_buy_type = FundBuyType.Fund_Buy_Back;
		frontOrback = 0;
	}
}

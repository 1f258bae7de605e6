/*
 * Shows one stock full-screen in landscape, either as an intraday price line or as a K-line chart
 * with one, three, six or twelve month ranges. Every loadData call sends both the subsection
 * request and the history request, and onGetData tells the replies apart by sender. The subsection
 * reply fills the intraday view and the open, previous-close, highest and lowest labels; the
 * history reply fills the K-line view. In intraday mode a Timer ticks each minute and hands a
 * message to the main-thread handler, which reloads inside trading hours and otherwise cancels the
 * timer. Turning the device to portrait hands the same stock and mode to RealLineActivity_ and
 * closes this screen.
 */
package com.lanvatra.smb4.activity.morefunctions;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.dataservice.funddata.IFundDataServiceCallback;
import com.lanvatra.dataservice.funddata.beans.SMBMobileStockHistoryBean;
import com.lanvatra.dataservice.funddata.beans.SMBMobileSubsectionStockBean;
import com.lanvatra.dataservice.funddata.smb.SMBMobileStockHistoryDataService;
import com.lanvatra.dataservice.funddata.smb.SMBMobileSubsectionDataService;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.widget.CustomKLineViewBig;
import com.lanvatra.smb4.widget.CustomRealLineViewBig;

import fund123.com.client2.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as click listener for the six mode and range buttons, as callback for both data services
 * and as cancel listener for the progress dialog.
 */
@EActivity(R.layout.component_real_line_big)
public class RealLineBigActivity extends BaseCustomActionBarActivity
		implements View.OnClickListener, IFundDataServiceCallback,
		DialogInterface.OnCancelListener {
	private final Logger logger = LoggerFactory.getLogger(RealLineBigActivity.class);
	@ViewById(R.id.TextViewStockName)
	TextView text_view_stock_name;

	@ViewById(R.id.textViewFundCode)
	TextView text_view_stock_code;

	@ViewById(R.id.TextViewYesterdayClose)
	TextView text_view_yes_close;

	@ViewById(R.id.TextViewTodayOpen)
	TextView text_view_today_open;

	@ViewById(R.id.TextViewRealLine)
	TextView text_view_real_line;

	@ViewById(R.id.TextViewKLine)
	TextView text_view_k_line;

	@ViewById(R.id.TextViewMonth)
	TextView text_view_month_;

	@ViewById(R.id.TextViewQuarter)
	TextView text_view_season_;

	@ViewById(R.id.TextViewHalfYear)
	TextView text_view_half_year_;

	@ViewById(R.id.TextViewYear)
	TextView text_view_one_year_;

	@ViewById(R.id.TextViewHighest)
	TextView text_view_highest;

	@ViewById(R.id.TextViewLowest)
	TextView text_view_lowest;

	@ViewById(R.id.ViewRealLine)
	CustomRealLineViewBig custom_view_real;

	@ViewById(R.id.ViewKLine)
	CustomKLineViewBig custom_view_k;

	/**
	 * Points held by the intraday view, set only when a subsection reply arrives; getMaxValue and
	 * getMinValue read it, so they run only after that assignment.
	 */
	private Vector<CustomRealLineViewBig.Data> data;

	// 是否显示实时走势，否则显示K线
	private boolean isRealLine;

	/**
	 * One progress dialog shared by all loads; loadData dismisses the previous one before showing
	 * a new one, while replies, errors and cancel only hide it.
	 */
	private ProgressDialog dialog_ = null;

	/**
	 * Refresh timer for intraday mode, set to null by onPause and by the K-line button; a timer
	 * cancelled by the handler outside trading hours stays non-null until the next onSetTimer.
	 */
	private Timer mTimer = null;

	private MyTimerTask mTimerTask = null;

	/**
	 * Created anew by each onSetTimer on the main thread, so MyTimerTask.run, which runs on the
	 * timer thread, posts its result here before any view is touched.
	 */
	private Handler handler = null;

	private SMBMobileStockHistoryDataService realLineDataService;
	private SMBMobileStockHistoryDataService.Param realLineParam;

	private SMBMobileSubsectionDataService subSectionDataService;
	private SMBMobileSubsectionDataService.Param subSectionParam;

	/**
	 * Original backgrounds of the mode buttons and of the range buttons, captured in initialize
	 * before anything is highlighted, and used to clear highlights.
	 */
	private Drawable text_view_background_;
	private Drawable text_view_2word_background_;

	private String stock_name_;

	/**
	 * View id of the selected range button; a click on the button already selected does nothing,
	 * so no duplicate load is sent.
	 */
	private int current = 1;

	/**
	 * Reads the launch extras, which must hold stock_code, stock_name and is_real_line; both
	 * request parameters get the same stock code. Both services report to this activity, so
	 * onGetData and onGetError must compare the sender.
	 */
	@AfterInject
	void initAfterInject() {
		realLineParam = new SMBMobileStockHistoryDataService.Param();
		subSectionParam = new SMBMobileSubsectionDataService.Param();

		Bundle bundle = getIntent().getExtras();
		subSectionParam.stockCode = bundle.getString("stock_code");
		realLineParam.stockCode = bundle.getString("stock_code");
		stock_name_ = bundle.getString("stock_name");
		isRealLine = bundle.getBoolean("is_real_line");
		current = R.id.TextViewMonth;

		this.realLineDataService = SMBMobileStockHistoryDataService
				.create(this);
		this.subSectionDataService = SMBMobileSubsectionDataService
				.create(this);

		this.realLineDataService.setFundDataServiceCallback(this);
		this.subSectionDataService.setFundDataServiceCallback(this);
	}

	@AfterViews
	void initAfterViews() {
		initialize();
		// Loads one month whatever the starting mode; since loadData sends both requests, this
		// also fills the K-line view when is_real_line was false.
		loadData(1);

		text_view_month_.setOnClickListener(this);
		text_view_season_.setOnClickListener(this);
		text_view_half_year_.setOnClickListener(this);
		text_view_one_year_.setOnClickListener(this);
		text_view_real_line.setOnClickListener(this);
		text_view_k_line.setOnClickListener(this);

	}

	/**
	 * Replaces any running timer with a new one whose first tick comes after 60000 ms and then
	 * every 60000 ms. A message with what > 0 reloads with month 1; what == 0 cancels the timer
	 * without setting it to null.
	 */
	@SuppressLint("HandlerLeak")
	private void onSetTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new MyTimerTask();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what > 0) {
					loadData(1);
				} else if (mTimer != null) {
					mTimer.cancel();
				}
			}
		};
		mTimer.schedule(mTimerTask, 60000, 60000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the progress dialog and the refresh timer while paused. onResume restarts the timer
		// only in real-line mode. Pending requests are cancelled at destroy.
		if (dialog_ != null) {
			dialog_.dismiss();
			dialog_ = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRealLine)
			onSetTimer();
	}

	@Override
	protected void onDestroy() {
		// Cancels both outstanding requests before the activity is torn down.
		this.subSectionDataService.cancel();
		this.realLineDataService.cancel();
		super.onDestroy();
	}

	private void initialize() {
		text_view_stock_name.setText(stock_name_);
		text_view_stock_code.setText("(" + subSectionParam.stockCode + ")");

		// Backgrounds must be saved before setStockValueType, which replaces the selected buttons'
		// backgrounds; saving afterwards would store a highlighted background as the plain one.
		text_view_background_ = text_view_real_line.getBackground();
		text_view_2word_background_ = text_view_month_.getBackground();

		setStockValueType();
	}

	/**
	 * The month argument only changes the history request; the subsection request is sent
	 * unchanged each time, so every range change also reloads the intraday view and every timer
	 * tick also reloads a one-month K-line.
	 */
	private void loadData(int month) {
		String string_msg = getResources().getString(R.string.msg_loading);

		if (dialog_ != null) {
			dialog_.dismiss();
		}

		dialog_ = ProgressDialog.show(this, "", string_msg, true);
		dialog_.setCancelable(true);
		dialog_.setOnCancelListener(this);

		this.realLineParam.month = month;
		this.subSectionDataService.get(subSectionParam);
		this.realLineDataService.get(realLineParam);
	}

	// 交易时段内（9:30-11:30、13:00-15:00）继续刷新，否则停止定时器
	class MyTimerTask extends TimerTask {

		/**
		 * Builds four bounds on the current day and compares the present time with strict after
		 * and before, so a time equal to a bound counts as outside. Only the time of day is
		 * checked, not the weekday. A tick outside the two windows sends what = 0, which ends
		 * refreshing until onResume or the intraday button sets a new timer.
		 */
		@Override
		public void run() {
			Message msg = new Message();
			Calendar am_1 = Calendar.getInstance();
			am_1.setTime(DateHelper.getInstance().getDate(new Date(),
					"yyyy-MM-dd HH:mm"));

			am_1.set(Calendar.HOUR_OF_DAY, 9);
			am_1.set(Calendar.MINUTE, 30);

			Calendar am_2 = Calendar.getInstance();
			am_2.setTime(DateHelper.getInstance().getDate(new Date(),
					"yyyy-MM-dd HH:mm"));
			am_2.set(Calendar.HOUR_OF_DAY, 11);
			am_2.set(Calendar.MINUTE, 30);

			Calendar pm_1 = Calendar.getInstance();
			pm_1.setTime(DateHelper.getInstance().getDate(new Date(),
					"yyyy-MM-dd HH:mm"));
			pm_1.set(Calendar.HOUR_OF_DAY, 13);
			pm_1.set(Calendar.MINUTE, 0);

			Calendar pm_2 = Calendar.getInstance();
			pm_2.setTime(DateHelper.getInstance().getDate(new Date(),
					"yyyy-MM-dd HH:mm"));
			pm_2.set(Calendar.HOUR_OF_DAY, 15);
			pm_2.set(Calendar.MINUTE, 0);

			Calendar cal_now = Calendar.getInstance();
			cal_now.setTime(DateHelper.getInstance().getDate(new Date(),
					"yyyy-MM-dd HH:mm"));

			if (cal_now.after(am_1) && cal_now.before(am_2)) {
				msg.what = 1;
			} else if (cal_now.after(pm_1) && cal_now.before(pm_2)) {
				msg.what = 1;
			} else {
				msg.what = 0;
			}

			// Sent to the handler made in onSetTimer so that the reload or the cancel runs on the
			// main thread.
			handler.sendMessage(msg);
		}

	}

	/**
	 * Mode buttons switch views and reload; range buttons call setRange only when the range
	 * actually changes.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Switching to intraday clears the old line, reloads one month and starts a fresh timer.
		case R.id.TextViewRealLine:
			isRealLine = true;
			setStockValueType();
			custom_view_real.clearData();
			text_view_month_.setVisibility(View.GONE);
			text_view_season_.setVisibility(View.GONE);
			text_view_half_year_.setVisibility(View.GONE);
			text_view_one_year_.setVisibility(View.GONE);
			custom_view_real.setVisibility(View.VISIBLE);
			custom_view_k.setVisibility(View.GONE);
			loadData(1);
			onSetTimer();
			break;
		case R.id.TextViewKLine:
			// The timer is stopped first so no tick reloads after the switch; setRange(1) both
			// highlights the month button and loads data, and current is reset to match it.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			isRealLine = false;
			setStockValueType();
			text_view_month_.setVisibility(View.VISIBLE);
			text_view_season_.setVisibility(View.VISIBLE);
			text_view_half_year_.setVisibility(View.VISIBLE);
			text_view_one_year_.setVisibility(View.VISIBLE);
			custom_view_real.setVisibility(View.GONE);
			custom_view_k.clearData();
			custom_view_k.setVisibility(View.VISIBLE);
			setRange(1);
			current = R.id.TextViewMonth;
			break;
		case R.id.TextViewMonth:
			if (current != R.id.TextViewMonth) {
				setRange(1);
				current = R.id.TextViewMonth;
			}
			break;
		case R.id.TextViewQuarter:
			if (current != R.id.TextViewQuarter) {
				setRange(3);
				current = R.id.TextViewQuarter;
			}

			break;
		case R.id.TextViewHalfYear:
			if (current != R.id.TextViewHalfYear) {
				setRange(6);
				current = R.id.TextViewHalfYear;
			}
			break;
		case R.id.TextViewYear:
			if (current != R.id.TextViewYear) {
				setRange(12);
				current = R.id.TextViewYear;
			}
			break;
		}
	}

	/**
	 * Runs when the user cancels the loading dialog: both requests are cancelled and the dialog is
	 * hidden, to be dismissed later by loadData or onPause.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		this.subSectionDataService.cancel();
		this.realLineDataService.cancel();

		if (dialog_ != null) {
			dialog_.hide();
		}
	}

	/**
	 * Resets both mode buttons to the saved background, then highlights the selected one, shows
	 * its chart and refreshes it. In K-line mode it also highlights the month button without
	 * clearing the other range buttons; clearing them is left to setRange.
	 */
	@SuppressLint("NewApi")
	private void setStockValueType() {
		text_view_real_line.setBackground(text_view_background_);
		text_view_k_line.setBackground(text_view_background_);

		if (isRealLine) {

			text_view_real_line
					.setBackgroundResource(R.drawable.archive_curve_button_sel);
			text_view_real_line.setTextColor(getResources().getColor(
					R.color.dapan_dark_red));
			text_view_k_line.setTextColor(getResources().getColor(
					R.color.light_pink));

			custom_view_real.requestFocus();
			custom_view_real.setVisibility(View.VISIBLE);
			custom_view_k.setVisibility(View.GONE);
			custom_view_real.refresh();

			text_view_month_.setVisibility(View.GONE);
			text_view_season_.setVisibility(View.GONE);
			text_view_half_year_.setVisibility(View.GONE);
			text_view_one_year_.setVisibility(View.GONE);
		} else {
			text_view_k_line
					.setBackgroundResource(R.drawable.archive_curve_button_sel);
			text_view_k_line.setTextColor(getResources().getColor(
					R.color.dapan_dark_red));
			text_view_real_line.setTextColor(getResources().getColor(
					R.color.light_pink));

			custom_view_k.requestFocus();
			custom_view_k.setVisibility(View.VISIBLE);
			custom_view_real.setVisibility(View.GONE);
			custom_view_k.refresh();

			text_view_month_.setVisibility(View.VISIBLE);
			text_view_season_.setVisibility(View.VISIBLE);
			text_view_half_year_.setVisibility(View.VISIBLE);
			text_view_one_year_.setVisibility(View.VISIBLE);

			text_view_month_
					.setBackgroundResource(R.drawable.archive_curve_button2_sel);
			text_view_month_.setTextColor(getResources().getColor(
					R.color.dapan_dark_red));

		}
	}

	/**
	 * Clears all four range highlights, marks the button for 1, 3, 6 or 12 months, then loads that
	 * many months; any other value highlights nothing but still loads.
	 */
	@SuppressLint("NewApi")
	private void setRange(int months) {
		text_view_month_.setBackground(text_view_2word_background_);
		text_view_season_.setBackground(text_view_2word_background_);
		text_view_half_year_.setBackground(text_view_2word_background_);
		text_view_one_year_.setBackground(text_view_2word_background_);

		text_view_month_.setTextColor(getResources().getColor(
				R.color.light_pink));
		text_view_season_.setTextColor(getResources().getColor(
				R.color.light_pink));
		text_view_half_year_.setTextColor(getResources().getColor(
				R.color.light_pink));
		text_view_one_year_.setTextColor(getResources().getColor(
				R.color.light_pink));

		switch (months) {
		case 1:
			text_view_month_
					.setBackgroundResource(R.drawable.archive_curve_button2_sel);
			text_view_month_.setTextColor(getResources().getColor(
					R.color.dapan_dark_red));
			break;
		case 3:
			text_view_season_
					.setBackgroundResource(R.drawable.archive_curve_button2_sel);
			text_view_season_.setTextColor(getResources().getColor(
					R.color.dapan_dark_red));
			break;
		case 6:
			text_view_half_year_
					.setBackgroundResource(R.drawable.archive_curve_button2_sel);
			text_view_half_year_.setTextColor(getResources().getColor(
					R.color.dapan_dark_red));
			break;
		case 12:
			text_view_one_year_
					.setBackgroundResource(R.drawable.archive_curve_button2_sel);
			text_view_one_year_.setTextColor(getResources().getColor(
					R.color.dapan_dark_red));
			break;
		}
		loadData(months);
	}

	/**
	 * Returns the highest index_value_ in data, or 0 when it is empty, ordering points by that
	 * float alone; for points 10.1, 10.4 and 10.2 it gives 10.4.
	 */
	private float getMaxValue() {
		if (data.size() == 0)
			return 0.0f;
		return Collections.max(data, new Comparator<CustomRealLineViewBig.Data>() {

			@Override
			public int compare(CustomRealLineViewBig.Data object1, CustomRealLineViewBig.Data object2) {
				if (object1.index_value_ > object2.index_value_)
					return 1;
				else if (object1.index_value_ < object2.index_value_)
					return -1;
				return 0;
			}

		}).index_value_;
	}

	/**
	 * Same ordering as getMaxValue but picks the lowest; for points 10.1, 10.4 and 10.2 it gives
	 * 10.1.
	 */
	private float getMinValue() {
		if (data.size() == 0)
			return 0.0f;
		return Collections.min(data, new Comparator<CustomRealLineViewBig.Data>() {

			@Override
			public int compare(CustomRealLineViewBig.Data object1, CustomRealLineViewBig.Data object2) {
				if (object1.index_value_ > object2.index_value_)
					return 1;
				else if (object1.index_value_ < object2.index_value_)
					return -1;
				return 0;
			}

		}).index_value_;
	}
	
	/**
	 * Ignores replies once canContinue is false. Either reply hides the shared dialog, so the
	 * first of the two replies hides it while the other is still pending.
	 */
	@Override
	public void onGetData(Object dataObject, Object sender) {
		if (!canContinue()) {
			return;
		}
		if (dialog_ != null) {
			dialog_.hide();
		}
		if (sender == subSectionDataService) {
			SMBMobileSubsectionStockBean df = (SMBMobileSubsectionStockBean) dataObject;
			List<SMBMobileSubsectionStockBean.DataItem> list = df.datatable;
			int count = list.size();
			this.custom_view_real.clearData();
			CustomRealLineViewBig.Data data = null;
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					float index_value_ = list.get(i).last_price;
					float rise_percent = list.get(i).rise_down_percent;
					// The previous close is derived from the first point as price ÷ (1 + change
					// ratio); for example 10.20 with 0.02 gives "10.00". The first point's price is
					// also shown as today's open. With an empty list both labels keep their old
					// text, and highest and lowest show 0.00.
					text_view_yes_close.setText(String.format("%.2f",
							index_value_ / (1 + rise_percent)));
					text_view_today_open.setText(String.format("%.2f",
							index_value_));
				}
				data = new CustomRealLineViewBig.Data();
				data.time_id_ = list.get(i).time_id;
				data.time_ = list.get(i).hq_time;
				data.index_value_ = list.get(i).last_price;
				data.index_value_rise_ = list.get(i).rise_down;
				data.index_rise_percent_ = list.get(i).rise_down_percent;
				data.trade_count_ = list.get(i).now_quantity;
				data.trade_money_ = list.get(i).now_amount;
				this.custom_view_real.addData(data);
			}
			// Read back from the view after all points are added, so max and min use the view's
			// own point list.
			this.data = this.custom_view_real.getData();
			text_view_highest
					.setText(String.format("%.2f", getMaxValue()));
			text_view_lowest
					.setText(String.format("%.2f", getMinValue()));
			this.custom_view_real.refresh();
		} else {
			SMBMobileStockHistoryBean stockHistory = (SMBMobileStockHistoryBean) dataObject;
			List<SMBMobileStockHistoryBean.DataItem> data = stockHistory.datatable;
			this.custom_view_k.clearData();
			CustomKLineViewBig.KLineData data2 = null;
			// Each history item becomes one candle in list order; nothing is sorted here.
			for (SMBMobileStockHistoryBean.DataItem item : data) {
				data2 = new CustomKLineViewBig.KLineData();
				data2.quantity_ = item.quantity;
				data2.close_price_ = item.close_price;
				data2.date_ = item.date;
				data2.hight_price_ = item.high;
				data2.low_price_ = item.low;
				data2.open_price_ = item.open_price;
				data2.money = item.amount;
				data2.value_rise_ = item.rise_down;
				data2.rise_percent_ = item.rise_down_percent;
				this.custom_view_k.addData(data2);
			}
			this.custom_view_k.refresh();
		}
	}

	/**
	 * Only hides the dialog and logs; the views keep their previous data and no retry is made
	 * here, though a running timer still reloads on its next tick.
	 */
	@Override
	public void onGetError(int errorCode, String message, Throwable err,
			Object sender) {
		if (dialog_ != null) {
			dialog_.hide();
		}
		if (sender == subSectionDataService) {
			logger.error("request SMBMobileRealLineDataService failed: {}:{} => {}",errorCode, message, err);
		} else {
			logger.error("request SMBMobileSubsectionDataService failed: {}:{} => {}",errorCode, message, err);
		}
	}


	/**
	 * 切换为竖屏时跳转到竖屏走势页面并关闭当前页面
	 */
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both the configuration and the display size must say portrait before switching; for
		// example a 1080×1920 size switches, while 1920×1080 does not.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Display display = getWindowManager().getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			if (point.y > point.x) {
				Intent intent = new Intent(this, RealLineActivity_.class);
				intent.putExtra("stock_code", realLineParam.stockCode);
				intent.putExtra("stock_name", stock_name_);
				intent.putExtra("is_real_line", isRealLine);
				startActivity(intent);
				finish();
			}
		}
	}
}

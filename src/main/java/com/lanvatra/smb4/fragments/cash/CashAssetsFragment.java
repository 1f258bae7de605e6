/*
 * Shows the user's cash-fund holdings as a summary header (deal date, market value and an income
 * figure) above a list with one row per held fund, and starts recharge and withdrawal flows. When
 * `isChange` is set, `onResume` calls `requestData`, which fires two independent async requests.
 * The statistic reply is stored in `bean` and drives the header and its income radio buttons. The
 * list reply is cached in `cacheHoldingShares` and rendered by `showCashHoldingShares`, which
 * calls `fillValueForFields` per row according to `listShowField`. A broadcast receiver,
 * registered after injection and unregistered in `onDestroy`, sets `isChange` on trade events so
 * the next resume reloads.
 */
package com.lanvatra.smb4.fragments.cash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundRealFundGatherBean;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.assets.TradeRecordsActivity_;
import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.activity.myfund.MoneyFundActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.receivers.IFundTradingEventListener;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashFund;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashShares;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashSharesStatistic;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.nineoldandroids.animation.ValueAnimator;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 现金理财资产
 */
@EFragment(R.layout.fragment_cash_assets)
public class CashAssetsFragment extends BaseFragment {

	/**
	 * Metric keys; `fillValueForFields` compares them case-insensitively with `listShowField` to
	 * pick what each list row shows, and any other key falls through to the accumulated-income
	 * branch.
	 */
	protected static final String KEY_TODAYPROFIT = "todayProfit";

	protected static final String KEY_TODAYPROFITRATE = "todayProfitRate";

	protected static final String KEY_TOTALPROFIT = "totalProfit";

	protected static final String KEY_TOTALPROFITRATE = "totalProfitRate";

	protected static final String KEY_NETVALUE = "netValue";

	protected static final String KEY_NETVALUERATE = "netValueRate";

	protected static final String KEY_SHARES = "shares";
	protected static final String KEY_PRINCIPAL = "principal";

	/**
	 * Page opened in `PromotionActivity_` by `showCashFAQ` under the "param_url" extra.
	 */
	protected static final String HELP_URL = "http://help.example/faq/cash/index.html";

	protected static Logger logger = LoggerFactory
			.getLogger(CashAssetsFragment.class);

	/**
	 * Receives the statistic's deal date formatted as month and day.
	 */
	@ViewById
	protected TextView date;

	@ViewById(R.id.tv_today_profit_yuan)
	protected TextView mTvTodayProfitYuan;

	@ViewById(R.id.tv_my_assets)
	protected TextView mTvMyAssets;

	/**
	 * Header income number; `animatorValue` counts it up, and the statistic response replaces it
	 * with a text label when market value is zero.
	 */
	@ViewById(R.id.tv_today_profit)
	protected TextView mTvTodayProfit;

	/**
	 * Background is recolored by the sign of the displayed income in `setBackgroundColor`.
	 */
	@ViewById(R.id.layout_today_profit)
	protected RelativeLayout mLayoutTodayProfit;

	@ViewById(R.id.layout_cash_list)
	protected LinearLayout mLayoutCashList;

	/**
	 * Header spinner, swapped with the FAQ icon by `showStatProgressBar` / `hideStatProgressBar`;
	 * distinct from `mPbLoading`, which covers the list.
	 */
	@ViewById(R.id.pb_loading_stat)
	protected ProgressWheel mPbLoadingStat;

	@ViewById(R.id.imgbtn_cash_faq)
	protected ImageView mIvCashFaq;

	/**
	 * Resolved from another library's R class; shows the list area's empty or failure message.
	 */
	@ViewById(com.lanvatra.sdk.R.id.tv_loading)
	protected TextView mTvLoading;

	@ViewById(R.id.pb_loading)
	protected ProgressWheel mPbLoading;

	/**
	 * Parallel to `showFieldsValue`: the dialog's selected index picks the key here and the label
	 * there, so both arrays must have the same length and order.
	 */
	@StringArrayRes(R.array.seltadex_cash_fields_key)
	protected String[] showFieldsKey;

	@StringArrayRes(R.array.seltadex_cash_fields_value)
	protected String[] showFieldsValue;

	/**
	 * Both animations are shared between the two stat-spinner methods, which rewrite their start
	 * offsets before each use.
	 */
	@AnimationRes(com.seltadex.widget.R.anim.abc_fade_out)
	protected Animation mAnimFadeOut;

	@AnimationRes(com.seltadex.widget.R.anim.abc_fade_in)
	protected Animation mAnimFadeIn;

	/**
	 * Currently selected per-row metric; the dialog changes it and it is read on every list
	 * render.
	 */
	protected String listShowField = KEY_TODAYPROFIT;

	protected TradeOpenApi api;

	protected AssetsApi assetApi;

	/**
	 * Last list received; stays null until the first list response, and lets the metric dialog
	 * re-render without a new request.
	 */
	private List<RealFundGather> cacheHoldingShares = null;

	protected static final int REQUEST_CODE_RECHARGE = 12;

	protected static final int REQUEST_CODE_WITHDRAW = 14;

	/**
	 * Starts true so the first `onResume` loads data; trade-event callbacks set it again.
	 */
	protected boolean isChange = true;//控制是否重新请求数据

	/**
	 * Starts as an empty instance so the income toggles can read values before the statistic
	 * response replaces it.
	 */
	private CashSharesStatistic bean = new CashSharesStatistic();

	private FundTradingBroadcastReceiver receiver;

	@AfterInject
	protected void initAfterInjection() {
		// Gets both API instances through the Legolas binding on the application, then registers
		// the receiver on the host activity for the fund-trading action; `onDestroy` must
		// unregister it from that same activity.
		Legolas legolas = Legolas.getBindLegolas(getActivity()
				.getApplication());
		api = legolas.getInstanceByBindOrNew(getActivity(), TradeOpenApi.class);
		assetApi = legolas.getInstanceByBindOrNew(getActivity(),
				AssetsApi.class);

		// 注册广播接收
		receiver = new FundTradingBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
		getActivity().registerReceiver(receiver, filter);
		receiver.setFundTradingListener(fundTradingListener);

	}

	@AfterViews
	protected void initAfterViewInjection() {
		// Base loading state stays up until a response listener calls `hideBaseLoadingOrResult`.
		showBaseLoading();
	}

	/**
	 * The picker returns a `CashFund` under "result_recharge"; code, name and share type become
	 * the recharge parameter. A cancel or missing extra does nothing.
	 */
	@OnActivityResult(REQUEST_CODE_RECHARGE)
	protected void rechargeResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("result_recharge")) {
			CashFund target = (CashFund) data
					.getSerializableExtra("result_recharge");
			SeltadexSdkCashRechargeParam param = new SeltadexSdkCashRechargeParam();
			param.setParam(target.getFundCode(), target.getFundName(),
					target.getShareType());
			SeltadexFundTradingHelper.doTradeCashRecharge(getActivity(), param);
		}
	}

	@Click(R.id.cash_recharge)
	protected void recharge() {
		Intent intent = new Intent(getActivity(), CashListActivityV48_.class);
		startActivityForResult(intent, REQUEST_CODE_RECHARGE);
	}

	@OnActivityResult(REQUEST_CODE_WITHDRAW)
	protected void withdrawResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("result_recharge")) {
			CashShares target = (CashShares) data
					.getSerializableExtra("result_recharge");
			SeltadexSdkRedeemNoAccountParam param = new SeltadexSdkRedeemNoAccountParam();
			param.setParam(target.getFundCode(), target.getFundName());
			SeltadexFundTradingHelper.doRedeemNoAccount(getActivity(), param);
		}
	}

	@Click(R.id.cash_withdrawal)
	protected void withdraw() {
		Intent intent = new Intent(getActivity(), CashListActivityV48_.class);
		intent.putExtra("holdCashFund", true);
		startActivityForResult(intent, REQUEST_CODE_WITHDRAW);
	}

	@Click(R.id.btn_cash_list_show_field)
	protected void switchShowField() {
		if (!canContinue()) {
			return;
		}
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listShowField = showFieldsKey[which];
				showCashHoldingShares(cacheHoldingShares,
						showFieldsValue[which]);
			}
		};
		new AlertDialog.Builder(getActivity())
				.setTitle(com.seltadex.sdk.R.string.app_name)
				.setItems(showFieldsValue, l)
				.setNegativeButton(R.string.cancel,
						null).show();

	}

	@Click(R.id.imgbtn_cash_faq)
	protected void showCashFAQ() {
		Intent intent = new Intent(getActivity(), PromotionActivity_.class);
		intent.putExtra("param_url",
				HELP_URL);
		startActivity(intent);

	}

	/**
	 * Header income-type radio buttons, read by `clickInComeLayout` to decide the next type.
	 */
	@ViewById
	RadioButton unpay_income;

	@ViewById
	RadioButton today_income;

	@ViewById
	RadioButton total_income;

	@CheckedChange(value = { R.id.today_income, R.id.total_income,
			R.id.unpay_income })
	void checkIncomeType(CompoundButton v, boolean isChecked) {
		if (isChecked && bean != null) {
			float income = 0f;
			if (v.getId() == R.id.today_income) {
				income = (float) bean.getTodayProfit();
			} else if (v.getId() == R.id.total_income) {
				income = (float) bean.getTotalProfit();
			} else if (v.getId() == R.id.unpay_income) {
				income = (float) bean.getUnpayIncome();
			}
			refreshTextView(income);
		}
	}

	/**
	 * Positive income gives red, negative gives green, and exactly zero gives the muted colour;
	 * for example, -0.5 turns green.
	 */
	private void setBackgroundColor(double income) {
		if (income > 0) {
			mLayoutTodayProfit.setBackgroundResource(R.color.main_red);
		} else if (income < 0) {
			mLayoutTodayProfit.setBackgroundResource(R.color.main_bg_green);
		} else {
			mLayoutTodayProfit.setBackgroundResource(R.color.main_text_30_alpha);
		}
	}

	@Click(R.id.layout_income)
	void clickInComeLayout() {
		float income = 0f;
		if (today_income.isChecked()) {
			total_income.setChecked(true);
			income = (float) bean.getTotalProfit();
		} else if (total_income.isChecked()) {

			unpay_income.setChecked(true);
			income = (float) bean.getUnpayIncome();
		} else {
			today_income.setChecked(true);
			income = (float) bean.getTodayProfit();
		}
		refreshTextView(income);
	}

	/**
	 * Colours the header first, then animates the number, so the colour matches the sign before
	 * counting starts.
	 */
	private void refreshTextView(Float income) {
		if (income != null) {

			setBackgroundColor(income);

			animatorValue(income, mTvTodayProfit);
		}
	}

	/**
	 * Animates from 0 to the income over 200 ms and formats each frame with
	 * `NumberHelper.amountFormat`. For example, 12.34 counts up from zero, and a negative value
	 * counts down.
	 */
	protected void animatorValue(float income, final TextView view) {
		ValueAnimator animator = ValueAnimator.ofFloat(0, income);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				String value = NumberHelper.amountFormat.format(valueAnimator.getAnimatedValue());
				view.setText(value);
			}
		});
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * Writes one fund's value into the row's `tv_todayHoldIncome` and toggles the currency unit
	 * view. Amount metrics show the unit; rate and share metrics hide it.
	 */
	private void fillValueForFields(RealFundGather moneyFundRealFundGather,
			View uiObject) {
		double value = 0d;
		TextView fundValue = (TextView) uiObject
				.findViewById(R.id.tv_todayHoldIncome);
		TextView yuan = (TextView) uiObject.findViewById(R.id.tv_income_unit);

		if (KEY_TODAYPROFIT.equalsIgnoreCase(listShowField)) {
			value = moneyFundRealFundGather.todayHoldIncome;
			// When the deal date and net-value day differ, today's figure is stale and shows "--"
			// with no colour change.
			if (!DateHelper.getInstance().isSameDay(
					moneyFundRealFundGather.dealDate,
					moneyFundRealFundGather.netValueDay)) {
				fundValue.setText("--");
			} else if (value > 0) {
				// `%,.2f` groups thousands and rounds to two places, so 1234.5 becomes
				// "+1,234.50"; only positive values get the explicit plus sign.
				fundValue.setText(String.format("+%,.2f", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_red));
			} else if (value == 0) {
				fundValue.setText("0.00");
				fundValue.setTextColor(getResources().getColor(
						R.color.main_text));
			} else {// value <0
				fundValue.setText(String.format("%,.2f", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_bg_green));
			}
			yuan.setVisibility(View.VISIBLE);
		}else if (KEY_TODAYPROFITRATE.equalsIgnoreCase(listShowField)) {
			// The rate is held as a fraction, so 0.0123 × 100 formats as "+1.23%".
			value = moneyFundRealFundGather.todayHoldIncomeRate * 100;
			if (!DateHelper.getInstance().isSameDay(
					moneyFundRealFundGather.dealDate,
					moneyFundRealFundGather.netValueDay)) {
				fundValue.setText("--");
			} else if (value > 0) {
				fundValue.setText(String.format("+%,.2f%%", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_red));
			} else if (value == 0) {
				fundValue.setText("0.00%");
				fundValue.setTextColor(getResources().getColor(
						R.color.dark_grey));
			} else {// value <0
				fundValue.setText(String.format("%,.2f%%", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.myfund_value_green));
			}
			yuan.setVisibility(View.GONE);
		} else if (KEY_TOTALPROFIT.equalsIgnoreCase(listShowField)) {
			value = moneyFundRealFundGather.holdTotalIncome;
			if (value > 0) {
				fundValue.setText(String.format("+%,.2f", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_red));

			} else if (value == 0) {
				fundValue.setText("0.00");
				fundValue.setTextColor(getResources().getColor(
						R.color.main_text));
			} else {// value <0
				fundValue.setText(String.format("%,.2f", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_green));
			}
			yuan.setVisibility(View.VISIBLE);
		} else if (KEY_TOTALPROFITRATE.equalsIgnoreCase(listShowField)) {
			value = moneyFundRealFundGather.holdTotalIncomeRate * 100;
			if (value > 0) {
				fundValue.setText(String.format("+%,.2f%%", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_red));
			} else if (value == 0) {
				fundValue.setText("0.00%");
				fundValue.setTextColor(getResources().getColor(
						R.color.main_text));
			} else {// value <0
				fundValue.setText(String.format("%,.2f%%", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_green));
			}
			yuan.setVisibility(View.GONE);
		} else if (KEY_NETVALUE.equalsIgnoreCase(listShowField)) {
			// Net value uses four decimals (for example "1.0001") and is shown only when the dates
			// match; otherwise "--" appears and the unit is hidden.
			if (DateHelper.getInstance().isSameDay(
					moneyFundRealFundGather.dealDate,
					moneyFundRealFundGather.netValueDay)) {
				value = moneyFundRealFundGather.netValue;
				fundValue.setText(String.format("%,.4f", value));
				yuan.setVisibility(View.VISIBLE);
			} else {
				fundValue.setText("--");
				yuan.setVisibility(View.GONE);
			}
			fundValue.setTextColor(getResources()
					.getColor(R.color.dark_grey));
		} else if (KEY_NETVALUERATE.equalsIgnoreCase(listShowField)) {
			if (DateHelper.getInstance().isSameDay(
					moneyFundRealFundGather.dealDate,
					moneyFundRealFundGather.netValueDay)) {
				// Unlike the other rate fields, `netValuePercent` is formatted without multiplying
				// by 100.
				value = moneyFundRealFundGather.netValuePercent;
				fundValue.setText(String.format("%,.2f%%", value));
			} else {
				fundValue.setText("--");
			}
			fundValue.setTextColor(getResources()
					.getColor(R.color.dark_grey));
			yuan.setVisibility(View.GONE);
		} else if (KEY_SHARES.equalsIgnoreCase(listShowField)) {
			value = moneyFundRealFundGather.totalShare;
			fundValue.setText(String.format("%,.2f", value));
			fundValue.setTextColor(getResources().getColor(R.color.main_text));
			yuan.setVisibility(View.GONE);
		} else if (KEY_PRINCIPAL.equalsIgnoreCase(listShowField)) {
			value = moneyFundRealFundGather.todayHoldCityValue;
			fundValue.setText(String.format("%,.2f", value));
			fundValue.setTextColor(getResources().getColor(R.color.dark_grey));
			yuan.setVisibility(View.VISIBLE);
		} else {// 累计收益
			value = moneyFundRealFundGather.totalIncome;
			if (value > 0) {
				fundValue.setText(String.format("+%,.2f", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_red));

			} else if (value == 0) {
				// Zero shows "0.00" only when the dates match; otherwise "--".
				if (DateHelper.getInstance().isSameDay(
						moneyFundRealFundGather.dealDate,
						moneyFundRealFundGather.netValueDay)) {
					fundValue.setText("0.00");
				} else {
					fundValue.setText("--");
				}
				fundValue.setTextColor(getResources().getColor(
						R.color.main_text));
			} else {// value <0
				fundValue.setText(String.format("%,.2f", value));
				fundValue.setTextColor(getResources().getColor(
						R.color.main_green));
			}
			yuan.setVisibility(View.VISIBLE);
		}

	}

	@SuppressLint("InflateParams")
	private void showCashHoldingShares(List<RealFundGather> cashHoldingShares,
			String showName) {
		if (cashHoldingShares != null) {
			if (cashHoldingShares.isEmpty()) {
				mPbLoading.setVisibility(View.GONE);
				mLayoutCashList.setVisibility(View.GONE);
				mTvLoading.setVisibility(View.VISIBLE);
				mTvLoading.setText(R.string.no_hold_cash_list);
			} else {
				mLayoutCashList.removeAllViews();
				// Sorts in place, so the cached list itself is reordered; the immutable empty list
				// never reaches this branch.
				Collections.sort(cashHoldingShares, cashListComparator);
				LayoutInflater inflater = getLayoutInflater(getArguments());

				for (RealFundGather realFundGather : cashHoldingShares) {
					View layout = inflater.inflate(R.layout.list_item_assets,
							null);
					LinearLayout itemBianTai = (LinearLayout) layout.findViewById(R.id.biantai);
					TextView fundNameTv = (TextView) layout
							.findViewById(R.id.tv_fund_name);

					TextView todayHoldCityTv = (TextView) layout
							.findViewById(R.id.tv_todayHoldCity);

					TextView incomeTypeTv = (TextView) layout
							.findViewById(R.id.tv_income_label);
					TextView hasBonusTv = (TextView) layout
							.findViewById(R.id.tv_has_bonus);
					TextView hasUnconfirmTv = (TextView) layout
							.findViewById(R.id.tv_has_unconfirm);
					LinearLayout shejingbingLayout = (LinearLayout) layout.findViewById(R.id.shejingbing_layout);
					
					View splitLine = layout.findViewById(R.id.item2);
					
					// The row carries its fund as the tag, so the one shared click listener can
					// build the detail intent.
					itemBianTai.setTag(realFundGather);
					itemBianTai.setClickable(true);
					itemBianTai.setOnClickListener(onCashListItemClickListener);
					hasBonusTv.setVisibility(View.GONE);
					// 是否待确认
					if (realFundGather.ifHasUnConfirm) {
						hasUnconfirmTv.setVisibility(View.VISIBLE);
					} else {
						hasUnconfirmTv.setVisibility(View.GONE);
					}

					fundNameTv.setText(realFundGather.fundSimpleName);
					todayHoldCityTv.setText(String
							.valueOf(realFundGather.todayHoldCityValue));
					// A null label, as on the initial load, keeps the layout's default label text.
					if (showName != null) {
						incomeTypeTv.setText(showName);
					}
					fillValueForFields(realFundGather, layout);
					
					mLayoutCashList.addView(layout);
					shejingbingLayout.removeAllViews();
					// Only sub-items with a non-empty key are inflated. Each recognised key gets a
					// label, icon and unit suffix appended to `Value`. A view for an unrecognised
					// key is still filled but never added to the layout.
					for (RealFundGather.SubInfo item : realFundGather.SubInfos) {
						if(item != null && !TextUtils.isEmpty(item.Key)) {
							View shejingbing = LayoutInflater.from(getActivity()).inflate(R.layout.item_asset_subinfo, null);
							ImageView action = (ImageView) shejingbing.findViewById(R.id.img_action);
							TextView actionTxt = (TextView) shejingbing.findViewById(R.id.tv_action);
							TextView amount = (TextView) shejingbing.findViewById(R.id.tv_amount_of_money);
							String value = item.Value;
							shejingbing.setTag(realFundGather);
							if("020".equals(item.Key)) {
								actionTxt.setText("认购");
								value += " 元";
								action.setImageResource(R.drawable.ico_buy);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if("022".equals(item.Key)) {
								actionTxt.setText("申购");
								value += " 元";
								action.setImageResource(R.drawable.ico_buy);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if("022_1".equals(item.Key)) {
								actionTxt.setText("充值");
								value += " 元";
								action.setImageResource(R.drawable.ico_buy);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if("022_2".equals(item.Key)) {
								actionTxt.setText("赎回转入");
								value += " 元";
								action.setImageResource(R.drawable.ico_buy);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if("024_1".equals(item.Key)) {
								actionTxt.setText("取现");
								value += " 元";
								action.setImageResource(R.drawable.ico_sell);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if("024_2".equals(item.Key)) {
								actionTxt.setText("赎回转出");
								value += " 份";
								action.setImageResource(R.drawable.ico_sell);
								
								// This sub-row opens the trade-records screen instead of the fund
								// detail.
								shejingbing.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(getActivity(),
												TradeRecordsActivity_.class);
										startActivity(intent);
									}
								});
								shejingbingLayout.addView(shejingbing);
							} else if("039".equals(item.Key)) {
								actionTxt.setText("定期充值");
								value += " 元";
								action.setImageResource(R.drawable.ico_buy);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if("039_1".equals(item.Key)) {
								actionTxt.setText("智能定投申购");
								value += " 元";
								action.setImageResource(R.drawable.ico_buy);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if("039_2".equals(item.Key)) {
								actionTxt.setText("趋势定投申购");
								value += " 元";
								action.setImageResource(R.drawable.ico_buy);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if ("039_3".equals(item.Key)) {
								actionTxt.setText("普通定投申购");
								value += " 元";
								action.setImageResource(R.drawable.ico_buy);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if ("098".equals(item.Key)) {
								actionTxt.setText("快速取现");
								value += " 元";
								action.setImageResource(R.drawable.ico_sell);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if ("098_1".equals(item.Key)) {
								actionTxt.setText("快速赎回");
								value += " 份";
								action.setImageResource(R.drawable.ico_sell);
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if ("098_2".equals(item.Key)) {
								actionTxt.setText("米币兑换");
								value += " 元";
								// No click listener is attached, so this sub-row is not clickable.
								shejingbingLayout.addView(shejingbing);
							} else if ("234".equals(item.Key)) {
								actionTxt.setText("活动派发");
								value += " 份";
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							} else if ("036".equals(item.Key)) {
								actionTxt.setText("基金转换");
								value += " 份";
								shejingbing.setOnClickListener(onCashListItemClickListener);
								shejingbingLayout.addView(shejingbing);
							}
							
							// Shows the value with its unit, for example "100 元".
							amount.setText(value);
						}
					}
					
					LinearLayout.LayoutParams split = (LinearLayout.LayoutParams) splitLine.getLayoutParams();
					// The divider height is a raw pixel count, not density-scaled.
					split.height = 10;
					splitLine.setLayoutParams(split);
					
				}
				// Shows the list and hides both the spinner and the message only after every row
				// has been added.
				mPbLoading.setVisibility(View.GONE);
				mLayoutCashList.setVisibility(View.VISIBLE);
				mTvLoading.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		// 取消注册广播
		if (receiver != null) {
			// Requires the fragment to still be attached, since it uses the activity the receiver
			// was registered on.
			getActivity().unregisterReceiver(receiver);
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag clears right after the requests start, so a failed load does not retry on the
		// next resume; retry goes through `errorListener`.
		if (isChange) {
			requestData();
			isChange = false;
		}
	}

	protected void requestData() {
		// 加载数据
		showStatProgressBar();
		mPbLoading.setVisibility(View.VISIBLE);
		mTvLoading.setVisibility(View.GONE);
		mLayoutCashList.setVisibility(View.GONE);
		// request statistic data
		api.getCashHoldingSharesStatistic(null, onStatisticResponseListener,
				onStatisticLoadError);
		// request hold cash list
		assetApi.getRealFundGatherXHH(2, "0001-01-01", onCashListResponseListener, onCashListLoadError);
	}

	/**
	 * Each success callback only marks the data stale; the reload waits for the next `onResume`,
	 * not the broadcast itself.
	 */
	private final IFundTradingEventListener fundTradingListener = new FundTradingBroadCastProxy() {
		@Override
		public void onOpenAccountSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs) {
			isChange = true;
		}

		@Override
		public void onTransformFundSuccess(SeltadexSdkEventArgs eventArgs) {
			isChange = true;
		}

		@Override
		public void onRegularInvestSuccess(SeltadexSdkEventArgs eventArgs) {
			isChange = true;
		}

		@Override
		public void onRedeemFundSuccess(SeltadexSdkRedeemFundEventArgs eventArgs) {
			isChange = true;
		}

		@Override
		public void onModifyRegularInvestSuccess(SeltadexSdkEventArgs eventArgs) {
			isChange = true;
		}

		@Override
		public void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs eventArgs) {
			isChange = true;
		}

		@Override
		public void onBuyFundSuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
			isChange = true;
		}

	};

	private View.OnClickListener errorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Retry restores the base loading state and re-issues both requests, even if only one
			// of them failed.
			showBaseLoading();
			requestData();
		}
	};

	private final OnResponseListener<CashSharesStatistic> onStatisticResponseListener = new OnResponseListener<CashSharesStatistic>() {
		@Override
		public void onResponse(CashSharesStatistic result) {
			// Ignores replies after detach or with a null body. "0.00" is set first so the number
			// has a start value. With zero market value, only the background is coloured and the
			// number is replaced by the "暂无收益" label with the unit hidden; otherwise today's
			// profit is animated.
			if (canContinue() && result != null) {
				hideStatProgressBar();
				hideBaseLoadingOrResult();

				bean = result;
				date.setText(DateHelper.getInstance().getStringDate(result.getDealDate(),
						"M月d日"));
				mTvTodayProfit.setText("0.00");

				float todayProfit = (float) result.getTodayProfit();
				if (result.getMarketValue() == 0) {
					setBackgroundColor(todayProfit);
				} else {
					refreshTextView(todayProfit);
				}
				mTvMyAssets.setText(String.format("%,.2f",
						result.getMarketValue()));
				if (result.getMarketValue() == 0) {
					mTvTodayProfit.setText("暂无收益");
					mTvTodayProfitYuan.setVisibility(View.GONE);
				} else {
					mTvTodayProfitYuan.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	private final OnErrorListener onStatisticLoadError = new OnErrorListener() {
		@Override
		public void onError(LegolasException e) {
			// Only stops the header spinner before showing the retryable error state; the list
			// error is handled by its own listener.
			if (canContinue()) {
				hideStatProgressBar();
				showBaseResult(errorListener);
			}
		}
	};

	private final Comparator<RealFundGather> cashListComparator = new Comparator<RealFundGather>() {
		@Override
		public int compare(RealFundGather lhs, RealFundGather rhs) {
			// Sorts nulls first, then by `netValueDay` ascending; for example [B(day 2), null,
			// A(day 1)] becomes [null, A, B].
			return lhs == null && rhs != null ? -1 : lhs != null
					&& rhs == null ? 1 : lhs == null && rhs == null ? 0 : lhs.netValueDay
					.compareTo(rhs.netValueDay);
		}
	};

	private final OnResponseListener<List<RealFundGather>> onCashListResponseListener = new OnResponseListener<List<RealFundGather>>() {
		@Override
		public void onResponse(List<RealFundGather> result) {
			// Clears the base loading state even when detached. A null body is mapped to an empty
			// list, so the user sees the no-holdings message rather than an endless spinner.
			hideBaseLoadingOrResult();
			if (canContinue()) {
				if (result == null) {
					cacheHoldingShares = Collections.emptyList();
				} else {
					cacheHoldingShares = result;
				}
				showCashHoldingShares(cacheHoldingShares, null);
			}
		}
	};

	private final View.OnClickListener onCashListItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Copies code, short name and trade code into the detail bean. Only the main row has
			// the id `biantai`, so clicks from sub-rows add "isShowRecord".
			Object tag = v.getTag();
			if (tag != null && tag instanceof RealFundGather) {
				RealFundGather gather = (RealFundGather) tag;
				MyFundRealFundGatherBean item = new MyFundRealFundGatherBean();
				item.setFundCode(gather.fundCode);
				item.setFundSimpleName(gather.fundSimpleName);
				item.setTradeFundCode(gather.tradeFundCode);
				
				Intent intent = new Intent(getActivity(),MoneyFundActivity_.class);
				if (v.getId() != R.id.biantai) {
					intent.putExtra("isShowRecord", true);
				}
				intent.putExtra("realFundGather", item);
				startActivity(intent);
			}
		}
	};

	private final OnErrorListener onCashListLoadError = new OnErrorListener() {
		@Override
		public void onError(LegolasException e) {
			// Shows the failure text in the list area and also raises the retryable base error
			// view.
			if (canContinue()) {
				// error to load
				mPbLoading.setVisibility(View.GONE);
				mLayoutCashList.setVisibility(View.GONE);
				mTvLoading.setVisibility(View.VISIBLE);
				mTvLoading.setText(R.string.loading_fail);
				showBaseResult(errorListener);
			}
		}
	};

	protected void showStatProgressBar() {
		// Fades out the FAQ icon, then fades in the spinner delayed by the fade-out duration, so
		// the two overlap only briefly.
		mAnimFadeIn.setStartOffset(0);
		mIvCashFaq.startAnimation(mAnimFadeOut);
		mIvCashFaq.setVisibility(View.GONE);

		mAnimFadeIn.setStartOffset(mAnimFadeOut.getDuration());
		mPbLoadingStat.startAnimation(mAnimFadeIn);
		mPbLoadingStat.setVisibility(View.VISIBLE);
	}

	protected void hideStatProgressBar() {

		// Reverses `showStatProgressBar`: resets the fade-out offset it left behind, then brings
		// the icon back after the spinner fades.
		mAnimFadeOut.setStartOffset(0);
		mPbLoadingStat.startAnimation(mAnimFadeOut);
		mPbLoadingStat.setVisibility(View.GONE);

		mAnimFadeIn.setStartOffset(mAnimFadeOut.getDuration());
		mIvCashFaq.startAnimation(mAnimFadeIn);
		mIvCashFaq.setVisibility(View.VISIBLE);
	}

}

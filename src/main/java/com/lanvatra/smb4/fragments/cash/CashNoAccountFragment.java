/*
 * Shows the cash-management entry screen for a user with no linked account: the highest seven-day
 * yield among the cash funds, and that yield as a multiple of the demand-deposit rate. On creation
 * it shows placeholder text, then loads the fund list through getFunds; an empty result opens a
 * retry dialog. Tapping the open button runs the account query through getAccount for a logged-in
 * user, or opens login otherwise. The account result either opens the cash list activity or starts
 * the fund-account opening flow, and both services are cancelled in onDestroy.
 */
package com.lanvatra.smb4.fragments.cash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.dataservice.openapi.CodeMessageBean;
import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.TradeCashGetFundsDataService;
import com.lanvatra.dataservice.openapi.trade.TradeGetAccountDataService;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAccountBean;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashGetFundsBean;
import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import fund123.com.client2.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 没有开户同步现金管家的页面.
 * */
public class CashNoAccountFragment extends BaseFragment implements
		View.OnClickListener {
	private static Logger logger = LoggerFactory
			.getLogger(CashNoAccountFragment.class);

	private Button mBtnFreeOpen;

	private TextView mTvPercentSevenDays;

	private TextView mTvCurrentDepositTimers;

	/**
	 * Progress dialog for the account query; created on the first tap of the open button, then
	 * reused and cancelled by either account callback or by onPause.
	 */
	private ProgressDialog dialog;
	/**
	 * Built on the first empty fund list and shown again on later empty results, so its listeners
	 * are only attached once.
	 */
	private AlertDialog alertDialog;

	private Context context;

	/**
	 * Account query service; its callbacks set in initApi route to onGetAccountInfo or onApiError.
	 */
	private TradeGetAccountDataService getAccount;

	private TradeCashGetFundsDataService getFunds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before initApi, which creates both services from this context.
		context = getActivity();
		initApi();
		View v = inflater.inflate(R.layout.fragment_cash_no_account, null);
		mTvPercentSevenDays = (TextView) v
				.findViewById(R.id.tv_percent_seven_days);
		mTvCurrentDepositTimers = (TextView) v
				.findViewById(R.id.tv_current_deposit_timers);
		mBtnFreeOpen = (Button) v.findViewById(R.id.btn_free_open);
		mBtnFreeOpen.setOnClickListener(this);

		// A ratio of 0 clears the percent view and shows the default text until the fund list
		// arrives.
		showCashFund(0.0d);
		// Runs after initApi, which is what creates getFunds.
		loadCashFund();

		return v;
	}

	private void initApi() {
		getAccount = TradeGetAccountDataService.create(context);
		getAccount
				.setOpenApiDataServiceCallback(new IOpenApiDataServiceCallback() {
					@Override
					public void onGetData(Object dataObject, Object sender) {
						logger.debug("TradeGetAccountDataService onGetData.");
						TradeAccountBean bean = (TradeAccountBean) dataObject;
						// The progress dialog is closed on every outcome, data or error, before
						// the result is handled.
						if (dialog != null) {
							dialog.cancel();
						}
						if (bean == null) {
							onApiError(null);
							return;
						}
						onGetAccountInfo(bean);
					}

					@Override
					public void onGetError(int code, String message,
							Throwable err, Object sender) {
						if (dialog != null) {
							dialog.cancel();
						}
						logger.error(
								"TradeGetAccountDataService code:{},message:{},{}",
								code, message);
						// The raw error message is parsed into a code/message pair; if that fails,
						// onApiError falls back to the generic network-error text.
						CodeMessageBean bean = OpenApiDataServiceBase
								.getCodeMessage(message);
						if (bean == null) {
							onApiError(null);
							return;
						}
						onApiError(bean.Message);
					}
				});
		getFunds = TradeCashGetFundsDataService.create(context);
		getFunds.setOpenApiDataServiceCallback(new IOpenApiDataServiceCallback() {

			@Override
			public void onGetData(Object dataObject, Object sender) {
				logger.debug("TradeCashGetFundsDataService onGetData.");
				@SuppressWarnings("unchecked")
				List<TradeCashGetFundsBean> beans = (List<TradeCashGetFundsBean>) dataObject;
				// A null or empty list opens the retry dialog, so the list overload of
				// showCashFund is only reached with at least one fund.
				if (beans == null || beans.isEmpty()) {
					showNoCashFund();
					return;
				}
				showCashFund(beans);
			}

			@Override
			public void onGetError(int code, String message, Throwable throwable,
					Object sender) {
				logger.error("TradeCashGetFundsDataService onGetError:code:{},message:{},{}", code, message);
				CodeMessageBean bean = OpenApiDataServiceBase.getCodeMessage(message);
				if (bean == null) {
					onApiError(null);
					return;
				}
				onApiError(bean.Message);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_free_open == id) {
			if (SmbUserManager.getInstance().hasLoginUser()) {
				logger.debug("ready go open Account, but not login.");
				if (dialog == null) {
					String msg = context.getString(R.string.loading);
					dialog = ProgressDialog.show(context, null, msg, true, true);
					dialog.setCanceledOnTouchOutside(false);
				}
				dialog.show();
				// Any earlier account request is cancelled before a new one is issued.
				getAccount.cancel();
				getAccount.get(null);
			} else {
				logger.debug("ready go open Account, but not login.");
				startActivity(new Intent(context, LoginActivity_.class));
			}
		}
	}

	// 获取现金管家信息
	private void loadCashFund() {
		logger.debug("loadCashFund....");
		getFunds.cancel();
		getFunds.get(null);
	}

	// 显示现金管家信息
	private void showCashFund(List<TradeCashGetFundsBean> beans) {
		if (beans == null || beans.isEmpty()) {
			ToastUtil.showAlertToast(R.string.error_network, 0);
			return;
		}
		// Keeps the fund with the largest yield, skipping comparisons that involve a null. Yields
		// 3.1, 4.2, null, 3.9 give 4.2; if the first fund's yield is null it is never replaced, so
		// the null goes to showCashFund(Double) and the default text is shown.
		TradeCashGetFundsBean defaultBean = beans.get(0);
		for (TradeCashGetFundsBean bean : beans) {
			if (defaultBean.getYield() == null || bean.getYield() == null) {
				continue;
			}
			if (defaultBean.getYield() < bean.getYield()) {
				defaultBean = bean;
			}
		}
		showCashFund(defaultBean.Yield);
	}

	/*
	 * 显示现金管家信息。
	 */
	private void showCashFund(Double incomeRatio) {
		String text = "9-13";
		// Null or non-positive ratios leave the percent view empty and keep the default multiple
		// text.
		if (incomeRatio == null || incomeRatio <= 0) {
			mTvPercentSevenDays.setText("");
		} else {
			// For a ratio of 3.5 this gives "3.50%"; the spans stop at length - 1, so only the
			// digits are bold and enlarged and the percent sign stays plain.
			String percent = String.format("%.02f%%", incomeRatio);
			SpannableStringBuilder pstyle = new SpannableStringBuilder(percent);
			pstyle.setSpan(new StyleSpan(Typeface.BOLD), 0,
					percent.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			pstyle.setSpan(new RelativeSizeSpan(1.7f), 0,
					percent.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mTvPercentSevenDays.setText(pstyle);
			// 相对活期存款利率(0.35%)的倍数
			text = String.format("%.1f", incomeRatio / 0.35d);
		}

		// With a ratio of 3.5 the multiple is 3.5 / 0.35 = "10.0", inserted into the string
		// resource.
		String allText = context.getString(R.string.current_deposit_x_timer,
				text);
		SpannableStringBuilder style = new SpannableStringBuilder(allText);
		// The first occurrence of the inserted text in the formatted string is styled bold,
		// enlarged and colored.
		int start = allText.indexOf(text);
		int end = start + text.length();
		style.setSpan(new StyleSpan(Typeface.BOLD), start, end,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.7f), start, end,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3C1F")),
				start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		mTvCurrentDepositTimers.setText(style);
	}

	private void showNoCashFund() {
		if (alertDialog != null) {
			alertDialog.show();
		} else {
			// The positive button reloads the fund list; the negative button only closes the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.no_cash_fund);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadCashFund();
						}
					});
			builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.cancel();
						}
					});
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

	private void onGetAccountInfo(TradeAccountBean bean) {
		SmbUserManager userManager = SmbUserManager.getInstance();
		// A missing bean or certificate number sends the user to open a fund account without
		// updating the stored user.
		if (bean == null || bean.CertificateNumber == null) {
			SeltadexFundTradingHelper.doOpenFundAcco(getActivity());
		} else {
			// The stored user is updated first, because isOpenAccount is read from the updated
			// current user.
			userManager.updateCurrentSmbUser(bean);
			if (userManager.getCurrentUser().isOpenAccount()) {
				startActivity(new Intent(getActivity(), CashListActivityV48_.class));
				// The host activity is finished, so back navigation skips this screen.
				getActivity().finish();
			} else {
				SeltadexFundTradingHelper.doOpenFundAcco(getActivity());
			}
		}
	}
	
	private void onApiError(String message) {
		// Null or empty messages fall back to the generic network-error string; the toast is
		// always long.
		ToastUtil.showAlertToast(
				TextUtils.isEmpty(message) ? context
						.getString(R.string.error_network) : message,
				Toast.LENGTH_LONG);
	}


	@Override
	public void onResume() {
		logger.debug("onResume");
		super.onResume();
		// Page start and end are keyed by the same simple class name, so they pair up in
		// analytics.
		MobclickAgent.onPageStart(CashNoAccountFragment.class.getSimpleName());

	}

	@Override
	public void onPause() {
		logger.debug("onPause");
		super.onPause();
		MobclickAgent.onPageEnd(CashNoAccountFragment.class.getSimpleName());
		// Leaving the page closes the progress dialog. Both requests are cancelled at destroy, so
		// a load still in flight is shown on return.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	@Override
	public void onDestroy() {
		// Both services are cancelled, so no callback touches the views after destruction.
		getAccount.cancel();
		getFunds.cancel();
		super.onDestroy();
	}
}

/*
 * Shows a return trial for one project passed in as an extra. The user types an amount, and the
 * screen shows the project return, the demand-deposit return and their difference. The buy button
 * then leads to one of three steps: login, account opening or a project bid. A login started for
 * result with REQUEST_LOGIN comes back to onResultLoginSuccess. That method makes the same
 * account-opening or bid choice, so the purchase goes on without a second tap.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjSummaryBean;
import com.lanvatra.smb4.widget.ToastUtil;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkBidProjectParam;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_profit_trial)
public class XinHeHuiProfitTrialActivity extends BaseCustomActionBarActivity {
	
	@ViewById(R.id.tv_interest)
	protected TextView mTvInterest;
	@ViewById(R.id.btn_trial)
	protected Button mBtnTrial;
	@ViewById(R.id.et_money)
	protected EditText mEtMoney;
	@ViewById(R.id.tv_yield)
	protected TextView mTvYield;
	@ViewById(R.id.tv_more)
	protected TextView mTvMore;
	
	@Extra
	protected XinHeHuiPrjSummaryBean prjSummary;
	
	private static Logger logger = LoggerFactory.getLogger(XinHeHuiProfitTrialActivity.class);
	
	@AfterInject
	protected void initAfterInjection() {
		logger.debug("initAfterInjection");
	}
	
	@AfterViews
	protected void initAfterViewInjection() {
		logger.debug("initAfterViewInjection");
		// Every later step reads prjSummary, so without it the screen closes at once.
		if (prjSummary == null) {

			logger.error("sevenDaysPercent is error");
			finish();
		} else {
			// Puts the cursor after any prefilled text before taking focus, so typing appends to
			// it.
			mEtMoney.setSelection(mEtMoney.getText().toString().length());
			mEtMoney.requestFocus();
			// Fills the result fields straight away from whatever amount is already in the field.
			trialYield();
		}
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						XinHeHuiProfitTrialActivity.this.finish();
					}
				});
	}
	
	@Click(R.id.btn_trial)
	protected void trialYield() {
		// Runs both on the trial button and once from initAfterViewInjection.
		String moneyStr = mEtMoney.getText().toString();
		String daysStr = 365 + "";
		Double money = null;
		Double days = null;
		// A blank or non-numeric amount makes parseDouble throw. The exception is caught, so money
		// stays null and the first branch below handles it.
		try {
			money = Double.parseDouble(moneyStr);
			days = Double.parseDouble(daysStr);
		} catch (Exception e) {
			logger.error("", e);
		}
		if (money == null || money < 0) {
			// An empty field gets the input hint, while unparsable or negative text gets the error
			// message.
			ToastUtil.showInfoToast(TextUtils.isEmpty(moneyStr) ? R.string.hint_input_money
					: R.string.error_input_money, Toast.LENGTH_SHORT);
		} else if (days == null || days < 0) {
			ToastUtil.showInfoToast(TextUtils.isEmpty(moneyStr) ? R.string.hint_input_days
					: R.string.error_input_days, Toast.LENGTH_SHORT);
		} else if (prjSummary.getRealRate() == null || prjSummary.getRealCurrentCurrentDepositRate() == null) {
			//没有返回相应的利率
		}else {
			// Each return is amount × rate. For example, 10000 × 0.08 gives 800.00 and 10000 ×
			// 0.0035 gives 35.00, so the difference is 765.00. "%,.2f" adds grouping separators
			// and two decimals.
			double yield = money * prjSummary.getRealRate() ;
			double interest = money * prjSummary.getRealCurrentCurrentDepositRate() ;
			mTvYield.setText(String.format("%,.2f", yield));
			mTvInterest.setText(String.format("%,.2f", interest));
			mTvMore.setText(String.format("%,.2f", yield - interest));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (prjSummary != null) {
			// The title is built from the project name, so it is only set when the summary exists.
			this.setTitle(String.format("%s-%s", prjSummary.getPrjName(), getString(R.string.net_worth_trial)));
		}
	}
	
	private final int REQUEST_LOGIN = 17;
	
	@Click(R.id.btn_buy)
	protected void onBuyClick() {
		if (prjSummary != null) {
			// The user must be logged in first, then have an opened account, and only then can bid
			// on the project id.
			if (SmbUserManager.getInstance().hasLoginUser() == false) {
				startActivityForResult(new Intent(this, LoginActivity_.class),
						REQUEST_LOGIN);
			} else {
				if (SmbUserManager.getInstance().getCurrentUser()
						.isOpenAccount() == false) {
					SeltadexFundTradingHelper.doOpenFundAcco(this);
				} else {
					SeltadexSdkBidProjectParam param = new SeltadexSdkBidProjectParam();
					param.setParam(prjSummary.getPrjId());
					SeltadexFundTradingHelper.doBidProject(this, param);
				}
			}
		 }
	}
	
	@OnActivityResult(REQUEST_LOGIN)
	protected void onResultLoginSuccess(int resultCode) {
		// A cancelled or failed login does nothing. After a good login the current user's account
		// state is checked again, as in onBuyClick.
		if (resultCode == RESULT_OK) {
			// logged in ok
			if (SmbUserManager.getInstance().getCurrentUser().isOpenAccount()) {
				if (prjSummary != null) {
					SeltadexSdkBidProjectParam param = new SeltadexSdkBidProjectParam();
					param.setParam(prjSummary.getPrjId());
					SeltadexFundTradingHelper.doBidProject(this, param);
				}
			} else {
				SeltadexFundTradingHelper.doOpenFundAcco(this);
			}
		}
		
	}
}

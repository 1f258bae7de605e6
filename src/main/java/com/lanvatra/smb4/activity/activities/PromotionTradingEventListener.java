/*
 * Turns the SDK's trading success broadcasts into a toast plus a result bean stored in the owning
 * promotion activity's lastResultBean. Account opening and fund conversion store a bare "OK"
 * result. Purchase and redemption also attach an info object carrying the serial, amount, fund
 * code and name, bank card text and time. The cancel-order and both regular-investment callbacks
 * are empty, so they show nothing and leave the stored result as it was.
 */
package com.lanvatra.smb4.activity.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanvatra.smb4.activity.activities.bean.result.ActivityBuyFundSuccessBean;
import com.lanvatra.smb4.activity.activities.bean.result.ActivityRedeemFundSuccessBean;
import com.lanvatra.smb4.activity.activities.bean.result.ActivityResultBean;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.widget.ToastUtil;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;

public class PromotionTradingEventListener extends FundTradingBroadCastProxy {
	
	/**
	 * Each success handler writes its bean into this activity's lastResultBean.
	 */
	private PromotionActivity activity;

	public PromotionTradingEventListener(PromotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpenAccountSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs) {
		ToastUtil.showInfoToast("开户成功！", Toast.LENGTH_LONG);
		ActivityResultBean resultBean = new ActivityResultBean();
		resultBean.setResult("OK");
		// Each success overwrites the previous result, so the activity only ever sees the latest
		// one.
		activity.lastResultBean.set(resultBean);
	}

	@Override
	public void onBuyFundSuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
		ToastUtil.showInfoToast("申购成功！", Toast.LENGTH_LONG);
		ActivityBuyFundSuccessBean resultBean = new ActivityBuyFundSuccessBean();
		resultBean.setResult("OK");
		
		ActivityBuyFundSuccessBean.Info info = ActivityBuyFundSuccessBean.createInfo();
		info.setApplySerial(eventArgs.getApplySerial());
		info.setApplySum(eventArgs.getApplySum());
		info.setFundCode(eventArgs.getFundCode());
		info.setFundName(eventArgs.getFundName());
		// An explicit bankCardInfo value takes precedence. If it is absent or empty, the text is
		// built as the bank name and account joined by one space, e.g. "BankX 6222"; a null getter
		// result is formatted as the word "null".
		String bankCardInfo =  eventArgs.get("bankCardInfo");
		if(TextUtils.isEmpty(bankCardInfo)){
			bankCardInfo = String.format("%s %s", eventArgs.getBankName(),eventArgs.getBankAcco());
		}
		info.setBankCardInfo(bankCardInfo);
		info.setDateTime(eventArgs.getDateTime());
		
		resultBean.info = info;
		activity.lastResultBean.set(resultBean);
	}

	@Override
	public void onRedeemFundSuccess(SeltadexSdkRedeemFundEventArgs eventArgs) {
		ToastUtil.showInfoToast("赎回成功！", Toast.LENGTH_LONG);
		ActivityRedeemFundSuccessBean resultBean = new ActivityRedeemFundSuccessBean();
		resultBean.setResult("OK");
		ActivityRedeemFundSuccessBean.Info info = ActivityRedeemFundSuccessBean.createInfo();
		info.setApplySerial(eventArgs.getApplySerial());
		info.setApplySum(eventArgs.getApplySum());
		info.setFundCode(eventArgs.getFundCode());
		info.setFundName(eventArgs.getFundName());
		// This uses the same fallback as purchases, except that the redeem event supplies a bank
		// card number instead of an account.
		String bankCardInfo =  eventArgs.get("bankCardInfo");
		if(TextUtils.isEmpty(bankCardInfo)){
			bankCardInfo = String.format("%s %s", eventArgs.getBankName(),eventArgs.getBankCard());
		}
		info.setBankCardInfo(bankCardInfo);
		// Redemption records the trade date-time from its event rather than a plain date-time.
		info.setDateTime(eventArgs.getTradeDateTime());
		resultBean.info = info;
		activity.lastResultBean.set(resultBean);
	}

	/**
	 * Left empty, so a cancelled order shows no toast and stores no result.
	 */
	@Override
	public void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs eventArgs) {
	}

	@Override
	public void onTransformFundSuccess(SeltadexSdkEventArgs eventArgs) {
		ToastUtil.showInfoToast("基金转换成功！", Toast.LENGTH_LONG);
		ActivityResultBean resultBean = new ActivityResultBean();
		resultBean.setResult("OK");
		activity.lastResultBean.set(resultBean);
	}

	@Override
	public void onRegularInvestSuccess(SeltadexSdkEventArgs eventArgs) {
	}

	@Override
	public void onModifyRegularInvestSuccess(SeltadexSdkEventArgs eventArgs) {
	}

}

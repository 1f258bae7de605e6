/*
 * The sender must use the ACTION_FUND_TRADING action, put an EventTag under IntentKey_EventTag and
 * put a serializable Map<String, String> under IntentKey_EventArg. Exactly one listener callback
 * runs per valid broadcast. Any exception thrown during dispatch, including one from the listener
 * itself, is logged and not rethrown.
 */
package com.lanvatra.smb4.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rebuilds Seltadex SDK event args from the map extra and dispatches them to the listener by
 * EventTag.
 */
public class FundTradingBroadcastReceiver extends BroadcastReceiver {
	
	private static Logger logger = LoggerFactory
			.getLogger(FundTradingBroadcastReceiver.class);
			
	/**
	 * These are the extra keys senders must use; both extras must be present before anything is
	 * dispatched.
	 */
	static public final String IntentKey_EventTag = "FundTrading.EventTag";
	static public final String IntentKey_EventArg = "FundTrading.EventArg";
	
	/**
	 * Sent as the serialized EventTag extra; each constant maps to exactly one listener method in
	 * onReceive.
	 */
	public enum EventTag {
		OpenAccountSuccess,
		BuyFundSuccess,
		RedeemFundSuccess,
		CancelOrderSuccess,
		RegularInvestSuccess,
		ModifyRegularInvestSuccess,
		Transform,
		RegisterSuccess
	}

	private IFundTradingEventListener listener;
	
	public void setFundTradingListener(IFundTradingEventListener listener) {
		this.listener = listener;
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context cxt, Intent intent) {
		try {
			logger.debug("FundTradingBroadcastReceiver onReceive");

			// An intent with no action makes getAction() return null; the resulting exception is
			// caught and logged below.
			if (!intent.getAction().equals("cn.fund123.smb.action.ACTION_FUND_TRADING"))
				return;
				
			// If no listener is set or either extra is missing, the broadcast is dropped without a
			// log entry.
			if (listener != null && intent.hasExtra(IntentKey_EventTag) && intent.hasExtra(IntentKey_EventArg)) {
				// An extra of another type fails the cast and a null tag fails in the switch; both
				// end in the catch block below.
				EventTag evtTag = (EventTag)intent.getSerializableExtra(IntentKey_EventTag);
				Map<String, String> eventArgsMap = (Map<String, String>)intent.getSerializableExtra(IntentKey_EventArg);
				
				switch (evtTag) {
				case OpenAccountSuccess:
					listener.onOpenAccountSuccessed(new SeltadexSdkAuthorizedEventArgs(eventArgsMap));
					break;
					
				case BuyFundSuccess:
					listener.onBuyFundSuccessed(new SeltadexSdkBuyFundEventArgs(eventArgsMap));
					break;
				
				case RedeemFundSuccess:
					listener.onRedeemFundSuccess(new SeltadexSdkRedeemFundEventArgs(eventArgsMap));
					break;
					
				case CancelOrderSuccess:
					listener.onCancelOrderSuccess(new SeltadexSdkCancelOrderEventArgs(eventArgsMap));
					break;
					
				// Transform and both regular-invest tags use the base SeltadexSdkEventArgs,
				// matching the parameter types of their listener methods.
				case Transform:
					listener.onTransformFundSuccess(new SeltadexSdkEventArgs(eventArgsMap));
					break;

				case RegularInvestSuccess:
					listener.onRegularInvestSuccess(new SeltadexSdkEventArgs(eventArgsMap));
					break;

				case ModifyRegularInvestSuccess:
					listener.onModifyRegularInvestSuccess(new SeltadexSdkEventArgs(eventArgsMap));
					break;

				// Registration uses the same authorized args type as account opening.
				case RegisterSuccess:
					listener.onRegisterSuccessed(new SeltadexSdkAuthorizedEventArgs(eventArgsMap));
					break;
				}
			}
			
		} catch (Exception ex) {
			// Logs the exception with its stack trace and does not rethrow it.
			logger.error("onReceive occurs an error", ex);
		}

	}
}

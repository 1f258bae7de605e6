/*
 * Passes a FundFilterParamV5 carried in a broadcast to the single listener set through
 * setFundFilterListener.
 */
package com.lanvatra.smb4.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;

public class FundFilterReceiver extends BroadcastReceiver {
	public interface IFundFilterListener {
		void onFundFilterParamChanged(final FundFilterParamV5 param);
	}

	IFundFilterListener fundFilterListener;

	public void setFundFilterListener(final IFundFilterListener listener) {
		fundFilterListener = listener;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Other actions are ignored, and so are intents without a FundFilterParam extra or ones
		// that arrive before a listener is set; in each of these cases nothing is called.
		if ("action.event.fundfilter".equals(intent.getAction())) {
			final FundFilterParamV5 param = (FundFilterParamV5) intent.getSerializableExtra("FundFilterParam");
			if (param != null && fundFilterListener != null)
				fundFilterListener.onFundFilterParamChanged(param);
		}
	}
}

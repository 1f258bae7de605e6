/*
 * Logs the action and calls BaseCustomActionBarActivity.lockPattern() for every broadcast it
 * receives; it checks no action, so the registered filter alone decides when locking happens.
 */
package com.lanvatra.smb4.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockPatternReceiver extends BroadcastReceiver {
	
	private static Logger logger = LoggerFactory
			.getLogger(LockPatternReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		logger.debug("onReceive:{}", (intent != null) ? intent.getAction() : "");
		BaseCustomActionBarActivity.lockPattern();
	}
	
}

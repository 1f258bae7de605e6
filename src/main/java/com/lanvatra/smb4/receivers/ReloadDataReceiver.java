/*
 * Starts LoadDataService for any broadcast it receives, without checking the action or extras;
 * each broadcast makes its own startService call with an explicit intent.
 */
package com.lanvatra.smb4.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvatra.smb4.services.LoadDataService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载数据 Receiver
 * 
 */  
public class ReloadDataReceiver extends BroadcastReceiver {

	private static Logger logger = LoggerFactory
			.getLogger(ReloadDataReceiver.class);

	
	@Override
	public void onReceive(Context context, Intent intent) {
		logger.info("onReceive");
		
		context.startService(new Intent(context, LoadDataService.class));
	}

}

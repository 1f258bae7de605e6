/*
 * Listens for push broadcasts and logs incoming messages and notifications. When the user opens a
 * notification, a non-empty extra payload is passed to PushMessageHandler, which opens the
 * matching screen. Every broadcast then has its extras dumped to the debug log.
 */
package com.lanvatra.smb4.receivers.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JPushMessageReceiver extends BroadcastReceiver {
    private static Logger logger = LoggerFactory.getLogger(JPushMessageReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("PushCenterReceiver onReceive.");
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // Only these three actions get handling; any other action reaches only the bundle dump
        // below.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            logger.info("get push message : {}", bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            logger.info("get push notification : notification_id:{}", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_ID));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            logger.debug("user click notification, will open client.");
            String cus_msg = null;
            // cus_msg stays null when the extra is absent, so the isEmpty check skips handling for
            // both a missing and an empty payload.
            if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
                cus_msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
                logger.debug("this message has Custom Message:{}.", cus_msg);
            }
            if (!TextUtils.isEmpty(cus_msg)) {
                PushMessageHandler.handlePushMessage(context, cus_msg);
            }
        }
        printBundleInfo(bundle);
    }

    /**
     * A null bundle is skipped; otherwise each key and its value are logged at debug level.
     */
    private void printBundleInfo(Bundle bundle) {
        if (bundle != null) {
            logger.debug("printBundleInfo:");
            for (String key : bundle.keySet()) {
                logger.debug("key:{},value:{}.", key, bundle.get(key));
            }
        }
    }
}

/*
 * Maps the user login and logout broadcast actions to the two methods of an OnLoginListener, which
 * can be given in the constructor or set later. PushCenter registers one with a filter for exactly
 * these two actions.
 */
package com.lanvatra.smb4.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登录、登出
 * 
 */
public class LoginReceiver extends BroadcastReceiver {
	
	private static Logger logger = LoggerFactory
			.getLogger(LoginReceiver.class);

	private OnLoginListener onLoginListener;

	
	public LoginReceiver() {
		this(null);
	}
	
	public LoginReceiver(OnLoginListener onLoginListener) {
		this.onLoginListener = onLoginListener;
	}
	
	public void setOnLoginListener(OnLoginListener onLoginListener) {
		this.onLoginListener = onLoginListener;
	}
	public OnLoginListener getOnLoginListener() {
		return onLoginListener;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// A null intent or a missing listener is only logged, and no callback runs.
		if (intent == null) {
			logger.warn("onReceive , but intent is null, so check registerReceiver has error action.");
			
		} else if (onLoginListener == null) {
			logger.info("OnLoginListener is null, are you sure?");
		} else {
			String action = intent.getAction();
			
			try {
				// Actions are compared ignoring case, and any other action is ignored. Exceptions
				// from the listener are logged together with the action and are not rethrown.
				if ("cn.fund123.smb.action.ACTION_USER_LOGIN".equalsIgnoreCase(action)) {
					logger.info("OnLoginListener onLogin");
					onLoginListener.onLogin();
					
				} else if ("cn.fund123.smb.action.ACTION_USER_LOGOUT".equalsIgnoreCase(action)) {
					logger.info("OnLoginListener onLogout");
					onLoginListener.onLogout();
				}
				
			} catch(Exception e) {
				logger.error("OnLoginListener has Exception, action:" + action, e);
			}
		}
	}

}

/*
 * Finishes every activity in a set handed to the lazily created singleton, each time the singleton
 * receives a broadcast.
 */
package com.lanvatra.smb4.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 完全退出 Receiver(Singleton)
 *
 */
public class QuitAppReceiver extends BroadcastReceiver {

	private static QuitAppReceiver instance = null;
	private static Logger logger = LoggerFactory.getLogger(QuitAppReceiver.class);
	
	/**
	 * Held by reference and not copied, so changes to the caller's set are seen on the next
	 * broadcast.
	 */
	private Set<Activity> activitySet;

	public static synchronized QuitAppReceiver getInstance() {
		if (instance == null) {
			instance = new QuitAppReceiver();
		}
		return instance;
	}

	public void setActivitySet(Set<Activity> activitySet) {
		this.activitySet = activitySet;
	}
	
	private QuitAppReceiver() {}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (activitySet != null) {
			for (Activity activity : activitySet) {
				try {
					logger.debug("finish : {}" , activity);
					
					// If finish() fails for one activity, the failure is logged with that
					// activity's class name and the loop goes on to the rest.
					activity.finish();
				} catch(Exception e) {
					logger.warn("Quit App has Exception:{}" , activity.getClass().getName());
				}
			}
		}
		 
	}

}

/*
 * Turns a broadcast carrying prjId and prjName into an auto-cancelling notification with the
 * default sound; tapping it opens XinHeHuiArchiveActivity_ with the same prjId.
 */
package com.lanvatra.smb4.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvatra.smb4.activity.xinhehui.XinHeHuiArchiveActivity_;

import fund123.com.client2.R;

public class XinHeHuiRemindReceivers  extends BroadcastReceiver{

	/**
	 * Static, so the count carries across receiver instances for as long as the process lives, and
	 * starts again at 1 in each new process.
	 */
	private static int id = 1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String prjId = intent.getStringExtra("prjId");
		String prjName = intent.getStringExtra("prjName");
		addNotificaction(context, prjName, prjId);
		
	}

	private void addNotificaction(Context context, String prjName, String prjId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		Notification notification = new Notification();  
		notification.icon = R.drawable.icon;  
		notification.tickerText = prjName;  
		notification.defaults = Notification.DEFAULT_SOUND;  
		notification.audioStreamType = -1;  
		notification.flags = Notification.FLAG_AUTO_CANCEL;  
		Intent intent = new Intent(context, XinHeHuiArchiveActivity_.class);  
		intent.putExtra("prjId", prjId);
		// id serves as both the request code here and the notification id below, and is then
		// incremented: the first reminder uses 1 and the next uses 2, so a later reminder does not
		// replace an earlier one. FLAG_ONE_SHOT lets this PendingIntent fire only once.
		PendingIntent pendingIntent =PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
		// The text is the project name followed by a message that it goes on sale in five minutes;
		// the title is the SDK's app_name string.
		notification.setLatestEventInfo(context, context.getResources().getString(com.seltadex.sdk.R.string.app_name), prjName + "将在五分钟后开始抢购", pendingIntent);  
		manager.notify(id++, notification);
	}
}

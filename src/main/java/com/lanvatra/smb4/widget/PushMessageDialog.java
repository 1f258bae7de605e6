/*
 * Builds an alert dialog with a title, a message and a single OK button with no listener, so the
 * button only dismisses it. When the context is not an Activity, the window is given an overlay
 * type so it can appear without an activity window.
 */
package com.lanvatra.smb4.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

/**
 * 显示一条推送消息（标题和内容）的对话框，点“确定”关闭。
 * 推送在广播中到达时没有Activity，此时以应用浮层窗口显示。
 */
public class PushMessageDialog extends AlertDialog {

	@SuppressWarnings("deprecation")
	public PushMessageDialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
		if (!(context instanceof Activity) && getWindow() != null) {
			// API 26 and later need TYPE_APPLICATION_OVERLAY; older releases use
			// TYPE_SYSTEM_ALERT.
			getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}
}

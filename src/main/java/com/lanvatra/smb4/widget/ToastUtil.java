/*
 * Static helpers that show a SuperToast from the application context: alert toasts use the red
 * style, confirm toasts the green style, and info toasts the library default. Every overload ends
 * in one of two private methods. Each of these cancels any toast still showing, then creates and
 * shows a new one and keeps it for the next call.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;

import com.lanvatra.smb4.SmbApplication;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

public class ToastUtil {
	private static SuperToast mToast;
	
	/**
	 * Read once at class load; if the application instance is null at that moment, every call does
	 * nothing.
	 */
	private static Context appContext = SmbApplication.getInstance();
	
	public static void showAlertToast(String message, int during){
		showSuperToast(message, Style.getStyle(Style.RED), during);
	}
	
	public static void showAlertToast(int resId, int during){
		String message = appContext.getString(resId);
		showAlertToast(message,during);
	}
	
	public static void showConfirmToast(String message, int during){
		showSuperToast(message, Style.getStyle(Style.GREEN), during);
	}
	
	public static void showConfirmToast(int resId, int during){
			
		showSuperToast(appContext.getString(resId), Style.getStyle(Style.GREEN), during);
	}

	public static void showInfoToast(int resId, int during){
		showSuperToast(appContext.getString(resId), during);
	}
	
	public static void showInfoToast(String message, int during){
		showSuperToast(message, during);
	}
	
	private static void showSuperToast(String message,Style stype, int during){
		if(appContext != null){
			// Any visible toast is cancelled first, so only one shows at a time; cancelling also drops its
			// pending removal, which dismiss() leaves queued to remove a view no longer attached.
			if(mToast != null &&mToast.isShowing()){
				SuperToast.cancelAllSuperToasts();
			}
			// A during of 1 gives 1500 ms; any other value gives 3500 ms.
			int duration = during == 1 ? 1500 : 3500;
			mToast = SuperToast.create(appContext,message, duration, stype);
			mToast.show();
		}
	}
	
	private static void showSuperToast(String message, int during){
		if(appContext != null){
			if(mToast != null &&mToast.isShowing()){
				SuperToast.cancelAllSuperToasts();
			}
			int duration = during == 1 ? 1500 : 3500;
			mToast = SuperToast.create(appContext,message, duration);
			mToast.show();
		}
	}
}

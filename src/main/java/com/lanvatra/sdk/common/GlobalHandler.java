/*
 * One Handler for the whole process, created when the class loads; the no-argument constructor
 * binds it to that thread's looper.
 */
package com.lanvatra.sdk.common;

import android.os.Handler;

public class GlobalHandler extends Handler {
	private static GlobalHandler mInstance = new GlobalHandler();

	private GlobalHandler() {
	}

	public static GlobalHandler GetInstance() {
		return mInstance;
	}
}

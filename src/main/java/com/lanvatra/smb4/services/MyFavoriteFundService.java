/*
 * A started service that runs the favourite-fund manager's init each time it is started, then
 * stops itself; it offers no binding.
 */
package com.lanvatra.smb4.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvatra.smb4.manager.MyFavoriteFundsManager;

/**
 * 初始化自选基金：读取本地缓存，已登录时与服务器同步，然后停止自己。
 * 之后的定时获取与同步由 MyFavoriteFundsManager 自己安排。
 */
public class MyFavoriteFundService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyFavoriteFundsManager.getInstance(this).init();
		// Stopping by startId only stops the service if no later start request has arrived, so a
		// newer start is not cut short.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

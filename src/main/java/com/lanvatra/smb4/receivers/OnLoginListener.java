/*
 * Callbacks that LoginReceiver invokes on the user logout and login broadcasts.
 */
package com.lanvatra.smb4.receivers;

/**
 * 监听登录、登出
 */
public interface OnLoginListener {
	void onLogout();
	void onLogin();
}

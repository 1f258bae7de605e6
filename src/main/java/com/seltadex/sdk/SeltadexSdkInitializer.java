/*
 * Static entry point with a private constructor, so it is never instantiated; init passes the
 * context straight to the environment class.
 */
package com.seltadex.sdk;

import android.content.Context;

import com.seltadex.sdk.env.SeltadexSdkEnv;

/**
 * SDK入口：在Application.onCreate中调用一次
 */
public final class SeltadexSdkInitializer {

	private SeltadexSdkInitializer() {
	}

	/**
	 * 保存应用上下文，读取接入方配置并开始获取交易插件的更新清单
	 */
	public static void init(Context context) {
		SeltadexSdkEnv.init(context);
	}
}

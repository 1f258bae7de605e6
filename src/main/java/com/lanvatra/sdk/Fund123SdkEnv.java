/*
 * Int-based facade over SeltadexSdkEnv: every method forwards to a static call there, so all
 * callers share the one environment and bundle state it holds. switchEnv and getEnv translate
 * between the three int constants and SeltadexSdkAPIEnv values. The sandbox helpers set or compare
 * that enum directly. init hands the Context on to SeltadexSdkEnv.init.
 */
package com.lanvatra.sdk;

import android.content.Context;

import com.seltadex.sdk.env.SeltadexSdkAPIEnv;
import com.seltadex.sdk.env.SeltadexSdkEnv;

@Deprecated
public final class Fund123SdkEnv {
	/**
	 * Fixed string returned by getSdkVersion, separate from the web bundle numbers handled further
	 * down.
	 */
	private static final String ver = "20140117";
	public static String getSdkVersion(){
		return ver;
	}
	
	/**
	 * Int codes accepted by switchEnv and returned by getEnv; Fund123UrlManager switches on the
	 * same codes, so the three values must stay distinct.
	 */
	public static final int EnvTradeOnline = 0;
	public static final int EnvTradeTest = 1;
	public static final int EnvTradeSandbox = 2;
	
	public static void init(Context mContext) {
		SeltadexSdkEnv.init(mContext);
	}
	
	@Deprecated
	public static void switchEnv(int env) {
		// Pre-set to online, so an unrecognised code such as 7 switches to ENV_TRADE_ONLINE rather
		// than leaving e unset.
		SeltadexSdkAPIEnv e = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;
		switch(env) {
			case EnvTradeOnline: e = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE; break;
			case EnvTradeTest: e = SeltadexSdkAPIEnv.ENV_TRADE_TESTING; break;
			case EnvTradeSandbox: e = SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX; break;
		}
		SeltadexSdkEnv.switchToEnv(e);
	}
	
	@Deprecated
	public static int getEnv() {
		int env = EnvTradeOnline;
		SeltadexSdkAPIEnv e = SeltadexSdkEnv.getEnv();
		// Any enum value other than sandbox or testing, online included, leaves env at
		// EnvTradeOnline (0).
		switch(e) {
			case ENV_TRADE_SANDBOX: env = EnvTradeSandbox; break;
			case ENV_TRADE_TESTING: env = EnvTradeTest; break;
			default:
		}
		return env;
	}
	
	@Deprecated
	public static void switchToSandbox(boolean useSandbox) {
		// false selects online, not testing, so this method can never reach the test environment.
		SeltadexSdkEnv.switchToEnv(useSandbox ? SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX : SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
	}
	
	@Deprecated
	public static boolean isSandboxEnv() {
		return SeltadexSdkEnv.getEnv() == SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX;
	}
	
	public static boolean isBackupUpdate() {
		return SeltadexSdkEnv.isBackupUpdate();
	}
	
	public static void setWebBundleVersion(int ver) {
		SeltadexSdkEnv.setWebBundleNo(ver);
	}
	
	public static int getSdkWebBundleVersion() {
		return SeltadexSdkEnv.getSdkWebBundleNo();
	}
	
	public static void switchToBackupUpdate(boolean useBackup){
		SeltadexSdkEnv.switchToBackupUpdate(useBackup);
	}
	
	public static String getSdkConsumerTag() {
		return SeltadexSdkEnv.getSdkConsumer();
	}
	
	public static int getSdkMaxSupportedVer() {
		return SeltadexSdkEnv.getSdkMaxSupportedBundleNo();
	}
	
	public static String getUpdateURL() {
		return SeltadexSdkEnv.getUpdateURL();
	}
	
	public static String getBaseDir() {
		return SeltadexSdkEnv.getBaseDir();
	}
	
	public static String getBundleLocation(Context mContext) {
		return SeltadexSdkEnv.getWebBundleLocation();
	}
	
	public static String getFund123OpenApi() {
		return SeltadexSdkEnv.getOpenApiURL();
	}
	
	public static String getFund123Oauth() {
		return SeltadexSdkEnv.getOauthApiURL();
	}
	
	public static String getHundsunFundApi() {
		return SeltadexSdkEnv.getFundApiURL();
	}
	
	public static void setCheckWebBundleMd5(boolean check) {
		SeltadexSdkEnv.setCheckWebBundleMd5(check);
	}
	
	public static boolean isCheckWebBundleMd5() {
		return SeltadexSdkEnv.isCheckWebBundleMd5();
	}
	
	public static String getFund123MyFundOpenApi() {
		return SeltadexSdkEnv.getMyFundOpenApi();
	}
	
}

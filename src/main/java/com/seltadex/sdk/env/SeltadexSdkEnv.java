package com.seltadex.sdk.env;

import android.content.Context;
import android.os.Build;

import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;
import com.seltadex.sdk.version.SeltadexSdkVersion;

/**
 * @brief   Setting for SeltadexSDK
 */
public class SeltadexSdkEnv {

	/** The m context. */
	private static Context mContext;
	
	/**
	 * Switch to env.
	 *
	 * @param si the si
	 */
	public static void switchToEnv(SeltadexSdkAPIEnv si){
		// Every accessor here passes mContext to SeltadexSdkData.getInstance, which calls
		// getApplicationContext() on it. So init(Context) must run first or these throw
		// NullPointerException. Open-API services resolve their base URL in their constructor, so
		// switch environments before creating them.
		SeltadexSdkData.getInstance(mContext).switchToEnv(si);
	}
	
	/**
	 * Gets the env.
	 *
	 * @return the env
	 */
	public static SeltadexSdkAPIEnv getEnv(){
		return SeltadexSdkData.getInstance(mContext).getEnv();
	}
	
	/**
	 * \if ENGLISH
	 * @brief Switch to sandbox
	 * \else
	 * @brief 让请求进入沙盒环境
	 * \endif
	 */
	public static void switchToSandbox() {
		SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);
	}

	/**
	 * \if ENGLISH
	 * @brief Switch to online
	 * \else
	 * @brief 让请求进入线上环境
	 * \endif
	 */
	public static void switchToOnline() {
		SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
	}
	
	/**
	 * Switch to testing.
	 */
	public static void switchToTesting(){
		SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_TESTING);
	}
	
	/**
	 * Switch to testing v3.
	 */
	public static void switchToTestingV3(){
		SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_TESTING_V3);
	}
	
	/**
	 * \if ENGLISH
	 * @brief Is sandbox
	 * @return	Judge if request is in Sandbox
	 * \else
	 * @brief 判断是否是沙盒环境
	 * @return	如果调用接口用的环境是沙盒环境，则返回true;否则返回false
	 * \endif
	 */
	public static boolean isSandbox() {
		// Compares exactly, so at most one of isSandbox, isOnline, isTesting and isTestingV3 is
		// true at a time.
		return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);
	}

	/**
	 * \if ENGLISH
	 * @brief Is online
	 * @return	Judge if request is online
	 * \else
	 * @brief 判断是否是线上环境
	 * @return	如果调用接口用的环境是线上环境，则返回true;否则返回false
	 * \endif
	 */
	public static boolean isOnline() {
		return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
	}
	
	/**
	 * Checks if is testing.
	 *
	 * @return true, if is testing
	 */
	public static boolean isTesting(){
		return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_TESTING);
	}
	/**
	 * Checks if is testing v3.
	 *
	 * @return true, if is testing v3
	 */
	public static boolean isTestingV3(){
		return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_TESTING_V3);
	}
	
	/**
	 * Gets the fund api url.
	 *
	 * @return the fund api url
	 */
	public static String getFundApiURL(){
		return SeltadexSdkData.getInstance(mContext).hundsunFundApi();
	}
	
	/**
	 * Gets the open api url.
	 *
	 * @return the open api url
	 */
	public static String getOpenApiURL(){
		// Evaluated on every call, so the result follows the current environment.
		return SeltadexSdkData.getInstance(mContext).fund123OpenApi();
	}
	
	/**
	 * Gets the my fund open api.
	 *
	 * @return the my fund open api
	 */
	public static String getMyFundOpenApi(){
		return SeltadexSdkData.getInstance(mContext).fund123MyFundOpenApi();
	}
	
	/**
	 * Gets the oauth api url.
	 *
	 * @return the oauth api url
	 */
	public static String getOauthApiURL(){
		return SeltadexSdkData.getInstance(mContext).fund123Oauth();
	}
	
	/**
	 * Gets the financial data url.
	 *
	 * @return the financial data url
	 */
	public static String getFinancialDataUrl(){
		return SeltadexSdkData.getInstance(mContext).getFinancialDataUrl();
	}
	
	/**
	 * Gets the seltadex smb data.
	 *
	 * @return the seltadex smb data
	 */
	public static String getSeltadexSmbData(){
		return SeltadexSdkData.getInstance(mContext).getSeltadexSmbData();
	}
	
	/**
	 * Checks if is check web bundle md5.
	 *
	 * @return true, if is check web bundle md5
	 */
	public static boolean isCheckWebBundleMd5(){
		return SeltadexSdkData.getInstance(mContext).isCheckWebBundleMd5();
	}
	
	/**
	 * Checks if is backup update.
	 *
	 * @return true, if is backup update
	 */
	public static boolean isBackupUpdate() {
		return SeltadexSdkData.getInstance(mContext).isBackupUpdate();
	}

	/**
	 * \if ENGLISH
	 * @brief Get the update base URL
	 * \else
	 * @brief 取得版本控制的基础URL
	 * \endif
	 */
	public static String getUpdateURL() {
		// Depends on the current consumer and bundle number as well as the backup-update flag.
		return SeltadexSdkData.getInstance(mContext).getUpdateURL();
	}
	
	/**
	 * Gets the seltadex log server url.
	 *
	 * @return the seltadex log server url
	 */
	public static String getSeltadexLogServerURL(){
	
		return SeltadexSdkData.getInstance(mContext).getSeltadexLogServerURL();
	}
	/**
	 * \if ENGLISH
	 * @brief Get the base directory for SDK
	 * \else
	 * @brief 取得SD卡基础目录路径
	 * \endif
	 */
	public static String getBaseDir() {
		// Passes the stored context, which is null before init.
		return SeltadexSdkSdCardUtil.getBaseDir(mContext);
	}
	
	/**
	 * Exist base dir.
	 *
	 * @return true, if successful
	 */
	public static boolean existBaseDir(){
		return SeltadexSdkSdCardUtil.existBaseDir(mContext);
	}

	/**
	 * Gets the base dir.
	 *
	 * @param copyRightPkg the copy right pkg
	 * @return the base dir
	 */
	public static String getBaseDir(boolean copyRightPkg){
		return SeltadexSdkSdCardUtil.getBaseDir(mContext,copyRightPkg);
	}
	/**
	 * Switch to backup update.
	 *
	 * @param useBackup the use backup
	 */
	public static void switchToBackupUpdate(boolean useBackup){
		SeltadexSdkData.getInstance(mContext).switchToBackupUpdate(useBackup);
	}
	
	/**
	 * Gets the sdk max supported bundle no.
	 *
	 * @return the sdk max supported bundle no
	 */
	public static int getSdkMaxSupportedBundleNo(){
		return SeltadexSdkData.getInstance(mContext).getSdkMaxSupportedBundleNo();
	}
	
	/**
	 * Gets the sdk web bundle no.
	 *
	 * @return the sdk web bundle no
	 */
	public static int getSdkWebBundleNo(){
		return SeltadexSdkData.getInstance(mContext).getWebBundleNo();
	}
	
	/**
	 * Sets the wb plugin version.
	 *
	 * @param pluginVer the new wb plugin version
	 */
	public static void setWBPluginVersion(int pluginVer){
		// Stored as given, with no range check here.
		SeltadexSdkData.getInstance(mContext).setWBPluginVersion(pluginVer);
	}
	
	/**
	 * Gets the wb plugin version.
	 *
	 * @return the wb plugin version
	 */
	public static int getWBPluginVersion(){
		return SeltadexSdkData.getInstance(mContext).getWBPluginVersion();
	}
	
	
	/**
	 * Sets the web bundle no.
	 *
	 * @param bundleVer the new web bundle no
	 */
	public static void setWebBundleNo(int bundleVer){
		// The stored value is capped at the consumer's maximum supported bundle number.
		SeltadexSdkData.getInstance(mContext).setWebBundleNo(bundleVer);
	}
	/**
	 * Sets the check web bundle md5.
	 *
	 * @param checkMd5 the new check web bundle md5
	 */
	public static void setCheckWebBundleMd5(boolean checkMd5){
		SeltadexSdkData.getInstance(mContext).setCheckWebBundleMd5(checkMd5);
	}
	
	/**
	 * Gets the sdk consumer.
	 *
	 * @return the sdk consumer
	 */
	public static String getSdkConsumer(){
		// Lower-case consumer name; "demo" when the configured key was missing or invalid.
		return SeltadexSdkData.getInstance(mContext).getConsumer();
	}
	
	/**
	 * \if ENGLISH
	 * @brief Check whether plugin is supported according to the Android OS version
	 * \else
	 * @brief 根据Android OS版本,判断插件是否支持
	 * \endif
	 */
	public static boolean isSdkPluginSupported(){
		// Exact string matches: only releases "2.3.1" and "2.3.3" are unsupported. Every other
		// value returns true, including other 2.3.x releases.
		if(Build.VERSION.RELEASE.equals("2.3.1") || Build.VERSION.RELEASE.equals("2.3.3")){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Gets the application context.
	 *
	 * @return the application context
	 */
	public static Context getApplicationContext(){
		// Null until init has run.
		return mContext;
	}
	
	/**
	 * Sets the enable hardware accelarate.
	 *
	 * @param flag the new enable hardware accelarate
	 */
	public static void setEnableHardwareAccelarate(boolean flag){
		SeltadexSdkData.getInstance(mContext).setEnableHardwareAccelarate(flag);
	}
	
	/**
	 * Gets the enable hardware accelarate.
	 *
	 * @return the enable hardware accelarate
	 */
	public static boolean getEnableHardwareAccelarate(){
		return SeltadexSdkData.getInstance(mContext).getEnableHardwareAccelarate();
	}
	
	/**
	 * Inits the.
	 *
	 * @param context the context
	 */
	public synchronized static void init(Context context){
		// mContext is set first, so any SeltadexSdkEnv accessor reached from the next two calls
		// already has a context. The method is synchronized, but the getters are not. Calling init
		// again replaces the context and requests the update manifest again, though the
		// SeltadexSdkData instance is built only once.
		mContext = context.getApplicationContext();
		SeltadexSdkData.getInstance(context);
		SeltadexSdkWbPluginVerification.getInstance(context).requestUpdateManifest();
	}
	
	/**
	 * Gets the web bundle location.
	 *
	 * @return the string
	 */
	public static String getWebBundleLocation(){
		return SeltadexSdkData.getInstance(mContext).getWebBundleLocation();
	}


	/**
	 * Checks if is seperate web view.
	 *
	 * @return true, if is seperate web view
	 */
	public static boolean isSeperateWebView(){
		return	SeltadexSdkData.getInstance(mContext).isSeparateWebView();
	}

	/**
	 * Sets the seperate web view.
	 *
	 * @param b the new seperate web view
	 */
	public static void setSeperateWebView(boolean b){
		SeltadexSdkData.getInstance(mContext).setSeparateWebView(b);
	}

	
	/**
	 * Gets the user agent.
	 *
	 * @return the user agent
	 */
	public static String getUserAgent(){
		return	SeltadexSdkData.getInstance(mContext).getUserAgent();
	}
	
	/**
	 * Gets the version name.
	 *
	 * @return the version name
	 */
	public static String getVersionName(){
		return SeltadexSdkVersion.getVersionName();
	}
	
	/**
	 * Gets the version code.
	 *
	 * @return the version code
	 */
	public static int getVersionCode(){
		return SeltadexSdkVersion.getVersionCode();
	}
}

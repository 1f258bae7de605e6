package com.seltadex.sdk.env;

import android.content.Context;

import com.seltadex.sdk.utils.SeltadexSdkAESCryptoUtil;
import com.seltadex.sdk.utils.SeltadexSdkAndroidUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The Class SeltadexSdkData. */
public final class SeltadexSdkData {

	/** The Constant SDK_VERSION. */
	private static final String SDK_VERSION = "1.5.1";

	/** The Constant MAX_SHUMIBAO_SDK_BUNDLE_VER. */
	private static final int MAX_SHUMIBAO_SDK_BUNDLE_VER = 5;

	/**
	 * The Enum Consumer.
	 */
	public enum Consumer {
		demo, // *default
		shumibao,
		tbj,
		wacai,
		ctc,
		tianpin,
		dajiabao,
		wofund,
		abchina,
		jinfuzi,
		wanglibao,
		caidan,
		universal,
	}

	/** The m context. */
	private Context mContext;

	/** The m consumer. */
	private Consumer mConsumer = Consumer.shumibao;

	/** The sdk api env. */
	private SeltadexSdkAPIEnv SdkAPIEnv = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;

	/** The m use backup update. */
	private boolean mUseBackupUpdate = false;

	/** The m web bundle no. */
	private int mWebBundleNo;

	/** The m check web bundle md5. */
	private boolean mCheckWebBundleMd5 = true;
	

	/** The m instance. */
	private static SeltadexSdkData mInstance;

	/**
	 * Instantiates a new seltadex sdk data.
	 * 
	 * @param context
	 *            the context
	 */
	private SeltadexSdkData(Context context) {
		// Only the application context is kept, so the singleton never holds an Activity. The map
		// must be filled and the consumer set before getSdkMaxSupportedBundleNo, which reads both.
		mContext = context.getApplicationContext();

		this.initMaxSupportNoMap();
		this.initConsumer();
		this.mWebBundleNo = this.getSdkMaxSupportedBundleNo();
	}

	/** The m max supported no map. */
	private Map<Consumer, Integer> mMaxSupportedNoMap;
	
	/**
	 * Gets the sdk version.
	 * 
	 * @return the sdk version
	 */
	public String getSdkVersion() {
		return SeltadexSdkData.SDK_VERSION;
	}
	
	/** The m separate web view. */
	private boolean mSeparateWebView = false;

	/**
	 * Checks if is separate web view.
	 *
	 * @return true, if is separate web view
	 */
	public boolean isSeparateWebView() {
		return this.mSeparateWebView;
	}

	/**
	 * Sets the separate web view.
	 *
	 * @param flag the new separate web view
	 */
	public void setSeparateWebView(boolean flag) {
		this.mSeparateWebView = flag;
	}
	
	
	/** The m wb plugin version. */
	private int mWbPluginVersion = 1;
	public int getWBPluginVersion(){
		return mWbPluginVersion;
	}
	public void setWBPluginVersion(int version){
		this.mWbPluginVersion = version;
	}
	
	/** The m enable hardware accelarate. */
	private AtomicBoolean mEnableHardwareAccelarate = new AtomicBoolean(false);

	public boolean getEnableHardwareAccelarate(){
		// Atomic, so a value set on one thread is visible to readers on other threads.
		return this.mEnableHardwareAccelarate.get();
	}
	
	public void setEnableHardwareAccelarate(boolean val){
		this.mEnableHardwareAccelarate.set(val);
	}
	/**
	 * Sets the check web bundle md5.
	 *
	 * @param checkMd5 the new check web bundle md5
	 */
	public void setCheckWebBundleMd5(boolean checkMd5) {
		this.mCheckWebBundleMd5 = checkMd5;
	}

	/**
	 * Checks if is check web bundle md5.
	 *
	 * @return true, if is check web bundle md5
	 */
	public boolean isCheckWebBundleMd5() {
		return this.mCheckWebBundleMd5;
	}

	/**
	 * Inits the max support no map.
	 */
	private void initMaxSupportNoMap() {
		mMaxSupportedNoMap = Collections.synchronizedMap(new HashMap<Consumer, Integer>());
		// Lookups treat a consumer missing from this map as max 1. A consumer mapped to 2 can use
		// bundles up to 2.
		mMaxSupportedNoMap.put(Consumer.demo, 1);
		this.defineMaxBundleNo(Consumer.tbj, 4);
		this.defineMaxBundleNo(Consumer.shumibao, MAX_SHUMIBAO_SDK_BUNDLE_VER);
		this.defineMaxBundleNo(Consumer.wofund, 2);
		this.defineMaxBundleNo(Consumer.wacai, 2);
		this.defineMaxBundleNo(Consumer.ctc, 2);
		this.defineMaxBundleNo(Consumer.tianpin, 2);
		this.defineMaxBundleNo(Consumer.dajiabao, 2);
		this.defineMaxBundleNo(Consumer.abchina, 1);
		this.defineMaxBundleNo(Consumer.jinfuzi, 1);
		this.defineMaxBundleNo(Consumer.wanglibao, 1);
		this.defineMaxBundleNo(Consumer.caidan, 1);
		this.defineMaxBundleNo(Consumer.universal, 1);
	}

	/**
	 * Define max bundle no.
	 *
	 * @param c the c
	 * @param maxBundleNo the max bundle no
	 */
	/*
	 *\brief   设置当前sdk支持的bundle的最大版本号
	 */
	private void defineMaxBundleNo(Consumer c, int maxBundleNo) {
		mMaxSupportedNoMap.put(c, maxBundleNo);
	}
	
	/*
	 *\brief   取得当前bundle的版本号
	 */
	public int getWebBundleNo() {
		return mWebBundleNo;
	}
	/*
	 *\brief   设置当前bundle版本号,若当前sdk最大支持版本小于请求的版本号,使用当前sdk支持的最大版本号
	 */
	public void setWebBundleNo(int bundleVer) {
		// Clamps only from above. With a consumer max of 2, a request of 4 stores 2; values of 1
		// or less are stored unchanged.
		int maxSupportedVer = 1;
		if (mMaxSupportedNoMap.containsKey(mConsumer))
			maxSupportedVer = mMaxSupportedNoMap.get(mConsumer);
		if (bundleVer > maxSupportedVer)
			bundleVer = maxSupportedVer;
		mWebBundleNo = bundleVer;
	}

	/**
	 * Gets the consumer.
	 * 
	 * @return the consumer
	 */
	public String getConsumer() {
		// A fixed locale keeps the result independent of the device's default locale. The enum
		// names are already lower case.
		return mConsumer.toString().toLowerCase(
				Locale.CHINA);
	}

	/**
	 * Inits the consumer.
	 */
	private void initConsumer() {
		try {
			// Any failure falls back to demo and overrides the field's initial value: a missing or
			// undecryptable key, or a name that isn't exactly an enum constant (valueOf is
			// case-sensitive).
			String sdkConsumerKey = SeltadexSdkAndroidUtil.getMetaData(mContext,
					"SELTADEX_SDK_CONSUMER_KEY", "");

			String consumerName = SeltadexSdkAESCryptoUtil.decrypt(
					"YOUR_AES_KEY_016", sdkConsumerKey);

			mConsumer = Consumer.valueOf(consumerName);
		} catch (Exception e) {
			mConsumer = Consumer.demo;
		}
	}

	/**
	 * Switch consumer.
	 * 
	 * @param sdkConsumerKey
	 *            the sdk consumer key
	 */
	public void switchConsumer(String sdkConsumerKey) {
		try {
			String consumerName = SeltadexSdkAESCryptoUtil.decrypt(
					"YOUR_AES_KEY_016", sdkConsumerKey);

			// A valid key also resets the bundle number to the new consumer's maximum, discarding
			// any earlier setWebBundleNo.
			mConsumer = Consumer.valueOf(consumerName);
			mWebBundleNo = this.getSdkMaxSupportedBundleNo();
		} catch (Exception e) {
			mConsumer = Consumer.demo;
		}
	}

	/**
	 * Gets the single instance of SeltadexSdkData.
	 * 
	 * @param context
	 *            the context
	 * @return single instance of SeltadexSdkData
	 */
	static public SeltadexSdkData getInstance(Context context) {
		// The first caller's context builds the instance, and later calls swap in their
		// application context when it differs. context must not be null.
		if (mInstance == null) {
			mInstance = new SeltadexSdkData(context);
		}

		if (mInstance.mContext != context.getApplicationContext()) {
			mInstance.mContext = context.getApplicationContext();
		}
		return mInstance;
	}

	/**
	 * Switch to sandbox.
	 * 
	 * @param val
	 *            the val
	 */
	public void switchToSandbox(boolean val) {
		// false always means online, even if a testing environment was active.
		SdkAPIEnv = val ? SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX
				: SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;
	}

	/**
	 * Checks if is sandbox env.
	 * 
	 * @return true, if is sandbox env
	 */
	public boolean isSandboxEnv() {
		// True only for ENV_TRADE_SANDBOX; both testing environments report false.
		return this.SdkAPIEnv.equals(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);
	}
	
	/** Switch to env. */
	public void switchToEnv(SeltadexSdkAPIEnv si){
		this.SdkAPIEnv = si;
	}
	
	public SeltadexSdkAPIEnv getEnv(){
		return this.SdkAPIEnv;
	}
	/**
	 * Switch to backup update.
	 * 
	 * @param useBackupUpdate
	 *            the use backup update
	 */
	public void switchToBackupUpdate(boolean useBackupUpdate) {
		mUseBackupUpdate = useBackupUpdate;
	}

	/**
	 * Checks if is backup update.
	 * 
	 * @return true, if is backup update
	 */
	public boolean isBackupUpdate() {
		return mUseBackupUpdate;
	}

	/**
	 * Hundsun fund api.
	 * 
	 * @return the string
	 */
	public String hundsunFundApi() {
		return SeltadexSdkUrlManager.hundsunFundApi(this.getEnv());
	}

	/**
	 * Fund123 oauth.
	 * 
	 * @return the string
	 */
	public String fund123Oauth() {
		return SeltadexSdkUrlManager.fund123Oauth(this.getEnv());
	}

	/**
	 * Fund123 open api.
	 * 
	 * @return the string
	 */
	public String fund123OpenApi() {
		return SeltadexSdkUrlManager.fund123OpenApi(this.getEnv());
	}

	/**
	 * Fund123 my fund open api.
	 * 
	 * @return the string
	 */
	public String fund123MyFundOpenApi() {
		return SeltadexSdkUrlManager.fund123MyFundOpenApi(this.getEnv());
	}

	/**
	 * Gets the update url.
	 * 
	 * @return the update url
	 */
	public String getUpdateURL() {
		// Depends on the consumer and the current bundle number, so changing either changes the
		// URL.
		return SeltadexSdkUrlManager.updateBundleURL(mUseBackupUpdate,
				this.mConsumer, this.getWebBundleNo());
	}

	/**
	 * Gets the web bundle location.
	 * 
	 * @return the web bundle location
	 */
	public String getWebBundleLocation() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("fund123");
		sb.append(File.separator);
		sb.append(this.getConsumer());
		
		// Bundle 1 gets no suffix: consumer demo gives "fund123/demo", while bundle 3 for consumer
		// x gives "fund123/x_v3" (the separator is "/" on Android).
		if(getWebBundleNo() != 1){
			sb.append("_v" + this.getWebBundleNo());
		}
		
		return sb.toString();
	}

	/**
	 * Gets the max supported bundle no.
	 * 
	 * @return the max supported bundle no
	 */
	public int getSdkMaxSupportedBundleNo() {
		// Unmapped consumers default to 1.
		int maxSupportedVer = 1;
		if (mMaxSupportedNoMap.containsKey(mConsumer))
			maxSupportedVer = mMaxSupportedNoMap.get(mConsumer);
		return maxSupportedVer;
	}

	/**
	 * Gets the seltadex log server url.
	 * 
	 * @return the seltadex log server url
	 */
	public String getSeltadexLogServerURL() {

		return SeltadexSdkUrlManager.getSeltadexLogServerURL();
	}

	public String getFinancialDataUrl(){
		return SeltadexSdkUrlManager.getSeltadexFinancialData(this.getEnv());
	}
	
	/**
	 * Gets the seltadex smb data.
	 * 
	 * @return the seltadex smb data
	 */
	public String getSeltadexSmbData(){
		return SeltadexSdkUrlManager.getSeltadexSmbData(this.getEnv());
	}
	/**
	 * Gets the user agent.
	 * 
	 * @return the user agent
	 */
	public String getUserAgent() {
		return SeltadexSdkAndroidUtil.getUserAgent(mContext);
	}
}

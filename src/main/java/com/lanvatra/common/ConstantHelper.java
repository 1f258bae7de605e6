/*
 * Shared constants for the app: intent extra keys, broadcast action names, event tags, a meta-data
 * key, request settings, endpoint addresses and two rates.
 */
package com.lanvatra.common;

public class ConstantHelper {
	
	/**
	 * Meta-data key that AndroidHelper reads for the distribution channel.
	 */
	public static final String UMENG_CHANNEL = "UMENG_CHANNEL";
	public static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded;charset=UTF-8";
	/**
	 * Prefix that AndroidHelper.getClientInfo places before the version text.
	 */
	public static final String ANDROID_CLIENT = "ANDROID_CLIENT";
	public static final String CacheFolder = "fund123/.cache";

	public static final int REDO_REQUEST_DELAY_TIME = 800;
	public static final String ENCODED_DEFAULT = "UTF-8";
		
	public static final String URL_APP_UPDATE = "https://tools.app-vendor.example/Redirect/Update.ashx";
	public static final String URL_APP_TIMESTAMP = "http://data.app-vendor.example/Utils/TimeStamp.ashx";
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String ACTION_USER_LOGIN = "cn.fund123.smb.action.ACTION_USER_LOGIN";
	public static final String ACTION_USER_LOGOUT = "cn.fund123.smb.action.ACTION_USER_LOGOUT";
	public static final String ACTION_FUND_TRADING = "cn.fund123.smb.action.ACTION_FUND_TRADING";
	public static final String ACTION_SCREENCAP = "cn.fund123.smb.action.ACTION_SCREENCAP";
	public static final String ACTION_QUIT_APP = "cn.fund123.smb.action.ACTION_QUIT_APP";
	
	/**
	 * 用于标记分区分组
	 */
	public static final String RealPartition = "RealPartition";
	
	/**
	 * 是否使用手势解锁<br/>
	 * true 使用手势解锁<br/>
	 * false 不适用手势解锁
	 */
	public static boolean USE_LOCK_PATTERN = true;
	
    public static final String EXTRA_AccountBookId = "EXTRA.AccountBookId";
    public static final String EXTRA_AccountBookName = "EXTRA.AccountBookName";
    /**
     * Senders and receivers must use this constant rather than retyping the string, since the key
     * text is what has to match.
     */
    public static final String EXTRA_PartitionType = "EXTRA.PatitionType";
	
	/**
	 * 友盟统计的事件 标签
	 */
	public static final String EVENT_ON_OPENACCO = "Event_OpenAcco";
	
	/**
	 * Package name of an external app; AndroidHelper.existsPackageName can test whether it is
	 * installed.
	 */
	public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";
	
	/**
	 * 自动登录的内部广播事件
	 */
	public static final String TRADE_AUTO_LOGIN = "TradeAutoLogin";
	/**
	 * 自动登录的内部广播事件
	 */
	public static final String TRADE_TRY_LOGIN = "TradeTryLogin";
	/**
	 * 自动登录的设置DeviceId的key
	 */
	public static final String TRADE_SDK_EXTRA_DEVICEID = "deviceId";
	/**
	 * 自动登录的设置activityId的key
	 */
	public static final String TRADE_SDK_EXTRA_ACTIVITYID = "activityId";

	
	public static final String QQConnectAppId = "YOUR_QQ_CONNECT_APP_ID";

	@Deprecated
	public static final double DEPOSIT_RATE = 0.35;
	/**
	 * This value is one hundredth of the deprecated 0.35 above.
	 */
	public static final double DEPOSIT_RATE_REAL = 0.0035;
}

/*
 * Static helpers that read the running Android app and device through a Context and its system
 * services: package and signature data, screen metrics, telephony and network state, storage
 * folders, process identity and a user-agent string. Most lookups catch their checked exceptions,
 * log them through the shared logger and return null, -1, an empty array or a default instead of
 * throwing. getPackageInfo is the common route behind the version getters, getFullAppInfo and
 * getClientUserAgent. The only mutable state is the pair of time fields written by
 * updateNetworkTime and read by getNetworkTime.
 */
package com.lanvatra.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.manager.SettingManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidHelper {
	private static Logger logger = LoggerFactory.getLogger(AndroidHelper.class);

	/**
	 * Server time and the local clock, both in seconds and captured together; -1 means no server
	 * time has been recorded yet.
	 */
	private static long NETWORK_TIME = -1L;
	private static long SYSTEM_TIME = -1L;

	/**
	 * Returns null when the package lookup fails, since the exception is logged and swallowed.
	 */
	public static String getAppVersionName(final Context context) {
		String versionName = null;
		try {
			versionName = getPackageInfo(context).versionName;
		} catch (NameNotFoundException e) {
			logger.error("can not find versionName for app.", e);
		}
		return versionName;
	}

	/**
	 * Returns false only for the exact release strings 2.3.1 and 2.3.3; any other release,
	 * including 2.3.2, gives true.
	 */
	public static boolean isSupportJavascriptInterface() {
		return !(Build.VERSION.RELEASE.equals("2.3.1") || Build.VERSION.RELEASE
				.equals("2.3.3"));
	}

	/**
	 * -1 signals that the package lookup failed.
	 */
	public static int getAppVersionCode(final Context context) {
		int versionCode = -1;
		try {
			versionCode = getPackageInfo(context).versionCode;
		} catch (NameNotFoundException e) {
			logger.error("can not find versionName for app.", e);
		}
		return versionCode;
	}

	/**
	 * Flag 0 asks for no extra arrays such as signatures or activities; on failure it logs and
	 * throws a fresh exception, so callers log the same failure again.
	 */
	private static PackageInfo getPackageInfo(final Context context)
			throws NameNotFoundException {
		try {
			PackageManager pm = context.getPackageManager();
			return pm.getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			logger.error("can not find PackageInfo for app.", e);
			throw new NameNotFoundException("can not find PackageInfo for app.");
		}
	}

	/**
	 * Adding 0.5 makes a later int cast round to nearest; e.g. 25dp at density 1.5 gives 37.5 +
	 * 0.5 = 38.0, cast to 38.
	 */
	public static float dip2px(Context context, float dpValue) {
		return getDensity(context) * dpValue + 0.5f;
	}

	/**
	 * Divides by density and adds the same 0.5; e.g. 36px at density 1.5 returns 24.5 as a float.
	 */
	public static float px2dip(Context context, float pxValue) {
		return pxValue / getDensity(context) + 0.5f;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getDisplayInfo(Context context) {
		int width = getScreenWidth(context);
		int height = getScreenHeight(context);
		float density = getDensity(context);
		// Gives width x height x density with one decimal, e.g. 480x800x1.5; the decimal separator
		// follows the default locale.
		return String.format("%dx%dx%.1f", width, height, density);
	}

	public static String getDeviceId(final Context context) {
		TelephonyManager telephoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephoneManager.getDeviceId();
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 获取未注册的APK的信息
	 */
	public static PackageInfo getUninatllApkInfo(Context context, File apk) {
		File outdir = new File(context.getFilesDir(), "dexout");
        outdir.mkdir();
        PackageInfo packageInfo = null;
    
        try {
            String dexPath = apk.getAbsolutePath();
            PackageManager pm = context.getPackageManager();
            // Parses the archive file without installing it, filling its activities; any exception
            // is logged and null returned.
            packageInfo = pm.getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
			logger.error("getUninatllApkInfo fail", e);
        }
    
        return packageInfo;
	}
	
	/**
	 * 获取签名信息
	 */
	private static Signature[] getSignInfo(final Context context,
			final String pakageName) {
		// Stays null when the package is not installed, which callers treat as no signatures.
		Signature[] signatures = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(pakageName, PackageManager.GET_SIGNATURES);
			signatures = packageInfo.signatures;
		} catch (NameNotFoundException e) {
			logger.error("can not find this package", e);
		}
		return signatures;
	}

	/**
	 * 根据类型md5，sha1，sha256来生成签名
	 */
	public static String getSignatureMD5(Signature signs,
			final String encryptionAlgorithm) {
		MessageDigest md = null;
		try {
			// The algorithm name goes straight to MessageDigest, so MD5, SHA-1 or SHA-256 work; an
			// unknown name leaves md null and the method returns null.
			md = MessageDigest.getInstance(encryptionAlgorithm);
		} catch (NoSuchAlgorithmException e) {
			logger.error("NoSuchAlgorithmException", e);
		}
		String signValue = null;
		if (md != null && signs != null) {
			byte[] digestMD5 = md.digest(signs.toByteArray());
			// Signum 1 reads the digest as a positive number, so toString(16) gives lowercase hex
			// with no sign but also with no leading zeros.
			BigInteger bi = new BigInteger(1, digestMD5);
			signValue = bi.toString(16);
			// pad with leading zeros
			while (signValue.length() < digestMD5.length * 2) {
				signValue = "0" + signValue;
			}
			logger.debug("Signature {}:{}", encryptionAlgorithm, signValue);
		}
		return signValue;
	}

	/**
	 * 根据类型md5，sha1，sha256来生成签名
	 */
	public static String[] getSignatureMD5(final Context context,
			final String packageName, final String encryptionAlgorithm) {
		// An empty or null package name falls back to this app's own package.
		Signature[] signs = getSignInfo(context,
				TextUtils.isEmpty(packageName) ? context.getPackageName()
						: packageName);
		// No signatures found gives an empty array rather than null.
		if (signs == null) {
			return new String[0];
		}
		String[] md5 = new String[signs.length];
		for (int i = 0; i < md5.length; i++) {
			md5[i] = getSignatureMD5(signs[i], encryptionAlgorithm);

			logger.debug("Signature {}:{}", encryptionAlgorithm, md5[i]);
		}
		return md5;
	}

	/**
	 * 获取签名的证书
	 */
	public static Certificate getCertificate(Signature sign) {
		X509Certificate cert = null;
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			InputStream is = new ByteArrayInputStream(sign.toByteArray());
			// Parses the signature bytes as an X.509 certificate; a parse failure is logged and
			// null returned, skipping the debug lines below.
			cert = (X509Certificate) certFactory.generateCertificate(is);

			logger.debug("pubKey:{}", cert.getPublicKey().toString());
			logger.debug("serialNumber:{}", cert.getSerialNumber().toString());
			logger.debug("sigAlgName:{}", cert.getSigAlgName().toString());

		} catch (CertificateException e) {
			logger.error("Certificate is error", e);
		}
		return cert;
	}

	public static String getSimOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = null;
		if (null != tm) {
			// The SIM name is read only when the SIM state is READY; otherwise the result is null.
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				operator = tm.getSimOperatorName();
			}
		}
		return operator;
	}

	public static String getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = null;
		if (null != tm) {
			// Same READY guard as getSimOperatorName, but returns the operator code string.
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				operator = tm.getSimOperator();
			}
		}
		return operator;
	}

	public static String getMetaData(Context context, String name) {
		String result = null;
		try {
			String pkgName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// A manifest without meta-data gives a null bundle and so null; lookup errors also
			// return null after a warning.
			result = bundle == null ? null : bundle.getString(name);
		} catch (Exception e) {
			logger.warn("getMetaData failed:{}",name);
		}
		return result;
	}

	public static Map<String, String> getFullAppInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Collects device, OS, app, network, SIM and channel details into one flat string map.
		Map<String, String> dic = new HashMap<String, String>();

		dic.put("DeviceId", tm.getDeviceId());
		dic.put("Display", getDisplayInfo(context));

		dic.put("Display", getDisplayInfo(context));
		dic.put("OsRelease", android.os.Build.VERSION.RELEASE);
		dic.put("OsName", android.os.Build.DISPLAY);
		dic.put("OsVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
		dic.put("Product", android.os.Build.PRODUCT);
		dic.put("Model", android.os.Build.MODEL);
		dic.put("Manufacturer", android.os.Build.MANUFACTURER);
		dic.put("Brand", android.os.Build.BRAND);

		// If the package lookup fails, only these app entries are missing; the rest of the map is
		// still filled.
		try {
			PackageInfo pkgInfo = getPackageInfo(context);
			dic.put("AppType", "android");
			dic.put("App", pkgInfo.packageName);
			// AppName holds the version name, and AppVersion the version code as text.
			dic.put("AppName", pkgInfo.versionName);
			dic.put("AppVersion", String.valueOf(pkgInfo.versionCode));
		} catch (Exception e) {
			logger.error("", e);
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ninfo = cm.getActiveNetworkInfo();
		if (ninfo != null) {
			// Stores the numeric ConnectivityManager network type, present only when a network is
			// active.
			dic.put("Network", String.valueOf(ninfo.getType()));
		}

		// Both SIM entries can be null when the SIM is not ready.
		dic.put("SimName", AndroidHelper.getSimOperatorName(context));
		dic.put("Sim", AndroidHelper.getSimOperator(context));
		try {
			String pkgName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// Both channel keys take the same meta-data value, and Build is always the fixed
			// string 1.
			dic.put("UmengChannel", bundle.getString("UMENG_CHANNEL"));
			dic.put("Channel", bundle.getString("UMENG_CHANNEL"));
			dic.put("Build", "1");
		} catch (NameNotFoundException e) {
			logger.error("NameNotFoundException", e);
		}
	

		return dic;
	}

	/**
	 * Value in dp, converted to pixels before use.
	 */
	private static final int DEFAULT_STATUS_BAR_HEIGHT = 24;

	// reads the system status_bar_height dimen via reflection, falling back to 24dp
	public static int getStatusBarHeight(final Context context) {
        // Starts from the default in pixels, e.g. 36 at density 1.5 (24 * 1.5 + 0.5 = 36.5, cast
        // to 36), and keeps it if anything below throws.
        int statusBarHeight = (int) ( dip2px(context, DEFAULT_STATUS_BAR_HEIGHT));
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The reflected field holds a resource id, read as an int through its string form.
            int x = Integer.parseInt(field.get(obj).toString());
            // Resolving the id against this context's resources gives the height already in
            // pixels.
            statusBarHeight = context.getResources().getDimensionPixelSize(x);

            return statusBarHeight;
        } catch (Exception e1) {
            logger.error("get statusBarHeight fail.", e1);
        }

        return statusBarHeight;
    }


	// SD卡是否可读写
	private static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	// SD卡是否只读
	private static boolean isSDCardMountedReadOnly() {
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment
				.getExternalStorageState());
	}

	public static boolean isSDCardCanWrite() {
		// Writable means the storage state is MEDIA_MOUNTED and not MEDIA_MOUNTED_READ_ONLY.
		return isSDCardMounted() && !isSDCardMountedReadOnly();
	}

	public static String getPackageDataDir(Context ctx) {
		return ctx.getApplicationInfo().dataDir;
	}

	public static File getInternalDataDir(Context ctx) {
		return new File(ctx.getApplicationInfo().dataDir);
	}

	public static File getExternalDataDir(Context ctx) {
		// Builds <external storage>/Android/data/<package>/ and creates it if missing; null when
		// mkdirs fails.
		File path = new File(Environment.getExternalStorageDirectory(),
				"Android");
		File dataDir = new File(path, "data");
		File appCacheDir = new File(dataDir, ctx.getPackageName() + "/");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				logger.warn("Unable to create external cache directory");
				appCacheDir = null;
			}
		}
		return appCacheDir;
	}

	public static File getExternalCacheDir(Context ctx) {
		File dataDir = getExternalDataDir(ctx);
		if (dataDir == null) {
			return null;
		}
		// Adds a cache subfolder; null comes back when either level cannot be created.
		File appCacheDir = new File(dataDir, "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				appCacheDir = null;
			}
		}
		return appCacheDir;
	}

	@SuppressLint("SdCardPath")
	public static File getInternalCacheDir(Context ctx) {
		File appCacheDir = ctx.getCacheDir();
		// When getCacheDir returns null, a path built from the package name is used instead; that
		// folder is not created here.
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + ctx.getPackageName()
					+ "/cache/";
			logger.warn(
					"Can't define system cache directory! '{}' will be used.",
					cacheDirPath);
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	@SuppressLint("SdCardPath")
	public static File getCacheDir(Context ctx) {
		// External cache is chosen when storage is writable, internal otherwise; the external
		// branch can still return null.
		return isSDCardCanWrite() ? getExternalCacheDir(ctx)
				: getInternalCacheDir(ctx);
	}

	public static void updateNetworkTime(long timeStamp) {
		// Stores the server timestamp with the local clock in seconds at that instant, so later
		// reads can apply the offset between them.
		NETWORK_TIME = timeStamp;
		SYSTEM_TIME = System.currentTimeMillis() / 1000L;
		logger.info("network_time:{}, system_time:{}", NETWORK_TIME,
				SYSTEM_TIME);
	}

	public static Date getNetworkTime() {
		// 优先使用网络时间，本地时间
		if (NETWORK_TIME > 0 && SYSTEM_TIME > 0) {
			// Example: server 1000 recorded at local 900, now local 905000 ms, gives 905000 -
			// 900000 + 1000000 = 1005000 ms.
			long t = System.currentTimeMillis();
			return new Date(t - SYSTEM_TIME * 1000L + NETWORK_TIME * 1000L);
		}
		return new Date();
	}

	public static String getClientInfo(Context context) {
		// Yields the client constant, a space, then versionName_versionCode, e.g. ANDROID_CLIENT
		// 1.2_12; failed lookups show null and -1.
		String clientInfo = String.format("%s %s_%s", ConstantHelper.ANDROID_CLIENT,
				getAppVersionName(context), getAppVersionCode(context));
		return clientInfo;
	}

	public static String getClientUserAgent(Context context) {
		// Produces android_package_versionName_versionCode, with _dev in debug builds, then a
		// parenthesised list of fields each ended by "; ".
		StringBuilder sb = new StringBuilder();
		try {
			PackageInfo pkginfo = getPackageInfo(context);
			sb.append("android_");
			sb.append(pkginfo.packageName).append("_");
			sb.append(pkginfo.versionName).append("_");
			sb.append(pkginfo.versionCode)
					.append(SmbApplication.isDebug() ? "_dev" : "");
			sb.append("(");

			String pkgName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			sb.append("build_1").append("; "); // Build Status
			// A missing or empty channel becomes none; a null meta-data bundle throws here and
			// lands in the catch below.
			String channel = bundle.getString(ConstantHelper.UMENG_CHANNEL);
			if (TextUtils.isEmpty(channel)) {
				channel = "none";
			}
			sb.append("channel_" + channel).append("; "); // Channel
			String manuf = StringHelper.toUserAgentValidString(android.os.Build.MANUFACTURER);
			String model = StringHelper.toUserAgentValidString(android.os.Build.MODEL);		
			sb.append(String.format("%s_%s",manuf,model)).append("; ");
			sb.append(getDisplayInfo(context)).append("; "); 
			// 400x800x1.5 => width,height,scale
			sb.append(String.format("Android %s_%s", android.os.Build.VERSION.RELEASE,android.os.Build.VERSION.SDK_INT)).append("; ");
			sb.append(String.format("%s_%s",Locale.getDefault().getLanguage(),Locale.getDefault().getCountry())).append("; ");
			// String.format("%s_%s","zh","CN") => 区域名称
			
			String clientId = SettingManager.AppSetting.getAppClientUUID();
			// When no client id is stored, newAppClientUUID supplies one.
			clientId = TextUtils.isEmpty(clientId) ? SettingManager.AppSetting.newAppClientUUID() : clientId; 
			sb.append("id_" + clientId).append("; "); // Id
			sb.append(")");
		} catch (Exception e) {
			logger.error("", e);
			// The partial text built before the failure is kept, so the result can hold that text
			// followed by android client.
			sb.append("android client");
		}
		logger.trace("getClientUserAgent:{}", sb.toString());
		return sb.toString();
	}

	public static boolean existsPackageName(Context context, String packageName) {
		boolean exist = false;
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 only tests installation; NameNotFoundException leaves pi null, giving false.
			pi = pm.getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
		}
		exist = pi == null ? false : true;
		return exist;
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Corner radius is half the width, so a square bitmap comes out as a circle, e.g. width
		// 100 gives radius 50.
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		// Clears the new bitmap to transparent so pixels outside the shape stay empty.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded shape was drawn, taking their colours
		// from the source bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
	public static String getIMSI(Context context) {
		TelephonyManager telephoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
        return telephoneManager.getSubscriberId();
	}
	
	public static enum TelecomCarrier {
		Unknown,
		ChinaTelecom,
		ChinaMobile,
		ChinaUnicom
	}
	

	/**
	 * Maps the IMSI prefix to a carrier value; a null IMSI, an unlisted prefix or any exception,
	 * which is swallowed, leaves Unknown.
	 */
	public static TelecomCarrier getTelcomCarrier(Context context)
	{
		TelecomCarrier tc = TelecomCarrier.Unknown;
		String imsi = null;
		try
		{
			imsi = getIMSI(context);
			if (null != imsi)
			{
				if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				{
					tc = TelecomCarrier.ChinaMobile;
				}
				else if (imsi.startsWith("46001"))
				{
					tc = TelecomCarrier.ChinaUnicom;
				}
				else if (imsi.startsWith("46003"))
				{
					tc = TelecomCarrier.ChinaTelecom;
				}
			}
		}
		catch(Exception e)
		{
			
		}
		
		return tc;
	}
	
	/**
	 * Finds this process among the running app processes by pid; returns an empty string when the
	 * list is null or has no match.
	 */
	public  static String getProcessName(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int mypid = android.os.Process.myPid();
		logger.debug("mypid:{}", mypid);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		
		RunningAppProcessInfo appProcessInfo = null;
		if (null != list)
		{
			for(RunningAppProcessInfo info :  list)
			{
				if (info.pid == mypid)
				{
					appProcessInfo = info;
					break;
				}
			}
		}
		
		return (null != appProcessInfo) ? appProcessInfo.processName : "";
	}
	
	/**
	 * Uses the same pid lookup as getProcessName; true only when the process name equals the
	 * package name, the default name of an app's main process.
	 */
	public static boolean isMainProcess(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int mypid = android.os.Process.myPid();
		logger.debug("mypid:{}", mypid);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		
		RunningAppProcessInfo appProcessInfo = null;
		if (null != list)
		{
			for(RunningAppProcessInfo info :  list)
			{
				if (info.pid == mypid)
				{
					appProcessInfo = info;
					break;
				}
			}
		}
		
		boolean yes = false;
		if (null != appProcessInfo)
		{
			logger.debug("pid:{}, name:{}", appProcessInfo.pid, appProcessInfo.processName);
			String mainProcessName = context.getPackageName();
			yes = TextUtils.equals(mainProcessName, appProcessInfo.processName);
		}
		
		return yes;
	}
}

/*
 * Works out where the SDK's web bundle lives: on external storage, in the app's internal cache
 * directory, or in the APK assets. The static strategy field bends the two root lookups toward
 * each other: USE_SDCARD_ONLY makes getInternalPath return the external path, and USE_CACHE_ONLY
 * makes getExternalPath return the internal one. getBaseDir appends the web bundle location from
 * SeltadexSdkData to whichever root it finds. locateHtmlFilePath combines these lookups to choose
 * the URL of the html directory for a WebView, falling back to assets and finally to a marker
 * string.
 */
package com.seltadex.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.seltadex.sdk.env.SeltadexSdkData;
import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.io.File;
import java.io.IOException;

/**
 * Description：SD卡相关的文件操作工具类
 */
public class SeltadexSdkSdCardUtil {
    private static final String LogTag = SeltadexSdkSdCardUtil.class.getName();
    
    /**
     * Prefix for filesystem URLs; followed by an absolute path such as "/storage/..." it gives
     * three slashes.
     */
    public static final String ProtocolFile = "file://";
    /**
     * URL prefix that a WebView uses to load files packaged in the APK assets.
     */
    public static final String ProtocolAndroidAsset = "file:///android_asset/";
    /**
     * Returned by locateHtmlFilePath in place of a URL when no html directory is found in any
     * location.
     */
    public static final String AndroidAssetHtmlNotExist = "android_asset_html_not_exist";

    // Sdcard使用的几种模式
    // 优先使用sdcard，没有时使用内部存储
    public static final int USE_SDCARD_NORMAL = 0;
    // 强制使用sdcard，没有时返回null，不允许使用内部存储
    public static final int USE_SDCARD_ONLY = 1;
    // 强制使用内部存储，即使sdcard存在
    public static final int USE_CACHE_ONLY = 2;
    
    //  目前使用USE_SDCARD_NORMAL模式
    public static int strategy = USE_SDCARD_NORMAL;

    /**
     * 获取html页面所在的目录
     *
     * @param context
     *            上下文
     * @return 以"html"结尾
     */
    public static final String getFund123PageDir(Context context) {
        return SeltadexSdkData.getInstance(context).getWebBundleLocation() + File.separator + "html";
    }

    /**
     * 获取内部存储的cache目录
     *
     * @param context
     * @return 以File.separator结尾，失败返回null
     */
    public static final String getInternalPath(Context context) {
        // 非常规路径
        if (strategy == USE_SDCARD_ONLY) {
            // Under USE_SDCARD_ONLY this returns the external path, which is null when no storage
            // is mounted.
            return getExternalPath(context);
        }

        String root = null;
        if (context != null) {
            // A null context leaves root null, so null is returned.
            root = context.getCacheDir().getAbsolutePath();
        }

        if (!TextUtils.isEmpty(root) && !root.endsWith(File.separator)) {
            root += File.separator;
        }
        return root;
    }

    /**
     * 获取SDCARD根目录
     *
     * @param context
     * @return 以File.separator结尾，失败返回null
     */
    public static final String getExternalPath(Context context) {
        // 非常规路径
        if (strategy == USE_CACHE_ONLY) {
            return getInternalPath(context);
        }

        String root = null;
        try {
            String sdcard = Environment.MEDIA_MOUNTED;
            String dir = Environment.getExternalStorageState();
            // Only the MEDIA_MOUNTED state counts; read-only or removed storage leaves root null.
            if (sdcard.equals(dir)) {
                root = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            }
        } catch (Exception ex) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
        }

        if (!TextUtils.isEmpty(root) && !root.endsWith(File.separator)) {
            root += File.separator;
        }
        return root;
    }

    /**
     * 获取金数据文件包根目录，优先使用SDCARD，没有时使用内部Cache目录
     *
     * @param context
     *            上下文
     * @return 以File.separator结尾，失败返回null
     */
    public static String getBaseDir(Context context) {
        // Example: with storage mounted at "/storage/emulated/0" and a bundle location of "web",
        // the result is "/storage/emulated/0/web/". Without mounted storage the cache directory is
        // used, and null comes back when both are unavailable.
        String root = getExternalPath(context);
        if (TextUtils.isEmpty(root)) {
            root = getInternalPath(context);
        }

        if (!TextUtils.isEmpty(root)) {
            // The root already ends with File.separator, so the location is appended directly.
            root += SeltadexSdkData.getInstance(context).getWebBundleLocation();
        }

        if (!TextUtils.isEmpty(root) && !root.endsWith(File.separator)) {
            root += File.separator;
        }

        return root;
    }

    /**
     * 获取sdcard或者内部cache目录
     * 
     * @param context
     * @param isInternal
     *            true获取内部cache目录，false获取sdcard
     * @return 以File.separator结尾，失败返回null
     */
    public static final String getBaseDir(Context context, boolean isInternal) {
        String root;
        if (isInternal) {
            root = getInternalPath(context);
        } else {
            root = getExternalPath(context);
        }
        // Unlike the one-argument form, this never falls back from one storage to the other,
        // except where strategy redirects it.
        if (!TextUtils.isEmpty(root)) {
            root += SeltadexSdkData.getInstance(context).getWebBundleLocation();
        }

        if (!TextUtils.isEmpty(root) && !root.endsWith(File.separator)) {
            root += File.separator;
        }
        return root;
    }

    // 是否存在sdcard，并且可写可读
    public static boolean existSDcard() {
        try {
            String sdcard = Environment.MEDIA_MOUNTED;
            String dir = Environment.getExternalStorageState();
            if (sdcard.equals(dir)) {
                return true;
            }
        } catch (Exception ex) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
        }
        return false;
    }

    // 是否存在金数据包的根目录
    public static boolean existBaseDir(Context context) {
        // True whenever a root path string can be built; it does not check that the directory
        // exists on disk.
        return !TextUtils.isEmpty(getBaseDir(context));
    }

    /**
     * 检查Assets金数据html目录是否有内容，用于使用asset相关路径
     *
     * @param context
     * @return
     */
    public static boolean existAssets(Context context) {
        AssetManager am;
        try {
            am = context.getAssets();
        } catch (Exception ex) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
            return false;
        }

        try {
            // Lists the html folder inside the assets; a missing asset folder gives an empty array
            // and counts as absent.
            String[] list = am.list(getFund123PageDir(context));
            if (list.length != 0) {
                return true;
            }
        } catch (IOException ex) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
        } catch (Exception ex) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
        }

        return false;
    }

    // 目录是否存在
    private static boolean existDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据sdcard，内部存在，assets目录情况加载可用资源
     *
     * @param context
     * @return 返回赋值在WebView的url
     */
    public static String locateHtmlFilePath(Context context) {
		// Order of preference: the external bundle directory, then the internal cache bundle
		// directory, then the assets; each candidate is checked before use.
		String path = getBaseDir(context, false);
        if (!existDir(path)) {
            // 没有在sdcard，去内部cache尝试
            path = getBaseDir(context, true);
        }
        String url;

        if (existDir(path)) {
        	url = ProtocolFile + path + "html" + File.separator;
        } else {
            // 最后去assets找
            if (existAssets(context)) {
                url = ProtocolAndroidAsset + getFund123PageDir(context) + File.separator;
            } else {
                url = AndroidAssetHtmlNotExist;
            }
        }
        return url;
    }

}

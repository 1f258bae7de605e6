// Stand-in for the Umeng analytics SDK (com.umeng.analytics, no registry serves it): analytics is not
// rebuilt, so events are dropped and no online configuration exists.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onError(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** No online parameters are ever fetched: every key reads as "", as for an unset key. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}

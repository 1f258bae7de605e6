// Stand-in for ShareSDK (cn.sharesdk.framework, no registry serves it): sharing is not rebuilt; see Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}

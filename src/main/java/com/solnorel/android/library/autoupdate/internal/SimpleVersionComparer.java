/*
 * Decides that an update is needed only when the server's version code is greater than the
 * versionCode of the installed package.
 */
package com.solnorel.android.library.autoupdate.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solnorel.android.library.autoupdate.Version;
import com.solnorel.android.library.autoupdate.VersionComparer;

/**
 * 默认比较：服务器版本Code大于已安装的versionCode时需要更新。
 */
public class SimpleVersionComparer implements VersionComparer {

    @SuppressWarnings("deprecation")
    @Override
    public boolean compare(Context cxt, Version version) {
        try {
            // versionCode is deprecated on newer API levels, hence the suppression above.
            int installed = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionCode;
            return isNewer(version, installed);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the result is "no update" instead of an
            // error.
            return false;
        }
    }

    public static boolean isNewer(Version version, int installedCode) {
        // A null version counts as not newer, and so do equal codes: server 12 against installed
        // 12 gives false, and 13 gives true.
        return version != null && version.getCode() > installedCode;
    }
}

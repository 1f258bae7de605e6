// Stand-in for Baidu mobile statistics (com.baidu.mobstat, no registry serves it): analytics is not
// rebuilt, so page visits are dropped.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}

// Stand-in for org.jraf activitylifecyclecallbacks-compat (no registry serves it): registration helper.
package org.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Application;
import android.os.Build;

public class ApplicationHelper {
    /** Before API 14 the Application has no lifecycle callbacks; activities feed MainLifecycleDispatcher. */
    public static final boolean PRE_ICS = Build.VERSION.SDK_INT < 14;

    public static void registerActivityLifecycleCallbacks(Application application,
            ActivityLifecycleCallbacksCompat callback) {
        if (PRE_ICS) {
            MainLifecycleDispatcher.get().registerActivityLifecycleCallbacks(callback);
        } else {
            application.registerActivityLifecycleCallbacks(callback);
        }
    }
}

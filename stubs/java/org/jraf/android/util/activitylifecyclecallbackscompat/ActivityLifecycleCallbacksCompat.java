// Stand-in for org.jraf activitylifecyclecallbacks-compat (no registry serves it): the callback interface.
package org.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Application;

/**
 * Same methods as the platform callbacks, so on ICS and later an instance is registered with the
 * Application as it is.
 */
public interface ActivityLifecycleCallbacksCompat extends Application.ActivityLifecycleCallbacks {
}

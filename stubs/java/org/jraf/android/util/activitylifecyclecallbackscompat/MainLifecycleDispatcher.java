// Stand-in for org.jraf activitylifecyclecallbacks-compat (no registry serves it): pre-ICS dispatcher.
package org.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each lifecycle step reported by an activity on to every registered callback. */
public class MainLifecycleDispatcher implements ActivityLifecycleCallbacksCompat {
    private static final MainLifecycleDispatcher INSTANCE = new MainLifecycleDispatcher();

    private final CopyOnWriteArrayList<ActivityLifecycleCallbacksCompat> callbacks =
            new CopyOnWriteArrayList<ActivityLifecycleCallbacksCompat>();

    public static MainLifecycleDispatcher get() {
        return INSTANCE;
    }

    void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callback) {
        callbacks.add(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleCallbacksCompat c : callbacks) c.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleCallbacksCompat c : callbacks) c.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleCallbacksCompat c : callbacks) c.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleCallbacksCompat c : callbacks) c.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleCallbacksCompat c : callbacks) c.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifecycleCallbacksCompat c : callbacks) c.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleCallbacksCompat c : callbacks) c.onActivityDestroyed(activity);
    }
}

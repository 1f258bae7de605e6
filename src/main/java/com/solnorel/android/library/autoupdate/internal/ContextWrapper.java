/*
 * Carries one check's context and manual flag; the static checkUpdate sets manual to the inverse
 * of isAutoUpdate.
 */
package com.solnorel.android.library.autoupdate.internal;

import android.content.Context;

/**
 * 一次检查更新的调用信息：发起检查的上下文，以及是否为用户手动检查。
 */
public class ContextWrapper {
    private final Context context;
    private final boolean manual;

    public ContextWrapper(Context context, boolean manual) {
        this.context = context;
        this.manual = manual;
    }

    public Context getContext() {
        return context;
    }

    public boolean isManual() {
        return manual;
    }
}

package com.solnorel.android.library.autoupdate;

import android.content.Context;

/**
 * 检测到新版本展示方法定制接口。
 * 
 * 用于定制检测到新版本后如何展示。
 */
public interface DisplayDelegate {

    /**
     * 检测到新版本
     * 
     * @param cxt
     * @param version
     * @param isForce
     * @param optionsListener
     *            用户选项回调
     */
    void showFoundLatestVersion(Context cxt, Version version, boolean isForce, UserOptionsListener optionsListener);
}

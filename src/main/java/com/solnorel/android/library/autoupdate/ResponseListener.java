package com.solnorel.android.library.autoupdate;

import android.content.Context;

/**
 * Callbacks for the stages of one update check. Every method carries isManual, so an
 * implementation can treat user-triggered and automatic checks differently. Only
 * onStartUpdateCheck also says whether the update is forced.
 */
public interface ResponseListener {

    /**
     * 请求开始
     * 
     * @param cxt
     * @param isManual
     *            手动检查
     * @param shouldForce
     *            强制升级
     */
    void onStartUpdateCheck(Context cxt, boolean isManual, boolean shouldForce);

    /**
     * 当前是最新的版本
     * 
     * @param cxt
     * @param isManual
     *            手动检查
     */
    void onCurrentIsLatest(Context cxt, boolean isManual);

    /**
     * 找到最新版本
     * 
     * @param cxt
     * @param latestVersion
     * @param isManual
     */
    void onFoundLatestVersion(Context cxt, Version latestVersion, boolean isManual);

    /**
     * 跳过更新版本
     * 
     * @param cxt
     * @param version
     * @param isManual
     *            手动检查
     */
    void onSkipLatestVersion(Context cxt, Version version, boolean isManual);

    /**
     * 解析发生异常
     * 
     * @param cxt
     * @param isManual
     *            手动检查
     */
    void onParserError(Context cxt, boolean isManual);

    /**
     * 请求结果有误
     * 
     * @param cxt
     * @param isManual
     *            手动检查
     */
    void onResponseError(Context cxt, boolean isManual);

}

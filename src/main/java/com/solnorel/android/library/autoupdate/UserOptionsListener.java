package com.solnorel.android.library.autoupdate;

/**
 * 用户操作选择结果监听器
 */
public interface UserOptionsListener {
    /** 用户点击的忽略 */
    public void doIgnore();

    /**
     * 用户点击的更新
     * 
     * @param isOnlyUpdateInWifi
     *            是否只在WiFi下下载
     */
    public void doUpdate(boolean isOnlyUpdateInWifi);
}

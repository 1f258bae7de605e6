package com.solnorel.android.library.autoupdate;

import android.content.Context;

import java.io.File;

/**
 * 下载相关回调接口，用于定制升级调用系统下载器相关描述及行为。
 */
public interface DownloadDelegate {

    /**
     * 用于控制升级程序下载相关行为。
     * 
     * @param fileOptPath
     * @param cxt
     * @param version
     * @param completeAction
     *            下载完成后执行的操作
     * @param force
     *            <code>true</code> 强制下载<code>false</code> 没有强制"下载"按钮，需要用户选择才下载
     * @return true执行了下载操作，false未执行下载
     */
    boolean download(String fileOptPath, Context cxt, Version version, Runnable completeAction, boolean force);

    /**
     * 用于控制已下载过的文件读取。
     * <p>
     * 用于预先获取文件路径。
     * </p>
     * 
     * @param fileOptPath
     * @param cxt
     * @param version
     * @return 本地文件
     */
    File getDownloadLocalFile(String fileOptPath, Context cxt, Version version);

    /**
     * 如果下载文件还没有过完毕，是否已在下载器中。
     * 
     * @param fileOptPath
     * @param cxt
     * @param version
     * @return <code>true</code> 已在下载中<br/>
     *         <code>false</code> 没有下载此文件。
     */
    boolean isDownloading(String fileOptPath, Context cxt, Version version);
}

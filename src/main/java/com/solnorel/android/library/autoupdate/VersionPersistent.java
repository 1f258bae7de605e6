package com.solnorel.android.library.autoupdate;

import android.content.Context;

/**
 * 版本信息持久化。
 * <p>
 * 需要你自行保证多线程调用的安全性。
 * </p>
 */
public interface VersionPersistent {

    /**
     * 保存版本信息
     * 
     * @param uniqueKey
     *            唯一标识
     * @param cxt
     * @param newVersion
     *            新的版本
     */
    void save(String uniqueKey, Context cxt, Version newVersion);

    /**
     * 版本更新完毕或程序已下载此版本
     * 
     * @param uniqueKey
     *            唯一标识
     * @param cxt
     * @param curVersion
     *            当前版本
     */
    void notifyFinish(String uniqueKey, Context cxt, Version curVersion);

    /**
     * 获取版本信息
     * 
     * @param uniqueKey
     * @param cxt
     * @return 保存的版本信息
     */
    Version load(String uniqueKey, Context cxt);
}

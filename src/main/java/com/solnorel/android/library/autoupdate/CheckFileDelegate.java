package com.solnorel.android.library.autoupdate;

import android.content.Context;

import java.io.File;

/**
 * 检查文件完整性相关回调接口，用于定制文件完整性检测规则。
 */
public interface CheckFileDelegate {

    /**
     * 文件完整性检测
     * 
     * @param cxt
     * @param version
     * @param file
     * @return 是否是文件完整
     */
    public boolean doCheck(Context cxt, Version version, File file);
}

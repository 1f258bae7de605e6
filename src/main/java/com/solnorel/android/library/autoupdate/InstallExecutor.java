package com.solnorel.android.library.autoupdate;

import android.content.Context;

import java.io.File;

/**
 * 安装自升级文件到系统的方法工具接口。
 */
public interface InstallExecutor {

	/**
	 * 安装文件
	 * 
	 * @param cxt
	 * @param localFile
	 */
	void install(Context cxt, File localFile);

}

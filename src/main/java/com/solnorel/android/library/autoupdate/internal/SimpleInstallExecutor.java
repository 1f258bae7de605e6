/*
 * Hands a downloaded package to the system installer by starting an ACTION_VIEW activity with the
 * file URI and the APK MIME type; if no activity can handle it, the failure is only logged.
 */
package com.solnorel.android.library.autoupdate.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorel.android.library.autoupdate.InstallExecutor;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认安装：交给系统的安装程序。
 */
public class SimpleInstallExecutor implements InstallExecutor {
    private static Logger logger = LoggerFactory.getLogger(SimpleInstallExecutor.class);

    @Override
    public void install(Context cxt, File localFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
        // NEW_TASK lets the activity start even when cxt is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            cxt.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.error("no installer for {}", localFile);
        }
    }
}
